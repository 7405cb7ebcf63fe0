/*
 * Immutable name and enabled pair; only the name has a getter.
 */
package com.dorriLia.phone7plus.data;

public final class NamedFlag {
	private final String name;
	private final boolean enabled;

	NamedFlag(String name, boolean enabled) {
		this.name = name;
		this.enabled = enabled;
	}

	public String getName() {
		return this.name;
	}
}
