/*
 * Lets the user pick a quantity of a service, shows the price, and later confirms the order with
 * the server. onCreate reads the limits and the price per 1000 from intent extras, raises that
 * price by MyApplication.pricePercent and then divides it into a per-unit rate. It sets up a
 * seekbar and a count field, and both recompute count and finalAmount and tint the accept button
 * by whether the count lies in range. The paste icon and accept button hand control to
 * OrderClickListener, which reads the order through the public getters. verifyOrder posts the
 * tracking code, status and product id, retries on failure, and on a "DONE" success opens
 * OrderDetailsActivity.
 */
package com.dorteren.smartinsta.Activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import api.ApiService
import app.callbacks.ApiBuilderFactory
import app.callbacks.JsonHelper
import app.callbacks.OrderClickListener
import app.icons.Dispatchers
import app.icons.PrefsManager
import app.loading.LoadingDialog
import com.dorteren.smartinsta.MyApplication
import com.follownix.social.R
import com.github.loadingview.LoadingView
import com.google.gson.JsonObject
import com.mohammedalaa.seekbar.OnRangeSeekBarViewChangeListener
import com.mohammedalaa.seekbar.RangeSeekBarView
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class OrderActivity : AppCompatActivity() {
    /**
     * Display name from the "serviceName" extra, passed on to OrderDetailsActivity. It is the text
     * "null" when the extra is missing.
     */
    var service: String = "-"
    private lateinit var serviceId: String
    private lateinit var authHelper: PrefsManager
    lateinit var loadingDialog: LoadingDialog
    lateinit var decimalFormat:DecimalFormat
    /**
     * Chosen quantity kept as a decimal string. updateCount and the count field's watcher both
     * parse it back to Int.
     */
    var count: String = "1"
    /**
     * Price of the current count: count times ratePerUnit, truncated to an Int.
     */
    private var finalAmount = 0
    /**
     * After onCreate applies the markup, this holds the price per 1000 units. After the later
     * division by 1000 it holds the price per single unit. The default is replaced by the "rate"
     * extra before it is ever used.
     */
    private var ratePerUnit = 1000.0
    /**
     * Counts failed verify attempts. Nothing in this class resets it, so every verifyOrder call
     * from this activity shares the same limit.
     */
    private var retryCount = 0
    private var minCount = 0
    private var maxCount = 0
    private var title = "-"
    private var category = "-"
	private var gateway = ""
    /**
     * This class assigns neither trackingCode nor productId beyond their initial values.
     * verifyOrder sends whatever they hold, and the "DONE" path forwards both.
     */
    var trackingCode = ""
    var productId: String? = null



    /**
     * Attached to the link field, but it changes no state. The link is read directly from etLink
     * when OrderDetailsActivity is opened.
     */
    class LinkTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable) {
            if (editable.isNotEmpty()) {
                editable.toString()
            }
        }

    }

    // The order's fields under the names OrderClickListener sends them by.
    val name get() = title
    /**
     * Returns the value last computed by updateCount or the count watcher. It is not recomputed
     * when read.
     */
    val price get() = finalAmount
    val type get() = serviceId
    val description get() = category
    val min get() = minCount
    val max get() = maxCount
    val prefs get() = authHelper

    /**
     * The order of steps matters here. The rate is marked up and shown per 1000 before being
     * divided down to a per-unit rate, and the first updateCount runs only after that division. If
     * "min", "max" or "rate" is missing, the !! throws; if one is not numeric, parsing throws.
     */
    @SuppressLint("StringFormatMatches")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)

        supportActionBar!!.hide()

        // Build the loading dialog from the loading_view layout
        val loading = LoadingDialog(this, null)
        val builder = AlertDialog.Builder(loading.activity)
        val view = LayoutInflater.from(loading.activity).inflate(R.layout.loading_view, null)
        loading.loadingView = view.findViewById<LoadingView>(R.id.loading_view)
        builder.setView(view)
        builder.setCancelable(false)
        // The dialog cannot be cancelled, so only the dismiss calls on verifyOrder's success path
        // or in showRetryError close it.
        loading.dialog = builder.create()
        loadingDialog = loading
        authHelper = PrefsManager(applicationContext)
		gateway = if ("1.7".contains("gl")){
      "google"
    }else if ("1.7".contains("gx")){
      "galaxy"
    }else if ("1.7".contains("bz")){
      "bazaar"
    }else if ("1.7".contains("mk")){
      "myket"
    }else if ("1.7".contains("dr")){
      "direct"
    }else{
      "-"
    }
        // Shared formatter with US grouping and no fraction digits. For example, 12500.0 is shown
        // as "12,500".
        decimalFormat = NumberFormat.getInstance(Locale.US) as DecimalFormat
        decimalFormat.applyPattern("#,###")

        service = getIntent().getStringExtra("serviceName").toString()
        serviceId = getIntent().getStringExtra("service").toString()
        val mainTitle = getIntent().getStringExtra("name").toString()
        val desc = getIntent().getStringExtra("desc").toString()
        category = getIntent().getStringExtra("category").toString()
        minCount = getIntent().getStringExtra("min")!!.toInt()
        maxCount = getIntent().getStringExtra("max")!!.toInt()
        ratePerUnit = getIntent().getStringExtra("rate")!!.toDouble()
        
        MyApplication.log("rate1: ${ratePerUnit}")
        // Raise the rate by the percentage held in MyApplication.pricePercent
        val inc = if(MyApplication.pricePercent < 1) ratePerUnit.toInt().toDouble() else ratePerUnit.toInt().toDouble()+ratePerUnit.toInt()*MyApplication.pricePercent/100
        ratePerUnit = inc.toDouble()
        MyApplication.log("rate2: ${ratePerUnit}")

        // Every occurrence of the literal word is removed before the name is shown and exposed
        // through name.
        title = mainTitle.replace("سایت","")
        findViewById<TextView>(R.id.tvTitle).text = title

        findViewById<ImageView>(R.id.ivPaste).setOnClickListener(OrderClickListener(this,0))

        findViewById<TextView>(R.id.tvDesc).text = desc

        val priceEvery1k = decimalFormat.format(ratePerUnit)
        val priceMessage = "${getString(R.string.price_every_1000)} $priceEvery1k ${getString(R.string.toman)}"
        findViewById<TextView>(R.id.tvPriceK).text = priceMessage

        findViewById<TextView>(R.id.tvMin).text = "${getString(R.string.minimum)}: ${decimalFormat.format(minCount.toDouble())}"

        findViewById<TextView>(R.id.tvMax).text = "${getString(R.string.maximum)}: ${decimalFormat.format(maxCount.toDouble())}"

        // From here on the rate is per single unit. For example, 1800.0 per 1000 becomes 1.8, so a
        // count of 2500 costs 4500.
        ratePerUnit /= 1000
        MyApplication.log("rate: ${ratePerUnit}")

        // Seekbar handler
        if (minCount == maxCount) {
            findViewById<RangeSeekBarView>(R.id.rangeSeekbar).setMaxValue(maxCount)

            findViewById<RangeSeekBarView>(R.id.rangeSeekbar).setOnTouchListener { _, _ -> true }
        } else {
            val rangeSeekbar = findViewById<RangeSeekBarView>(R.id.rangeSeekbar)
            rangeSeekbar.stepEnabled = true
            rangeSeekbar.step = 1000L
            findViewById<RangeSeekBarView>(R.id.rangeSeekbar).setMinValue(minCount)
            findViewById<RangeSeekBarView>(R.id.rangeSeekbar).setMaxValue(maxCount)
        }

        // The starting count is 1000 when the maximum allows it, otherwise half the maximum, and
        // never below minCount, so a fixed count starts at that count.
        if (maxCount >= 1000) {
            updateCount(maxOf(1000, minCount))
            findViewById<RangeSeekBarView>(R.id.rangeSeekbar).setCurrentValue(maxOf(1000, minCount))
        } else {
            // For example, min 100 and max 600 start at 300, while min 500 and max 600 start at
            // 500.
            updateCount(maxOf(maxCount / 2, minCount))
            findViewById<RangeSeekBarView>(R.id.rangeSeekbar).setCurrentValue(maxOf(maxCount / 2, minCount))
        }

        // Registered after the initial setCurrentValue calls, so those calls do not trigger it.
        // Each later move runs updateCount with the new value.
        findViewById<RangeSeekBarView>(R.id.rangeSeekbar).setOnRangeSeekBarViewChangeListener(object : OnRangeSeekBarViewChangeListener {
            override fun onProgressChanged(rangeSeekBarView: RangeSeekBarView?, value: Int, isLowValue: Boolean) {
                updateCount(value)
            }

            override fun onStartTrackingTouch(view: RangeSeekBarView?, value: Int) {
            }

            override fun onStopTrackingTouch(view: RangeSeekBarView?, value: Int) {
            }

        })

        findViewById<EditText>(R.id.etLink).addTextChangedListener(LinkTextWatcher())

        // Typed counts go through the same price and range check as the seekbar. An empty field
        // keeps the previous count and price. Converting through toInt and back strips leading
        // zeros, and a count too long for an Int reads as the largest Int, above any maximum.
        findViewById<EditText>(R.id.etCount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty()) {
                    count = (editable.toString().toIntOrNull() ?: Int.MAX_VALUE).toString()
                    // Converting a Double to Int saturates in Kotlin. An oversized count therefore
                    // gives a price of Int.MAX_VALUE instead of wrapping around.
                    finalAmount = (count.toInt() * ratePerUnit).toInt()

                    MyApplication.log("finalAmount: $finalAmount")

                    findViewById<TextView>(R.id.tvPrice).text = "${decimalFormat.format(finalAmount.toDouble())} ${getString(R.string.toman)}"

                    if (count.toInt() < minCount || count.toInt() > maxCount) {
                        findViewById<LinearLayout>(R.id.llAccept).setBackgroundResource(R.drawable.shape_button_disable)
                    } else {
                        findViewById<LinearLayout>(R.id.llAccept).setBackgroundResource(R.drawable.shape_button_enable)
                    }
                }
            }
        })

        findViewById<LinearLayout>(R.id.llAccept).setOnClickListener(OrderClickListener(this,1))

    }

    /**
     * Sets count and price from a number and tints the accept button by range. For example, a
     * value of 2500 at a rate of 1.8 gives a finalAmount of 4500.
     */
    fun updateCount(value: Int) {
        count = value.toString()

        // Truncates toward zero: 999 units at 1.8 is 1798.2, stored as 1798.
        finalAmount = (count.toInt() * ratePerUnit).toInt()

        // setText triggers the etCount watcher, which immediately recomputes the same count and
        // price.
        findViewById<EditText>(R.id.etCount).setText(count)

        MyApplication.log("finalAmount: $finalAmount")

        findViewById<TextView>(R.id.tvPrice).text = "${decimalFormat.format(finalAmount.toDouble())} ${getString(R.string.toman)}"

        if (count.toInt() < minCount || count.toInt() > maxCount) {
            findViewById<LinearLayout>(R.id.llAccept).setBackgroundResource(R.drawable.shape_button_disable)
        } else {
            findViewById<LinearLayout>(R.id.llAccept).setBackgroundResource(R.drawable.shape_button_enable)
        }
    }
	
	/**
	 * Sends the confirmation. message is used only as a toast when a successful response arrives
	 * for a status other than "DONE". Each retry calls this method again with the same arguments.
	 */
	fun verifyOrder(status: String, message: String) {
		if (Dispatchers.retrofit == null) {
            val builder: Retrofit.Builder = ApiBuilderFactory.createApiBuilder("https://payments.example")
            val converterFactory: GsonConverterFactory = GsonConverterFactory.create()
            builder.addConverterFactory(converterFactory)
            Dispatchers.retrofit = builder.build()
        }
        val service: ApiService? = Dispatchers.retrofit?.create(ApiService::class.java)

        val payload: JsonObject = JsonHelper.createPayload(MyApplication, OrderActivity::class.java, "apiUrl: /public/api/order/verify")
        payload.addProperty("tracking_code", trackingCode)
        payload.addProperty("status", status)
        payload.addProperty("product_id", productId)

        service!!.postRequest("/public/api/order/verify", payload, authHelper.getUserToken())
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    MyApplication.log("response code: ${response.raw().code}")
                    if (response.isSuccessful && response.body() != null) {
                        // On success the dialog closes whatever the status was. On failure it
                        // stays open until the retries run out.
                        loadingDialog.dismiss()
                        if (status == "DONE"){
                            val intent = Intent(applicationContext, OrderDetailsActivity::class.java)
                            // finish after startActivity removes this screen from the back stack
                            // once the order is confirmed.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.putExtra("product_id",productId)
                            intent.putExtra("name",title)
                            intent.putExtra("link",findViewById<EditText>(R.id.etLink).text.toString())
                            intent.putExtra("service",this@OrderActivity.service)
                            intent.putExtra("count",count)
                            intent.putExtra("tracking_code",trackingCode)

                            startActivity(intent)
                            finish()
                        } else {
                            MyApplication.showToast(applicationContext,message)
                        }
                    }else{
                        MyApplication.logErrorBody(response)
                        // Failures one to five each send the request again. The sixth failure,
                        // counted across all calls, shows the error instead, so at most six
                        // requests go out in total.
                        retryCount++
                        if (retryCount <= 5) {
                            verifyOrder(status, message)
                        } else {
                            showRetryError()
                        }
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    MyApplication.log(t.message.toString())
                    retryCount++
                    if (retryCount <= 5) {
                        verifyOrder(status, message)
                    } else {
                        showRetryError()
                    }
                }
            })
	}

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
	
	/**
	 * The only path that closes the loading dialog after the retries run out. The user is left on
	 * this screen with a toast.
	 */
	fun showRetryError(){
    loadingDialog.dismiss()
    MyApplication.showToast(applicationContext,getString(R.string.error_try_again_message))
  }
}
