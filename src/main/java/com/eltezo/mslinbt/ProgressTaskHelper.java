/*
 * Shows a progress dialog and runs a task on a new ProgressWorkerThread; once the task returns,
 * the worker posts the dialog's dismissal through the given handler. runInBackground is the entry
 * point and drops any exception thrown while creating, showing or starting. The optional dismiss
 * listener fires when the dialog closes, whether the worker closes it or, if cancelable, the user
 * does.
 */
package com.eltezo.mslinbt;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

abstract class ProgressTaskHelper

{
    private static ProgressDialog createProgressDialog(Context context, String message)
    {
        ProgressDialog progressdialog = new ProgressDialog(context);
        progressdialog.setIndeterminate(false);
        progressdialog.setMessage(message);
        return progressdialog;
    }

    public static void runInBackground(Context context, Handler handler, String message, Runnable runnable, DialogInterface.OnDismissListener dismiss, boolean cancelable)
    {
        try{
        showProgressAndRun(context, handler, message, runnable, dismiss, cancelable);
        }
        catch(Exception exception)
        {

        }
    }

    private static void showProgressAndRun(Context context, Handler handler, String message, Runnable runnable, DialogInterface.OnDismissListener dismiss, boolean cancelable)
    {
        ProgressDialog dialog = createProgressDialog(context, message);
        dialog.setCancelable(cancelable);
        if(dismiss != null)
            dialog.setOnDismissListener(dismiss);
        dialog.show();
        new ProgressWorkerThread(runnable, handler, dialog).start();
    }
}
