/*
 * Retrofit endpoints relative to the client's base URL. List and detail endpoints return data
 * wrapped in ApiResponse, categories come back as Article rows, and subscribe posts a form-encoded
 * email.
 */
package com.dormetro.alsarawat.webservice;

import com.dormetro.alsarawat.model.Article;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.*;

public interface ApiInterface {

    @GET("search")
    Call<ApiResponse.ArticlesResponse> search(@Query("q") String query);

    @FormUrlEncoded
    @POST("subscribe")
    Call<BaseResponse> subscribeToEmailNews(@Field("email") String email);

    @GET("articles")
    Call<ApiResponse<List<Article>>> articles(@Query("category") String categoryId);

    @GET("articles/{id}")
    Call<ApiResponse<Article>> article(@Path("id") String id, @Query("type") String type);

    @GET("videos")
    Call<ApiResponse<List<Article>>> videos();

    @GET("categories")
    Call<ApiResponse<List<Article>>> categories();
}
