/*
 * Builds the paged account lists (orders, transactions, referrals) on two shared bases.
 * ListScreenActivity sets the layout, title and retry button. PagedListActivity keeps the page
 * counter and the loading and last-page flags that its scroll listener reads. It loads page 1
 * through firstPageCallback and showFirstPage, then asks for each later page through loadNext.
 * Later pages come either through callbacks that read lastPage or, for transactions, through an
 * inline callback that swaps the loading row for the new items and uses nextPageFailed to retry.
 */
package com.dorteren.smartinsta.Activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import adapters.OrderAdapter
import adapters.ReferralAdapter
import adapters.TransactionAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.TransactionsApi
import app.callbacks.ActionClickListener
import app.callbacks.ApiBuilderFactory
import app.callbacks.OrdersLoadCallback
import app.callbacks.ReferralLoadCallback
import app.callbacks.ReferralMoreCallback
import app.icons.PaginationScrollListener
import app.icons.PrefsManager
import app.model.LIST_EMPTY
import app.model.LIST_ERROR
import app.model.LIST_LOADING
import app.model.LIST_SHOWN
import app.model.showListState
import com.dorteren.smartinsta.Model.Meta
import com.follownix.social.R
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import models.OrderItem
import models.OrdersResponse
import models.TransactionItem
import models.TransactionsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** A screen with a title and a list, with its loader, error and retry views (as activity_list). */
abstract class ListScreenActivity : AppCompatActivity() {
    /**
     * The activity's content frame, so lookups reach any view of whichever layout showPage set.
     */
    val root: View get() = findViewById(android.R.id.content)

    /**
     * Wraps the context with ViewPump so that inflated views pass through its interceptors.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    /**
     * Must run before any view lookup, since it sets the layout; the action bar must exist,
     * because supportActionBar!! throws otherwise.
     */
    fun showPage(layout: Int, title: CharSequence?, retry: View.OnClickListener) {
        setContentView(layout)
        supportActionBar!!.hide()
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<View>(R.id.tv_again).setOnClickListener(retry)
    }
}

/**
 * A screen that lists one of the user's paged lists. setupList shows the loader, attaches a fresh
 * adapter and a scroll listener that asks for the next page until the last, then loads page 1.
 */
abstract class PagedListActivity : ListScreenActivity() {
    @JvmField
    var page = 1
    @JvmField
    var isLoading = false
    @JvmField
    var isLastPage = false
    /** The last page, from the first page's meta; the later-page callbacks read it. */
    @JvmField
    var lastPage = 0
    @JvmField
    var prefs: PrefsManager? = null
    /**
     * Each read creates a new service proxy from the shared Retrofit.
     */
    val api: TransactionsApi get() = ApiBuilderFactory.shared().create(TransactionsApi::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefs = PrefsManager(applicationContext)
    }

    /**
     * Resetting the page and flags first lets a second call start again from page 1, and clearing
     * old scroll listeners keeps only this one attached.
     */
    fun setupList(adapter: RecyclerView.Adapter<*>, loadFirst: () -> Unit, loadNext: () -> Unit) {
        page = 1
        isLoading = false
        isLastPage = false
        showListState(root, LIST_LOADING)
        val layoutManager = LinearLayoutManager(this)
        val list = findViewById<RecyclerView>(R.id.rv_list)
        list.layoutManager = layoutManager
        list.adapter = adapter
        list.clearOnScrollListeners()
        list.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
            override fun isLastPage() = this@PagedListActivity.isLastPage
            override fun isLoading() = this@PagedListActivity.isLoading
            override fun loadMoreItems() {}
            // Sets isLoading before the call so that further scrolls ask for nothing until the
            // page's callback clears it; the page is raised before loadNext reads it.
            override fun onLastPageReached() {
                this@PagedListActivity.isLoading = true
                page++
                loadNext()
            }
        })
        loadFirst()
    }

    /**
     * Shows a first page: the empty text, or its items followed by a loading row while later pages
     * remain. Keeps the last page from meta in lastPage.
     */
    fun <T> showFirstPage(items: ArrayList<T>?, meta: Meta?, addItems: (ArrayList<T>) -> Unit, addLoadingRow: () -> Unit) {
        // A null list means the first page failed, so the error view shows and no items are added.
        if (items == null) {
            lastPage = 0
            showListState(root, LIST_ERROR)
            return
        }
        showListState(root, if (items.isEmpty()) LIST_EMPTY else LIST_SHOWN)
        // Without meta the list counts as one page. With page 1 and lastPage 3, a loading row
        // follows the items; with lastPage 1, or with no items, isLastPage is set and scrolling
        // asks for nothing more.
        lastPage = meta?.lastPage ?: 1
        addItems(items)
        if (items.isNotEmpty() && page != lastPage) addLoadingRow() else isLastPage = true
    }

    /**
     * A later page that failed or came empty: the loading flag is cleared, with the page counter
     * moved back, so the next scroll to the end asks for that page again. The loading row stays
     * until that page comes.
     */
    fun nextPageFailed() {
        isLoading = false
        // Example: a failed request for page 3 sets page back to 2, and the next end-of-list
        // scroll raises it to 3 again.
        page--
    }

    /**
     * Turns an unsuccessful answer into null so that show takes the error path; a network failure
     * shows the error view straight away, without touching lastPage.
     */
    fun <T> firstPageCallback(show: (T?) -> Unit) = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) = show(if (response.isSuccessful) response.body() else null)
        override fun onFailure(call: Call<T>, t: Throwable) = showListState(root, LIST_ERROR)
    }
}

