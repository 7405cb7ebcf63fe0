/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package com.dorriLia.phone7plus;

public interface EmptyMarker {}
