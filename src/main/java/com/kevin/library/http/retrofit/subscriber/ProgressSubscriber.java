/*
 * Rx subscriber that shows a cancelable progress dialog in onStart and hides it on completion or
 * error. It does this through a ProgressHandler, which exists only when showDialog is true.
 * Cancelling the dialog unsubscribes. onNext does nothing here.
 */
package com.kevin.library.http.retrofit.subscriber;

import android.content.Context;

import com.kevin.library.http.retrofit.progress.CancelCallback;
import com.kevin.library.http.retrofit.progress.ProgressHandler;

import rx.Subscriber;

public class ProgressSubscriber<T> extends Subscriber<T> implements CancelCallback{

	private ProgressHandler handler;
	private boolean showProgress = false;

	public ProgressSubscriber(Context context, boolean showDialog) {
		this.showProgress = showDialog;
		if (showProgress) {
			// The handler is created in the constructor, so this subscriber must be built on a
			// thread with a Looper.
			handler = new ProgressHandler(context, this, true);
		}
	}

	private void showDialog() {
		if (handler != null) {
			// 1: show the progress dialog
			handler.obtainMessage(1).sendToTarget();
		}
	}

	private void dismissDialog() {
		if (handler != null) {
			// 2: dismiss the progress dialog
			handler.obtainMessage(2).sendToTarget();
			// Dropping the handler sends only one dismiss message, and any later show or dismiss
			// call does nothing.
			handler = null;
		}
	}

	@Override
	public void onStart() {
		if (showProgress) {
			showDialog();
		}

	}

	@Override
	public void onCompleted() {
		if (showProgress) {
			dismissDialog();
		}
	}

	@Override
	public void onError(Throwable e) {
		if (showProgress) {
			dismissDialog();
		}
	}

	@Override
	public void onNext(T t) {
	}

	@Override
	public void onCancelled() {
		if (!this.isUnsubscribed()) {
			this.unsubscribe();
		}
	}

}
