package com.ixnetix.pocketlife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.UserInfo;
import com.ixnetix.pocketlife.model.api.RegisterClient;
import com.ixnetix.pocketlife.model.api.UserInfoParser;
import com.ixnetix.pocketlife.service.BackGroundMusicPlayService;
import com.ixnetix.pocketlife.service.MessageService;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays Android's part for the app under Robolectric, which records startService and bindService
 * but creates no service and sends no sticky broadcast: it creates the app's two bound services,
 * hands their binders to the connections the app bound with, and sends the connectivity broadcast
 * a registered receiver would get. Its shadows (robolectric.properties) run each started service,
 * send texts, loop media and play sound as a phone does; start() also gives URL.getContent()
 * Android's answer and MediaPlayer its decoder, and starts the servers (the stand-in backend and
 * prosody).
 */
public final class AppHost
{
	public static MessageService messageService;

	/** The services the host runs for the app it was last asked for, by class name. */
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private static Application servicesApp;
	private static int startId;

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
		androidUrlContent();
		mediaDecoder();
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric's ActivityThread lacks the system context that embedding an activity
		// (LocalActivityManager, used by the main screen and the tribe rooms) reads; see also
		// ShadowSandboxAuthority.
		ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext", app.getBaseContext());
		// The app's bindService calls were answered with no binder; those answers come first.
		shadowOf(Looper.getMainLooper()).idle();
		Intent messageIntent = new Intent(app, MessageService.class);
		// The app's start of MessageService (MessageServiceStarter) came before the host: it is
		// played here, and later starts reach the same service.
		ServiceController<MessageService> message = Robolectric.buildService(MessageService.class, messageIntent)
				.create().startCommand(0, 1);
		services(app).put(MessageService.class.getName(), message);
		messageService = message.get();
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

	/**
	 * On Android URL.getContent() hands back the response stream for every content type; the JVM
	 * decodes image/* into an ImageProducer instead. ImageLoader casts the content to an InputStream.
	 */
	public static void androidUrlContent()
	{
		try
		{
			URLConnection.setContentHandlerFactory(mimetype -> new ContentHandler()
			{
				@Override
				public Object getContent(URLConnection connection) throws IOException
				{
					return connection.getInputStream();
				}
			});
		}
		catch (Error alreadySet)
		{
			// set once per JVM
		}
	}

	/**
	 * The phone's media decoder: Robolectric's MediaPlayer plays only what it is told the length of.
	 * Every source (the call tones, the ringtone) plays for 300 ms.
	 */
	public static void mediaDecoder()
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	private static Map<String, ServiceController<? extends Service>> services(Application app)
	{
		if (app != servicesApp)
		{
			services.clear();
			servicesApp = app;
		}
		return services;
	}

	/**
	 * A started service as Android runs it: created on its first start, each start handed to
	 * onStartCommand, destroyed by stopService. MessageService, which the app binds, is the
	 * host's from start() on, and only recorded before.
	 */
	static void run(Intent intent, boolean start) throws ClassNotFoundException
	{
		String name = intent.getComponent().getClassName();
		Map<String, ServiceController<? extends Service>> running = services(RuntimeEnvironment.getApplication());
		ServiceController<? extends Service> service = running.get(name);
		if (!start)
		{
			if (service != null && !name.equals(MessageService.class.getName()))
			{
				running.remove(name).destroy();
			}
			return;
		}
		if (service == null)
		{
			if (name.equals(MessageService.class.getName()))
			{
				return;
			}
			service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
			running.put(name, service);
		}
		service.withIntent(intent).startCommand(0, ++startId);
	}

