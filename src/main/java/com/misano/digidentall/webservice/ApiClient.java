/*
 * Builds one shared Retrofit client when the class loads and wraps several ApiService endpoints so
 * callers don't assemble request bodies themselves. The constructor sets the OkHttp timeouts, the
 * Gson converter and the ApiService proxy. Each wrapper reads the saved session token from
 * PreferenceHandler at the moment it is called, puts it with its arguments into a request body,
 * and returns the Call from that proxy without running it. Callers still have to execute or
 * enqueue the returned Call.
 */
package com.misano.digidentall.webservice;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.misano.digidentall.model.Address;
import com.misano.digidentall.model.BaseResponse;
import com.misano.digidentall.model.CategoryProductModel;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.PublicModel;
import com.misano.digidentall.model.SendAddressModel;
import com.misano.digidentall.model.response.AddressModel;
import com.misano.digidentall.model.response.CategoryModel;
import com.misano.digidentall.model.response.DocumentModel;
import com.misano.digidentall.model.response.LikeModel;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {

    // The system property "shop.baseUrl" points the app at another server (the stubs/ stand-in).
    private static ApiClient instance = new ApiClient(System.getProperty("shop.baseUrl", "https://android.shop.example/"));
    /**
     * Public proxy built in the constructor, so callers can also reach endpoints that have no
     * wrapper here, such as login or registerOrder.
     */
    public ApiService service;
    /**
     * Static but assigned in the private constructor, so it holds the Retrofit of the one instance
     * built when the class loads.
     */
    private static Retrofit retrofit;

    /**
     * The base URL was read from the system property only once, when the class loaded, so setting
     * the property later does not change where calls go.
     */
    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * The BaseResponse adapter registered here binds that type through a plain Gson in
     * Deserializer, so for replies typed BaseResponse the snake_case policy does not reach its
     * fields.
     */
    private ApiClient(String baseDomain) {
        // Read and connect timeouts are 100 seconds each, so a stalled server holds a call that
        // long before it fails.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(100L, TimeUnit.SECONDS)
                .connectTimeout(100L, TimeUnit.SECONDS);

        // Gson with snake_case field names and a custom deserializer for BaseResponse
        // A field named fooBar is read and written as foo_bar.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(BaseResponse.class, new Deserializer<>())
                .create();

        // Retrofit base URL must end with a slash
        retrofit = new Retrofit.Builder()
                .baseUrl(baseDomain)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build())
                .build();

        // Create the service proxy
        service = retrofit.create(ApiService.class);
    }

    /**
     * Sends a body like {"token": t}; Gson writes map keys as given, so the naming policy never
     * renames them.
     */
    public Call<DocumentModel> getDocuments() {

        // The number is only a starting capacity for the map, not a limit on entries.
        HashMap<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("token", PreferenceHandler.getToken());

        return service.getDocuments(paramsMap);
    }

    /**
     * For categoryId "7" the body is {"token": t, "categoryId": "7"}, with the key kept in
     * camelCase.
     */
    public Call<CategoryProductModel> getProductsByCategory(String categoryId) {

        HashMap<String, String> paramsMap = new HashMap<>(2);
        paramsMap.put("token", PreferenceHandler.getToken());
        paramsMap.put("categoryId", categoryId);

        return service.getProductByCategoryId(paramsMap);
    }

    /**
     * The map is built fresh on each call, so a Call made after the token changes carries the new
     * token.
     */
    public Call<LikeModel> toggleFavourite(String productId) {
        HashMap<String, String> paramsMap = new HashMap<>(2);
        paramsMap.put("token", PreferenceHandler.getToken());
        paramsMap.put("productId", productId);

        return service.toggleFavourite(paramsMap);
    }

    /**
     * Both tokens are read when this runs, so call it after PreferenceHandler holds the new FCM
     * token; a Call that is already built does not pick up a token saved later.
     */
    public Call<BaseResponse> updateFcmToken() {
        HashMap<String, String> paramsMap = new HashMap<>(2);
        paramsMap.put("token", PreferenceHandler.getToken());
        paramsMap.put("fcmToken", PreferenceHandler.getFCMToken());

        return service.setFcmToken(paramsMap);
    }

    /**
     * The reply is a bare JSON array bound straight to a list, with no response model around it.
     */
    public Call<List<PublicModel>> getStates() {

        HashMap<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("token", PreferenceHandler.getToken());

        return service.getStates(paramsMap);
    }

    public Call<CategoryModel> getCategories() {

        HashMap<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("token", PreferenceHandler.getToken());

        return service.getCategories(paramsMap);
    }

    /**
     * Only builds the request; nothing here clears the token kept by PreferenceHandler.
     */
    public Call<BaseResponse> logout() {

        HashMap<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("token", PreferenceHandler.getToken());

        return service.logout(paramsMap);
    }

    /**
     * Sends a SendAddressModel object instead of a map, so its field names pass through the
     * snake_case policy while the map keys of the other calls do not.
     */
    public Call<BaseResponse> updateAddress(Address address) {

        SendAddressModel paramsMap = new SendAddressModel();
        paramsMap.setToken(PreferenceHandler.getToken());
        paramsMap.setAddress(address);

        return service.updateAddress(paramsMap);
    }

    public Call<AddressModel> getMyAddress() {

        HashMap<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("token", PreferenceHandler.getToken());

        return service.getMyAddress(paramsMap);
    }
}
