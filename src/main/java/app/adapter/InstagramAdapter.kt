/*
 * Shows one row per category name, with an icon that ServiceIcons chooses from that same name. A
 * tap on a row's container goes to an IndexedClickListener built with this adapter and the row's
 * position.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapters.IndexedClickListener
import androidx.recyclerview.widget.RecyclerView
import app.icons.ServiceIcons
import com.follownix.social.R

/** Lists category names, each with the icon of its kind of service. */
class InstagramAdapter(private val items: ArrayList<String>, @JvmField val listener: OnCategoryClickListener) :
    RecyclerView.Adapter<InstagramAdapter.CategoryViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_service, parent, false))

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.nameView.text = items[position]
        holder.iconView.setImageResource(ServiceIcons.getServiceIcon(items[position]))
        // The position is fixed when the row is bound, so a row's listener names the index the row
        // had at that time.
        holder.container.setOnClickListener(IndexedClickListener(this, position))
    }

    override fun getItemCount() = items.size

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        val container: View = itemView.findViewById(R.id.container)
    }

    /**
     * Receives only the index of the tapped category; the caller looks the name up in its own
     * list.
     */
    interface OnCategoryClickListener {
        fun onItemClick(position: Int)
    }
}
