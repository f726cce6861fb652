/*
 * Checks the launcher entry, the first screen's content and that loading registers every kit sound
 * under the id the app plays it by. raw() turns a raw resource name into its id for other tests
 * too; getIdentifier gives 0 for an unknown name.
 */
package com.ralbedex.myDrums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {
	/**
	 * In id order: kit k plays ids k × 10 + 1 to k × 10 + 8.
	 */
	static final String[] KITS = { "r808", "r909", "r606", "r707", "r55", "rz1", "ry30", "sid",
			"acu", "acu2" };
	static final String[] SOUNDS = { "kick", "snare", "o_hat", "c_hat", "crash", "tom", "rim",
			"clap" };

	static int raw(String name) {
		return RuntimeEnvironment.getApplication().getResources()
				.getIdentifier(name, "raw", "com.ralbedex.myDrums");
	}

	@Test
	public void launcherOpensPadScreenAndRegistersEverySound() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ralbedex.myDrums");
		assertEquals(myDrums.class.getName(), launch.getComponent().getClassName());

		start();
		assertTrue(shadowOf(activity).getContentView() != null);
		LinearLayout ad = activity.findViewById(R.id.Ad);
		assertTrue(ad.getChildAt(0) instanceof AdView);
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading instruments...", shadowOf(loading).getMessage());
		// The loading dialog has been dismissed by the time the inline task finished.
		assertFalse(loading.isShowing());
		assertEquals("Welcome to My Drums", ShadowToast.getTextOfLatestToast());

		ShadowSoundPool pool = shadowOf(myDrums.mSoundPool);
		for (int k = 0; k < KITS.length; k++) {
			for (int n = 1; n <= 8; n++) {
				pool.clearPlayed();
				myDrums.playSound(k * 10 + n, 1, 1);
				assertTrue(k * 10 + n + "", pool.wasResourcePlayed(raw(KITS[k] + SOUNDS[n - 1])));
			}
		}
		// Ids 101 to 108 are the sample slots, which play silence while no slot files exist.
		for (int n = 101; n <= 108; n++) {
			pool.clearPlayed();
			myDrums.playSound(n, 1, 1);
			assertTrue(pool.wasResourcePlayed(raw("silence")));
		}
	}
}
