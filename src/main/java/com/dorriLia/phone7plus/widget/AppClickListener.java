/*
 * Launches the app whose AppItem is stored as the clicked view's tag, after sending an
 * "APP_SEARCH" statistic and recording the launch in AppDataStore.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Intent;
import android.view.View;

import com.dorriLia.phone7plus.data.AppDataStore;
import com.dorriLia.phone7plus.utils.AdUtils;

class AppClickListener
        implements View.OnClickListener
{


    AppClickListener(SearchPage searchPage)
    {
        this.page = searchPage;
    }

    public void onClick(View view)
    {
        com.dorriLia.phone7plus.data.AppItem appItem = (com.dorriLia.phone7plus.data.AppItem)view.getTag();
        // Views with no tag are ignored, so they produce no statistic, no launch record and no
        // launch.
        if(appItem != null)
        {

            AdUtils.sendStatistic("APP_SEARCH");
            AppDataStore.getInstance().recordLaunch(appItem);
            Intent intent = new Intent();
            // Built-in items go through AppItem.launchItem with the page's launcher; others are
            // started by explicit package and activity name.
            if(appItem.builtIn)
                com.dorriLia.phone7plus.data.AppItem.launchItem(page.launcher, appItem);
            else
            {
                intent.setClassName(appItem.packageName, appItem.activityName);
                // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets startActivity work from
                // a context that is not an Activity.
                intent.setFlags(0x10000000);
                if(intent != null)
                    page.getContext().startActivity(intent);
            }
        }
    }

    final SearchPage page;
}
