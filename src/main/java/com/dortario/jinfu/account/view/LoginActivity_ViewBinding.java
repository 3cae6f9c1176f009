/*
 * Connects LoginActivity's annotated fields to views in the layout and routes clicks from five
 * views to its onViewClicked. The constructor looks up each required view by id and casts it to
 * the field's type, and for clickable views also keeps the View in a private field so unbind can
 * detach its listener. unbind nulls every bound field on the activity, removes the five click
 * listeners and clears target, so a second unbind call throws IllegalStateException.
 */
package com.dortario.jinfu.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortario.jinfu.R;
import com.dortario.jinfu.common.widget.MultiMenuContainer;
import com.dortario.jinfu.common.widget.VerificationCodeButton;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * The bound activity; null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each of these five fields holds a clickable view so its listener can be cleared in unbind even
   * after the activity's fields are nulled.
   */
  private View verifyCodeView;

  private View loginButtonView;

  private View protocolView;

  private View passwordModeView;

  private View codeModeView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: found as a plain View first, then cast into the target
    // field, so the same object gets both the field and the listener.
    View view;
    target.passwordEdittext = Utils.findRequiredViewAsType(source, R.id.password_edittext, "field 'passwordEdittext'", EditText.class);
    target.phoneNumberEdittext = Utils.findRequiredViewAsType(source, R.id.phone_number_edittext, "field 'phoneNumberEdittext'", EditText.class);
    view = Utils.findRequiredView(source, R.id.verfication_button, "field 'verficationButton' and method 'onViewClicked'");
    target.verficationButton = Utils.castView(view, R.id.verfication_button, "field 'verficationButton'", VerificationCodeButton.class);
    verifyCodeView = view;
    // doClick passes the clicked view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.forgetPasswordTv = Utils.findRequiredViewAsType(source, R.id.forget_password_tv, "field 'forgetPasswordTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_protocal, "field 'userProtocal' and method 'onViewClicked'");
    target.userProtocal = Utils.castView(view, R.id.user_protocal, "field 'userProtocal'", TextView.class);
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_login_button, "field 'passwordLoginButton' and method 'onViewClicked'");
    target.passwordLoginButton = Utils.castView(view, R.id.password_login_button, "field 'passwordLoginButton'", Button.class);
    passwordModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.verfiycode_login_button, "field 'verfiycodeLoginButton' and method 'onViewClicked'");
    target.verfiycodeLoginButton = Utils.castView(view, R.id.verfiycode_login_button, "field 'verfiycodeLoginButton'", Button.class);
    codeModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // passwordInputMenuitem is bound last and has no click handler.
    target.passwordInputMenuitem = Utils.findRequiredViewAsType(source, R.id.password_input_menuitem, "field 'passwordInputMenuitem'", MultiMenuContainer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: the first one sets target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.passwordEdittext = null;
    target.phoneNumberEdittext = null;
    target.verficationButton = null;
    target.forgetPasswordTv = null;
    target.loginBtn = null;
    target.userProtocal = null;
    target.passwordLoginButton = null;
    target.verfiycodeLoginButton = null;
    target.passwordInputMenuitem = null;

    // Listeners are removed from the kept views rather than from target's fields, which were
    // already nulled above.
    verifyCodeView.setOnClickListener(null);
    verifyCodeView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    passwordModeView.setOnClickListener(null);
    passwordModeView = null;
    codeModeView.setOnClickListener(null);
    codeModeView = null;

    this.target = null;
  }
}
