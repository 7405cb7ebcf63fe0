// Stand-in for the ad SDK's app event listener type; no member is called.
package com.dorriLia.phone7plus;

public interface AppEventListener {
}
