/*
 * Empty-state panel that inflates its layout into itself, finds the image and two text views by
 * id, and sets a white background; setHint then fills the image and the first text from resource
 * ids.
 */
package com.dortario.jinfu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortario.jinfu.R;

public class NoDataView extends RelativeLayout {
    ImageView hintImg;
    TextView hintText;
    TextView hintTextSecond;

    LayoutInflater inflater;
    Context context;

    public NoDataView(Context context) {
        super(context);
        init(context);
    }

    public NoDataView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    /**
     * All three constructors call init, so the child views exist whichever one the layout inflater
     * uses.
     */
    public NoDataView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_no_data, this, true);
        hintImg = view.findViewById(R.id.hint_img);
        hintText = view.findViewById(R.id.hint_text);
        hintTextSecond = view.findViewById(R.id.hint_text_2);

        setBackgroundResource(R.color.white);

    }

    public void setHint(int imgId, int stringId) {
        hintImg.setImageResource(imgId);
        // stringId must be a string resource; getString throws Resources.NotFoundException for an
        // id it cannot find.
        hintText.setText(context.getString(stringId));
    }
}
