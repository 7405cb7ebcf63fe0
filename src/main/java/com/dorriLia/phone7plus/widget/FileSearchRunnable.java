/*
 * Runs page.searchFiles for one query on the calling thread and posts the resulting list to
 * page.handler tagged msgFileResult, for display on the handler's thread.
 */
package com.dorriLia.phone7plus.widget;

import android.os.Message;

import java.util.ArrayList;

class FileSearchRunnable
        implements Runnable
{


    FileSearchRunnable(SearchPage searchPage, String query)
    {
        this.page = searchPage;
        this.query = query;
    }

    public void run()
    {
        ArrayList results = page.searchFiles(query);
        Message message = new Message();
        message.what = page.msgFileResult;
        message.obj = results;
        page.handler.sendMessage(message);
    }
    final SearchPage page;
    final String query;
}
