/*
 * Callbacks a container of desktop icons implements to add, remove, attach, detach, select and
 * refresh items and report whether it is editing.
 */
package com.dorriLia.phone7plus.widget;

public interface ItemContainer {

    void setItemTitle(int i, String title);

    void onItemMoved(int i, int j);

    void addItem(DesktopIcon item);

    void removeItem(DesktopIcon item);

    boolean isEditing();

    void attachItem(DesktopIcon item);

    void detachItem(DesktopIcon item);

    void setAdItem(MarketIconItem item);

    void setSelectedItem(DesktopIcon item);

    void refresh();
}
