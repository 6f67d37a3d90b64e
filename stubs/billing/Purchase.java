// Stand-in for the app stores' in-app billing, which no registry here serves: see README.
package billing;

public final class Purchase {
    public final String sku;
    public final String token;

    public Purchase(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }
}
