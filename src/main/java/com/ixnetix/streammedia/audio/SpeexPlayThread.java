/*
 * Plays a file written by SpeexRecordThread. It reads the 8-byte header to set up an AudioTrack
 * and the codec, then decodes one stored frame per read until the file ends or stopPlayAudio
 * clears playingFile. It finishes by calling the play listener's stop callback. Failures are
 * printed, and the finally block releases the track and the file.
 */
package com.ixnetix.streammedia.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.ixnetix.streammedia.SmcLogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

final class SpeexPlayThread extends Thread {
	private AudioCenter center;
	private final String filePath;

	SpeexPlayThread(AudioCenter audiocenter, String filePath) {
		center = audiocenter;
		this.filePath = filePath;
	}

	public final void run() {
		// stopPlayAudio takes effect only once this line has run on the new thread.
		center.playingFile = true;
		int audioFormat = 0;
		int channelConfig = 0;
		FileInputStream fileinputstream = null;
		AudioTrack audiotrack = null;

		try {
			byte[] recordBuff = new byte[8];
			fileinputstream = new FileInputStream(new File(filePath));

			fileinputstream.read(recordBuff, 0, 8); //读取标记头
			// Byte 1 equal to 15 selects 8-bit PCM; any other value, including the 16 written by
			// the recorder, selects 16-bit. Byte 2 equal to 1 selects mono, and any other value
			// stereo.
			if (recordBuff[1] == 15) {
				audioFormat = AudioFormat.ENCODING_PCM_8BIT;
			} else {
				audioFormat = AudioFormat.ENCODING_PCM_16BIT;
			}
			if (recordBuff[2] == 1) {
				channelConfig = AudioFormat.CHANNEL_OUT_MONO;
			} else {
				channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
			}
			// Byte 3 holds the rate in kHz, so 8 gives 8000 Hz.
			int sampleRates = recordBuff[3] * 1000; //读取采样率
			int compression = recordBuff[4]; //压缩比
			// Masked to 0-255: a stored 160 reads back as -96 and returns to 160.
			int frameLen = recordBuff[5] & 0xff; //每包大小
			short[] shorts = new short[256];
			int bufferSize = AudioTrack.getMinBufferSize(sampleRates, // Hz
					channelConfig,
					audioFormat
					);
			audiotrack = new AudioTrack(AudioManager.STREAM_MUSIC, // 流类型
					sampleRates, channelConfig, audioFormat, bufferSize * 2, AudioTrack.MODE_STREAM // 流模式
					);
			audiotrack.play();
			// Reopens the shared codec with the file's compression byte before decoding.
			center.speex.initwith(compression);
			byte[] tempEn = new byte[frameLen];
			while (center.playingFile && fileinputstream.read(tempEn) > 0) {
				int decodedSize = center.speex.decode(tempEn, shorts, frameLen);
				audiotrack.write(shorts, 0, decodedSize);
			}
			SmcLogHelper.d("AudioCenter", "音频播放线程退出");
			audiotrack.stop();
			audiotrack.release();
			center.speex.close();
			// startPlaySpeex sets playListener before this thread starts; a missing file skips
			// this call.
			center.playListener.audioPlayStop();
			SmcLogHelper.d("AudioCenter", "音频播放线程释放");
		} catch (FileNotFoundException filenotfoundexception) {
			filenotfoundexception.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			// Runs on every path, including after the normal-path release above.
			if (audiotrack != null) {
				audiotrack.release();
			}
			if (fileinputstream != null) {
				try {
					fileinputstream.close();
				} catch (IOException ioexception) {
					ioexception.printStackTrace();
				}
			}
		}
	}
}
