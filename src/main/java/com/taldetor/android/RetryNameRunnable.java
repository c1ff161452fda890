/*
 * Holds only the listener and, when run, reopens the email dialog on that listener's activity.
 */
package com.taldetor.android;

/**
 * Asks for the email again after an invalid entry.
 */
class RetryNameRunnable implements Runnable {
    final AccountNameConfirmListener listener;

    RetryNameRunnable(AccountNameConfirmListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.activity.showAccountDialog();
    }
}
