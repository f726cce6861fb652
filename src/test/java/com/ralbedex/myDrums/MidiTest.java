/*
 * Checks the MIDI bytes the pad screen sends over UDP by catching each three-byte packet on a
 * loopback socket and comparing it with the expected status and two data bytes. Setup points the
 * Wi-Fi DHCP info at loopback, binds the listener and turns MIDI on before any test calls start,
 * so the activity sees all three when it starts.
 */
package com.ralbedex.myDrums;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/** MIDI goes to the Wi-Fi broadcast address, which the host's DHCP info points at loopback. */
public class MidiTest extends AppTest {
	DatagramSocket listener;

	@Before
	public void listenOnLoopback() throws Exception {
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0100007f;
		dhcp.netmask = 0xffffffff;
		shadowOf((WifiManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		listener = new DatagramSocket(9000, InetAddress.getByName("127.0.0.1"));
		// A missing packet then fails the test in receive instead of hanging it.
		listener.setSoTimeout(2000);
		prefs("set_midi", true);
	}

	@After
	public void closeListener() {
		listener.close();
	}

	static void prefs(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(key, value).commit();
	}

	/**
	 * The whole three-byte buffer is compared, so packets must arrive in the order the
	 * expectations are written.
	 */
	void expect(int status, int data1, int data2) throws Exception {
		DatagramPacket p = new DatagramPacket(new byte[3], 3);
		listener.receive(p);
		assertArrayEquals(new byte[] { (byte) status, (byte) data1, (byte) data2 }, p.getData());
	}

	@Test
	public void padsAndSlidersSendMidiOnTheChosenChannel() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("set_channel", "9").commit();
		start();
		tap(R.id.kick);
		// Channel 9 gives status 0x99 for notes and 0xB9 for controllers; pads take notes from 36
		// upward in PADS order, so kick is 36 and clap, the eighth, is 43, with velocity 127 on
		// the hit and 0 on the release.
		expect(0x99, 36, 127);
		expect(0x99, 36, 0);
		tap(R.id.clap);
		expect(0x99, 43, 127);
		expect(0x99, 43, 0);
		((SeekBar) activity.findViewById(R.id.SeekBar01)).setProgress(50);
		expect(0xB9, 7, 63);
		((SeekBar) activity.findViewById(R.id.SeekBar02)).setProgress(150);
		expect(0xB9, 1, 127);
		// A replay sends what the live pads sent.
		activity.findViewById(R.id.Button_Rec).performClick();
		tap(R.id.rim);
		activity.findViewById(R.id.Button_Stop).performClick();
		expect(0x99, 42, 127);
		expect(0x99, 42, 0);
		activity.findViewById(R.id.Button_Play).performClick();
		expect(0x99, 42, 127);
		expect(0x99, 42, 0);
	}

	@Test
	public void velocityFollowsPressureUpToItsCapAndAftertouchSends100() throws Exception {
		prefs("set_velocity", true);
		start();
		// The expected velocities fit three times the pressure, capped at full: 0.5 gives 1.5,
		// capped to 127, and 0.1 gives 0.3 × 127 = 38.1, kept as 38; with no channel set the
		// status is 0x90.
		touch(MotionEvent.ACTION_DOWN, 0.5f, centre(R.id.snare));
		expect(0x90, 37, 127);
		touch(MotionEvent.ACTION_UP, 0.5f, centre(R.id.snare));
		expect(0x90, 37, 0);
		touch(MotionEvent.ACTION_DOWN, 0.1f, centre(R.id.snare));
		expect(0x90, 37, 38);
		touch(MotionEvent.ACTION_UP, 0.1f, centre(R.id.snare));
		expect(0x90, 37, 0);

		prefs("set_velocity", false);
		prefs("set_aftertouch", true);
		// The switches are read in onStart, so this stop and restart cycle is what applies them.
		controller.pause().stop().restart().start().resume();
		tap(R.id.snare);
		expect(0x90, 37, 100);
	}
}
