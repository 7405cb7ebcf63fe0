/*
 * Callback that ScrollToRefreshTask calls once the header reaches its refresh position.
 */
package com.dorriLia.phone7plus.widget;

public interface RefreshListener
{

    public abstract void onRefresh();
}
