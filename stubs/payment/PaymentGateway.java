// Stand-in for the payment gateway's SDK, which no registry here serves: see README.
package payment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Gives each payment request an authority and a payment intent. No payment can be made here: the
 * intent goes straight back to the request's callback URL with Status=NOK, and verification says
 * unpaid unless a test's own call to markPaid said otherwise.
 */
public final class PaymentGateway {
    private static final PaymentGateway INSTANCE = new PaymentGateway();
    private static final Map<String, PaymentRequest> requests = new HashMap<>();
    private static final Set<String> paid = new HashSet<>();

    public static PaymentGateway getInstance(Context context) {
        return INSTANCE;
    }

    public void requestPayment(PaymentRequest request, PaymentRequestListener listener) {
        request.authority = "A" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        requests.put(request.authority, request);
        Uri uri = Uri.parse(request.callbackUrl + "?Authority=" + request.authority + "&Status=NOK");
        listener.onRequestResult(100, request.authority, uri, new Intent(Intent.ACTION_VIEW, uri));
    }

    /** Reads Authority and Status from the return link; success needs both sides to say paid. */
    public void verifyPayment(Uri uri, PaymentListener listener) {
        String authority = uri.getQueryParameter("Authority");
        PaymentRequest request = requests.get(authority);
        if (request == null) {
            listener.onTokenReceived(false, "unknown authority", null);
            return;
        }
        boolean ok = "OK".equals(uri.getQueryParameter("Status")) && paid.contains(authority);
        listener.onTokenReceived(ok, ok ? "paid" : "unpaid", request);
    }

    /** For tests only: the payment of this authority went through. */
    public static void markPaid(String authority) {
        paid.add(authority);
    }
}
