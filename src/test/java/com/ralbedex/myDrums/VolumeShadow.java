package com.ralbedex.myDrums;

import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

/** Robolectric's SoundPool, which also keeps each setVolume call as { stream, left, right }. */
@Implements(SoundPool.class)
public class VolumeShadow extends ShadowSoundPool {
	static final List<float[]> calls = new ArrayList<float[]>();

	@Implementation
	protected void _setVolume(int streamId, float left, float right) {
		calls.add(new float[] { streamId, left, right });
	}
}
