/*
 * Turns each message of one chat into an app model and passes it to MessageService. Every field
 * travels in the custom "html" extension under the AppConfig.exmsgNs namespace and is read by
 * name. Broadcast messages are copied into an ExtBroadcastMsg for saveAnnouncement; other messages
 * go into an ExtMessage for handleExtMessage. A message without that extension is dropped in both
 * branches, whatever its body holds.
 */
package com.ixnetix.pocketlife.service;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.ExtBroadcastMsg;
import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.utils.Logger;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;

final class IncomingMessageListener
    implements MessageListener
{
    /**
     * Used only to reach its service field.
     */
    final ChatCreatedListener owner;

    IncomingMessageListener(ChatCreatedListener chatcreatedlistener)
    {
        owner = chatcreatedlistener;
    }

    /**
     * Routes by address. Messages from the broadcast account all@broadcast.<domain> become
     * ExtBroadcastMsg. Messages from any other sender but the bare domain become ExtMessage.
     * Messages from the domain itself are dropped.
     */
    public final void processMessage(Chat chat, Message message)
    {
        // The resource after '/' is stripped from the sender before it is compared.
        String s2 = message.getFrom();
        Object obj = s2.split("/")[0];
        if(("all@broadcast." + AppConfig.xmppDomain).equals(obj)) {
        	Logger.debug("MessageService", "\u6536\u5230\u516C\u544A");
        	DefaultPacketExtension exmsg = (DefaultPacketExtension)message.getExtension("html", AppConfig.exmsgNs);
        	if(exmsg == null)
        		return;
        	String _mType = exmsg.getValue("mType");
        	String _mLogo = exmsg.getValue("mLogo");
        	String _msType = exmsg.getValue("msType");
        	String _mJid = exmsg.getValue("mJid");
        	String _mContent = exmsg.getValue("mContent");
        	String _mName = exmsg.getValue("mName");
        	String _mFlag =exmsg.getValue("mFlag");
        	String _mDes =exmsg.getValue("mDes");
        	ExtBroadcastMsg extBroadcastMsg = new ExtBroadcastMsg();
        	Logger.debug("MessageService", "mDes:"+_mDes+"//mFlag"+_mFlag);
        	extBroadcastMsg.setmType(_mType);
        	extBroadcastMsg.setmLogo(_mLogo);
        	extBroadcastMsg.setMsType(_msType);
        	extBroadcastMsg.setmJID(_mJid);
        	extBroadcastMsg.setmContent(_mContent);
        	extBroadcastMsg.setmName(_mName);
        	extBroadcastMsg.setmFlag(_mFlag);
        	extBroadcastMsg.setmDes(_mDes);
        	Logger.debug("MessageService", "mDes:"+extBroadcastMsg.getmFlag()+"//mFlag"+extBroadcastMsg.getmDes());
        	
        	// Announcement fields are stored as received; unlike the other branch, nothing here is
        	// checked for null or parsed into enums.
        	owner.service.saveAnnouncement(extBroadcastMsg);
        	
        } else if(!AppConfig.xmppDomain.equals(obj)){
	        Logger.debug("MessageService", (new StringBuilder("\u6536\u5230\u6765\u81EA\uFF1A")).append(chat.getParticipant()).append("\u7684\u6D88\u606F").toString());
	        // Same bare address as obj, passed to handleExtMessage as the sender.
	        String s3 = message.getFrom();
	        if(s3.contains("/"))
	            s3 = s3.split("/")[0];
	        DefaultPacketExtension exmsg = (DefaultPacketExtension)message.getExtension("html", AppConfig.exmsgNs);
	        if(exmsg == null)
	            return;
	        String _mType = exmsg.getValue("mType");
	        String _mLogo = exmsg.getValue("mLogo");
	        String _msType = exmsg.getValue("msType");
	        String _mText = exmsg.getValue("mText");
	        // Only mText is run through convertXmlEntities; every other value is passed on exactly
	        // as received.
	        _mText =MessageService.convertXmlEntities(_mText,false);
	        String _mVideo = exmsg.getValue("mVideo");
	        String _mSound = exmsg.getValue("mSound");
	        String _mUrl = exmsg.getValue("mUrl");
	        String _mFrame = exmsg.getValue("mFrame");
	        String _mImage = exmsg.getValue("mImage");
	        String _mAccessories = exmsg.getValue("mAccessories");
	        String  _mTs = exmsg.getValue("mTs");
	        String  _fileName = exmsg.getValue("sessionId");
	        String  _filePath = exmsg.getValue("length");
	        String  _remark = exmsg.getValue("size");
	        String  roomJid = exmsg.getValue("roomJid");
	        String  roomId = exmsg.getValue("roomId");
	        String  roomName = exmsg.getValue("roomName");
	        String  jabberId = exmsg.getValue("fromUser");
	        String  nickname = exmsg.getValue("fromNick");
	        String  _mResult = exmsg.getValue("mResult");
	        String  _mFile = exmsg.getValue("mFile");
	        Logger.debug("MessageService", "\u6536\u5230 \u666E\u901A \u6D88\u606F"+exmsg.toXML());
	        ExtMessage extmsg = new ExtMessage();
	        // Checked before valueOf, since Enum.valueOf throws NullPointerException on a null
	        // name, which the catch below would not handle.
	        if(_mType == null || _mLogo == null) {
	            Logger.debug("MessageService", "message without mType or mLogo ignored");
	            return;
	        }
	        try {
		        // An unknown name throws IllegalArgumentException, which drops the whole message.
		        extmsg.setMessageType(ExtMessage.Type.valueOf(_mType));
		        extmsg.setLogo(ExtMessage.Logo.valueOf(_mLogo));
		        // An absent, empty or literal "null" msType falls back to SType.A; any other value
		        // must name an SType or the message is dropped by the catch.
		        if(_msType != null && !"".equals(_msType) && !"null".equals(_msType)){
			        	extmsg.setSType(ExtMessage.SType.valueOf(_msType));
		        }else{
		        		extmsg.setSType(ExtMessage.SType.A);
		        }
	        } catch(IllegalArgumentException e) {
	            Logger.debug("MessageService", "message with unknown type ignored");
	            return;
	        }
	        // The copy is positional, not by name: mText feeds setSessionId, mVideo setNickname,
	        // and so on down to mFile into setBody, so a change to either list must keep the two
	        // in step.
	        extmsg.setSessionId(_mText);
	        extmsg.setNickname(_mVideo);
	        extmsg.setStatus(_mSound);
	        extmsg.setGroupId(_mUrl);
	        extmsg.setDuration(_mFrame);
	        extmsg.setTimestamp(_mImage);
	        extmsg.setLocation(_mAccessories);
	        extmsg.setFileNameValue(_mTs);
	        extmsg.setFileName(_fileName);
	        extmsg.setFilePath(_filePath);
	        extmsg.setRemark(_remark);
	        extmsg.setTitle(roomJid);
	        extmsg.setSubtitle(roomId);
	        extmsg.setLinkUrl(roomName);
	        extmsg.setImageUrl(jabberId);
	        extmsg.setExtra(nickname);
	        extmsg.setText(_mResult);
	        extmsg.setBody(_mFile);
	        
	        // Reached only after both enums parsed.
	        owner.service.handleExtMessage(s3, extmsg);
        }
    }
}
