package com.dorriLia.phone7plus.widget;

import android.os.Message;

import java.util.ArrayList;

class LoadSuggestionsTask implements Runnable
{
    final SearchPageDragView owner;
    final String query;

    LoadSuggestionsTask(SearchPageDragView dragview, String s)
    {
        super();
        owner = dragview;
        query = s;
    }

    @Override
    public void run()
    {
        // Fetches suggestions through access$900 and posts the list under msgSuggestionResults.
        ArrayList arraylist = SearchPageDragView.access$900(owner, query);
        Message message = new Message();
        message.what = owner.msgSuggestionResults;
        message.obj = arraylist;
        owner.handler.sendMessage(message);
    }
}
