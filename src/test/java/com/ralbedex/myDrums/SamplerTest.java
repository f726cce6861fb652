/*
 * Tests the Sample Manager dialog, which keeps one recorded or imported sound file per pad in the
 * app's files directory, and the menu that saves and loads whole sets of them. A fake microphone
 * feeds known samples to AudioRecord; recordSlot reads the written file back so trimming and gain
 * can be checked sample by sample. Pad backgrounds tell filled slots (pad_down) from empty ones
 * (pad_up), and an empty slot plays the raw silence sound.
 */
package com.ralbedex.myDrums;

import static com.ralbedex.myDrums.StartTest.raw;
import static com.ralbedex.myDrums.TrackTest.clickMenu;
import static com.ralbedex.myDrums.TrackTest.message;
import static com.ralbedex.myDrums.TrackTest.positive;
import static com.ralbedex.myDrums.TrackTest.save;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.media.AudioRecord;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SamplerTest extends AppTest {

	/**
	 * Checking the second radio button switches to sample mode and opens the dialog; idle lets it
	 * show before it is fetched.
	 */
	Dialog openSampleManager() {
		activity.findViewById(R.id.RadioButton02).performClick();
		idle();
		Dialog dl = ShadowDialog.getLatestDialog();
		assertEquals("Sample Manager", shadowOf(dl).getTitle());
		return dl;
	}

	static int background(Dialog dl, int id) {
		// The resource the background drawable came from, which tells pad_up images from pad_down
		// ones.
		return shadowOf(dl.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static File slot(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	boolean slotPlayed(String name) {
		return shadowOf(myDrums.mSoundPool).wasPathPlayed(slot(name).getPath());
	}

	/** The last recorder that read from the microphone. */
	static AudioRecord recorder;

	/** The microphone gives signal, then silence. */
	static void microphone(final short[] signal) {
		// Each AudioRecord built after this call gets its own source with its own read position,
		// and the instance initializer stores that recorder in the static field.
		ShadowAudioRecord.setSourceProvider(r -> new AudioRecordSource() {
			int pos;

			{
				recorder = r;
			}

			@Override
			public int readInShortArray(short[] data, int off, int size, boolean blocking) {
				for (int k = 0; k < size; k++) {
					// Past the end of signal each read is padded with zeros, and every read
					// reports the full size asked for.
					data[off + k] = pos < signal.length ? signal[pos++] : 0;
				}
				return size;
			}
		});
	}

	/** A square wave of the given level from sample `from` on, and a quiet one before it. */
	static short[] signal(int from, int level) {
		// 88200 samples, the length recordSlot reads back.
		short[] s = new short[88200];
		for (int k = 0; k < s.length; k++) {
			// Alternating signs keep every sample at the same magnitude: 100 before from, level
			// from then on.
			s[k] = (short) ((k % 2 == 0 ? 1 : -1) * (k < from ? 100 : level));
		}
		return s;
	}

	short[] recordSlot(Dialog dl, int button, String file) throws Exception {
		dl.findViewById(button).performClick();
		assertEquals("Record new sample?", message());
		positive();
		// 176445 bytes is a 45-byte header plus 88200 samples of two bytes each.
		assertEquals(176445, slot(file).length());
		short[] samples = new short[88200];
		try (DataInputStream in = new DataInputStream(new FileInputStream(slot(file)))) {
			// DataInputStream reads big-endian shorts, so this expects each sample stored high
			// byte first after the header.
			in.skipBytes(45);
			for (int k = 0; k < samples.length; k++) {
				samples[k] = in.readShort();
			}
		}
		return samples;
	}

	@Test
	public void sampleManagerMarksSlotsAcceptsAndCancels() throws Exception {
		Files.write(slot("kick.wav").toPath(), new byte[100]);
		start();
		Dialog dl = openSampleManager();
		// kick.wav exists before start, so the kick slot shows pressed and the empty snare slot
		// does not.
		assertEquals(R.drawable.pad_down_kick, background(dl, R.id.Button01));
		assertEquals(R.drawable.pad_up_snare, background(dl, R.id.Button02));
		dl.findViewById(R.id.Accept_btn).performClick();
		tap(R.id.kick);
		tap(R.id.snare);
		assertTrue(slotPlayed("kick.wav"));
		// After Accept, kick plays its file and the empty snare slot plays silence.
		assertTrue(shadowOf(myDrums.mSoundPool).wasResourcePlayed(raw("silence")));

		dl = openSampleManager();
		dl.findViewById(R.id.Cancel3_btn).performClick();
		// Cancel goes back to the built-in kit button.
		assertTrue(((RadioButton) activity.findViewById(R.id.RadioButton01)).isChecked());
		tap(R.id.kick);
		assertTrue(shadowOf(myDrums.mSoundPool).wasResourcePlayed(raw("r808kick")));
	}

	@Test
	public void recordingTrimsTheLeadInScalesThePeakAndRegistersTheSlot() throws Exception {
		start();
		microphone(signal(5500, 8000));
		Dialog dl = openSampleManager();
		short[] samples = recordSlot(dl, R.id.Button02, "snare.wav");
		// Block 6 (samples 5001 to 6000) is the first to rise; the block before it is trimmed
		// off, so the loud part now starts at sample 500.
		assertEquals(100 * 32767 / 8000, Math.abs(samples[499]), 1);
		// Trace: samples 0 to 4999 are dropped, so source sample 5499 (level 100) lands at 499 and
		// 5500 at 500; gain 32767 / 8000 turns 100 into about 409 and 8000 into 32767, and the
		// 83200 kept samples end at 83199, the rest being zero.
		assertEquals(32767, Math.abs(samples[500]), 1);
		assertEquals(32767, Math.abs(samples[83199]), 1);
		assertEquals(0, samples[83200]);
		// The recorder must be released when recording ends.
		assertEquals(AudioRecord.STATE_UNINITIALIZED, recorder.getState());
		assertEquals(R.drawable.pad_down_snare, background(dl, R.id.Button02));
		dl.findViewById(R.id.Button02).performClick();
		// A filled slot offers keeping its current file as the negative choice.
		assertEquals("Use existing", ShadowAlertDialog.getLatestAlertDialog()
				.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		dl.findViewById(R.id.Accept_btn).performClick();
		tap(R.id.snare);
		assertTrue(slotPlayed("snare.wav"));
	}

	@Test
	public void withoutAnOnsetNothingIsTrimmedAndChunkedReadsLeaveTheTailSilent()
			throws Exception {
		// This switch makes the recorder read in chunks.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("set_recording", true).commit();
		start();
		microphone(signal(0, 16000));
		short[] samples = recordSlot(openSampleManager(), R.id.Button08, "clap.wav");
		// Gain 32767 / 16000 turns the first sample, +16000, into 32767; nothing is trimmed, as
		// the first block is already loud.
		assertEquals(32767, samples[0], 1);
		assertEquals(-32767, samples[88063], 1);
		// 88064 is 86 × 1024, so the data ends with the last whole 1024-sample read and the
		// remaining 136 samples stay zero.
		assertEquals(0, samples[88064]);
		assertEquals(AudioRecord.STATE_UNINITIALIZED, recorder.getState());
	}

	@Test
	public void aLouderNegativePeakSetsTheGainSoNoSampleWrapsAround() throws Exception {
		start();
		short[] signal = new short[88200];
		for (int k = 0; k < signal.length; k++) {
			signal[k] = (short) (k % 2 == 0 ? 4000 : -8000);
		}
		microphone(signal);
		short[] samples = recordSlot(openSampleManager(), R.id.Button01, "kick.wav");
		// Gain follows the larger magnitude, 8000: 4000 × 32767 / 8000 = 16383 and -8000 becomes
		// -32767, so no sample passes the short range.
		assertEquals(16383, samples[0], 1);
		assertEquals(-32767, samples[1], 1);
	}

	@Test
	public void longClickImportsOnlyShortSoundFilesFromTheCard() throws Exception {
		File card = Environment.getExternalStorageDirectory();
		card.mkdirs();
		// Extensions match regardless of case; notes.txt is not a sound file.
		for (String name : new String[] { "a.wav", "B.MP3", "c.Ogg", "notes.txt" }) {
			Files.write(new File(card, name).toPath(), new byte[] { 7, 7, 7 });
		}
		// A 128000-byte file and a directory named like a sound file must both be left out.
		Files.write(new File(card, "big.wav").toPath(), new byte[128000]);
		new File(card, "folder.wav").mkdir();
		start();
		Dialog dl = openSampleManager();
		dl.findViewById(R.id.Button03).performLongClick();
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.ListView02);
		List<String> items = new ArrayList<String>();
		for (int k = 0; k < list.getAdapter().getCount(); k++) {
			items.add((String) list.getAdapter().getItem(k));
		}
		// Natural string order puts uppercase first, hence B.MP3 before a.wav.
		items.sort(null);
		assertEquals(Arrays.asList("B.MP3", "a.wav", "c.Ogg"), items);
		list.performItemClick(null, items.indexOf("a.wav"), 0);
		assertEquals("Loaded", ShadowToast.getTextOfLatestToast());
		// Button03 is the open hi-hat slot, whose file is ohat.wav; the bytes are copied
		// unchanged.
		assertArrayEquals(new byte[] { 7, 7, 7 }, Files.readAllBytes(slot("ohat.wav").toPath()));
		assertEquals(R.drawable.pad_down_o_hat, background(dl, R.id.Button03));
		dl.findViewById(R.id.Accept_btn).performClick();
		tap(R.id.o_hat);
		assertTrue(slotPlayed("ohat.wav"));

		// With external storage pointing at a missing directory, the same long click reports no
		// card.
		ShadowEnvironment.setExternalStorageDirectory(new File(card, "none").toPath());
		dl = openSampleManager();
		dl.findViewById(R.id.Button03).performLongClick();
		assertEquals("No SD card inserted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearDeletesTheSlotsAndSilencesThem() throws Exception {
		Files.write(slot("rim.wav").toPath(), new byte[100]);
		start();
		Dialog dl = openSampleManager();
		dl.findViewById(R.id.Clear_btn).performClick();
		assertEquals("Clear all samples?", message());
		positive();
		// Clearing deletes the files and turns the pad image back to pad_up.
		assertFalse(slot("rim.wav").exists());
		assertEquals(R.drawable.pad_up_rim, background(dl, R.id.Button07));
		dl.findViewById(R.id.Accept_btn).performClick();
		tap(R.id.rim);
		assertFalse(slotPlayed("rim.wav"));
		assertTrue(shadowOf(myDrums.mSoundPool).wasResourcePlayed(raw("silence")));
	}

	@Test
	public void sampleSetsAreSavedLoadedAndDeleted() throws Exception {
		Files.write(slot("kick.wav").toPath(), new byte[] { 1 });
		Files.write(slot("tom.wav").toPath(), new byte[] { 6 });
		start();
		clickMenu(activity, R.id.save_set);
		// An empty name is refused.
		save("");
		assertEquals("Invalid filename", ShadowToast.getTextOfLatestToast());
		save("set1");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		// A set is a subdirectory of the files directory holding copies of the slot files.
		assertArrayEquals(new byte[] { 6 }, Files.readAllBytes(slot("set1/tom.wav").toPath()));
		clickMenu(activity, R.id.save_set);
		save("set1");
		assertEquals("Sample set already exists", ShadowToast.getTextOfLatestToast());

		slot("tom.wav").delete();
		// Changing the slots after saving lets the load be checked: kick reverts, tom returns and
		// clap, absent from the set, is removed.
		Files.write(slot("kick.wav").toPath(), new byte[] { 2 });
		Files.write(slot("clap.wav").toPath(), new byte[] { 8 });
		clickMenu(activity, R.id.load_set);
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.ListView01);
		assertEquals("set1", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		assertEquals("Loaded", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new byte[] { 1 }, Files.readAllBytes(slot("kick.wav").toPath()));
		assertArrayEquals(new byte[] { 6 }, Files.readAllBytes(slot("tom.wav").toPath()));
		assertFalse(slot("clap.wav").exists());
		// Loading a set also switches the pads to sample mode.
		assertTrue(((RadioButton) activity.findViewById(R.id.RadioButton02)).isChecked());
		tap(R.id.h_tom);
		tap(R.id.clap);
		// The h_tom pad plays the tom.wav slot.
		assertTrue(slotPlayed("tom.wav"));
		assertTrue(shadowOf(myDrums.mSoundPool).wasResourcePlayed(raw("silence")));

		clickMenu(activity, R.id.load_set);
		list = ShadowDialog.getLatestDialog().findViewById(R.id.ListView01);
		// The listener is called directly with a null view; only the position matters here.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals("Delete set1?", message());
		positive();
		assertFalse(slot("set1").exists());
	}
}
