/*
 * Tag on a suggestion row; SuggestionClickListener uses its label as the query.
 */
package com.dorriLia.phone7plus.widget;

class SuggestionTag
{
    String label;
    String detail;
    final SearchPageDragView owner;
    SuggestionTag(SearchPageDragView view)
    {
        super();
        owner = view;
    }
}
