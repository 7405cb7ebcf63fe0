/*
 * Runnable that makes one HttpHelper.httpGet call on a stored URL, so ad links can load off the
 * main thread.
 */
package com.dorriLia.phone7plus.utils;

final class AdLinkTask implements Runnable {
    final String url;

    AdLinkTask(String str) {
        this.url = str;
    }

    @Override
    public void run() {
        HttpHelper.httpGet(this.url);
    }
}
