package com.ralbedex.myDrums;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the pad screen as the host does, with the app's AsyncTasks run inline. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	ActivityController<myDrums> controller;
	myDrums activity;

	@Before
	public void runTasksInline() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	myDrums start() {
		controller = Robolectric.buildActivity(myDrums.class, new Intent(Intent.ACTION_MAIN)).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void destroy() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}
}
