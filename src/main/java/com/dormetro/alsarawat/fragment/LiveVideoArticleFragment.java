/*
 * Lists video articles. A retry tap on the empty row sends the same videos request again.
 */
package com.dormetro.alsarawat.fragment;

import android.widget.ProgressBar;

import com.dormetro.alsarawat.model.Article;

public class LiveVideoArticleFragment extends ListFragment<Article> {

    @Override
    public void emptyTryAgain(ProgressBar progress) {
        load(progress, apiInterface.videos());
    }
}
