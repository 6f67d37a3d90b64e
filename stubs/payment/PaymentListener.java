// Stand-in for the payment gateway's SDK, which no registry here serves: see README.
package payment;

/** The gateway's verdict on a payment that came back through its return link. */
public interface PaymentListener {
    void onTokenReceived(boolean success, String message, PaymentRequest request);
}
