package com.dorriLia.phone7plus.widget;

import android.os.Message;

import java.util.ArrayList;

class ContactSearchRunnable
        implements Runnable
{


    ContactSearchRunnable(SearchPage searchpage, String string)
    {
        this.page = searchpage;
        this.query = string;
    }

    public void run()
    {
        // Runs the contact search off the UI thread. The handler displays the result.
        ArrayList arraylist = page.searchContacts(query);
        Message message = new Message();
        message.what = page.msgContactResult;
        message.obj = arraylist;
        page.handler.sendMessage(message);
    }
    final String query;
    final SearchPage page;
}
