/*
 * Shows one article. onCreateView requests it by the articleId and articleTags arguments. Retrofit
 * later runs the callback on the main thread, which fills in the title, relative time, body and
 * image. The view field is shared between creation and the callbacks, so each callback checks
 * isAdded before using it.
 */
package com.dormetro.alsarawat.fragment;

import android.os.Bundle;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;

import com.dormetro.alsarawat.R;
import com.dormetro.alsarawat.model.Article;
import com.dormetro.alsarawat.utilities.Common;
import com.dormetro.alsarawat.webservice.*;
import com.squareup.picasso.Picasso;

import retrofit2.*;

public class ArticleDetailsFragment extends Fragment implements Callback<ApiResponse<Article>> {

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_article_details, container, false);
        // Both arguments must be set. articleTags is sent as the type query parameter.
        ApiClient.getApiClient().create(ApiInterface.class)
                .article(getArguments().getString("articleId"), getArguments().getString("articleTags")).enqueue(this);
        return view;
    }

    @Override
    public void onResponse(Call<ApiResponse<Article>> call, Response<ApiResponse<Article>> response) {
        // Stops if the fragment is detached or the HTTP code is not 200. In the second case
        // checkResponse has already shown the error snackbar.
        if (!isAdded() || !Common.checkResponse(response.code(), view, getContext()))
            return;
        // After a 200, the body is expected to hold inner.data.
        Article article = response.body().inner.data;
        ((TextView) view.findViewById(R.id.tvTitle)).setText(article.getTitle());
        ((TextView) view.findViewById(R.id.tvTime)).setText(Common.timeParsing(article.getCreated_at()));
        ((TextView) view.findViewById(R.id.tvBody)).setText(article.getBody());
        // The article's image path is appended to the fixed storage base, and holder2 is shown
        // while the image loads.
        Picasso.with(getContext()).load("http://portal.example/storage/" + article.getImage())
                .placeholder(R.drawable.holder2).into((ImageView) view.findViewById(R.id.ivArticle));
    }

    @Override
    public void onFailure(Call<ApiResponse<Article>> call, Throwable t) {
        // Every failure, not only network errors, gets the no-connection message.
        if (isAdded())
            Common.showSnackBarError(getContext(), view, getString(R.string.no_internet_connection));
    }
}
