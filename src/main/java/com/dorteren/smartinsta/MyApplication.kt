/*
 * Sets up process-wide state when the application starts. It records the instance and derives a
 * short hash of the app's signing certificate into signatureHash. It runs country detection unless
 * the stored is_i_user flag is already set, installs a default font for inflated views and
 * requests the messaging token. Country detection tries SIM, network, CDMA operator property and
 * locale data, in that order, then either stores the flag directly or asks a remote IP lookup
 * service, rerunning the whole detection on failure while retryCount allows. The companion holds
 * shared fields and implements AppUtils, so Java code reaches its helpers through
 * MyApplication.companion.
 */
package com.dorteren.smartinsta

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.Log
import android.widget.Toast
import api.ApiService
import app.callbacks.ApiBuilderFactory
import app.callbacks.LogHelper
import app.icons.AppContextWrapper
import app.icons.PrefsManager
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonObject
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.reflect.InvocationTargetException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.converter.gson.GsonConverterFactory

class MyApplication : Application() {
    /**
     * Counts failed remote lookups across all detectCountryCode runs in this process; it is never
     * reset, so the retry cap applies once per launch.
     */
    private var retryCount = 0
    private lateinit var prefs: PrefsManager

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that anything reading MyApplication.instance later in startup sees
        // this object.
        instance = this
        prefs = PrefsManager(this)
        val appContextWrapper = AppContextWrapper(this)
        val signatures: MutableList<String> = ArrayList()
        try {
            val packageName = appContextWrapper.packageName
            @SuppressLint("PackageManagerGetSignatures") val packageInfo =
                appContextWrapper.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
                )
            for (signature in packageInfo.signatures) {
                // The hashed input is the package name, one space, and the certificate as hex
                // characters, so the same certificate under another package name gives a different
                // hash.
                val appInfo = packageName + " " + signature.toCharsString()
                var hash: String?
                try {
                    val messageDigest = MessageDigest.getInstance("SHA-256")
                    messageDigest.update(appInfo.toByteArray(StandardCharsets.UTF_8))
                    // Keeps the first 9 digest bytes: 9 bytes are 72 bits, which Base64 encodes as
                    // exactly 12 characters with no padding, and substring trims that to 11.
                    signatureHash = Base64.encodeToString(
                        messageDigest.digest().copyOfRange(0, 9),
                        Base64.NO_PADDING or Base64.NO_WRAP
                    ).substring(0, 11)
                    hash = signatureHash
                } catch (e: NoSuchAlgorithmException) {
                    hash = null
                }
                // If no SHA-256 provider exists, the hash stays null and nothing is added for that
                // signature.
                if (hash != null) {
                    signatures.add(String.format("%s", hash))
                }
            }
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        // Leaves signatureHash holding the hash of the last signature in the list; with no
        // signatures, or if the package lookup fails, it keeps its previous value.
        for (signature in signatures) {
            signatureHash = signature
        }
        // Detection runs only while the stored flag is false; once it has been saved as true,
        // later launches skip both the local checks and the network request.
        if (!prefs.isIUser!!) {
            detectCountryCode()
        }
        // Every view inflated through ViewPump gets the bundled font as its default unless it
        // names another.
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/font_farsi.ttf")
                            .build()
                    )
                )
                .build()
        )
        // The token is only logged by tokenListener; nothing else is done with it here.
        FirebaseMessaging.getInstance().token.addOnSuccessListener(tokenListener)
    }


    /**
     * Picks a two-letter code from the first source that yields one: SIM country, then network
     * country (skipped on CDMA phones), then on CDMA the home operator's mobile country code, then
     * the device locale, and finally "us".
     */
    fun detectCountryCode() {
        var countryCode: String? = null
        val tm = this.getSystemService(TELEPHONY_SERVICE) as TelephonyManager?

        val simCountry = tm!!.simCountryIso
        // Only a two-character code counts; an empty string, as from a phone without a SIM, falls
        // through to the next source.
        if (simCountry != null && simCountry.length == 2) {
            countryCode = simCountry.lowercase(Locale.getDefault())
        } else if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
            val networkCountry = tm.networkCountryIso
            if (networkCountry != null && networkCountry.length == 2) {
                countryCode = networkCountry.lowercase(Locale.getDefault())
            } else {
                countryCode =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) this.resources.configuration.locales[0].country else resources.configuration.locale.country
            }
        } else {
            // CDMA phones: derive the country from the home operator's mobile country code
            try {
                val systemPropertyClass = Class.forName("android.os.SystemProperties")
                val getMethod = systemPropertyClass.getMethod(
                    "get",
                    String::class.java
                )
                // The first three digits of this property are the mobile country code, so "310..."
                // gives 310 and therefore "US". A code not listed leaves countryCode null, and a
                // reflection failure or null property is swallowed with the same result.
                val mccMnc = getMethod.invoke(
                    systemPropertyClass,
                    "ro.cdma.home.operator.numeric"
                ) as String?
                when (mccMnc!!.substring(0, 3).toInt()) {
                    204 -> countryCode = "NL"
                    232 -> countryCode = "AT"
                    247 -> countryCode = "LV"
                    255 -> countryCode = "UA"
                    262 -> countryCode = "DE"
                    283 -> countryCode = "AM"
                    310, 311, 312, 316 -> countryCode = "US"
                    330 -> countryCode = "PR"
                    414 -> countryCode = "MM"
                    434 -> countryCode = "UZ"
                    450 -> countryCode = "KR"
                    455 -> countryCode = "MO"
                    460 -> countryCode = "CN"
                    619 -> countryCode = "SL"
                    634 -> countryCode = "SD"
                }
            } catch (ignored: ClassNotFoundException) {
            } catch (ignored: NoSuchMethodException) {
            } catch (ignored: IllegalAccessException) {
            } catch (ignored: InvocationTargetException) {
            } catch (ignored: NullPointerException) {
            }
        }

        // Locale fallback for the CDMA path or an unusable earlier value; a locale without a
        // country gives an empty string and drops to the default below.
        if (countryCode == null || countryCode.length != 2) {
            countryCode =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) this.resources.configuration.locales[0].country else resources.configuration.locale.country
        }
        if (countryCode == null || countryCode.length != 2) {
            countryCode = "us"
        } else {
            countryCode = countryCode.lowercase(Locale.getDefault())
        }
        LogHelper.logMessage("countryCode: ", countryCode.toString(), "text")
        // A local match stores the flag at once with a synchronous commit and makes no network
        // request; any other code is checked against the IP lookup service.
        if (countryCode.contains("ir")) {
            prefs.editor.putBoolean("is_i_user", true).commit()
        } else {
            val builder = ApiBuilderFactory.createApiBuilder("https://iplist.cc")
            builder.addConverterFactory(GsonConverterFactory.create())
            val retrofit = builder.build()
            val asService = retrofit.create(ApiService::class.java)
            asService.getCountryCode("api").enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>, response: Response<JsonObject?>
                ) {
                    logDebug(MyApplication::class.java, "response code: " + response.raw().code)
                    if (response.isSuccessful) {
                        val model = response.body()
                        if (model != null) {
                            val countryCode = model["countrycode"].asString
                            logDebug(MyApplication::class.java, "countryCode: $countryCode")
                            // Only these three spellings match; the remote answer can set the flag
                            // but never clears it.
                            if (countryCode == "IR" || countryCode == "Ir" || countryCode == "ir") {
                                prefs.editor.putBoolean("is_i_user", true).commit()
                            }
                            // A parsed successful answer ends detection without a retry, whatever
                            // country it names.
                            return
                        }
                    }
                    logErrorBody(response)
                    // Unsuccessful responses and null bodies count as failures. With retryCount
                    // starting at 0, failures 1 to 5 rerun the whole detection and the sixth stops
                    // it, so at most six requests are made per process.
                    retryCount++
                    if (retryCount <= 5) {
                        detectCountryCode()
                    }
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    logDebug(MyApplication::class.java, t.message.toString())
                    retryCount++
                    if (retryCount <= 5) {
                        detectCountryCode()
                    }
                }
            })
        }
    }

    /**
     * The companion's type as the Java callers name it.
     */
    interface AppUtils {
        fun logErrorBody(response: Response<*>?)
        fun logDebug(className: Class<*>?, message: String)
        fun showToast(context: Context, message: String)
    }

    /**
     * The companion object is itself the AppUtils implementation and holds state shared across the
     * app.
     */
    companion object : AppUtils {
        @JvmField
        val companion: AppUtils = this
        var userCredit: String = ""
        lateinit var trackingCode: String
        /**
         * Written during onCreate and read from Java as a plain static field.
         */
        @JvmField
        var signatureHash = ""
        var pricePercent: Int = 25
        var creditChanged: Boolean = false

        @JvmStatic
        lateinit var instance: MyApplication
            private set
        private val tokenListener =
            OnSuccessListener { instanceIdResult: String? ->
                LogHelper.logMessage("Refreshed token: ", instanceIdResult.toString(), "text")
            }

        /**
         * Joins the error body's lines with no separators and logs them as one message. If the
         * response or its error body is null, or reading fails, the exception's message is
         * appended instead.
         */
        override fun logErrorBody(response: Response<*>?) {
            var error = ""
            var bufferedReader: BufferedReader? = null
            try {
                bufferedReader = BufferedReader(
                    InputStreamReader(
                        response!!.errorBody()!!.source()
                            .inputStream()
                    )
                )
                while (true) {
                    val line = bufferedReader.readLine() ?: break
                    error += line
                }
                bufferedReader.close()
            } catch (e: Exception) {
                error += e.message
            }
            LogHelper.logMessage("error: ", error, "text")
        }

        override fun logDebug(className: Class<*>?, message: String) {
            // No debug output is produced.
        }

        override fun showToast(context: Context, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }

        fun log(text: String) {
            Log.d("MyApplication", text)
        }
    }
}
