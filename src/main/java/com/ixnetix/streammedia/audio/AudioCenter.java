/*
 * Holds one audio pipeline's shared state and starts the worker threads that use it. The
 * microphone thread Speex-encodes frames to the data listener. The live player decodes queued
 * packets as Speex, while an AAC pair pipes queued packets into a decoder. Separate threads record
 * and play Speex files. Workers poll volatile flags, so each stop method only clears a flag and
 * the thread ends at its next check. All of them share the one codec, frame size and frame buffer.
 */
package com.ixnetix.streammedia.audio;

import android.media.AudioFormat;

import com.ixnetix.streammedia.SmcLogHelper;
import com.spoledge.aacdecoder.AACPlayer;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Vector;

public class AudioCenter {
	/**
	 * Vector's synchronized methods let putAudioData's thread append while a player thread takes
	 * from the head.
	 */
	Vector audioQueue = new Vector();
	AudioCenter$AudioPlayListener playListener;
	 AACPlayer aacPlayer;
	 PipedInputStream pipedInput;
	 PipedOutputStream pipedOutput;
	 // 录制相关
	 volatile boolean recording = false;
	 // 文件播放相关
	 volatile boolean playingFile = false;
	 // 实时播放相关
	 volatile boolean playing = false;
	 volatile boolean encoding = false;
	 Speex speex;
	 /**
	  * The record thread resets this and frameBuffer after reopening the codec; with the fallback
	  * codec it is 160.
	  */
	 int frameSize;
	 byte[] frameBuffer;
	 int sampleRate = 8000;
	 int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	 int channelConfig = AudioFormat.CHANNEL_IN_MONO;
	 AudioCenter$OnAudioDataListener dataListener;

	public AudioCenter(int quality) {
		// create() gives the Java mu-law codec when the native library is absent.
		speex = Speex.create();
		speex.initwith(quality);
		frameSize = speex.getFrameSize();
		frameBuffer = new byte[frameSize];
	}

	/**
	 * Clears the flags of the live play, AAC write and encode loops only; the file threads have
	 * their own stop methods.
	 */
	public void close() {
		SmcLogHelper.d("AudioCenter", "close");
		playing = false;
		encoding = false;
	}

	public void encSpeexAudio() {
		// Set before the encode thread starts, so a close() issued before it runs is kept.
		encoding = true;
		new Thread(new SpeexEncodeRunnable(this),"EncSpeexAudio Thread").start();
	}

	public void playAacAudio(boolean playView) {
		aacPlayer = new AACPlayer();
		try {
			pipedOutput = new PipedOutputStream();
			pipedInput = new PipedInputStream(pipedOutput);
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
		new Thread(new AacWriteRunnable(this),"PlayAACAudio Thread").start();
		new Thread(new AacPlayRunnable(this)).start();
	}

	public void playSpeexAudio(boolean playView, boolean speakerOutput) {
		// Set before the wait, so a close() issued before the play thread starts is kept.
		playing = true;
		try {
			// Blocks the caller for 2 seconds before the play thread starts.
			Thread.sleep(2000);
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
		new Thread(new SpeexPlayRunnable(this,speakerOutput,playView),"PlaySpeexAudio Thread").start();
	}

	public void putAudioData(byte[] bytes) {
		audioQueue.add(bytes);
	}

	public void setAudioPlayListener(AudioCenter$AudioPlayListener audiocenter$audioplaylistener) {
		playListener = audiocenter$audioplaylistener;
	}

	public void setOnAudioDataListener(AudioCenter$OnAudioDataListener audiocenter$onaudiodatalistener) {
		dataListener = audiocenter$onaudiodatalistener;
	}

	public String startAudioRecord(String path) {
		new SpeexRecordThread(this,path).start();
		return path;
	}

	public void startPlayAudio(String path) {
		new SpeexPlayThread(this,path).start();
	}

	public void stopAudioRecord() {
		recording = false;
	}

	public void stopPlayAudio() {
		playingFile = false;
	}
}
