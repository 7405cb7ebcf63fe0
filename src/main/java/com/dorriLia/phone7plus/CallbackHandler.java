/*
 * Runs messages on the given looper and calls handleLoad on the owning LoadCallback for what code
 * 1. All other codes go to the default Handler behaviour.
 */
package com.dorriLia.phone7plus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CallbackHandler extends Handler {
    final LoadCallback owner;
    CallbackHandler(LoadCallback loadCallback, Looper looper) {
        super(looper);
        this.owner = loadCallback;
    }
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                owner.handleLoad();
                break;

            default:
                super.handleMessage(message);
                break;
        }
    }
}
