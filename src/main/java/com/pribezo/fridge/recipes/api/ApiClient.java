/*
 * Builds the Retrofit client for the recipe API from a saved prefix and path segments supplied by
 * the application object. A static block creates one OkHttpClient with 60-second connect, read and
 * write timeouts. getClient2 records a .txt URL in baseUrl on every call, but creates the Retrofit
 * instance only once, on first use. getApi turns that instance into an ApiService.
 */
package com.pribezo.fridge.recipes.api;

import android.content.Context;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.pribezo.fridge.recipes.MyAppication;
import com.pribezo.fridge.recipes.ads.AppPrefs;
import com.pribezo.fridge.recipes.ads.IntentKeys;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ApiClient {
    public static final ApiClient INSTANCE = new ApiClient();
    /**
     * Static, so every user of the singleton sees the last value passed to setResponse.
     */
    private static String response = "";
    public static String baseUrl = "";
    private static Retrofit retrofit;
    private static OkHttpClient httpClient;

    static {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.connectTimeout(60, timeUnit);
        builder.readTimeout(60, timeUnit);
        builder.writeTimeout(60, timeUnit);
        httpClient = builder.build();
    }

    private ApiClient() {
    }

    /**
     * Each call reruns getClient2, which refreshes baseUrl, and then creates a new ApiService
     * proxy over the cached Retrofit instance.
     */
    public static ApiService getApi(Context context) {
        return INSTANCE.getClient2(context).create(ApiService.class);
    }

    public final String getResponse() {
        return response;
    }

    public final Retrofit getClient2(Context context) {
        StringBuilder sb = new StringBuilder();
        AppPrefs prefs = AppPrefs.INSTANCE;
        // The value saved under abi_nguon starts the URL; until something saves it, this appends
        // the empty string.
        sb.append(prefs.getString2(context, prefs.getAbiNguon()));
        MyAppication.Companion companion = MyAppication.Companion;
        MyAppication myAppication2 = companion.getSharedInstance();
        // If the shared application instance is not set yet, StringBuilder appends the text "null"
        // here; the same happens for the other nullable segments below.
        sb.append(myAppication2 != null ? myAppication2.apdung() : null);
        IntentKeys keys = IntentKeys.INSTANCE;
        sb.append(keys.getPathSeparator());
        MyAppication myAppication3 = companion.getSharedInstance();
        sb.append(myAppication3 != null ? myAppication3.quangcao() : null);
        sb.append(".txt");
        // Rewritten on every call, even when the Retrofit instance below is reused, so it always
        // follows the latest saved prefix.
        baseUrl = sb.toString();
        // The base URL is fixed when the client is first built, so a later change to the saved
        // prefix does not reach this client. Passing null to setClient forces a rebuild on the
        // next call.
        if (retrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(prefs.getString2(context, prefs.getAbiNguon()));
            MyAppication myAppication4 = companion.getSharedInstance();
            urlBuilder.append(myAppication4 != null ? myAppication4.iphone() : null);
            urlBuilder.append(keys.getPathSeparator());
            MyAppication myAppication5 = companion.getSharedInstance();
            urlBuilder.append(myAppication5 != null ? myAppication5.ungdung() : null);
            urlBuilder.append(keys.getPathSeparator());
            // Retrofit rejects a base URL that does not end in "/", and the trailing separator
            // appended above meets that rule.
            retrofitBuilder.baseUrl(urlBuilder.toString());
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitBuilder.client(httpClient);
            retrofit = retrofitBuilder.build();
        }
        Retrofit client = retrofit;
        if (client != null) {
            return client;
        }
        throw new NullPointerException();
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Joins the elements in the order 1, 3, 2, 0, so ["a","b","c","d"] gives "bdca"; a list with
     * fewer than four elements throws IndexOutOfBoundsException.
     */
    public final String buildUrlFromPartsA(List<String> list) {
        return list.get(1) + list.get(3) + list.get(2) + list.get(0);
    }

    public final void setResponse(String str) {
        response = str;
    }

    public final void setPlaceholder(String data) {
        // The value is not stored.
    }

    public static void setClient(Retrofit client) {
        retrofit = client;
    }

    /**
     * Joins the elements in the order 2, 1, 0, so ["x","y","z"] gives "zyx".
     */
    public final String buildUrlFromPartsB(List<String> parts) {
        return parts.get(2) + parts.get(1) + parts.get(0);
    }
}