/** The user's orders, page by page. A row opens its details or copies its tracking code. */
class OrdersActivity : PagedListActivity() {
    @JvmField
    var adapter: OrderAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPage(R.layout.activity_list, getString(R.string.orders), ActionClickListener(this))
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        val orders = OrderAdapter(this)
        adapter = orders
        // The loading row is a blank OrderItem marked by the adapter's isLoading flag; later pages
        // go to OrdersLoadCallback with the current page.
        setupList(orders, {
            api.getOrders("/public/api/orders", prefs!!.userToken, 1).enqueue(firstPageCallback<OrdersResponse> { body ->
                showFirstPage(body?.items, body?.meta, orders::addItems) {
                    orders.isLoading = true
                    orders.addItem(OrderItem())
                }
            })
        }, { api.getOrders("/public/api/orders", prefs!!.userToken, page).enqueue(OrdersLoadCallback(this)) })
    }
}

/** The user's credit transactions, page by page. A row copies its tracking code. */
class TransactionsActivity : PagedListActivity() {
    @JvmField
    var adapter: TransactionAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPage(R.layout.activity_list, getString(R.string.transactions), ActionClickListener(this))
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        val transactions = TransactionAdapter(this)
        adapter = transactions
        // Shared by the first page and every later one, so both add the blank row the same way.
        val addLoadingRow = {
            transactions.loading = true
            transactions.addItem(TransactionItem())
        }
        setupList(transactions, {
            api.getTransactions("/public/api/transactions", prefs!!.userToken, 1).enqueue(firstPageCallback<TransactionsResponse> { body ->
                showFirstPage(body?.items, body?.meta, transactions::addItems, addLoadingRow)
            })
        }, {
            // A later page takes the place of the loading row.
            api.getTransactions("/public/api/transactions", prefs!!.userToken, page).enqueue(object : Callback<TransactionsResponse> {
                override fun onResponse(call: Call<TransactionsResponse>, response: Response<TransactionsResponse>) {
                    val items = response.body()?.items
                    // An empty page counts as a failure here, just like a refused one.
                    if (!response.isSuccessful || items.isNullOrEmpty()) return nextPageFailed()
                    transactions.loading = false
                    // Removes the loading row, which is the last item. After removal the size
                    // equals the row's old index: 11 rows with the loading row at index 10 leave
                    // size 10, which is what notifyItemRemoved gets.
                    transactions.items.removeAt(transactions.items.size - 1)
                    transactions.notifyItemRemoved(transactions.items.size)
                    isLoading = false
                    transactions.addItems(items)
                    // Reaching lastPage ends paging; otherwise a new loading row goes at the end.
                    if (page != lastPage) addLoadingRow() else isLastPage = true
                }

                override fun onFailure(call: Call<TransactionsResponse>, t: Throwable) {
                    t.printStackTrace()
                    nextPageFailed()
                }
            })
        })
    }
}

/**
 * The users this user invited, with their count, and the share button for the referral code in
 * the "referral_code" extra.
 */
class ReferralActivity : PagedListActivity() {
    @JvmField
    var adapter: ReferralAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPage(R.layout.activity_referral, getString(R.string.invite_friends), ActionClickListener(this))
        findViewById<View>(R.id.tv_share)
            .setOnClickListener(adapters.ActionClickListener(this, intent.getStringExtra("referral_code") ?: "-"))
        setupList()
    }

    /**
     * A public lookup by id for code outside the activity.
     */
    fun findCachedView(id: Int): View? = findViewById(id)

    fun setupList() {
        val referrals = ReferralAdapter(this)
        adapter = referrals
        setupList(referrals, {
            // Unlike the other lists, page 1 goes to ReferralLoadCallback rather than through
            // firstPageCallback and showFirstPage.
            api.getReferrals("/public/api/referrals", prefs!!.userToken, 1).enqueue(ReferralLoadCallback(this))
        }, { api.getReferrals("/public/api/referrals", prefs!!.userToken, page).enqueue(ReferralMoreCallback(this)) })
    }

    /**
     * Stops the loader and shows the error text with its retry link.
     */
    fun showError() = showListState(root, LIST_ERROR)
}
