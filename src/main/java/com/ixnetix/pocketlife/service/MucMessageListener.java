/*
 * Converts incoming multi-user chat messages that carry the application's html extension into
 * ExtMessage objects and passes them to the service's dispatchExtMessage. Packets without the
 * extension in AppConfig.exmsgNs are logged and ignored. The extension keys match those
 * sendGroupMessage writes. mText is run through convertXmlEntities with false, where the sender
 * uses true.
 */
package com.ixnetix.pocketlife.service;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.utils.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Packet;

/**
 * @desc : muc消息监听
 */
final class MucMessageListener implements PacketListener {
    final MessageService messageService;

    MucMessageListener(MessageService message) {
        messageService = message;
    }

    MucMessageListener(MessageService message, byte b) {
        this(message);
    }

    @Override
    public final void processPacket(Packet packet) {
        // A packet that is not a Message would throw ClassCastException here.
        org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
        Logger.debug("MessageService", "收到 muc 消息:" + message.toXML() + " from:" + message.getFrom());
        DefaultPacketExtension ext = (DefaultPacketExtension) message.getExtension("html", AppConfig.exmsgNs);
        if (ext == null) {
            return;
        }
        String mType = ext.getValue("mType");
        String mLogo = ext.getValue("mLogo");
        String msType = ext.getValue("msType");
        String mText = MessageService.convertXmlEntities(ext.getValue("mText"), false);
        String mVideo = ext.getValue("mVideo");
        String mSound = ext.getValue("mSound");
        String mUrl = ext.getValue("mUrl");
        String mFrame = ext.getValue("mFrame");
        String mImage = ext.getValue("mImage");
        String mAccessories = ext.getValue("mAccessories");
        String mTs = ext.getValue("mTs");
        String roomJidValue = ext.getValue("roomJid");
        String roomIdValue = ext.getValue("roomId");
        String roomNameValue = ext.getValue("roomName");
        String senderId = ext.getValue("sessionId");
        String userName = ext.getValue("fromUser");
        String nickName = ext.getValue("fromNick");

        ExtMessage extMessage = new ExtMessage();
        try {
            // The three enum values are required. A missing key makes valueOf throw
            // NullPointerException, an unknown name throws IllegalArgumentException, and either
            // one drops the message without dispatch.
            extMessage.setMessageType(ExtMessage.Type.valueOf(mType));
            extMessage.setLogo(ExtMessage.Logo.valueOf(mLogo));
            extMessage.setSType(ExtMessage.SType.valueOf(msType));
        } catch (IllegalArgumentException e) {
            Logger.debug("MessageService", "muc 消息类型无法识别:" + e.getMessage());
            return;
        } catch (NullPointerException e) {
            Logger.debug("MessageService", "muc 消息类型为空");
            return;
        }
        // The remaining values are optional and pass through even when null.
        extMessage.setSessionId(mText);

        extMessage.setNickname(mVideo);

        extMessage.setStatus(mSound);

        extMessage.setGroupId(mUrl);

        extMessage.setTimestamp(mImage);

        extMessage.setDuration(mFrame);

        extMessage.setTimestamp(mImage);

        extMessage.setLocation(mAccessories);

        // Several values land in differently named slots: mTs in FileNameValue, sessionId in
        // FileName, fromUser in ImageUrl and fromNick in Extra. Readers of the dispatched message
        // must look there.
        extMessage.setFileNameValue(mTs);

        extMessage.setTitle(roomJidValue);
        extMessage.setSubtitle(roomIdValue);
        extMessage.setLinkUrl(roomNameValue);
        extMessage.setFileName(senderId);
        extMessage.setImageUrl(userName);
        extMessage.setExtra(nickName);

        // Only messages whose three type fields parsed reach this call.
        messageService.dispatchExtMessage(extMessage);

    }
}
