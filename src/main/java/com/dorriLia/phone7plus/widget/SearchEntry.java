/*
 * Holds one search result's kind, texts and count, together with the view that made it.
 */
package com.dorriLia.phone7plus.widget;

import java.io.Serializable;

class SearchEntry implements Serializable
{

    int kind;
    String title;
    String subtitle;
    int count;
    String text;
    String extra;
    final SearchPageDragView owner;
    SearchEntry(SearchPageDragView dragView)
    {
        super();
        owner = dragView;
    }
}
