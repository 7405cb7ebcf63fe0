/*
 * Runs page.searchContacts for one query on the calling thread, then posts the list through
 * page.handler tagged msgContactResult, so it is shown on the handler's thread rather than where
 * the search ran.
 */
package com.dorriLia.phone7plus.widget;

import android.os.Message;

import java.util.ArrayList;

class ContactSearchRunnable
        implements Runnable
{


    ContactSearchRunnable(SearchPage searchPage, String query)
    {
        this.page = searchPage;
        this.query = query;
    }

    public void run()
    {
        ArrayList results = page.searchContacts(query);
        Message message = new Message();
        message.what = page.msgContactResult;
        message.obj = results;
        page.handler.sendMessage(message);
    }
    final String query;
    final SearchPage page;
}
