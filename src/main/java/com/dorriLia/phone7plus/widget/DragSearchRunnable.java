/*
 * Media-search job for SearchPageDragView: calls mediaSearch with the query on the calling thread,
 * then sends the list to dragView.handler as msgMediaResult so results reach the handler's thread.
 */
package com.dorriLia.phone7plus.widget;

import android.os.Message;

import java.util.ArrayList;

class DragSearchRunnable implements Runnable {

	final SearchPageDragView dragView;
	final String query;

	DragSearchRunnable(SearchPageDragView view, String text) {
		super();
		dragView = view;
		query = text;
	}

	public void run() {

		ArrayList<SearchEntry> dataList = null;

		dataList = dragView.mediaSearch(query);

		Message m = new Message();
		m.what = dragView.msgMediaResult;
		m.obj = dataList;
	
		// 异步线程: 搜索结果发送到main线程: 查找完成消息
		dragView.handler.sendMessage(m);

	}

}
