/*
 * Slides a RefreshableView header back to the refresh position in 20-pixel steps: the worker loop
 * publishes each topMargin, onProgressUpdate applies it on the UI thread, and the end sets status
 * 2 and fires the refresh listener.
 */
package com.dorriLia.phone7plus.widget;

import android.os.AsyncTask;

class ScrollToRefreshTask extends AsyncTask
{

    final RefreshableView refreshableView;

    ScrollToRefreshTask(RefreshableView view)
    {
        super();

        refreshableView = view;
    }

    /**
     * 自动平滑返回刷新状态的线程，每次移动20个像素的距离，同时通知界面更新。
     *
     * @param speed
     * @return 返回null
     */
    protected Void doInBackground(Void... speed)
    {
        // Starts from the current topMargin; e.g. 55 publishes 35 and 15, then -5 ends the loop
        // with a final 0, so the last applied margin is always exactly 0, and a start of 20 or
        // less publishes only 0.
        int i = refreshableView.headerLayoutParams.topMargin;
        while (true)
        {
            i -= 20;
            if (i <= 0)
            {
                // 已回到刷新位置，将状态置为2并通知监听器
                refreshableView.currentStatus = 2;
                publishProgress(new Integer[]
                        {
                                Integer.valueOf(0)
                        });
                // onRefresh runs on the task's worker thread, not the UI thread, so a listener
                // that touches views must switch threads itself.
                if (refreshableView.refreshListener != null)
                    refreshableView.refreshListener.onRefresh();
                return null;
            }
            publishProgress(new Integer[]
                    {
                            Integer.valueOf(i)
                    });
            refreshableView.sleep(10);
        }
    }

    /**
     * 根据当前的进度更新下拉头的位置。
     *
     * @param integers
     *            下拉刷新控件的topMargin值。
     */
    protected void applyTopMargin(Integer... integers)
    {
        // updateHeaderView runs before every margin change, on the UI thread via onProgressUpdate.
        refreshableView.updateHeaderView();
        refreshableView.headerLayoutParams.topMargin = integers[0].intValue();
        refreshableView.header.setLayoutParams(refreshableView.headerLayoutParams);
    }

    protected Object doInBackground(Object aobj[])
    {
        return doInBackground((Void[])aobj);
    }

    protected void onProgressUpdate(Object aobj[])
    {
        applyTopMargin((Integer[])aobj);
    }
}
