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
        PushReceiver veifyPushReceiverrr = new PushReceiver();



        try {
            // A null or non-JSON skip content throws here, and the catch drops the click
            // unhandled.
            JSONObject json = new JSONObject(customContent);
            String    c_data = customContent;
            // When the body is wrapped in a "data" string, only that inner string is parsed and
            // passed on.
            if (json.has("data")) {
                String customdata = json.getString("data");
                c_data = customdata;
            }
            AppNotifyInfo notifyInfo = com.alibaba.fastjson.JSONObject.parseObject(c_data,AppNotifyInfo.class);//通知消息体
            String t = notifyInfo.getPushType();
            // A missing push type throws into the catch; any value but "1" goes to pass-through
            // handling.
            if(t.equalsIgnoreCase("1"))//1=通知消息
            {
                veifyPushReceiverrr.HandleNotificationMessage(context,c_data);
            }
            else//透传消息
            {
                veifyPushReceiverrr.HandlePassThrougMessage(c_data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        String logInfo = "onReceiveRegId regId = " + regId;
        Log.d(TAG,logInfo);
    }

}
