/*
 * Declares the list calls, each answering with a typed response model rather than a raw
 * JsonObject. PagedListActivity reads the paged lists: it asks for page 1, then for each next page
 * as the user scrolls to the end.
 */
package api;

import com.google.gson.JsonObject;

import models.OrdersResponse;
import models.ReferralResponse;
import models.ServicesResponse;
import models.StoreResponse;
import models.TransactionsResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The shop's lists. The paged ones take the page number and answer with "data" and
 * "meta.last_page".
 */
public interface TransactionsApi {
    @GET
    Call<StoreResponse> getItems(@Url String url, @Header("Authorization") String token, @Query("page") int page);

    @GET
    Call<OrdersResponse> getOrders(@Url String url, @Header("Authorization") String token, @Query("page") int page);

    @GET
    Call<TransactionsResponse> getTransactions(@Url String url, @Header("Authorization") String token, @Query("page") int page);

    @GET
    Call<ReferralResponse> getReferrals(@Url String url, @Header("Authorization") String token, @Query("page") int page);

    /**
     * Not paged: the whole service list comes in one answer, which ServiceList caches.
     */
    @GET
    Call<ServicesResponse> getServices(@Url String url, @Header("Authorization") String token);

    @GET
    Call<JsonObject> getSettings(@Url String url);
}
