/*
 * Shows payment transactions in a RecyclerView as transaction cards or, for the last entry while
 * loading is true, a progress row. Entries are appended with addItem or addItems, which notify one
 * insert at a time. Binding formats the price and shows the tracking token. It then picks the
 * status colour, label and timestamp from the status value before attaching an ActionClickListener
 * built from the adapter and the token.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.follownix.social.R
import models.TransactionItem
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class TransactionAdapter(@JvmField val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable; edits made directly on it need their own notify call.
     */
    val items: ArrayList<TransactionItem> = ArrayList()
    var loading: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.adapter_transaction, parent, false)
                TransactionHolder(view)
            }
            1 -> {
                val view = inflater.inflate(R.layout.adapter_progress, parent, false)
                TransactionProgressHolder(view)
            }
            else -> null!!
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            val transactionHolder = holder as TransactionHolder
            val model = items[position]
            val token = model.token
            val price = model.price!!.toDouble()
            val status = model.status
            val doneTime = model.doneTime
            val otherTime = model.otherTime
            val format = NumberFormat.getInstance(Locale.US) as DecimalFormat
            format.applyPattern("#,###")
            val display = format.format(price)
            transactionHolder.price.text =
                "${context.getString(R.string.price)}: $display ${context.getString(R.string.toman)}"
            transactionHolder.token.text = "${context.getString(R.string.tracking_code)}: $token"
            // Declared without values, so each branch of the status check must assign both before
            // they are read.
            val selectedTime: String
            val statusText: String
            // DONE takes doneTime and the success style. FAILED and every other status, including
            // null, take otherTime with the failed or pending style.
            if (status == "DONE") {
                // toString on a null time yields the text null, which then appears in the time
                // label.
                selectedTime = doneTime.toString()
                transactionHolder.status.setBackgroundResource(R.drawable.ic_back_pay_success)
                statusText = context.getString(R.string.success)
            } else if (status == "FAILED") {
                selectedTime = otherTime.toString()
                transactionHolder.status.setBackgroundResource(R.drawable.ic_back_pay_failed)
                statusText = context.getString(R.string.unsuccess)
            } else {
                selectedTime = otherTime.toString()
                transactionHolder.status.setBackgroundResource(R.drawable.ic_back_pay_pending)
                statusText = context.getString(R.string.pending)
            }
            val timeLabel = "${context.getString(R.string.time)}: "
            transactionHolder.status.text = statusText
            transactionHolder.time.text =
                timeLabel + selectedTime.replace("-", "/")
            // Recreated on each bind, so the listener always carries this row's token.
            transactionHolder.container.setOnClickListener(ActionClickListener(this, token))
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // The last row is the progress row while more items are loading
    override fun getItemViewType(position: Int): Int {
        // With 3 items and loading true, position 2 is the progress row and positions 0 and 1 are
        // cards.
        return if (position == items.size - 1 && loading) 1 else 0
    }

    fun addItem(item: TransactionItem) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    /**
     * The argument shadows the items field, and addItem appends each element to the field with its
     * own insert notification.
     */
    fun addItems(items: ArrayList<TransactionItem>) {
        for (item in items) {
            addItem(item)
        }
    }

    inner class TransactionHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val price: TextView = itemView.findViewById(R.id.tv_price)
        val token: TextView = itemView.findViewById(R.id.tv_token)
        val time: TextView = itemView.findViewById(R.id.tv_time)
        var status: TextView = itemView.findViewById(R.id.tv_status)
        var container: View = itemView.findViewById(R.id.container)
    }

    inner class TransactionProgressHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
