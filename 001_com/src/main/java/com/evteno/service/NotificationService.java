/*
 * Runs a background service that polls for user notifications and posts them to the status bar. A
 * start call sets up one Timer; on each tick, when the network is up and the app is not in the
 * foreground, an AsyncTask fetches a UserNotification from BookDataService and, unless its type is
 * "none", builds a notification that opens SplashActivity with the object attached. Book-update
 * notices first record their parameter through BookInfo. START_STICKY and the overridden
 * stopService restart the service, while onDestroy cancels the timer.
 */
package com.evteno.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.evteno.ledu.splash.SplashActivity;
import com.evteno.entity.BookInfo;
import com.evteno.entity.UserNotification;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.NetUtility;
import com.evteno.webservice.BookDataService;
import com.evteno.ledu.R;

import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service {
	
	/**
	 * Set to the service itself in onCreate, so the timer task and the AsyncTask can use it as a
	 * Context.
	 */
	private Context ctx;
	/**
	 * Null until the first start; the null check in StartNotify makes repeated starts reuse one
	 * timer instead of stacking schedules.
	 */
	private Timer checktimer=null;
	/**
	 * Most recent start intent, replayed by stopService; with START_STICKY a system restart may
	 * deliver null here.
	 */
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
		// Cancels the polling timer; without this its thread would keep firing after the service
		// is gone.
		if(checktimer!=null)
			checktimer.cancel();

	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		lastintent=intent;
		this.StartNotify();
	}
	

	private void StartNotify(){
		if(checktimer==null){
			checktimer=new Timer();
			// First tick after 1000*60*10 = 600000 ms (10 minutes), then every 1*1000*60*30 =
			// 1800000 ms (30 minutes); Timer runs the task on its own thread.
			checktimer.schedule(new TimerTask(){

				@Override
				public void run() {
					
					try {
						if(NetUtility.isNetworkAvailable(ctx)==true){
							boolean isrunning=LeDuUtility.isRunningForeground(ctx);
							// Polls only while the app is not in the foreground.
							if(isrunning==false){
								new AsyncTask<Object, Object, UserNotification>(){

									@Override
									protected void onPostExecute(
											UserNotification result) {
										super.onPostExecute(result);
										if(result!=null){
											if(!result.getNotificationType().equalsIgnoreCase("none")){
												if(result.getNotificationType().equalsIgnoreCase("bookupdate")){
													BookInfo.SetBookUpdate(ctx, result.getNotificationPara());
												}
												
												NotificationManager nm=(NotificationManager)NotificationService.this.getSystemService(Context.NOTIFICATION_SERVICE);	
												Notification notice = new Notification(R.drawable.notificationicon, result.getNotificationTitle(), System.currentTimeMillis());
												Intent intent=new Intent(ctx,SplashActivity.class);
												intent.putExtra("notice", result);
												// Uptime in milliseconds gives each PendingIntent
												// its own request code, so a new notification's
												// extra does not overwrite one still attached to an
												// earlier PendingIntent.
												int requestCode = (int) SystemClock.uptimeMillis();
												PendingIntent pi=PendingIntent.getActivity(ctx, requestCode,intent,PendingIntent.FLAG_UPDATE_CURRENT);
												notice.setLatestEventInfo(NotificationService.this.ctx, result.getNotificationTitle(), result.getNotificationContent(), pi);
												notice.defaults = Notification.DEFAULT_SOUND;  // 默认铃声
												notice.defaults |= Notification.DEFAULT_VIBRATE;
												notice.flags=Notification.FLAG_AUTO_CANCEL;//查看之后自动消失
												if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // since Android 8 a notification shows only on a channel
													nm.createNotificationChannel(new NotificationChannel("push", "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
													notice = Notification.Builder.recoverBuilder(ctx, notice).setChannelId("push").build();
												}
												// The id is a fixed resource constant, so each new
												// notice replaces the one already shown rather than
												// adding another.
												nm.notify(R.drawable.icon, notice);
											}
										}
									}

									@Override
									protected UserNotification doInBackground(
											Object... params) {
										return BookDataService.getUserNotification(ctx);
									}
								}.execute();
								
							}
							
						}					
				} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
			}, 1000*60*10, 1*1000*60*30);
		}
	}
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		this.lastintent=intent;
		this.StartNotify();
		// Asks the system to recreate the service after it is killed.
		return Service.START_STICKY;
	}

	@Override
	public boolean stopService(Intent name) {
		// Instead of stopping, restarts itself with the last start intent and reports false.
		if(this.lastintent!=null)
			this.startService(this.lastintent);
        return false;
    }
	
	
}
