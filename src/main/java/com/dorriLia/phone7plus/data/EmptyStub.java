/*
 * Declares an empty package-private class with no members.
 */
package com.dorriLia.phone7plus.data;

class EmptyStub {
}
