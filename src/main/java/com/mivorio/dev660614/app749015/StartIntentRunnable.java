/*
 * Wraps a Context and an Intent so startActivity can run later from any Runnable consumer, holding
 * both strongly until then.
 */
package com.mivorio.dev660614.app749015;

import android.content.Context;
import android.content.Intent;

public final class StartIntentRunnable implements Runnable {
	private final Context context;
	private final Intent intent;

	public StartIntentRunnable(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run() {
		context.startActivity(intent);
	}
}
