/*
 * Carries one fix chosen by findLastKnownLocation. Provider stays null when no fix was found, and
 * callers test it first.
 */
package com.dorriLia.phone7plus.data;

/**
 * 用于确定位置消息的类，在这个类里能得到经度和纬度
 * 
 */
class LocationFix {
    double latitude;
    double longitude;
    String provider;
    final LocationService owner;

    /**
     * 此方法主要是初始化变量
     * 
     */
    LocationFix(LocationService service) {
        this.owner = service;
        provider = null;
    }
}
