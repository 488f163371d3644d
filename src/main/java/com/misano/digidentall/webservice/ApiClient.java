package com.misano.digidentall.webservice;

import com.google.gson.d_2;
import com.google.gson.f;
import com.google.gson.g;
import com.google.gson.h;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.internal.bind.i;
import com.google.gson.u;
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

import e.b_2;
import e.s;
import e.s$1;

import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * A single shared client, built eagerly when the class loads. A bad base URL therefore fails as an
 * ExceptionInInitializerError on first use of the class, not at a call site.
 */
public final class ApiClient {

    private static ApiClient instance = new ApiClient("https://android.shop.example/");
    public ApiService service;
    private static s retrofit;

    public static ApiClient getInstance() {
        return instance;
    }

    private ApiClient(String baseDomain) {
        // Read and connect each wait up to 100 seconds; other timeouts stay at the client
        // defaults.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(100L, TimeUnit.SECONDS)
                .connectTimeout(100L, TimeUnit.SECONDS);

        // Gson with snake_case field names and a custom deserializer for BaseResponse
        g builder = new g();
        // A field named fooBar is read and written as foo_bar.
        builder.c = d_2.LOWER_CASE_WITH_UNDERSCORES;
        Deserializer deserializer = new Deserializer<>();
        com.google.gson.internal.a_2.a(true);
        if (deserializer instanceof h) {
            builder.d.put(BaseResponse.class, (h) deserializer);
        }
        com.google.gson.b.a_2 typeToken = com.google.gson.b.a_2.get((Type) BaseResponse.class);
        List<u> builderFactories = builder.e;
        // True for a plain class token, so the factory matches BaseResponse exactly; subclasses
        // are not routed to the deserializer.
        boolean matchRawType = typeToken.getType() == typeToken.getRawType();
        builderFactories.add(new TreeTypeAdapter.SingleTypeFactory(deserializer, typeToken, matchRawType));

        // Retrofit base URL must end with a slash
        s.a_2 retrofitBuilder = new s.a_2();
        e.u.a(baseDomain, "baseUrl == null");
        HttpUrl baseUrl = HttpUrl.get(baseDomain);
        e.u.a(baseUrl, "baseUrl == null");
        List<String> pathSegments = baseUrl.pathSegments();
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: ".concat(String.valueOf(baseUrl)));
        }
        retrofitBuilder.c = baseUrl;

        // Build the Gson instance from the builder's factories and date settings
        List gsonFactories = new ArrayList<>(builder.e.size() + builder.f.size() + 3);
        gsonFactories.addAll(builder.e);
        // Reversed so that factories registered later are consulted first. Hierarchy factories go
        // after all exact-type ones.
        Collections.reverse(gsonFactories);
        ArrayList hierarchyFactories = new ArrayList<>(builder.f);
        Collections.reverse(hierarchyFactories);
        gsonFactories.addAll(hierarchyFactories);
        String datePattern = builder.h;
        int dateStyle = builder.i;
        int timeStyle = builder.j;
        com.google.gson.a_2 timestampAdapter;
        com.google.gson.a_2 sqlDateAdapter;
        com.google.gson.a_2 dateAdapter;
        // A non-blank pattern takes precedence over the styles. With no pattern, both styles must
        // differ from 2, or no date factories are added.
        if (datePattern != null && !"".equals(datePattern.trim())) {
            dateAdapter = new com.google.gson.a_2(Date.class, datePattern);
            timestampAdapter = new com.google.gson.a_2(Timestamp.class, datePattern);
            sqlDateAdapter = new com.google.gson.a_2(java.sql.Date.class, datePattern);
            gsonFactories.add(i.a(Date.class, dateAdapter));
            gsonFactories.add(i.a(Timestamp.class, timestampAdapter));
            gsonFactories.add(i.a(java.sql.Date.class, sqlDateAdapter));
        } else if (dateStyle != 2 && timeStyle != 2) {
            dateAdapter = new com.google.gson.a_2(Date.class, dateStyle, timeStyle);
            timestampAdapter = new com.google.gson.a_2(Timestamp.class, dateStyle, timeStyle);
            sqlDateAdapter = new com.google.gson.a_2(java.sql.Date.class, dateStyle, timeStyle);
            gsonFactories.add(i.a(Date.class, dateAdapter));
            gsonFactories.add(i.a(Timestamp.class, timestampAdapter));
            gsonFactories.add(i.a(java.sql.Date.class, sqlDateAdapter));
        }
        f gson = new f(builder.a, builder.c, builder.d, builder.g, builder.k, builder.o, builder.m, builder.n,
                builder.p, builder.l, builder.b, gsonFactories);
        e.a.a.a_2 converterFactory = new e.a.a.a_2(gson);
        retrofitBuilder.d.add(e.u.a(converterFactory, "factory == null"));
        retrofitBuilder.b = e.u.a((Call.Factory) e.u.a(httpClient.build(), "client == null"), "factory == null");

