/*
 * Tests four parts of the audio path: a Speex-coded microphone stream sent over RTMP, a quick
 * close of an encoder, the Speex coder on its own, and a voice file that is recorded and then
 * played back. Each test starts with AppHost.microphone() and ends by clearing the
 * ShadowAudioRecord source, so no audio source outlives its test. Decoded samples are compared
 * with AppHost.TONE through assertTone.
 */
package com.ixnetix.streammedia.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnetix.pocketlife.AppHost;
import com.ixnetix.streammedia.StreamMediaCenter;
import com.ixnetix.streammedia.StreamMediaCenterListener;
import com.ixnetix.streammedia.net.RtmpClient;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AudioCenterTest {
	@Before
	public void microphone() {
		AppHost.microphone();
	}

	@After
	public void clear() {
		ShadowAudioRecord.clearSource();
	}

	static void assertTone(short[] pcm) {
		// Each sample may be off by a sixteenth of the tone sample's magnitude plus 16: for a tone
		// sample of 1600 that allows up to 116.
		for (int i = 0; i < AppHost.TONE.length; i++)
			assertTrue(i + ": " + pcm[i], Math.abs(pcm[i] - AppHost.TONE[i]) <= Math.abs(AppHost.TONE[i]) / 16 + 16);
	}

	@Test
	public void callerMicrophoneReachesThePeerPlayingItsStream() throws Exception {
		// The nanoTime suffix keeps the stream name apart from those of other tests in the same
		// process.
		String url = "rtmp://media.example:1935/sip/P1001" + System.nanoTime();
		AudioCenter mic = new AudioCenter(2);
		AudioCenter ear = new AudioCenter(2);
		RtmpClient callee = new RtmpClient();
		RtmpClient caller = new RtmpClient();
		// audio type 0: the received frames stay queued in ear instead of going to the speaker
		assertTrue(callee.playStream(url, ear, null, null, true, 0, 0, false, false));
		assertTrue(caller.publishStream(url, mic, null, null, true));
		// Polls up to 100 times at 20 ms, about 2 seconds, until three frames are queued in ear.
		for (int i = 0; i < 100 && ear.audioQueue.size() < 3; i++)
			Thread.sleep(20);
		caller.close();
		callee.close();

		assertTrue(ear.audioQueue.size() >= 3);
		// The second queued frame is decoded, and it must be a whole encoder frame of
		// mic.frameSize bytes.
		byte[] frame = (byte[]) ear.audioQueue.get(1);
		assertEquals(mic.frameSize, frame.length);
		short[] pcm = new short[256];
		assertEquals(160, ear.speex.decode(frame, pcm, frame.length));
		assertTone(pcm);
	}

	@Test
	public void aCallEndedAsItsMicrophoneStartsReleasesIt() throws Exception {
		AudioCenter mic = new AudioCenter(2);
		mic.encSpeexAudio();
		mic.close();
		// Passes once no live thread has a SpeexEncodeRunnable frame on its stack, which means the
		// encoder thread started by encSpeexAudio has ended after close.
		assertTrue(AppHost.waitFor(10, () -> {
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
				for (StackTraceElement frame : stack)
					if (frame.getClassName().equals(SpeexEncodeRunnable.class.getName()))
						return false;
			return true;
		}));
	}

	@Test
	public void speexFallbackCodesA160SampleFrameBackToItself() {
		Speex speex = Speex.create();
		speex.initwith(4);
		// The output buffer is sized by the coder's own frame size.
		byte[] enc = new byte[speex.getFrameSize()];
		short[] pcm = new short[256];

		assertEquals(160, speex.encode(AppHost.TONE, 0, enc, 160));
		assertEquals(160, speex.decode(enc, pcm, 160));
		assertTone(pcm);
	}

	@Test
	public void voiceMessageIsRecordedToAFileAndPlayedBack() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "M_A1.spx");
		final CountDownLatch played = new CountDownLatch(1);
		StreamMediaCenter center = new StreamMediaCenter(1, true);
		// A short preview can end before startPlaySpeex returns: here its thread's work is done before.
		ReflectionHelpers.setField(center, "audioCenter", new AudioCenter(4) {
			@Override
			public void startPlayAudio(String path) {
				new SpeexPlayThread(this, path).run();
			}
		});
		center.setStreamMediaCenterListener(new StreamMediaCenterListener() {
			public void OnAudioVolume(int volume) {
			}

			public void OnNetClose() {
			}

			public void OnPlaySpeexFileStop() {
				played.countDown();
			}

			public void OnPlayStreamStop() {
			}
		});
		center.startRecordSpeex(file.getPath());
		// The recorder writes its 8-byte header with the first frame of 160 bytes.
		for (int i = 0; i < 500 && file.length() < 8 + 160 * 3; i++)
			Thread.sleep(20);
		// Stops only after the file has reached 488 bytes, the header and three frames; the poll
		// above allows up to 500 rounds of 20 ms, about 10 seconds.
		center.stopRecordSpeex();
		center.startPlaySpeex(file.getPath());

		assertTrue(played.await(5, TimeUnit.SECONDS));
		// an 8-byte header, then frames of 160 bytes
		assertTrue(file.length() >= 8 + 160 * 3);
		// A 648-byte file, for example, passes: the 640 bytes after the header are four whole
		// frames.
		assertEquals(0, (file.length() - 8) % 160);
	}
}
