/*
 * Lists store packages in a RecyclerView, showing credit, price and an optional discount badge for
 * each, plus a progress row at the end while a page loads. showLoading appends an empty StoreItem
 * and raises the loading flag, so getItemViewType draws that last entry with the progress layout.
 * hideLoading lowers the flag and removes that entry. Rows pass their bind-time position to
 * IndexedClickListener, and getItem reads an entry back by index.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.follownix.social.R
import models.StoreItem
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class StoreAdapter(
    val context: Context,
    @JvmField val listener: StoreItemListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable; only addItem and hideLoading send change notifications for it.
     */
    val items: ArrayList<StoreItem> = ArrayList()
    /**
     * Marks that the last entry in items is the showLoading placeholder rather than a real
     * package.
     */
    var loading: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.adapter_store, parent, false)
                StoreHolder(view)
            }
            1 -> {
                val view = inflater.inflate(R.layout.adapter_progress, parent, false)
                StoreProgressHolder(view)
            }
            else -> null!!
        }
    }

    /**
     * The placeholder never reaches the binding branch because its type is 1, so its fields are
     * not read by the !! conversions.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            val storeHolder = holder as StoreHolder
            val model = items[position]
            // credit and price must be non-null. They are formatted with comma grouping, so 250000
            // shows as 250,000.
            val credit = model.credit!!.toInt()
            val price = model.price!!.toInt()
            val off = model.off
            val format = NumberFormat.getInstance(Locale.US) as DecimalFormat
            format.applyPattern("#,###")
            val creditStr = format.format(credit.toDouble())
            val priceStr = format.format(price.toDouble())
            storeHolder.credit.text = "$creditStr ${context.getString(R.string.toman_credit)}"
            storeHolder.price.text = "$priceStr ${context.getString(R.string.toman)}"
            // An off value of 0 hides the badge; any other value, say 15, shows 15 followed by the
            // percent-off text. Both branches set visibility because recycled holders keep their
            // last state.
            if (off == 0) {
                storeHolder.offBadge.visibility = View.GONE
            } else {
                storeHolder.offBadge.visibility = View.VISIBLE
                storeHolder.offBadge.text = "$off ${context.getString(R.string.percent_off)}"
            }
            // The position is captured when the row is bound, not looked up at click time.
            storeHolder.container.setOnClickListener(IndexedClickListener(this, position))
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // The last row is the progress row while more items are loading
    override fun getItemViewType(position: Int): Int {
        return if (position == items.size - 1 && loading) 1 else 0
    }

    fun addItem(item: StoreItem) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    fun addItems(items: ArrayList<StoreItem>) {
        for (item in items) {
            addItem(item)
        }
    }

    /**
     * loading is set before the placeholder is added, so the inserted last row is already typed as
     * progress.
     */
    fun showLoading() {
        loading = true
        addItem(StoreItem())
    }

    fun getItem(position: Int): StoreItem {
        return items[position]
    }

    // Removes the placeholder row added by showLoading, when there is one: after a failed page
    // there is none.
    fun hideLoading() {
        if (!loading) return
        // Cleared before removal so that the entry which becomes last afterwards is typed as a
        // normal row again.
        loading = false
        // The last item is the placeholder from showLoading.
        val position = items.size - 1
        getItem(position)
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Callback shape taking a row index; the adapter keeps one in its listener field.
     */
    interface StoreItemListener {
        fun onItemClick(position: Int)
    }

    inner class StoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val credit: TextView = itemView.findViewById(R.id.tv_name)
        val price: TextView = itemView.findViewById(R.id.tv_price)
        val offBadge: TextView = itemView.findViewById(R.id.tv_off)
        var container: View = itemView.findViewById(R.id.container)
    }

    inner class StoreProgressHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
