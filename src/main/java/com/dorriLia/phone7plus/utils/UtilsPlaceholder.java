/*
 * Empty package-private class with no members or behavior.
 */
package com.dorriLia.phone7plus.utils;

class UtilsPlaceholder {
}
