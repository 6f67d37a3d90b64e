/*
 * Hosts the four tabs and links both ends of a store purchase. startPayment stores the
 * transaction, keeps its tracking code in MyApplication and then launches the gateway's intent.
 * When the gateway's return link later opens this activity, onCreate verifies it. It then passes
 * that kept tracking code, with the authority, to CheckPaymentActivity.
 */
package com.dorteren.smartinsta.Activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import api.ApiService
import app.callbacks.ApiBuilderFactory
import app.icons.PrefsManager
import app.loading.LoadingDialog
import com.dorteren.smartinsta.Fragment.InstagramFragment
import com.dorteren.smartinsta.Fragment.ProfileFragment
import com.dorteren.smartinsta.Fragment.ServicesFragment
import com.dorteren.smartinsta.Fragment.StoreFragment
import com.dorteren.smartinsta.MyApplication
import com.follownix.social.R
import com.github.loadingview.LoadingView
import com.google.gson.JsonObject
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import payment.PaymentGateway
import payment.PaymentListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hosts the home, services, store and profile tabs. Store purchases started on the store tab come
 * back here, and so does the gateway's return link (payment_key).
 */
class MainActivity : AppCompatActivity() {
    lateinit var loadingDialog: LoadingDialog
    lateinit var prefs: PrefsManager
    /**
     * Each tab id maps to a factory, so every tap builds a new fragment rather than reusing one.
     */
    private val tabs = mapOf(
        R.id.tv_tab_home to { InstagramFragment() }, R.id.tv_tab_services to { ServicesFragment() },
        R.id.tv_tab_store to { StoreFragment() }, R.id.tv_tab_profile to { ProfileFragment() })

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        supportActionBar!!.hide()
        prefs = PrefsManager(applicationContext)
        // A loading dialog that cannot be cancelled, held open during the store purchase until its
        // answer comes.
        val loading = LoadingDialog(this, null)
        val view = LayoutInflater.from(this).inflate(R.layout.loading_view, null)
        loading.loadingView = view.findViewById<LoadingView>(R.id.loading_view)
        loading.dialog = AlertDialog.Builder(this).setView(view).setCancelable(false).create()
        loadingDialog = loading
        for ((id, fragment) in tabs) findViewById<View>(id).setOnClickListener { showTab(fragment()) }
        // Runs only on first creation; after a recreation the fragment manager restores the tab
        // that was showing.
        if (savedInstanceState == null) showTab(InstagramFragment())
        // Present only when the activity was opened by a link, such as the gateway's return.
        intent.data?.let { uri ->
            PaymentGateway.getInstance(this).verifyPayment(uri, PaymentListener { success, _, request ->
                if (success) {
                    // Runs only for a verified payment; a failed check does nothing here.
                    MyApplication.creditChanged = true
                    startActivity(Intent(this, CheckPaymentActivity::class.java)
                        .putExtra("token", request.authority).putExtra("tracking_code", MyApplication.trackingCode))
                }
            })
        }
    }

    fun showTab(fragment: Fragment) {
        // replace drops whatever tab was in main_container.
        supportFragmentManager.beginTransaction().replace(R.id.main_container, fragment).commit()
    }

    /**
     * Stores the transaction of the plan itemId, keeps its tracking code, then starts the gateway's
     * payment intent.
     */
    fun startPayment(itemId: Int, gateway: String, sku: String, intent: Intent?) {
        // The body names the gateway and the plan, e.g. "item": 5 for itemId 5; the token goes in
        // the header.
        val body = JsonObject()
        body.addProperty("gateway", gateway)
        body.addProperty("item", itemId)
        ApiBuilderFactory.shared().create(ApiService::class.java)
            .storeTransaction("/public/api/transaction/store", body, prefs.userToken)
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    // The dialog closes on every answer, before the result is checked.
                    loadingDialog.dismiss()
                    val data = response.body()?.get("data")
                    if (!response.isSuccessful || data == null) {
                        MyApplication.logErrorBody(response)
                        return MyApplication.showToast(applicationContext, getString(R.string.pay_fail))
                    }
                    // Kept before the gateway opens, so that the return link can send it on.
                    MyApplication.trackingCode = data.asJsonObject.get("tracking_code").asString
                    // A null intent stores the transaction without opening a payment.
                    intent?.let { startActivity(it) }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    loadingDialog.dismiss()
                    MyApplication.showToast(applicationContext, getString(R.string.error_try_again_message))
                }
            })
    }
}
