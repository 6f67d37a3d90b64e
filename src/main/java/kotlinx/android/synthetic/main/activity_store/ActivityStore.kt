/*
 * Each property looks its view up in the activity on every read and caches nothing. If the current
 * layout lacks the id, findViewById returns null and the non-null type makes the read throw.
 */
package kotlinx.android.synthetic.main.activity_store

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.follownix.social.R
import com.github.loadingview.LoadingView

// The views of activity_store by id, as the synthetic accessors named them.
val Activity.tv_credit: TextView get() = findViewById(R.id.tv_credit)
val Activity.tv_error: TextView get() = findViewById(R.id.tv_error)
val Activity.tv_again: TextView get() = findViewById(R.id.tv_again)
val Activity.tv_no_item: TextView get() = findViewById(R.id.tv_no_item)
val Activity.ll_support: LinearLayout get() = findViewById(R.id.ll_support)
val Activity.loadingView: LoadingView get() = findViewById(R.id.loadingView)
val Activity.rv_list: RecyclerView get() = findViewById(R.id.rv_list)
