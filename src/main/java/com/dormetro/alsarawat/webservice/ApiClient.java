/*
 * Lazily builds one shared Retrofit instance with a Gson converter. The base URL comes from the
 * api.url system property if it is set when the instance is first built, otherwise from the
 * default portal address.
 */
package com.dormetro.alsarawat.webservice;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit;

    public static Retrofit getApiClient() {
        if (retrofit == null)
            retrofit = new Retrofit.Builder().baseUrl(System.getProperty("api.url", "http://portal.example/api/"))
                    .addConverterFactory(GsonConverterFactory.create()).build();
        return retrofit;
    }
}
