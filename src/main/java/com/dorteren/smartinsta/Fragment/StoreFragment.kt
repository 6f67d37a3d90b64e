/*
 * Lists store items page by page and shows the user's credit. onViewCreated styles the status bar,
 * creates the PrefsManager session and calls setupList, which resets the empty and error views,
 * wires the RecyclerView with a StoreAdapter and a StorePaginationListener, builds the shared
 * Dispatchers.retrofit if needed and enqueues the first page through StorePageCallback. The public
 * paging fields and requestItems are what those helper classes reach through the fragment they are
 * given. onStart shows the credit from MyApplication.userCredit when ProfileFragment has cached
 * it, and otherwise fetches it from the profile endpoint and caches the result itself.
 */
package com.dorteren.smartinsta.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.StoreAdapter
import api.ApiService
import api.TransactionsApi
import com.google.gson.JsonObject
import com.dorteren.smartinsta.MyApplication
import com.follownix.social.R
import com.github.loadingview.LoadingView
import app.icons.PrefsManager
import app.icons.Dispatchers
import app.account.ui.GatewayClickListener
import app.account.ui.StoreClickListener
import app.account.ui.StorePageCallback
import app.account.ui.StorePaginationListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import models.StoreResponse
import retrofit2.converter.gson.GsonConverterFactory
import app.callbacks.ApiBuilderFactory
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class StoreFragment : Fragment() {
    /**
     * Relative path passed to TransactionsApi.getItems; the base URL comes from the shared
     * Retrofit instance.
     */
    val itemsPath = "/public/api/items"
    /**
     * Exposed as a plain field for code holding this fragment; nothing in this class reads or
     * changes it.
     */
    @JvmField
    var pageCount = 0
    lateinit var layoutManager: LinearLayoutManager
    lateinit var itemAdapter: StoreAdapter
    lateinit var itemApi: TransactionsApi
    /**
     * Like sku below, it starts empty and is never assigned in this class; it is public for code
     * that holds the fragment.
     */
    @JvmField
    var gateway = ""
    @JvmField
    var sku = ""

    /**
     * isLoading and isLastPage are exposed for the paging helpers given this fragment; neither is
     * changed in this class.
     */
    @JvmField
    var isLoading = false
    @JvmField
    var isLastPage = false
    /**
     * Starts at 1; requestItems sends whatever value it holds, so a caller that advances it and
     * then calls requestItems asks for that page.
     */
    @JvmField
    var currentPage = 1
    /**
     * Set in onViewCreated before setupList; requestItems and onStart read the token from it.
     */
    lateinit var sessionManager: PrefsManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        requireActivity().window.statusBarColor = ContextCompat.getColor(requireActivity(), R.color.purple_500)
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        // Must come before setupList, since the first page request reads the token.
        sessionManager = PrefsManager(requireContext())
        setupList()
        requireView().findViewById<TextView>(R.id.tv_again).setOnClickListener(StoreClickListener(this,0))

        val layoutSupport = requireView().findViewById<LinearLayout>(R.id.ll_support)
        layoutSupport.setOnClickListener(StoreClickListener(this,1))
    }

    /**
     * Resets the list for a fresh load: the spinner starts, the error and empty messages hide, and
     * a new layout manager and adapter replace any earlier ones on the same RecyclerView.
     */
    fun setupList() {
        requireView().findViewById<LoadingView>(R.id.loadingView).start()
        requireView().findViewById<TextView>(R.id.tv_error).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_again).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_no_item).visibility = View.GONE
        layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_list).setHasFixedSize( false)
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager = layoutManager
        // The adapter receives a GatewayClickListener holding this fragment.
        itemAdapter = StoreAdapter(requireContext(), GatewayClickListener(this))
        requireView().findViewById<RecyclerView>(R.id.rv_list).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = itemAdapter
        // The pagination listener shares the layoutManager created above and holds this fragment.
        requireView().findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(StorePaginationListener(this, layoutManager))
        //Retrofit Service
        if (Dispatchers.retrofit == null) {
            // Create a retrofit for requesting data from api rest
            var retrofit = ApiBuilderFactory.createApiBuilder("https://api.example")
            val converterFactory = GsonConverterFactory.create()
            retrofit.addConverterFactory(converterFactory)
            Dispatchers.retrofit = retrofit.build()
        }

        // The !! relies on the block above having just built Dispatchers.retrofit when it was
        // missing.
        itemApi = Dispatchers.retrofit!!.create(TransactionsApi::class.java)
        // Runs only after itemApi is set, because requestItems calls it; the request carries
        // currentPage as it is now, 1 on the first load.
        loadFirstPage()
    }

    /**
     * Unlike requireView, returns null instead of throwing once the view is destroyed, so late
     * callbacks can test for it.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    private fun loadFirstPage() {
        val call = requestItems()
        call.enqueue(StorePageCallback(this))
    }
    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_store, container, false)
    }

    /**
     * The credit line comes from the cached MyApplication.userCredit when one is present. Otherwise
     * it is fetched again from the profile endpoint.
     */
    override fun onStart() {
        // Runs after onViewCreated, so requireView and sessionManager are ready here.
        super.onStart()
        // Convert the number using DecimalFormat
        val formatter: DecimalFormat = NumberFormat.getInstance(Locale.US) as DecimalFormat
        // Only the cached branch uses this formatter; the reply handler builds its own.
        formatter.applyPattern("#,###")
        if(MyApplication.userCredit == "" || MyApplication.userCredit == "null" || MyApplication.userCredit == null){
            MyApplication.logDebug(StoreFragment::class.java, "apiUrl: /public/api/user/profile")
            MyApplication.logDebug(StoreFragment::class.java,  "token: ***")
            // The credit line stays hidden until a reply or a failure makes it visible again.
            requireView().findViewById<TextView>(R.id.tv_credit).visibility = View.GONE
            if (Dispatchers.retrofit == null) {
                // Create a retrofit for requesting data from api rest
                var retrofit = ApiBuilderFactory.createApiBuilder("https://api.example")
                val converterFactory = GsonConverterFactory.create()
                retrofit.addConverterFactory(converterFactory)
                Dispatchers.retrofit = retrofit.build()
            }
            val apiService = Dispatchers.retrofit?.create(ApiService::class.java)
            val call = apiService!!.getProfile("/public/api/user/profile", sessionManager.userToken)
            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject?>?,
                    response: Response<JsonObject?>?
                ) {
                    // A reply that comes after the user left this screen finds no view, and is
                    // dropped.
                    view ?: return
                    // Both outcomes stop the credit spinner and show the line, falling back to the
                    // unknown text when there is no usable amount.
                    requireView().findViewById<LoadingView>(R.id.loadingViewCredit).stop()
                    requireView().findViewById<TextView>(R.id.tv_credit).visibility = View.VISIBLE
                    if (response?.isSuccessful == true) {
                        val responseBody = response.body()
                        if (responseBody != null) {
                            val data = responseBody["data"].asJsonObject
                            val creditAmount = data["credit_amount"].asString

                            val formatter: DecimalFormat =
                                NumberFormat.getInstance(Locale.US) as DecimalFormat
                            formatter.applyPattern("#,###")

                            // For a credit_amount of "250000" this reads your_credit, then
                            // 250,000, then toman.
                            requireView().findViewById<TextView>(R.id.tv_credit).text =
                                "${getString(R.string.your_credit)}: ${
                                    formatter.format(
                                        creditAmount.toDouble()
                                    )
                                } ${getString(R.string.toman)}"
                            // Caching the amount lets the next onStart take the else branch and
                            // skip this request.
                            MyApplication.userCredit = creditAmount
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_credit).text =
                                getString(R.string.unknown)
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_credit).text =
                            getString(R.string.unknown)

                    }
                }

                // A network failure shows the unknown text but leaves the cache empty, so the next
                // onStart tries again.
                override fun onFailure(call: Call<JsonObject?>, error: Throwable) {
                    view ?: return
                    requireView().findViewById<LoadingView>(R.id.loadingViewCredit).stop()
                    requireView().findViewById<TextView>(R.id.tv_credit).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_credit).text =
                        getString(R.string.unknown)
                }
            })
        }else{
            requireView().findViewById<LoadingView>(R.id.loadingViewCredit).stop()
            requireView().findViewById<TextView>(R.id.tv_credit).visibility = View.VISIBLE
            // Shows the cached amount directly, and no request is made.
            requireView().findViewById<TextView>(R.id.tv_credit).text = "${getString(R.string.your_credit)}: ${formatter.format(MyApplication.userCredit.toDouble())} ${getString(R.string.toman)}"
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

    }

    /**
     * Builds the call but does not send it; the caller enqueues it. It uses the current page and
     * the stored token.
     */
    fun requestItems(): Call<StoreResponse> {
        return itemApi.getItems(itemsPath, sessionManager.userToken, currentPage)
    }


    /**
     * Stops the list spinner and shows the error text with tv_again, whose listener was set in
     * onViewCreated; the no-items text is hidden so only one message shows.
     */
    fun showErrorState() {
        //remove loading view
        requireView().findViewById<LoadingView>(R.id.loadingView).stop()
        requireView().findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_again).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_no_item).visibility = View.GONE
    }



}
