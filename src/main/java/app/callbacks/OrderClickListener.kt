/*
 * Handles the two buttons of an order screen, chosen by mode. Mode 0 copies the clipboard's first
 * item into the link field. Any other mode checks the link and the count against the activity's
 * min and max, and scans the network interfaces. If none of them looks like a tunnel, it builds a
 * JSON order, signs it with a SHA-256 hash mixed with token fragments and posts it. The response
 * is handled by OrderStoreCallback. On any failed check it shows a toast instead. The Retrofit
 * instance is cached in Dispatchers and shared across clicks.
 */
package app.callbacks

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import api.ApiService
import app.icons.Dispatchers
import com.dorteren.smartinsta.Activity.OrderActivity
import com.dorteren.smartinsta.MyApplication
import com.follownix.social.R
import com.google.gson.JsonObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.NetworkInterface
import java.net.SocketException
import java.security.MessageDigest
import java.util.Collections

/**
 * The listener reads its order fields (name, price, service, type, count, min, max, prefs) from
 * the activity, so they must be set before a click.
 */
class OrderClickListener(val activity: OrderActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // paste the copied link into the link field
                try {
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val pData = clipboard.primaryClip
                    // An empty clipboard makes pData null, and the resulting exception is caught
                    // and ignored, so the field keeps its text.
                    val item = pData!!.getItemAt(0)
                    activity.findViewById<EditText>(R.id.etLink).setText(item.text.toString())
                } catch (e: Exception) {
                }
            }
            else -> {
                val etLink = activity.findViewById<EditText>(R.id.etLink)
                val message: String
                if (!etLink.text.equals("") && etLink.length() >= 1) {
                    // The count is parsed from a string and must lie within min..max inclusive,
                    // e.g. 500 passes for a range of 100 to 10000.
                    if (Integer.parseInt(activity.count) >= activity.min!! && Integer.parseInt(activity.count) <= activity.max!!) {
                        // a tun/ppp/pptp interface means a VPN is active
                        var vpnActive = false
                        var interfaceName = ""
                        try {
                            // The name of the last interface that was up is checked on each pass,
                            // and the first match of tun, ppp or pptp stops the scan.
                            for (networkInterface in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                                if (networkInterface.isUp) {
                                    interfaceName = networkInterface.name
                                }
                                if (interfaceName.contains("tun") || interfaceName.contains("ppp") || interfaceName.contains("pptp")) {
                                    vpnActive = true
                                    break
                                }
                            }
                        } catch (e: SocketException) {
                            e.printStackTrace()
                        }
                        if (!vpnActive) {
                            // The loading dialog is shown before the request; dismissing it is
                            // left to the callback.
                            activity.loadingDialog!!.show()
                            // The Retrofit instance is built once and then shared through
                            // Dispatchers.
                            if (Dispatchers.retrofit == null) {
                                Dispatchers.retrofit = ApiBuilderFactory.createApiBuilder("https://app.example")
                                        .addConverterFactory(GsonConverterFactory.create())
                                        .build()
                            }
                            // Each click creates a new ApiService proxy from the shared Retrofit
                            // instance.
                            val apiService = Dispatchers.retrofit?.create(ApiService::class.java)

                            val jsonBody = JsonObject()
                            jsonBody.addProperty("source", "-")
                            jsonBody.addProperty("name", activity.name)
                            jsonBody.addProperty("amount", activity.price)
                            jsonBody.addProperty("service", activity.service)
                            jsonBody.addProperty("type", activity.type)
                            jsonBody.addProperty("count", activity.count)
                            jsonBody.addProperty("link", etLink.text.toString())
                            jsonBody.addProperty("description", activity.description)
                            val token = activity.prefs!!.userToken
                            val jsonText = jsonBody.toString()

                            // request signature: SHA-256 of the JSON body wrapped in fragments of the token
                            val key = token!!.substring(7)
                            val base = key.substring(0, 10) + jsonText + key.substring(key.length - 10)
                            val signature: String = try {
                                val digest = MessageDigest.getInstance("SHA-256")
                                val hash = digest.digest(base.toByteArray(charset("UTF-8")))
                                val hexString = StringBuilder()
                                for (b in hash) {
                                    // Masking with 0xff maps a signed byte to 0..255, so -1
                                    // becomes "ff", and 10 becomes "a" and is padded to "0a". The
                                    // 32-byte digest thus gives 64 hex characters.
                                    val hex = Integer.toHexString(b.toInt() and 0xff)
                                    if (hex.length == 1) {
                                        hexString.append('0')
                                    }
                                    hexString.append(hex)
                                }
                                hexString.toString()
                            } catch (e: Exception) {
                                // Failure here (no SHA-256 or no UTF-8) is rethrown unchecked, not
                                // reported as a toast.
                                throw RuntimeException(e)
                            }
                            // Sends the body, the signature and the full token together, and hands
                            // the asynchronous result to OrderStoreCallback.
                            apiService!!.post("/public/api/order/store", jsonBody, signature, token)
                                    .enqueue(OrderStoreCallback(activity))
                            // Returning here skips the toast below, which runs only for failed
                            // checks.
                            return
                        }
                        message = activity.getString(R.string.vpn_off_message)
                    } else {
                        // The allowed range is formatted with the activity's decimalFormat and
                        // placed into the message resource.
                        message = activity.getString(
                                R.string.count_error_message,
                                activity.decimalFormat!!.format(activity.min!!.toDouble()) + " - " +
                                        activity.decimalFormat!!.format(activity.max!!.toDouble())
                        )
                    }
                } else {
                    message = activity.getString(R.string.link_empty_error_message)
                }
                MyApplication.showToast(activity.applicationContext, message)
            }
        }
    }
}