        // Build the Retrofit instance
        if (retrofitBuilder.c == null) {
            throw new IllegalStateException("Base URL required.");
        }
        Call.Factory configuredFactory = retrofitBuilder.b;
        // b was assigned from httpClient above, so the configured timeouts apply.
        Call.Factory callFactory = configuredFactory == null ? new OkHttpClient() : configuredFactory;
        Executor callbackExecutor = retrofitBuilder.f;
        if (callbackExecutor == null) {
            callbackExecutor = retrofitBuilder.a.b();
        }
        List callAdapterFactories = new ArrayList<>(retrofitBuilder.e_4);
        callAdapterFactories.addAll(retrofitBuilder.a.a(callbackExecutor));
        List converterFactories = new ArrayList<>(retrofitBuilder.d.size() + 1 + retrofitBuilder.a.d());
        // Placed ahead of the configured converter. Retrofit uses the first factory that accepts a
        // type, so this one is consulted before the one built from gson.
        converterFactories.add(new e.a_2());
        converterFactories.addAll(retrofitBuilder.d);
        converterFactories.addAll(retrofitBuilder.a.c());
        // Both factory lists are wrapped read-only, so later adds to them throw
        // UnsupportedOperationException.
        retrofit = new s(callFactory, retrofitBuilder.c, Collections.unmodifiableList(converterFactories),
                Collections.unmodifiableList(callAdapterFactories), callbackExecutor, retrofitBuilder.g);

        // Create the service proxy
        e.u.a(ApiService.class);
        if (retrofit.f) {
            retrofit.a(ApiService.class);
        }
        service = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class[]{ApiService.class}, new s$1(retrofit, ApiService.class));
    }

    public b_2<DocumentModel> getDocuments() {

        // The token is read from PreferenceHandler on every call, so a token stored after login
        // goes out with the next request.
        HashMap<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("token", PreferenceHandler.getToken());

        return service.getDocuments(paramsMap);
    }

    public b_2<CategoryProductModel> getProductsByCategory(String categoryId) {

        HashMap<String, String> paramsMap = new HashMap<>(2);
        paramsMap.put("token", PreferenceHandler.getToken());
        paramsMap.put("categoryId", categoryId);

        return service.getProductByCategoryId(paramsMap);
    }

    public b_2<LikeModel> toggleFavourite(String productId) {
        HashMap<String, String> paramsMap = new HashMap<>(2);
        paramsMap.put("token", PreferenceHandler.getToken());
        paramsMap.put("productId", productId);

        return service.toggleFavourite(paramsMap);
    }

    /**
     * Sends whatever token and FCM token PreferenceHandler holds at call time.
     */
    public b_2<BaseResponse> updateFcmToken() {
        HashMap<String, String> paramsMap = new HashMap<>(2);
        paramsMap.put("token", PreferenceHandler.getToken());
        paramsMap.put("fcmToken", PreferenceHandler.getFCMToken());

        return service.setFcmToken(paramsMap);
    }

    public b_2<List<PublicModel>> getStates() {

        HashMap<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("token", PreferenceHandler.getToken());

        return service.getStates(paramsMap);
    }

    public b_2<CategoryModel> getCategories() {

        HashMap<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("token", PreferenceHandler.getToken());

        return service.getCategories(paramsMap);
    }

    public b_2<BaseResponse> logout() {

        HashMap<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("token", PreferenceHandler.getToken());

        return service.logout(paramsMap);
    }

    /**
     * Sent as a model, so its field names go through the snake_case policy, unlike the map keys
     * used by the other helpers.
     */
    public b_2<BaseResponse> updateAddress(Address address) {

        SendAddressModel paramsMap = new SendAddressModel();
        paramsMap.setToken(PreferenceHandler.getToken());
        paramsMap.setAddress(address);

        return service.updateAddress(paramsMap);
    }

    public b_2<AddressModel> getMyAddress() {

        HashMap<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("token", PreferenceHandler.getToken());

        return service.getMyAddress(paramsMap);
    }
}
