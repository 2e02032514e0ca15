/*
 * Posted to the handler once a background task ends, it dismisses the worker's progress dialog and
 * ignores any exception dismiss throws.
 */
package com.eltezo.mslinbt;

class DialogDismissRunnable implements Runnable
{
    final ProgressWorkerThread worker;

    DialogDismissRunnable(ProgressWorkerThread progressworkerthread)
    {
        this.worker = progressworkerthread;
    }

    public void run()
    {
        try
        {
            this.worker.dialog.dismiss();
        }
        catch (Exception exception)
        {}
    }
}
