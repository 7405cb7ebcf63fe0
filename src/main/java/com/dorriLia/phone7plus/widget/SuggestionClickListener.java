/*
 * Handles a tap on a suggestion row by rerunning the search with the row's SuggestionTag label as
 * the query. Rows without a tag are ignored.
 */
package com.dorriLia.phone7plus.widget;

import android.util.Log;
import android.view.View;

class SuggestionClickListener implements View.OnClickListener
{
    final SearchPageDragView dragView;

    SuggestionClickListener(SearchPageDragView dragView)
    {
        super();
        this.dragView = dragView;
    }

    @Override
    public void onClick(View view)
    {
        SuggestionTag suggestionTag = (SuggestionTag)view.getTag();
        Log.v("onclickItem", ">>>>");
        if(suggestionTag != null)
            dragView.openQuery(suggestionTag.label);
    }
}
