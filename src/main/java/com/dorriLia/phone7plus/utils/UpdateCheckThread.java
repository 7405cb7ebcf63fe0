/*
 * Worker thread started by checkUpdateWithListener that runs the blocking update request away from
 * the caller's thread.
 */
package com.dorriLia.phone7plus.utils;

import android.content.Context;

class UpdateCheckThread extends Thread {
	final UpdateChecker checker;
	final Context context;

	UpdateCheckThread(UpdateChecker checker,  Context context) {
		super();
		this.checker = checker;
		this.context = context;
	}

	public void run() {
		checker.requestUpdateInfo(context);
	}
}
