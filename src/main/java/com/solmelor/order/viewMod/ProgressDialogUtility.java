/*
 * Keeps one static ProgressDialog shared across calls. It is reused while it is showing and
 * replaced when it is not. Errors from showing or dismissing it are caught, so callers never
 * receive them.
 */
package com.solmelor.order.viewMod;

import android.app.ProgressDialog;
import android.content.Context;

import com.solmelor.order.utils.Logger;

public class ProgressDialogUtility {

    static ProgressDialog mProgressDialog;

    public static void showProgressDialog(Context appContext, String msg)
    {
        try {
            // A dialog that is already visible is kept and only gets the new message, so repeated
            // calls do not stack dialogs.
            if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                mProgressDialog = new ProgressDialog(appContext);
            }
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }
        catch (Exception ex)
        {
            // Failures are logged through Logger, not rethrown.
            Logger.v(appContext,"-showProgressDialog-",ex.getMessage());
        }
    }

    public static void dismissProgressDialog(){
        try {
            // When nothing is showing, this call does nothing.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
        catch (Exception ex)
        {

        }
    }
}
