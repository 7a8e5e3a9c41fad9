/*
 * Base for screens that load a list from the API. onCreateView inflates the list layout, sets a
 * linear layout manager and calls the subclass's emptyTryAgain, which starts a request through
 * load. The callback then hides the progress bar. On success it fills an adapter with the response
 * data. On a network error it shows a one-row retry adapter, whose tap calls emptyTryAgain again.
 * Subclasses choose the request and may override initAdapter to change the row style.
 */
package com.dormetro.alsarawat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.*;

import com.dormetro.alsarawat.R;
import com.dormetro.alsarawat.activites.MainActivity;
import com.dormetro.alsarawat.adapters.*;
import com.dormetro.alsarawat.utilities.Common;
import com.dormetro.alsarawat.webservice.*;

import java.util.List;

import retrofit2.*;

public abstract class ListFragment<T> extends Fragment
        implements EmptyAdapter.TryAgainClickListener, Callback<ApiResponse<List<T>>> {

    /**
     * Created with the fragment object, so it is ready before onCreateView calls emptyTryAgain.
     */
    ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
    RecyclerView recyclerView;
    ProgressBar progressBar;

    GenericRecyclerAdapter<T> initAdapter() {
        // The hosting activity must be a MainActivity. It returns its adapter for this
        // RecyclerView, and the cast to the item type is unchecked.
        return (GenericRecyclerAdapter<T>) ((MainActivity) getActivity()).initAdapter(recyclerView);
    }

    GenericRecyclerAdapter<T> textAdapter(GenericRecyclerAdapter.OnViewHolderClick<T> click) {
        // Each row is the platform's one-line text item, showing the value's toString.
        GenericRecyclerAdapter<T> adapter = new GenericRecyclerAdapter<T>(getContext(), click) {
            @Override
            protected View createView(Context context, ViewGroup parent, int viewType) {
                return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            }

            @Override
            protected void bindView(T value, ViewHolder viewHolder, int pos) {
                ((TextView) viewHolder.itemView).setText(value.toString());
            }
        };
        // Installed at once, so callers only need to call addAll on the returned adapter.
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Runs after recyclerView and progressBar are assigned, because load and the callbacks use
        // both.
        emptyTryAgain(progressBar);
        return view;
    }

    void load(ProgressBar progress, Call<ApiResponse<List<T>>> call) {
        progress.setVisibility(View.VISIBLE);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ApiResponse<List<T>>> call, Response<ApiResponse<List<T>>> response) {
        // Hidden before the isAdded check, so the spinner stops in every case.
        progressBar.setVisibility(View.GONE);
        // A new adapter is obtained on every successful load, and the data is appended to it.
        if (isAdded() && Common.checkResponse(response.code(), recyclerView, getContext()))
            initAdapter().addAll(response.body().inner.data);
    }

    @Override
    public void onFailure(Call<ApiResponse<List<T>>> call, Throwable t) {
        progressBar.setVisibility(View.GONE);
        // Only IOException failures swap in the single retry row. Other failures leave the list as
        // it was.
        if (isAdded() && Common.isConnectionError(t, recyclerView, getContext()))
            recyclerView.setAdapter(new EmptyAdapter(getContext(), 1, this, ""));
    }
}
