package com.dorriLia.phone7plus.widget;

import android.os.Message;

import java.util.ArrayList;

class FileSearchRunnable
        implements Runnable
{


    FileSearchRunnable(SearchPage searchpage, String string)
    {
        this.page = searchpage;
        this.query = string;
    }

    public void run()
    {
        // Runs the file search off the UI thread. The handler displays the result.
        ArrayList arraylist = page.searchFiles(query);
        Message message = new Message();
        message.what = page.msgFileResult;
        message.obj = arraylist;
        page.handler.sendMessage(message);
    }
    final SearchPage page;
    final String query;
}
