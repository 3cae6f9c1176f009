/*
 * Connects a QuestionView's title text, content text and checkbox fields to the views with
 * matching ids inside a source view, and clears them again in unbind. The constructor fills all
 * three fields at once; unbind nulls them and then the target.
 */
package com.dortario.jinfu.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kevin.library.widget.FlexibleCheckBox;
import com.dortario.jinfu.R;

public class QuestionView_ViewBinding<T extends QuestionView> implements Unbinder {
  protected T target;

  @UiThread
  public QuestionView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // class; the quoted field name only labels that error.
    target.questionTitle = Utils.findRequiredViewAsType(source, R.id.question_title, "field 'questionTitle'", TextView.class);
    target.questionContent = Utils.findRequiredViewAsType(source, R.id.question_content, "field 'questionContent'", TextView.class);
    target.questionCB = Utils.findRequiredViewAsType(source, R.id.question_cb, "field 'questionCB'", FlexibleCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.questionTitle = null;
    target.questionContent = null;
    target.questionCB = null;

    this.target = null;
  }
}
