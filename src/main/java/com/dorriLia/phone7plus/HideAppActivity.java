/*
 * Lists apps from one of two sources and lets the user switch between them with two selector
 * buttons. initViews wires the list and buttons, then loads the visible apps. showAllApps and
 * showHiddenApps flip hiddenMode, refill the shared apps list and restyle the buttons. Each reload
 * posts message 1 to the handler built in the constructor. When the activity pauses with
 * needsRefresh set, it broadcasts the launcher reset action.
 */
package com.dorriLia.phone7plus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dorriLia.phone7plus.data.AppDataStore;
import com.dorriLia.phone7plus.data.HiddenAppManager;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.ArrayList;

public class HideAppActivity extends Activity implements View.OnClickListener {

    private final String TAG = HideAppActivity.class.getSimpleName();
    private ListView listView;
    private Button allButton;
    private Button hiddenButton;
    TextView emptyText;
    /**
     * Set to false only inside updateSelectorState and true at every other time.
     */
    boolean selectionGuard = true;  // guard against updating radio buttons when we do it
    ArrayList apps = new ArrayList<>();
    ArrayList selectedApps = new ArrayList<>();

    boolean needsRefresh;
    boolean hiddenMode;  // start out with showing all apps

    LayoutInflater inflater;

    private Handler handler;
    private final int loadMessageWhat = 1;

    HideAppAdapter adapter;

    CompoundButton.OnCheckedChangeListener checkListener;

    /**
     * The handler and check listener get this activity at construction, so they exist before
     * onCreate runs initViews.
     */
    public HideAppActivity() {
        handler = new HideAppHandler(this);
        checkListener = new HideAppCheckListener(this);
    }


    private void initViews() {
        inflater = LayoutInflater.from(this);
        listView = (ListView) findViewById(R.id.list);
        adapter = new HideAppAdapter(this);
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);

        emptyText = (TextView)findViewById(R.id.empty_text);

        allButton = (Button)findViewById(R.id.selector_all);
        allButton.setOnClickListener(this);
        hiddenButton = (Button)findViewById(R.id.selector_hidden);
        hiddenButton.setOnClickListener(this);

        findViewById(R.id.back_btn).setOnClickListener(this);

        // hiddenMode starts false, so the first load is the visible list; the buttons get their
        // selected state later, in onResume.
        loadVisibleApps();
    }

    private void showAllApps() {
        hiddenMode = false;
        emptyText.setVisibility(View.GONE);
        loadVisibleApps();
        updateSelectorState();
    }

    private void showHiddenApps() {
        hiddenMode = true;
        loadHiddenApps();
        updateSelectorState();
    }

    /**
     * Exactly one button ends up selected: allButton when hiddenMode is false, hiddenButton when
     * it is true.
     */
    private void updateSelectorState() {
        selectionGuard = false;
        if (hiddenMode) {
            allButton.setSelected(false);
            hiddenButton.setSelected(true);
        }
        else {
            allButton.setSelected(true);
            hiddenButton.setSelected(false);
        }
        selectionGuard = true;
    }

    private void loadVisibleApps() {
        // Clearing first keeps entries from the previous mode out of the shared list.
        apps.clear();
        apps.addAll(AppDataStore.getInstance().getAllApps());
        // The list is not redrawn here; message 1 is left for the handler to act on.
        handler.sendEmptyMessage(loadMessageWhat);
    }

    final void loadHiddenApps() {
        apps.clear();
        apps.addAll(HiddenAppManager.getInstance().getHiddenApps());
        Log.e("click", "HiddenApps()=" + HiddenAppManager.getInstance().getHiddenApps().size());
        handler.sendEmptyMessage(loadMessageWhat);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.selector_all:
                showAllApps();
                break;
            case R.id.selector_hidden:
                showHiddenApps();
                break;

        }
    }

    /**
     * requestWindowFeature must run before setContentView, and initViews needs the inflated layout
     * for its findViewById calls.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hide_app_layout);
        Log.d("Activity", getClass().getName());
        initViews();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.onActivityPaused(this);
        // needsRefresh is cleared on every resume, so the broadcast goes out only if it became
        // true while this activity was in front.
        if (needsRefresh) {
            sendBroadcast(new Intent(Launcher.RESET_ACTION));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.onActivityResumed(this);
        needsRefresh = false;
        updateSelectorState();
        adapter.notifyDataSetChanged();
    }


}
