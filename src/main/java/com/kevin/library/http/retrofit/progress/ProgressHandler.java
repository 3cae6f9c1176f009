/*
 * Shows and dismisses a progress dialog on the thread whose Looper this Handler was created on. It
 * is driven by message code 1 (show) and code 2 (dismiss). The dialog is built lazily and kept
 * until a dismiss. When it is cancelable, a user cancel is passed to the CancelCallback.
 */
package com.kevin.library.http.retrofit.progress;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.kevin.library.widget.ProgressDialog;

public class ProgressHandler extends Handler {

    private Context context;
    private CancelCallback listener;
    private ProgressDialog dialog;
    private boolean cancelable;

    public ProgressHandler(Context context, CancelCallback listener,
                               boolean cancelable) {
        // The no-argument Handler constructor binds to the current thread's Looper, so this must
        // be created on a thread that has one.
        super();
        this.context = context;
        this.listener = listener;
        this.cancelable = cancelable;
    }

    private void showDialog() {
        // The dialog is built once and reused for repeated show messages until a dismiss clears
        // it.
        if (dialog == null) {
            dialog = ProgressDialog.create(context);
            dialog.setCancelable(cancelable);
            if (cancelable) {
                // The cancel listener is attached only to a cancelable dialog, so a non-cancelable
                // one never calls the listener.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancelled();
                    }
                });
            }
        }
        if (!dialog.isShowing()) {
            // Showing is skipped for a finishing Activity, whose window is going away.
            if (context instanceof Activity){
                if(!((Activity) context).isFinishing()){
                    dialog.show();
                }
            }else{
                dialog.show();
            }
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so that the next show message builds a new dialog.
            dialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // show the progress dialog
                showDialog();
                break;
            case 2: // dismiss the progress dialog
                dismissDialog();
                break;
        }
    }
}
