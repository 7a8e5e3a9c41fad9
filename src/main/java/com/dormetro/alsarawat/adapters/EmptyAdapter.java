/*
 * Fills a list with count placeholder rows that inflate the empty-state layout and bind no data.
 * Tapping any row hands that row's own progress bar to the listener, so a retry can show progress
 * in place.
 */
package com.dormetro.alsarawat.adapters;

import android.content.Context;
import android.view.*;
import android.widget.ProgressBar;

import com.dormetro.alsarawat.R;

import java.util.Collections;

public class EmptyAdapter extends GenericRecyclerAdapter<String> {

    public EmptyAdapter(Context context, int count, TryAgainClickListener listener, String message) {
        super(context, (view, pos, value) -> listener.emptyTryAgain(view.findViewById(R.id.progressBar)));
        // The list holds count copies of the same message, so getItemCount equals count. bindView
        // leaves rows untouched, so the text is not displayed.
        addAll(Collections.nCopies(count, message));
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.layout_empty, parent, false);
    }

    @Override
    protected void bindView(String message, ViewHolder viewHolder, int pos) {
    }

    /**
     * Implemented by screens that can reload. It receives the progress bar found in the tapped
     * empty row.
     */
    public interface TryAgainClickListener {
        void emptyTryAgain(ProgressBar progress);
    }
}
