package com.dorriLia.phone7plus.widget;

import android.os.Message;

import java.util.ArrayList;

class SearchAllRunnable
        implements Runnable
{


    SearchAllRunnable(SearchPage searchpage, String string)
    {
        this.page = searchpage;
        this.query = string;
    }

    public void run()
    {
        // 合并类型1和类型2的搜索结果
        ArrayList arraylist = page.searchByType(page.getContext(), 1, query);
        arraylist.addAll(page.searchByType(page.getContext(), 2, query));
        Message message = new Message();
        message.what = page.msgSearchResult;
        message.obj = arraylist;
        // The list is delivered to the handler's thread.
        page.handler.sendMessage(message);
    }
    final String query;
    final SearchPage page;
}
