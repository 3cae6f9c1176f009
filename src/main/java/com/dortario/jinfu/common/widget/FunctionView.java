/*
 * Lays out an adapter's items as a two-column grid: horizontal LinearLayout rows stacked
 * vertically, with cell clicks passed on along with their position. setAdapter stores the adapter
 * and rebuilds at once. refresh must be called again after the data changes, because nothing
 * watches the adapter.
 */
package com.dortario.jinfu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Grid of the adapter's cells, two to a row. refresh() builds the cells again from the adapter, so
 * changed items (such as a badge text) show.
 */
public class FunctionView extends LinearLayout {

    /** Cells in one row **/
    private static final int COLUMN_COUNT = 2;

    private BaseAdapter adapter;

    private OnItemClickListener listener = null;

    public FunctionView(Context context) {
        this(context, null);
    }

    public FunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing before setAdapter. A last row that is not full is padded with empty space, so
     * every cell has the same width.
     */
    public void refresh() {
        // Old rows are cleared first, so a refresh never duplicates cells.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // Example: five items start rows at positions 0, 2 and 4.
            if (i % COLUMN_COUNT == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final int position = i;
            // No convertView is offered, so every refresh asks the adapter for new views.
            View cell = adapter.getView(position, null, row);
            // Replaces any click listener the adapter set on the cell. The listener field is read
            // at click time, so a listener set after refresh still works.
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Example: five items leave 5 % 2 = 1 cell in the last row, so one empty spacer is added.
        if (count % COLUMN_COUNT != 0) {
            for (int i = count % COLUMN_COUNT; i < COLUMN_COUNT; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
