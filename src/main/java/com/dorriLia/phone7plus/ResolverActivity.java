/*
 * Shows this app's own list of home activities and guides the user to set one as default. onCreate
 * queries the HOME activities into homes, backs the ListView with HomeAdapter and attaches a
 * ResolverLayoutListener to the root view. adjustLayout, given the activity and both views, caps
 * the list's height and places the guide on this app's row. A tap starts the chosen activity as a
 * new task and closes the chooser.
 */
package com.dorriLia.phone7plus;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dorriLia.phone7plus.widget.GuidingManager;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.List;

/**
 * The app's own home chooser: every activity that answers HOME, in rows like the system's; the
 * one tapped is started.
 */
public class ResolverActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Static, so it holds the resources of the most recently created instance.
     */
    static Resources resources;
    View rootView;
    View contentView;
    /**
     * One entry per list row, in the adapter's order; adjustLayout and onItemClick both index into
     * it.
     */
    List<ResolveInfo> homes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        setContentView(R.layout.resolver_layout);
        rootView = findViewById(R.id.resolver_root);
        contentView = findViewById(R.id.resolver_content);
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, as a plain
        // HOME launch requires.
        homes = getPackageManager().queryIntentActivities(home, PackageManager.MATCH_DEFAULT_ONLY);
        ListView list = (ListView) findViewById(R.id.resolver_list);
        list.setAdapter(new HomeAdapter());
        list.setOnItemClickListener(this);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ResolverLayoutListener(this, this));
    }

    /**
     * Keeps the list at the bottom and at most two thirds of the screen high, as the system's
     * chooser is, then shows the set-home guide: step one on this app's row, step two at the
     * chooser's bottom edge, where the system's "Always" button sits.
     */
    static void adjustLayout(ResolverActivity resolver, View rootView, View contentView) {
        // With a root 1800 px high, max is 1200: a content view measured at 1500 is cut to 1200,
        // and one at 900 keeps its height.
        int max = rootView.getHeight() * 2 / 3;
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        // max > 0 skips the pass before the root is measured; the lp.height check avoids setting
        // the same height again, since each setLayoutParams asks for another layout.
        if (max > 0 && contentView.getHeight() > max && lp.height != max) {
            lp.height = max;
            contentView.setLayoutParams(lp);
        }
        ListView list = (ListView) resolver.findViewById(R.id.resolver_list);
        // Only the rows on screen are visited, and the loop stops as soon as GuidingManager
        // reports a guide showing.
        for (int i = 0; i < list.getChildCount() && !GuidingManager.isShowing(); i++) {
            // Child i is adapter row firstVisiblePosition + i, because ListView keeps views only
            // for the visible rows.
            ResolveInfo info = resolver.homes.get(list.getFirstVisiblePosition() + i);
            if (resolver.getPackageName().equals(info.activityInfo.packageName)) {
                View row = list.getChildAt(i);
                int[] at = new int[2];
                row.getLocationOnScreen(at);
                // at[1] - row.getTop() is the list's top on screen, and adding the list height
                // gives its bottom: a row at y 900 with top 300 in a list 1000 high gives 1600.
                int bottom = at[1] - row.getTop() + list.getHeight();
                String label = info.loadLabel(resolver.getPackageManager()).toString();
                // Both guide targets use the row's x, width and height; only their y and text
                // differ.
                GuidingManager.show(label, at[0], at[1], row.getWidth(), row.getHeight(),
                        resolver.getString(R.string.always), at[0], bottom, row.getWidth(), row.getHeight());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResolveInfo info = homes.get(position);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        // The explicit component with NEW_TASK starts the chosen home directly, and finish takes
        // the chooser off the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    class HomeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return homes.size();
        }

        @Override
        public Object getItem(int position) {
            return homes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.resolver_list_item, parent, false);
                // The holder is made once per inflated row and reused when the row is recycled;
                // label and icon are loaded from PackageManager on every bind.
                convertView.setTag(new ResolverViewHolder(convertView));
            }
            ResolverViewHolder holder = (ResolverViewHolder) convertView.getTag();
            ResolveInfo info = homes.get(position);
            PackageManager pm = getPackageManager();
            holder.title.setText(info.loadLabel(pm));
            holder.subtitle.setText(info.activityInfo.packageName);
            holder.icon.setImageDrawable(info.loadIcon(pm));
            return convertView;
        }
    }
}
