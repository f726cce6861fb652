package com.ralbedex.myDrums;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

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

	/** The centre of a pad, in the coordinates of the touch target R.id.Container. */
	float[] centre(int padId) {
		View pad = activity.findViewById(padId);
		View row = (View) pad.getParent();
		return new float[] { pad.getLeft() + pad.getWidth() / 2f,
				row.getTop() + pad.getTop() + pad.getHeight() / 2f };
	}

	/** Dispatches one touch event with a pointer at each point to R.id.Container. */
	void touch(int action, float pressure, float[]... points) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
		for (int k = 0; k < points.length; k++) {
			props[k] = new MotionEvent.PointerProperties();
			props[k].id = k;
			coords[k] = new MotionEvent.PointerCoords();
			coords[k].x = points[k][0];
			coords[k].y = points[k][1];
			coords[k].pressure = pressure;
		}
		MotionEvent e = MotionEvent.obtain(0, 0, action, points.length, props, coords, 0, 0, 1,
				1, 0, 0, 0, 0);
		activity.findViewById(R.id.Container).dispatchTouchEvent(e);
		e.recycle();
	}

	/** A hit and a release of one pad. */
	void tap(int padId) {
		touch(MotionEvent.ACTION_DOWN, 1, centre(padId));
		touch(MotionEvent.ACTION_UP, 1, centre(padId));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void destroy() {
		idle();
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}
}
