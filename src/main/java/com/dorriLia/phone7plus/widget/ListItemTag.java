/*
 * Tag on a media result row; MediaClickListener reads type and data from it.
 */
package com.dorriLia.phone7plus.widget;

class ListItemTag
{
    int type;
    String title;
    String data;
    final SearchPageDragView owner;
    ListItemTag(SearchPageDragView view)
    {
        super();
        owner = view;
    }
}
