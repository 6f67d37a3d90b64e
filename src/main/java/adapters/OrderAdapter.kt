/*
 * Shows a paged list of orders in a RecyclerView using one of two row layouts: a full order card
 * or a progress row. Callers append OrderItem objects through addItem or addItems, which add to
 * the public items list and notify the view one insert at a time. For each position,
 * getItemViewType decides which holder onCreateViewHolder builds, and onBindViewHolder fills only
 * order cards. While isLoading is true, the last list entry is drawn as the progress row and its
 * data is never bound.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.icons.ServiceIcons
import com.follownix.social.R
import models.OrderItem
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class OrderAdapter(@JvmField val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public mutable backing list. Adding through addItem keeps the RecyclerView notified, while
     * direct edits need the caller to send the matching notify call.
     */
    @JvmField
    val items: ArrayList<OrderItem> = ArrayList()
    /**
     * Read on every getItemViewType call but does not notify the RecyclerView by itself, so the
     * displayed last row only changes when that position is rebound.
     */
    @JvmField
    var isLoading: Boolean = false

    /**
     * Type 0 inflates the order card and type 1 the shared progress layout. Inflating with
     * attachToRoot false lets RecyclerView attach the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.adapter_order, parent, false)
                OrderHolder(view)
            }
            1 -> {
                val view = inflater.inflate(R.layout.adapter_progress, parent, false)
                OrderProgressHolder(view)
            }
            else -> null!!
        }
    }

    /**
     * Progress rows are left as inflated, and order rows are filled from items[position]. price,
     * service and time must be non-null, or the !! checks throw during binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            val orderHolder = holder as OrderHolder
            val model = items[position]
            val name = model.name
            val token = model.token
            val service = model.service
            val price = model.price!!.toDouble()
            val productId = model.productId
            val status = model.status
            val count = model.count
            val link = model.link
            val time = model.time
            val icon = ServiceIcons.getAppIcon(service!!)
            // Locale.US fixes the grouping separator to a comma, and the pattern has no fraction
            // digits, so 1234567.0 shows as 1,234,567 and 1234.6 rounds to 1,235.
            val format = NumberFormat.getInstance(Locale.US) as DecimalFormat
            format.applyPattern("#,###")
            val display = format.format(price)
            orderHolder.name.text = name
            orderHolder.price.text = "${context.getString(R.string.price)}: $display ${context.getString(R.string.toman)}"
            orderHolder.token.text = "${context.getString(R.string.tracking_code)}: $token"
            orderHolder.count.text = "${context.getString(R.string.count)}: $count"
            orderHolder.icon.setImageResource(icon)
            // Visibility of details is set in both branches because holders are recycled;
            // otherwise a card bound as DONE would leave details visible for a later failed or
            // pending order. Any status other than DONE or FAILED, including null, shows as
            // pending.
            if (status == "DONE") {
                orderHolder.status.setBackgroundResource(R.drawable.ic_back_pay_success)
                orderHolder.status.text = context.getString(R.string.success)
                orderHolder.details.visibility = View.VISIBLE
            } else {
                if (status == "FAILED") {
                    orderHolder.status.setBackgroundResource(R.drawable.ic_back_pay_failed)
                    orderHolder.status.text = context.getString(R.string.unsuccess)
                } else {
                    orderHolder.status.setBackgroundResource(R.drawable.ic_back_pay_pending)
                    orderHolder.status.text = context.getString(R.string.pending)
                }
                orderHolder.details.visibility = View.GONE
            }
            val timeLabel = "${context.getString(R.string.time)}: "
            // Every hyphen in the time string becomes a slash, so a-b-c is shown as a/b/c.
            orderHolder.time.text = timeLabel + time!!.replace("-", "/")
            // A new listener carrying this row's values is made on each bind, so a recycled card
            // never keeps the previous order's click data.
            orderHolder.container.setOnClickListener(
                TrackingCodeClickListener(
                    productId,
                    this,
                    token,
                    name,
                    link,
                    service,
                    count
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // The last row is the progress row while more items are loading
    override fun getItemViewType(position: Int): Int {
        // With 10 items and isLoading true, only position 9 gets type 1.
        return if (position == items.size - 1 && isLoading) 1 else 0
    }

    fun addItem(item: OrderItem) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    /**
     * The parameter shadows the items field: the loop reads the argument while addItem appends to
     * the field, sending one insert notification per element.
     */
    fun addItems(items: ArrayList<OrderItem>) {
        for (item in items) {
            addItem(item)
        }
    }

    inner class OrderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_name)
        val price: TextView = itemView.findViewById(R.id.tv_price)
        val token: TextView = itemView.findViewById(R.id.tv_token)
        val time: TextView = itemView.findViewById(R.id.tv_time)
        var status: TextView = itemView.findViewById(R.id.tv_status)
        var count: TextView = itemView.findViewById(R.id.tv_count)
        var details: TextView = itemView.findViewById(R.id.tv_details)
        var icon: ImageView = itemView.findViewById(R.id.iv_service)
        var container: View = itemView.findViewById(R.id.container)
    }

    inner class OrderProgressHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
