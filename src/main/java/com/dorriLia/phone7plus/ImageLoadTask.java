/*
 * A pooled load job for one url and transformer. With no loader it reads the disk cache and, on a
 * miss, hands its callbacks to a new network task on web_image_task; otherwise it calls its
 * loader. A bitmap that is found is transformed, stored in the memory cache and posted to the main
 * thread, where ImageLoader.finishTask delivers it. A null result is finished on the worker
 * thread, and no callback runs.
 */
package com.dorriLia.phone7plus;

import android.graphics.Bitmap;
import android.os.Message;

/*
图片加载任务
*/
class ImageLoadTask extends LoaderTask {
    public Bitmap bitmap;
    public CallbackNode callbacks;
    public BitmapLoader loader;
    public BitmapTransformer owner;
    public String url;

    public ImageLoadTask(String url, BitmapLoader loader, BitmapTransformer owner, CallbackNode callbacks) {
        super();
        // A sentinel head made once per task; the real nodes hang from its next, and init and
        // reset only relink it.
        this.callbacks = new CallbackNode();
        init(url, loader, owner, callbacks);
    }

    public void reset() {
        url = null;
        loader = null;
        owner = null;
        bitmap = null;
        // Only the link is dropped here; finishTask clears and pools the nodes themselves.
        callbacks.next = null;
    }

    public void init(String url, BitmapLoader loader, BitmapTransformer owner, CallbackNode callbacks) {
        this.url = url;
        this.loader = loader;
        this.owner = owner;
        this.callbacks.next = callbacks;
        if(callbacks != null) {
            callbacks.prev = this.callbacks;
        }
    }

    @Override
    protected void run() {
        if(loader == null) {
            bitmap = LocalImageDecoder.getInstance().loadBitmap(url);
            
            if(bitmap == null) {
                // These are copied first because finishTask resets this task into the pool, and
                // obtainTask below may hand back this same object.
                String taskUrl = url;
                BitmapTransformer taskOwner = owner;
                CallbackNode chain = callbacks.next;
                // Detached so that finishTask recycles no node and the whole chain moves to the
                // network task.
                callbacks.next = null;
                ImageLoader.finishTask(this);
                ImageLoader.cacheLock.lock();
                //从网络加载
                ImageLoadTask networkTask = ImageLoader.obtainTask(taskUrl, NetworkImageDecoder.getNetworkInstance(), taskOwner, chain);
                ImageLoader.putTask(taskUrl, taskOwner, networkTask);
                TaskQueueManager.enqueue("web_image_task", networkTask);
                ImageLoader.cacheLock.unlock();
                return;
            }
        } else {
        	//通过传递参数得到的bitmap
            bitmap = loader.loadBitmap(url);
        }
        
        if(bitmap != null && owner != null) {
            bitmap = owner.transform(bitmap);
        }
        if(bitmap == null) {
            ImageLoader.finishTask(this);
        } else {
            // The cache put is taken under the lock, since the maps are plain HashMaps shared with
            // every other thread.
            ImageLoader.cacheLock.lock();
            ImageLoader.putBitmap(url, owner, bitmap);
            ImageLoader.cacheLock.unlock();
            Message message = ImageLoader.mainHandler.obtainMessage(0x10000);
            message.obj = this;
            ImageLoader.mainHandler.sendMessage(message);
        }
    }

}
