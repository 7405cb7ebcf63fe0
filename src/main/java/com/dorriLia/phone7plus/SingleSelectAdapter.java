/*
 * Builds single-select rows from static fields of SingleSelectActivity: items gives the row count
 * and labels, mode the row style, and selected the preselected index. Each row keeps a
 * SingleSelectHolder as its tag. The holder's value is set to the row index so
 * SingleSelectClickListener can report it. The holder of the row showing the selected index is
 * stored in activity.selectorHolder.
 */
package com.dorriLia.phone7plus;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.viplauncher.launcheros10.iphone7plus.R;

class SingleSelectAdapter extends BaseAdapter {
    final SingleSelectActivity activity;
    SingleSelectAdapter(SingleSelectActivity activity) {
        this.activity = activity;
    }
    @Override
    public int getCount() {
        // A null items array gives an empty list instead of an exception.
        return SingleSelectActivity.items != null ? SingleSelectActivity.items.length : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only new rows are inflated and given a holder; a recycled view keeps the tag set here,
        // so the getTag below finds it.
        if(view == null) {
            view = activity.inflater.inflate(R.layout.single_select_list_item, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            View icon = view.findViewById(R.id.title_icon);
            FrameLayout iconFrame = (FrameLayout) view.findViewById(R.id.title_icon_frame);
            View selectedIcon = view.findViewById(R.id.selected_icon);
            SingleSelectHolder singleSelectHolder = new SingleSelectHolder(activity);
            singleSelectHolder.title = title;
            singleSelectHolder.icon = icon;
            singleSelectHolder.iconFrame = iconFrame;
            singleSelectHolder.selectedIcon = selectedIcon;
            view.setTag(singleSelectHolder);
        }
        SingleSelectHolder viewHolder = (SingleSelectHolder) view.getTag();
        if(viewHolder != null) {
            // mode 1 shows a color swatch, mode 2 an icon with a title, others only the title
            if(SingleSelectActivity.mode == 1) {
                viewHolder.iconFrame.setVisibility(View.VISIBLE);
                // In mode 1 each item must be a color string Color.parseColor accepts, such as
                // "#FF0000"; any other string throws IllegalArgumentException.
                viewHolder.icon.setBackgroundColor(Color.parseColor(SingleSelectActivity.items[i]));
            } else if(SingleSelectActivity.mode == 2) {
                viewHolder.iconFrame.setVisibility(View.VISIBLE);
                viewHolder.iconFrame.setBackgroundColor(0);
                // effectIcons is indexed by the same position as items, so it must be at least as
                // long as items.
                viewHolder.icon.setBackgroundResource(activity.effectIcons[i]);
                viewHolder.title.setText(SingleSelectActivity.items[i]);
            } else {
                viewHolder.title.setText(SingleSelectActivity.items[i]);
            }
            if(i == SingleSelectActivity.selected) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                // Recording this holder lets a later tap on another row find the old check mark
                // and hide it.
                activity.selectorHolder = viewHolder;
            } else {
                viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
            }
            viewHolder.value = i;
        }
        view.setOnClickListener(activity.clickListener);
        return view;
    }
}
