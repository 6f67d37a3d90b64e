// Stand-in for the payment gateway's SDK, which no registry here serves: see README.
package l7;

import android.content.Intent;
import android.net.Uri;

/** The gateway's answer to a payment request: status 100 carries the authority and the intent. */
public interface c_2 {
    void a(int status, String authority, Uri paymentUri, Intent intent);
}
