// Stand-in for the payment gateway's SDK, which no registry here serves: see README.
package payment;

public final class PaymentRequest {
    public String merchantId;
    public int amount;
    public String description;
    public String callbackUrl;
    public boolean sandbox;
    /** Set by the gateway when it takes the request. */
    public String authority;
}
