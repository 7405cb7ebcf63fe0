/*
 * Handles CellPage messages. Message 2 redraws when the page asks for it and advances a running
 * scroll by one Scroller step. Message 5 delivers a single click at the bundle's clickx and
 * clicky, then queues message 10 on the page's handler 500 ms later.
 */
package com.dorriLia.phone7plus.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ScrollHandler extends Handler {
    private final CellPage owner;
	
    ScrollHandler(CellPage owner){
    	this.owner = owner;
    }
    
	@Override
	public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	int param = 0;
    	switch (msg.what) {
			case 2:
				if(owner.needsInvalidate()){
					owner.invalidate();
				}
				// Once the scroller reports finished, scrolling is cleared, so later message 2s
				// only handle invalidation.
				if(owner.scrolling){
					if(!owner.scroller.isFinished()){
						if(owner.scroller.computeScrollOffset()){
							int x = owner.scroller.getCurrX();
							// computeScrollOffset updates getCurrX, which the page turns into its
							// scroll position.
							owner.processCellPageScroll(x);
						}
					}else{
						owner.scrolling = false;
					}
				}
				break;
			case 5:
				param = (Integer)msg.getData().getInt("clickx");
				int y= (Integer)msg.getData().getInt("clicky");
				Log.e("click","single click111");
			    owner.onSingleClick(param, y);
			    owner.handler.sendEmptyMessageDelayed(10, 500);
				break;
		}
    }
}
