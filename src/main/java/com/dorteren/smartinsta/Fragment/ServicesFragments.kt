/*
 * Two tabs share one flow: show the loading state, ask ServiceList for the service items, and on
 * success reduce them to a distinct list. They then switch to the shown state and bind a
 * RecyclerView whose clicks open the next screen with that list's value as an extra. The Instagram
 * tab keeps the categories of items whose app is instagram and opens Services3Activity. The
 * services tab keeps every app name and opens Services2Activity. Both use the activity_list
 * layout, and both wire the retry label to ActionClickListener with the fragment.
 */
package com.dorteren.smartinsta.Fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.InstagramAdapter
import app.adapter.ServiceAdapter
import app.callbacks.ActionClickListener
import app.icons.PrefsManager
import app.model.LIST_ERROR
import app.model.LIST_LOADING
import app.model.LIST_SHOWN
import app.model.ServiceList
import app.model.showListState
import com.dorteren.smartinsta.Activity.Services2Activity
import com.dorteren.smartinsta.Activity.Services3Activity
import com.follownix.social.R

/** The home tab: the Instagram categories, each opening its services. */
class InstagramFragment : Fragment() {
    companion object {
        const val INSTAGRAM = "instagram"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_title).text = getString(R.string.instagram_services)
        view.findViewById<View>(R.id.tv_again).setOnClickListener(ActionClickListener(this))
        loadServices()
    }

    fun loadServices() {
        // requireView() throws if this runs before the view exists or after it is gone.
        showListState(requireView(), LIST_LOADING)
        // The failure callback shows the error state only while the view still exists.
        ServiceList.load(requireContext(), { items ->
            // A reply that comes after the user left the tab finds no view, and is dropped.
            val view = view ?: return@load
            // Items (instagram, Likes), (instagram, Likes), (instagram, null) and (telegram,
            // Views) give [Likes]: other apps and null categories drop out, and distinct keeps
            // first-seen order.
            val categories = ArrayList(items.filter { it.app == INSTAGRAM }.mapNotNull { it.category }.distinct())
            showListState(view, LIST_SHOWN)
            val list = view.findViewById<RecyclerView>(R.id.rv_list)
            list.layoutManager = LinearLayoutManager(view.context)
            // Clicks index the same categories list the adapter shows, so a position maps to its
            // row.
            list.adapter = InstagramAdapter(categories, object : InstagramAdapter.OnCategoryClickListener {
                override fun onItemClick(position: Int) {
                    startActivity(Intent(requireContext(), Services3Activity::class.java)
                        .putExtra("app", INSTAGRAM).putExtra("category", categories[position]))
                }
            })
        }, { view?.let { showListState(it, LIST_ERROR) } })
    }
}

/** The services tab: every app that has services, three to a row. */
class ServicesFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_title).text = getString(R.string.services)
        view.findViewById<View>(R.id.tv_again).setOnClickListener(ActionClickListener(this))
        loadCategories()
    }

    fun loadCategories() {
        showListState(requireView(), LIST_LOADING)
        ServiceList.load(requireContext(), { items ->
            val view = view ?: return@load
            // Apps instagram, telegram, instagram give [instagram, telegram]; items without an app
            // are skipped.
            val apps = ArrayList(items.mapNotNull { it.app }.distinct())
            showListState(view, LIST_SHOWN)
            val list = view.findViewById<RecyclerView>(R.id.rv_list)
            list.layoutManager = GridLayoutManager(view.context, 3)
            // Each load builds a fresh PrefsManager for the adapter.
            list.adapter = ServiceAdapter(view.context, apps, PrefsManager(view.context), object : ServiceAdapter.OnServiceClickListener {
                override fun onItemClick(pos: Int) {
                    startActivity(Intent(requireContext(), Services2Activity::class.java).putExtra("app", apps[pos]))
                }
            })
        }, { view?.let { showListState(it, LIST_ERROR) } })
    }
}
