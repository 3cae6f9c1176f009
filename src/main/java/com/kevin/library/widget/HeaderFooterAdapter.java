/*
 * Base RecyclerView adapter that places an optional header view before the item list and an
 * optional footer view after it. View types encode the row kind: 0 for the header, 2 for the
 * footer, 1 for items. Subclasses supply item rows through createItemViewHolder and bindItem, and
 * the adapter maps adapter positions to item indexes by removing the header offset. For grid
 * layouts the header and footer span the full width, and in staggered grids the row at layout
 * position 0 is made full span.
 */
package com.kevin.library.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A RecyclerView adapter with support for header and footer views.
 */
public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Holds the adapter's own copy of the items; it is public, so code that changes it directly must
   * also call a notify method.
   */
  public ArrayList<T> items = new ArrayList<>();

  private OnItemClickListener<T> itemClickListener;
  private OnItemLongClickListener<T> itemLongClickListener;
  private View header;
  private View footer;

  @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (!(layoutManager instanceof GridLayoutManager)) {
      return;
    }
    final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override public int getSpanSize(int position) {
        // Header (type 0) and footer (type 2) take gridLayoutManager.getSpanCount() spans, while item rows
        // take one.
        if (getItemViewType(position) == 0) {
          return gridLayoutManager.getSpanCount();
        } else if (getItemViewType(position) == 2) {
          return gridLayoutManager.getSpanCount();
        }
        return 1;
      }
    });
  }

  @Override public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
    // With StaggeredGridLayoutManager, a holder whose getLayoutPosition() is 0 is set to full span.
    if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams
        && holder.getLayoutPosition() == 0) {
      ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
    }
  }

  public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

  public abstract void bindItem(RecyclerView.ViewHolder holder, int position, T item);

  public void setOnItemClickListener(OnItemClickListener<T> listener) {
    this.itemClickListener = listener;
  }

  /**
   * Subtracts one when a header exists; e.g. with a header, layout position 3 is item index 2.
   */
  public int getItemPosition(RecyclerView.ViewHolder holder) {
    final int position = holder.getLayoutPosition();
    return header != null ? position - 1 : position;
  }

  public void setHeader(View header) {
    this.header = header;
    notifyItemInserted(0);
  }

  /**
   * The footer's position is after all items; with a header and 3 items it is inserted at 4.
   */
  public void setFooter(View footer) {
    this.footer = footer;
    int headerSize = header == null ? 0 : 1;
    notifyItemInserted(headerSize + items.size());
  }

  /**
   * Copies the given list into the adapter's own list, so later changes to the caller's list are
   * not shown; a null argument throws from addAll.
   */
  public void setItems(ArrayList<T> items) {
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  /**
   * With a header, a footer and 3 items, positions 0..4 map to 0, 1, 1, 1, 2; with only a footer,
   * position items.size() is the footer, and every other position is an item.
   */
  @Override public int getItemViewType(int position) {
    if (header != null && footer != null) {
      if (position == 0) {
        return 0;
      } else if (position == items.size() + 1) {
        return 2;
      }
    } else if (header == null && footer != null) {
      if (position == items.size()) {
        return 2;
      }
    } else if (header != null) {
      if (position == 0) {
        return 0;
      }
    }
    return 1;
  }

  /**
   * Header and footer holders wrap the single view instance passed to setHeader or setFooter;
   * every other viewType goes to the subclass.
   */
  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return header != null && viewType == 0 ? new StaticViewHolder(header)
        : footer != null && viewType == 2 ? new StaticViewHolder(footer)
            : createItemViewHolder(parent, viewType);
  }

  /**
   * Listeners are attached on every bind, replacing ones from a previous bind of the same recycled
   * holder; header and footer rows get no listeners.
   */
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    if (getItemViewType(position) != 0 && getItemViewType(position) != 2) {
      final int itemPosition = getItemPosition(holder);
      final T item = items.get(itemPosition);
      bindItem(holder, itemPosition, item);
      if (itemClickListener != null) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            itemClickListener.onItemClick(itemPosition, item);
          }
        });
      }
      if (itemLongClickListener != null) {
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
          @Override public boolean onLongClick(View v) {
            // The long-click listener receives the adapter position, which counts the header,
            // while the click listener above receives the item index.
            return itemLongClickListener.onItemLongClick(position, item);
          }
        });
      }
    }
  }

  /**
   * e.g. 3 items with a header and a footer give 5 rows.
   */
  @Override public int getItemCount() {
    int headerSize = header == null ? 0 : 1;
    int footerSize = footer == null ? 0 : 1;
    return items.size() + headerSize + footerSize;
  }

  public class StaticViewHolder extends RecyclerView.ViewHolder {
    public StaticViewHolder(View itemView) {
      super(itemView);
    }
  }

  public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
  }

  public interface OnItemLongClickListener<T> {
    boolean onItemLongClick(int position, T item);
  }
}
