/*
 * Applies search page updates to the owning SearchPageDragView. A what of -1 hides and resets the
 * page. The three result codes pass the message's ArrayList to the matching static display method
 * on the view, and the clear-input code empties the text box. The codes are instance fields of the
 * view, not constants, so they are compared in an if-else chain because switch case labels need
 * constants.
 */
package com.dorriLia.phone7plus.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

class DragSearchResultHandler extends Handler
{
    final SearchPageDragView dragView;

    DragSearchResultHandler(SearchPageDragView view)
    {
        super();
        dragView = view;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Hides the view and resets the results, the input text and the background
        // colour.
        if(message.what == -1)
        {
            dragView.setVisibility(View.GONE);
            dragView.clearResults();
            dragView.searchInput.setText("");
            // Colour 0 is fully transparent.
            dragView.searchBackground.setBackgroundColor(0);
            Log.i("SearchDrag", "setVisibility(View.GONE);");
        } else
        if(message.what == dragView.msgMediaResults)
        {
            ArrayList apps = (ArrayList)message.obj;
            SearchPageDragView.showAppResults(dragView, apps);
        } else
        if(message.what == dragView.msgSuggestionResults)
        {
            ArrayList suggestions = (ArrayList)message.obj;
            SearchPageDragView.showSuggestions(dragView, suggestions);
        } else
        if(message.what == dragView.msgExtraResults)
        {
            ArrayList entries = (ArrayList)message.obj;
            SearchPageDragView.showExtraResults(dragView, entries);
        } else
        if(message.what == dragView.msgClearInput)
        {
            // Drops any clear-input messages still queued, so a burst of them clears the text
            // once.
            dragView.handler.removeMessages(dragView.msgClearInput);
            dragView.searchInput.setText("");
        }
    }
}
