/*
 * Launches the app behind a tapped search result, which is read from the view's tag as an AppItem;
 * a view without a tag does nothing. It sends the APP_SEARCH statistic and records the launch in
 * AppDataStore. Built-in items then go through AppItem.launchItem with the drag view's launcher,
 * and other items start their activity by explicit package and class name.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Intent;
import android.view.View;

import com.dorriLia.phone7plus.data.AppDataStore;
import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.utils.AdUtils;

class AppLaunchClickListener implements View.OnClickListener
{
    final SearchPageDragView dragView;

    AppLaunchClickListener(SearchPageDragView dragView)
    {
        super();
        this.dragView = dragView;
    }

    @Override
    public void onClick(View view)
    {
        AppItem appItem = (AppItem)view.getTag();
        if(appItem != null)
        {
            AdUtils.sendStatistic("APP_SEARCH");
            AppDataStore.getInstance().recordLaunch(appItem);
            Intent intent = new Intent();
            if(appItem.builtIn)
                AppItem.launchItem(dragView.launcher, appItem);
            else
            {
                intent.setClassName(appItem.packageName, appItem.activityName);
                // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets startActivity run from a
                // context that is not an Activity.
                intent.setFlags(0x10000000);
                if(intent != null)
                    dragView.getContext().startActivity(intent);
            }
        }
    }
}
