/*
 * Runs on the looper it is given and, for message code 0x10000, passes the ImageLoadTask in obj to
 * ImageLoader.finishTask; other codes are ignored.
 */
package com.dorriLia.phone7plus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/*
在主线程分发加载完成的图片任务
*/
final class DeliveryHandler extends Handler {

    DeliveryHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
        default:
            break;

        case 0x10000: 
            ImageLoader.finishTask((ImageLoadTask)message.obj);
            break;
        }
    }
}
