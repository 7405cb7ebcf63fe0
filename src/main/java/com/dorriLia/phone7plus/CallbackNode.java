package com.dorriLia.phone7plus;

import java.lang.ref.WeakReference;

/**
 * Node in a doubly linked chain of callbacks waiting on one ImageLoadTask. It holds either a view
 * callback with a weak reference to its view, or a url callback. clear() drops every reference
 * before ImageLoader pools the node.
 */
class CallbackNode {
    public CallbackNode next;
    public CallbackNode prev;
    public ImageViewCallback viewCallback;
    
    public WeakReference viewRef;
    public UrlCallback urlCallback;

    public CallbackNode() {
        super();
    }

    public void clear() {
        viewRef = null;
        urlCallback = null;
        viewCallback = null;
        next = null;
        prev = null;
    }
}
