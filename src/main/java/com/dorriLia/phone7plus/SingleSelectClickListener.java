/*
 * Handles a tap on a single-select row. The check mark moves from the previously selected holder
 * to the tapped one, the callback receives the tapped row's index if set, and the activity
 * finishes. Tapping the row already selected skips moving the mark but still reports and finishes.
 */
package com.dorriLia.phone7plus;

import android.view.View;

class SingleSelectClickListener implements View.OnClickListener {
    final SingleSelectActivity activity;
    SingleSelectClickListener(SingleSelectActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        SingleSelectHolder holder = (SingleSelectHolder) view.getTag();
        if (activity.selectorHolder == holder) {
            if (SingleSelectActivity.callback != null) {
                // value holds the row index that SingleSelectAdapter.getView boxed as an Integer.
                int selected = ((Integer)activity.selectorHolder.value).intValue();
                SingleSelectActivity.callback.onSelect(selected);
            }
            activity.finish();
        } else {
            if (activity.selectorHolder != null) {
                activity.selectorHolder.selectedIcon.setVisibility(View.INVISIBLE);
            }
            activity.selectorHolder = holder;
            activity.selectorHolder.selectedIcon.setVisibility(View.VISIBLE);

            if (SingleSelectActivity.callback != null) {
                int selected = ((Integer)activity.selectorHolder.value).intValue();
                SingleSelectActivity.callback.onSelect(selected);
            }
            activity.finish();
        }
    }
}
