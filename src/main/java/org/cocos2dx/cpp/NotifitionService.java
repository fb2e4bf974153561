/*
 * Queues timed notification messages sent to this service and posts each to the status bar once
 * its time has passed. Each start intent carries a serialized NotificationMessage, which is
 * appended to a static list shared across threads. A timer created in onCreate polls that list. On
 * each tick checkPushStatue removes at most one due message and stores its text in mmessage.
 * showNotification then reads mmessage to build the notification, so the two must run in that
 * order on the timer thread.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.game.FarmGame2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NotifitionService extends Service{
	
	/**
	 * Extra key under which callers put the serialized NotificationMessage in the start intent.
	 */
	public static final String SER_KEY = "game_message"; 
	public static NotificationManager manager;
	
	// 定时线程与主线程共用此列表，所以是同步列表
	public static List<NotificationMessage> mMessageList = Collections.synchronizedList(new ArrayList<NotificationMessage>());
	public static Boolean pushNotifaction = false;
	
    public  NotifitionService(){
    }
	
	public NotifitionService(Context ctx){
		 
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	Timer timer;
	
	@Override  
	public void onCreate() { 
		super.onCreate();
		
		// A daemon timer, so its thread alone does not keep the process alive.
		timer = new Timer(true);  
		//延时0毫秒后，每隔100毫秒重复执行一次 
		timer.schedule(new TimerTask() {  
		    public void run() {  
		    	if(checkPushStatue())
		    	{
		    		showNotification();
		    	}
		    }  
		}, 0, 100); 
	}  
	
	/**
	 * Reached through super.onStartCommand below; a null intent queues nothing.
	 */
	@Override
	public void onStart(Intent intent, int startid) {
		
		if(intent!=null)
		{
			NotificationMessage message = (NotificationMessage)intent.getSerializableExtra(SER_KEY);
			mMessageList.add(message);
		}
	}
	
	public void onDestroy() {  
		super.onDestroy();  
		// Cancelling stops the polling, but messages still queued stay in the static list.
		timer.cancel();
		System.out.println("进程被停止了");  
	}  
	
	String mmessage = "";
	// Every queued message is checked; the first one whose time has passed is removed and shown
	public boolean checkPushStatue()
	{
		long currentTime = System.currentTimeMillis()/1000;
		
		// Locking the list keeps size, get and remove consistent while onStart adds from the main
		// thread, since the synchronized wrapper guards only single calls.
		synchronized (mMessageList) {
			if(mMessageList.size()>0)
			{
				for(int i=0;i<mMessageList.size();i++)
				{
					NotificationMessage nMessage = mMessageList.get(i);

					// Marks are compared in seconds and strictly: a message marked 1000 is shown
					// at 1001, not at 1000. Only one due message is taken per tick, so several due
					// together appear 100 ms apart.
					if(nMessage.getMark()<currentTime)
					{
						mmessage = nMessage.getMessage();
						mMessageList.remove(i);
						System.out.println("checkPushStatue checkPushStatue checkPushStatue checkPushStatue"+currentTime);
						return true;
					}
				}
			}
		}
		
		return false;
		
	}
	
	
	public int num;
    @SuppressWarnings("deprecation")
	public void showNotification() {
		System.out.println("showNotification	showNotification	showNotification	"+mmessage);
		manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
    	{
	        //定义通知栏展现的内容信息
	        Notification notification = new Notification();
	        notification.icon = R.drawable.icon;
	        notification.tickerText = mmessage;
	        notification.flags = Notification.FLAG_AUTO_CANCEL;
	        notification.defaults = Notification.DEFAULT_SOUND;  
	        notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
	        notification.defaults |= Notification.DEFAULT_LIGHTS;
	        notification.defaults |= Notification.DEFAULT_VIBRATE;
	        // Android reads this as wait 0 ms, vibrate 100, pause 200, vibrate 300.
	        notification.vibrate = new long[]{0, 100, 200, 300};
	        notification.audioStreamType = Notification.STREAM_DEFAULT; //系统常量，默认情况
	        
	        //定义下拉通知栏时要展现的内容信息
	        Context context = NotifitionService.this;
	        ///通过Intent直接打开关联的Activity
	        int requestCode = 0;
	        Intent intent = new Intent(Intent.ACTION_MAIN);
	        intent.addCategory(Intent.CATEGORY_LAUNCHER);
	        intent.setClassName(context, "org.cocos2dx.cpp.GCActivity");
	        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
	        
	        
	        // The same request code and intent are used every time, so every notification resolves
	        // to the same PendingIntent and opens GCActivity.
	        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent, 0);
	        
	        notification.setLatestEventInfo(context, "阿狸", mmessage, contentIntent);
	        // num starts at 0 and grows before use, giving ids 1, 2, 3, so each notification gets
	        // its own id and does not replace earlier ones.
	        num=num+1;
	        System.out.println("showNotification11111	"+num);
	        manager.notify(num, notification);
	        pushNotifaction = true;
    	}
    } 
    
    @Override  
    public int onStartCommand(Intent intent, int flags, int startId) {  
        super.onStartCommand(intent, flags, startId);  
        // super.onStartCommand calls onStart, which queues the message. START_REDELIVER_INTENT
        // asks Android to restart the service with the last intent if its process is killed.
        return START_REDELIVER_INTENT;
    } 
}
