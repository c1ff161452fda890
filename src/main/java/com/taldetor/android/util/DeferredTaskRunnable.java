/*
 * Keeps an AddFanThread reference inside a Runnable whose run body is empty, so running it has no
 * effect.
 */
package com.taldetor.android.util;

class DeferredTaskRunnable implements Runnable {

    final AddFanThread task;
    
    DeferredTaskRunnable(AddFanThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        
    }

}
