/*
 * Keeps an AddFanThread reference inside a Runnable whose run body is empty, so running it does
 * nothing.
 */
package com.taldetor.android.util;

class ReadyTaskRunnable implements Runnable {

    final AddFanThread task;
    
    ReadyTaskRunnable(AddFanThread task) {
        this.task = task;
    }

    @Override
    public void run() {
                    
    }

}
