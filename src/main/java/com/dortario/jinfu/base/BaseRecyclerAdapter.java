/*
 * Adapter base built on HeaderFooterAdapter. createItemViewHolder inflates one row from layoutId
 * and passes it to the subclass's createViewHolder. bindItem then runs bindData and bindExtras for
 * each item. BaseViewHolder binds its subclass's ButterKnife fields in its constructor.
 */
package com.dortario.jinfu.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.kevin.library.widget.HeaderFooterAdapter;

/**
 * Rows are inflated from layoutId and handed to createViewHolder; bindData fills a row and
 * bindExtras sets its extra listeners.
 */
public abstract class BaseRecyclerAdapter<T> extends HeaderFooterAdapter<T> {

    private Context context;
    private int layoutId;

    public BaseRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract BaseViewHolder createViewHolder(View itemView);

    public abstract void bindData(RecyclerView.ViewHolder holder, int position, Object item);

    public void bindExtras(RecyclerView.ViewHolder holder, int position, Object item) {
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach false gives the row the parent's layout params while leaving
        // the RecyclerView to add the row itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return createViewHolder(itemView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, T item) {
        bindData(holder, position, item);
        bindExtras(holder, position, item);
    }

    /**
     * Binds the subclass holder's @BindView fields to the row.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
            // Runs in the base constructor, so the subclass's bound fields are filled before the
            // subclass constructor body runs.
            ButterKnife.bind(this, itemView);
        }
    }
}
