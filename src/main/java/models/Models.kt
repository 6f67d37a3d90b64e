/*
 * Gson shapes for the store, orders, transactions, referrals and services replies. Each list reply
 * maps its data array to items, and all but ServicesResponse also carry the Meta paging values.
 * @SerializedName renames snake_case keys, so tracking_code lands in token and created_at in time,
 * otherTime or date depending on the class.
 */
package models

import app.model.ServiceItem
import com.dorteren.smartinsta.Model.Meta
import com.google.gson.annotations.SerializedName

/** A credit package of the store. */
class StoreItem {
    var id: Int? = null
    var credit: String? = null
    /** A plain integer string, such as "50000". */
    var price: String? = null
    /**
     * Gson keeps the 0 when the key is absent but writes null when the reply sends null.
     */
    var off: Int? = 0
}

class StoreResponse {
    @SerializedName("data")
    var items: ArrayList<StoreItem>? = null
    var meta: Meta? = null
}

class OrderItem {
    var name: String? = null
    @SerializedName("tracking_code")
    var token: String? = null
    var service: String? = null
    var price: String? = null
    @SerializedName("product_id")
    var productId: String? = null
    var status: String? = null
    var count: String? = null
    var link: String? = null
    @SerializedName("created_at")
    var time: String? = null
}

class OrdersResponse {
    @SerializedName("data")
    var items: ArrayList<OrderItem>? = null
    var meta: Meta? = null
}

class TransactionItem {
    @SerializedName("tracking_code")
    var token: String? = null
    var price: String? = null
    var status: String? = null
    @SerializedName("done_at")
    var doneTime: String? = null
    @SerializedName("created_at")
    var otherTime: String? = null
}

class TransactionsResponse {
    @SerializedName("data")
    var items: ArrayList<TransactionItem>? = null
    var meta: Meta? = null
}

class ReferralItem {
    @SerializedName("mobile")
    var number: String? = null
    @SerializedName("created_at")
    var date: String? = null
}

class ReferralResponse {
    @SerializedName("data")
    var items: ArrayList<ReferralItem>? = null
    var meta: Meta? = null
}

class ServicesResponse {
    @SerializedName("data")
    var items: ArrayList<ServiceItem>? = null
}
