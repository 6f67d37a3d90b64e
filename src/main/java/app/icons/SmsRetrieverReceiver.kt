/*
 * Receives SMS Retriever broadcasts and passes the message text to a registered SmsListener, but
 * only when the reported status is SUCCESS. Other actions and statuses are ignored.
 */
package app.icons

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class SmsRetrieverReceiver : BroadcastReceiver() {

    /**
     * Must be set before a successful broadcast arrives, or the non-null assertion throws.
     */
    var listener: SmsListener? = null

    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            // The extras and the status extra are assumed present for this action.
            val status = extras!![SmsRetriever.EXTRA_STATUS] as Status
            if (status.statusCode == CommonStatusCodes.SUCCESS) {
                val message = extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String
                listener!!.onSmsReceived(message)
            }
        }
    }

    interface SmsListener {
        fun onSmsReceived(code: String)
    }
}
