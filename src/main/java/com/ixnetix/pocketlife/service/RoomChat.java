/*
 * Extends Smack's MultiUserChat so it remembers what was attached to it. The add-listener
 * overrides call the superclass and also record each listener, so leaveRoom can list and remove
 * them later. It also keeps an ordered list of participant names, changed by addParticipant and
 * removeParticipant, and logs the whole list after each change.
 */
package com.ixnetix.pocketlife.service;

import com.ixnetix.pocketlife.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.ParticipantStatusListener;
import org.jivesoftware.smackx.muc.SubjectUpdatedListener;

/**
 * @desc : 多人聊天对象
 */
public final class RoomChat extends MultiUserChat {
    private List<PacketListener> messageListeners = new ArrayList<PacketListener>();
    private List<ParticipantStatusListener> statusListeners = new ArrayList<ParticipantStatusListener>();
    private List<String> participants = new ArrayList<String>();
    /**
     * Package-visible and without a getter, and it records only non-null listeners.
     */
    List<SubjectUpdatedListener> subjectListeners = new ArrayList<SubjectUpdatedListener>();
    final MessageService messageService;


    public RoomChat(MessageService message, Connection connection, String room) {
        super(connection, room);
        messageService = message;
    }

    private void logParticipants() {
        for (String participant : participants)
            Logger.debug("MessageService", getRoom() + "在线人： " + participant);
    }

    public final List<PacketListener> getMessageListeners() {
        return messageListeners;
    }

    /**
     * 房间内在线人 - 增加
     */
    public final synchronized void addParticipant(String name) {
        // Removing before adding moves a returning name to the end instead of duplicating it, e.g.
        // [a, b] plus a gives [b, a].
        if (participants.contains(name)) {
            participants.remove(name);
        }
        participants.add(name);

        logParticipants();
    }

    /**
     * 房间内在线人 - 移除
     */
    public final synchronized void removeParticipant(String name) {
        if (participants.contains(name)) {
            participants.remove(name);
        }
        logParticipants();
    }

    /**
     * Both getters return the same live list rather than a copy, so later changes show through.
     */
    public final List<String> getOnlineUsers() {
        return participants;
    }

    public final List<String> getNames() {
        return participants;
    }

    @Override
    public final void addMessageListener(PacketListener listener) {
        // The superclass is registered first, so if it throws, the listener is not recorded.
        super.addMessageListener(listener);
        messageListeners.add(listener);
    }

    @Override
    public final void addParticipantStatusListener(ParticipantStatusListener listener) {
        super.addParticipantStatusListener(listener);
        statusListeners.add(listener);
    }

    @Override
    public final void addSubjectUpdatedListener(SubjectUpdatedListener listener) {
        super.addSubjectUpdatedListener(listener);
        if (listener != null) {
            subjectListeners.add(listener);
        }
    }

    public final List<ParticipantStatusListener> getParticipantStatusListeners() {
        return statusListeners;
    }


}
