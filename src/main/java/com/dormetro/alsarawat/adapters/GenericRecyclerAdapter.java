/*
 * Base RecyclerView adapter over a list of items that only grows. Subclasses supply row inflation
 * and binding. The base creates holders, binds by position and attaches a click listener on each
 * bind that reports the view, the position and the item.
 */
package com.dormetro.alsarawat.adapters;

import android.content.Context;
import android.view.*;

import androidx.recyclerview.widget.RecyclerView;

import java.util.*;

public abstract class GenericRecyclerAdapter<T> extends RecyclerView.Adapter<GenericRecyclerAdapter.ViewHolder> {

    Context context;
    OnViewHolderClick<T> listener;
    List<T> items = new ArrayList<>();

    public GenericRecyclerAdapter(Context context, OnViewHolderClick<T> listener) {
        this.context = context;
        this.listener = listener;
    }

    protected abstract View createView(Context context, ViewGroup parent, int viewType);

    protected abstract void bindView(T value, ViewHolder viewHolder, int pos);

    public Context getContext() {
        return context;
    }

    /**
     * Appends rather than replaces, and duplicates are kept. notifyDataSetChanged makes every
     * visible row rebind.
     */
    public void addAll(List<T> values) {
        items.addAll(values);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(context, parent, viewType));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T value = items.get(position);
        bindView(value, holder, position);
        // Set again on every bind, which replaces the earlier listener, so a recycled row reports
        // its current position and value.
        holder.itemView.setOnClickListener(view -> listener.onClick(view, position, value));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnViewHolderClick<T> {
        void onClick(View view, int pos, T value);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Finds a child view of this row by id.
         */
        public View getView(int id) {
            return itemView.findViewById(id);
        }
    }
}
