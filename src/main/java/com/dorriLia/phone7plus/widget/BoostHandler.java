/*
 * Runs a BoostView's memory-boost animation as a message loop on a handler. Message 1 animates the
 * owner's percent down from prevPercent to zero as its scroller advances. Message 2 animates
 * percent up to targetPercent. Each frame re-sends its own message after spacing. Messages 3 and 4
 * form a two-way join: continueBoost runs once the drain animation has ended and the memory loader
 * has finished, in either order. When the message 2 scroll ends, the result is shown in
 * PopBoostActivity and the view's label is reset.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dorriLia.phone7plus.PopBoostActivity;
import com.viplauncher.launcheros10.iphone7plus.R;

class BoostHandler extends Handler {
    final BoostView owner;

    BoostHandler(BoostView boostView) {
        this.owner = boostView;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                if (this.owner.listener.isEditing()) {
                }
                if (this.owner.running) {
                    if (!this.owner.scroller.isFinished()) {
                        if (this.owner.scroller.computeScrollOffset()) {
                            // While editing, the frame is skipped but the loop keeps polling the
                            // scroller, so the animation stays in step with time.
                            if (!this.owner.listener.isEditing()) {
                                int currVX = this.owner.scroller.getCurrX();
                                // Linear drain: percent is prevPercent at currX 0 and 0 at currX
                                // equal to scrollDistance; e.g. prevPercent 60, scrollDistance
                                // 100, currX 25 gives 60 - 15 = 45.
                                this.owner.percent = this.owner.prevPercent - ((this.owner.prevPercent * currVX) / this.owner.scrollDistance);
                                this.owner.needsRedraw = true;
                                this.owner.container.postInvalidate();
                            }
                            this.owner.handler.sendEmptyMessageDelayed(1, this.owner.spacing);
                            return;
                        }
                        // If the scroller reports no new offset, nothing is re-sent and the loop
                        // stops here.
                        return;
                    }
                    // The drain is finished, so this counts as one arrival at the join below.
                    this.owner.handler.sendEmptyMessage(3);
                }
                return;
            case 2:
                if (this.owner.running) {
                    if (!this.owner.scroller.isFinished()) {
                        if (this.owner.scroller.computeScrollOffset()) {
                            if (!this.owner.listener.isEditing()) {
                                int currVX = this.owner.scroller.getCurrX();
                                // Linear fill from 0 to targetPercent; e.g. currX 50,
                                // targetPercent 40, scrollDistance 100 gives 20.
                                this.owner.percent = (currVX * this.owner.targetPercent) / this.owner.scrollDistance;
                                this.owner.needsRedraw = true;
                                this.owner.container.postInvalidate();
                            }
                            this.owner.handler.sendEmptyMessageDelayed(2, this.owner.spacing);
                            return;
                        }
                        return;
                    }
                    // Cleared first, so any frame message still queued returns without work.
                    this.owner.running = false;
                    // A positive releasedMemory picks the formatted finish text with that amount;
                    // zero or less picks the already-perfect text.
                    String str = this.owner.taskHelper.releasedMemory > 0 ? String.format(this.owner.context.getResources().getString(R.string.boost_finish), Long.valueOf(this.owner.taskHelper.releasedMemory)) : this.owner.context.getResources().getString(R.string.boost_allready_perfect);
                    Intent intent = new Intent(this.owner.context, PopBoostActivity.class);
                    intent.putExtra("releasedMen", str);
                    this.owner.context.startActivity(intent);
                    // Sets percent to its end value directly rather than relying on the last
                    // animated frame.
                    this.owner.percent = this.owner.targetPercent;
                    this.owner.cachedLabel = null;
                    this.owner.title = this.owner.context.getResources().getString(R.string.item_boost_title);
                    this.owner.needsRedraw = true;
                    this.owner.container.postInvalidate();
                    return;
                }
                return;
            case 3:
            case 4:
                this.owner.pulseCount++;
                // Either message counts. A second arrival triggers continueBoost once and resets
                // the counter for the next boost.
                if (this.owner.pulseCount >= 2) {
                    this.owner.continueBoost();
                    this.owner.pulseCount = 0;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
