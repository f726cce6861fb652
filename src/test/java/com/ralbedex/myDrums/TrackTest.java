/*
 * Tests the track recorder, which keeps pad hits and releases with their times in parallel arrays,
 * replays them with the recorded gaps, and saves, loads and deletes them as .trk files, also from
 * a web address. recordTrack builds a short track; clickMenu, positive, message and save drive
 * menus and dialogs and are shared with SamplerTest. With AsyncTasks run inline, a replay finishes
 * inside the Play click unless a test swaps in a background executor.
 */
package com.ralbedex.myDrums;

import static com.ralbedex.myDrums.PadsTest.plays;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Executors;

public class TrackTest extends AppTest {

	/** Records a kick hit, a pause of gapMillis, its release and a snare tap. */
	void recordTrack(long gapMillis) throws Exception {
		activity.findViewById(R.id.Button_Rec).performClick();
		touch(MotionEvent.ACTION_DOWN, 1, centre(R.id.kick));
		// A real sleep, since the event times come from the wall clock.
		Thread.sleep(gapMillis);
		touch(MotionEvent.ACTION_UP, 1, centre(R.id.kick));
		tap(R.id.snare);
		activity.findViewById(R.id.Button_Stop).performClick();
		idle();
	}

	static int image(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	static void clickMenu(myDrums activity, int id) {
		shadowOf(activity).clickMenuItem(id);
		// Menu handlers may post dialogs; idle shows them before the test looks them up.
		idle();
	}

	static void positive() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		idle();
	}

	static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Types text into the open save dialog and presses its OK button. */
	static void save(String text) {
		Dialog dl = ShadowDialog.getLatestDialog();
		((EditText) dl.findViewById(R.id.EditText01)).setText(text);
		// The URL dialog reuses this layout, so the helper also submits a URL.
		dl.findViewById(R.id.Save_btn).performClick();
		idle();
	}

	@Test
	public void recordingStampsHitsAndReleasesWhileTheClockRuns() throws Exception {
		start();
		TextView clock = activity.findViewById(R.id.VremeTxt);
		activity.findViewById(R.id.Button_Rec).performClick();
		// The clock label changes through posted tasks, which idle runs after real time has
		// passed.
		Thread.sleep(100);
		idle();
		assertEquals("0:00", clock.getText());
		assertEquals(R.drawable.record_icon1, image(activity.findViewById(R.id.Button_Rec)));
		long before = System.currentTimeMillis();
		tap(R.id.o_hat);
		Thread.sleep(1000);
		idle();
		assertEquals("0:01", clock.getText());
		activity.findViewById(R.id.Button_Stop).performClick();
		// Trace of the o_hat tap: two events with note 3, as o_hat is the third pad, TimeOff 0 for
		// the hit and 1 for the release; the third entry stays 0, past the track's end.
		assertArrayEquals(new float[] { 3, 3, 0 }, Arrays.copyOf(activity.Track_Note, 3), 0);
		assertArrayEquals(new long[] { 0, 1, 0 }, Arrays.copyOf(activity.Track_TimeOff, 3));
		assertTrue(activity.Track_Time[0] >= before && activity.Track_Time[1] >= activity.Track_Time[0]);
		assertEquals(0, activity.Track_Time[2]);
		assertEquals(R.drawable.record_icon, image(activity.findViewById(R.id.Button_Rec)));

		// With a track present, recording asks first; only OK starts over, with the clock at 0:00.
		activity.findViewById(R.id.Button_Rec).performClick();
		assertEquals("Overwrite active track?", message());
		// Cancelling keeps the old track and leaves recording off.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(activity.recording_track);
		activity.findViewById(R.id.Button_Rec).performClick();
		positive();
		Thread.sleep(100);
		idle();
		assertTrue(activity.recording_track);
		// OK clears the arrays, so the first time stays 0 until a new hit.
		assertEquals(0, activity.Track_Time[0]);
		assertEquals("0:00", clock.getText());
	}

	@Test
	public void playReplaysHitsWithTheirGapsAndResetsAtTheEnd() throws Exception {
		start();
		activity.findViewById(R.id.Button_Play).performClick();
		// Play does nothing while no track exists.
		assertFalse(activity.playing_track);
		recordTrack(300);
		View kick = activity.findViewById(R.id.kick);
		long t = System.currentTimeMillis();
		activity.findViewById(R.id.Button_Play).performClick();
		// With the inline executor the replay runs inside the click and waits out the 300 ms gap
		// between the kick hit and its release.
		assertTrue(System.currentTimeMillis() - t >= 300);
		// One play from the live tap and one from the replay.
		assertEquals(2, plays("r808kick").size());
		assertEquals(2, plays("r808snare").size());
		boolean flashed = false;
		// Runs the posted tasks one at a time, so the pad's brief hiding during replay is caught
		// before it shows again.
		while (!shadowOf(Looper.getMainLooper()).isIdle()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			flashed |= kick.getVisibility() == View.INVISIBLE;
		}
		assertTrue(flashed);
		assertEquals(View.VISIBLE, kick.getVisibility());
		assertFalse(activity.playing_track);
		assertEquals(R.drawable.play_icon, image(activity.findViewById(R.id.Button_Play)));
		// The end rewinds the track, so the next play starts from its first event again.
		activity.findViewById(R.id.Button_Play).performClick();
		assertEquals(3, plays("r808kick").size());
	}

