/*
 * Wraps an inflated title bar layout with a left back area, a center title and a right text
 * button, and gives setters that show, label, wire or hide those parts. Setting a side's icon or
 * text shows that side, and hiding a side also removes its click listener.
 */
package com.kevin.library.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kevin.library.R;

public class TitleBar {

    View view;
    ImageView leftButton;
    LinearLayout backLayout;
    TextView titleView;
    LinearLayout rightLayout;
    TextView rightTextView;

    public TitleBar(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Inflated without a parent; the caller adds getView() to its own layout.
        view = inflater.inflate(R.layout.webview_title_bar, null);
        leftButton = view.findViewById(R.id.leftButton);
        backLayout = view.findViewById(R.id.back_layout);
        titleView = view.findViewById(R.id.titleText);
        rightTextView = view.findViewById(R.id.rightText);
        rightLayout = view.findViewById(R.id.right_layout);
    }

    Context context;
    LayoutInflater inflater = null;

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftIcon(int resId) {
        // Setting an icon also makes a previously hidden back area visible again.
        backLayout.setVisibility(View.VISIBLE);
        leftButton.setImageResource(resId);
    }

    public void setRightText(String text) {
        rightLayout.setVisibility(View.VISIBLE);
        rightTextView.setText(text);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        backLayout.setOnClickListener(listener);
    }

    public void hideRight() {
        rightLayout.setVisibility(View.GONE);
        rightLayout.setOnClickListener(null);
    }

    public void hideLeft() {
        backLayout.setVisibility(View.GONE);
        backLayout.setOnClickListener(null);
    }

    public void hideBoth() {
        backLayout.setVisibility(View.GONE);
        rightLayout.setVisibility(View.GONE);
        backLayout.setOnClickListener(null);
        rightLayout.setOnClickListener(null);
    }

    /**
     * performClick runs the listener even while the layout is hidden; after hideLeft or hideBoth
     * there is no listener, so nothing happens.
     */
    public void clickLeft() {
        backLayout.performClick();
    }

    public View getView() {
        return view;
    }
}
