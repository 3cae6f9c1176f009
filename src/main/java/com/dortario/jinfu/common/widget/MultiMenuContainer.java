/*
 * Form row that inflates a fixed layout with a left area, a content container and a bottom line,
 * configured from MultiMenuItemStyle attributes. init reads those attributes and then shows either
 * the title side, with an optional star, or the image side. On the first measure pass, the second
 * child of this view, if there is one, is moved into the content container.
 */
package com.dortario.jinfu.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kevin.library.util.DensityUtils;
import com.dortario.jinfu.R;

public class MultiMenuContainer extends RelativeLayout {

    @BindView(R.id.menu_item_title)
    TextView menuItemTitle;
    @BindView(R.id.force_star)
    ImageView forceStar;
    @BindView(R.id.content_container)
    RelativeLayout contentContainer;
    @BindView(R.id.horizontal_line)
    View horizontalLine;
    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.left_area)
    RelativeLayout leftArea;

    private Context context;

    LayoutInflater inflater = null;
    String title;
    boolean showHorizontalLine = true;
    boolean showLeftImg = false;
    boolean showForceStar = true;
    int leftImgResId;

    /**
     * Set after the first measure pass so the move in onMeasure happens only once; without it,
     * each measure pass would move another child.
     */
    boolean contentMoved = false;

    public MultiMenuContainer(Context context) {
        this(context, null);
    }

    public MultiMenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        ButterKnife.bind(this, inflater.inflate(R.layout.view_multimenucontainer, this, true));

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiMenuItemStyle);
        // getIndexCount covers only the attributes actually given, so the field initializers stay
        // as defaults for the rest; e.g. title stays null if multiMenuTitle is absent.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attrId = typedArray.getIndex(i);
            if (attrId == R.styleable.MultiMenuItemStyle_multiMenuTitle) {
                title = typedArray.getString(attrId);
            } else if (attrId == R.styleable.MultiMenuItemStyle_multiMenuForceStar) {
                showForceStar = typedArray.getBoolean(attrId, true);
            } else if (attrId == R.styleable.MultiMenuItemStyle_multiMenuHorizontalLine) {
                showHorizontalLine = typedArray.getBoolean(attrId, true);
            } else if (attrId == R.styleable.MultiMenuItemStyle_multiMenuShowLeftImage) {
                showLeftImg = typedArray.getBoolean(attrId, true);
            } else if (attrId == R.styleable.MultiMenuItemStyle_multiMenuLeftImage) {
                // Falls back to -1 if the value is not a resource; leftImgResId stays 0 when the
                // attribute is absent.
                leftImgResId = typedArray.getResourceId(attrId, -1);
            }
        }

        // Recycled once all values are read; the array must not be used after this.
        typedArray.recycle();

        // Image mode hides the title and the star whatever multiMenuForceStar says, and widens the
        // left area to 55dp to hold the image.
        if (!showLeftImg) {
            setTitle(title);
            forceStar.setVisibility(showForceStar ? VISIBLE : GONE);
            leftImg.setVisibility(GONE);
        } else {
            menuItemTitle.setVisibility(GONE);
            forceStar.setVisibility(GONE);
            leftImg.setVisibility(VISIBLE);
            ViewGroup.LayoutParams layoutParams = leftArea.getLayoutParams();
            layoutParams.width = DensityUtils.dpToPx(context, 55.0F);
            leftArea.setLayoutParams(layoutParams);
            leftImg.setImageResource(leftImgResId);
        }

        horizontalLine.setVisibility(showHorizontalLine ? VISIBLE : GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        // The move runs after super.onMeasure, and addView requests a new layout, so the moved
        // view is measured in its new parent on the next pass.
        if (!contentMoved) {

            // Only the child at index 1 moves; any later children stay here. With no such child
            // the flag is still set, so a child added after the first measure is never moved.
            if (childCount > 1) {
                View view = getChildAt(1);
                ((ViewGroup)view.getParent()).removeView(view);
                contentContainer.addView(view);
            }

            contentMoved = true;
        }
    }

    /**
     * Changes only the picture; it neither switches into image mode nor makes leftImg visible if
     * it is hidden.
     */
    public void setLeftImgResource(int resourceId) {
        leftImg.setImageResource(resourceId);
    }

    private void setTitle(String title) {

        menuItemTitle.setText(title);

    }
}
