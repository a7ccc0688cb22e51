/*
 * Has the same start and restart plumbing as NotificationService: each start records the intent
 * and calls StartNotify, which does nothing; onStartCommand returns START_STICKY, and stopService
 * starts the service again with the last intent instead of stopping it.
 */
package com.evteno.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

public class ReadNotificationService extends Service {
	
	private Context ctx;
	private Timer checktimer=null;
	private Intent lastintent=null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		ctx=this;
	}
	
	@Override
	public void onDestroy() {
		// 调用stopService的时候自动执行这个方法
		super.onDestroy();

	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		lastintent=intent;
		this.StartNotify();
	}
	

	private void StartNotify(){
	}
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		this.lastintent=intent;
		this.StartNotify();
		return Service.START_STICKY;
	}

	@Override
	public boolean stopService(Intent name) {
		this.startService(this.lastintent);
        return false;
    }
	
	
}
