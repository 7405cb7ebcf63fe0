/*
 * Plain data holder for one Touch3DLayer menu entry. MenuItemClickListener reads its action, title
 * and number, and their meaning depends on the action.
 */
package com.dorriLia.phone7plus.widget;

class MenuItem {
    private final Touch3DLayer layout;
    int sortOrder;
    String title;
    String number;
    MenuAction action ;
    public MenuItem(Touch3DLayer layout,MenuAction action, String title,String number,int order){
        this.layout = layout;
        this.action = action;
        this.title = title;
        this.number = number;
        this.sortOrder = order;
    }
}
