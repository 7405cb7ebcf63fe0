/*
 * Sends the tapped row's SearchItem name to page.onItemSelected; untagged views are ignored, and
 * unlike the other listeners no statistic is sent.
 */
package com.dorriLia.phone7plus.widget;

import android.util.Log;
import android.view.View;

class SearchItemClickListener
        implements View.OnClickListener
{


    SearchItemClickListener(SearchPage searchPage)
    {
        this.page = searchPage;
    }

    public void onClick(View view)
    {
        SearchItem searchItem = (SearchItem)view.getTag();
        Log.v("onclickItem", ">>>>");
        if(searchItem != null)
        {
            page.onItemSelected(searchItem.name);
        }
    }

    final SearchPage page;
}
