/*
 * Handles taps on media result rows, using the row's ListItemTag to choose the action. Type 1
 * reruns the search with the tag's data as the query. Any other type builds a tel: URI from the
 * data and starts ACTION_CALL, which dials at once and needs the CALL_PHONE permission; rows
 * without a tag are ignored.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.dorriLia.phone7plus.utils.AdUtils;

class MediaClickListener implements View.OnClickListener
{
    final SearchPageDragView dragView;
    MediaClickListener(SearchPageDragView dragView)
    {
        super();
        this.dragView = dragView;
    }

    @Override
    public void onClick(View view)
    {
        ListItemTag tag = (ListItemTag)view.getTag();
        Log.v("onclickItem", ">>>>");
        if(tag != null)
        {
            AdUtils.sendStatistic("MEDIA_SEARCH");
            if(tag.type == 1)
                dragView.openQuery(tag.data);
            else
            {
                Uri uri = Uri.parse((new StringBuilder()).append("tel:").append(tag.data).toString());
                Intent intent = new Intent("android.intent.action.CALL", uri);
                dragView.getContext().startActivity(intent);
            }
        }
    }
}
