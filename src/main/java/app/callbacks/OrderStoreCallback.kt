/*
 * Receives the answer to OrderActivity's order call. Success writes the tracking code and product
 * id into the activity before calling verifyOrder. Every other response closes the loading dialog
 * first, then either offers to buy credit or shows the server's message. A network failure goes to
 * showRetryError.
 */
package app.callbacks

import android.app.AlertDialog
import android.content.DialogInterface
import adapters.ActionClickListener
import com.dorteren.smartinsta.Activity.OrderActivity
import com.dorteren.smartinsta.MyApplication
import com.follownix.social.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The answer to an order. A stored order carries its tracking code and product id into
 * verifyOrder; low credit (402) offers the store; any other refusal shows the server's message.
 */
class OrderStoreCallback(private val activity: OrderActivity) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val data = response.body()?.get("data")
        // This path does not close the loading dialog here.
        if (response.isSuccessful && data != null && data.isJsonObject) {
            activity.trackingCode = data.asJsonObject.get("tracking_code").asString
            activity.productId = data.asJsonObject.get("product_id").asString
            activity.verifyOrder("DONE", activity.getString(R.string.order_success))
            return
        }
        activity.loadingDialog.dismiss()
        if (response.code() == 402) {
            val dialog = AlertDialog.Builder(activity).setMessage(R.string.low_credit_message)
                .setPositiveButton(R.string.buy_credit, null).setNegativeButton(R.string.cancel, null).show()
            // The positive button gets its own listener after show(), since AlertDialog.getButton
            // returns the button only once the dialog exists; ActionClickListener is given the
            // dialog as well.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(ActionClickListener(activity, dialog))
            return
        }
        // Any failure here, such as a missing error body or no "message" field, falls back to the
        // generic try-again text.
        val message = try {
            JsonParser.parseString(response.errorBody()!!.string()).asJsonObject.get("message").asString
        } catch (e: Exception) {
            activity.getString(R.string.error_try_again_message)
        }
        MyApplication.showToast(activity, message)
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        activity.showRetryError()
    }
}