	@Test
	public void stopEndsAReplayMidway() throws Exception {
		start();
		recordTrack(800);
		// A background thread lets Stop be pressed while the replay waits out the 800 ms gap; the
		// snare after it must not play.
		ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
		activity.findViewById(R.id.Button_Play).performClick();
		Thread.sleep(200);
		activity.findViewById(R.id.Button_Stop).performClick();
		Thread.sleep(900);
		idle();
		assertEquals(2, plays("r808kick").size());
		// Kick played live and by the replay's first event; snare only live.
		assertEquals(1, plays("r808snare").size());
		assertFalse(activity.playing_track);
		assertEquals("0:00", ((TextView) activity.findViewById(R.id.VremeTxt)).getText());
	}

	@Test
	public void saveAndLoadTrackRoundTrip() throws Exception {
		start();
		clickMenu(activity, R.id.save_set);
		// With no track and no slot files there is nothing to save.
		assertEquals("Nothing to save", ShadowToast.getTextOfLatestToast());
		recordTrack(0);
		long[] time = activity.Track_Time.clone();
		float[] note = activity.Track_Note.clone();
		clickMenu(activity, R.id.save_set);
		save("");
		assertEquals("Invalid filename", ShadowToast.getTextOfLatestToast());
		save("beat");
		// Tracks are stored as name.trk in the files directory.
		assertTrue(new File(activity.getFilesDir(), "beat.trk").exists());
		clickMenu(activity, R.id.save_set);
		save("beat");
		assertEquals("Track already exists", ShadowToast.getTextOfLatestToast());

		recordTrack(0);
		clickMenu(activity, R.id.load_set);
		assertEquals("Select item to load:", message());
		// The negative button of the load choice opens the track list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.ListView03);
		list.performItemClick(null, 0, 0);
		assertEquals("Loaded", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(time, activity.Track_Time);
		assertArrayEquals(note, activity.Track_Note, 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.RecCnt).getVisibility());

		// With samples too, the user chooses what to save.
		Files.write(new File(activity.getFilesDir(), "kick.wav").toPath(), new byte[1]);
		clickMenu(activity, R.id.save_set);
		// With a slot file present, save first asks whether to save samples or the track; the
		// negative button picks the track.
		assertEquals("Select item to save:", message());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("Enter track name", ((EditText) ShadowDialog.getLatestDialog()
				.findViewById(R.id.EditText01)).getHint());
	}

	@Test
	public void brokenTrackFailsAndLongClickDeletes() throws Exception {
		start();
		// Three bytes that are not a saved track; loading them must report failure.
		Files.write(new File(activity.getFilesDir(), "bad.trk").toPath(), new byte[] { 1, 2, 3 });
		activity.Load_Track();
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.ListView03);
		list.performItemClick(null, 0, 0);
		assertEquals("Load failed", ShadowToast.getTextOfLatestToast());
		activity.Load_Track();
		list = ShadowDialog.getLatestDialog().findViewById(R.id.ListView03);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals("Delete bad.trk?", message());
		positive();
		assertFalse(new File(activity.getFilesDir(), "bad.trk").exists());
		// The open list's adapter is refreshed after the delete.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void internetButtonLoadsTrackFromAnAddress() throws Exception {
		start();
		recordTrack(0);
		long[] time = activity.Track_Time.clone();
		clickMenu(activity, R.id.save_set);
		save("web");
		byte[] trk = Files.readAllBytes(new File(activity.getFilesDir(), "web.trk").toPath());
		// Port 0 lets the system pick a free port, read back for the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/web.trk", x -> {
			x.sendResponseHeaders(200, trk.length);
			try (OutputStream out = x.getResponseBody()) {
				out.write(trk);
			}
		});
		server.start();
		try {
			// Re-recording changes the arrays, so the later comparison proves the download
			// replaced them.
			recordTrack(0);
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/web.trk";
			activity.Load_Track();
			ShadowDialog.getLatestDialog().findViewById(R.id.Internet_btn).performClick();
			assertEquals("Enter track URL", ((EditText) ShadowDialog.getLatestDialog()
					.findViewById(R.id.EditText01)).getHint());
			save(url);
			assertEquals("Loaded", ShadowToast.getTextOfLatestToast());
			assertArrayEquals(time, activity.Track_Time);
			activity.Load_Internet();
			// No context serves this path, so the server answers with an error status and the load
			// fails.
			save("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.trk");
			assertEquals("Load failed", ShadowToast.getTextOfLatestToast());
		} finally {
			// Stops the server even when an assertion fails.
			server.stop(0);
		}
	}
}
