/*
 * An eight-pad touch drum machine. Touches on the pad area play samples from one shared SoundPool;
 * they can be recorded into timestamped event arrays and replayed, and they can be mirrored as
 * three-byte MIDI messages broadcast over UDP to the Wi-Fi subnet. Every sound index has the same
 * form: a base in sampleNum (spinner position × 10 for a built-in kit, 100 for the user slots)
 * plus a pad number 1–8. For that reason initSounds must run before the load task fills the map
 * and before any playSound. User samples are two-second microphone recordings, or files copied
 * from external storage into private storage under fixed slot names, and whole sets of them can be
 * saved and restored as named subdirectories. Tracks are the four event arrays, serialized to .trk
 * files or fetched from a URL. Recording and playback share Track_Counter, the event arrays and
 * one Timer that drives the on-screen clock; stop_track cancels that timer and rewinds the
 * counter, so the next run starts at slot 0.
 */
package com.ralbedex.myDrums;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own listener for both seek bars, for touches on the pad container and for
 * the ad banner's callbacks. onProgressChanged tells the two sliders apart by comparing the
 * SeekBar reference against the two fields.
 */
public class myDrums extends Activity implements AdListener,
		OnSeekBarChangeListener, OnTouchListener {

	/**
	 * Per-pad latch, indexed 1–8 (slot 0 is unused). True means the next touch on that pad fires a
	 * hit. onTouch clears it when the hit fires and sets it again only once no pointer is on the
	 * pad, so a finger that rests or slides inside a pad does not retrigger it.
	 */
	public static boolean Key_enabled[] = new boolean[9];

	/**
	 * Rebuilt on every touch event. It is cleared for pads 1–8 and then set for each pad that has
	 * at least one pointer inside its rectangle; a pad that is disarmed but not set here goes
	 * through its release handling.
	 */
	public static boolean[] Key_pressed = new boolean[9];

	/**
	 * SoundPool stream ids of the latest hits. Slots 1–8 are filled by live touches and slots 9–16
	 * by track playback (pad n uses 8 + n), so a release can lower the volume of the exact stream
	 * that its hit started.
	 */
	public static int Stream[] = new int[18];

	/**
	 * Start volume of the stream held in the same Stream slot. On a release with aftertouch on,
	 * the stream is set to a tenth of this value, e.g. 0.95 becomes 0.095.
	 */
	public static float Volume[] = new float[18];

	/**
	 * Volume slider; onProgressChanged turns its progress p into volume = p / 100.
	 */
	private SeekBar mSeekBar;
	/**
	 * Rate slider; onProgressChanged turns its progress p into a playback rate of (50 + p) / 100.
	 */
	private SeekBar mSeekBar1;
	/**
	 * The view whose touches drive the pads. onTouch hit-tests the pointer coordinates against the
	 * rectangles in Key rather than against the pad views themselves.
	 */
	private View mContainer;
	private Spinner mSpinner;
	/**
	 * mRadio is checked for built-in kits, where sampleNum follows the spinner. mRadio1 is checked
	 * for the user sample slots, where sampleNum is 100.
	 */
	private RadioButton mRadio;
	private RadioButton mRadio1;

	private TextView VolumeTxt;
	private TextView RateTxt;
	private TextView VremeTxt;
	private TextView VolumeLbl;
	private TextView RateLbl;
	/**
	 * getCoords adds its height to the tops of the first four pad rectangles.
	 */
	private LinearLayout gorno;
	private LinearLayout ParentWindow;
	private LinearLayout VolumeCnt;
	private LinearLayout RecCnt;
	private LinearLayout ad;

	private ImageView rim;
	private ImageView c_hat;
	private ImageView snare;
	private ImageView kick;
	private ImageView o_hat;
	private ImageView h_tom;
	private ImageView l_tom;
	private ImageView clap;

	private ImageView Button_Play;
	private ImageView Button_Rec;

	/**
	 * Context used by the static sound helpers to load raw resources and to find the private files
	 * directory; initSounds sets it.
	 */
	private static Context mContext;

	/**
	 * When true, a hit makes the pad image invisible and a release shows it again, for live
	 * touches and for playback alike.
	 */
	public static boolean set_keypresses = true;

	/**
	 * When true, a release drops the stream to a tenth of its start volume, and MIDI hit
	 * velocities are scaled to 100 instead of 127.
	 */
	public static boolean set_aftertouch = false;

	/**
	 * Scratch values for onTouch: i walks over pads and pointers, and X1/Y1 hold the position of
	 * the pointer being hit-tested.
	 */
	public static int i = 0, X1 = 0, Y1 = 0;

	public static int action = 0;

	/**
	 * The shared pool. initSounds replaces it at startup and whenever the polyphony preference
	 * changes.
	 */
	public static SoundPool mSoundPool;

	private static AudioManager mAudioManager;

	/**
	 * Maps a sound index (kit base + pad, or 101–108 for user slots) to the sample id that
	 * SoundPool.load returned.
	 */
	private static HashMap<Integer, Integer> mSoundPoolMap;

	/**
	 * The subnet broadcast address, the UDP socket bound to local port 9005, and a packet aimed at
	 * port 9000 that wraps midi_note. All three are built in onStart.
	 */
	private static InetAddress adress;

	private static DatagramSocket socket;

	private static DatagramPacket packet;

	/**
	 * Sample manager dialog built by settings. SaveSampleTask and Load_SD reach its pad buttons
	 * through this field, so they depend on it having been created.
	 */
	public Dialog dl2;

	/**
	 * mHandler carries posts from the timer thread and from the playback task back to the UI
	 * thread, where the clock text and the pad images may be changed.
	 */
	final Handler mHandler = new Handler();
	final Handler mHandler1 = new Handler();

	/**
	 * Base added to the pad number to pick a sound: 0, 10 … 90 for the kits and 100 for the user
	 * slots. Example: spinner position 3 gives 30, so pad 2 plays index 32.
	 */
	private int sampleNum = 0;

	/**
	 * User slot (101–108) that the next recording or file copy fills. It is always set together
	 * with filename by the sample manager buttons.
	 */
	private int sampleRecNum = 0;

	/**
	 * Seconds shown on the clock. Each start sets it to -1, so the timer's immediate first run
	 * shows 0:00.
	 */
	private int time = -1;

	/**
	 * Pad rectangles are measured on the first touch rather than in onCreate, because views report
	 * a width and height of 0 until layout has run.
	 */
	public boolean firstTouch = true;

	/**
	 * Result flag passed from a task's doInBackground to its onPostExecute. The rec,
	 * load_track_task and SaveSampleTask tasks all write this same field.
	 */
	public boolean err = false;

	public boolean running = false;

	public boolean recording = false;

	/**
	 * True between rec_track and stop_track; onTouch appends events to the track arrays only while
	 * it is set.
	 */
	public boolean recording_track = false;

	/**
	 * Declared volatile because play_track_task polls it on a worker thread, while stop_track and
	 * onDestroy clear it on the UI thread to end that loop.
	 */
	public volatile boolean playing_track = false;

	/**
	 * Private-storage name of the slot being recorded or loaded, one of kick.wav … clap.wav.
	 */
	public String filename = "";

	/**
	 * Pad hit rectangles, one row per pad 1–8: [1] is left, [2] is top, [3] is width and [4] is
	 * height. Row 0 and column 0 are unused.
	 */
	public int[][] Key = new int[9][5];

	/**
	 * Event timestamps from System.currentTimeMillis. A 0 ends the track, so Track_Time[0] != 0 is
	 * the test used throughout for whether a track exists.
	 */
	public long Track_Time[] = new long[1000];

	/**
	 * 1 marks a release event and 0 marks a hit.
	 */
	public long Track_TimeOff[] = new long[1000];

	/**
	 * Pad number 1–8 of each event, stored as a float.
	 */
	public float Track_Note[] = new float[1000];

	/**
	 * Volume factor of each hit: the tripled pressure when velocity is on, otherwise 1. It is left
	 * at 0 for release events.
	 */
	public float Track_Volume[] = new float[1000];

	/**
	 * The next free slot while recording and the current event while playing. It is volatile
	 * because the timer thread, the playback task and the UI thread all read or write it.
	 */
	public volatile int Track_Counter = 0;

	/**
	 * Height of gorno, captured by getCoords.
	 */
	public int voffset = 0;

	/**
	 * Clock timer for one record or play run; it is null when idle.
	 */
	private Timer myTimer;

	/**
	 * 88200 mono 16-bit samples, two seconds at 44100 Hz. record fills it and save processes it in
	 * place.
	 */
	private short[] buffer;

	/**
	 * Preference values, copied from SharedPreferences in onStart. The string values are decoded
	 * with Integer.decode or Byte.decode where they are used.
	 */
	public String set_background = "1";

	public String set_poliphony = "4";

	public String set_channel = "0";

	public boolean set_velocity = false;

	public boolean set_vibrate = true;

	public boolean set_recording = false;

	public boolean set_midi = false;

	public boolean set_screen = false;

	/**
	 * Polyphony the current pool was built with. onStart rebuilds the pool only when the stored
	 * preference differs from it.
	 */
	public int lastPoliphony = 4;

	/**
	 * Onset block found by save, in units of 1000 samples.
	 */
	public int startValue = 0;

	/**
	 * Pointer count of the current event. It is forced to 0 on ACTION_UP so that every pad goes
	 * through its release.
	 */
	public int fingers = 0;

	public int resource = 0;

	/**
	 * Status byte, data1 and data2 of the next MIDI message. Each send refills it and calls
	 * packet.setData before socket.send.
	 */
	public byte[] midi_note = new byte[3];

	public byte send_note = 0;

	/**
	 * Velocity byte used for note-on messages; it is recomputed for every hit.
	 */
	public byte send_velocity = 127;

	/**
	 * Master volume 0–1 from the volume slider. Every hit multiplies it by the pressure or by the
	 * stored track volume.
	 */
	public float volume = 0.95f;

	/**
	 * Rate passed to SoundPool.play, computed as (50 + progress) / 100 from the rate slider.
	 */
	public float smprate = 1.0f;

	/**
	 * Touch pressure × 3, so a reading of 0.33 gives about 1.0. It is only updated when velocity
	 * is on; otherwise it keeps its last value.
	 */
	public float pressure = 1.0f;

	// RIFF/WAVE header written before recorded samples (mono, 16-bit PCM, 44100 Hz)
	public byte[] header = { 82, 73, 70, 70, 52, -79, 2, 0, 87, 65, 86, 69,
			102, 109, 116, 32, 16, 0, 0, 0, 1, 0, 1, 0, 68, -84, 0, 0, -120,
			88, 1, 0, 2, 0, 16, 0, 100, 97, 116, 97, 16, -79, 2, 0, 0 };

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The window flags and the no-title feature are set before setContentView, because window
		// features cannot be requested after the content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		ad = (LinearLayout) findViewById(R.id.Ad);
		// The banner is placed in the Ad container and reports back through this activity's
		// AdListener methods at the end of the class.
		AdView adView = new AdView(this, AdSize.BANNER, "a14ce00ff925153");
		adView.setGravity(Gravity.CENTER);
		ad.addView(adView);
		adView.loadAd(new AdRequest());
		adView.setAdListener(this);

		mSeekBar = (SeekBar) findViewById(R.id.SeekBar01);
		mSeekBar.setOnSeekBarChangeListener(this);

		mSeekBar1 = (SeekBar) findViewById(R.id.SeekBar02);
		mSeekBar1.setOnSeekBarChangeListener(this);

		mContainer = findViewById(R.id.Container);
		mContainer.setOnTouchListener(this);

		mSpinner = (Spinner) findViewById(R.id.Spinner01);
		mSpinner.setPrompt("Select instrument");

		VolumeTxt = (TextView) findViewById(R.id.VolumeTxt);
		RateTxt = (TextView) findViewById(R.id.RateTxt);
		VolumeLbl = (TextView) findViewById(R.id.VolumeLbl);
		RateLbl = (TextView) findViewById(R.id.RateLbl);
		VremeTxt = (TextView) findViewById(R.id.VremeTxt);
		ParentWindow = (LinearLayout) findViewById(R.id.Parent);
		VolumeCnt = (LinearLayout) findViewById(R.id.VolumeCnt);
		RecCnt = (LinearLayout) findViewById(R.id.RecCnt);

		// Polyphony is read here so that the pool starts with the stored size; onStart later
		// compares the preference with lastPoliphony to detect changes.
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		lastPoliphony = Integer.decode(sharedPref.getString("set_poliphony",
				"4"));

		// The pool and map must exist before the load task's background addSound calls. The load
		// task then registers every kit sound and every user slot.
		myDrums.initSounds(getBaseContext(), lastPoliphony);
		(new load()).execute();

		kick = (ImageView) findViewById(R.id.kick);
		snare = (ImageView) findViewById(R.id.snare);
		o_hat = (ImageView) findViewById(R.id.o_hat);
		c_hat = (ImageView) findViewById(R.id.c_hat);
		l_tom = (ImageView) findViewById(R.id.l_tom);
		h_tom = (ImageView) findViewById(R.id.h_tom);
		rim = (ImageView) findViewById(R.id.rim);
		clap = (ImageView) findViewById(R.id.clap);
		gorno = (LinearLayout) findViewById(R.id.gorni);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mRadio = (RadioButton) findViewById(R.id.RadioButton01);
		mRadio1 = (RadioButton) findViewById(R.id.RadioButton02);

		Button_Rec = (ImageView) findViewById(R.id.Button_Rec);
		Button_Play = (ImageView) findViewById(R.id.Button_Play);

		// Only kit mode follows the spinner. With user samples chosen, the base stays at 100
		// whatever item is picked.
		mSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				if (mRadio.isChecked()) {
					sampleNum = mSpinner.getSelectedItemPosition() * 10;
				}
				if (mRadio1.isChecked()) {
					sampleNum = 100;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				if (mRadio.isChecked()) {
					sampleNum = mSpinner.getSelectedItemPosition() * 10;
				}
				if (mRadio1.isChecked()) {
					sampleNum = 100;
				}
			}
		});

		// Every pad starts armed; index 0 is never read.
		for (int i = 1; i < 9; i++) {
			Key_enabled[i] = true;
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());

		// Preferences are read again on every start, so changes made in Settings take effect when
		// the user returns to this screen.
		set_keypresses = sharedPref.getBoolean("set_keypresses", true);
		set_background = sharedPref.getString("set_background", "1");
		set_poliphony = sharedPref.getString("set_poliphony", "4");
		set_velocity = sharedPref.getBoolean("set_velocity", false);
		set_aftertouch = sharedPref.getBoolean("set_aftertouch", false);
		set_vibrate = sharedPref.getBoolean("set_vibrate", true);
		set_recording = sharedPref.getBoolean("set_recording", false);
		set_midi = sharedPref.getBoolean("set_midi", false);
		set_screen = sharedPref.getBoolean("set_screen", false);
		set_channel = sharedPref.getString("set_channel", "0");

		// A changed polyphony needs a new SoundPool. A new pool holds no samples, so the load task
		// runs again to refill the whole map.
		if (lastPoliphony != Integer.decode(set_poliphony)) {
			myDrums.initSounds(getBaseContext(),
					Integer.decode(set_poliphony));
			lastPoliphony = Integer.decode(set_poliphony);
			(new load()).execute();
		}

		// Backgrounds 1–3 are paired with dark label text and 4–6 with light text. Any other value
		// leaves the background and the colours unchanged.
		switch (Integer.decode(set_background)) {
		case 1:
			ParentWindow.setBackgroundResource(R.drawable.background);
			VolumeLbl.setTextColor(0xff222222);
			VolumeTxt.setTextColor(0xff222222);
			RateLbl.setTextColor(0xff222222);
			RateTxt.setTextColor(0xff222222);
			break;
		case 2:
			ParentWindow.setBackgroundResource(R.drawable.background1);
			VolumeLbl.setTextColor(0xff222222);
			VolumeTxt.setTextColor(0xff222222);
			RateLbl.setTextColor(0xff222222);
			RateTxt.setTextColor(0xff222222);
			break;
		case 3:
			ParentWindow.setBackgroundResource(R.drawable.background2);
			VolumeLbl.setTextColor(0xff222222);
			VolumeTxt.setTextColor(0xff222222);
			RateLbl.setTextColor(0xff222222);
			RateTxt.setTextColor(0xff222222);
			break;
		case 4:
			ParentWindow.setBackgroundResource(R.drawable.background3);
			VolumeLbl.setTextColor(0xffcccccc);
			VolumeTxt.setTextColor(0xffcccccc);
			RateLbl.setTextColor(0xffcccccc);
			RateTxt.setTextColor(0xffcccccc);
			break;
		case 5:
			ParentWindow.setBackgroundResource(R.drawable.background4);
			VolumeLbl.setTextColor(0xffcccccc);
			VolumeTxt.setTextColor(0xffcccccc);
			RateLbl.setTextColor(0xffcccccc);
			RateTxt.setTextColor(0xffcccccc);
			break;
		case 6:
			ParentWindow.setBackgroundResource(R.drawable.background5);
			VolumeLbl.setTextColor(0xffcccccc);
			VolumeTxt.setTextColor(0xffcccccc);
			RateLbl.setTextColor(0xffcccccc);
			RateTxt.setTextColor(0xffcccccc);
		default:
			break;
		}

		// Keeps the display awake only when the preference asks for it.
		ParentWindow.setKeepScreenOn(set_screen);

		// Opens a broadcast-enabled UDP socket on local port 9005 and aims the packet at port 9000
		// of the subnet broadcast address. Each later send only swaps the payload with setData.
		// Exceptions here are caught and ignored.
		try {
			socket = new DatagramSocket(9005);
			socket.setBroadcast(true);
			socket.setTrafficClass(0x20);
			// Only send is ever called on this socket, and every message is three bytes long,
			// which is the size the send buffer is given.
			socket.setSoTimeout(1);
			socket.setReceiveBufferSize(1);
			socket.setSendBufferSize(3);
			adress = getBroadcastAddress();
			packet = new DatagramPacket(midi_note, 3, adress, 9000);
		} catch (Exception e) {
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closing the socket and cancelling any timer. Clearing playing_track also makes a running
		// play_track_task leave its loop.
		if (socket != null) {
			socket.close();
		}
		if (myTimer != null) {
			myTimer.purge();
			myTimer.cancel();
			myTimer = null;
			recording_track = false;
			playing_track = false;
		}
	}

	@Override
	public void onPause() {
		overridePendingTransition(R.anim.sv_app_enter, R.anim.sv_app_exit);
		super.onPause();
	}

	@Override
	public void onResume() {
		overridePendingTransition(R.anim.sv_app_enter, R.anim.sv_app_exit);
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.settings:
			startActivity(new Intent(getBaseContext(), Settings.class));
			return true;

		case R.id.about:
			startActivity(new Intent(getBaseContext(), myAbout.class));
			myDrums.this.overridePendingTransition(R.anim.sv_dialog_enter,
					R.anim.sv_dialog_enter);
			return true;

		case R.id.tone_effect:
			// Switches to user-sample mode by checking mRadio1 and firing its click handling as a
			// tap would.
			mRadio1.toggle();
			mRadio1.performClick();
			return true;

		case R.id.save_set:

			// getFilesDir() is used throughout: it is the directory that openFileInput and
			// openFileOutput work in. Sample sets are its subdirectories; slot samples and tracks
			// are plain files in it.
			File f = getFilesDir();
			// Saving needs either a plain .wav in the files directory (a filled user slot) or an
			// active track. When both exist the user picks one; otherwise the one available item
			// is saved directly, and with neither a message is shown.
			File[] files = f.listFiles();
			boolean NoFiles = true;
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (!file.isDirectory() & file.getName().endsWith(".wav")) {
					NoFiles = false;
					break;
				}
			}
			// Both kinds are available, so a two-button dialog opens: the positive button saves
			// the sample set and the negative button saves the track.
			if (!NoFiles & Track_Time[0] != 0) {
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							Save_Sample_Set();
							break;

						case DialogInterface.BUTTON_NEGATIVE:
							Save_Track();
							break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Select item to save:");
				builder.setPositiveButton("Sample set", dialogClickListener);
				builder.setNegativeButton("Track", dialogClickListener);
				builder.setCancelable(true);
				builder.setTitle("Save item");
				builder.setIcon(R.drawable.save1);
				builder.show();
			} else {
				if (!NoFiles) {
					Save_Sample_Set();
				} else if (Track_Time[0] != 0) {
					Save_Track();
				} else {
					Toast.makeText(getApplicationContext(), "Nothing to save",
							Toast.LENGTH_SHORT).show();
				}
			}
			return true;

		case R.id.load_set:
			File f1 = getFilesDir();
			File[] files1 = f1.listFiles();
			boolean NoTrkFiles = true;
			for (int i = 0; i < files1.length; i++) {
				File file = files1[i];
				if (!file.isDirectory() & file.getName().endsWith(".trk")) {
					NoTrkFiles = false;
					break;
				}
			}
			// With no .trk file there is no track to pick, so Load_Local opens directly.
			if (!NoTrkFiles) {
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							Load_Local();
							break;

						case DialogInterface.BUTTON_NEGATIVE:
							Load_Track();
							break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Select item to load:");
				builder.setPositiveButton("Sample set", dialogClickListener);
				builder.setNegativeButton("Track", dialogClickListener);
				builder.setCancelable(true);
				builder.setTitle("Load item");
				builder.setIcon(R.drawable.open1);
				builder.show();
			} else {
				Load_Local();
			}
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (seekBar == mSeekBar) {
			// Volume is progress / 100, e.g. 80 gives 0.8. Reaching either end, 0 or 100, gives a
			// short buzz when vibration is on.
			volume = progress / 100.0f;
			VolumeTxt.setText(Integer.toString(progress) + "%");
			if (progress == 0 || progress == 100) {
				if (set_vibrate) {
					((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(33);
				}
			}
			if (set_midi) {
				// Sends MIDI control change 7 with the value 127 × volume, truncated: progress 50
				// sends 63. The channel from the preferences is ORed into the low nibble of status
				// 0xB0, so channel "9" gives 0xB9.
				midi_note[0] = (byte) (0xB0 | Byte.decode(set_channel));
				midi_note[1] = 0x07;
				midi_note[2] = (byte) (127.0f * volume);
				packet.setData(midi_note);
				try {
					socket.send(packet);
				} catch (IOException e) {

				}
			}
		}
		if (seekBar == mSeekBar1) {
			// Rate is (50 + progress) / 100: progress 0 gives 0.5, 50 gives 1.0 and 150 gives 2.0.
			smprate = (50 + progress) / 100.0f;
			// Values below the centre are shown doubled, so the lower half reads down to -100%:
			// progress 25 shows -50% and progress 100 shows +50%.
			if (progress < 50) {
				RateTxt.setText(Integer.toString((progress - 50) * 2) + "%");
			} else {
				RateTxt.setText("+" + Integer.toString(progress - 50) + "%");
			}
			if (progress == 0 || progress == 50 || progress == 150) {
				if (set_vibrate) {
					((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(33);
				}
			}
			if (set_midi) {
				midi_note[0] = (byte) (0xB0 | Byte.decode(set_channel));
				midi_note[1] = 0x01;
				// Control change 1 carries 64 × rate − 1, truncated: a rate of 1.0 sends 63, 2.0
				// sends 127 and 0.5 sends 31.
				midi_note[2] = (byte) (64.0f * smprate - 1.0f);
				packet.setData(midi_note);
				try {
					socket.send(packet);
				} catch (IOException e) {

				}
			}
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void about(View view) throws InterruptedException {
		startActivity(new Intent(getBaseContext(), myAbout.class));
		myDrums.this.overridePendingTransition(R.anim.sv_dialog_enter,
				R.anim.sv_dialog_enter);
	}

	public void swap(View view) {
		// Toggles between the volume panel and the recorder panel, animating one in and the other
		// out. Track_Loaded calls it to bring the recorder panel forward.
		if (VolumeCnt.getVisibility() == View.GONE) {
			VolumeCnt.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.sv_app_enter));
			RecCnt.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.sv_app_exit));
			VolumeCnt.setVisibility(View.VISIBLE);
			RecCnt.setVisibility(View.GONE);
		} else {
			VolumeCnt.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.sv_app_exit));
			RecCnt.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.sv_app_enter));
			VolumeCnt.setVisibility(View.GONE);
			RecCnt.setVisibility(View.VISIBLE);
		}
	}

	public void rec_track(View view) {
		// Recording only starts when neither recording nor playback is running. When a track
		// already exists, the same setup runs from the overwrite dialog's OK button, and Cancel
		// does nothing.
		if (!recording_track & !playing_track) {
			if (Track_Time[0] == 0) {
				Button_Rec.setImageResource(R.drawable.record_icon1);
				Button_Play.setImageResource(R.drawable.play_icon1);
				myTimer = new Timer();
				// The task ticks once a second, starting at once. When more than 950 events have
				// been stored, it sets the counter and the clock back to 0, so later events
				// overwrite the front of the arrays.
				TimerTask tajmer = new TimerTask() {
					@Override
					public void run() {
						time++;
						if (Track_Counter > 950) {
							Track_Counter = 0;
							time = 0;
						}
						mHandler.post(mUpdate);
					}
				};
				recording_track = true;
				// All 1000 slots are zeroed so that the first unused slot ends the track.
				// Track_Counter is not reset here; stop_track leaves it at 0 at the end of every
				// run.
				for (int i = 0; i < 1000; i++) {
					Track_Time[i] = 0;
					Track_TimeOff[i] = 0;
					Track_Note[i] = 0;
					Track_Volume[i] = 0;
				}
				((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
				time = -1;
				myTimer.scheduleAtFixedRate(tajmer, 0, 1000);
			} else {
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:

							Button_Rec.setImageResource(R.drawable.record_icon1);
							Button_Play.setImageResource(R.drawable.play_icon1);
							myTimer = new Timer();
							TimerTask tajmer = new TimerTask() {
								@Override
								public void run() {
									time++;
									if (Track_Counter > 950) {
										Track_Counter = 0;
										time = 0;
									}
									mHandler.post(mUpdate);
								}
							};
							recording_track = true;
							for (int i = 0; i < 1000; i++) {
								Track_Time[i] = 0;
								Track_TimeOff[i] = 0;
								Track_Note[i] = 0;
								Track_Volume[i] = 0;
							}
							((Vibrator) getSystemService(VIBRATOR_SERVICE))
									.vibrate(100);
							time = -1;
							myTimer.scheduleAtFixedRate(tajmer, 0, 1000);
							break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Overwrite active track?");
				builder.setPositiveButton("OK", dialogClickListener);
				builder.setNegativeButton("Cancel", dialogClickListener);
				builder.setCancelable(true);
				builder.setTitle("Record track");
				builder.setIcon(R.drawable.machine);
				builder.show();
			}
		}
	}

	public void play_track(View view) {
		// Plays only when idle and only when a track exists. The clock runs on its own timer while
		// play_track_task steps through the events.
		if (!recording_track & !playing_track & Track_Time[0] != 0) {
			Button_Play.setImageResource(R.drawable.play_icon1);
			Button_Rec.setImageResource(R.drawable.record_icon1);
			myTimer = new Timer();
			TimerTask tajmer = new TimerTask() {
				@Override
				public void run() {
					time++;
					if (Track_Counter > 950) {
						Track_Counter = 0;
						time = 0;
					}
					mHandler.post(mUpdate);
				}
			};
			playing_track = true;
			time = -1;
			myTimer.scheduleAtFixedRate(tajmer, 0, 1000);
			(new play_track_task()).execute();
		}
	}

	public void stop_track(View view) {
		if (recording_track) {
			if (myTimer != null) {
				myTimer.purge();
				myTimer.cancel();
				myTimer = null;
				recording_track = false;
				// A zero timestamp at the next free slot ends the track, which is where
				// play_track_task stops. Example: after five events Track_Counter is 5, so slot 5
				// is zeroed and playback covers slots 0–4.
				Track_Time[Track_Counter] = 0;
				Track_Counter = 0;
				time = 0;
				mHandler.post(mUpdate);
			}
			Button_Rec.setImageResource(R.drawable.record_icon);
			Button_Play.setImageResource(R.drawable.play_icon);
		}
		// Stops playback both from the Stop button and from play_track_task's onPostExecute when
		// the events run out. Clearing playing_track ends a loop that is still running.
		if (playing_track) {
			if (myTimer != null) {
				myTimer.purge();
				myTimer.cancel();
				myTimer = null;
				playing_track = false;
				Track_Counter = 0;
				time = 0;
				mHandler.post(mUpdate);
			}
			Button_Rec.setImageResource(R.drawable.record_icon);
			Button_Play.setImageResource(R.drawable.play_icon);
		}
	}

	/**
	 * Formats the seconds as m:ss, e.g. 75 shows 1:15; the minutes are not zero-padded.
	 */
	final Runnable mUpdate = new Runnable() {
		public void run() {
			VremeTxt.setText(String.format("%01d", time / 60) + ":"
					+ String.format("%02d", time - (time / 60) * 60));
		}
	};

	// Pad highlight while a recorded track plays: "d" = pressed, "u" = released
	final Runnable mUpdate1d = new Runnable() {
		public void run() {
			kick.setVisibility(View.INVISIBLE);
		}
	};

	final Runnable mUpdate2d = new Runnable() {
		public void run() {
			snare.setVisibility(View.INVISIBLE);
		}
	};

	final Runnable mUpdate3d = new Runnable() {
		public void run() {
			o_hat.setVisibility(View.INVISIBLE);
		}
	};

	final Runnable mUpdate4d = new Runnable() {
		public void run() {
			c_hat.setVisibility(View.INVISIBLE);
		}
	};

	final Runnable mUpdate5d = new Runnable() {
		public void run() {
			l_tom.setVisibility(View.INVISIBLE);
		}
	};

	final Runnable mUpdate6d = new Runnable() {
		public void run() {
			h_tom.setVisibility(View.INVISIBLE);
		}
	};

	final Runnable mUpdate7d = new Runnable() {
		public void run() {
			rim.setVisibility(View.INVISIBLE);
		}
	};

	final Runnable mUpdate8d = new Runnable() {
		public void run() {
			clap.setVisibility(View.INVISIBLE);
		}
	};

	final Runnable mUpdate1u = new Runnable() {
		public void run() {
			kick.setVisibility(View.VISIBLE);
		}
	};

	final Runnable mUpdate2u = new Runnable() {
		public void run() {
			snare.setVisibility(View.VISIBLE);
		}
	};

	final Runnable mUpdate3u = new Runnable() {
		public void run() {
			o_hat.setVisibility(View.VISIBLE);
		}
	};

	final Runnable mUpdate4u = new Runnable() {
		public void run() {
			c_hat.setVisibility(View.VISIBLE);
		}
	};

	final Runnable mUpdate5u = new Runnable() {
		public void run() {
			l_tom.setVisibility(View.VISIBLE);
		}
	};

	final Runnable mUpdate6u = new Runnable() {
		public void run() {
			h_tom.setVisibility(View.VISIBLE);
		}
	};

	final Runnable mUpdate7u = new Runnable() {
		public void run() {
			rim.setVisibility(View.VISIBLE);
		}
	};

	final Runnable mUpdate8u = new Runnable() {
		public void run() {
			clap.setVisibility(View.VISIBLE);
		}
	};

	public void settings(View view) throws InterruptedException {
		// In kit mode this opens the instrument spinner. Otherwise it builds the sample manager,
		// where a tap on a pad button records into that slot and a long press copies a file from
		// external storage into it.
		if (mRadio.isChecked()) {
			sampleNum = mSpinner.getSelectedItemPosition() * 10;
			mSpinner.performClick();
		} else {
			dl2 = new Dialog(this);
			dl2.setContentView(R.layout.sampler);
			dl2.setCancelable(true);
			dl2.setTitle("Sample Manager");
			// Each pad button sets the filename and sampleRecNum pair (kick.wav with 101 through
			// clap.wav with 108) before calling recs or Load_SD. Those methods and the tasks after
			// them read the two fields later.
			final Button bKick = (Button) dl2.findViewById(R.id.Button01);
			final Button bSnare = (Button) dl2.findViewById(R.id.Button02);
			final Button bOhat = (Button) dl2.findViewById(R.id.Button03);
			final Button bChat = (Button) dl2.findViewById(R.id.Button04);
			final Button bCrash = (Button) dl2.findViewById(R.id.Button05);
			final Button bTom = (Button) dl2.findViewById(R.id.Button06);
			final Button bRim = (Button) dl2.findViewById(R.id.Button07);
			final Button bClap = (Button) dl2.findViewById(R.id.Button08);
			bKick.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					filename = "kick.wav";
					sampleRecNum = 101;
					recs();
				}
			});
			bSnare.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					filename = "snare.wav";
					sampleRecNum = 102;
					recs();
				}
			});
			bOhat.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					filename = "ohat.wav";
					sampleRecNum = 103;
					recs();
				}
			});
			bChat.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					filename = "chat.wav";
					sampleRecNum = 104;
					recs();
				}
			});
			bCrash.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					filename = "crash.wav";
					sampleRecNum = 105;
					recs();
				}
			});
			bTom.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					filename = "tom.wav";
					sampleRecNum = 106;
					recs();
				}
			});
			bRim.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					filename = "rim.wav";
					sampleRecNum = 107;
					recs();
				}
			});
			bClap.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					filename = "clap.wav";
					sampleRecNum = 108;
					recs();
				}
			});

			bKick.setOnLongClickListener(new OnLongClickListener() {
				public boolean onLongClick(View v) {
					filename = "kick.wav";
					sampleRecNum = 101;
					Load_SD();
					return true;
				}
			});
			bSnare.setOnLongClickListener(new OnLongClickListener() {
				public boolean onLongClick(View v) {
					filename = "snare.wav";
					sampleRecNum = 102;
					Load_SD();
					return true;
				}
			});
			bOhat.setOnLongClickListener(new OnLongClickListener() {
				public boolean onLongClick(View v) {
					filename = "ohat.wav";
					sampleRecNum = 103;
					Load_SD();
					return true;
				}
			});
			bChat.setOnLongClickListener(new OnLongClickListener() {
				public boolean onLongClick(View v) {
					filename = "chat.wav";
					sampleRecNum = 104;
					Load_SD();
					return true;
				}
			});
			bCrash.setOnLongClickListener(new OnLongClickListener() {
				public boolean onLongClick(View v) {
					filename = "crash.wav";
					sampleRecNum = 105;
					Load_SD();
					return true;
				}
			});
			bTom.setOnLongClickListener(new OnLongClickListener() {
				public boolean onLongClick(View v) {
					filename = "tom.wav";
					sampleRecNum = 106;
					Load_SD();
					return true;
				}
			});
			bRim.setOnLongClickListener(new OnLongClickListener() {
				public boolean onLongClick(View v) {
					filename = "rim.wav";
					sampleRecNum = 107;
					Load_SD();
					return true;
				}
			});
			bClap.setOnLongClickListener(new OnLongClickListener() {
				public boolean onLongClick(View v) {
					filename = "clap.wav";
					sampleRecNum = 108;
					Load_SD();
					return true;
				}
			});

			final Button bCancel2 = (Button) dl2.findViewById(R.id.Cancel3_btn);
			final Button bAccept = (Button) dl2.findViewById(R.id.Accept_btn);
			final Button bClear = (Button) dl2.findViewById(R.id.Clear_btn);

			// Cancel leaves user-sample mode: mRadio is checked again and the base goes back to
			// the spinner's kit.
			bCancel2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dl2.dismiss();
					mRadio.toggle();
					sampleNum = mSpinner.getSelectedItemPosition() * 10;
				}
			});

			// Accept stays in user-sample mode with base 100.
			bAccept.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sampleNum = 100;
					dl2.dismiss();
				}
			});

			bClear.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing deletes all eight slot files and points slots 101–108 at the
					// silence resource, so in user mode the pads still play, but silently.
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								getApplicationContext().deleteFile("kick.wav");
								getApplicationContext().deleteFile("snare.wav");
								getApplicationContext().deleteFile("ohat.wav");
								getApplicationContext().deleteFile("chat.wav");
								getApplicationContext().deleteFile("crash.wav");
								getApplicationContext().deleteFile("tom.wav");
								getApplicationContext().deleteFile("rim.wav");
								getApplicationContext().deleteFile("clap.wav");
								bKick.setBackgroundResource(R.drawable.pad_up_kick);
								bSnare.setBackgroundResource(R.drawable.pad_up_snare);
								bOhat.setBackgroundResource(R.drawable.pad_up_o_hat);
								bChat.setBackgroundResource(R.drawable.pad_up_c_hat);
								bCrash.setBackgroundResource(R.drawable.pad_up_crash);
								bTom.setBackgroundResource(R.drawable.pad_up_h_tom);
								bRim.setBackgroundResource(R.drawable.pad_up_rim);
								bClap.setBackgroundResource(R.drawable.pad_up_clap);
								myDrums.addSound(101, R.raw.silence);
								myDrums.addSound(102, R.raw.silence);
								myDrums.addSound(103, R.raw.silence);
								myDrums.addSound(104, R.raw.silence);
								myDrums.addSound(105, R.raw.silence);
								myDrums.addSound(106, R.raw.silence);
								myDrums.addSound(107, R.raw.silence);
								myDrums.addSound(108, R.raw.silence);
								break;
							}
						}
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(
							dl2.getContext());
					builder.setMessage("Clear all samples?");
					builder.setPositiveButton("Yes", dialogClickListener);
					builder.setNegativeButton("No", dialogClickListener);
					builder.setCancelable(true);
					builder.setTitle("Sampler");
					builder.setIcon(R.drawable.mic);
					builder.show();
				}
			});
			dl2.show();

			// A slot whose file opens is shown with the pressed pad image. Opening the file only
			// tests that it exists; the stream is closed at once.
			try {
				openFileInput("kick.wav").close();
				bKick.setBackgroundResource(R.drawable.pad_down_kick);
			} catch (IOException e1) {
			}
			try {
				openFileInput("snare.wav").close();
				bSnare.setBackgroundResource(R.drawable.pad_down_snare);
			} catch (IOException e1) {
			}
			try {
				openFileInput("ohat.wav").close();
				bOhat.setBackgroundResource(R.drawable.pad_down_o_hat);
			} catch (IOException e1) {
			}
			try {
				openFileInput("chat.wav").close();
				bChat.setBackgroundResource(R.drawable.pad_down_c_hat);
			} catch (IOException e1) {
			}
			try {
				openFileInput("crash.wav").close();
				bCrash.setBackgroundResource(R.drawable.pad_down_crash);
			} catch (IOException e1) {
			}
			try {
				openFileInput("tom.wav").close();
				bTom.setBackgroundResource(R.drawable.pad_down_h_tom);
			} catch (IOException e1) {
			}
			try {
				openFileInput("rim.wav").close();
				bRim.setBackgroundResource(R.drawable.pad_down_rim);
			} catch (IOException e1) {
			}
			try {
				openFileInput("clap.wav").close();
				bClap.setBackgroundResource(R.drawable.pad_down_clap);
			} catch (IOException e1) {
			}
		}
	}

	public void recs() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// On Yes, a garbage collection runs before the rec task allocates its
					// 88200-sample buffer, then the device buzzes and recording starts.
					System.gc();
					((Vibrator) getSystemService(VIBRATOR_SERVICE))
							.vibrate(100);
					(new rec()).execute();
					break;
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Record new sample?");
		builder.setPositiveButton("Yes", dialogClickListener);
		// The negative button only closes the dialog. Its label reads "Use existing" when the slot
		// already has a file and "Cancel" when it does not.
		try {
			openFileInput(filename).close();
			builder.setNegativeButton("Use existing", dialogClickListener);
		} catch (IOException e1) {
			builder.setNegativeButton("Cancel", dialogClickListener);
		}
		builder.setCancelable(true);
		builder.setTitle("Sampler");
		builder.setIcon(R.drawable.mic);
		builder.show();
	}

	/**
	 * Records two seconds behind a progress dialog. On failure it shows a message and toggles
	 * mRadio; on success it chains to SaveSampleTask, which trims, normalizes and writes the slot
	 * file.
	 */
	private class rec extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(myDrums.this);

		protected void onPreExecute() {
			dialog.setMessage("Recording...(2 secs)");
			dialog.setIcon(R.drawable.mic);
			dialog.setTitle("Record sample");
			dialog.show();
		}

		/**
		 * Any exception from AudioRecord, including an unsupported format, ends up as err being
		 * true.
		 */
		protected Void doInBackground(final String... args) {
			try {
				record();
				err = false;
			} catch (Exception e) {
				err = true;
			}
			return (null);
		}

		protected void onPostExecute(final Void unused) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (err) {
				Toast.makeText(getApplicationContext(),
						"Cannot record or no WAV support", Toast.LENGTH_SHORT)
						.show();
				mRadio.toggle();
			} else {
				(new SaveSampleTask()).execute();
			}
		}
	}

	public void record() {
		buffer = new short[88200];
		// With set_recording on, the microphone is read in 43 chunks of 2048 samples through a
		// 4096-byte buffer. That fills 88064 samples and leaves the last 136 at 0. Otherwise a
		// single read of all 88200 samples uses a 176400-byte buffer, exactly two seconds of
		// 16-bit mono.
		if (set_recording) {
			short[] temp;
			temp = new short[2048];
			AudioRecord recorder = new AudioRecord(
					MediaRecorder.AudioSource.MIC, 44100,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, 4096);
			// startRecording must come before any read; stop and release then free the microphone
			// for the next recording.
			recorder.startRecording();
			for (int i = 0; i < 43; i++) {
				recorder.read(temp, 0, 2048);
				System.arraycopy(temp, 0, buffer, i * 2048, 2048);
			}
			recorder.stop();
			recorder.release();
		} else {
			AudioRecord recorder = new AudioRecord(
					MediaRecorder.AudioSource.MIC, 44100,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, 176400);
			recorder.startRecording();
			recorder.read(buffer, 0, 88200);
			recorder.stop();
			recorder.release();
		}
	}

	/**
	 * Trims the quiet lead-in before the onset, normalizes the level, and writes the header and
	 * samples to FileName in private storage. Errors are logged here and rethrown, so that
	 * SaveSampleTask reports them.
	 */
	public void save(String FileName) {
		int n;
		DataOutputStream dos;
		BufferedOutputStream bos;
		try {
			OutputStream os = openFileOutput(FileName, Context.MODE_PRIVATE);
			bos = new BufferedOutputStream(os);
			dos = new DataOutputStream(bos);

			int peakValue = 0;
			startValue = 0;
			float gridVolumeVal = 0F;
			short gridVolume[] = new short[882];

			// The peak is the largest absolute sample, negative or positive, so the gain below
			// keeps every sample inside the short range.
			for (int i = 0; i < 88200; i++) {
				int level = buffer[i] < 0 ? buffer[i] * -1 : buffer[i];
				if (level > peakValue)
					peakValue = level;

				// Absolute levels are summed in blocks. Whenever i is a multiple of 1000, the
				// running sum divided by 1000 is stored at i / 1000 and the sum restarts. So block
				// 0 holds only sample 0, block k holds samples (k−1)·1000+1 through k·1000, and
				// only entries 0–88 of the 882 are ever written.
				gridVolumeVal = gridVolumeVal + level;

				if ((i % 1000) == 0) {
					gridVolume[i / 1000] = (short) (gridVolumeVal / 1000.0f);
					gridVolumeVal = 0F;
				}
			}

			// The onset is the first block from 2 to 87 whose average rises more than 2000 above
			// the block before it, and startValue is that earlier block. Example: averages of 300
			// at block 5 and 4000 at block 6 give startValue 5, so the first 5000 samples are
			// dropped. With no such jump startValue stays 0.
			for (short i = 2; i < 88; i++) {
				if ((gridVolume[i] - gridVolume[i - 1]) > 2000) {
					startValue = i - 1;
					break;
				}
			}

			// The gain brings the peak to 32767; a peak of 8000 gives about 4.1. Only samples from
			// the onset on are scaled, because only those are written.
			float gainValue = 32767.0f / peakValue;
			for (int i = startValue * 1000; i < 88200; i++) {
				buffer[i] = (short) (buffer[i] * gainValue);
			}

			for (n = 0; n < header.length; n++)
				dos.write(header[n]);

			for (int i = startValue * 1000; i < 88200; i++) {
				dos.writeShort(buffer[i]);
			}
			// The dropped lead-in is made up with trailing zeros, so every file holds 88200
			// samples after the header whatever the onset.
			if (startValue != 0) {
				for (int i = 0; i < startValue * 1000; i++) {
					dos.writeShort(0);
				}
			}
			dos.close();
		} catch (Throwable t) {
			Log.e("AudioRecord", "Save Failed");
			throw new RuntimeException(t);
		}
	}

	/**
	 * Copies in 1024-byte chunks. A missing file or an I/O error is logged rather than thrown, so
	 * callers carry on as though the copy worked.
	 */
	public static final void copyfile(final String srFile, String dtFile) {
		try {
			File f1 = new File(srFile);
			File f2 = new File(dtFile);
			InputStream in = new FileInputStream(f1);
			OutputStream out = new FileOutputStream(f2);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (FileNotFoundException ex) {
			Log.e("My Drums", "Error.", ex);
		} catch (IOException e) {
			Log.e("My Drums", "Error.", e);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// Each event evaluates every pointer from scratch. Pads under a pointer are marked pressed
		// and fire if armed; afterwards, every disarmed pad with no pointer on it is released.
		action = e.getAction() & MotionEvent.ACTION_MASK;
		fingers = e.getPointerCount();
		// On ACTION_UP the last pointer is lifting, so counting none sends every pad through its
		// release below.
		if (action == MotionEvent.ACTION_UP)
			fingers = 0;
		if (firstTouch) {
			getCoords();
			firstTouch = false;
		}
		for (i = 1; i < 9; i++) {
			Key_pressed[i] = false;
		}
		// getX(i) and getY(i) give each pointer's position within the touched container, the same
		// frame the Key rectangles are compared in.
		for (i = 0; i < fingers; i++) {
			X1 = (int) e.getX(i);
			Y1 = (int) e.getY(i);
			// Pressure is tripled and not clamped for playback: a reading of 0.4 plays at volume ×
			// 1.2. The MIDI velocity clamps it to 1.0 first.
			if (set_velocity) {
				pressure = e.getPressure(i) * 3;
			}

			// The strict comparisons leave out the border pixels of each rectangle. Because of the
			// else-if chain, one pointer hits at most one pad, checked in order from pad 1 to pad
			// 8.
			if (X1 > Key[1][1] & Y1 > Key[1][2] & X1 < Key[1][1] + Key[1][3]
					& Y1 < Key[1][2] + Key[1][4]) {
				// The hit fires only while the latch is armed. Key_pressed is set either way,
				// which keeps the pad from being released while the finger stays on it.
				if (Key_enabled[1]) {
					if (set_velocity) {
						Stream[1] = myDrums.playSound(sampleNum + 1, smprate,
								volume * pressure);
						Volume[1] = volume * pressure;
						if (recording_track) {
							Track_Time[Track_Counter] = System
									.currentTimeMillis();
							Track_Note[Track_Counter] = 1;
							Track_Volume[Track_Counter] = pressure;
							Track_Counter++;
						}
						if (set_midi) {
							if (set_aftertouch) {
								// Velocity is 127 × min(pressure, 1), or 100 × min(pressure, 1)
								// with aftertouch. Pressure 0.6 sends 76, or 60 with aftertouch.
								send_velocity = (byte) (100.0f * (pressure > 1.0f ? 1.0f
										: pressure));
							} else {
								send_velocity = (byte) (127.0f * (pressure > 1.0f ? 1.0f
										: pressure));
							}
							// Note-on is status 0x90 ORed with the channel. Pads 1–8 send notes
							// 0x24 through 0x2B in order.
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x24;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					} else {
						Stream[1] = myDrums.playSound(sampleNum + 1, smprate,
								volume);
						Volume[1] = volume;
						if (recording_track) {
							Track_Time[Track_Counter] = System
									.currentTimeMillis();
							Track_Note[Track_Counter] = 1;
							Track_Volume[Track_Counter] = 1;
							Track_Counter++;
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = 100;
							} else {
								send_velocity = 127;
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x24;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
					// Disarming here means the next event's "not pressed and not armed" test
					// produces exactly one release for this hit.
					Key_enabled[1] = false;
					if (set_vibrate) {
						((Vibrator) getSystemService(VIBRATOR_SERVICE))
								.vibrate(33);
					}
					if (set_keypresses) {
						kick.setVisibility(View.INVISIBLE);
					}
				}
				Key_pressed[1] = true;
			} else if (X1 > Key[2][1] & Y1 > Key[2][2]
					& X1 < Key[2][1] + Key[2][3] & Y1 < Key[2][2] + Key[2][4]) {
				// The same steps as pad 1, with stream slot 2, sound base + 2 and note 0x25.
				if (Key_enabled[2]) {
					if (set_velocity) {
						Stream[2] = myDrums.playSound(sampleNum + 2, smprate,
								volume * pressure);
						Volume[2] = volume * pressure;
						if (recording_track) {
							Track_Time[Track_Counter] = System
									.currentTimeMillis();
							Track_Note[Track_Counter] = 2;
							Track_Volume[Track_Counter] = pressure;
							Track_Counter++;
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = (byte) (100.0f * (pressure > 1.0f ? 1.0f
										: pressure));
							} else {
								send_velocity = (byte) (127.0f * (pressure > 1.0f ? 1.0f
										: pressure));
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x25;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					} else {
						Stream[2] = myDrums.playSound(sampleNum + 2, smprate,
								volume);
						Volume[2] = volume;
						if (recording_track) {
							Track_Time[Track_Counter] = System
									.currentTimeMillis();
							Track_Note[Track_Counter] = 2;
							Track_Volume[Track_Counter] = 1;
							Track_Counter++;
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = 100;
							} else {
								send_velocity = 127;
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x25;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
					Key_enabled[2] = false;
					if (set_keypresses) {
						snare.setVisibility(View.INVISIBLE);
					}
				}
				Key_pressed[2] = true;
			} else if (X1 > Key[3][1] & Y1 > Key[3][2]
					& X1 < Key[3][1] + Key[3][3] & Y1 < Key[3][2] + Key[3][4]) {
				if (Key_enabled[3]) {
					if (set_velocity) {
						Stream[3] = myDrums.playSound(sampleNum + 3, smprate,
								volume * pressure);
						Volume[3] = volume * pressure;
						if (recording_track) {
							Track_Time[Track_Counter] = System
									.currentTimeMillis();
							Track_Note[Track_Counter] = 3;
							Track_Volume[Track_Counter] = pressure;
							Track_Counter++;
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = (byte) (100.0f * (pressure > 1.0f ? 1.0f
										: pressure));
							} else {
								send_velocity = (byte) (127.0f * (pressure > 1.0f ? 1.0f
										: pressure));
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x26;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					} else {
						Stream[3] = myDrums.playSound(sampleNum + 3, smprate,
								volume);
						Volume[3] = volume;
						if (recording_track) {
							Track_Time[Track_Counter] = System
									.currentTimeMillis();
							Track_Note[Track_Counter] = 3;
							Track_Volume[Track_Counter] = 1;
							Track_Counter++;
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = 100;
							} else {
								send_velocity = 127;
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x26;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
					Key_enabled[3] = false;
					if (set_keypresses) {
						o_hat.setVisibility(View.INVISIBLE);
					}
				}
				Key_pressed[3] = true;
			} else if (X1 > Key[4][1] & Y1 > Key[4][2]
					& X1 < Key[4][1] + Key[4][3] & Y1 < Key[4][2] + Key[4][4]) {
				if (Key_enabled[4]) {
					if (set_velocity) {
						Stream[4] = myDrums.playSound(sampleNum + 4, smprate,
								volume * pressure);
						Volume[4] = volume * pressure;
						if (recording_track) {
							Track_Time[Track_Counter] = System
									.currentTimeMillis();
							Track_Note[Track_Counter] = 4;
							Track_Volume[Track_Counter] = pressure;
							Track_Counter++;
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = (byte) (100.0f * (pressure > 1.0f ? 1.0f
										: pressure));
							} else {
								send_velocity = (byte) (127.0f * (pressure > 1.0f ? 1.0f
										: pressure));
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x27;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					} else {
						Stream[4] = myDrums.playSound(sampleNum + 4, smprate,
								volume);
						Volume[4] = volume;
						if (recording_track) {
							Track_Time[Track_Counter] = System
									.currentTimeMillis();
							Track_Note[Track_Counter] = 4;
							Track_Volume[Track_Counter] = 1;
							Track_Counter++;
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = 100;
							} else {
								send_velocity = 127;
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x27;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
					Key_enabled[4] = false;
					if (set_keypresses) {
						c_hat.setVisibility(View.INVISIBLE);
					}
				}
				Key_pressed[4] = true;
			} else if (X1 > Key[5][1] & Y1 > Key[5][2]
					& X1 < Key[5][1] + Key[5][3] & Y1 < Key[5][2] + Key[5][4]) {
				// This branch records the event before starting the sound; the stored values are
				// the same as on the other pads.
				if (Key_enabled[5]) {
					if (set_velocity) {
						if (recording_track) {
							Track_Time[Track_Counter] = System
									.currentTimeMillis();
							Track_Note[Track_Counter] = 5;
							Track_Volume[Track_Counter] = pressure;
							Track_Counter++;
						}
						Stream[5] = myDrums.playSound(sampleNum + 5, smprate,
								volume * pressure);
						Volume[5] = volume * pressure;
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = (byte) (100.0f * (pressure > 1.0f ? 1.0f
										: pressure));
							} else {
								send_velocity = (byte) (127.0f * (pressure > 1.0f ? 1.0f
										: pressure));
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x28;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					} else {
						Stream[5] = myDrums.playSound(sampleNum + 5, smprate,
								volume);
						Volume[5] = volume;
						if (recording_track) {
							Track_Time[Track_Counter] = System
									.currentTimeMillis();
							Track_Note[Track_Counter] = 5;
							Track_Volume[Track_Counter] = 1;
							Track_Counter++;
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = 100;
							} else {
								send_velocity = 127;
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x28;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
					Key_enabled[5] = false;
					if (set_keypresses) {
						l_tom.setVisibility(View.INVISIBLE);
					}
				}
				Key_pressed[5] = true;
			} else if (X1 > Key[6][1] & Y1 > Key[6][2]
					& X1 < Key[6][1] + Key[6][3] & Y1 < Key[6][2] + Key[6][4]) {
				if (Key_enabled[6]) {
					if (set_velocity) {
						Stream[6] = myDrums.playSound(sampleNum + 6, smprate,
								volume * pressure);
						Volume[6] = volume * pressure;
						if (recording_track) {
							Track_Time[Track_Counter] = System
									.currentTimeMillis();
							Track_Note[Track_Counter] = 6;
							Track_Volume[Track_Counter] = pressure;
							Track_Counter++;
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = (byte) (100.0f * (pressure > 1.0f ? 1.0f
										: pressure));
							} else {
								send_velocity = (byte) (127.0f * (pressure > 1.0f ? 1.0f
										: pressure));
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x29;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					} else {
						Stream[6] = myDrums.playSound(sampleNum + 6, smprate,
								volume);
						Volume[6] = volume;
						if (recording_track) {
							Track_Time[Track_Counter] = System
									.currentTimeMillis();
							Track_Note[Track_Counter] = 6;
							Track_Volume[Track_Counter] = 1;
							Track_Counter++;
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = 100;
							} else {
								send_velocity = 127;
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x29;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
					// Only pads 1 and 6 buzz on a hit, both for live touches and in playback.
					Key_enabled[6] = false;
					if (set_vibrate) {
						((Vibrator) getSystemService(VIBRATOR_SERVICE))
								.vibrate(33);
					}
					if (set_keypresses) {
						h_tom.setVisibility(View.INVISIBLE);
					}
				}
				Key_pressed[6] = true;
			} else if (X1 > Key[7][1] & Y1 > Key[7][2]
					& X1 < Key[7][1] + Key[7][3] & Y1 < Key[7][2] + Key[7][4]) {
				if (Key_enabled[7]) {
					if (set_velocity) {
						Stream[7] = myDrums.playSound(sampleNum + 7, smprate,
								volume * pressure);
						Volume[7] = volume * pressure;
						if (recording_track) {
							Track_Time[Track_Counter] = System
									.currentTimeMillis();
							Track_Note[Track_Counter] = 7;
							Track_Volume[Track_Counter] = pressure;
							Track_Counter++;
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = (byte) (100.0f * (pressure > 1.0f ? 1.0f
										: pressure));
							} else {
								send_velocity = (byte) (127.0f * (pressure > 1.0f ? 1.0f
										: pressure));
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x2A;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					} else {
						Stream[7] = myDrums.playSound(sampleNum + 7, smprate,
								volume);
						Volume[7] = volume;
						if (recording_track) {
							Track_Time[Track_Counter] = System
									.currentTimeMillis();
							Track_Note[Track_Counter] = 7;
							Track_Volume[Track_Counter] = 1;
							Track_Counter++;
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = 100;
							} else {
								send_velocity = 127;
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x2A;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
					Key_enabled[7] = false;
					if (set_keypresses) {
						rim.setVisibility(View.INVISIBLE);
					}
				}
				Key_pressed[7] = true;
			} else if (X1 > Key[8][1] & Y1 > Key[8][2]
					& X1 < Key[8][1] + Key[8][3] & Y1 < Key[8][2] + Key[8][4]) {
				if (Key_enabled[8]) {
					if (set_velocity) {
						Stream[8] = myDrums.playSound(sampleNum + 8, smprate,
								volume * pressure);
						Volume[8] = volume * pressure;
						if (recording_track) {
							Track_Time[Track_Counter] = System
									.currentTimeMillis();
							Track_Note[Track_Counter] = 8;
							Track_Volume[Track_Counter] = pressure;
							Track_Counter++;
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = (byte) (100.0f * (pressure > 1.0f ? 1.0f
										: pressure));
							} else {
								send_velocity = (byte) (127.0f * (pressure > 1.0f ? 1.0f
										: pressure));
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x2B;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					} else {
						Stream[8] = myDrums.playSound(sampleNum + 8, smprate,
								volume);
						Volume[8] = volume;
						if (recording_track) {
							Track_Time[Track_Counter] = System
									.currentTimeMillis();
							Track_Note[Track_Counter] = 8;
							Track_Volume[Track_Counter] = 1;
							Track_Counter++;
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = 100;
							} else {
								send_velocity = 127;
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x2B;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
					Key_enabled[8] = false;
					if (set_keypresses) {
						clap.setVisibility(View.INVISIBLE);
					}
				}
				Key_pressed[8] = true;
			}
		}

		// Release: the pad fired earlier (its latch is off) and no pointer is on it now. It
		// records an off event with TimeOff 1, lowers the stream when aftertouch is on, re-arms
		// the latch, sends note-on with velocity 0 as the MIDI note-off, and shows the pad image
		// again.
		if (!Key_pressed[1] & !Key_enabled[1]) {
			if (recording_track) {
				Track_Time[Track_Counter] = System.currentTimeMillis();
				Track_TimeOff[Track_Counter] = 1;
				Track_Note[Track_Counter] = 1;
				Track_Counter++;
			}
			if (set_aftertouch) {
				// Aftertouch does not stop the stream; it drops it to a tenth of its start volume,
				// e.g. 0.8 becomes 0.08.
				mSoundPool.setVolume(Stream[1], Volume[1] / 10.0f,
						Volume[1] / 10.0f);
			}
			Key_enabled[1] = true;
			if (set_midi) {
				midi_note[0] = (byte) (0x90 | Byte.decode(set_channel));
				midi_note[1] = 0x24;
				midi_note[2] = 0;
				packet.setData(midi_note);
				try {
					socket.send(packet);
				} catch (IOException s) {
				}
			}
			if (set_keypresses) {
				kick.setVisibility(View.VISIBLE);
			}
		}
		// Pads 2–8 release in the same way, each with its own stream slot, note and image.
		if (!Key_pressed[2] & !Key_enabled[2]) {
			if (recording_track) {
				Track_Time[Track_Counter] = System.currentTimeMillis();
				Track_TimeOff[Track_Counter] = 1;
				Track_Note[Track_Counter] = 2;
				Track_Counter++;
			}
			if (set_aftertouch) {
				mSoundPool.setVolume(Stream[2], Volume[2] / 10.0f,
						Volume[2] / 10.0f);
			}
			Key_enabled[2] = true;
			if (set_midi) {
				midi_note[0] = (byte) (0x90 | Byte.decode(set_channel));
				midi_note[1] = 0x25;
				midi_note[2] = 0;
				packet.setData(midi_note);
				try {
					socket.send(packet);
				} catch (IOException s) {
				}
			}
			if (set_keypresses) {
				snare.setVisibility(View.VISIBLE);
			}
		}
		if (!Key_pressed[3] & !Key_enabled[3]) {
			if (recording_track) {
				Track_Time[Track_Counter] = System.currentTimeMillis();
				Track_TimeOff[Track_Counter] = 1;
				Track_Note[Track_Counter] = 3;
				Track_Counter++;
			}
			if (set_aftertouch) {
				mSoundPool.setVolume(Stream[3], Volume[3] / 10.0f,
						Volume[3] / 10.0f);
			}
			Key_enabled[3] = true;
			if (set_midi) {
				midi_note[0] = (byte) (0x90 | Byte.decode(set_channel));
				midi_note[1] = 0x26;
				midi_note[2] = 0;
				packet.setData(midi_note);
				try {
					socket.send(packet);
				} catch (IOException s) {
				}
			}
			if (set_keypresses) {
				o_hat.setVisibility(View.VISIBLE);
			}
		}
		if (!Key_pressed[4] & !Key_enabled[4]) {
			if (recording_track) {
				Track_Time[Track_Counter] = System.currentTimeMillis();
				Track_TimeOff[Track_Counter] = 1;
				Track_Note[Track_Counter] = 4;
				Track_Counter++;
			}
			if (set_aftertouch) {
				mSoundPool.setVolume(Stream[4], Volume[4] / 10.0f,
						Volume[4] / 10.0f);
			}
			Key_enabled[4] = true;
			if (set_midi) {
				midi_note[0] = (byte) (0x90 | Byte.decode(set_channel));
				midi_note[1] = 0x27;
				midi_note[2] = 0;
				packet.setData(midi_note);
				try {
					socket.send(packet);
				} catch (IOException s) {
				}
			}
			if (set_keypresses) {
				c_hat.setVisibility(View.VISIBLE);
			}
		}
		if (!Key_pressed[5] & !Key_enabled[5]) {
			if (recording_track) {
				Track_Time[Track_Counter] = System.currentTimeMillis();
				Track_TimeOff[Track_Counter] = 1;
				Track_Note[Track_Counter] = 5;
				Track_Counter++;
			}
			if (set_aftertouch) {
				mSoundPool.setVolume(Stream[5], Volume[5] / 10.0f,
						Volume[5] / 10.0f);
			}
			Key_enabled[5] = true;
			if (set_midi) {
				midi_note[0] = (byte) (0x90 | Byte.decode(set_channel));
				midi_note[1] = 0x28;
				midi_note[2] = 0;
				packet.setData(midi_note);
				try {
					socket.send(packet);
				} catch (IOException s) {
				}
			}
			if (set_keypresses) {
				l_tom.setVisibility(View.VISIBLE);
			}
		}
		if (!Key_pressed[6] & !Key_enabled[6]) {
			if (recording_track) {
				Track_Time[Track_Counter] = System.currentTimeMillis();
				Track_TimeOff[Track_Counter] = 1;
				Track_Note[Track_Counter] = 6;
				Track_Counter++;
			}
			if (set_aftertouch) {
				mSoundPool.setVolume(Stream[6], Volume[6] / 10.0f,
						Volume[6] / 10.0f);
			}
			Key_enabled[6] = true;
			if (set_midi) {
				midi_note[0] = (byte) (0x90 | Byte.decode(set_channel));
				midi_note[1] = 0x29;
				midi_note[2] = 0;
				packet.setData(midi_note);
				try {
					socket.send(packet);
				} catch (IOException s) {
				}
			}
			if (set_keypresses) {
				h_tom.setVisibility(View.VISIBLE);
			}
		}
		if (!Key_pressed[7] & !Key_enabled[7]) {
			if (recording_track) {
				Track_Time[Track_Counter] = System.currentTimeMillis();
				Track_TimeOff[Track_Counter] = 1;
				Track_Note[Track_Counter] = 7;
				Track_Counter++;
			}
			if (set_aftertouch) {
				mSoundPool.setVolume(Stream[7], Volume[7] / 10.0f,
						Volume[7] / 10.0f);
			}
			Key_enabled[7] = true;
			if (set_midi) {
				midi_note[0] = (byte) (0x90 | Byte.decode(set_channel));
				midi_note[1] = 0x2A;
				midi_note[2] = 0;
				packet.setData(midi_note);
				try {
					socket.send(packet);
				} catch (IOException s) {
				}
			}
			if (set_keypresses) {
				rim.setVisibility(View.VISIBLE);
			}
		}
		if (!Key_pressed[8] & !Key_enabled[8]) {
			if (recording_track) {
				Track_Time[Track_Counter] = System.currentTimeMillis();
				Track_TimeOff[Track_Counter] = 1;
				Track_Note[Track_Counter] = 8;
				Track_Counter++;
			}
			if (set_aftertouch) {
				mSoundPool.setVolume(Stream[8], Volume[8] / 10.0f,
						Volume[8] / 10.0f);
			}
			Key_enabled[8] = true;
			if (set_midi) {
				midi_note[0] = (byte) (0x90 | Byte.decode(set_channel));
				midi_note[1] = 0x2B;
				midi_note[2] = 0;
				packet.setData(midi_note);
				try {
					socket.send(packet);
				} catch (IOException s) {
				}
			}
			if (set_keypresses) {
				clap.setVisibility(View.VISIBLE);
			}
		}
		return false;
	}

	public void getCoords() {
		// Rectangles come from each view's own left, top, width and height. Pads 1–4 get gorno's
		// height added to their top; pads 5–8 keep their tops as returned.
		voffset = gorno.getHeight();
		Key[1][1] = kick.getLeft();
		Key[1][2] = kick.getTop() + voffset;
		Key[1][3] = kick.getWidth();
		Key[1][4] = kick.getHeight();
		Key[2][1] = snare.getLeft();
		Key[2][2] = snare.getTop() + voffset;
		Key[2][3] = snare.getWidth();
		Key[2][4] = snare.getHeight();
		Key[3][1] = o_hat.getLeft();
		Key[3][2] = o_hat.getTop() + voffset;
		Key[3][3] = o_hat.getWidth();
		Key[3][4] = o_hat.getHeight();
		Key[4][1] = c_hat.getLeft();
		Key[4][2] = c_hat.getTop() + voffset;
		Key[4][3] = c_hat.getWidth();
		Key[4][4] = c_hat.getHeight();
		Key[5][1] = l_tom.getLeft();
		Key[5][2] = l_tom.getTop();
		Key[5][3] = l_tom.getWidth();
		Key[5][4] = l_tom.getHeight();
		Key[6][1] = h_tom.getLeft();
		Key[6][2] = h_tom.getTop();
		Key[6][3] = h_tom.getWidth();
		Key[6][4] = h_tom.getHeight();
		Key[7][1] = rim.getLeft();
		Key[7][2] = rim.getTop();
		Key[7][3] = rim.getWidth();
		Key[7][4] = rim.getHeight();
		Key[8][1] = clap.getLeft();
		Key[8][2] = clap.getTop();
		Key[8][3] = clap.getWidth();
		Key[8][4] = clap.getHeight();
	}

	/**
	 * Registers every built-in kit sound and the eight user slots behind a progress dialog. It
	 * runs after initSounds, both on create and after a polyphony change.
	 */
	private class load extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(myDrums.this);

		protected void onPreExecute() {
			dialog.setMessage("Loading instruments...");
			dialog.setIcon(R.drawable.machine);
			dialog.setTitle("My Drums");
			dialog.show();
		}

		protected Void doInBackground(String... args) {
			// Kit sounds sit at kit × 10 + pad, so kit 0 uses indices 1–8 and kit 9 uses 91–98.
			// This matches sampleNum = spinner position × 10.
			myDrums.addSound(1, R.raw.r808kick);
			myDrums.addSound(2, R.raw.r808snare);
			myDrums.addSound(3, R.raw.r808o_hat);
			myDrums.addSound(4, R.raw.r808c_hat);
			myDrums.addSound(5, R.raw.r808crash);
			myDrums.addSound(6, R.raw.r808tom);
			myDrums.addSound(7, R.raw.r808rim);
			myDrums.addSound(8, R.raw.r808clap);
			myDrums.addSound(11, R.raw.r909kick);
			myDrums.addSound(12, R.raw.r909snare);
			myDrums.addSound(13, R.raw.r909o_hat);
			myDrums.addSound(14, R.raw.r909c_hat);
			myDrums.addSound(15, R.raw.r909crash);
			myDrums.addSound(16, R.raw.r909tom);
			myDrums.addSound(17, R.raw.r909rim);
			myDrums.addSound(18, R.raw.r909clap);
			myDrums.addSound(21, R.raw.r606kick);
			myDrums.addSound(22, R.raw.r606snare);
			myDrums.addSound(23, R.raw.r606o_hat);
			myDrums.addSound(24, R.raw.r606c_hat);
			myDrums.addSound(25, R.raw.r606crash);
			myDrums.addSound(26, R.raw.r606tom);
			myDrums.addSound(27, R.raw.r606rim);
			myDrums.addSound(28, R.raw.r606clap);
			myDrums.addSound(31, R.raw.r707kick);
			myDrums.addSound(32, R.raw.r707snare);
			myDrums.addSound(33, R.raw.r707o_hat);
			myDrums.addSound(34, R.raw.r707c_hat);
			myDrums.addSound(35, R.raw.r707crash);
			myDrums.addSound(36, R.raw.r707tom);
			myDrums.addSound(37, R.raw.r707rim);
			myDrums.addSound(38, R.raw.r707clap);
			myDrums.addSound(41, R.raw.r55kick);
			myDrums.addSound(42, R.raw.r55snare);
			myDrums.addSound(43, R.raw.r55o_hat);
			myDrums.addSound(44, R.raw.r55c_hat);
			myDrums.addSound(45, R.raw.r55crash);
			myDrums.addSound(46, R.raw.r55tom);
			myDrums.addSound(47, R.raw.r55rim);
			myDrums.addSound(48, R.raw.r55clap);
			myDrums.addSound(51, R.raw.rz1kick);
			myDrums.addSound(52, R.raw.rz1snare);
			myDrums.addSound(53, R.raw.rz1o_hat);
			myDrums.addSound(54, R.raw.rz1c_hat);
			myDrums.addSound(55, R.raw.rz1crash);
			myDrums.addSound(56, R.raw.rz1tom);
			myDrums.addSound(57, R.raw.rz1rim);
			myDrums.addSound(58, R.raw.rz1clap);
			myDrums.addSound(61, R.raw.ry30kick);
			myDrums.addSound(62, R.raw.ry30snare);
			myDrums.addSound(63, R.raw.ry30o_hat);
			myDrums.addSound(64, R.raw.ry30c_hat);
			myDrums.addSound(65, R.raw.ry30crash);
			myDrums.addSound(66, R.raw.ry30tom);
			myDrums.addSound(67, R.raw.ry30rim);
			myDrums.addSound(68, R.raw.ry30clap);
			myDrums.addSound(71, R.raw.sidkick);
			myDrums.addSound(72, R.raw.sidsnare);
			myDrums.addSound(73, R.raw.sido_hat);
			myDrums.addSound(74, R.raw.sidc_hat);
			myDrums.addSound(75, R.raw.sidcrash);
			myDrums.addSound(76, R.raw.sidtom);
			myDrums.addSound(77, R.raw.sidrim);
			myDrums.addSound(78, R.raw.sidclap);
			myDrums.addSound(81, R.raw.acukick);
			myDrums.addSound(82, R.raw.acusnare);
			myDrums.addSound(83, R.raw.acuo_hat);
			myDrums.addSound(84, R.raw.acuc_hat);
			myDrums.addSound(85, R.raw.acucrash);
			myDrums.addSound(86, R.raw.acutom);
			myDrums.addSound(87, R.raw.acurim);
			myDrums.addSound(88, R.raw.acuclap);
			myDrums.addSound(91, R.raw.acu2kick);
			myDrums.addSound(92, R.raw.acu2snare);
			myDrums.addSound(93, R.raw.acu2o_hat);
			myDrums.addSound(94, R.raw.acu2c_hat);
			myDrums.addSound(95, R.raw.acu2crash);
			myDrums.addSound(96, R.raw.acu2tom);
			myDrums.addSound(97, R.raw.acu2rim);
			myDrums.addSound(98, R.raw.acu2clap);
			// Each user slot loads its private file when that file opens, and otherwise the
			// silence resource, so after this task indices 101–108 are all mapped.
			try {
				openFileInput("kick.wav").close();
				myDrums.addSound(101, "kick.wav");
			} catch (IOException e1) {
				Log.v("My Drums", "file kick.wav not found");
				myDrums.addSound(101, R.raw.silence);
			}
			try {
				openFileInput("snare.wav").close();
				myDrums.addSound(102, "snare.wav");
			} catch (IOException e1) {
				Log.v("My Drums", "file snare.wav not found");
				myDrums.addSound(102, R.raw.silence);
			}
			try {
				openFileInput("ohat.wav").close();
				myDrums.addSound(103, "ohat.wav");
			} catch (IOException e1) {
				Log.v("My Drums", "file ohat.wav not found");
				myDrums.addSound(103, R.raw.silence);
			}
			try {
				openFileInput("chat.wav").close();
				myDrums.addSound(104, "chat.wav");
			} catch (IOException e1) {
				Log.v("My Drums", "file chat.wav not found");
				myDrums.addSound(104, R.raw.silence);
			}
			try {
				openFileInput("crash.wav").close();
				myDrums.addSound(105, "crash.wav");
			} catch (IOException e1) {
				Log.v("My Drums", "file crash.wav not found");
				myDrums.addSound(105, R.raw.silence);
			}
			try {
				openFileInput("tom.wav").close();
				myDrums.addSound(106, "tom.wav");
			} catch (IOException e1) {
				Log.v("My Drums", "file tom.wav not found");
				myDrums.addSound(106, R.raw.silence);
			}
			try {
				openFileInput("rim.wav").close();
				myDrums.addSound(107, "rim.wav");
			} catch (IOException e1) {
				Log.v("My Drums", "file rim.wav not found");
				myDrums.addSound(107, R.raw.silence);
			}
			try {
				openFileInput("clap.wav").close();
				myDrums.addSound(108, "clap.wav");
			} catch (IOException e1) {
				Log.v("My Drums", "file clap.wav not found");
				myDrums.addSound(108, R.raw.silence);
			}
			return (null);
		}

		protected void onPostExecute(final Void unused) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(getApplicationContext(), "Welcome to My Drums",
					Toast.LENGTH_SHORT).show();
		}
	}

	public static final void initSounds(Context theContext, int poly) {
		// Replaces the static pool and map together, releasing any older pool and dropping its
		// sample ids. poly is the largest number of streams that may play at once.
		mContext = theContext;
		if (mSoundPool != null)
			mSoundPool.release();
		mSoundPool = new SoundPool(poly, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Loading the same index again replaces the id stored in the map for that index.
	 */
	public static final void addSound(int Index, int SoundID) {
		mSoundPoolMap.put(Index,
				mSoundPool.load(mContext, SoundID, 1));
	}

	/**
	 * Loads from the private files directory by absolute path, the same place that openFileOutput
	 * and copyfile wrote to.
	 */
	public static final void addSound(int Index, String FileName) {
		mSoundPoolMap.put(
				Index,
				mSoundPool.load(mContext.getFilesDir()
						+ "/" + FileName, 1));
	}

	/**
	 * An index missing from the map unboxes null and throws; the exception is caught and printed,
	 * and 0 is returned. SoundPool.play also returns 0 when it fails, so 0 means no stream.
	 * Priority is 1 and loop is 0, so the sound plays once.
	 */
	public static final int playSound(int index, float rate, float volume) {
		int streamId = 0;
		try {
			streamId = mSoundPool.play(mSoundPoolMap.get(index), volume, volume,
					1, 0, rate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return streamId;
	}

	public void Load_Local() {
		final ArrayList<String> listitems = new ArrayList<String>();
		final Dialog dl1 = new Dialog(this);
		dl1.setTitle("Load sample set");
		dl1.setContentView(R.layout.open);

		// Every subdirectory of the files directory is listed as a saved sample set; the slot
		// files themselves are plain files and are not listed.
		File f1 = getFilesDir();
		File[] files1 = f1.listFiles();
		for (int i = 0; i < files1.length; i++) {
			File file = files1[i];
			if (file.isDirectory()) {
				listitems.add(file.getName());
			}
		}
		final ListView thelist = (ListView) dl1
				.findViewById(R.id.ListView01);
		final ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				R.layout.list_item, listitems);
		thelist.setAdapter(adapter1);

		thelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Loading a set first deletes all eight slot files, so any slot the set lacks ends
				// up silent rather than keeping an older sample.
				getApplicationContext().deleteFile("kick.wav");
				getApplicationContext().deleteFile("snare.wav");
				getApplicationContext().deleteFile("ohat.wav");
				getApplicationContext().deleteFile("chat.wav");
				getApplicationContext().deleteFile("crash.wav");
				getApplicationContext().deleteFile("tom.wav");
				getApplicationContext().deleteFile("rim.wav");
				getApplicationContext().deleteFile("clap.wav");

				File srFile = new File(getFilesDir()
						+ "/"
						+ listitems.get(position));
				// Only plain files in the set are copied back into the files directory, under
				// their own names.
				File[] files = srFile.listFiles();
				for (int i = 0; i < files.length; i++) {
					File file = files[i];
					if (!file.isDirectory()) {
						copyfile(srFile + "/" + file.getName(),
								getFilesDir()
										+ "/"
										+ file.getName());
					}
				}

				try {
					openFileInput("kick.wav").close();
					myDrums.addSound(101, "kick.wav");
				} catch (IOException e1) {
					Log.v("My Drums", "file kick.wav not found");
					myDrums.addSound(101, R.raw.silence);
				}
				try {
					openFileInput("snare.wav").close();
					myDrums.addSound(102, "snare.wav");
				} catch (IOException e1) {
					Log.v("My Drums", "file snare.wav not found");
					myDrums.addSound(102, R.raw.silence);
				}
				try {
					openFileInput("ohat.wav").close();
					myDrums.addSound(103, "ohat.wav");
				} catch (IOException e1) {
					Log.v("My Drums", "file ohat.wav not found");
					myDrums.addSound(103, R.raw.silence);
				}
				try {
					openFileInput("chat.wav").close();
					myDrums.addSound(104, "chat.wav");
				} catch (IOException e1) {
					Log.v("My Drums", "file chat.wav not found");
					myDrums.addSound(104, R.raw.silence);
				}
				try {
					openFileInput("crash.wav").close();
					myDrums.addSound(105, "crash.wav");
				} catch (IOException e1) {
					Log.v("My Drums", "file crash.wav not found");
					myDrums.addSound(105, R.raw.silence);
				}
				try {
					openFileInput("tom.wav").close();
					myDrums.addSound(106, "tom.wav");
				} catch (IOException e1) {
					Log.v("My Drums", "file tom.wav not found");
					myDrums.addSound(106, R.raw.silence);
				}
				try {
					openFileInput("rim.wav").close();
					myDrums.addSound(107, "rim.wav");
				} catch (IOException e1) {
					Log.v("My Drums", "file rim.wav not found");
					myDrums.addSound(107, R.raw.silence);
				}
				try {
					openFileInput("clap.wav").close();
					myDrums.addSound(108, "clap.wav");
				} catch (IOException e1) {
					Log.v("My Drums", "file clap.wav not found");
					myDrums.addSound(108, R.raw.silence);
				}
				// Switches to user-sample mode so that the pads play the loaded set at base 100.
				mRadio1.toggle();
				sampleNum = 100;
				dl1.dismiss();
				Toast.makeText(getApplicationContext(), "Loaded",
						Toast.LENGTH_SHORT).show();
			}
		});

		thelist.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					final View view, final int position, long id) {

				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							// The set directory is emptied before it is deleted itself, because
							// File.delete does not remove a directory that still has entries.
							File srFile = new File(
									getFilesDir()
											+ "/"
											+ listitems.get(position));
							File[] files = srFile.listFiles();
							for (int i = 0; i < files.length; i++) {
								File file = files[i];
								file.delete();
							}
							srFile.delete();
							listitems.remove(position);
							adapter1.notifyDataSetChanged();
							Toast.makeText(getApplicationContext(), "Deleted",
									Toast.LENGTH_SHORT).show();
							break;
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(
						thelist.getContext());
				builder.setMessage("Delete " + listitems.get(position) + "?");
				builder.setPositiveButton("Yes", dialogClickListener);
				builder.setNegativeButton("No", dialogClickListener);
				builder.setCancelable(true);
				builder.show();
				return false;
			}
		});

		final Button bCancel = (Button) dl1.findViewById(R.id.Cancel_btn);
		bCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dl1.dismiss();
			}
		});

		dl1.show();
	}

	public void Load_Track() {
		final ArrayList<String> listitems = new ArrayList<String>();
		final Dialog dl3 = new Dialog(this);
		dl3.setTitle("Load track");
		dl3.setContentView(R.layout.open1);

		File f = getFilesDir();
		File[] files = f.listFiles();
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (!file.isDirectory() & file.getName().endsWith(".trk")) {
				listitems.add(file.getName());
			}
		}
		final ListView thelist = (ListView) dl3
				.findViewById(R.id.ListView03);
		final ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				R.layout.list_item, listitems);
		thelist.setAdapter(adapter1);

		thelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any failure to open or deserialize the file shows "Load failed"; the dialog
				// closes in either case.
				try {
					Read_Track(openFileInput(listitems.get(position)));
					Track_Loaded();
				} catch (Exception ex) {
					Toast.makeText(getApplicationContext(), "Load failed",
							Toast.LENGTH_SHORT).show();
				}
				dl3.dismiss();
			}
		});

		thelist.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					final View view, final int position, long id) {

				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							File srFile = new File(
									getFilesDir()
											+ "/"
											+ listitems.get(position));
							srFile.delete();
							listitems.remove(position);
							adapter1.notifyDataSetChanged();
							Toast.makeText(getApplicationContext(), "Deleted",
									Toast.LENGTH_SHORT).show();
							break;
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(
						thelist.getContext());
				builder.setMessage("Delete " + listitems.get(position) + "?");
				builder.setPositiveButton("Yes", dialogClickListener);
				builder.setNegativeButton("No", dialogClickListener);
				builder.setCancelable(true);
				builder.show();
				return false;
			}
		});

		final Button bCancel = (Button) dl3.findViewById(R.id.Cancel2_btn);
		bCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dl3.dismiss();
			}
		});

		// The Internet button closes this list and hands over to Load_Internet.
		final Button bInternet = (Button) dl3.findViewById(R.id.Internet_btn);
		bInternet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dl3.dismiss();
				Load_Internet();
			}
		});
		dl3.show();
	}

	/**
	 * Replaces all four track arrays with those read from is.
	 */
	public void Read_Track(InputStream is) throws Exception {
		ObjectInputStream ois = new ObjectInputStream(is);
		Track_Time = (long[]) ois.readObject();
		Track_TimeOff = (long[]) ois.readObject();
		Track_Note = (float[]) ois.readObject();
		Track_Volume = (float[]) ois.readObject();
		ois.close();
	}

	public void Track_Loaded() {
		Button_Play.setImageResource(R.drawable.play_icon);
		// Brings the recorder panel forward when it is hidden, by swapping it with the volume
		// panel.
		if(RecCnt.getVisibility() == View.GONE){
			swap(VolumeCnt);
		}
		Toast.makeText(getApplicationContext(), "Loaded",
				Toast.LENGTH_SHORT).show();
	}

	public void Load_SD() {
		final ArrayList<String> listitems = new ArrayList<String>();
		final Dialog dl1 = new Dialog(this);

		dl1.setTitle("Load sample from root of SD card");
		dl1.setContentView(R.layout.opensd);
		File f = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath());
		// listFiles returns null when the storage root cannot be read; the loop then throws, and
		// that is reported as no SD card.
		File[] files = f.listFiles();
		try {
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				// Only plain files ending in .wav, .mp3 or .ogg, in any case, and under 128000
				// bytes are offered.
				if (!file.isDirectory()
						& (file.getName().toUpperCase().endsWith(".WAV")
								| file.getName().toUpperCase().endsWith(".MP3") | file
								.getName().toUpperCase().endsWith(".OGG"))
						& file.length() < 128000) {
					listitems.add(file.getName());
				}
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "No SD card inserted",
					Toast.LENGTH_SHORT).show();
			return;
		}
		final ListView thelist = (ListView) dl1
				.findViewById(R.id.ListView02);
		final ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				R.layout.list_item, listitems);
		thelist.setAdapter(adapter1);

		thelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen file is copied into private storage under the slot's filename and
				// loaded into slot sampleRecNum. The matching button in dl2 then shows the pressed
				// image.
				copyfile(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/" + listitems.get(position),
						getFilesDir()
								+ "/" + filename);
				myDrums.addSound(sampleRecNum, filename);
				switch (sampleRecNum) {
				case 101:
					dl2.findViewById(R.id.Button01).setBackgroundResource(
							R.drawable.pad_down_kick);
					break;
				case 102:
					dl2.findViewById(R.id.Button02).setBackgroundResource(
							R.drawable.pad_down_snare);
					break;
				case 103:
					dl2.findViewById(R.id.Button03).setBackgroundResource(
							R.drawable.pad_down_o_hat);
					break;
				case 104:
					dl2.findViewById(R.id.Button04).setBackgroundResource(
							R.drawable.pad_down_c_hat);
					break;
				case 105:
					dl2.findViewById(R.id.Button05).setBackgroundResource(
							R.drawable.pad_down_crash);
					break;
				case 106:
					dl2.findViewById(R.id.Button06).setBackgroundResource(
							R.drawable.pad_down_h_tom);
					break;
				case 107:
					dl2.findViewById(R.id.Button07).setBackgroundResource(
							R.drawable.pad_down_rim);
					break;
				case 108:
					dl2.findViewById(R.id.Button08).setBackgroundResource(
							R.drawable.pad_down_clap);
					break;
				}
				dl1.dismiss();
				Toast.makeText(getApplicationContext(), "Loaded",
						Toast.LENGTH_SHORT).show();
			}
		});

		final Button bCancel2 = (Button) dl1.findViewById(R.id.Cancel1_btn);

		bCancel2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dl1.dismiss();
			}
		});

		dl1.show();

	}

	/**
	 * Asks for the address of a .trk file and loads it in the background, as Load_Track loads a
	 * saved one.
	 */
	public void Load_Internet() {
		final Dialog dl4 = new Dialog(this);
		dl4.setTitle("Load track from Internet");
		// Reuses the save layout; its Save button acts as OK and its text field takes the address.
		dl4.setContentView(R.layout.save);
		final EditText inputBox1 = (EditText) dl4
				.findViewById(R.id.EditText01);
		inputBox1.setText("");
		inputBox1.setHint("Enter track URL");

		final Button bOk = (Button) dl4.findViewById(R.id.Save_btn);
		bOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dl4.dismiss();
				(new load_track_task()).execute(inputBox1.getText().toString());
			}
		});

		final Button bCancel = (Button) dl4.findViewById(R.id.Cancel2_btn);
		bCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dl4.dismiss();
			}
		});

		dl4.show();
	}

	/**
	 * Reads the track at the address args[0] behind a progress dialog. Any exception marks a
	 * failure.
	 */
	private class load_track_task extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(myDrums.this);

		protected void onPreExecute() {
			dialog.setMessage("Loading track...");
			dialog.setIcon(R.drawable.open1);
			dialog.setTitle("Load track");
			dialog.show();
		}

		protected Void doInBackground(final String... args) {
			try {
				// URL.openStream feeds the response body straight into Read_Track, so the body
				// must be the four serialized arrays that Save_Track writes.
				Read_Track(new URL(args[0]).openStream());
				err = false;
			} catch (Exception e) {
				err = true;
			}
			return (null);
		}

		protected void onPostExecute(final Void unused) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (err) {
				Toast.makeText(getApplicationContext(), "Load failed",
						Toast.LENGTH_SHORT).show();
			} else {
				Track_Loaded();
			}
		}
	}

	public void Save_Sample_Set() {
		final Dialog dl = new Dialog(this);
		dl.setTitle("Save sample set");
		dl.setContentView(R.layout.save);
		final EditText inputBox1 = (EditText) dl
				.findViewById(R.id.EditText01);
		inputBox1.setText("");
		final Button bOk = (Button) dl.findViewById(R.id.Save_btn);

		inputBox1
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Enter from a hardware key event hides the keyboard and acts as OK.
						// Actions that arrive without a KeyEvent are consumed without saving.
						if (event != null) {
							if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
								InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								in.hideSoftInputFromWindow(
										v.getApplicationWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
								bOk.performClick();
							}
						}
						return true;
					}
				});

		bOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String dirname = inputBox1.getText().toString();
				// matches tests the whole string, so only an empty name or a name that is one
				// single non-word character is refused here.
				if (dirname.length() == 0 | dirname.matches("\\W")) {
					Toast.makeText(getApplicationContext(), "Invalid filename",
							Toast.LENGTH_SHORT).show();
				} else {
					File newFile = new File(getFilesDir()
							+ "/" + dirname);
					File f = getFilesDir();
					File[] files = f.listFiles();
					boolean NoFiles = true;
					for (int i = 0; i < files.length; i++) {
						File file = files[i];
						if (!file.isDirectory() & file.getName().endsWith(".wav")) {
							NoFiles = false;
							break;
						}
					}
					if (NoFiles) {
						Toast.makeText(getApplicationContext(),
								"No samples recorded yet", Toast.LENGTH_SHORT)
								.show();
						return;
					} else {
						for (int i = 0; i < files.length; i++) {
							File file = files[i];
							// A set whose directory already exists is refused rather than merged.
							if (file.isDirectory() & dirname.equals(file.getName())) {
								Toast.makeText(getApplicationContext(),
										"Sample set already exists",
										Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}
					// Copies every plain .wav in the files directory into the new set directory.
					newFile.mkdirs();
					for (int i = 0; i < files.length; i++) {
						File file = files[i];
						if (!file.isDirectory() & file.getName().endsWith(".wav")) {
							copyfile(getFilesDir()
									+ "/"
									+ file.getName(),
									getFilesDir()
											+ "/"
											+ dirname + "/" + file.getName());
						}
					}
					dl.dismiss();
					Toast.makeText(getApplicationContext(), "Saved",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		final Button bCancel = (Button) dl.findViewById(R.id.Cancel2_btn);
		bCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inputBox1.setText("");
				dl.dismiss();
			}
		});

		dl.show();
	}

	public void Save_Track() {
		final Dialog dl5 = new Dialog(this);
		dl5.setTitle("Save track");
		dl5.setContentView(R.layout.save);
		final EditText inputBox1 = (EditText) dl5
				.findViewById(R.id.EditText01);
		inputBox1.setText("");
		inputBox1.setHint("Enter track name");
		final Button bOk = (Button) dl5.findViewById(R.id.Save_btn);

		inputBox1
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (event != null) {
							if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
								InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								in.hideSoftInputFromWindow(
										v.getApplicationWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
								bOk.performClick();
							}
						}
						return true;
					}
				});

		bOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String trackname = inputBox1.getText().toString();
				if (trackname.length() == 0 | trackname.matches("\\W")) {
					Toast.makeText(getApplicationContext(), "Invalid filename",
							Toast.LENGTH_SHORT).show();
				} else {
					// Load_Track and the load menu look for this .trk suffix.
					trackname += ".trk";
					File f = getFilesDir();
					File[] files = f.listFiles();
					// Saving needs an active track, and a name that matches any existing entry in
					// the files directory is refused.
					if (Track_Time[0] != 0) {
						for (int i = 0; i < files.length; i++) {
							File file = files[i];
							if (trackname.equals(file.getName())) {
								Toast.makeText(getApplicationContext(),
										"Track already exists",
										Toast.LENGTH_SHORT).show();
								return;
							}
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"No active track", Toast.LENGTH_SHORT).show();
						return;
					}

					// The write order here is the read order in Read_Track.
					try {
						// Written with MODE_PRIVATE into the same directory that Load_Track lists.
						OutputStream os = openFileOutput(trackname,
								Context.MODE_PRIVATE);
						ObjectOutputStream oos = new ObjectOutputStream(os);
						oos.writeObject(Track_Time);
						oos.writeObject(Track_TimeOff);
						oos.writeObject(Track_Note);
						oos.writeObject(Track_Volume);
						oos.close();
						Toast.makeText(getApplicationContext(), "Saved",
								Toast.LENGTH_SHORT).show();
					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(), "Save failed",
								Toast.LENGTH_SHORT).show();
					}
					dl5.dismiss();
				}
			}
		});

		final Button bCancel = (Button) dl5.findViewById(R.id.Cancel2_btn);
		bCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inputBox1.setText("");
				dl5.dismiss();
			}
		});

		dl5.show();
	}

	private class play_track_task extends AsyncTask<String, Void, Void> {
		protected void onPreExecute() {
		}

		protected Void doInBackground(String... args) {
			// Steps through the events until it reaches a zero timestamp or playing_track is
			// cleared. Each step acts on one event, advances the counter and sleeps for the gap to
			// the next timestamp.
			while (Track_Time[Track_Counter] != 0 & playing_track) {
				// Hits replay through stream slots 9–16 (8 + pad), so their releases can find them
				// without touching the live slots 1–8. UI changes are posted through mHandler
				// because this loop runs off the UI thread.
				if (Track_TimeOff[Track_Counter] == 0) {
					if (Track_Note[Track_Counter] == 1) {
						// Volume is the master volume × the stored factor, and the sound uses the
						// current sampleNum. So the slider and the kit in effect now apply, not
						// the ones in use when the track was recorded.
						Stream[9] = myDrums.playSound(sampleNum + 1, smprate,
								volume * Track_Volume[Track_Counter]);
						Volume[9] = volume * Track_Volume[Track_Counter];
						if (set_vibrate) {
							((Vibrator) getSystemService(VIBRATOR_SERVICE))
									.vibrate(33);
						}
						if (set_keypresses) {
							mHandler.post(mUpdate1d);
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = (byte) (100.0f * (Track_Volume[Track_Counter] > 1.0f ? 1.0f
										: Track_Volume[Track_Counter]));
							} else {
								send_velocity = (byte) (127.0f * (Track_Volume[Track_Counter] > 1.0f ? 1.0f
										: Track_Volume[Track_Counter]));
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x24;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
					if (Track_Note[Track_Counter] == 2) {
						Stream[10] = myDrums.playSound(sampleNum + 2, smprate,
								volume * Track_Volume[Track_Counter]);
						Volume[10] = volume * Track_Volume[Track_Counter];
						if (set_keypresses) {
							mHandler.post(mUpdate2d);
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = (byte) (100.0f * (Track_Volume[Track_Counter] > 1.0f ? 1.0f
										: Track_Volume[Track_Counter]));
							} else {
								send_velocity = (byte) (127.0f * (Track_Volume[Track_Counter] > 1.0f ? 1.0f
										: Track_Volume[Track_Counter]));
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x25;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
					if (Track_Note[Track_Counter] == 3) {
						Stream[11] = myDrums.playSound(sampleNum + 3, smprate,
								volume * Track_Volume[Track_Counter]);
						Volume[11] = volume * Track_Volume[Track_Counter];
						if (set_keypresses) {
							mHandler.post(mUpdate3d);
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = (byte) (100.0f * (Track_Volume[Track_Counter] > 1.0f ? 1.0f
										: Track_Volume[Track_Counter]));
							} else {
								send_velocity = (byte) (127.0f * (Track_Volume[Track_Counter] > 1.0f ? 1.0f
										: Track_Volume[Track_Counter]));
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x26;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
					if (Track_Note[Track_Counter] == 4) {
						Stream[12] = myDrums.playSound(sampleNum + 4, smprate,
								volume * Track_Volume[Track_Counter]);
						Volume[12] = volume * Track_Volume[Track_Counter];
						if (set_keypresses) {
							mHandler.post(mUpdate4d);
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = (byte) (100.0f * (Track_Volume[Track_Counter] > 1.0f ? 1.0f
										: Track_Volume[Track_Counter]));
							} else {
								send_velocity = (byte) (127.0f * (Track_Volume[Track_Counter] > 1.0f ? 1.0f
										: Track_Volume[Track_Counter]));
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x27;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
					if (Track_Note[Track_Counter] == 5) {
						Stream[13] = myDrums.playSound(sampleNum + 5, smprate,
								volume * Track_Volume[Track_Counter]);
						Volume[13] = volume * Track_Volume[Track_Counter];
						if (set_keypresses) {
							mHandler.post(mUpdate5d);
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = (byte) (100.0f * (Track_Volume[Track_Counter] > 1.0f ? 1.0f
										: Track_Volume[Track_Counter]));
							} else {
								send_velocity = (byte) (127.0f * (Track_Volume[Track_Counter] > 1.0f ? 1.0f
										: Track_Volume[Track_Counter]));
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x28;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
					if (Track_Note[Track_Counter] == 6) {
						Stream[14] = myDrums.playSound(sampleNum + 6, smprate,
								volume * Track_Volume[Track_Counter]);
						Volume[14] = volume * Track_Volume[Track_Counter];
						if (set_vibrate) {
							((Vibrator) getSystemService(VIBRATOR_SERVICE))
									.vibrate(33);
						}
						if (set_keypresses) {
							mHandler.post(mUpdate6d);
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = (byte) (100.0f * (Track_Volume[Track_Counter] > 1.0f ? 1.0f
										: Track_Volume[Track_Counter]));
							} else {
								send_velocity = (byte) (127.0f * (Track_Volume[Track_Counter] > 1.0f ? 1.0f
										: Track_Volume[Track_Counter]));
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x29;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
					if (Track_Note[Track_Counter] == 7) {
						Stream[15] = myDrums.playSound(sampleNum + 7, smprate,
								volume * Track_Volume[Track_Counter]);
						Volume[15] = volume * Track_Volume[Track_Counter];
						if (set_keypresses) {
							mHandler.post(mUpdate7d);
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = (byte) (100.0f * (Track_Volume[Track_Counter] > 1.0f ? 1.0f
										: Track_Volume[Track_Counter]));
							} else {
								send_velocity = (byte) (127.0f * (Track_Volume[Track_Counter] > 1.0f ? 1.0f
										: Track_Volume[Track_Counter]));
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x2A;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
					if (Track_Note[Track_Counter] == 8) {
						Stream[16] = myDrums.playSound(sampleNum + 8, smprate,
								volume * Track_Volume[Track_Counter]);
						Volume[16] = volume * Track_Volume[Track_Counter];
						if (set_keypresses) {
							mHandler.post(mUpdate8d);
						}
						if (set_midi) {
							if (set_aftertouch) {
								send_velocity = (byte) (100.0f * (Track_Volume[Track_Counter] > 1.0f ? 1.0f
										: Track_Volume[Track_Counter]));
							} else {
								send_velocity = (byte) (127.0f * (Track_Volume[Track_Counter] > 1.0f ? 1.0f
										: Track_Volume[Track_Counter]));
							}
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x2B;
							midi_note[2] = send_velocity;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
				} else {
					// Release events repeat the live release: the stream is lowered with
					// aftertouch, the pad image is shown again, and a MIDI velocity of 0 is sent.
					if (Track_Note[Track_Counter] == 1) {
						if (set_aftertouch) {
							mSoundPool.setVolume(Stream[9], Volume[9] / 10.0f,
									Volume[9] / 10.0f);
						}
						if (set_keypresses) {
							mHandler.post(mUpdate1u);
						}
						if (set_midi) {
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x24;
							midi_note[2] = 0;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
					if (Track_Note[Track_Counter] == 2) {
						if (set_aftertouch) {
							mSoundPool.setVolume(Stream[10], Volume[10] / 10.0f,
									Volume[10] / 10.0f);
						}
						if (set_keypresses) {
							mHandler.post(mUpdate2u);
						}
						if (set_midi) {
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x25;
							midi_note[2] = 0;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
					if (Track_Note[Track_Counter] == 3) {
						if (set_aftertouch) {
							mSoundPool.setVolume(Stream[11], Volume[11] / 10.0f,
									Volume[11] / 10.0f);
						}
						if (set_keypresses) {
							mHandler.post(mUpdate3u);
						}
						if (set_midi) {
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x26;
							midi_note[2] = 0;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
					if (Track_Note[Track_Counter] == 4) {
						if (set_aftertouch) {
							mSoundPool.setVolume(Stream[12], Volume[12] / 10.0f,
									Volume[12] / 10.0f);
						}
						if (set_keypresses) {
							mHandler.post(mUpdate4u);
						}
						if (set_midi) {
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x27;
							midi_note[2] = 0;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
					if (Track_Note[Track_Counter] == 5) {
						if (set_aftertouch) {
							mSoundPool.setVolume(Stream[13], Volume[13] / 10.0f,
									Volume[13] / 10.0f);
						}
						if (set_keypresses) {
							mHandler.post(mUpdate5u);
						}
						if (set_midi) {
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x28;
							midi_note[2] = 0;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
						
					}
					if (Track_Note[Track_Counter] == 6) {
						if (set_aftertouch) {
							mSoundPool.setVolume(Stream[14], Volume[14] / 10.0f,
									Volume[14] / 10.0f);
						}
						if (set_keypresses) {
							mHandler.post(mUpdate6u);
						}
						if (set_midi) {
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x29;
							midi_note[2] = 0;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
					if (Track_Note[Track_Counter] == 7) {
						if (set_aftertouch) {
							mSoundPool.setVolume(Stream[15], Volume[15] / 10.0f,
									Volume[15] / 10.0f);
						}
						if (set_keypresses) {
							mHandler.post(mUpdate7u);
						}
						if (set_midi) {
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x2A;
							midi_note[2] = 0;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
					if (Track_Note[Track_Counter] == 8) {
						if (set_aftertouch) {
							mSoundPool.setVolume(Stream[16], Volume[16] / 10.0f,
									Volume[16] / 10.0f);
						}
						if (set_keypresses) {
							mHandler.post(mUpdate8u);
						}
						if (set_midi) {
							midi_note[0] = (byte) (0x90 | Byte
									.decode(set_channel));
							midi_note[1] = 0x2B;
							midi_note[2] = 0;
							packet.setData(midi_note);
							try {
								socket.send(packet);
							} catch (IOException s) {
							}
						}
					}
				}

				// The sleep is the gap to the next event: timestamps 1000 and 1250 make it sleep
				// 250 ms. After the last event no sleep happens, because the following slot is 0.
				Track_Counter++;
				if (Track_Time[Track_Counter] != 0) {
					long delay = Track_Time[Track_Counter]
							- Track_Time[Track_Counter - 1];
					// A negative gap, which can occur after the counter wrapped during recording,
					// becomes a 1 ms sleep.
					if (delay < 0) {
						delay = 1;
					}
					try {
						Thread.sleep(delay);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return (null);
		}

		protected void onPostExecute(final Void unused) {
			// Running out of events ends through stop_track, which also rewinds Track_Counter for
			// the next play. stop_track does not use its view argument.
			stop_track(ParentWindow);
		}
	}

	private class SaveSampleTask extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(myDrums.this);

		protected void onPreExecute() {
			dialog.setMessage("Processing...");
			dialog.show();
		}

		protected Void doInBackground(final String... args) {
			try {
				// save wraps any failure in a RuntimeException, which is caught here and turned
				// into err.
				save(filename);
				err = false;
			} catch (Exception e) {
				err = true;
			}
			return (null);
		}

		protected void onPostExecute(final Void unused) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (err) {
				Toast.makeText(getApplicationContext(),
						"Cannot save or i/o error", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "Saved",
						Toast.LENGTH_SHORT).show();
				// The new file replaces the slot's sample, and the slot's sample manager button
				// shows the pressed image.
				myDrums.addSound(sampleRecNum, filename);
				switch (sampleRecNum) {
				case 101:
					dl2.findViewById(R.id.Button01).setBackgroundResource(
							R.drawable.pad_down_kick);
					break;
				case 102:
					dl2.findViewById(R.id.Button02).setBackgroundResource(
							R.drawable.pad_down_snare);
					break;
				case 103:
					dl2.findViewById(R.id.Button03).setBackgroundResource(
							R.drawable.pad_down_o_hat);
					break;
				case 104:
					dl2.findViewById(R.id.Button04).setBackgroundResource(
							R.drawable.pad_down_c_hat);

					break;
				case 105:
					dl2.findViewById(R.id.Button05).setBackgroundResource(
							R.drawable.pad_down_crash);
					break;
				case 106:
					dl2.findViewById(R.id.Button06).setBackgroundResource(
							R.drawable.pad_down_h_tom);
					break;
				case 107:
					dl2.findViewById(R.id.Button07).setBackgroundResource(
							R.drawable.pad_down_rim);
					break;
				case 108:
					dl2.findViewById(R.id.Button08).setBackgroundResource(
							R.drawable.pad_down_clap);
					break;
				}
			}
		}
	}

	InetAddress getBroadcastAddress() throws IOException {
		WifiManager wifi = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = wifi.getDhcpInfo();
		int broadcast = (dhcp.ipAddress & dhcp.netmask)
				| ~dhcp.netmask;
		byte[] quads = new byte[4];
		for (int k = 0; k < 4; k++)
			quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
		return InetAddress.getByAddress(quads);
	}

	/**
	 * The ad callbacks only animate the banner container; onPresentScreen also buzzes.
	 */
	public void onDismissScreen(Ad arg0) {
		ad.startAnimation(AnimationUtils.loadAnimation(this, R.anim.ad));
	}

	public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
	}

	public void onLeaveApplication(Ad arg0) {
		ad.startAnimation(AnimationUtils.loadAnimation(this, R.anim.ad1));
	}

	public void onPresentScreen(Ad arg0) {
		((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(33);
		ad.startAnimation(AnimationUtils.loadAnimation(this, R.anim.ad1));
	}

	public void onReceiveAd(Ad arg0) {
		ad.startAnimation(AnimationUtils.loadAnimation(this, R.anim.ad));
	}

}
