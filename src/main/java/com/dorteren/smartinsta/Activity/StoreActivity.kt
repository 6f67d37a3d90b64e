/*
 * Runs a store screen that lists items fetched page by page from the server, shows the user's
 * credit, and starts a payment for the chosen item. onCreate builds a loading dialog and calls
 * initViews, which checks the launch intent for a payment to verify, sets up the list with its
 * adapter and scroll helper, and requests the current page. A payment starts in startPayment,
 * which records the plan and gateway on the activity and posts a transaction whose callback
 * receives the intent. The shared Retrofit instance in Dispatchers is built on first need, in
 * three places, with the same settings. Paging and payment state are public fields, and the
 * activity is passed into each listener and callback object it creates.
 */
package com.dorteren.smartinsta.Activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import adapters.StoreAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiService
import api.TransactionsApi
import app.callbacks.ApiBuilderFactory
import app.callbacks.JsonHelper
import app.callbacks.StoreClickListener
import app.callbacks.StoreGatewayListener
import app.callbacks.StoreLoadCallback
import app.callbacks.StorePaymentListener
import app.callbacks.StoreScrollHelper
import app.callbacks.TrackingCodeCallback
import app.icons.PrefsManager
import app.loading.LoadingDialog
import billing.BillingManager
import com.dorteren.smartinsta.MyApplication
import com.follownix.social.R
import com.github.loadingview.LoadingView
import androidx.appcompat.app.AppCompatActivity
import app.icons.Dispatchers
import payment.PaymentTask
import com.google.gson.JsonObject
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import payment.PaymentGateway
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.converter.gson.GsonConverterFactory
import kotlinx.android.synthetic.main.activity_store.*
import models.StoreResponse
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class StoreActivity : AppCompatActivity() {
    /**
     * Replaced by a new instance in reload, so any other holder of the old adapter stops seeing
     * list changes.
     */
    lateinit var adapter: StoreAdapter
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Paging state: page starts at 1 and is read by fetchItems when each request is built; reload
     * resets page, isLastPage and isLoading together.
     */
    @JvmField
    var isLastPage = false
    @JvmField
    var isLoading = false
    @JvmField
    var page = 1
    @JvmField
    var totalPages = 0
    var retryCount = 0
    lateinit var loadingDialog: LoadingDialog
    lateinit var transactionsApi: TransactionsApi
    @JvmField
    var prefs: PrefsManager? = null
    /**
     * Path handed to every items request in fetchItems.
     */
    val itemsUrl = "/public/api/items"
    @JvmField
    var billingManager: BillingManager? = null
    val payRequestCode: Int = 1001
    var lastGateway: String =""
    var lastToken: String = ""
    var lastTrackingCode: String = ""
    var lastPayload: String = ""
    /**
     * Both listeners are StorePaymentListener over this activity, told apart only by the integer;
     * initViews uses index 2 of the same class for payment verification.
     */
    @JvmField
    var purchaseListener: BillingManager.PurchaseListener = StorePaymentListener(this, 0)
    var inventoryListener: BillingManager.TokenListener = StorePaymentListener(this, 1)

    // The payment in progress: the gateway or store it goes through, the plan bought, the server's
    // tracking code, and what the store billing asks for.
    @JvmField
    var gateway = ""
    @JvmField
    var storeName = ""
    @JvmField
    var trackingCode = ""
    @JvmField
    var planId = 0
    @JvmField
    var payment: PaymentTask? = null
    @JvmField
    var sku = ""
    @JvmField
    var payload = ""
    @JvmField
    var oldSku: String? = null
    @JvmField
    var consumeKey = ""

    /**
     * Posts a store-transaction request for the item and gateway, with a JSON body from JsonHelper
     * plus the gateway and item fields and the user token from prefs. The result goes to
     * TrackingCodeCallback together with the intent. prefs must already be set by onCreate, or the
     * non-null assertion throws.
     */
    fun createTransaction(item: Int, gateway: String, intent: Intent?) {
        // Builds the shared instance only if no earlier call did; later calls reuse it.
        if (Dispatchers.retrofit == null) {
            val builder = ApiBuilderFactory.createApiBuilder("https://api.shop.example")
            builder.addConverterFactory(GsonConverterFactory.create())
            Dispatchers.retrofit = builder.build()
        }
        val apiService = Dispatchers.retrofit?.create(ApiService::class.java)

        val body = JsonHelper.createPayload(
            MyApplication,
            StoreActivity::class.java,
            "apiUrl: /public/api/transaction/store"
        )
        body.addProperty("gateway", gateway)
        body.addProperty("item", item)

        apiService!!.storeTransaction(
            "/public/api/transaction/store",
            body,
            prefs!!.userToken
        ).enqueue(TrackingCodeCallback(this, intent))
    }

    /**
     * Runs each time the screen becomes visible, after onCreate, so the credit text is refreshed
     * on every return to this screen.
     */
    override fun onStart() {
        super.onStart()

            // US locale with pattern "#,###" groups thousands with commas and drops the fraction,
            // so 1234567.0 prints as "1,234,567".
            val df = NumberFormat.getInstance(Locale.US) as DecimalFormat
            df.applyPattern("#,###")


            // userCredit is the cached credit; an empty or "null" value means it has not
            // been fetched yet, so the profile is requested.
            if (MyApplication.userCredit.equals("") ||
                MyApplication.userCredit.equals("null") ||
                MyApplication.userCredit.equals(null)
            ) {
                // Hidden while the profile request is in flight; both callbacks make it visible
                // again.
                tv_credit.visibility = View.GONE
                if (Dispatchers.retrofit == null) {
                    val builder = ApiBuilderFactory.createApiBuilder("https://api.shop.example")
                    builder.addConverterFactory(GsonConverterFactory.create())
                    Dispatchers.retrofit = builder.build()
                }
                val apiServiceFa = Dispatchers.retrofit?.create(ApiService::class.java)

                MyApplication.logDebug(
                    StoreActivity::class.java,
                    "apiUrl: /public/api/user/profile"
                )

                MyApplication.logDebug(
                    StoreActivity::class.java,
                    "token: ***"
                )

                apiServiceFa!!.getProfile(
                    "/public/api/user/profile",
                    prefs!!.userToken
                )
                    .enqueue(object : Callback<JsonObject> {
                        // On a network failure the spinner stops and the credit shows the unknown
                        // string; the cache stays empty, so the next onStart asks again.
                        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                            findViewById<LoadingView>(R.id.loadingViewCredit).stop()
                            findViewById<TextView>(R.id.tv_credit).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_credit).setText(
                                getString(R.string.unknown)
                            )
                            MyApplication.log("response2: $t")
                        }

                        override fun onResponse(
                            call: Call<JsonObject>,
                            response: Response<JsonObject>
                        ) {
                            findViewById<LoadingView>(R.id.loadingViewCredit).stop()
                            findViewById<TextView>(R.id.tv_credit).visibility = View.VISIBLE
                            MyApplication.log("response1: " + response.raw().code)
                            if (response.isSuccessful) {
                                response.body()?.let {

                                    // Expects a body of the form {"data": {"credit_amount": ...}};
                                    // the amount is read as a string and parsed to a double only
                                    // for display, so "25000" shows as "25,000".
                                    val userInfo = it.get("data")

                                    var userCredit =
                                        userInfo.asJsonObject.get("credit_amount")
                                            .asString

                                    val df = NumberFormat.getInstance(Locale.US) as DecimalFormat
                                    df.applyPattern("#,###")
                                    findViewById<TextView>(R.id.tv_credit).setText(
                                        getString(R.string.your_credit) + ": " + df.format(
                                            userCredit.toDouble()
                                        ) + " " + getString(R.string.toman)
                                    )

                                    // Caches the raw string so later onStart calls take the else
                                    // branch without a request.
                                    MyApplication.userCredit = userCredit
                                } ?: run {
                                    findViewById<TextView>(R.id.tv_credit).setText(
                                        getString(R.string.unknown)
                                    )
                                }
                            } else {
                                // Non-2xx codes also show unknown, leaving the cache unset so the
                                // request is retried on the next start.
                                findViewById<TextView>(R.id.tv_credit).setText(
                                    getString(R.string.unknown)
                                )
                            }
                        }
                    })

            } else {
                // Cached path: no request, the stored string is formatted straight away.
                findViewById<LoadingView>(R.id.loadingViewCredit).stop()
                findViewById<TextView>(R.id.tv_credit).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_credit).setText(
                    getString(R.string.your_credit) + ": " + df.format(
                        MyApplication.userCredit.toDouble()
                    ) + " " + getString(R.string.toman)
                )
            }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store)

        // The screen draws no action bar; the assertion throws if the theme provides none.
        val ab = supportActionBar
        ab!!.hide()

        prefs = PrefsManager(applicationContext)
        // The dialog is assembled here: its view is inflated from loading_view, its LoadingView is
        // stored on the helper, and it cannot be dismissed by back or an outside tap.
        val loading = LoadingDialog(this, null)
        val builder = AlertDialog.Builder(loading.activity)
        val view = LayoutInflater.from(loading.activity).inflate(R.layout.loading_view, null)
        loading.loadingView = view.findViewById<View>(R.id.loading_view) as LoadingView
        builder.setView(view)
        builder.setCancelable(false)
        loading.dialog = builder.create()
        loadingDialog = loading
        initViews()

        // Both handlers are StoreClickListener on this activity, told apart by index 0 for the
        // retry text and 1 for the support row.
        tv_again.setOnClickListener(StoreClickListener(this, 0))
        ll_support.setOnClickListener(StoreClickListener(this, 1))
    }

    fun initViews() {
        loadingView.start()
        tv_error.visibility = View.GONE
        tv_again.visibility = View.GONE
        tv_no_item.visibility = View.GONE

        // A launch that carries a data URI is handed to PaymentGateway for verification; any
        // exception is swallowed so the item list still loads.
        if (intent != null && intent.data != null) {
            try {
                PaymentGateway.getInstance(this).verifyPayment(
                    intent.data,
                    StorePaymentListener(this, 2)
                )
            } catch (ignored: Exception) {
            }
        }
        layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        rv_list.setHasFixedSize(false)
        rv_list.setLayoutManager(layoutManager)
        adapter = StoreAdapter(applicationContext, StoreGatewayListener(this))
        rv_list.setItemAnimator(DefaultItemAnimator())
        rv_list.setAdapter(adapter)
        // The scroll helper gets the same layout manager the list uses, so it reads the positions
        // the list actually shows.
        rv_list.addOnScrollListener(StoreScrollHelper(this, layoutManager))
        if (Dispatchers.retrofit == null) {
            val apiBuilder = ApiBuilderFactory.createApiBuilder("https://api.shop.example")
            apiBuilder.addConverterFactory(GsonConverterFactory.create())
            Dispatchers.retrofit = apiBuilder.build()
        }
        // transactionsApi is assigned only here, so fetchItems and reload must not run before
        // initViews.
        transactionsApi = Dispatchers.retrofit!!.create(TransactionsApi::class.java)

        fetchItems().enqueue(StoreLoadCallback(this))
    }

    /**
     * Sets the global creditChanged flag, then opens CheckPaymentActivity with the token and the
     * tracking code from MyApplication, not this activity's trackingCode field.
     */
    fun verifyPurchase(token: String) {

        MyApplication.creditChanged = true
        MyApplication.log("trackingCode: " + MyApplication.trackingCode)

        val t = Intent(applicationContext, CheckPaymentActivity::class.java)
        t.putExtra("token", token)
        t.putExtra("tracking_code", MyApplication.trackingCode)
        startActivity(t)
    }


    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with ViewPump so inflation inside this activity passes through
        // its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Without a billing manager, nothing is forwarded, not even to super.
        val helper = billingManager ?: return

        // The parent implementation is called only for results that the billing manager does not
        // claim.
        if (!helper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        } else {
            MyApplication.logDebug(StoreActivity::class.java, "onActivityResult handled by IABUtil.")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        MyApplication.logDebug(StoreActivity::class.java, "Destroying helper.")
        // Disposing and clearing the field makes any later onActivityResult return early.
        if (billingManager != null) {
            billingManager!!.dispose()
            billingManager = null
        }
    }

    /**
     * Returns an unexecuted call; page is read when this builds the call, so callers set page
     * first.
     */
    fun fetchItems(): Call<StoreResponse> = transactionsApi.getItems(itemsUrl, prefs!!.userToken, page)

    fun showPurchaseError() {
        MyApplication.showToast(applicationContext, getString(R.string.pay_fail))
    }

    /**
     * A plain findViewById on every call; nothing is cached.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    /** Loads the first page again after a failed load, into an empty list. */
    fun reload() {
        page = 1
        isLastPage = false
        isLoading = false
        // A fresh adapter instead of clearing the old one, so the items from earlier pages are
        // dropped.
        adapter = StoreAdapter(applicationContext, StoreGatewayListener(this))
        rv_list.setAdapter(adapter)
        loadingView.start()
        tv_error.visibility = View.GONE
        tv_again.visibility = View.GONE
        fetchItems().enqueue(StoreLoadCallback(this))
    }

    // Function to show error state UI
    fun showError() {
        // Hides the empty-list text so that only the error and the retry prompt show.
        loadingView.stop()
        tv_error.visibility = View.VISIBLE
        tv_again.visibility = View.VISIBLE
        tv_no_item.visibility = View.GONE

    }

    companion object {
        /**
         * Stores a transaction for the plan. The store billing gateways ("bazar", "myket") pay
         * inside the app through a BillingManager; the others start the given gateway intent.
         */
        @JvmStatic
        fun startPayment(activity: StoreActivity, itemId: Int, gateway: String, intent: Intent?) {
            // storeName holds the gateway string, and sku is the item id as text, so item 42 gives
            // sku "42".
            activity.storeName = gateway
            activity.planId = itemId
            activity.sku = itemId.toString()
            // Only these two exact lowercase names get a BillingManager; any other gateway leaves
            // the field as it was.
            if (gateway == "bazar" || gateway == "myket") {
                activity.billingManager = BillingManager(activity)
            }
            activity.createTransaction(itemId, gateway, intent)
        }

        /** The gateway's payment intent for the plan, after it answered with status 100. */
        @JvmStatic
        fun handleGatewayResult(activity: StoreActivity, itemId: Int, gateway: String, intent: Intent) {
            // Delegates to startPayment; the only difference is that the intent here is never
            // null.
            startPayment(activity, itemId, gateway, intent)
        }
    }


}
