/*
 * Badge view that inflates its own layout, binds the image and count views through ButterKnife,
 * and shows the count only while it is positive.
 */
package com.dortario.jinfu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortario.jinfu.R;

public class MessageView extends RelativeLayout {

    private Context context;

    LayoutInflater inflater;

    @BindView(R.id.message_img)
    ImageView messageImg;
    @BindView(R.id.message_quantity)
    TextView messageQuantity;

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true makes the layout's views children of this view, and
        // bind fills the annotated fields from that root, so the fields are null before this call.
        ButterKnife.bind(this,
                inflater.inflate(R.layout.view_messageview, this, true));
    }

    /**
     * A count of zero or below hides the text with GONE, so it takes no space; any positive value,
     * e.g. 3, is shown as "3".
     */
    public void setMessageQuantity(int quantity) {

        if (quantity <= 0) {
            messageQuantity.setVisibility(GONE);
        } else {
            messageQuantity.setVisibility(VISIBLE);
            messageQuantity.setText(String.valueOf(quantity));
        }
    }

}
