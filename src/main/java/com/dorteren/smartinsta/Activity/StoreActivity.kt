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
import app.icons.RetrofitHolder
import app.loading.LoadingDialog
import billing.IabUtil
import com.dorteren.smartinsta.MyApplication
import com.follownix.social.R
import com.github.loadingview.LoadingView
import e.i_2
import kotlinx.android.synthetic.main.activity_store.*
import models.StoreResponse
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * Store screen that lists items page by page, shows the user's credit and hands purchases off to
 * payment flows.
 */
class StoreActivity : i_2() {
    lateinit var adapter: StoreAdapter
    lateinit var layoutManager: LinearLayoutManager
    var isLastPage = false
    var isLoadingMore = false
    var page = 1
    var retryCount = 0
    lateinit var loadingDialog: LoadingDialog
    lateinit var transactionsApi: TransactionsApi
    var prefs: PrefsManager? = null
    val itemsUrl = "/public/api/items"
    var billingHelper: IabUtil? = null
    val payRequestCode: Int = 1001
    var lastGateway: String =""
    var lastToken: String = ""
    var lastTrackingCode: String = ""
    var lastPayload: String = ""
    /**
     * One listener class serves several roles, picked by the int argument; 0 and 1 are used here
     * and 2 for incoming intent data.
     */
    var purchaseListener: IabUtil.PurchaseListener = StorePaymentListener(this, 0)
    var inventoryListener: IabUtil.InventoryListener = StorePaymentListener(this, 1)

    fun createTransaction(item: Int, gateway: String, intent: Intent) {
        // The shared Retrofit instance is built on first use and reused; this check also appears
        // in onStart and initViews, and whichever runs first builds it.
        if (RetrofitHolder.retrofitFa == null) {
            val builder = ApiBuilderFactory.createApiBuilder("https://api.shop.example")
            builder.c.add(n9.a_2.c())
            RetrofitHolder.retrofitFa = builder.b()
        }
        val apiService = RetrofitHolder.retrofitFa?.b(ApiService::class.java)

        val body = JsonHelper.createLoggedBody(
            MyApplication,
            StoreActivity::class.java,
            "apiUrl: /public/api/transaction/store"
        )
        body.a.put("gateway", body.k(gateway))
        body.a.put("item", body.k(item))

        // prefs is assigned in onCreate, so this must not run before onCreate or the !! throws.
        apiService!!.storeTransaction(
            "/public/api/transaction/store",
            body,
            prefs!!.userToken
        ).k(TrackingCodeCallback(this, intent))
    }

