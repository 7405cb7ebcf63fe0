/*
 * Plain mutable record of a key, value, label and extra string.
 */
package com.dorriLia.phone7plus.data;

public class TextEntry {
	public String key;
	public String value;
	public String label;
	public String extra;
}
