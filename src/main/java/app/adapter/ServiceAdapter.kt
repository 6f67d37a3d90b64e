/*
 * Shows a grid of app names as square cells, each with an icon from ServiceIcons.getAppIcon. On
 * every bind, the cell size is recomputed from the default display's width so that three cells fit
 * across a row. Clicks go through an IndexedClickListener built from the adapter and the bound
 * position.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import adapters.IndexedClickListener
import androidx.recyclerview.widget.RecyclerView
import app.icons.PrefsManager
import app.icons.ServiceIcons
import com.follownix.social.R

/**
 * Items are plain name strings, each used both as the label and as the icon lookup key.
 */
class ServiceAdapter
    (private val context: Context, private val items: ArrayList<String>, prefs: PrefsManager, @JvmField val listener: OnServiceClickListener) : RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder>() {
    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        val name = items[position]
        val res = ServiceIcons.getAppIcon(name)

        // The margin is in raw pixels, not dp, so the gap does not scale with screen density.
        var margin = 5
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = wm.defaultDisplay
        var realWidth: Int
        realWidth = d.width

        // three square cells per row
        val col_num = 3
        // With a 1080 px wide display, each third is 360 and the cell becomes 360 - 15 = 345 px
        // wide.
        realWidth = realWidth / col_num
        val params = holder.container.layoutParams
        params.width = realWidth - 3 * margin
        // Height copies the width so that every cell is square.
        params.height = params.width
        holder.container.layoutParams = params
        holder.nameView.text = name
        holder.iconView.setImageResource(res)
        holder.container.setOnClickListener(IndexedClickListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_service, parent, false)
        return ServiceViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ServiceViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val nameView: TextView
        val iconView: ImageView
        val container: View

        init {
            nameView = itemView!!.findViewById(R.id.tv_name)
            iconView = itemView.findViewById(R.id.iv_icon)
            val linearLayout = itemView.findViewById<LinearLayout>(R.id.llBack)
            container = itemView.findViewById(R.id.container)
        }
    }

    // Receives the position of a clicked cell.
    interface OnServiceClickListener {
        fun onItemClick(pos: Int)
    }
}
