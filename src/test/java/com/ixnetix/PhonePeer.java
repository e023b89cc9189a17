package com.ixnetix;

import com.adobe.rtmp.RtmpAPI;
import com.ixnetix.pocketlife.model.AppConfig;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.PacketListener;

/**
 * The other phone of a call, played by the test: an XMPP user on the app's server (prosody) that
 * sends and receives the call signalling (html extension, mType P), and a publisher/player on the
 * RTMP relay.
 */
final class PhonePeer implements PacketListener {
	final String number;
	final XMPPConnection xmpp;
	private final LinkedBlockingQueue<DefaultPacketExtension> inbox = new LinkedBlockingQueue<DefaultPacketExtension>();
	private volatile boolean sending;

	PhonePeer(String number, String password) throws Exception {
		this.number = number;
		standin.Xmpp.createAccount(number, password, AppConfig.xmppDomain);
		xmpp = standin.Xmpp.login(AppConfig.xmppDomain, number, password, "peer");
		xmpp.getRoster().setSubscriptionMode(Roster.SubscriptionMode.accept_all);
		xmpp.addPacketListener(this, new PacketTypeFilter(Message.class));
		xmpp.sendPacket(new Presence(Presence.Type.available));
	}

	public void processPacket(Packet packet) {
		for (PacketExtension e : packet.getExtensions()) {
			if ("html".equals(e.getElementName()) && e instanceof DefaultPacketExtension) {
				inbox.add((DefaultPacketExtension) e);
			}
		}
	}

	/** The next call message from the app with this mLogo (RQ, AN, RF, HU); other messages are skipped. */
	DefaultPacketExtension next(String logo) throws InterruptedException {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
		while (System.nanoTime() < end) {
			DefaultPacketExtension e = inbox.poll(100, TimeUnit.MILLISECONDS);
			if (e != null && "P".equals(e.getValue("mType")) && logo.equals(e.getValue("mLogo"))) {
				return e;
			}
		}
		throw new AssertionError("no " + logo + " from the app");
	}

	/** A call message to the app's user (sType A or V; the url goes where the app's sender puts it). */
	void send(String to, String logo, String sType, String url, String sessionId) throws Exception {
		Message m = new Message();
		m.setBody("examplechat");
		DefaultPacketExtension e = new DefaultPacketExtension("html", AppConfig.exmsgNs);
		e.setValue("mType", "P");
		e.setValue("mLogo", logo);
		e.setValue("msType", sType);
		if (url != null) {
			e.setValue("V".equals(sType) ? "mVideo" : "mSound", url);
		}
		e.setValue("sessionId", sessionId);
		m.addExtension(e);
		xmpp.getChatManager().createChat(to + "@" + AppConfig.xmppDomain, null).sendMessage(m);
	}

	/** Plays url on the relay; returns the handle. */
	static int play(String url) {
		int h = RtmpAPI.CreateConnInfo();
		RtmpAPI.Connect(h, url);
		if (RtmpAPI.StreamPlay(h) != 0) {
			throw new AssertionError("play " + url);
		}
		return h;
	}

	/** How many audio frames are waiting on a player handle (takes them). */
	static int audioFrames(int h) {
		int n = 0;
		byte[] buf = new byte[30 * 1024];
		while (RtmpAPI.GetDataA(h, buf, new int[20]) > 0) {
			n++;
		}
		return n;
	}

	/** Publishes url and sends one 160-byte audio frame every 20 ms until stop(). */
	void publish(String url) {
		final int h = RtmpAPI.CreateConnInfo();
		RtmpAPI.Connect(h, url);
		RtmpAPI.StreamPublish(h);
		sending = true;
		new Thread() {
			public void run() {
				byte[] frame = new byte[160];
				while (sending) {
					RtmpAPI.SendStream(h, frame, frame.length, 8, 20);
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						return;
					}
				}
				RtmpAPI.ReleaseConnInfo(h);
			}
		}.start();
	}

	void close() {
		sending = false;
		xmpp.disconnect();
	}
}
