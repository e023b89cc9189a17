package com.ixnetix.pocketlife.service;

import com.ixnetix.pocketlife.model.AppConfig;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Builds the XMPP connections for AppConfig's server. They are returned unconnected; LoginTask
 * connects and logs in, and reconnects itself through handler message 0.
 */
public final class ConnectionFactory {

	private static XMPPConnection connection;

	/** One shared connection, built on first use. */
	public static synchronized XMPPConnection getConnection() {
		if (connection == null) {
			connection = create();
		}
		return connection;
	}

	/** A new connection. */
	public static XMPPConnection create() {
		ConnectionConfiguration config = new ConnectionConfiguration(AppConfig.xmppHost, AppConfig.xmppPort,
				AppConfig.xmppDomain);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setReconnectionAllowed(false);
		// LoginTask sends the available presence itself once the listeners are registered; the server
		// delivers offline messages on that presence, so none arrives before there is a chat listener.
		config.setSendPresence(false);
		// Subscription requests are answered by the app (FriendRequestListener, acceptFriend).
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
		return new XMPPConnection(config);
	}
}
