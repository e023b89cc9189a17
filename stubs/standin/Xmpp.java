// Part of the stand-in backend (see Backend.java): what the app's server did on XMPP, done on the real prosody
// (prosody.sh, 127.0.0.1:5333, domain im.example) with Smack 3.2.1: the XMPP account of each user it creates
// (in-band registration), and its two bots: filelive@im.example answers the music-format request WN/SC with
// WN/ZH (mResult "1" when the file was uploaded as bgmp3) and the room-music request WN/DB with WN/RS, and
// all@broadcast.im.example sends the
// announcements of sendMessage@xmppInterface.
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Registration;
import org.jivesoftware.smack.util.StringUtils;

public final class Xmpp {
	static final String HOST = "127.0.0.1", DOMAIN = "im.example", BROADCAST = "broadcast." + DOMAIN, BOT_PASS = "standin-bot";
	static final int PORT = 5333;
	/** Namespace of the app's <html> message extension, under which the announcements go (the bot answers in the one asked). */
	static final String NS = "http://im.example/exmsg";
	/** prosody's data (prosody.sh), a folder per host with its accounts and rosters. */
	static final String DATA = "/tmp/pocketlife-prosody/data/", ROSTERS = DATA + "im%2eexample/roster/";
	/** How long the stand-in's own XMPP steps wait for prosody's answer. */
	static final int REPLY_MS = 60000;
	private static XMPPConnection filelive, all;

	static XMPPConnection connect(String domain) throws XMPPException {
		ConnectionConfiguration c = new ConnectionConfiguration(HOST, PORT, domain);
		c.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		c.setReconnectionAllowed(false);
		XMPPConnection x = new XMPPConnection(c);
		x.connect();
		return x;
	}

	/**
	 * Registers user/pass on domain (in-band) unless prosody holds the account already (its data file), waiting
	 * REPLY_MS for the answer: Smack's own account steps wait 5 s, which a busy machine misses.
	 */
	public static void createAccount(String user, String pass, String domain) throws XMPPException {
		if (new File(DATA + domain.replace(".", "%2e") + "/accounts/" + user + ".dat").exists()) {
			return;
		}
		XMPPConnection x = connect(domain);
		try {
			Registration r = new Registration();
			r.setType(IQ.Type.SET);
			r.setTo(domain);
			Map<String, String> fields = new HashMap<>();
			fields.put("username", user);
			fields.put("password", pass);
			r.setAttributes(fields);
			PacketCollector answers = x.createPacketCollector(new PacketIDFilter(r.getPacketID()));
			x.sendPacket(r);
			IQ answer = (IQ) answers.nextResult(REPLY_MS);
			answers.cancel();
			if (answer == null) {
				throw new XMPPException("No response from the server.");
			}
			if (answer.getType() == IQ.Type.ERROR && !"conflict".equals(answer.getError().getCondition())) {
				throw new XMPPException(answer.getError());
			}
		} finally {
			x.disconnect();
		}
	}

	/**
	 * A session of user on domain (the bots', and the tests' other phones'), logged in with Smack's login,
	 * whose steps wait SmackConfiguration's reply timeout; it is REPLY_MS while they do, as 5 s is missed on a
	 * busy machine. Other connections in the JVM wait longer meanwhile, never shorter. An answer that does not
	 * come at all gets one more try on a fresh connection: Smack 3.2.1's writer can leave a request queued
	 * unsent until the next one (it polls its queue, then waits on it), seen at the session step after the bind.
	 */
	public static synchronized XMPPConnection login(String domain, String user, String pass, String resource)
			throws XMPPException {
		int timeout = SmackConfiguration.getPacketReplyTimeout();
		SmackConfiguration.setPacketReplyTimeout(REPLY_MS);
		try {
			for (int tries = 1;; tries++) {
				XMPPConnection x = connect(domain);
				try {
					x.login(user, pass, resource);
					return x;
				} catch (XMPPException e) {
					x.disconnect();
					if (tries == 2) {
						throw e;
					}
				}
			}
		} finally {
			SmackConfiguration.setPacketReplyTimeout(timeout);
		}
	}

