package com.dorriLia.phone7plus.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

/**
 * Receives loader results and control messages on the handler's thread. Codes other than -1 are
 * matched against dragView's msg fields.
 */
class SearchResultHandler2 extends Handler
{
    final SearchPageDragView dragView;

    SearchResultHandler2(SearchPageDragView dragview)
    {
        super();
        dragView = dragview;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Hides the view (8 is GONE) and resets the results, the input text and the background
        // colour.
        if(message.what == -1)
        {
            dragView.setVisibility(8);
            dragView.clearResults();
            dragView.searchInput.setText("");
            dragView.searchBackground.setBackgroundColor(0);
            Log.i("SearchDrag", "setVisibility(View.GONE);");
        } else
        if(message.what == dragView.msgMediaResults)
        {
            // Each result list is passed as an ArrayList in message.obj to the matching
            // SearchPageDragView accessor.
            ArrayList arraylist = (ArrayList)message.obj;
            SearchPageDragView.access$400(dragView, arraylist);
        } else
        if(message.what == dragView.msgSuggestionResults)
        {
            ArrayList arraylist1 = (ArrayList)message.obj;
            SearchPageDragView.access$700(dragView, arraylist1);
        } else
        if(message.what == dragView.msgExtraResults)
        {
            ArrayList arraylist2 = (ArrayList)message.obj;
            SearchPageDragView.access$1000(dragView, arraylist2);
        } else
        if(message.what == dragView.msgClearInput)
        {
            // Drops any still-queued copies of this message before clearing the input.
            dragView.handler.removeMessages(dragView.msgClearInput);
            dragView.searchInput.setText("");
        }
    }
}
