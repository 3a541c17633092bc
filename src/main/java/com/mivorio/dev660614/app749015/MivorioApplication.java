/*
 * Publishes the running Application in a static field set during onCreate. getInstance returns
 * null until that onCreate has run, so static helpers that use it must be called after application
 * start.
 */
package com.mivorio.dev660614.app749015;

import android.app.Application;

/**
 * The application. Helpers without a context of their own reach resources and system services
 * through getInstance().
 */
public class MivorioApplication extends Application {
	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