	/** The bots' sessions; this runs in ensureRunning. */
	static synchronized void startBots() throws XMPPException {
		createAccount("filelive", BOT_PASS, DOMAIN);
		createAccount("all", BOT_PASS, BROADCAST);
		filelive = login(DOMAIN, "filelive", BOT_PASS, "bot");
		filelive.addPacketListener(Xmpp::formatMusic, new PacketTypeFilter(Message.class));
		all = login(BROADCAST, "all", BOT_PASS, "bot");
	}

	/** filelive@: a WN/SC request (mFile = the uploaded bgmp3 file name, sessionId) gets WN/ZH with the same mFile and sessionId. */
	static void formatMusic(Packet p) {
		DefaultPacketExtension in = html(p);
		if (in != null && "WN".equals(in.getValue("mType")) && "DB".equals(in.getValue("mLogo"))) {
			playList(p, in);
			return;
		}
		if (in == null || !"WN".equals(in.getValue("mType")) || !"SC".equals(in.getValue("mLogo"))) {
			return;
		}
		String file = String.valueOf(in.getValue("mFile"));
		Message r = new Message(p.getFrom(), Message.Type.chat);
		r.setThread(((Message) p).getThread());
		r.setBody("examplechat");
		r.addExtension(ext(in.getNamespace(), "mType", "WN", "mLogo", "ZH", "msType", "A", "mFile", file,
				"sessionId", String.valueOf(in.getValue("sessionId")), "mResult", Backend.uploaded("bgmp3", file) ? "1" : "0",
				"fromUser", "filelive"));
		filelive.sendPacket(r);
	}

	/**
	 * filelive@: a WN/DB request (the room's background music: mFile = "a.m4a|b.m4a", sessionId) switches
	 * the room's list and gets WN/RS with the same sessionId and mFile; mResult "1" when every file was
	 * uploaded as bgmp3.
	 */
	static void playList(Packet p, DefaultPacketExtension in) {
		String files = String.valueOf(in.getValue("mFile"));
		boolean all = !files.isEmpty();
		for (String file : files.split("\\|")) {
			all &= Backend.uploaded("bgmp3", file);
		}
		Message r = new Message(p.getFrom(), Message.Type.chat);
		r.setThread(((Message) p).getThread());
		r.setBody("examplechat");
		r.addExtension(ext(in.getNamespace(), "mType", "WN", "mLogo", "RS", "msType", "A", "mFile", files,
				"sessionId", String.valueOf(in.getValue("sessionId")), "mResult", all ? "1" : "0", "fromUser", "filelive"));
		filelive.sendPacket(r);
	}

	/** all@broadcast: one announcement to each user (offline ones get it at login). */
	static synchronized void broadcast(List<String> usernames, String jid, String content, String name, String face, String des) {
		for (String u : usernames) {
			Message r = new Message(u + "@" + DOMAIN, Message.Type.chat);
			r.setBody(content);
			r.addExtension(ext(NS, "mType", "WN", "mLogo", "MS", "msType", "T", "mJid", jid, "mContent", content,
					"mName", name, "mFlag", face, "mDes", des));
			all.sendPacket(r);
		}
	}

	static DefaultPacketExtension html(Packet p) {
		for (PacketExtension e : p.getExtensions()) {
			if ("html".equals(e.getElementName()) && e instanceof DefaultPacketExtension) {
				return (DefaultPacketExtension) e;
			}
		}
		return null;
	}

	/** Smack 3.2.1 writes DefaultPacketExtension values as they are, so they are escaped here. */
	static DefaultPacketExtension ext(String ns, String... keyValues) {
		DefaultPacketExtension e = new DefaultPacketExtension("html", ns);
		for (int i = 0; i < keyValues.length; i += 2) {
			e.setValue(keyValues[i], StringUtils.escapeForXML(keyValues[i + 1]));
		}
		return e;
	}

	/** Whether b is in a's prosody roster with subscription both (read from prosody's data file). */
	static boolean friends(String a, String b) {
		try {
			String r = new String(Files.readAllBytes(Paths.get(ROSTERS + a + ".dat")), StandardCharsets.UTF_8);
			String key = "[\"" + b + "@" + DOMAIN + "\"]";
			int i = r.indexOf(key), end = i < 0 ? -1 : r.indexOf("\n\t[", i + key.length()); // the next top-level entry
			return i >= 0 && r.substring(i, end < 0 ? r.length() : end).contains("\"both\"");
		} catch (Exception e) {
			return false;
		}
	}
}
