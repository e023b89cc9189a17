/*
 * Background worker that removes each checked tribe member with one SOAP call per member, then
 * reports the outcome to the activity's handler. Each request carries the member's id and the room
 * id from the launching intent, and the first property of the reply decides success. Message 2
 * tells TribeMembersHandler to show success and reload; message 3 tells it to show failure.
 */
package com.ixnetix;

import android.os.Message;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.model.api.EmptyHolder;

import java.util.LinkedHashMap;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

final class DeleteMembersThread extends Thread {
    DeleteMembersThread(ConfirmDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        new EmptyHolder();
        int result = 0;
        boolean failed = false;
        int j;
        for (j = 0; j < this.parent.parent.activity.members.size(); j++) {
            // Only members whose flag was set by a checkbox or by select-all are sent; the others
            // are skipped.
            if (((TribeMember) this.parent.parent.activity.members.get(j)).getBool()) {
                String room_id = this.parent.parent.activity.getIntent().getStringExtra("roomId").trim();
                String usid = ((TribeMember) this.parent.parent.activity.members.get(j)).getMemberId().trim();
                LinkedHashMap paramsMap = new LinkedHashMap(1);
                paramsMap.put("usid", usid);
                paramsMap.put("tribe_id", room_id);
                // A fresh client is built for each member with a 5000 timeout, and a timeout
                // counts as a failure for the whole batch.
                WebService webService = new WebService(AppConfig.tribeInterfaceUrl, AppConfig.mobileWsdlNamespace, 5000);
                SoapObject soapObject = webService.getSoapObject("del_tribe_save_members", "urn:tribeInterfaceAction", paramsMap);
                if (webService.isTimeOut) {
                    result = 0;
                    failed = true;
                } else {
                    // Property 0 holds the status: "1" is success, while "0" and any other value
                    // are failures.
                    String str = soapObject.getProperty(0).toString();
                    if ("0".equals(str)) {
                        result = 0;
                        failed = true;
                    } else if ("1".equals(str)) {
                        result = 1;
                    } else {
                        result = 0;
                        failed = true;
                    }
                }
                System.out.println("得到roomid：" + this.parent.parent.activity.getIntent().getStringExtra("roomId"));
                System.out.println("得到用户：" + ((TribeMember) this.parent.parent.activity.members.get(j)).getMemberId());
            }
        }
        // result is overwritten by every request, so message 2 is sent only if no request failed.
        if (result != 0 && !failed) {
            Message message = new Message();
            message.what = 2;
            this.parent.parent.activity.handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 3;
            this.parent.parent.activity.handler.sendMessage(message);
        }
        super.run();
    }

    final ConfirmDeleteClickListener parent;
}
