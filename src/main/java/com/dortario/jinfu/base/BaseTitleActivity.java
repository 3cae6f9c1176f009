/*
 * Puts every subclass layout under a shared title bar. setContentView inflates
 * core_activity_title, inflates the given layout into its core_content, keeps the bar's views, and
 * hooks the left button to onBackClick and the right area to onRightLayoutClick. The setters below
 * work only after setContentView has run, which BaseActivity.onCreate does before initData,
 * because the view fields are null until then.
 */
package com.dortario.jinfu.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortario.jinfu.R;

/**
 * Wraps the subclass layout under a title bar: left button, title, right area (icon and/or text)
 * and a divider that shows on demand.
 */
public abstract class BaseTitleActivity extends BaseActivity {

    private View titleBar;
    private ImageView leftButton;
    private TextView titleText;
    private ImageView rightIcon;
    private TextView rightText;
    private View divider;
    protected View rightLayout;

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent because it becomes the window content through
        // super.setContentView.
        View root = LayoutInflater.from(this).inflate(R.layout.core_activity_title, null);
        ViewGroup content = root.findViewById(R.id.core_content);
        // With attachToRoot true, the subclass layout becomes a child of core_content at once.
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        titleBar = root.findViewById(R.id.core_title_bar);
        leftButton = root.findViewById(R.id.core_left_button);
        titleText = root.findViewById(R.id.core_title_text);
        rightLayout = root.findViewById(R.id.core_right_layout);
        rightIcon = root.findViewById(R.id.core_right_icon);
        rightText = root.findViewById(R.id.core_right_text);
        divider = root.findViewById(R.id.core_title_divider);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        // The whole right area takes the click, so the icon and the text act as one button.
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightLayoutClick();
            }
        });
        super.setContentView(root);
    }

    /**
     * An overload beside Activity.setTitle(CharSequence): calls made with a String land here and
     * change only the bar's text view.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    public void setTitleBarBackground(int color) {
        titleBar.setBackgroundColor(color);
    }

    public void hideLeftButton() {
        leftButton.setVisibility(View.GONE);
    }

    public void setLeftButtonIcon(int res) {
        leftButton.setImageResource(res);
    }

    public void setRightButtonIcon(int res) {
        // Each right-side setter also makes its own view visible, so the icon and the text can
        // show together.
        rightIcon.setImageResource(res);
        rightIcon.setVisibility(View.VISIBLE);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    public void showDivider() {
        divider.setVisibility(View.VISIBLE);
    }

    /**
     * The left button; closes the screen by default.
     */
    protected void onBackClick() {
        finish();
    }

    /**
     * The right area; does nothing by default.
     */
    protected void onRightLayoutClick() {
    }
}
