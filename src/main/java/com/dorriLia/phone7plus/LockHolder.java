/*
 * Holds one shared static lock object, created when the class loads.
 */
package com.dorriLia.phone7plus;

public class LockHolder {
    private final static Object LOCK = new Object();
}
