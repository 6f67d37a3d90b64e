/*
 * Loads the service list and sets how a list screen shows its state. load answers from the cache
 * while the cache is younger than MAX_AGE; otherwise it fetches the list with the stored token and
 * saves the list and the time before reporting. showListState switches a screen between its
 * loader, error and empty views by one of the LIST_ constants.
 */
package app.model

import android.content.Context
import android.view.View
import api.TransactionsApi
import app.callbacks.ApiBuilderFactory
import app.icons.PrefsManager
import com.follownix.social.R
import com.github.loadingview.LoadingView
import models.ServicesResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The server's service list, cached through PrefsManager for MAX_AGE milliseconds. */
object ServiceList {
    /**
     * One hour: 60 × 60 × 1000 = 3,600,000 ms.
     */
    const val MAX_AGE = 60 * 60 * 1000L

    fun load(context: Context, onLoaded: (ArrayList<ServiceItem>) -> Unit, onError: () -> Unit) {
        val prefs = PrefsManager(context)
        // A list saved 59 minutes ago is still used; at 60 minutes or more it is fetched again.
        if (System.currentTimeMillis() - prefs.listLoadedTime < MAX_AGE) {
            onLoaded(prefs.serviceList)
            return
        }
        ApiBuilderFactory.shared().create(TransactionsApi::class.java).getServices("/public/api/services", prefs.userToken)
            .enqueue(object : Callback<ServicesResponse> {
                override fun onResponse(call: Call<ServicesResponse>, response: Response<ServicesResponse>) {
                    val items = response.body()?.items
                    // A refused answer, or one without items, reports onError and leaves the cache
                    // as it was.
                    if (!response.isSuccessful || items == null) return onError()
                    prefs.saveServiceList(items)
                    prefs.setListLoadedTime(System.currentTimeMillis())
                    onLoaded(items)
                }

                override fun onFailure(call: Call<ServicesResponse>, t: Throwable) = onError()
            })
    }
}

const val LIST_LOADING = 0
const val LIST_SHOWN = 1
const val LIST_ERROR = 2
const val LIST_EMPTY = 3

/** Shows one state of a list screen: its loader, its error with the retry, or its empty text. */
fun showListState(root: View, state: Int) {
    val loading = root.findViewById<LoadingView>(R.id.loadingView)
    if (state == LIST_LOADING) loading.start() else loading.stop()
    val error = if (state == LIST_ERROR) View.VISIBLE else View.GONE
    root.findViewById<View>(R.id.tv_error).visibility = error
    root.findViewById<View>(R.id.tv_again).visibility = error
    // LIST_SHOWN hides all three views and stops the loader, leaving the list itself to the
    // caller.
    root.findViewById<View>(R.id.tv_no_item).visibility = if (state == LIST_EMPTY) View.VISIBLE else View.GONE
}
