/*
 * Pairs an Intent with an untyped list so the two can be passed around as one value.
 */
package com.dorriLia.phone7plus;

import android.content.Intent;

import java.util.ArrayList;

class IntentBundle {
	final Intent intent;
	final ArrayList list;
	
	IntentBundle(Intent intent, ArrayList list) {
		this.intent = intent;
		this.list = list;
	}
}
