/*
 * Runs the combined search for one query on the calling thread and posts it to page.handler as
 * msgSearchResult for display on the handler's thread.
 */
package com.dorriLia.phone7plus.widget;

import android.os.Message;

import java.util.ArrayList;

class SearchAllRunnable
        implements Runnable
{


    SearchAllRunnable(SearchPage searchPage, String query)
    {
        this.page = searchPage;
        this.query = query;
    }

    public void run()
    {
        // 合并类型1和类型2的搜索结果
        ArrayList results = page.searchByType(page.getContext(), 1, query);
        // Type 2 results are appended after type 1 results, so type 1 entries come first; both
        // searches use the page's context.
        results.addAll(page.searchByType(page.getContext(), 2, query));
        Message message = new Message();
        message.what = page.msgSearchResult;
        message.obj = results;
        page.handler.sendMessage(message);
    }
    final String query;
    final SearchPage page;
}
