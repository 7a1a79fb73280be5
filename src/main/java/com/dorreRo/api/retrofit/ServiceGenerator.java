/*
 * Builds Retrofit implementations of endpoint interfaces such as BpAPI, all against one base URL,
 * with Gson handling JSON bodies. Each createService call attaches a new logging OkHttpClient to
 * the shared builder, then builds and returns the service.
 */
package com.dorreRo.api.retrofit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    /** The service's base URL; the system property api.base.url points the app at another host. */
    public static final String API_BASE_URL = System.getProperty("api.base.url", "https://www.service-host.example/");

    /**
     * Shared across calls; createService sets its client on this same builder just before build.
     */
    private static final Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(API_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create());


    public static <S> S createService(Class<S> serviceClass) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and full bodies of each request and response.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // keep auth tokens out of the request log
        interceptor.redactHeader("Authorization");
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();

        Retrofit retrofit =
                builder
                        .client(client)
                        .build();
        return retrofit.create(serviceClass);

    }
}
