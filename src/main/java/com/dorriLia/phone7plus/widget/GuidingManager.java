/*
 * Shows a two-step guide as a full-screen window above other apps, with all state held in static
 * fields. show() lazily obtains the application context and window manager, stores both captions
 * where GuidingView reads them, lays out both highlight boxes and then adds the view. hide() hides
 * the bubbles and removes the view. The showing flag keeps show() from adding the view twice and
 * hide() from removing a view that was never added.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.dorriLia.phone7plus.LaucherApplication;
import com.dorriLia.phone7plus.service.GuidingService;

public class GuidingManager {
    static boolean showing;
    static Context context;
    static WindowManager windowManager;
    static String stepOneText;
    static String stepTwoText;
    private static GuidingView guidingView;
 
    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        // The platform's status_bar_height dimension is looked up by name; if it is not found, the
        // id is 0 and the height stays 0.
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
    
    private static void layoutGuide(int x1, int y1, int w1, int h1, int x2, int y2,
            int w2, int h2){
        if(guidingView == null){
            guidingView = new GuidingView(context);
        }
        // Callers pass screen coordinates, which are shifted up by the status bar height: y1 = 300
        // with a 72 px bar becomes 228.
        int hh = getStatusBarHeight();
        guidingView.layoutStepOne(x1, y1 - hh, w1, h1);
        guidingView.layoutStepTwo(x2, y2 - hh, w2, h2);
    }

    public static void show(String stepOneText,int x1, int y1, int w1, int h1,
            String stepTwoText,int x2, int y2, int w2, int h2) {
        if (!showing) {
            initContext();
            // Captions must be stored before layoutGuide, because GuidingView's layout methods
            // read these static fields to fill their texts.
            GuidingManager.stepOneText = stepOneText;
            GuidingManager.stepTwoText = stepTwoText;
            layoutGuide(x1, y1, w1, h1, x2, y2, w2, h2);
            addGuidingView();
        }
    }

    public static void hide() {
        if (showing && guidingView!=null) {
            guidingView.hideSteps();
            windowManager.removeView(guidingView);
            showing = false;
        }
    }

    public static boolean isShowing() {
        return showing;
    }

    /**
     * Called by StepTwoAnimationListener once the second bubble has faded in.
     */
    public static void startGuidingService() {
        Context context = LaucherApplication.getInstance();
        Intent intent = new Intent();
        intent.setClass(context, GuidingService.class);
        context.startService(intent);
    }

    private static void initContext() {
        if (context == null) {
            context = com.dorriLia.phone7plus.LaucherApplication.getInstance();
        }
        if (windowManager == null) {
            windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        }
    }

    private static void addGuidingView() {
        LayoutParams wmParams = new LayoutParams();
        // TYPE_SYSTEM_ALERT puts the view in its own window above other apps. On Android this
        // needs the overlay (SYSTEM_ALERT_WINDOW) permission.
        wmParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        wmParams.flags = 0;
        wmParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.flags |= LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // The three flags let key focus and every touch pass to the windows underneath, so the
        // guide only shows things and never blocks input.
        wmParams.flags |= LayoutParams.FLAG_NOT_TOUCHABLE;
        wmParams.format = PixelFormat.TRANSLUCENT;
        wmParams.width = LayoutParams.MATCH_PARENT;
        wmParams.height = LayoutParams.MATCH_PARENT;
        // showing becomes true only after addView has run, which is what hide() checks before
        // calling removeView.
        if (guidingView != null) {
            windowManager.addView(guidingView, wmParams);
            guidingView.setFocusableInTouchMode(false);
            showing = true;
        }
    }
}
