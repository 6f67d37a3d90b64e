/*
 * Verifies a payment with the server and shows the result on one screen. onCreate reads the token
 * and tracking code from the launching intent and then calls verifyPayment. verifyPayment puts the
 * views into a waiting state and posts both values to the verify endpoint on the shared Retrofit
 * instance. A successful response with a body shows the new credit and stores it in
 * MyApplication.userCredit. Any other response, or a network failure, goes to showPaymentFailed,
 * which reveals the check-again view whose click listener is an ActionClickListener built with
 * this activity.
 */
package com.dorteren.smartinsta.Activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import api.ApiService
import app.callbacks.ActionClickListener
import app.callbacks.ApiBuilderFactory
import app.callbacks.JsonHelper
import app.icons.Dispatchers
import app.icons.PrefsManager
import com.dorteren.smartinsta.MyApplication
import com.follownix.social.R
import com.github.loadingview.LoadingView
import com.google.gson.JsonObject
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class CheckPaymentActivity : AppCompatActivity() {
    /**
     * Read from the "token" intent extra. It is null when the extra is absent and is sent
     * unchanged in the verify payload.
     */
    private var token: String? = null
    private var trackingCode: String? = null
    private lateinit var authHelper: PrefsManager

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_payment)

        supportActionBar!!.hide()
		
		// Must be set before verifyPayment runs, because the request takes the user token from it.
		authHelper = PrefsManager(applicationContext)

        token = intent.getStringExtra("token")
        trackingCode = intent.getStringExtra("tracking_code")

        MyApplication.log("token: $token")
        MyApplication.log("tracking_code: $trackingCode")

        verifyPayment()

        findViewById<TextView>(R.id.tv_check_again).setOnClickListener(ActionClickListener(this))
    }

    /**
     * Resets the views to the waiting state before sending. A repeated call therefore clears an
     * earlier failure display, and the response callbacks then replace that state with success or
     * failure.
     */
    fun verifyPayment() {

        findViewById<LoadingView>(R.id.loadingView).start()

        findViewById<TextView>(R.id.tv_content).text = getString(R.string.pay_review_message)
        findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.img_refresh)
        findViewById<TextView>(R.id.tv_check_again).visibility = View.GONE
        findViewById<TextView>(R.id.tv_credit).visibility = View.GONE

        // The Retrofit instance is built once and kept in Dispatchers.retrofit. Later calls,
        // including OrderActivity.verifyOrder, reuse it instead of building another.
        if (Dispatchers.retrofit == null) {
            val builder: Retrofit.Builder = ApiBuilderFactory.createApiBuilder("https://payments.example")
            val converterFactory: GsonConverterFactory = GsonConverterFactory.create()
            builder.addConverterFactory(converterFactory)
            Dispatchers.retrofit = builder.build()
        }
        val service: ApiService? = Dispatchers.retrofit?.create(ApiService::class.java)

        val payload: JsonObject = JsonHelper.createPayload(MyApplication, CheckPaymentActivity::class.java, "apiUrl: /public/api/transaction/verify")
        payload.addProperty("tracking_code", trackingCode)
        payload.addProperty("token", token)

        service!!.postRequest("/public/api/transaction/verify", payload, authHelper.getUserToken())
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    MyApplication.log("response code: ${response.raw().code}")
                    // A successful status alone is not enough. A missing body also leads to the
                    // failure screen.
                    if (response.isSuccessful && response.body() != null) {
                        val jsonObject = response.body()
                        // Expects data.user_credit_amount in the body. If data or the field is
                        // missing or has another JSON type, an exception is thrown here, before
                        // any view changes.
                        val userCredit = jsonObject!!["data"].asJsonObject.get("user_credit_amount").asString

                        findViewById<LoadingView>(R.id.loadingView).stop()
                        findViewById<TextView>(R.id.tv_content).text = getString(R.string.pay_success_message)
                        findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.img_check)
                        findViewById<TextView>(R.id.tv_check_again).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_credit).visibility = View.VISIBLE

                        // Uses US grouping with no fraction digits. A credit of "1234567.8" is
                        // shown as "1,234,568".
                        val formatter: NumberFormat = NumberFormat.getInstance(Locale.US)
                        (formatter as DecimalFormat).applyPattern("#,###")
                        findViewById<TextView>(R.id.tv_credit).text = "${getString(R.string.your_credit)}: ${formatter.format(
                            userCredit.toDouble())} ${getString(R.string.toman)}"

                        // Stores the raw string from the server, not the formatted text.
                        MyApplication.userCredit = userCredit

                    } else {
                        MyApplication.logErrorBody(response)
                        showPaymentFailed()
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    MyApplication.log(t.message.toString())
                    showPaymentFailed()
                }
            })
    }

    /**
     * Shows the failure state and makes tv_check_again visible so the user can try again.
     * verifyPayment hides it again when it restarts.
     */
    fun showPaymentFailed() {
        findViewById<LoadingView>(R.id.loadingView).stop()
        findViewById<TextView>(R.id.tv_content).text = getString(R.string.pay_fail_message)
        findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.img_cancel)
        findViewById<TextView>(R.id.tv_check_again).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_credit).visibility = View.GONE
    }
}
