/*
 * Shows referral entries in a RecyclerView as either a referral row or a progress row. Entries are
 * appended through addItem or addItems, and the isLoading flag turns the last position into the
 * progress type. onBindViewHolder fills only referral rows, with the number and a date whose
 * hyphens become slashes.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.follownix.social.R
import models.ReferralItem

class ReferralAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    val items: ArrayList<ReferralItem> = ArrayList()
    @JvmField
    var isLoading: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.adapter_referral, parent, false)
                ReferralHolder(view)
            }
            1 -> {
                val view = inflater.inflate(R.layout.adapter_progress, parent, false)
                ReferralProgressHolder(view)
            }
            else -> null!!
        }
    }

    /**
     * date must be non-null, or the !! throws while binding. Hyphens in it are turned into
     * slashes, so a-b becomes a/b, before the time label is prepended.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            val referralHolder = holder as ReferralHolder
            val model = items[position]
            val number = model.number
            val date = model.date
            referralHolder.number.text = number
            referralHolder.date.text =
                context.getString(R.string.time) + ": " +
                    date!!.replace("-", "/")
            // The same listener object from NoOpClickListener.instance is set on every row instead
            // of a new one per bind.
            referralHolder.container.setOnClickListener(NoOpClickListener.instance)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // The last row is the progress row while more items are loading
    override fun getItemViewType(position: Int): Int {
        // While isLoading is false every position is type 0, so no progress row appears.
        return if (position == items.size - 1 && isLoading) 1 else 0
    }

    fun addItem(item: ReferralItem) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    /**
     * The parameter shadows the items field; each element is appended and announced separately
     * through addItem.
     */
    fun addItems(items: ArrayList<ReferralItem>) {
        for (item in items) {
            addItem(item)
        }
    }

    inner class ReferralHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val number: TextView = itemView.findViewById(R.id.tv_number)
        val date: TextView = itemView.findViewById(R.id.tv_date)
        var container: View = itemView.findViewById(R.id.container)
    }

    inner class ReferralProgressHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
