/*
 * Two levels in one fragment. With no category chosen, it loads categories into plain text rows.
 * Tapping one stores its id and reloads, so the next request fetches that category's articles into
 * the activity's adapter instead.
 */
package com.dormetro.alsarawat.fragment;

import android.widget.ProgressBar;

import com.dormetro.alsarawat.adapters.GenericRecyclerAdapter;
import com.dormetro.alsarawat.model.Article;

public class CategoryFragment extends ListFragment<Article> {

    String categoryId;

    @Override
    public void emptyTryAgain(ProgressBar progress) {
        load(progress, categoryId == null ? apiInterface.categories() : apiInterface.articles(categoryId));
    }

    @Override
    GenericRecyclerAdapter<Article> initAdapter() {
        if (categoryId != null)
            return super.initAdapter();
        return textAdapter((view, pos, value) -> {
            categoryId = value.getId();
            emptyTryAgain(progressBar);
        });
    }
}
