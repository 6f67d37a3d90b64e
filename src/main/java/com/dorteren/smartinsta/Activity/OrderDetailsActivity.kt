/*
 * Shows the extras that an order row passed in, one labelled line per field.
 */
package com.dorteren.smartinsta.Activity

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.follownix.social.R
import io.github.inflationx.viewpump.ViewPumpContextWrapper

/** Shows one order as it was handed over: name, service, link, count, tracking code, product id. */
class OrderDetailsActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)
        supportActionBar!!.hide()
        val rows = listOf(
            R.id.tv_name to R.string.order_name, R.id.tv_service to R.string.service, R.id.tv_link to R.string.link,
            R.id.tv_count to R.string.count, R.id.tv_token to R.string.tracking_code, R.id.tv_product to R.string.product_id)
        // Must keep the order of rows, since entry i here fills row i.
        val extras = listOf("name", "service", "link", "count", "tracking_code", "product_id")
        for ((i, row) in rows.withIndex()) {
            // Each line reads as the label, a colon and the value, e.g. label "Link" and value
            // "abc" give "Link: abc"; an absent extra prints as null.
            findViewById<TextView>(row.first).text = "${getString(row.second)}: ${intent.getStringExtra(extras[i])}"
        }
    }
}
