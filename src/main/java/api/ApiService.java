/*
 * Declares the JSON calls the screens make against the shop's server, each answering with a raw
 * JsonObject that its caller picks apart. Calls are built from the shared Retrofit of
 * ApiBuilderFactory, so their callbacks run on the main thread. Most calls take the stored token
 * in Authorization; the country look-up and postJson go without it.
 */
package api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The shop's JSON endpoints. Every path is passed in as @Url, and the stored "Bearer …" token goes
 * in the Authorization header.
 */
public interface ApiService {
    @GET
    Call<JsonObject> getProfile(@Url String url, @Header("Authorization") String token);

    @POST
    Call<JsonObject> postRequest(@Url String url, @Body JsonObject body, @Header("Authorization") String token);

    /**
     * Sends its body with no Authorization header at all.
     */
    @POST
    Call<JsonObject> postJson(@Url String url, @Body JsonObject body);

    /**
     * The signature is the SHA-256 that OrderClickListener computes over the body and the token.
     */
    @POST
    Call<JsonObject> post(@Url String url, @Body JsonObject body, @Header("Signature") String signature, @Header("Authorization") String token);

    /**
     * Carries only the token; no body is sent.
     */
    @POST
    Call<JsonObject> logout(@Url String url, @Header("Authorization") String token);

    @POST
    Call<JsonObject> updateProfile(@Url String url, @Body JsonObject body, @Header("Authorization") String token);

    @POST
    Call<JsonObject> setPassword(@Url String url, @Body JsonObject body, @Header("Authorization") String token);

    @POST
    Call<JsonObject> storeTransaction(@Url String url, @Body JsonObject body, @Header("Authorization") String token);

    /**
     * The country look-up; its answer carries "countrycode".
     */
    @GET
    Call<JsonObject> getCountryCode(@Url String url);
}
