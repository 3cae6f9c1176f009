/*
 * Shows FFSignInfo records as list rows with name, id number, status, optional update time and
 * mobile. Taps on a row's sign area and phone area are routed to one SignActionListener.
 * HeaderFooterAdapter calls createItemViewHolder to build a row and bindItem to fill it. Each bind
 * attaches fresh click handlers that capture that row's record. The listener is read at tap time,
 * so setListener may come before or after binding.
 */
package com.dortario.jinfu.ffsignature.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kevin.library.widget.HeaderFooterAdapter;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.bean.FFSignInfo;

public class FFSignActionListAdapter extends HeaderFooterAdapter<FFSignInfo> {
    Context context;
    LayoutInflater inflater;
    /**
     * Stays null until setListener is called; the click handlers then drop taps instead of
     * failing.
     */
    SignActionListener listener = null;

    public static interface SignActionListener {
        void onSignClick(FFSignInfo info);

        void onPhoneClick(FFSignInfo info);
    }

    /**
     * Keeps the record it was built with, so a tap reports the record most recently bound to that
     * row.
     */
    class PhoneAreaClickListener implements View.OnClickListener {
        FFSignInfo info;

        public PhoneAreaClickListener(FFSignInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onPhoneClick(info);
            }
        }
    }

    class SignAreaClickListener implements View.OnClickListener {
        FFSignInfo info;

        public SignAreaClickListener(FFSignInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onSignClick(info);
            }
        }
    }

    public FFSignActionListAdapter(Context context) {
        this.context = context;
        // The inflater is built once from the context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        View view = inflater.inflate(R.layout.item_ffsignaction, parent, false);
        // The ActionHolder constructor binds its view fields, so bindItem can use them right away.
        return new ActionHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position, final FFSignInfo info) {
        // createItemViewHolder returns an ActionHolder for every viewType, which this cast relies
        // on.
        ActionHolder holder = (ActionHolder) viewHolder;
        holder.customerName.setText(info.getUserName());
        // The status label and name are joined with a plain colon, e.g. label X and status Y read
        // X:Y.
        holder.currentStatus.setText(context.getString(R.string.current_status) + ":" + info.getStatusName());
        holder.customerId.setText(info.getIcNo());
        // Rows are recycled, so both branches set visibility. Otherwise a row hidden for one
        // record would stay hidden for the next. A null time counts as empty.
        if (TextUtils.isEmpty(info.getUpdateTime())) {
            holder.updataTime.setVisibility(View.GONE);
        } else {
            holder.updataTime.setVisibility(View.VISIBLE);
            holder.updataTime.setText(context.getString(R.string.update_time) + ":" + info.getUpdateTime());
        }
        holder.phoneNumber.setText(info.getMobile());

        // New handlers replace the ones from the previous bind, so a recycled row never reports a
        // stale record.
        SignAreaClickListener signListener = new SignAreaClickListener(info);
        holder.signArea.setOnClickListener(signListener);
        PhoneAreaClickListener phoneListener = new PhoneAreaClickListener(info);
        holder.phoneArea.setOnClickListener(phoneListener);
    }

    /**
     * Passing null disables click reporting without touching bound rows.
     */
    public void setListener(SignActionListener listener) {
        this.listener = listener;
    }

    /**
     * Its fields are filled by ButterKnife in the constructor and are used only while the row is
     * bound.
     */
    class ActionHolder extends StaticViewHolder {

        @BindView(R.id.customer_name)
        TextView customerName;
        @BindView(R.id.customer_id)
        TextView customerId;
        @BindView(R.id.phone_number)
        TextView phoneNumber;
        @BindView(R.id.phone_call)
        ImageView phoneCall;
        @BindView(R.id.current_status)
        TextView currentStatus;
        @BindView(R.id.updata_time)
        TextView updataTime;
        @BindView(R.id.sign_area)
        RelativeLayout signArea;
        @BindView(R.id.phone_area)
        LinearLayout phoneArea;

        public ActionHolder(View view) {
            super(view);
            // Binding after super ties the annotated fields to views found under this row's view.
            ButterKnife.bind(this, view);
        }
    }
}