    override fun onStart() {
        super.onStart()

            // Locale.US fixes the grouping separator to a comma on any device, and "#,###" keeps
            // no fraction digits, so 1234567.0 shows as "1,234,567".
            val df = NumberFormat.getInstance(Locale.US) as DecimalFormat
            df.applyPattern("#,###")


            // userAgent serves as the cached credit; an empty or "null" value means it has not
            // been fetched yet, so the profile is requested.
            if (MyApplication.userAgent.equals("") ||
                MyApplication.userAgent.equals("null") ||
                MyApplication.userAgent.equals(null)
            ) {
                // The credit text stays hidden until the request finishes either way.
                tv_credit.visibility = View.GONE
                if (RetrofitHolder.retrofitFa == null) {
                    val builder = ApiBuilderFactory.createApiBuilder("https://api.shop.example")
                    builder.c.add(n9.a_2.c())
                    RetrofitHolder.retrofitFa = builder.b()
                }
                val apiServiceFa = RetrofitHolder.retrofitFa?.b(ApiService::class.java)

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
                    .k(object : m9.d_2<c7.p_2> {
                        // On failure the spinner stops and the credit reads as unknown; the cache
                        // is left empty, so the next onStart retries.
                        override fun a(call: m9.b_2<c7.p_2>, t: Throwable) {
                            findViewById<LoadingView>(R.id.loadingViewCredit).h()
                            findViewById<TextView>(R.id.tv_credit).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_credit).setText(
                                getString(R.string.unknown)
                            )
                            MyApplication.log("response2: $t")
                        }

                        override fun b(
                            call: m9.b_2<c7.p_2>,
                            response: m9.z_2<c7.p_2>
                        ) {
                            findViewById<LoadingView>(R.id.loadingViewCredit).h()
                            findViewById<TextView>(R.id.tv_credit).visibility = View.VISIBLE
                            MyApplication.log("response1: " + response.a.s)
                            // A result that is not successful, or has a null body, shows unknown
                            // instead of a number.
                            if (response.a()) {
                                response.b?.let {

                                    val userInfo = it.m("data")

                                    var userCredit =
                                        userInfo.g().m("credit_amount")
                                            .j()

                                    val df = NumberFormat.getInstance(Locale.US) as DecimalFormat
                                    df.applyPattern("#,###")
                                    findViewById<TextView>(R.id.tv_credit).setText(
                                        getString(R.string.your_credit) + ": " + df.format(
                                            userCredit.toDouble()
                                        ) + " " + getString(R.string.toman)
                                    )

                                    // Caching the credit here lets the next onStart skip the
                                    // network call.
                                    MyApplication.setUserAgent(userCredit)
                                } ?: run {
                                    findViewById<TextView>(R.id.tv_credit).setText(
                                        getString(R.string.unknown)
                                    )
                                }
                            } else {
                                findViewById<TextView>(R.id.tv_credit).setText(
                                    getString(R.string.unknown)
                                )
                            }
                        }
                    })

            } else {
                findViewById<LoadingView>(R.id.loadingViewCredit).h()
                findViewById<TextView>(R.id.tv_credit).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_credit).setText(
                    getString(R.string.your_credit) + ": " + df.format(
                        MyApplication.userAgent.toDouble()
                    ) + " " + getString(R.string.toman)
                )
            }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store)

        val ab = p()
        ab!!.c()

        prefs = PrefsManager(applicationContext)
        // The loading dialog is built by hand and is not cancelable, so Back cannot dismiss it
        // while a request is running.
        val loading = LoadingDialog(this, null)
        val builder = AlertDialog.Builder(loading.activity)
        val view = LayoutInflater.from(loading.activity).inflate(R.layout.loading_view, null)
        loading.loadingView = view.findViewById<View>(R.id.loading_view) as LoadingView
        builder.setView(view)
        builder.setCancelable(false)
        loading.alertDialog = builder.create()
        loadingDialog = loading
        initViews()

        tv_again.setOnClickListener(StoreClickListener(this, 0))
        ll_support.setOnClickListener(StoreClickListener(this, 1))
    }

    fun initViews() {
        loadingView.g()
        tv_error.visibility = View.GONE
        tv_again.visibility = View.GONE
        tv_no_item.visibility = View.GONE

        // Exceptions are swallowed so that bad intent data cannot stop the list from being set up.
        if (intent != null && intent.data != null) {
            try {
                l7.f_2.a(this).c(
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
        rv_list.h(StoreScrollHelper(this, layoutManager))
        if (RetrofitHolder.retrofitFa == null) {
            val apiBuilder = ApiBuilderFactory.createApiBuilder("https://api.shop.example")
            apiBuilder.c.add(n9.a_2.c())
            RetrofitHolder.retrofitFa = apiBuilder.b()
        }
        // transactionsApi is lateinit and fetchItems reads it, so this assignment must come before
        // the first fetch.
        transactionsApi = RetrofitHolder.retrofitFa!!.b(TransactionsApi::class.java)

        fetchItems().k(StoreLoadCallback(this))
    }

    fun startCheckPayment(token: String) {

        // The flag and tracking code are set as globals before CheckPaymentActivity starts, and
        // the code is also passed as an extra.
        MyApplication.isIranian = true
        MyApplication.log("trackingCode: " + MyApplication.trackingCode)

        val t = Intent(applicationContext, CheckPaymentActivity::class.java)
        t.putExtra("token", token)
        t.putExtra("tracking_code", MyApplication.trackingCode)
        startActivity(t)
    }


    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(m7.f_2.c.a(newBase))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results reach super only when a billing helper exists and does not handle them.
        val helper = billingHelper ?: return

        if (!helper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        } else {
            MyApplication.logDebug(StoreActivity::class.java, "onActivityResult handled by IABUtil.")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        MyApplication.logDebug(StoreActivity::class.java, "Destroying helper.")
        // The helper is nulled after dispose so it is never disposed twice.
        if (billingHelper != null) {
            billingHelper!!.dispose()
            billingHelper = null
        }
    }

    /**
     * page starts at 1 and is sent with every request, so it must be advanced before loading the
     * next page.
     */
    fun fetchItems(): m9.b_2<StoreResponse> = transactionsApi.getItems(itemsUrl, prefs!!.userToken, page)

    fun showPayFailToast() {
        MyApplication.showToast(applicationContext, getString(R.string.pay_fail))
    }

    // Function to show error state UI
    fun showErrorState() {
        loadingView.h()
        tv_error.visibility = View.VISIBLE
        tv_again.visibility = View.VISIBLE
        tv_no_item.visibility = View.GONE

    }

    companion object {
        const val DEFAULT_STATE = 0
    }


}
