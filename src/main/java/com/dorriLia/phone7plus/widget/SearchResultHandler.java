/*
 * Routes each list posted by the search runnables to the matching SearchPage show method by
 * message code, and clears the search box on msgClearText.
 */
package com.dorriLia.phone7plus.widget;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class SearchResultHandler extends Handler {

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, which is
     * where handleMessage runs and views get updated.
     */
    SearchResultHandler(SearchPage searchPage) {
        super();
        page = searchPage;
    }

    /**
     * 主线程中更新UI信息
     * @param message 消息对象
     */
    public void handleMessage(Message message) {
        super.handleMessage(message);


        if (message.what == page.msgSearchResult) {
            ArrayList results = (ArrayList) message.obj;
            page.showSearchResults(results);

        } else if (message.what == page.msgContactResult) {
            ArrayList contacts = (ArrayList) message.obj;
            page.showContactResults(contacts);

        } else if (message.what == page.msgFileResult) {
            ArrayList files = (ArrayList) message.obj;
            page.showFileResults(files);
        } else if (message.what == page.msgClearText) {
            // Removing queued msgClearText messages first keeps a pending duplicate from clearing
            // text typed later.
            page.handler.removeMessages(page.msgClearText);
            page.searchText.setText("");
        }
    }

    final SearchPage page;
}
