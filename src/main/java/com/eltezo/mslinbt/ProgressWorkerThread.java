/*
 * Runs the task on its own thread, then posts a DialogDismissRunnable to the handler, so the
 * dialog is dismissed on that handler's thread.
 */
package com.eltezo.mslinbt;

import android.app.ProgressDialog;
import android.os.Handler;

final class ProgressWorkerThread
        extends Thread
{
    final Handler handler;
    final Runnable task;
    final ProgressDialog dialog;
    ProgressWorkerThread(Runnable runnable, Handler handler,ProgressDialog dialog) {
        this.task = runnable;
        this.handler = handler;
        this.dialog = dialog;
    }

    public void run()
    {
        this.task.run();
        this.handler.post(new DialogDismissRunnable(this));
    }
}
