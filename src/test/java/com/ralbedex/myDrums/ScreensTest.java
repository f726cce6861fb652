/*
 * Checks the three secondary screens: settings defaults and their effect once the pad screen
 * restarts, the about screen's two buttons, and the usage screen's scroll buttons. Settings are
 * changed through the preference widgets, then the pad activity goes through stop and restart so
 * onStart reads them.
 */
package com.ralbedex.myDrums;

import static com.ralbedex.myDrums.StartTest.raw;
import static com.ralbedex.myDrums.TrackTest.clickMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioPlaybackConfiguration;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class ScreensTest extends AppTest {

	@SuppressWarnings("deprecation")
	@Test
	public void settingsShowTheTenPreferencesAndApplyOnReturn() {
		start();
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		tap(R.id.h_tom);
		// Vibration is on by default, so a pad hit vibrates.
		assertTrue(shadowOf(vibrator).isVibrating());
		clickMenu(activity, R.id.settings);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.class.getName(), next.getComponent().getClassName());
		ActivityController<Settings> screen = Robolectric.buildActivity(Settings.class, next).setup();
		PreferenceActivity settings = screen.get();
		String[] checks = { "set_keypresses", "set_velocity", "set_aftertouch", "set_vibrate",
				"set_recording", "set_midi", "set_screen" };
		// In the order of checks: only key presses and vibration start checked.
		boolean[] defaults = { true, false, false, true, false, false, false };
		for (int k = 0; k < checks.length; k++) {
			assertEquals(checks[k], defaults[k],
					((CheckBoxPreference) settings.findPreference(checks[k])).isChecked());
		}
		ListPreference background = (ListPreference) settings.findPreference("set_background");
		ListPreference poliphony = (ListPreference) settings.findPreference("set_poliphony");
		assertEquals("1", background.getValue());
		assertEquals("4", poliphony.getValue());
		assertEquals("0", ((ListPreference) settings.findPreference("set_channel")).getValue());

		// Background "5" is expected to give the background4 drawable and light grey labels;
		// poliphony 8 makes a new SoundPool.
		background.setValue("5");
		poliphony.setValue("8");
		((CheckBoxPreference) settings.findPreference("set_screen")).setChecked(true);
		((CheckBoxPreference) settings.findPreference("set_vibrate")).setChecked(false);
		screen.pause().stop().destroy();
		// Kept to check the old pool is released after the restart.
		Object pool = myDrums.mSoundPool;
		controller.pause().stop().restart().start().resume();
		idle();

		assertEquals(R.drawable.background4, shadowOf(activity.findViewById(R.id.Parent)
				.getBackground()).getCreatedFromResId());
		assertEquals(0xffcccccc, ((TextView) activity.findViewById(R.id.RateLbl))
				.getCurrentTextColor());
		assertTrue(activity.findViewById(R.id.Parent).getKeepScreenOn());
		assertNotSame(pool, myDrums.mSoundPool);
		// The released state is read by reflection from the old pool.
		assertEquals(AudioPlaybackConfiguration.PLAYER_STATE_RELEASED,
				(int) ReflectionHelpers.getField(pool, "mState"));
		// Sound ids are kit × 10 + pad, so 11 is the r909 kick, proving the new pool has the
		// sounds loaded.
		myDrums.playSound(11, 1, 1);
		assertTrue(shadowOf(myDrums.mSoundPool).wasResourcePlayed(raw("r909kick")));
		// Lets the earlier vibration run out, so isVibrating reflects only the next tap.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		tap(R.id.h_tom);
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void aboutOpensFromButtonAndMenuClosesAndShowsOtherApps() {
		start();
		ViewGroup top = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.Parent)).getChildAt(0);
		// Child 1 of the top bar opens the about screen; the menu item opens the same component.
		top.getChildAt(1).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(myAbout.class.getName(), next.getComponent().getClassName());
		clickMenu(activity, R.id.about);
		assertEquals(next.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());

		myAbout about = Robolectric.buildActivity(myAbout.class, next).setup().get();
		// Button02 starts a view intent for a store search and closes the screen; Button01 only
		// closes it.
		about.findViewById(R.id.Button02).performClick();
		Intent browser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://market.android.com/search?q=Example%20Developer",
				browser.getDataString());
		assertTrue(about.isFinishing());
		about = Robolectric.buildActivity(myAbout.class, next).setup().get();
		about.findViewById(R.id.Button01).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void usageScrollsAndCloses() {
		myUsage usage = Robolectric.buildActivity(myUsage.class,
				new Intent(Intent.ACTION_MAIN).setClassName("com.ralbedex.myDrums",
						myUsage.class.getName())).setup().get();
		ScrollView sv = usage.findViewById(R.id.sv);
		ViewGroup buttons = (ViewGroup) ((ViewGroup) sv.getParent()).getChildAt(1);
		// Each press of child 1 scrolls down 13 pixels and child 0 scrolls back 13, so two downs
		// and one up leave 13; child 2 finishes.
		buttons.getChildAt(1).performClick();
		buttons.getChildAt(1).performClick();
		assertEquals(26, sv.getScrollY());
		buttons.getChildAt(0).performClick();
		assertEquals(13, sv.getScrollY());
		buttons.getChildAt(2).performClick();
		assertTrue(usage.isFinishing());
	}
}
