/*
 * Shows a list of service price entries as rows, each with a name, an icon and a price line
 * computed from the item's rate. When a row is bound, the rate string loses its decimal part and
 * is raised by MyApplication.pricePercent. It is then grouped with commas and joined to two string
 * resources, and only the price and currency part is colored. Each row's container gets an
 * IndexedClickListener built from this adapter and the bound position.
 */
package app.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import adapters.IndexedClickListener
import androidx.recyclerview.widget.RecyclerView
import app.icons.PrefsManager
import app.icons.ServiceIcons
import app.model.ServiceItem
import com.dorteren.smartinsta.MyApplication
import com.follownix.social.R
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * Takes a mutable list of ServiceItem; name and rate must be non-null for every bound item, or
 * binding throws.
 */
class PriceAdapter(private val context: Context, private val items: ArrayList<ServiceItem>, @ColorInt col: Int, prefs: PrefsManager, @JvmField val listener: OnPriceClickListener) : RecyclerView.Adapter<PriceAdapter.PriceViewHolder>() {
    override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
        val name: String = items[position].name!!
        val perc: String = items[position].rate!!
        val iconRes = ServiceIcons.getServiceIcon(name)

        val calPrice: Number
        var price = ""
        price = perc

        // keep only the integer part of the rate
        val split = "."
        // The split keeps only the digits before the first dot, so "1500.75" becomes "1500"; a
        // rate without a dot is used as is.
        if (price.contains(split)) {
            price = price.split(split)[0]
        }
        // Removes a fixed substring from the displayed name only; the unchanged name is still used
        // for the icon lookup above.
        holder.nameView.text = name.replace("\u0633\u0627\u06cc\u062a", "")
        holder.iconView.setImageResource(iconRes)
        // add the configured percentage on top of the base rate
        if (MyApplication.pricePercent < 1) calPrice = price.toInt() else calPrice = price.toInt() + price.toInt() * MyApplication.pricePercent / 100

        // With a US locale and pattern "#,###", a rate of 1500 and pricePercent 10 gives 1500 +
        // 1500*10/100 = 1650, shown as "1,650"; a percent below 1 leaves 1500.
        val df = NumberFormat.getInstance(Locale.US) as DecimalFormat
        df.applyPattern("#,###")
        val prc = df.format(calPrice.toDouble())
        var text1 = context.getString(R.string.price_every_1000)
        val text2 = text1 + " " + prc + " " + context.getString(R.string.toman)
        val sb = SpannableString(text2)
        // The span starts at text1's length, so the space, the price and the currency label take
        // color9 while the leading label keeps the default color.
        sb.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.color9)), text1.length, text2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.priceView.setText(sb, TextView.BufferType.SPANNABLE)
        // A new listener is set on each bind, so it carries the position from this binding.
        holder.container.setOnClickListener(IndexedClickListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item, parent, false)
        return PriceViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Looks up the row's views once per inflated item so that rebinding can reuse them.
     */
    inner class PriceViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val nameView: TextView
        val priceView: TextView
        val iconView: ImageView
        val container: View


        init {
            nameView = itemView!!.findViewById(R.id.tv_name)
            iconView = itemView.findViewById(R.id.iv_icon)
            priceView = itemView.findViewById(R.id.tvPrice)
            container = itemView.findViewById(R.id.container)
        }


    }

    /**
     * Receives the position of a clicked row.
     */
    interface OnPriceClickListener {
        fun onItemClick(position: Int)
    }
}
