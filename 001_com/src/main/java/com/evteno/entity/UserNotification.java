/*
 * Carries one user notification read from a SOAP response: LoadElement copies named properties
 * from a ksoap2 SoapObject into the fields, and CheckIsShowNotificationActivity decides from the
 * type whether it calls for the notification activity. It is Serializable so a whole instance can
 * travel as an Intent extra, as NotificationService does.
 */
package com.evteno.entity;

import com.evteno.interfaces.ISoapObjectElement;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class UserNotification implements ISoapObjectElement,Serializable {

	private static final long serialVersionUID = -1787358362483766211L;
	
	/**
	 * These defaults stand when a property is absent: type "None", which no show check matches,
	 * and empty strings for the rest.
	 */
	private String notificationType="None";
	private String notificationNo="";
	private String notificationTitle="";
	private String notificationContent="";
	
	private String notificationPara="";
	
	public String getNotificationNo() {
		return notificationNo;
	}
	public void setNotificationNo(String notificationNo) {
		this.notificationNo = notificationNo;
	}

	public String getNotificationType() {
		return notificationType;
	}
	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}
	
	
	public String getNotificationTitle() {
		return notificationTitle;
	}
	public void setNotificationTitle(String notificationTitle) {
		this.notificationTitle = notificationTitle;
	}
	
	public String getNotificationContent() {
		return notificationContent;
	}
	public void setNotificationContent(String notificationContent) {
		this.notificationContent = notificationContent;
	}
	
	public String getNotificationPara() {
		return notificationPara;
	}
	public void setNotificationPara(String notificationPara) {
		this.notificationPara = notificationPara;
	}
	
	@Override
	public boolean LoadElement(SoapObject so) {
		// Each property is copied only when present; if one property value is null, toString
		// throws, the catch prints it and the remaining properties are skipped, leaving a partly
		// filled object.
		try {
	    	if(so.hasProperty("NotificationNO"))
	    	    this.setNotificationNo(so.getProperty("NotificationNO").toString());
	    	if(so.hasProperty("NotificationType"))
	    	    this.setNotificationType(so.getProperty("NotificationType").toString());
	    	if(so.hasProperty("NotificationTitle"))
	    	    this.setNotificationTitle(so.getProperty("NotificationTitle").toString());
	    	if(so.hasProperty("NotificationContent"))
	    	    this.setNotificationContent(so.getProperty("NotificationContent").toString());
	    	if(so.hasProperty("NotificationPara"))
	    	    this.setNotificationPara(so.getProperty("NotificationPara").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true even after an exception, so callers cannot tell a partial load from a full
		// one.
		return true;
	}
	
	
	public boolean CheckIsShowNotificationActivity(){
		boolean isshow=false;
		
		try {
			// Case-insensitive match against five types: "UserPay" gives true, the default "None"
			// or "bookupdate" gives false, and a null type throws inside the try and also yields
			// false.
			if(this.notificationType.equalsIgnoreCase("tips")
					|| this.notificationType.equalsIgnoreCase("updatevip")
					|| this.notificationType.equalsIgnoreCase("userpay")
					|| this.notificationType.equalsIgnoreCase("usermessage")
					|| this.notificationType.equalsIgnoreCase("directpay")
					)
				isshow=true;
		} catch (Exception e) {
		}
		
		return isshow;
	}
	
}
