/*
 * Renders LogContent entries as item_log rows that show the entry's datetime and its content as
 * JSON text. It plugs into HeaderFooterAdapter through createItemViewHolder and bindItem, so
 * header and footer rows never reach this code. Rows are inflated with the parent but not
 * attached, which leaves attaching to RecyclerView.
 */
package com.kevin.library.log.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kevin.library.R;
import com.kevin.library.log.bean.LogContent;
import com.kevin.library.log.bean.LogInfo;
import com.kevin.library.util.JsonUtils;
import com.kevin.library.widget.HeaderFooterAdapter;

/**
 * 日志内容适配器
 */

public class LogAdapter extends HeaderFooterAdapter<LogContent> {
    Context context;
    LayoutInflater inflater;

    public LogAdapter(Context context)
    {
        context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_log, parent, false);
        return new LogViewHolder(itemView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, LogContent item) {
        LogViewHolder itemHolder = (LogViewHolder)holder;
        // item.getLogInfo() must be non-null, and the content object is serialized again to JSON
        // for display, so the row shows JSON text rather than a formatted view.
        LogInfo logInfo = item.getLogInfo();
        itemHolder.timeView.setText(logInfo.getDatetime());
        String content = JsonUtils.toJson(logInfo.getContent());
        itemHolder.contentView.setText(content);
    }

    /**
     * Looks up both text views once when the row is created, so bindItem only sets text.
     */
    class LogViewHolder extends StaticViewHolder {
        TextView timeView;
        TextView contentView;

        public LogViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.action_time);
            contentView = itemView.findViewById(R.id.action_content);
        }
    }
}
