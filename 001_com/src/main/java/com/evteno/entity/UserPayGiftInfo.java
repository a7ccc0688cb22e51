/*
 * Holds the payment-screen options that a SOAP response supplies: gift type and message, gift
 * books, pay amount, several pay-flow flags, ChangDu day and book counts, a selectable book list
 * and two BookShelfTopRecom promotions. LoadElement fills the fields from a SoapObject and sets
 * each one only when the matching property is present, so the initial values stand for anything
 * the response leaves out. Nested book lists and promotions are built by calling LoadElement on
 * new BookInfo and BookShelfTopRecom objects. The getters and setters read and replace the same
 * fields, so a caller normally loads once and then reads.
 */
package com.evteno.entity;

import com.evteno.interfaces.ISoapObjectElement;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.utility.LeDuUtility;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class UserPayGiftInfo implements ISoapObjectElement {

/**
 * These initial values are what callers read when the response omits a property; for example,
 * payMoney stays 10 and changDuDay stays 4 if PayMoney and ChangDuDay are absent.
 */
private String giftType = "none";
private String giftmessage = "无";
private Integer directPayType = 0;
private List<BookInfo> giftBookList = new ArrayList<BookInfo>();
private boolean skyUI = false;
private boolean NeedTwoSubmitTopay = false;
private Integer payMoney = 10;
private boolean otherDirectPay = false;
private boolean otherDirectPanel = false;
private Integer changDuDay = 4;
private Integer changDuAddDay = 2;
private Integer changDuEndSendBook = 1;
private Integer changDuAddBook = 1;
//畅读选定的书籍ID
private Integer changduSelectBookObjectID=0;
//畅读优惠自选本数支持自选的书单,如果null表示不支持自选
private List<BookInfo> changDuSelectBookList=null;
/**
 * 点击充值按钮后弹出的推广！
 */
private BookShelfTopRecom payRecom = null;

/**
 * 点击取消弹出的推广
 */
private BookShelfTopRecom cancelRecom = null;

//特殊处理的支付类型
private Integer specialPayType = 0;
	
	
	
	public String getGiftType() {
	return giftType;
}

public void setGiftType(String giftType) {
	this.giftType = giftType;
}

public String getGiftmessage() {
	return giftmessage;
}

public void setGiftmessage(String giftmessage) {
	this.giftmessage = giftmessage;
}
	/**
	 * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
	 * here; after LoadElement it is non-null.
	 */
	public List<BookInfo> getGiftBookList() {
		return giftBookList;
	}
	
	public void setDirectPayType(Integer directPayType) {
		this.directPayType = directPayType;
	}
	
	public Integer getDirectPayType() {
		return directPayType;
	}
	
	public void setGiftBookList(List<BookInfo> giftBookList) {
		this.giftBookList = giftBookList;
	}
	
	/**
	 * Reads each field from its like-named property and skips absent ones. Property names
	 * sometimes differ from field names: NeedTwoSubmitToPay fills NeedTwoSubmitTopay, and
	 * ChangDuSelectBooks fills changDuSelectBookList. Integer fields go through Integer.parseInt,
	 * so a non-numeric value throws NumberFormatException out of this method, and the fields set
	 * before it stay changed.
	 */
	@Override
	public boolean LoadElement(SoapObject so){
		if(so.hasProperty("GiftType")){
			setGiftType(so.getProperty("GiftType").toString());
		}
		if(so.hasProperty("GiftMessage")){
			setGiftmessage(so.getProperty("GiftMessage").toString());
		}
		if(so.hasProperty("DirectPayType")){
			setDirectPayType(Integer.parseInt( so.getProperty("DirectPayType").toString()) );
		}
		// The gift list is replaced before the presence check, so a response without GiftBookList
		// leaves an empty list rather than the books from an earlier load.
		this.giftBookList =new ArrayList<BookInfo>();
		if(so.hasProperty("GiftBookList")){
			SoapObject so1=(SoapObject) so.getProperty("GiftBookList");
			// Each child of GiftBookList is cast to SoapObject and loaded into a new BookInfo,
			// keeping the response order.
			for (int i = 0; i < so1.getPropertyCount(); i++) {
				SoapObject bo = (SoapObject) so1.getProperty(i);
				BookInfo bi = new BookInfo();
				bi.LoadElement(bo);
				this.giftBookList.add(bi);
			}
		}
		if(so.hasProperty("SkyUI")){
			// Any value other than "false", in any case, counts as true: "False" gives false, "0"
			// or "" gives true. The other flags go through LeDuUtility.getBoolValue instead.
			this.setSkyUI( ! so.getProperty("SkyUI").toString().equalsIgnoreCase("false"));
		}
		// This flag and the two other pay flags are parsed by LeDuUtility.getBoolValue with false
		// passed as its second argument.
		if(so.hasProperty("NeedTwoSubmitToPay")){
			this.setNeedTwoSubmitTopay(LeDuUtility.getBoolValue(so.getProperty("NeedTwoSubmitToPay").toString(), false));
		}
		
		if(so.hasProperty("PayMoney")){
			this.setPayMoney(Integer.parseInt( so.getProperty("PayMoney").toString()));
		}
		if(so.hasProperty("OtherDirectPay")){
			this.setOtherDirectPay(LeDuUtility.getBoolValue(so.getProperty("OtherDirectPay").toString(), false));
		}
		if(so.hasProperty("OtherDirectPanel")){
			this.setOtherDirectPanel(LeDuUtility.getBoolValue(so.getProperty("OtherDirectPanel").toString(), false));
		}
		if(so.hasProperty("SpecialPayType")){
			this.setSpecialPayType(Integer.parseInt( so.getProperty("SpecialPayType").toString()));
		}
		// If PayRecom is not a SoapObject, or its loading throws, the exception is dropped and
		// payRecom keeps its previous value, which is null by default; CancelRecom below is
		// handled the same way.
		if(so.hasProperty("PayRecom")){
			try {
				SoapObject recomobj=(SoapObject) so.getProperty("PayRecom");
				BookShelfTopRecom recom = new BookShelfTopRecom();
				recom.LoadElement(recomobj);
				this.setPayRecom(recom);
			} catch (Exception e) {
			}
			
		}
		if(so.hasProperty("CancelRecom")){
			try {
				SoapObject recomobj=(SoapObject) so.getProperty("CancelRecom");
				BookShelfTopRecom recom = new BookShelfTopRecom();
				recom.LoadElement(recomobj);
				this.setCancelRecom(recom);
			} catch (Exception e) {
			}
			
		}

		// These four ChangDu counts keep their defaults of 4 days, 2 added days, 1 end book and 1
		// added book when their properties are missing.
		if(so.hasProperty("ChangDuDay")){
			this.setChangDuDay(Integer.parseInt( so.getProperty("ChangDuDay").toString()));
		}
		if(so.hasProperty("ChangDuAddDay")){
			this.setChangDuAddDay(Integer.parseInt( so.getProperty("ChangDuAddDay").toString()));
		}
		if(so.hasProperty("ChangDuAddBook")){
			this.setChangDuAddBook(Integer.parseInt( so.getProperty("ChangDuAddBook").toString()));
		}
		if(so.hasProperty("ChangDuEndSendBook")){
			this.setChangDuEndSendBook(Integer.parseInt( so.getProperty("ChangDuEndSendBook").toString()));
		}
		if(so.hasProperty("ChangDuSelectBookObjectID")){
			this.setChangduSelectBookObjectID(Integer.parseInt( so.getProperty("ChangDuSelectBookObjectID").toString()));
		}
		// The list is created before parsing, so a failure partway through leaves a non-null list
		// holding the books read so far, possibly none. Without the property, the list keeps its
		// previous value, which is null unless set.
		if(so.hasProperty("ChangDuSelectBooks")){
			try {
				changDuSelectBookList=new ArrayList<BookInfo>();
				SoapObject sob=(SoapObject) so.getProperty("ChangDuSelectBooks");
				for (int i1 = 0; i1 < sob.getPropertyCount(); i1++) {
					SoapObject obj=(SoapObject) sob.getProperty(i1);
					BookInfo book=new BookInfo();
					book.LoadElement(obj);
					changDuSelectBookList.add(book);
				}
			} catch (Exception e) {
			}
		
		}
		return false;
	}

	public void setSkyUI(boolean skyUI) {
		this.skyUI = skyUI;
	}
	
	public boolean isSkyUI() {
		return skyUI;
	}

	public void setNeedTwoSubmitTopay(boolean needTwoSubmitTopay) {
		NeedTwoSubmitTopay = needTwoSubmitTopay;
	}
	
	public boolean isNeedTwoSubmitTopay() {
		return NeedTwoSubmitTopay;
	}

	public void setPayMoney(Integer payMoney) {
		this.payMoney = payMoney;
	}
	
	public Integer getPayMoney() {
		return payMoney;
	}

	public void setOtherDirectPay(boolean otherDirectPay) {
		this.otherDirectPay = otherDirectPay;
	}
	
	public boolean isOtherDirectPay() {
		return otherDirectPay;
	}

	public void setOtherDirectPanel(boolean otherDirectPanel) {
		this.otherDirectPanel = otherDirectPanel;
	}
	
	public boolean isOtherDirectPanel() {
		return otherDirectPanel;
	}

	public void setSpecialPayType(Integer specialPayType) {
		this.specialPayType = specialPayType;
	}
	
	public Integer getSpecialPayType() {
		return specialPayType;
	}

	public void setChangDuDay(Integer changDuDay) {
		this.changDuDay = changDuDay;
	}
	
	public Integer getChangDuDay() {
		return changDuDay;
	}

	public void setChangDuAddDay(Integer changDuAddDay) {
		this.changDuAddDay = changDuAddDay;
	}
	
	public Integer getChangDuAddDay() {
		return changDuAddDay;
	}

	public void setChangDuEndSendBook(Integer changDuEndSendBook) {
		this.changDuEndSendBook = changDuEndSendBook;
	}
	
	public Integer getChangDuEndSendBook() {
		return changDuEndSendBook;
	}

	public void setChangDuAddBook(Integer changDuAddBook) {
		this.changDuAddBook = changDuAddBook;
	}
	
	public Integer getChangDuAddBook() {
		return changDuAddBook;
	}

	public void setChangDuSelectBookList(List<BookInfo> changDuSelectBookList) {
		this.changDuSelectBookList = changDuSelectBookList;
	}
	
	public List<BookInfo> getChangDuSelectBookList() {
		return changDuSelectBookList;
	}

	public void setChangduSelectBookObjectID(Integer changduSelectBookObjectID) {
		this.changduSelectBookObjectID = changduSelectBookObjectID;
	}
	
	public Integer getChangduSelectBookObjectID() {
		return changduSelectBookObjectID;
	}

	public void setPayRecom(BookShelfTopRecom payRecom) {
		this.payRecom = payRecom;
	}
	
	public BookShelfTopRecom getPayRecom() {
		return payRecom;
	}

	public void setCancelRecom(BookShelfTopRecom cancelRecom) {
		this.cancelRecom = cancelRecom;
	}
	
	public BookShelfTopRecom getCancelRecom() {
		return cancelRecom;
	}

	

}