	/**
	 * Before a case sets up its application, the background work of the case before it ends: the
	 * service's XMPP login and the contact sync that follows it. A result posted later would
	 * reach the new case's start on the old case's service; one posted before is cleared there.
	 */
	public static class PreviousCaseEnds implements TestEnvironmentLifecyclePlugin
	{
		@Override
		public void onSetupApplicationState()
		{
			long end = System.currentTimeMillis() + 30000;
			while (System.currentTimeMillis() < end && Thread.getAllStackTraces().values().stream()
					.anyMatch(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith("com.ixnetix.pocketlife.service.LoginTask")
							|| frame.getClassName().equals("com.ixnetix.pocketlife.task.ContactSyncTask"))))
			{
				try
				{
					Thread.sleep(20);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		}
	}

	/** startService and stopService are recorded as Robolectric does, and the host runs the service on the main thread. */
	@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
	public static class StartedServices extends ShadowContextImpl
	{
		@Implementation
		protected ComponentName startService(Intent intent)
		{
			ComponentName name = super.startService(intent);
			post(intent, true);
			return name;
		}

		@Implementation
		protected boolean stopService(Intent intent)
		{
			boolean stopped = super.stopService(intent);
			post(intent, false);
			return stopped;
		}

		private static void post(Intent intent, boolean start)
		{
			if (intent.getComponent() != null)
			{
				new Handler(Looper.getMainLooper()).post(() ->
				{
					try
					{
						run(intent, start);
					}
					catch (ClassNotFoundException e)
					{
						throw new IllegalStateException(e);
					}
				});
			}
		}
	}

	/**
	 * The phone's SMS service: it sends as a phone does (Robolectric records the text) and, as the
	 * operator would, hands a text to the support number on to the stand-in's SMS gateway.
	 * Robolectric's SmsManager has no divideMessage.
	 */
	@Implements(SmsManager.class)
	public static class PhoneSms extends ShadowSmsManager
	{
		@Implementation
		protected ArrayList<String> divideMessage(String text)
		{
			return new ArrayList<String>(Arrays.asList(text));
		}

		@Implementation
		protected void sendTextMessage(String destination, String center, String text, PendingIntent sent,
				PendingIntent delivered)
		{
			super.sendTextMessage(destination, center, text, sent, delivered);
			if (AppConfig.supportPhone.equals(destination))
			{
				try
				{
					standin.Backend.smsReceived(text);
				}
				catch (IOException e)
				{
					throw new IllegalStateException("the stand-in's SMS gateway does not answer", e);
				}
			}
		}
	}

	/**
	 * The phone's media player. Robolectric's schedules a looping source's next round twice, when
	 * it starts the source again and after the event, so a looping tone's messages doubled each
	 * round until the main queue choked; a player keeps one pending copy of each event.
	 */
	@Implements(MediaPlayer.class)
	public static class LoopingPlayer extends ShadowMediaPlayer
	{
		@Override
		public void postEventDelayed(MediaEvent event, long delay)
		{
			getHandler().removeMessages(MEDIA_EVENT, event);
			super.postEventDelayed(event, delay);
		}
	}

	/**
	 * The phone's speaker: a track plays its samples at its rate, and a write returns once the
	 * track's buffer has room for them, as a streaming track on a phone does (160 samples at 8000 Hz
	 * mono play in 20 ms). Robolectric's track takes short samples at once and plays none.
	 */
	@Implements(AudioTrack.class)
	public static class Speaker extends ShadowAudioTrack
	{
		@RealObject
		private AudioTrack track;
		/** When the samples written so far have played, in System.nanoTime's terms. */
		private long playedAt;

		@Implementation
		protected int native_write_short(short[] samples, int offset, int size, int format, boolean blocking)
		{
			long frame = 1000000000L / track.getSampleRate();
			playedAt = Math.max(playedAt, System.nanoTime()) + size / track.getChannelCount() * frame;
			long wait = playedAt - track.getBufferSizeInFrames() * frame - System.nanoTime();
			if (wait > 0)
			{
				try
				{
					Thread.sleep(wait / 1000000, (int) (wait % 1000000));
				}
				catch (InterruptedException e)
				{
				}
			}
			return size;
		}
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
