/*
 * Inflates a fixed layout into this FrameLayout once, in the constructor, and offers three setters
 * that write into its text views.
 */
package com.dortario.jinfu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortario.jinfu.R;

/**
 * One numbered panel of the signing description: number, title and content text.
 */
public class FFSignDescptView extends FrameLayout {
    TextView descptNumber;
    TextView descptTitle;
    TextView descptContent;

    public FFSignDescptView(Context context) {
        this(context, null);
    }

    public FFSignDescptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the layout as this view's child and returns this view, so the
        // lookups below search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_ffsign_descpt, this, true);
        // The layout must hold these three ids. A missing one leaves its field null, and the
        // matching setter then throws NullPointerException.
        descptNumber = view.findViewById(R.id.descpt_number);
        descptTitle = view.findViewById(R.id.descpt_title);
        descptContent = view.findViewById(R.id.descpt_content);
    }

    public void setDescptTitle(String title) {
        descptTitle.setText(title);
    }

    public void setDescptContent(String content) {
        descptContent.setText(content);
    }

    public void setDescptNumber(String number) {
        descptNumber.setText(number);
    }
}
