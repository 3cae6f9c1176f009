/*
 * Copies views out of an inflated layout into the fields of a MineFragment, wires four of them to
 * its onViewClicked handler, and undoes all of it on unbind. The constructor fills target's fields
 * and keeps its own reference to each clickable view, and unbind reads those references to detach
 * the listeners. The constructor must run first, and unbind may run only once, since it clears
 * target and a second call throws.
 */
package com.dortario.jinfu.main.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortario.jinfu.R;

/**
 * T lets a subclass of MineFragment be bound with the same field assignments.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept here rather than read back from target, because unbind nulls target's
   * fields before it removes the listeners.
   */
  private View viewResetPasswordTv;

  private View viewFaceRecordLayout;

  private View viewSoundRecordLayout;

  private View viewLogoutBtn;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and castView throws if the view has
    // the wrong class; the quoted text only feeds those error messages.
    view = Utils.findRequiredView(source, R.id.reset_password_tv, "field 'resetPasswordTv' and method 'onViewClicked'");
    target.resetPasswordTv = Utils.castView(view, R.id.reset_password_tv, "field 'resetPasswordTv'", TextView.class);
    viewResetPasswordTv = view;
    // All four listeners call the same onViewClicked, so that method has to tell the views apart,
    // for example by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // faceRecord, soundRecord and bg get no listener, so no view reference is stored for them and
    // unbind only nulls their fields.
    target.faceRecord = Utils.findRequiredViewAsType(source, R.id.face_record, "field 'faceRecord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.face_record_layout, "field 'faceRecordLayout' and method 'onViewClicked'");
    target.faceRecordLayout = Utils.castView(view, R.id.face_record_layout, "field 'faceRecordLayout'", LinearLayout.class);
    viewFaceRecordLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.soundRecord = Utils.findRequiredViewAsType(source, R.id.sound_record, "field 'soundRecord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sound_record_layout, "field 'soundRecordLayout' and method 'onViewClicked'");
    target.soundRecordLayout = Utils.castView(view, R.id.sound_record_layout, "field 'soundRecordLayout'", LinearLayout.class);
    viewSoundRecordLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_btn, "field 'logoutBtn' and method 'onViewClicked'");
    target.logoutBtn = Utils.castView(view, R.id.logout_btn, "field 'logoutBtn'", Button.class);
    viewLogoutBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of dereferencing
    // view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.resetPasswordTv = null;
    target.faceRecord = null;
    target.faceRecordLayout = null;
    target.soundRecord = null;
    target.soundRecordLayout = null;
    target.logoutBtn = null;
    target.bg = null;

    viewResetPasswordTv.setOnClickListener(null);
    viewResetPasswordTv = null;
    viewFaceRecordLayout.setOnClickListener(null);
    viewFaceRecordLayout = null;
    viewSoundRecordLayout.setOnClickListener(null);
    viewSoundRecordLayout = null;
    viewLogoutBtn.setOnClickListener(null);
    viewLogoutBtn = null;

    this.target = null;
  }
}
