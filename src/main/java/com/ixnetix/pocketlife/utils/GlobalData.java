/*
 * Holds process-wide mutable state in public static fields: open chats and display names keyed by
 * string, the message array, the chat service, login credentials, the session token and the
 * current user.
 */
package com.ixnetix.pocketlife.utils;

import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.model.UserInfo;
import com.ixnetix.pocketlife.service.RoomChat;

import java.util.HashMap;

import org.jivesoftware.smack.Chat;

public final class GlobalData {
	public static HashMap<String, Chat> chatMap = new HashMap<String, Chat>(0);
	public static HashMap<String, String> nameMap = new HashMap<String, String>(0);
	/**
	 * Starts as an empty array rather than null.
	 */
	public static ExtMessage[] messages = new ExtMessage[0];
	public static RoomChat service;
	public static String loginName = "";
	public static String userName;
	public static String loginPassword = "";
	public static String sessionToken = "";
	public static UserInfo currentUser = null;
}
