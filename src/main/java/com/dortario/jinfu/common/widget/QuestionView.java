/*
 * Question card with a title, content text and a checkbox, inflated from view_question. init
 * installs the checkbox listener, which forwards only checks, not unchecks, to the CheckedListener
 * set through setQuestionViewListener. animateIn slides the whole card in from the left.
 */
package com.dortario.jinfu.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kevin.library.util.Logger;
import com.kevin.library.widget.FlexibleCheckBox;
import com.dortario.jinfu.R;

public class QuestionView extends LinearLayout {

    @BindView(R.id.question_title)
    TextView questionTitle;
    @BindView(R.id.question_content)
    TextView questionContent;
    @BindView(R.id.question_cb)
    FlexibleCheckBox questionCB;

    Context context;
    LayoutInflater inflater;

    /**
     * Null until setQuestionViewListener is called; checks made before then are only logged.
     */
    CheckedListener listener = null;

    public QuestionView(Context context) {
        this(context, null);
    }

    public QuestionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        ButterKnife.bind(this, inflater.inflate(R.layout.view_question, this, true));

        questionCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.log("QuestionView", "checked:" + isChecked);
                // Unchecking is logged but never forwarded, so onChecked always receives true.
                if (isChecked && listener != null) {
                    listener.onChecked(isChecked);
                }
            }
        });

    }

    public void setQuestionViewListener(CheckedListener listener) {
        this.listener = listener;
    }

    public void setCompleteText(String completeText) {
        // The completion text is the checkbox's own label.
        questionCB.setText(completeText);
    }

    public void setQuestionTitle(String title) {
        questionTitle.setText(title);
    }

    public void setQuestionContent(String content) {
        questionContent.setText(content);
    }

    /**
     * Starts at minus the current width, e.g. -720px for a 720px-wide view, and moves to 0 over
     * 500ms; before layout getWidth is 0, so nothing visibly moves.
     */
    public void animateIn() {
        ObjectAnimator.ofFloat(this, "translationX",
                -getWidth(), 0).setDuration(500).start();
    }


    public interface CheckedListener {
        void onChecked(boolean isChecked);
    }
}
