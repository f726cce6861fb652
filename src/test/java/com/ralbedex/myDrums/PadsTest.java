/*
 * Drives the pad screen with built touch events and reads back what the SoundPool shadow recorded,
 * to check which sound each pad plays, at what volume and rate, and when a held or moving pointer
 * plays again. plays() is the playback lookup that other test classes reuse.
 */
package com.ralbedex.myDrums;

import static com.ralbedex.myDrums.StartTest.raw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSoundPool.Playback;

import java.util.List;

public class PadsTest extends AppTest {
	/**
	 * Ordered like StartTest.SOUNDS, so PADS[n] plays "r808" + SOUNDS[n] on the default kit; the
	 * fifth pad, l_tom, thus plays the crash sound.
	 */
	static final int[] PADS = { R.id.kick, R.id.snare, R.id.o_hat, R.id.c_hat, R.id.l_tom,
			R.id.h_tom, R.id.rim, R.id.clap };

	static List<Playback> plays(String sound) {
		return shadowOf(myDrums.mSoundPool).getResourcePlaybacks(raw(sound));
	}

	@Test
	public void eachPadPlaysItsSoundAtSliderVolumeAndRate() {
		start();
		for (int n = 0; n < 8; n++) {
			tap(PADS[n]);
			List<Playback> p = plays("r808" + StartTest.SOUNDS[n]);
			assertEquals(1, p.size());
			// Untouched sliders give volume 0.95 and rate 1.0.
			assertEquals(0.95f, p.get(0).leftVolume, 1e-6);
			assertEquals(1.0f, p.get(0).rate, 1e-6);
		}
	}

	@Test
	public void heldFingerDoesNotRetriggerAndLiftingRearms() {
		start();
		float[] kick = centre(R.id.kick), snare = centre(R.id.snare);
		touch(MotionEvent.ACTION_DOWN, 1, kick);
		touch(MotionEvent.ACTION_MOVE, 1, kick);
		// A two-pixel move that stays on the kick pad must not play it again.
		touch(MotionEvent.ACTION_MOVE, 1, new float[] { kick[0] + 2, kick[1] + 2 });
		assertEquals(1, plays("r808kick").size());
		// A second finger plays its own pad while the first stays held.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 1,
				kick, snare);
		assertEquals(1, plays("r808kick").size());
		assertEquals(1, plays("r808snare").size());
		// Sliding off the pad re-arms it; coming back plays it again.
		touch(MotionEvent.ACTION_MOVE, 1, new float[] { kick[0], 1 }, snare);
		touch(MotionEvent.ACTION_MOVE, 1, kick, snare);
		assertEquals(2, plays("r808kick").size());
		assertEquals(1, plays("r808snare").size());
		touch(MotionEvent.ACTION_UP, 1, kick);
		// After the up, a new down on snare counts as a fresh hit although pointer 1 last held
		// snare.
		touch(MotionEvent.ACTION_DOWN, 1, snare);
		assertEquals(2, plays("r808snare").size());
	}

	@Test
	public void pointerOnPadBorderMissesBothPads() {
		start();
		View snare = activity.findViewById(R.id.snare);
		// The snare's left edge at the snare's centre height; neither neighbour may play there.
		float[] border = { snare.getLeft(), centre(R.id.snare)[1] };
		touch(MotionEvent.ACTION_DOWN, 1, border);
		assertFalse(shadowOf(myDrums.mSoundPool).wasResourcePlayed(raw("r808kick")));
		assertFalse(shadowOf(myDrums.mSoundPool).wasResourcePlayed(raw("r808snare")));
	}

	@Test
	@Config(shadows = VolumeShadow.class)
	public void velocityScalesByPressureAndAftertouchTurnsReleaseDown() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("set_velocity", true).putBoolean("set_aftertouch", true).commit();
		// The list is static and outlives earlier tests.
		VolumeShadow.calls.clear();
		start();
		touch(MotionEvent.ACTION_DOWN, 0.2f, centre(R.id.rim));
		// Pressure 0.2 times three gives 0.6 of the 0.95 slider volume.
		assertEquals(0.95f * 0.6f, plays("r808rim").get(0).leftVolume, 1e-6);
		touch(MotionEvent.ACTION_UP, 0.2f, centre(R.id.rim));
		// Each call holds a stream id and two volumes; the release is expected to set the rim's
		// stream to a tenth of its hit volume, and Stream counts pads from 1, so rim, the seventh
		// pad, is Stream[7].
		float[] call = VolumeShadow.calls.get(0);
		assertEquals(myDrums.Stream[7], (int) call[0]);
		assertEquals(0.95f * 0.6f / 10, call[1], 1e-6);
		assertEquals(0.95f * 0.6f / 10, call[2], 1e-6);
	}

	@Test
	public void shownPressesHideThePadWhilePressed() {
		start();
		View kick = activity.findViewById(R.id.kick);
		touch(MotionEvent.ACTION_DOWN, 1, centre(R.id.kick));
		// Shown key presses are on by default.
		assertEquals(View.INVISIBLE, kick.getVisibility());
		touch(MotionEvent.ACTION_UP, 1, centre(R.id.kick));
		assertEquals(View.VISIBLE, kick.getVisibility());
	}

	@Test
	public void builtInKitFollowsTheSpinner() {
		start();
		Spinner spinner = activity.findViewById(R.id.Spinner01);
		// The first radio button opens the kit spinner, whose positions follow StartTest.KITS: 1
		// is r909 and 9 is acu2.
		activity.findViewById(R.id.RadioButton01).performClick();
		assertTrue(spinner.isPopupShowing());
		spinner.setSelection(1);
		// Runs the spinner's selection callback before the next tap.
		idle();
		tap(R.id.kick);
		assertTrue(shadowOf(myDrums.mSoundPool).wasResourcePlayed(raw("r909kick")));
		spinner.setSelection(9);
		idle();
		tap(R.id.clap);
		assertTrue(shadowOf(myDrums.mSoundPool).wasResourcePlayed(raw("acu2clap")));
	}

	@Test
	public void slidersSetVolumeAndRateOfTheNextHit() {
		start();
		((SeekBar) activity.findViewById(R.id.SeekBar01)).setProgress(40);
		assertEquals("40%", ((TextView) activity.findViewById(R.id.VolumeTxt)).getText());
		SeekBar rate = activity.findViewById(R.id.SeekBar02);
		TextView rateTxt = activity.findViewById(R.id.RateTxt);
		rate.setProgress(25);
		// The label shows the change from normal speed; +50% plays at rate 1.5, and volume 40
		// plays at 0.4.
		assertEquals("-50%", rateTxt.getText());
		rate.setProgress(100);
		assertEquals("+50%", rateTxt.getText());
		tap(R.id.snare);
		Playback p = plays("r808snare").get(0);
		assertEquals(0.4f, p.leftVolume, 1e-6);
		assertEquals(1.5f, p.rate, 1e-6);
	}

	@Test
	public void swapTogglesVolumeAndRecordPanels() {
		start();
		// Child 3 of the volume panel and child 4 of the record panel each swap which of the two
		// panels is shown.
		View volume = activity.findViewById(R.id.VolumeCnt), rec = activity.findViewById(R.id.RecCnt);
		((ViewGroup) volume).getChildAt(3).performClick();
		assertEquals(View.GONE, volume.getVisibility());
		assertEquals(View.VISIBLE, rec.getVisibility());
		((ViewGroup) rec).getChildAt(4).performClick();
		assertEquals(View.VISIBLE, volume.getVisibility());
		assertEquals(View.GONE, rec.getVisibility());
	}
}
