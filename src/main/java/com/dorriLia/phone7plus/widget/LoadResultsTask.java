/*
 * Loads entries of kind 1 and then kind 2 for the query and joins them, kind 1 first. It posts the
 * combined list to the owner's handler under msgMediaResults, where the handler's code displays
 * it.
 */
package com.dorriLia.phone7plus.widget;

import android.os.Message;

import java.util.ArrayList;

class LoadResultsTask implements Runnable
{
    final SearchPageDragView owner;
    final String query;

    LoadResultsTask(SearchPageDragView view, String query)
    {
        super();
        owner = view;
        this.query = query;
    }

    @Override
    public void run()
    {
        ArrayList results = owner.loadEntries(owner.getContext(), 1, query);
        results.addAll(owner.loadEntries(owner.getContext(), 2, query));
        Message message = new Message();
        message.what = owner.msgMediaResults;
        message.obj = results;
        owner.handler.sendMessage(message);
    }
}
