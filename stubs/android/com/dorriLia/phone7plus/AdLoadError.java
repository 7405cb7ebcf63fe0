// Stand-in for the banner ad SDK's load error type; no member is called.
package com.dorriLia.phone7plus;

public class AdLoadError {
}
