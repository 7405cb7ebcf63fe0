/*
 * Lets the user pick one entry from a list and hands the choice to a caller-supplied listener. The
 * caller goes through launch, which parks the title, items, current index, mode and listener in
 * static fields because the screen is started by a plain Intent that carries no extras. The
 * adapter and click listener read those statics and this activity's fields. Each instance keeps
 * the listener that was current when it was built, so that on finish it clears the shared callback
 * only if no later launch has replaced it.
 */
package com.dorriLia.phone7plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.dorriLia.phone7plus.utils.PrefUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

public class SingleSelectActivity extends Activity implements OnClickListener {
    /**
     * 1 and 2 also clear a new-feature flag when the screen opens; other values only change what
     * the adapter and listener do.
     */
    static int mode = 0;
    private static String title;
    private static String description;
    static String[] items;
    static int selected;

    /**
     * Shared by every instance; a second launch before the first screen closes overwrites it.
     */
    static SelectListener callback;
    // The callback of this screen's launch; it is let go when the screen finishes.
    private final SelectListener launchCallback = callback;
    private ListView list;

    private SingleSelectAdapter adapter;

    LayoutInflater inflater;

    /**
     * Index matches the effect order the adapter uses; nine entries, filled in setupViews.
     */
    int[] effectIcons = new int[9];
    SingleSelectHolder selectorHolder;

    OnClickListener clickListener = new SingleSelectClickListener(this);

    /**
     * Stores the selection parameters and opens the selection screen.
     */
    public static void launch(Context context, String t, String desc, String[] list, int current, int type, SelectListener cb) {
        title = t;
        description = desc;
        items = list;
        selected = current;
        mode = type;
        callback = cb;
        // The parameters must be stored before this call, since the new instance reads them in its
        // field initializers and onCreate.
        context.startActivity(new Intent(context, SingleSelectActivity.class));
    }

    private void setupViews() {
        TextView text = (TextView) this.findViewById(R.id.title);
        text.setText(title);

        this.findViewById(R.id.back_btn).setOnClickListener(this);

        list = (ListView) this.findViewById(R.id.list);
        adapter = new SingleSelectAdapter(this);
        list.setAdapter(adapter);

        inflater = LayoutInflater.from(this);

        effectIcons[0] = R.drawable.effect_default;
        effectIcons[1] = R.drawable.effect_rotate;
        effectIcons[2] = R.drawable.effect_scale;
        effectIcons[3] = R.drawable.effect_windmill;
        effectIcons[4] = R.drawable.effect_bulldoze;
        effectIcons[5] = R.drawable.effect_cardstack;
        effectIcons[6] = R.drawable.effect_cube;
        effectIcons[7] = R.drawable.effect_fade;
        effectIcons[8] = R.drawable.effect_flip;

        // Opening the list in mode 1 or 2 marks the matching new-feature badge as seen, so it is
        // cleared even if nothing is picked.
        if (mode == 1) {
            PrefUtils.putBoolean(this, DisplaySettingsActivity.textColorNewFeatureKey, false);
        } else if (mode == 2) {
            PrefUtils.putBoolean(this, DisplaySettingsActivity.effectNewFeatureKey, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                this.finish();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.single_select_layout);
        Log.d("Activity", this.getClass().getName());

        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isFinishing() skips destruction for a configuration change; the equality check keeps a
        // newer launch's listener in place.
        if (isFinishing() && callback == launchCallback) {
            callback = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
    }

}
