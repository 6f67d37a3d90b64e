// Stand-in for the app stores' in-app billing, which no registry here serves: see README.
package billing;

public final class BillingResult {
    public final boolean success;
    public final String message;

    public BillingResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }
}
