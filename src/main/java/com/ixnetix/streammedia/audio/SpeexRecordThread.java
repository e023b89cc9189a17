/*
 * Records the microphone into a file: an 8-byte header, then encoded frames back to back, one per
 * captured frame, until stopAudioRecord clears recording. Each frame's volume goes to the play
 * listener before the frame is encoded. SpeexPlayThread reads this layout back and takes every
 * frame to be the size stored in the header.
 */
package com.ixnetix.streammedia.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;

final class SpeexRecordThread extends Thread {
	private AudioCenter center;
	private final String filePath;

	SpeexRecordThread(AudioCenter audiocenter, String path) {
		center = audiocenter;
		filePath = path;
	}

	public final void run() {
		byte[] recordBuff;
		FileOutputStream fileoutputstream = null;
		AudioRecord audioRecord = null;
		center.recording = true;
		try {
			// Reopens the shared codec at quality 4, whatever quality the center was built with,
			// then resizes frameSize and frameBuffer to match.
			center.speex.initwith(4);
			center.frameSize = center.speex.getFrameSize();
			center.frameBuffer = new byte[center.frameSize];
			fileoutputstream = new FileOutputStream(new File(filePath));
			// Header bytes: 0 is 1, 1 is the bit depth, 2 is the channel count, 3 is the rate in
			// kHz, 4 is the compression, 5 is the first frame's encoded size, and 6 and 7 are
			// zero.
			recordBuff = new byte[8];
			
			recordBuff[0] = 1;
			if (center.audioFormat == AudioFormat.ENCODING_PCM_16BIT) {
				recordBuff[1] = 16;
			} else if (center.audioFormat == AudioFormat.ENCODING_PCM_8BIT) {
				recordBuff[1] = 8;
			}
			
			recordBuff[2] = 1; //通道数
			recordBuff[3] = (byte) (center.sampleRate / 1000); //采样率(kHz)
			recordBuff[4] = (byte) center.speex.getCompression(); //压缩比
			recordBuff[6] = 0;
			recordBuff[7] = 0;
			int buffSize = AudioRecord.getMinBufferSize(center.sampleRate, center.channelConfig, center.audioFormat);
			short[] buffer = new short[buffSize];
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, center.sampleRate, center.channelConfig, center.audioFormat, buffSize);
			audioRecord.startRecording();
			long temp = 0;
			int volume = 0;
			int audioSourceSize = 0;
			boolean firstpackage = true;
			while (center.recording) {
				audioSourceSize = audioRecord.read(buffer, 0, center.frameSize);
				temp = 0;
				for (int i = 0; i < audioSourceSize; i++) {
					temp += buffer[i] * buffer[i];
				}
				// Mean square divided by 10000, then halved: samples of 1000 give 1000000, then
				// 100, then 50. A read of 0 gives NaN, which casts to 0. Each product fits in an
				// int, because 32768 squared is below 2^31.
				volume = Math.abs((int) ((float) temp / (float) audioSourceSize) / 10000) >> 1;
				if (center.playListener != null)
					center.playListener.audioVolume(volume);
				int encSize = center.speex.encode(buffer, 0, center.frameBuffer, center.frameSize);
				
				// 首包前写入文件头
				if (firstpackage) {
					recordBuff[5] = (byte) encSize; //每包大小
					fileoutputstream.write(recordBuff);
					firstpackage = false;
				}
				fileoutputstream.write(center.frameBuffer, 0, encSize);
			}
			// Only the normal path closes the codec; the catch releases just the recorder and the
			// file.
			fileoutputstream.close();
			audioRecord.stop();
			audioRecord.release();
			center.speex.close();
		} catch (Exception exception) {
			exception.printStackTrace();
			if (audioRecord != null) {
				audioRecord.release();
			}
			if (fileoutputstream != null) {
				try {
					fileoutputstream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
