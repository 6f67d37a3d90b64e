/*
 * On start, fetches the settings object, stores gift_amount and share_link in preferences, puts
 * price_percent on MyApplication and link_url on the activity, and then either moves on or shows
 * an update dialog that cannot be dismissed. Control runs onCreate, loadSettings, the Retrofit
 * callback, then applySettings or showError. The retry label that showError reveals is wired to
 * SplashClickListener with action 0.
 */
package com.dorteren.smartinsta.Activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import adapters.ActionClickListener
import androidx.appcompat.app.AppCompatActivity
import api.TransactionsApi
import app.callbacks.ApiBuilderFactory
import app.callbacks.SplashClickListener
import app.icons.PrefsManager
import com.dorteren.smartinsta.MyApplication
import com.follownix.social.R
import com.github.loadingview.LoadingView
import com.google.gson.JsonObject
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads the shop's settings, offers an update when they ask for one, then opens MainActivity for a
 * logged-in user or LoginActivity for anyone else.
 */
class SplashActivity : AppCompatActivity() {
    @JvmField
    var linkUrl = ""
    /**
     * Holds this app's own package name from onCreate on; empty before that.
     */
    @JvmField
    var marketPackageName = ""
    /**
     * Created in onCreate before loadSettings runs; because it is lateinit, touching it earlier
     * throws.
     */
    lateinit var prefs: PrefsManager

    /**
     * A market name missing from this map makes applySettings fall back to action 6.
     */
    companion object {
        // The SplashClickListener action of each store that the settings can name.
        val MARKET_ACTIONS = mapOf("google" to 2, "bazaar" to 3, "myket" to 4, "galaxy" to 5)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The !! throws if the theme gives this activity no action bar.
        supportActionBar!!.hide()
        prefs = PrefsManager(applicationContext)
        marketPackageName = packageName
        findViewById<TextView>(R.id.tv_again).setOnClickListener(SplashClickListener(this, 0))
        loadSettings()
    }

    fun loadSettings() {
        findViewById<LoadingView>(R.id.loadingView).start()
        // Error and retry are hidden each time, so a retry starts again from the plain loading
        // state.
        findViewById<View>(R.id.tv_error).visibility = View.GONE
        findViewById<View>(R.id.tv_again).visibility = View.GONE
        ApiBuilderFactory.shared().create(TransactionsApi::class.java).getSettings("/public/api/settings")
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    val data = response.body()?.get("data")
                    // A failed status, a missing body, a missing data key or a data value that is
                    // not an object each end in showError, for example {"data": []}.
                    if (!response.isSuccessful || data == null || !data.isJsonObject) return showError()
                    applySettings(data.asJsonObject)
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) = showError()
            })
    }

    fun applySettings(data: JsonObject) {
        findViewById<LoadingView>(R.id.loadingView).stop()
        // commit() writes synchronously, so both values are stored before any next screen opens.
        prefs.editor.putInt("gift_amount", data.get("gift_amount").asInt)
            .putString("share_link", data.get("share_link").asString).commit()
        MyApplication.pricePercent = data.get("price_percent").asInt
        linkUrl = data.get("link_url").asString
        if (!data.get("update").asBoolean) return openNextScreen()
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_update)
        // Back and outside taps cannot close the dialog; only its three buttons act.
        dialog.setCancelable(false)
        dialog.findViewById<View>(R.id.tv_link).setOnClickListener(SplashClickListener(this, 1))
        // For market "bazaar" the button gets action 3; an unlisted name such as "other" gets 6.
        dialog.findViewById<View>(R.id.tv_market)
            .setOnClickListener(SplashClickListener(this, MARKET_ACTIONS[data.get("market").asString] ?: 6))
        dialog.findViewById<View>(R.id.tv_later).setOnClickListener(ActionClickListener(dialog, this))
        dialog.show()
    }

    fun showError() {
        findViewById<LoadingView>(R.id.loadingView).stop()
        findViewById<View>(R.id.tv_error).visibility = View.VISIBLE
        findViewById<View>(R.id.tv_again).visibility = View.VISIBLE
    }

    fun openNextScreen() {
        val next = if (prefs.isLoggedIn) MainActivity::class.java else LoginActivity::class.java
        startActivity(Intent(this, next))
        // finish() drops the splash, so back from the next screen leaves the app instead of
        // returning here.
        finish()
    }
}
