/*
 * Handles taps on vivo push notifications: the tap's skip content is read as JSON, an optional
 * "data" field is unwrapped, the result is parsed into an AppNotifyInfo and passed to a new
 * PushReceiver as either a notification or a pass-through message. Registration ids are only
 * logged.
 */
package com.ralbezo.core.booklib.receiver;

import android.content.Context;
import android.util.Log;

import com.ralbezo.core.booklib.entity.AppNotifyInfo;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import org.json.JSONObject;

public class ViVoPushReceiver extends OpenClientPushMessageReceiver {
    public static final String TAG =ViVoPushReceiver.class.getSimpleName();
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        String customContent = msg.getSkipContent();
        Log.d(TAG, "通知点击 msgId " + msg.getMsgId() + " ;customContent=" + customContent);
        PushReceiver pushReceiver = new PushReceiver();



        try {
            JSONObject json = new JSONObject(customContent);
            String    notifyJson = customContent;
            // A payload wrapped as {"data": "..."} is unwrapped; otherwise the whole skip content
            // is used.
            if (json.has("data")) {
                notifyJson = json.getString("data");
            }
            AppNotifyInfo notifyInfo = com.alibaba.fastjson.JSONObject.parseObject(notifyJson,AppNotifyInfo.class);//通知消息体
            String pushType = notifyInfo.getPushType();
            // Only pushType "1", in any case, takes the notification path. A null pushType throws
            // here and ends in the catch.
            if(pushType.equalsIgnoreCase("1"))//1=通知消息
            {
                pushReceiver.HandleNotificationMessage(context,notifyJson);
            }
            else//透传消息
            {
                pushReceiver.HandlePassThrougMessage(notifyJson);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.d(TAG,"onReceiveRegId regId = " + regId);
    }

}
