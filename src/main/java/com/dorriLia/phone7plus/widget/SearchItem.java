/*
 * Holds a name and number for one search row; SearchItemClickListener reads only the name.
 */
package com.dorriLia.phone7plus.widget;

class SearchItem
{


    SearchItem(SearchPage searchPage)
    {
        this.page = searchPage;
    }

    String name;
    String number;
    final SearchPage page;
}
