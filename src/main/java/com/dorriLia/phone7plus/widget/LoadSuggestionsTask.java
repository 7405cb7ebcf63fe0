/*
 * Runnable that asks the owning view for suggestions matching a fixed query. It hands them to the
 * view's handler, so the list is shown from the handler's code rather than from the thread that
 * ran the task.
 */
package com.dorriLia.phone7plus.widget;

import android.os.Message;

import java.util.ArrayList;

class LoadSuggestionsTask implements Runnable
{
    final SearchPageDragView owner;
    final String query;

    LoadSuggestionsTask(SearchPageDragView view, String query)
    {
        super();
        owner = view;
        this.query = query;
    }

    @Override
    public void run()
    {
        // Fetches suggestions and posts the list under msgSuggestionResults.
        ArrayList suggestions = owner.suggest(query);
        Message message = new Message();
        message.what = owner.msgSuggestionResults;
        message.obj = suggestions;
        owner.handler.sendMessage(message);
    }
}
