package com.ixnetix.pocketlife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.UserInfo;
import com.ixnetix.pocketlife.model.api.RegisterClient;
import com.ixnetix.pocketlife.model.api.UserInfoParser;
import com.ixnetix.pocketlife.service.BackGroundMusicPlayService;
import com.ixnetix.pocketlife.service.MessageService;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays Android's part for the app under Robolectric, which records startService and bindService
 * but creates no service and sends no sticky broadcast: it creates the app's two services, hands
 * their binders to the connections the app bound with, and sends the connectivity broadcast a
 * registered receiver would get. Also starts the servers (the stand-in backend and prosody).
 */
public final class AppHost
{
	public static MessageService messageService;

	/** One 20 ms frame of a 200 Hz tone. */
	public static final short[] TONE = new short[160];

	static
	{
		for (int i = 0; i < TONE.length; i++)
		{
			TONE[i] = (short) (3000 * Math.sin(2 * Math.PI * i / 40));
		}
	}

	private AppHost()
	{
	}

	/** The phone's IMSI, as the telephony service reports it; the phone can send SMS. */
	public static void setImsi(String imsi)
	{
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
	}

	/** Servers up, the app's services created and bound, the network reported. */
	public static void start() throws Exception
	{
		standin.Backend.ensureRunning();
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric's ActivityThread lacks the system context that embedding an activity
		// (LocalActivityManager, used by the main screen and the tribe rooms) reads; see also
		// ShadowSandboxAuthority.
		ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext", app.getBaseContext());
		// The app's bindService calls were answered with no binder; those answers come first.
		shadowOf(Looper.getMainLooper()).idle();
		Intent messageIntent = new Intent(app, MessageService.class);
		messageService = Robolectric.buildService(MessageService.class, messageIntent).create()
				.startCommand(0, 1).get();
		BackGroundMusicPlayService music = Robolectric.buildService(BackGroundMusicPlayService.class).create()
				.get();
		for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections())
		{
			if (connection instanceof AppServiceConnection)
			{
				connection.onServiceConnected(new ComponentName(app, MessageService.class),
						messageService.onBind(messageIntent));
			}
			else if (connection instanceof MusicServiceConnection)
			{
				connection.onServiceConnected(new ComponentName(app, BackGroundMusicPlayService.class),
						music.onBind(new Intent(app, BackGroundMusicPlayService.class)));
			}
		}
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A user signed in as LoginTask leaves it: check_member's user saved by AppConfig. */
	public static UserInfo signIn(String imsi)
	{
		UserInfo user = UserInfoParser.parseUserInfo(new RegisterClient().checkMember(imsi).getProperty(0).toString());
		AppConfig.saveUserInfo(user);
		return user;
	}

	/** Runs the main looper until the condition holds or the seconds are up; tasks finish on their own threads. */
	public static boolean waitFor(int seconds, Callable<Boolean> condition) throws Exception
	{
		for (int i = 0; i < seconds * 20; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (condition.call())
			{
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** The phone's microphone: each read gives the tone again, 20 ms apart. */
	public static void microphone()
	{
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource()
		{
			public int readInShortArray(short[] buf, int offset, int size, boolean blocking)
			{
				for (int i = 0; i < size; i++)
				{
					buf[offset + i] = TONE[i % TONE.length];
				}
				try
				{
					Thread.sleep(20);
				}
				catch (InterruptedException e)
				{
				}
				return size;
			}
		});
	}
}
