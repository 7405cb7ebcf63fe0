/*
 * Plain holder for one contact result: name, number and a kind code that ContactClickListener
 * reads.
 */
package com.dorriLia.phone7plus.widget;

class ContactItem
{


    ContactItem(SearchPage searchPage)
    {
        page = searchPage;
    }

    String name;
    String number;
    int kind;
    final SearchPage page;
}
