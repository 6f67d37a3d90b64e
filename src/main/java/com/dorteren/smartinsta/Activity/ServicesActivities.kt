/*
 * Walks from an app's categories to that category's priced services and then to OrderActivity.
 * Both screens get the list from ServiceList, either cached or freshly fetched. Each filters the
 * list by the extras it was started with and shows the error view with its retry when loading
 * fails.
 */
package com.dorteren.smartinsta.Activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.InstagramAdapter
import app.adapter.PriceAdapter
import app.callbacks.ActionClickListener
import app.icons.PrefsManager
import app.model.LIST_ERROR
import app.model.LIST_LOADING
import app.model.LIST_SHOWN
import app.model.ServiceList
import app.model.showListState
import com.follownix.social.R

/** The categories of the app in the "app" extra. */
class Services2Activity : ListScreenActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPage(R.layout.activity_list, intent.getStringExtra("app"), ActionClickListener(this))
        loadServices()
    }

    fun loadServices() {
        val app = intent.getStringExtra("app")
        // The loader shows until ServiceList answers, from the cache or the network.
        showListState(root, LIST_LOADING)
        ServiceList.load(this, { items ->
            val categories = ArrayList(items.filter { it.app == app }.mapNotNull { it.category }.distinct())
            showListState(root, LIST_SHOWN)
            val list = findViewById<RecyclerView>(R.id.rv_list)
            list.layoutManager = LinearLayoutManager(this)
            list.adapter = InstagramAdapter(categories, object : InstagramAdapter.OnCategoryClickListener {
                override fun onItemClick(position: Int) {
                    // Passes the app on, so the next screen filters by both app and category.
                    startActivity(Intent(this@Services2Activity, Services3Activity::class.java)
                        .putExtra("app", app).putExtra("category", categories[position]))
                }
            })
        }, { showListState(root, LIST_ERROR) })
    }
}

/** The services of one category ("app" and "category" extras) with their prices; each opens an order. */
class Services3Activity : ListScreenActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPage(R.layout.activity_list, intent.getStringExtra("category"), ActionClickListener(this))
        loadServices()
    }

    fun loadServices() {
        showListState(root, LIST_LOADING)
        ServiceList.load(this, { all ->
            val items = ArrayList(all.filter { it.app == intent.getStringExtra("app") && it.category == intent.getStringExtra("category") })
            showListState(root, LIST_SHOWN)
            val list = findViewById<RecyclerView>(R.id.rv_list)
            list.layoutManager = LinearLayoutManager(this)
            list.adapter = PriceAdapter(this, items, getColor(R.color.color9), PrefsManager(this), object : PriceAdapter.OnPriceClickListener {
                override fun onItemClick(position: Int) {
                    val item = items[position]
                    // Hands the service to OrderActivity as extras: serviceName carries the app,
                    // service carries the id, and rate, min and max carry the strings as the list
                    // gave them.
                    startActivity(Intent(this@Services3Activity, OrderActivity::class.java)
                        .putExtra("serviceName", item.app).putExtra("service", item.id).putExtra("name", item.name)
                        .putExtra("desc", item.description).putExtra("category", item.category)
                        .putExtra("min", item.min).putExtra("max", item.max).putExtra("rate", item.rate))
                }
            })
        }, { showListState(root, LIST_ERROR) })
    }
}
