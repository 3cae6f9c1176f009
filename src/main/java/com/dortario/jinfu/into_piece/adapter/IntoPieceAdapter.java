/*
 * Fills each row of the into-piece list from an IntoPieceBean and turns taps on the row's QR image
 * into share requests. bindData writes the borrower name, the date, the ID and a masked
 * credentials number, and draws a QR bitmap of the item's app link. bindExtras attaches a click
 * that posts that same link to the Handler given at construction. The list passed in becomes the
 * adapter's items by reference, so the caller can append to it and then only notify.
 */
package com.dortario.jinfu.into_piece.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dortario.jinfu.R;
import com.dortario.jinfu.base.BaseRecyclerAdapter;
import com.dortario.jinfu.common.bean.IntoPieceBean;
import com.dortario.jinfu.common.http.UrlHelper;
import com.dortario.jinfu.common.util.IdCardMasker;
import com.dortario.jinfu.common.util.QrCodeUtil;

import java.util.ArrayList;

public class IntoPieceAdapter<T> extends BaseRecyclerAdapter {
    private Handler clickHandler;

    public IntoPieceAdapter(Context context, int layoutId, ArrayList<T> datas, Handler handler) {
        super(context, layoutId);
        this.clickHandler = handler;
        this.items = datas;
    }

    @Override
    public BaseRecyclerAdapter.BaseViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, int position, final Object item) {
        ViewHolder viewHolder = (ViewHolder) holder;
        IntoPieceBean data = (IntoPieceBean) item;
        viewHolder.text_name.setText(data.borrowName);
        viewHolder.text_date.setText(data.createdDate);
        viewHolder.text_payCode.setText(data.id);
        viewHolder.text_cardCode.setText(IdCardMasker.mask(data.borrowCredentialsNo));
        String url = UrlHelper.getAppLinkUrl(data.id);
        // A new QR bitmap is built on every bind, including when a recycled row is rebound to
        // another item.
        Bitmap bitmap = QrCodeUtil.createQrBitmap(url);
        viewHolder.image_code.setBackground(new BitmapDrawable(bitmap));
    }

    @Override
    public void bindExtras(RecyclerView.ViewHolder holder, int position, final Object item) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The listener captures item, so a click shares the link of the item this row held when
        // bindExtras last ran.
        viewHolder.image_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntoPieceBean data = (IntoPieceBean) item;
                String url = UrlHelper.getAppLinkUrl(data.id);
                //发送handler 并分享
                if (clickHandler != null) {
                    Message msg = new Message();
                    msg.obj = url;
                    msg.what = 0;
                    clickHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * The fields are public so the binding class can assign them directly.
     */
    class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        @BindView(R.id.text_name)
        public TextView text_name;

        @BindView(R.id.text_date)
        public TextView text_date;

        @BindView(R.id.text_payCode)
        public TextView text_payCode;

        @BindView(R.id.text_cardCode)
        public TextView text_cardCode;

        @BindView(R.id.image_code)
        public ImageView image_code;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
