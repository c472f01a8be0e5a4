/*
 * Helpers that build package-qualified action names and intents, look up drawables by name, and
 * share one Random.
 */
package com.torrevio.mobile.strict;

import android.content.Context;
import android.content.Intent;

import com.torrevio.mobile.CoreAction;

import java.io.Serializable;
import java.util.Random;

public class Utils {
	public static final Random RGEN = new Random();

	public static String getAction(Context context, CoreAction action) {
		// Package com.torrevio.mobile.paintings and SLIDE_SHOW give
		// com.torrevio.mobile.paintings.SLIDE_SHOW, the action an intent filter must declare.
		return context.getPackageName() + "." + action.name();
	}

	public static Intent createIntent(Context context, CoreAction action, String name, Serializable value) {
		return new Intent(getAction(context, action)).putExtra(name, value);
	}

	public static int getDrawableIdentifier(Context context, String name) {
		// Returns 0 when no drawable has that name.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
