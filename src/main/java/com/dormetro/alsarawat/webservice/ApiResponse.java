/*
 * Response envelope that adds the payload at inner.data to the code field. ArticlesResponse fixes
 * the payload type to a list of articles.
 */
package com.dormetro.alsarawat.webservice;

import com.dormetro.alsarawat.model.Article;

import java.util.List;

public class ApiResponse<T> extends BaseResponse {

    public Inner<T> inner;

    public static class Inner<T> {
        public T data;
    }

    public static class ArticlesResponse extends ApiResponse<List<Article>> {
    }
}
