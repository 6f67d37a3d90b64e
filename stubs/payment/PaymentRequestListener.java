// Stand-in for the payment gateway's SDK, which no registry here serves: see README.
package payment;

import android.content.Intent;
import android.net.Uri;

/** The gateway's answer to a payment request: status 100 carries the authority and the intent. */
public interface PaymentRequestListener {
    void onRequestResult(int status, String authority, Uri paymentUri, Intent intent);
}
