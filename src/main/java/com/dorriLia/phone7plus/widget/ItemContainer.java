package com.dorriLia.phone7plus.widget;

/**
 * Operations that a host of desktop icons offers to the icons it holds.
 */
public interface ItemContainer {

    void setTitle(int i, String title);

    void moveItem(int i, int j);

    void addItem(DesktopIcon item);

    void removeItem(DesktopIcon item);

    boolean isBusy();

    void openItem(DesktopIcon item);

    void updateItem(DesktopIcon item);

    void setAdItem(MarketIconItem item);

    void setSelectedItem(DesktopIcon item);

    void refresh();
}
