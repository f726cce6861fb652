package com.ralbedex.myDrums;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Environment;

import java.util.HashMap;

public class SoundManager {
	public SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	private AudioManager  mAudioManager;
	private Context mContext;


	/**
	* Setup the audio manager and soundPool
	**/
	public void initSounds(Context theContext, int poly) { 
		// Must run before addSound or playSound.
		mContext = theContext;
		mSoundPool = new SoundPool(poly,AudioManager.STREAM_MUSIC,0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	}	 

	/**
	* Add a new Sound to the SoundPool
	**/
	public void addSound(int Index,int SoundID)	{
		// Loading runs in the background, so playing straight after adding may fail.
		mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
	}
	
	/**
	* Add new Sound to the SoundPool
	* Used for loading sounds from /data folder
	**/
	public void addSound(int Index, String fileName) {
		mSoundPoolMap.put(Index, mSoundPool.load(Environment.getDataDirectory() + "/data/com.ralbedex.myDrums/files/" + fileName, 1));
	}

	/**
	* Play a given sound in the soundPool
	**/
	public int playSound(int index,float rate,float volume) { 
		// An index never added unboxes null and throws; the result is the stream ID, or 0 if
		// playback failed. Volume is the same on both sides, and the sound does not loop.
		int soundID = mSoundPool.play(mSoundPoolMap.get(index), volume, volume, 1, 0, rate);
		return soundID;	
	}
}
