package com.dorriLia.phone7plus.widget;

/**
 * Only name is read on click, through the view tag.
 */
class SearchItem
{


    SearchItem(SearchPage searchpage)
    {
        this.page = searchpage;
    }

    String name;
    String number;
    final SearchPage page;
}
