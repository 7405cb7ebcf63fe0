package com.dorriLia.phone7plus.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.widget.GuidingManager;

/**
 * Started when the set-home guide has shown both steps: it takes the guide down once this app is
 * the default home, or after a minute, and then stops.
 */
public class GuidingService extends Service implements Runnable {
    static final int CHECK_INTERVAL = 1000;
    static final int MAX_CHECKS = 60;
    final Handler handler = new Handler();
    int checks;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checks = 0;
        handler.removeCallbacks(this);
        handler.postDelayed(this, CHECK_INTERVAL);
        return START_NOT_STICKY;
    }

    @Override
    public void run() {
        checks++;
        if (getPackageName().equals(PrefUtils.getDefaultHomePackage(this)) || checks >= MAX_CHECKS) {
            GuidingManager.hide();
            stopSelf();
        } else {
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
