package com.dorriLia.phone7plus.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dock: one row of icons under the pages, page index -2. It takes no icon once full.
 */
public class BottomBar extends CellPage {
    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * -1 when every cell holds an icon.
     */
    @Override
    public int getInsertablePosition() {
        if (vacantPos < 0 && items.size() >= capacity()) {
            return -1;
        }
        return super.getInsertablePosition();
    }

    /**
     * -1 while the dock is full: an icon dragged over it makes no room there.
     */
    @Override
    public int findPositionAt(int x, int y, int relX, int relY) {
        if (vacantPos < 0 && items.size() >= capacity()) {
            return -1;
        }
        return super.findPositionAt(x, y, relX, relY);
    }
}
