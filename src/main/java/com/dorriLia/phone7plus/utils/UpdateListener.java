/*
 * Callback that receives one of UpdateChecker's STATUS_ codes after a failed or up-to-date check.
 */
package com.dorriLia.phone7plus.utils;

public interface UpdateListener
{
	public void onCheckResult(int result);
}
