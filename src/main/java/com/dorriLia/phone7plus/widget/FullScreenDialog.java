/*
 * Dialog showing the given view and sized to the host activity's content view. The size is copied
 * once, at construction, so the context must be an Activity whose content view is already laid
 * out, or the size is 0. From API 19 the status and navigation bars are translucent.
 */
package com.dorriLia.phone7plus.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class FullScreenDialog extends Dialog {

    public FullScreenDialog(Context context, View content, int theme) {
        super(context, theme);
        setContentView(content);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        View view = ((Activity) context).getWindow().findViewById(Window.ID_ANDROID_CONTENT);

        layoutParams.height = view.getHeight();
        layoutParams.width = view.getWidth();

        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        getWindow().setAttributes(layoutParams);
    }
}
