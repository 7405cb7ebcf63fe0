/*
 * Lists the activity's selectedApps with a title, an icon and a checkbox that marks the app as
 * hidden. Each row is inflated once with a HideAppViewHolder as its tag. Every bind stores the
 * current app in the holder and the holder on the checkbox, which is how HideAppCheckListener
 * finds the app behind a toggle. HiddenAppManager decides the checked state, and hidden mode
 * removes the visibility marker from the layout.
 */
package com.dorriLia.phone7plus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.HiddenAppManager;
import com.viplauncher.launcheros10.iphone7plus.R;

class HideAppAdapter extends BaseAdapter {
    final HideAppActivity activity;

    HideAppAdapter(HideAppActivity hideAppActivity) {
        this.activity = hideAppActivity;
    }

    public int getCount() {
        // A null list counts as empty.
        return this.activity.selectedApps != null ? this.activity.selectedApps.size() : 0;
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        HideAppViewHolder hideAppViewHolder;
        View inflate;
        if (view == null) {
            inflate = this.activity.inflater.inflate(R.layout.hide_app_list_item, null);
            hideAppViewHolder = new HideAppViewHolder(this.activity);
            hideAppViewHolder.titleView = (TextView) inflate.findViewById(R.id.app_title);
            hideAppViewHolder.iconView = (ImageView) inflate.findViewById(R.id.app_icon);
            hideAppViewHolder.visibleIcon = inflate.findViewById(R.id.visible_icon);
            hideAppViewHolder.checkBox = (CheckBox) inflate.findViewById(R.id.hidden_checkbox);
            // The shared listener is attached once per inflated row and survives recycling; it
            // acts only while selectionGuard is true.
            hideAppViewHolder.checkBox.setOnCheckedChangeListener(this.activity.checkListener);
            inflate.setTag(hideAppViewHolder);
        } else {
            hideAppViewHolder = (HideAppViewHolder) view.getTag();
            inflate = view;
        }
        AppItem appItem = (AppItem) this.activity.selectedApps.get(i);
        hideAppViewHolder.appInfo = appItem;
        hideAppViewHolder.titleView.setText(appItem.title);
        // Re-tagged on every bind, because a recycled checkbox would otherwise still point at the
        // app it showed before.
        hideAppViewHolder.checkBox.setTag(hideAppViewHolder);
        // Without an icon, the image view is left untouched.
        if (appItem.icon != null) {
            hideAppViewHolder.iconView.setImageBitmap(appItem.icon);
        }
        // Suppress the checked-change listener while the row state is bound
        this.activity.selectionGuard = false;
        // Hidden apps get an invisible marker and a checked box; visible apps get the reverse.
        if (HiddenAppManager.getInstance().isHidden(appItem.activityName)) {
            hideAppViewHolder.visibleIcon.setVisibility(View.INVISIBLE);
            hideAppViewHolder.checkBox.setChecked(true);
        } else {
            hideAppViewHolder.visibleIcon.setVisibility(View.VISIBLE);
            hideAppViewHolder.checkBox.setChecked(false);
        }
        // In hidden mode the marker is removed from the layout entirely, overriding the state
        // set above.
        if (this.activity.hiddenMode) {
            hideAppViewHolder.visibleIcon.setVisibility(View.GONE);
        }
        // Re-enabled only after binding, so later taps by the user reach HiddenAppManager while
        // the setChecked calls above do not.
        this.activity.selectionGuard = true;
        return inflate;
    }
}
