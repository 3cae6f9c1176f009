/*
 * Butter Knife binding for FFSignConnectionActivity. The constructor finds the required
 * wait_content TextView in the source view and assigns it to waitContent; findRequiredViewAsType
 * fails if that view is missing or has the wrong type. unbind clears both the field and the target
 * and throws if it is called again.
 */
package com.dortario.jinfu.ffsignature.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortario.jinfu.R;

public class FFSignConnectionActivity_ViewBinding<T extends FFSignConnectionActivity> implements Unbinder {
    protected T target;

    @UiThread
    public FFSignConnectionActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.waitContent = Utils.findRequiredViewAsType(source, R.id.wait_content, "field 'waitContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.waitContent = null;

        this.target = null;
    }
}
