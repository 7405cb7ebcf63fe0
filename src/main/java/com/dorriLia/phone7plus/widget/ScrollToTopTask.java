/*
 * Slides a RefreshableView header up 20 pixels per step until hidden: the worker loop publishes
 * each new topMargin, onProgressUpdate applies it on the UI thread, and onPostExecute pins the
 * margin to hiddenTopMargin and sets status 3.
 */
package com.dorriLia.phone7plus.widget;

import android.os.AsyncTask;

class ScrollToTopTask extends AsyncTask
{

    final RefreshableView refreshableView;

    ScrollToTopTask(RefreshableView view)
    {
        super();
        refreshableView = view;
    }

    /**
     * 自动平滑返回屏幕最顶端的线程，每次移动20个像素的距离，同时通知界面更新。
     *
     * @param speed
     * @return 隐藏下拉头时的topMargin值
     */
    protected Integer doInBackground(Void... speed)
    {
        int i = refreshableView.headerLayoutParams.topMargin;
        while (true)
        {
            i -= 20;
            // The final value is hiddenTopMargin itself, not the last computed step; e.g. start 30
            // and hidden -100 publish 10, -10 ... -90, then -110 stops the loop and -100 is
            // returned.
            if (i <= refreshableView.hiddenTopMargin)
            {
                return Integer.valueOf(refreshableView.hiddenTopMargin);
            }
            publishProgress(new Integer[]
                    {
                            Integer.valueOf(i)
                    });
            // The pause between steps sets the animation pace; without it the steps would pass
            // almost instantly.
            refreshableView.sleep(10);
        }
    }

    /**
     * 滚动结束时设置最终的topMargin值。
     *
     * @param i
     */
    protected void finishAnimation(Integer i)
    {
        // 滚动到顶部后，将状态置为3
        refreshableView.headerLayoutParams.topMargin = i.intValue();
        refreshableView.header.setLayoutParams(refreshableView.headerLayoutParams);
        refreshableView.currentStatus = 3;
    }

    /**
     * 根据当前的进度更新下拉头的位置。
     *
     * @param integers
     *            下拉头的topMargin值。
     */
    protected void applyTopMargin(Integer... integers)
    {
        // Unlike ScrollToRefreshTask, progress here does not call updateHeaderView.
        refreshableView.headerLayoutParams.topMargin = integers[0].intValue();
        refreshableView.header.setLayoutParams(refreshableView.headerLayoutParams);
    }

    protected Object doInBackground(Object aobj[])
    {
        return doInBackground((Void[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        finishAnimation((Integer)obj);
    }

    protected void onProgressUpdate(Object aobj[])
    {
        applyTopMargin((Integer[])aobj);
    }
}
