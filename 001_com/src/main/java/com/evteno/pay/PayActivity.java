/*
 * Shows one of several payment screens, chosen from a gift record fetched at runtime, and passes
 * the chosen channel code, amount, special type and extra parameters to PayUtility. onCreate binds
 * PayUtility and CommandHelper to the shared Handler callback and reads the reason and paypara
 * extras. The first window focus calls InitUI. Its worker thread stores the record in giftInfo and
 * posts 10000113, so HandlePayInfo picks a screen builder by gift type on the UI thread. Each
 * builder replaces the content view, scales views from a fixed design grid to the visible frame,
 * and wires buttons that pay, close, or post messages that switch screens.
 */
package com.evteno.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.evteno.entity.ActionResult;
import com.ralbezo.core.booklib.entity.AlertDialogInfo;
import com.evteno.entity.UserPayGiftInfo;
import com.ralbezo.core.booklib.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.popup.AlertDialogPopUp;
import com.ralbezo.core.booklib.popup.LoadingPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.pay.PayUtility;
import com.ralbezo.core.booklib.webservice.UserDataService;
import com.evteno.ledu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Of the IActivityInterface methods only InitUI does work, and it is called here from
 * onWindowFocusChanged; InitData and InitListener are empty. All screens share one set of fields.
 * After a setContentView switch, the view fields of the earlier screen still point at detached
 * views. Selection state such as jicheng_paymoney, paybtnhasclick and giftInfo carries over from
 * one screen to the next.
 */
public class PayActivity extends Activity implements IActivityInterface {

	/**
	 * Set to this in onCreate. Every screen builder casts it back to Activity for window metrics
	 * and passes it to PayUtility, LoadingPopUp, ImageLoader and the toasts.
	 */
	private Context ctx;
	/**
	 * Server-supplied record that decides which screen is shown. InitUI's worker thread writes it
	 * before posting 10000113. InitRepeatPayUI's submit replaces it with the repeat-pay record,
	 * and the jicheng quick-pay buttons replace a null with a placeholder. The ChengZhang,
	 * ChangDu, HuaFei and NewUserGift screens read it without a null check; they are built only
	 * from HandlePayInfo's non-null branch.
	 */
	private UserPayGiftInfo giftInfo=null;

	/**
	 * Returns the field reference itself. It is null until InitUI's fetch finishes, stays null if
	 * the service returned null, and can later be swapped for the repeat-pay record or a quick-pay
	 * placeholder.
	 */
	public UserPayGiftInfo CurrentGiftInfo(){
		return giftInfo;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
        ctx=this;
        
        ((CustumApplication)getApplication()).addActivity(this);
        
        // PayUtility is created first and handed callback, the same Handler that dispatches this
        // screen's messages. GetRecommendPayType and every pay button rely on this instance.
        paytool =new PayUtility();
        paytool.InitUtility(ctx, callback);
        
        // CommandHelper also receives callback. It later runs giftInfo's payRecom after a screen
        // is built, and cancelRecom from the close controls.
        helper = new CommandHelper(ctx, callback);
        // Only the two known extras are read. An absent extra leaves payreason or paypara at the
        // empty string from its field declaration, and the later equalsIgnoreCase("") checks rely
        // on that.
        try{
        	if(getIntent()!=null)
	        {
	        	if(getIntent().hasExtra("reason"))
	        	{
	        		// Shown in pay_reason by InitNormalPayUI when non-empty; no other screen
	        		// displays it.
	        		payreason=getIntent().getStringExtra("reason");
	        	}
	        	if(getIntent().hasExtra("paypara"))
	        	{
	        		// Parsed by LeDuUtility.GetPara with & as the separator. HandlePayInfo reads
	        		// the keys gifttype, hidequickpay, paymoney, specialpaytype, pluspara,
	        		// notifyno and yuanchangduexit from it.
	        		paypara=getIntent().getStringExtra("paypara");
	        	}
	        }
        	
        	// The application object supplies the two-submit flag setter and the optional
        	// replacement texts for the giftpay, newusergift and changdu submit buttons.
        	application=(CustumApplication)ctx.getApplicationContext();
        }catch(Exception e){}

      //设置支付方式进行交易
        recommendpaytype=paytool.GetRecommendPayType(ctx);
	}
	
	/**
	 * Read only by InitNormalPayUI, which hides the quick-pay button when it is true; set from
	 * paypara's hidequickpay key.
	 */
	private boolean hidequickpay=false;
	/**
	 * paymoney and specialpaytype default to 0 and come from paypara. The normal and HuaFei
	 * screens hand both to SetOtherPayListener, and the directpay branch passes specialpaytype
	 * with the gift's own type and amount.
	 */
	private int paymoney=0;
	private int specialpaytype=0;
	/**
	 * False on the first pass. InitRepeatPayUI sets it before re-entering HandlePayInfo so that
	 * paypara's gifttype no longer overrides the record's type.
	 */
	private Boolean rehandlegiftinfo=false;
	
	/**
	 * Runs on the UI thread through message 10000113: once after InitUI's fetch, and again after a
	 * non-direct repeat-pay submit. It hides the loading popup, applies paypara overrides to the
	 * gift, then builds the screen named by the gift type. The type none and any unrecognised type
	 * fall back to the normal screen.
	 */
	private void HandlePayInfo()
	{
		
		UserPayGiftInfo gift = this.giftInfo;
		
		LoadingPopUp.HidePopup();
		
		// A null record goes straight to the changdu screen with its defaults of 90 and special
		// type 18. paypara is not parsed on this path, so pluspara, hidequickpay and the other
		// parsed fields keep their initial values.
		if(gift==null)
		{
			//临时的使用接口直接申请一个包月
			InitJiChengPayUI();			
		}
		else
		{
			// paypara is parsed again on every call. A second pass after repeat pay therefore
			// rewrites hidequickpay, paymoney, specialpaytype and pluspara from the same string.
			if(!paypara.equalsIgnoreCase(""))
        	{
        		HashMap<String,String> paras= LeDuUtility.GetPara(paypara, "&");
        		String giftype=LeDuUtility.GetParaValue(paras, "gifttype", "");
        		String hidequickpaystr=LeDuUtility.GetParaValue(paras, "hidequickpay", "false");
        		hidequickpay=LeDuUtility.getBoolValue(hidequickpaystr, false);
        		
        		// The int overloads are called with 0 as the default argument, so with no paymoney
        		// or specialpaytype key both pass 0 to the pay calls that use them.
        		paymoney = LeDuUtility.GetParaValue(paras, "paymoney", 0);
        		specialpaytype=LeDuUtility.GetParaValue(paras, "specialpaytype", 0);
        		pluspara=LeDuUtility.GetParaValue(paras, "pluspara", "");
        		
        		// notifyno is taken only for the repeatpay type. It defaults to empty and is sent
        		// by InitRepeatPayData to UserRepeatPay.
        		if(giftype.equalsIgnoreCase("repeatpay"))
        		{
        			repeatpay_notifyno = LeDuUtility.GetParaValue(paras, "notifyno", "");
        		}
        		
        		// Only the text true, in any letter case, turns the exit-to-home behaviour on. Any
        		// exception while reading it is ignored, and nothing in this class turns the flag
        		// back off.
        		try{
        			String yuanchangduexit = LeDuUtility.GetParaValue(paras, "yuanchangduexit","false");
        			if(yuanchangduexit.equalsIgnoreCase("true"))
        			{
        				yuanchangdu_action_exit = true;
        			}
        		}catch(Exception e){};
        		
        		// A non-empty gifttype from paypara overrides the server's type, except on the
        		// pass after a repeat-pay submit. There rehandlegiftinfo is true, so the record
        		// returned by UserRepeatPay keeps its own type. Without that guard,
        		// gifttype=repeatpay in paypara would force the type back to repeatpay and loop
        		// into InitRepeatPayData again.
        		if(!giftype.equalsIgnoreCase("")&&!rehandlegiftinfo)
        		{
        			gift.setGiftType(giftype);
        			this.giftInfo=gift;
        		}
        	}
			
			// Copied to the application before any screen is built or any pay call is made,
			// including the immediate directpay branch below.
			application.setIsNeedTwoSubmitToPay(gift.isNeedTwoSubmitTopay());
			
			// Type names are compared case-insensitively, so for example PayGiftVip from the
			// server selects the same branch as paygiftvip.
			if(gift.getGiftType().equalsIgnoreCase("none"))
			{
				InitNormalPayUI();
			}
			else if(gift.getGiftType().equalsIgnoreCase("paygiftvip"))
			{
				InitPayGiftPayUI();
			}
			else if(gift.getGiftType().equalsIgnoreCase("directpay"))
			{
				//执行直充动作
				paytool.UserPay(gift.getDirectPayType(),gift.getPayMoney().intValue(),specialpaytype,this.pluspara);
				
				// directpay pays at once with the gift's type and amount plus paypara's
				// specialpaytype, then finishes without showing a screen. The return also skips
				// the payRecom step below.
				this.finish();
				
				return;
			}
			else if(gift.getGiftType().equalsIgnoreCase("changdupay"))
			{
				InitChangDuPay();
			}
			else if(gift.getGiftType().equalsIgnoreCase("libaopay"))
			{
				InitLiBaoPayUI();
			}
			else if(gift.getGiftType().equalsIgnoreCase("chengzhangpay"))
			{
				InitChengZhangPayUI();
			}
			else if(gift.getGiftType().equalsIgnoreCase("testui"))
			{
				InitTestUI();
			}
			else if(gift.getGiftType().equalsIgnoreCase("jichengpay"))
			{
				InitJiChengPayUI();
			}
			else if(gift.getGiftType().equalsIgnoreCase("jichengxiazaipay"))
			{
				InitJiChengXiaZaiPayUI();
			}
			else if(gift.getGiftType().equalsIgnoreCase("jichengputongpay"))
			{
				InitJiChengPuTongPayUI();
			}
			else if(gift.getGiftType().equalsIgnoreCase("newusergiftpay"))
			{
				InitNewUserGiftPayUI();
			}
			else if(gift.getGiftType().equalsIgnoreCase("huafeipay"))
			{
				InitHuaFeiGiftPayUI();
			}
			else if(gift.getGiftType().equalsIgnoreCase("oneyuanchangdu"))
			{
				//初始化一元长读的界面
				InitYuanChangDuPayUI(1);
			}
			else if(gift.getGiftType().equalsIgnoreCase("tenyuanchangdu"))
			{
				//10元充值的新UI
				InitYuanChangDuPayUI(10);
			}
			else if(gift.getGiftType().equalsIgnoreCase("repeatpay"))
			{
				//允许已经支付的用户进行重复支付
				InitRepeatPayData();
			}
			else
			{
				// Covers both the none type and any type not listed above; both get the standard
				// payment screen.
				InitNormalPayUI();
			}
			
			if(gift!=null)
			{
				if(gift.getPayRecom()!=null)
				{
					// Runs after the chosen screen is in place, for every branch except directpay,
					// which returned earlier.
					helper.HandleOp(gift.getPayRecom());
				}
			}
		}
	}
	
	/**
	 * Called once, from the first window focus. The loading popup is shown on the UI thread. The
	 * network fetch uses a plain thread with book id 0 and the recommended pay type, and its
	 * result is stored before 10000113 is posted, so HandlePayInfo on the UI thread reads the new
	 * value and hides the popup.
	 */
	@Override
	public void InitUI() {

		new LoadingPopUp(ctx).ShowPopupFromCenter(ctx);
		
		new Thread(new Runnable() 
		{
        	@Override
        	public void run()
        	{
        		String bookid="0";
        		
        		// A null return is accepted here; HandlePayInfo then shows the default changdu
        		// screen.
        		giftInfo = UserDataService.getUserPayGiftInfo(ctx, bookid, String.valueOf(recommendpaytype));
        		
        		callback.sendEmptyMessage(10000113);
        	}
        }).start();
		
	}
	
	private void InitTestUI()
	{
		
	}
	
	/**
	 * Calls UserDataService.UserRepeatPay on an AsyncTask worker with repeatpay_notifyno, pluspara
	 * and the recommended type. onPostExecute runs on the UI thread: a null result posts 10000626,
	 * which builds the changdu screen, and a record goes to InitRepeatPayUI.
	 */
	private void InitRepeatPayData()
	{
		AsyncTask<Object, Object, UserPayGiftInfo> task=new AsyncTask<Object,Object,UserPayGiftInfo>()
		{

			@Override
			protected void onPostExecute(UserPayGiftInfo result) {
				super.onPostExecute(result);
				
				if(result==null)
				{
					callback.sendEmptyMessage(10000626);
				}
				else
				{
					InitRepeatPayUI(result);
				}
			}

			@Override
			protected UserPayGiftInfo doInBackground(Object... params) {
				return UserDataService.UserRepeatPay(ctx, repeatpay_notifyno, pluspara,String.valueOf(recommendpaytype));
			}
			
		};
		
		task.execute();
	}
	
	private RelativeLayout 	repeatpay_header;
	private TextView 		repeatpay_intro;
	private Button 			repeatpay_cancel;
	private Button 			repeatpay_submit;
	
	/**
	 * Empty unless paypara's gifttype is repeatpay and it carries a notifyno value.
	 */
	private String			repeatpay_notifyno;
	
	/**
	 * The info argument is the UserRepeatPay result, kept apart from giftInfo until submit copies
	 * it. The header and cancel button both just finish; only submit acts on the record.
	 */
	private void InitRepeatPayUI(final UserPayGiftInfo info){
		
		setContentView(R.layout.activity_pay_repeatpay);
		
		repeatpay_header 	= (RelativeLayout)findViewById(R.id.header);
		repeatpay_cancel 	= (Button)findViewById(R.id.btn_cancel);
		repeatpay_submit 	= (Button)findViewById(R.id.btn_submit);
		repeatpay_intro 	= (TextView)findViewById(R.id.alertdialog_intro);
		repeatpay_intro.setText(info.getGiftmessage());
		
		repeatpay_header.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				PayActivity.this.finish();
			}
		});
		
		repeatpay_cancel.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				PayActivity.this.finish();
			}
		});
		
		repeatpay_submit.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// A directpay record pays at once with repeatpay=true added to a copy of pluspara.
				// For example, pluspara a=1 becomes a=1&repeatpay=true, and an empty pluspara
				// becomes repeatpay=true with no leading &. The shared pluspara field itself is
				// unchanged.
				if(info.getGiftType().equalsIgnoreCase("directpay"))
				{
					//支持直接支付，直接调用支付宝等接口附带上重复订阅的参数
					String repeatpaypara = pluspara;
					if(repeatpaypara.equalsIgnoreCase(""))
					{
						repeatpaypara = "repeatpay=true";
					}
					else
					{
						repeatpaypara += "&repeatpay=true";
					}
					
					// Uses the repeat record's own special type, not the specialpaytype parsed
					// from paypara.
					paytool.UserPay(info.getDirectPayType(),info.getPayMoney().intValue(),info.getSpecialPayType(),repeatpaypara);
				}
				else
				{
					//其它的支付通道则依据排行进行重排序，然后重新调用接口进行数据处理
					rehandlegiftinfo = true;
					// Any other type rebuilds through HandlePayInfo with this record as giftInfo.
					// The flag set just above keeps paypara's gifttype from replacing the record's
					// type, so the screen named by the record is built.
					giftInfo = info;
					callback.sendEmptyMessage(10000113);
				}
			}
		});
	}
	
	/**
	 * Empty by default so that HandlePayInfo's equalsIgnoreCase test works when the paypara extra
	 * is absent.
	 */
	private String	paypara		="";
	
	private RelativeLayout 	yuanchangdu_exit;
	private TextView		yuanchangdu_exit_text;
	/**
	 * Turned on only by paypara's yuanchangduexit. It decides whether the exit row returns to the
	 * home screen before finishing.
	 */
	private Boolean			yuanchangdu_action_exit=false;
	private LinearLayout	yuanchangdu_paypanel;
	private RelativeLayout 	yuanchangdu_btn_sms;
	private RelativeLayout 	yuanchangdu_btn_weixin;
	private RelativeLayout 	yuanchangdu_btn_alipay;
	private RelativeLayout 	yuanchangdu_btn_bankpay;
	private ImageView 		yuanchangdu_sms_icon;
	private ImageView 		yuanchangdu_weixin_icon;
	private ImageView 		yuanchangdu_alipay_icon;
	private ImageView 		yuanchangdu_bankpay_icon;
	private TextView 		yuanchangdu_sms_text;
	private TextView 		yuanchangdu_weixin_text;
	private TextView 		yuanchangdu_alipay_text;
	private TextView 		yuanchangdu_bankpay_text;
	private ImageView yuanchangdu_cancel;
	/**
	 * Both defaults are overwritten by InitYuanChangDuPayUI before any button can read them: type
	 * 1 gives money 1 with special 36, any other type gives 10 with 37.
	 */
	private Integer			yuanchangdu_paymoney=1;
	private Integer			yuanchangdu_specialpaytype=36;
	
	/**
	 * 1元和10元的日长读用户，在这里合并
	 * */
	private void InitYuanChangDuPayUI(int yuantype){
		
		// Only 1 picks the one-yuan layout. tenyuanchangdu passes 10, and any other value would
		// take the else branch as well.
		if(yuantype==1)
		{
			//1元长读
			this.yuanchangdu_specialpaytype=36;
			this.yuanchangdu_paymoney=1;
			setContentView(R.layout.activity_pay_oneyuanchangdu);
		}
		else
		{
			//10元长读
			this.yuanchangdu_specialpaytype=37;
			this.yuanchangdu_paymoney=10;
			setContentView(R.layout.activity_pay_tenyuanchangdu);
		}
		
		yuanchangdu_cancel = (ImageView)findViewById(R.id.pay_cancel);
		yuanchangdu_exit = (RelativeLayout)findViewById(R.id.pay_exit);
		yuanchangdu_exit_text = (TextView)findViewById(R.id.pay_exit_text);
		yuanchangdu_paypanel	= (LinearLayout)findViewById(R.id.pay_panel);
		yuanchangdu_btn_sms = (RelativeLayout)findViewById(R.id.pay_smspay);
		yuanchangdu_btn_weixin = (RelativeLayout)findViewById(R.id.pay_weixinpay);
		yuanchangdu_btn_alipay = (RelativeLayout)findViewById(R.id.pay_alipay);
		yuanchangdu_btn_bankpay = (RelativeLayout)findViewById(R.id.pay_bankpay);
		yuanchangdu_sms_icon = (ImageView)findViewById(R.id.pay_sms_icon);
		yuanchangdu_weixin_icon = (ImageView)findViewById(R.id.pay_weixinpay_icon);
		yuanchangdu_alipay_icon = (ImageView)findViewById(R.id.pay_alipay_icon);
		yuanchangdu_bankpay_icon = (ImageView)findViewById(R.id.pay_bankpay_icon);
		yuanchangdu_sms_text = (TextView)findViewById(R.id.pay_sms_text);
		yuanchangdu_weixin_text = (TextView)findViewById(R.id.pay_weixinpay_text);
		yuanchangdu_alipay_text = (TextView)findViewById(R.id.pay_alipay_text);
		yuanchangdu_bankpay_text = (TextView)findViewById(R.id.pay_bankpay_text);
		
		// The display size read first is replaced right away by the window's visible frame, which
		// excludes system bars. All scaling below therefore uses the usable area, and the other
		// screens repeat the same measurement.
		int ScreenWidth = ((android.app.Activity)ctx).getWindowManager().getDefaultDisplay().getWidth();
		int ScreenHeight = ((android.app.Activity)ctx).getWindowManager().getDefaultDisplay().getHeight();
		
		Rect frame = new Rect();
		((android.app.Activity)ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		ScreenWidth = frame.width();
		ScreenHeight = frame.height();
		
		RelativeLayout.LayoutParams rlparams;
		LinearLayout.LayoutParams llparams;
		
		//控制支付面板的位置
		rlparams = (RelativeLayout.LayoutParams)yuanchangdu_paypanel.getLayoutParams();
		// Design coordinates are on a 1280-high grid, multiplied before dividing so integer
		// division only truncates the final result. For example, a visible height of 1920 gives
		// the one-yuan panel topMargin 1920*820/1280 = 1230 and height 1920*415/1280 = 622.
		if(yuanchangdu_paymoney.intValue()==1)
		{
			rlparams.topMargin = ScreenHeight*820/1280;
			rlparams.height = ScreenHeight*415/1280;
		}
		else
		{
			rlparams.topMargin = ScreenHeight*687/1280;
			rlparams.height = ScreenHeight*515/1280;
			// Only the ten-yuan layout recolours the exit text; the one-yuan layout keeps its
			// colour from XML.
			yuanchangdu_exit_text.setTextColor(Color.parseColor("#febc4b"));
		}
		yuanchangdu_paypanel.setLayoutParams(rlparams);
		
		// The SMS row is resized and wired only when findViewById found it, so a layout may leave
		// it out. The alipay, weixin and bankpay rows are resized without a check, so both layouts
		// must contain them.
		if(yuanchangdu_btn_sms!=null)
		{
			rlparams = (RelativeLayout.LayoutParams)yuanchangdu_sms_icon.getLayoutParams();
			// Icons are 62/1280 and rows 114/1280 of the visible height. Text uses 30/1280 in
			// pixels converted by px2dip, because setTextSize reads its argument as sp.
			rlparams.height = ScreenHeight*62/1280;
			yuanchangdu_sms_icon.setLayoutParams(rlparams);
			
			llparams = (LinearLayout.LayoutParams)yuanchangdu_btn_sms.getLayoutParams();
			llparams.height = ScreenHeight*114/1280;
			yuanchangdu_btn_sms.setLayoutParams(llparams);
			
			//字号一致
			yuanchangdu_sms_text.setTextSize(LeDuUtility.px2dip(ctx, ScreenHeight*30/1280));
		}
		
		rlparams = (RelativeLayout.LayoutParams)yuanchangdu_alipay_icon.getLayoutParams();
		rlparams.height = ScreenHeight*62/1280;
		yuanchangdu_alipay_icon.setLayoutParams(rlparams);
		
		llparams = (LinearLayout.LayoutParams)yuanchangdu_btn_alipay.getLayoutParams();
		llparams.height = ScreenHeight*114/1280;
		yuanchangdu_btn_alipay.setLayoutParams(llparams);

		//字号一致
		yuanchangdu_alipay_text.setTextSize(LeDuUtility.px2dip(ctx, ScreenHeight*30/1280));
		
		rlparams = (RelativeLayout.LayoutParams)yuanchangdu_weixin_icon.getLayoutParams();
		rlparams.height = ScreenHeight*62/1280;
		yuanchangdu_weixin_icon.setLayoutParams(rlparams);
		
		llparams = (LinearLayout.LayoutParams)yuanchangdu_btn_weixin.getLayoutParams();
		llparams.height = ScreenHeight*114/1280;
		yuanchangdu_btn_weixin.setLayoutParams(llparams);
		
		//字号一致
		yuanchangdu_weixin_text.setTextSize(LeDuUtility.px2dip(ctx, ScreenHeight*30/1280));
		
		rlparams = (RelativeLayout.LayoutParams)yuanchangdu_bankpay_icon.getLayoutParams();
		rlparams.height = ScreenHeight*62/1280;
		yuanchangdu_bankpay_icon.setLayoutParams(rlparams);
		
		llparams = (LinearLayout.LayoutParams)yuanchangdu_btn_bankpay.getLayoutParams();
		llparams.height = ScreenHeight*114/1280;
		yuanchangdu_btn_bankpay.setLayoutParams(llparams);
		
		//字号一致
		yuanchangdu_bankpay_text.setTextSize(LeDuUtility.px2dip(ctx, ScreenHeight*30/1280));
		//设置退出的按钮和暂时不购买的文字相同高度
		llparams = (LinearLayout.LayoutParams)yuanchangdu_exit.getLayoutParams();
		// The exit row gets the same 114/1280 height as the pay rows above it.
		llparams.height = ScreenHeight*114/1280;
		yuanchangdu_exit.setLayoutParams(llparams);
		
		yuanchangdu_cancel.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				PayActivity.this.finish();
			}
		});
		
		if(yuanchangdu_btn_sms!=null)
		{
			// SMS pay passes code 1030 and a fixed 10 whichever yuantype built the screen, and a
			// fresh unique string from LeDuUtility on each tap.
			yuanchangdu_btn_sms.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					
					//调用编码的短信入口
					paytool.SMSPay(1030, 10, yuanchangdu_specialpaytype, pluspara, LeDuUtility.getUniqueString());
				}
			});
		}		
		
		// The other three rows differ only in channel code: 1019, 1001 and 1018. All of them pay
		// yuanchangdu_paymoney with yuanchangdu_specialpaytype, both set at the top of this
		// method.
		if(yuanchangdu_btn_weixin!=null)
		{
			yuanchangdu_btn_weixin.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					
					paytool.UserPay(1019,yuanchangdu_paymoney.intValue(),yuanchangdu_specialpaytype,pluspara);
				}
			});
		}
		
		if(yuanchangdu_btn_alipay!=null)
		{
			yuanchangdu_btn_alipay.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					
					paytool.UserPay(1001,yuanchangdu_paymoney.intValue(),yuanchangdu_specialpaytype,pluspara);
				}
			});
		}
		
		if(yuanchangdu_btn_bankpay!=null)
		{
			yuanchangdu_btn_bankpay.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					paytool.UserPay(1018,yuanchangdu_paymoney.intValue(),yuanchangdu_specialpaytype,pluspara);
				}
			});
		}
		
		yuanchangdu_exit.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// With the flag on, the exit is logged and the launcher home screen is started in
				// a new task so the app goes to the background; then this activity finishes. With
				// the flag off, the activity only finishes.
				if(yuanchangdu_action_exit)
				{
					LeDuUtility.ReportActivityLog(ctx, "exit", "");
					
					Intent home = new Intent(Intent.ACTION_MAIN);
					home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					home.addCategory(Intent.CATEGORY_HOME);
					startActivity(home);
					
					PayActivity.this.finish();
				}
				else
				{
					PayActivity.this.finish();
				}
			}
		});
	}
	
	private RelativeLayout header;
	private RelativeLayout pay_10;
	private RelativeLayout pay_10_changdu;
	private RelativeLayout pay_10_xiazai;
	private RelativeLayout pay_10_luck;
	
	/**
	 * Builds the SMS-style screen. Four fixed rows each pay 10 through the gift's direct type and
	 * differ only in special type (0, 20, 11, 22). SetOtherPayListener receives the whole decor
	 * view with true as its flag, where the normal screen passes false, plus paypara's money and
	 * special type.
	 */
	private void InitHuaFeiGiftPayUI()
	{
		setContentView(R.layout.activity_pay_smspay);
		
		header = (RelativeLayout)findViewById(R.id.header);
		pay_10 = (RelativeLayout)findViewById(R.id.pay_10);
		pay_10_changdu = (RelativeLayout)findViewById(R.id.pay_10_changdu);
		pay_10_xiazai = (RelativeLayout)findViewById(R.id.pay_10_xiazai);
		pay_10_luck = (RelativeLayout)findViewById(R.id.pay_10_luck);
		
		paytool.SetOtherPayListener(this.ctx, this.getWindow().getDecorView(), true, paymoney, specialpaytype, pluspara);
		
		header.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PayActivity.this.finish();
			}
		});
		
		pay_10.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// giftInfo is read at tap time. It is non-null because this screen is only built
				// from HandlePayInfo's non-null branch, and later replacements are never null.
				paytool.UserPay(giftInfo.getDirectPayType(),10,0,pluspara);
			}
		});
		
		pay_10_changdu.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				paytool.UserPay(giftInfo.getDirectPayType(),10,20,pluspara);
			}
		});
		
		pay_10_xiazai.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				paytool.UserPay(giftInfo.getDirectPayType(),10,11,pluspara);
			}
		});
		
		pay_10_luck.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				paytool.UserPay(giftInfo.getDirectPayType(),10,22,pluspara);
			}
		});
		
	}
	
	/**
	 * Set after the first submit on the new-user screen, so further taps only show a toast. It is
	 * never cleared in this class and stays set for the life of the activity.
	 */
	private Boolean issendpay = false;
	
	/**
	 * Shows the new-user offer with a countdown image. The Timer ticks every 1000 ms starting at
	 * once, and each tick posts 10000107 so the image changes on the UI thread. After the
	 * sixteenth frame the next tick closes the activity, unless cancel or submit stopped the timer
	 * first.
	 */
	private void InitNewUserGiftPayUI()
	{
		setContentView(R.layout.activity_pay_newusergiftpay);
		
		newusergift_cancel 		= (ImageView)findViewById(R.id.pay_newusergift_cancel);
		newusergift_num 		= (ImageView)findViewById(R.id.pay_newusergift_num);
		newusergift_submit = (Button)findViewById(R.id.pay_newusergift_submit);
		
		// A non-empty text from the application replaces the submit label set in the layout.
		if(!application.getNewUserGiftText().equalsIgnoreCase(""))
		{
			newusergift_submit.setText(application.getNewUserGiftText());
		}
		
		newusergift_submit.getPaint().setFakeBoldText(true);
		
		int ScreenWidth = ((android.app.Activity)ctx).getWindowManager().getDefaultDisplay().getWidth();
		int ScreenHeight = ((android.app.Activity)ctx).getWindowManager().getDefaultDisplay().getHeight();
		
		Rect frame = new Rect();
		((android.app.Activity)ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		ScreenWidth = frame.width();
		ScreenHeight = frame.height();
		
		// This layout uses a 720x1200 grid. On a 1080x1800 visible frame the submit button sits
		// 1800*780/1200 = 1170 down and is 1800*105/1200 = 157 high, and the close icon sits
		// 1080*35/720 = 52 from the right.
		RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams)newusergift_submit.getLayoutParams();
		rlparams.topMargin = ScreenHeight*780/1200;
		rlparams.height = ScreenHeight*105/1200;
		newusergift_submit.setLayoutParams(rlparams);
		
		RelativeLayout.LayoutParams rlparams2 = (RelativeLayout.LayoutParams)newusergift_cancel.getLayoutParams();
		rlparams2.topMargin = ScreenHeight*62/1200;
		rlparams2.rightMargin= ScreenWidth*35/720;
		newusergift_cancel.setLayoutParams(rlparams2);
		
		RelativeLayout.LayoutParams rlparams3 = (RelativeLayout.LayoutParams)newusergift_num.getLayoutParams();
		rlparams3.topMargin = ScreenHeight*1060/1200;
		rlparams3.leftMargin= ScreenWidth*570/720;
		newusergift_num.setLayoutParams(rlparams3);

		newusergift_cancel.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The timer is stopped before finishing so a pending tick does not touch the views
				// afterwards. The try absorbs the exception raised when task or timer was already
				// set to null by the countdown's own end.
				try{
					task.cancel();
					timer.cancel();
					
					task=null;
					timer=null;
				}catch(Exception e){}
				PayActivity.this.finish();
			}
		});
		
		newusergift_submit.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				
				if(issendpay)
				{
					CustomToAst.ShowToast(ctx, "订购请求已经提交，请耐心等待处理结果");
				}
				else
				{
					// Stopping the countdown here means the screen cannot close itself on the
					// seventeenth tick while the payment is under way.
					try{
						task.cancel();
						timer.cancel();
						
						task=null;
						timer=null;
					}catch(Exception e){}
					
					//立即提交请求
					paytool.UserPay(giftInfo.getDirectPayType(),10,21,pluspara);
					
					// Set only after UserPay returns; the pay is 10 with special type 21 through
					// the gift's direct type.
					issendpay=true;
				}
			}
		});
		
		//开始动画	
		if(task!=null)task.cancel();
		
		// Any earlier timer is cancelled before a new one starts, so building this screen again
		// never leaves two timers posting 10000107.
		if(timer!=null)timer.cancel();
		
		timer = new Timer();
		
		task = new TimerTask()
		{
			@Override
			public void run() 
			{
				// TimerTask runs on the Timer's own thread, so it only posts a message; the image
				// change happens in callback on the UI thread.
				callback.sendEmptyMessage(10000107);
			}
		};
		
		//开始动画显示倒数的
		timer.schedule(task, 0, 1000);
	}
	
	private Timer timer;
	private TimerTask task;
	
	private ImageView 		newusergift_cancel;
	private ImageView 		newusergift_num;
	private Button			newusergift_submit;
	
	/**
	 * One-based tick counter. Values 1 to 16 index imgs[0] to imgs[15], and 17 triggers the close.
	 * It is reset to 1 only when the countdown ends.
	 */
	private int timerimgcnt=1;
	
	/**
	 * Sixteen frames ordered from 15 down to 0, so tick n shows the number 16 minus n. For
	 * example, tick 1 shows 15 and tick 16 shows 0.
	 */
	private int[] imgs ={		R.drawable.pay_newusergift_num_15,
			R.drawable.pay_newusergift_num_14,
			R.drawable.pay_newusergift_num_13,
			R.drawable.pay_newusergift_num_12,
			R.drawable.pay_newusergift_num_11,
			R.drawable.pay_newusergift_num_10,
			R.drawable.pay_newusergift_num_9,
			R.drawable.pay_newusergift_num_8,
			R.drawable.pay_newusergift_num_7,
			R.drawable.pay_newusergift_num_6,
			R.drawable.pay_newusergift_num_5,
			R.drawable.pay_newusergift_num_4,
			R.drawable.pay_newusergift_num_3,
			R.drawable.pay_newusergift_num_2,
			R.drawable.pay_newusergift_num_1,
			R.drawable.pay_newusergift_num_0
	};
	
	private LinearLayout	jicheng_alipay;
	private LinearLayout	jicheng_weixinpay;
	private LinearLayout	jicheng_cardpay;
	private LinearLayout 	jicheng_paybutton;
	private LinearLayout	jicheng_otherpay;
	private ImageView 		jicheng_alipay_icon;
	private ImageView 		jicheng_weixinpay_icon;
	private ImageView 		jicheng_cardpay_icon;
	private Button			jicheng_quickpay;
	private ImageView jicheng_cancel;
	private Button	jicheng_tab_changdu;
	private Button	jicheng_tab_xiazai;
	private Button	jicheng_tab_putong;
	private CheckBox jicheng_cb_1;
	private CheckBox jicheng_cb_2;
	private CheckBox jicheng_cb_3;
	private CheckBox jicheng_cb_4;
	/**
	 * Money and special type for the selected box on the three jicheng screens. Each builder
	 * presets them to match its default box 3, and the box listeners overwrite them on every
	 * selection.
	 */
	private Integer jicheng_paymoney=90;
	private Integer jicheng_specialpaytype=18;
	/**
	 * One of three tabbed screens that share the jicheng_* fields and layout ids. The tabs post
	 * 10000626, 10000627 and 10000628, and callback rebuilds the changdu, xiazai or putong screen.
	 * This one presets 100 with special 5 and uses jicheng_putongOnCheckedChangeListener.
	 */
	private void InitJiChengPuTongPayUI()
	{
		//普通业务充值
		jicheng_paymoney=100;
		jicheng_specialpaytype=5;
		setContentView(R.layout.activity_pay_jicheng_putong);
		
		jicheng_cancel = (ImageView)findViewById(R.id.pay_jicheng_cancel);
		jicheng_alipay = (LinearLayout)findViewById(R.id.pay_jicheng_alipay);
		jicheng_cardpay = (LinearLayout)findViewById(R.id.pay_jicheng_cardpay);
		jicheng_weixinpay = (LinearLayout)findViewById(R.id.pay_jicheng_weixinpay);
		jicheng_paybutton = (LinearLayout)findViewById(R.id.pay_jicheng_paybutton);
		jicheng_otherpay  = (LinearLayout)findViewById(R.id.pay_jicheng_otherpay);
		jicheng_quickpay  = (Button)findViewById(R.id.pay_jicheng_quickpay);
		jicheng_cb_1 = (CheckBox)findViewById(R.id.pay_jicheng_cb_1);
		jicheng_cb_2 = (CheckBox)findViewById(R.id.pay_jicheng_cb_2);
		jicheng_cb_3 = (CheckBox)findViewById(R.id.pay_jicheng_cb_3);
		jicheng_cb_4 = (CheckBox)findViewById(R.id.pay_jicheng_cb_4);
		// Box 3 is checked before any listener is attached, so no listener fires and the preset
		// values stay until the user picks a box.
		jicheng_cb_3.setChecked(true);
		jicheng_cb_1.setOnCheckedChangeListener(jicheng_putongOnCheckedChangeListener);
		jicheng_cb_2.setOnCheckedChangeListener(jicheng_putongOnCheckedChangeListener);
		jicheng_cb_3.setOnCheckedChangeListener(jicheng_putongOnCheckedChangeListener);
		jicheng_cb_4.setOnCheckedChangeListener(jicheng_putongOnCheckedChangeListener);
		
		jicheng_alipay_icon = (ImageView)findViewById(R.id.pay_jicheng_alipay_icon);
		jicheng_cardpay_icon = (ImageView)findViewById(R.id.pay_jicheng_cardpay_icon);
		jicheng_weixinpay_icon = (ImageView)findViewById(R.id.pay_jicheng_weixinpay_icon);
		
		jicheng_tab_changdu = (Button)findViewById(R.id.pay_jicheng_tab_changdu);
		jicheng_tab_xiazai = (Button)findViewById(R.id.pay_jicheng_tab_xiazai);
		jicheng_tab_putong = (Button)findViewById(R.id.pay_jicheng_tab_putong);
		
		int ScreenWidth = ((android.app.Activity)ctx).getWindowManager().getDefaultDisplay().getWidth();
		int ScreenHeight = ((android.app.Activity)ctx).getWindowManager().getDefaultDisplay().getHeight();
		
		Rect frame = new Rect();
		((android.app.Activity)ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		ScreenWidth = frame.width();
		ScreenHeight = frame.height();
		
		//对入口一的布局进行设置
		RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams)jicheng_paybutton.getLayoutParams();
		// Putong places its controls higher than the xiazai and changdu layouts. For example, the
		// pay row top is 910 instead of 1022 grid units and the first box 528 instead of 638.
		rlparams.topMargin = ScreenHeight*910/1280;
		rlparams.height = ScreenHeight*120/1280;
		jicheng_paybutton.setLayoutParams(rlparams);
		
		RelativeLayout.LayoutParams rlparams2 = (RelativeLayout.LayoutParams)jicheng_quickpay.getLayoutParams();
		rlparams2.topMargin = ScreenHeight*230/1280;
		rlparams2.height = ScreenHeight*142/1280;
		rlparams2.leftMargin = ScreenWidth*68/720;
		rlparams2.rightMargin= ScreenWidth*68/720;
		jicheng_quickpay.setLayoutParams(rlparams2);
		
		jicheng_quickpay.getPaint().setFakeBoldText(true);		
		
		RelativeLayout.LayoutParams rlparams3 = (RelativeLayout.LayoutParams)jicheng_otherpay.getLayoutParams();
		rlparams3.topMargin = ScreenHeight*1152/1280;
		rlparams3.height = ScreenHeight*98/1280;
		jicheng_otherpay.setLayoutParams(rlparams3);
		
		// Shared height for the three channel rows; a 1920-high frame gives 1920*114/1280 = 171
		// px.
		Integer btnheight = ScreenHeight*114/1280;
		LinearLayout.LayoutParams llparams;
		llparams = (LinearLayout.LayoutParams)jicheng_alipay.getLayoutParams();
		llparams.height =(btnheight);
		jicheng_alipay.setLayoutParams(llparams);
		llparams = (LinearLayout.LayoutParams)jicheng_cardpay.getLayoutParams();
		llparams.height =(btnheight);
		jicheng_cardpay.setLayoutParams(llparams);
		llparams = (LinearLayout.LayoutParams)jicheng_weixinpay.getLayoutParams();
		llparams.height =btnheight;
		jicheng_weixinpay.setLayoutParams(llparams);
		
		RelativeLayout.LayoutParams rlparams4 = (RelativeLayout.LayoutParams)jicheng_cancel.getLayoutParams();
		// The close icon is a square sized from the height (80/1280); its right and top margins
		// both scale with the width (10/720).
		rlparams4.width = ScreenHeight*80/1280;
		rlparams4.height = ScreenHeight*80/1280;
		rlparams4.rightMargin = ScreenWidth*10/720;
		rlparams4.topMargin = ScreenWidth*10/720;
		jicheng_cancel.setLayoutParams(rlparams4);
		
		RelativeLayout.LayoutParams rlparams5 = (RelativeLayout.LayoutParams)jicheng_cb_1.getLayoutParams();
		rlparams5.topMargin = ScreenHeight*528/1280;
		rlparams5.leftMargin = ScreenWidth*90/720;
		jicheng_cb_1.setLayoutParams(rlparams5);
		
		RelativeLayout.LayoutParams rlparams6 = (RelativeLayout.LayoutParams)jicheng_cb_2.getLayoutParams();
		rlparams6.topMargin = ScreenHeight*622/1280;
		rlparams6.leftMargin = ScreenWidth*90/720;
		jicheng_cb_2.setLayoutParams(rlparams6);
		
		RelativeLayout.LayoutParams rlparams7 = (RelativeLayout.LayoutParams)jicheng_cb_3.getLayoutParams();
		rlparams7.topMargin = ScreenHeight*716/1280;
		rlparams7.leftMargin = ScreenWidth*90/720;
		jicheng_cb_3.setLayoutParams(rlparams7);
		
		RelativeLayout.LayoutParams rlparams8 = (RelativeLayout.LayoutParams)jicheng_cb_4.getLayoutParams();
		rlparams8.topMargin = ScreenHeight*812/1280;
		rlparams8.leftMargin = ScreenWidth*90/720;
		jicheng_cb_4.setLayoutParams(rlparams8);
		
		//图标的尺寸控制
		LinearLayout.LayoutParams llparams9 = (LinearLayout.LayoutParams)jicheng_alipay_icon.getLayoutParams();
		// Channel icons are squares scaled from the width alone, for example 1080*64/720 = 96 px
		// on a 1080-wide frame.
		llparams9.width = ScreenWidth*64/720;
		llparams9.height = ScreenWidth*64/720;
		jicheng_alipay_icon.setLayoutParams(llparams9);
		
		LinearLayout.LayoutParams llparams10 = (LinearLayout.LayoutParams)jicheng_cardpay_icon.getLayoutParams();
		llparams10.width = ScreenWidth*64/720;
		llparams10.height = ScreenWidth*64/720;
		jicheng_cardpay_icon.setLayoutParams(llparams10);
		
		LinearLayout.LayoutParams llparams11 = (LinearLayout.LayoutParams)jicheng_weixinpay_icon.getLayoutParams();
		llparams11.width = ScreenWidth*64/720;
		llparams11.height = ScreenWidth*64/720;
		jicheng_weixinpay_icon.setLayoutParams(llparams11);
		
		//tab按钮的位移控制
		RelativeLayout.LayoutParams rlparams12 = (RelativeLayout.LayoutParams)jicheng_tab_changdu.getLayoutParams();
		// Only the first tab gets a left margin; the other two tabs get just the top margin.
		rlparams12.leftMargin = ScreenWidth*24/720;
		rlparams12.topMargin = ScreenHeight*80/1280;
		jicheng_tab_changdu.setLayoutParams(rlparams12);
		RelativeLayout.LayoutParams rlparams13 = (RelativeLayout.LayoutParams)jicheng_tab_xiazai.getLayoutParams();
		rlparams13.topMargin = ScreenHeight*80/1280;
		jicheng_tab_xiazai.setLayoutParams(rlparams13);
		RelativeLayout.LayoutParams rlparams14 = (RelativeLayout.LayoutParams)jicheng_tab_putong.getLayoutParams();
		rlparams14.topMargin = ScreenHeight*80/1280;
		jicheng_tab_putong.setLayoutParams(rlparams14);
		//tab切换到对应的支付界面
		jicheng_tab_changdu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000626);
			}
		});
		jicheng_tab_putong.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000628);
			}
		});
		jicheng_tab_xiazai.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000627);
			}
		});
		
		jicheng_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// Close rule shared by every screen with a cancel control. On the first tap,
					// with no pay started and a cancelRecom present, the control runs that
					// operation instead of closing and sets paybtnhasclick, so the next tap
					// closes. Once a pay button has been tapped, or when there is no
					// recommendation or gift, it simply finishes. Any exception also finishes.
					if(!paybtnhasclick)
					{
						if(giftInfo!=null)
						{
							if(giftInfo.getCancelRecom()!=null)
							{
								paybtnhasclick = true;
								helper.HandleOp(giftInfo.getCancelRecom());
							}
							else
							{
								PayActivity.this.finish();								
							}
						}
						else
						{
							PayActivity.this.finish();
						}
					}
					else
					{
						PayActivity.this.finish();
					}
				}catch(Exception e){PayActivity.this.finish();}
			}
		});
		
		// Every other-pay control posts 10000623, which makes callback rebuild the normal payment
		// screen.
		jicheng_otherpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000623);				
			}
		});
	
		jicheng_quickpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Putong quick pay uses fixed code 1030, amount 10 and special 0, and leaves
				// paybtnhasclick unchanged.
				paytool.UserPay(1030,10,0,pluspara);
			}
		});
		
		jicheng_alipay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paybtnhasclick = true;
				// The putong rows pass special type 0 whichever box is chosen; only
				// jicheng_paymoney varies (30, 50, 100 or 200).
				paytool.UserPay(1001,jicheng_paymoney.intValue(),0,pluspara);
			}
		});
		
		jicheng_cardpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paybtnhasclick = true;
				paytool.UserPay(1023,jicheng_paymoney.intValue(),0,pluspara);
			}
		});
		
		jicheng_weixinpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paybtnhasclick = true;
				paytool.UserPay(1019,jicheng_paymoney.intValue(),0,pluspara);
			}
		});
	}
	
	//对包月充值的选择事件进行实现
	private CompoundButton.OnCheckedChangeListener jicheng_putongOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		// Makes the four boxes act as a single choice by clearing all four and re-checking the
		// tapped one. Tapping the box that is already checked arrives with isChecked false: all
		// four end up clear, and the amount keeps its last value.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			jicheng_cb_1.setChecked(false);
			jicheng_cb_2.setChecked(false);
			jicheng_cb_3.setChecked(false);
			jicheng_cb_4.setChecked(false);
			
			if(isChecked)
			{
				CheckBox cBox=(CheckBox)buttonView;
				cBox.setChecked(true);
				// Switching on view ids with case labels needs R.id values to be compile-time
				// constants, as they are in an application module.
				switch(cBox.getId())
				{
					case R.id.pay_jicheng_cb_1:
					{
						jicheng_paymoney = 30;
						jicheng_specialpaytype = 0;
						break;
					}
					case R.id.pay_jicheng_cb_2:
					{
						jicheng_paymoney = 50;
						jicheng_specialpaytype = 0;
						break;
					}
					case R.id.pay_jicheng_cb_3:
					{
						jicheng_paymoney = 100;
						jicheng_specialpaytype = 0;
						break;
					}
					case R.id.pay_jicheng_cb_4:
					{
						jicheng_paymoney = 200;
						jicheng_specialpaytype = 0;
						break;
					}
				}
			}
		}
	};
	
	//对包月充值的选择事件进行实现
	private CompoundButton.OnCheckedChangeListener jicheng_changduOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		// Same single-choice handling as the putong listener, but each box pairs an amount with
		// its own special type: 30/16, 60/17, 90/18, 300/19. For example, tapping box 2 makes the
		// channel rows pay 60 with special type 17.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			jicheng_cb_1.setChecked(false);
			jicheng_cb_2.setChecked(false);
			jicheng_cb_3.setChecked(false);
			jicheng_cb_4.setChecked(false);
			
			if(isChecked)
			{
				CheckBox cBox=(CheckBox)buttonView;
				cBox.setChecked(true);
				switch(cBox.getId())
				{
					case R.id.pay_jicheng_cb_1:
					{
						jicheng_paymoney = 30;
						jicheng_specialpaytype = 16;
						break;
					}
					case R.id.pay_jicheng_cb_2:
					{
						jicheng_paymoney = 60;
						jicheng_specialpaytype = 17;
						break;
					}
					case R.id.pay_jicheng_cb_3:
					{
						jicheng_paymoney = 90;
						jicheng_specialpaytype = 18;
						break;
					}
					case R.id.pay_jicheng_cb_4:
					{
						jicheng_paymoney = 300;
						jicheng_specialpaytype = 19;
						break;
					}
				}
			}
		}
	};
	
	//对包月充值的选择事件进行实现
	private CompoundButton.OnCheckedChangeListener jicheng_xiazaiOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		// Download boxes pair amount and special type as 20/7, 30/8, 50/9 and 100/10.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			jicheng_cb_1.setChecked(false);
			jicheng_cb_2.setChecked(false);
			jicheng_cb_3.setChecked(false);
			jicheng_cb_4.setChecked(false);
			
			if(isChecked)
			{
				CheckBox cBox=(CheckBox)buttonView;
				cBox.setChecked(true);
				switch(cBox.getId())
				{
					case R.id.pay_jicheng_cb_1:
					{
						jicheng_paymoney = 20;
						jicheng_specialpaytype = 7;
						break;
					}
					case R.id.pay_jicheng_cb_2:
					{
						jicheng_paymoney = 30;
						jicheng_specialpaytype = 8;
						break;
					}
					case R.id.pay_jicheng_cb_3:
					{
						jicheng_paymoney = 50;
						jicheng_specialpaytype = 9;
						break;
					}
					case R.id.pay_jicheng_cb_4:
					{
						jicheng_paymoney = 100;
						jicheng_specialpaytype = 10;
						break;
					}
				}
			}
		}
	};
	
	//初始化下载的业务
	private void InitJiChengXiaZaiPayUI()
	{
		//下载业务充值
		jicheng_paymoney=50;
		// The presets of 50 and special 9 equal box 3's listener values, so the default box and
		// the amount paid agree before any tap.
		jicheng_specialpaytype=9;
		setContentView(R.layout.activity_pay_jicheng_xiazai);
		
		jicheng_cancel = (ImageView)findViewById(R.id.pay_jicheng_cancel);
		jicheng_alipay = (LinearLayout)findViewById(R.id.pay_jicheng_alipay);
		jicheng_cardpay = (LinearLayout)findViewById(R.id.pay_jicheng_cardpay);
		jicheng_weixinpay = (LinearLayout)findViewById(R.id.pay_jicheng_weixinpay);
		jicheng_paybutton = (LinearLayout)findViewById(R.id.pay_jicheng_paybutton);
		jicheng_otherpay  = (LinearLayout)findViewById(R.id.pay_jicheng_otherpay);
		jicheng_quickpay  = (Button)findViewById(R.id.pay_jicheng_quickpay);
		jicheng_cb_1 = (CheckBox)findViewById(R.id.pay_jicheng_cb_1);
		jicheng_cb_2 = (CheckBox)findViewById(R.id.pay_jicheng_cb_2);
		jicheng_cb_3 = (CheckBox)findViewById(R.id.pay_jicheng_cb_3);
		jicheng_cb_4 = (CheckBox)findViewById(R.id.pay_jicheng_cb_4);
		// Checked before the xiazai listener is attached, so this call does not run the listener.
		jicheng_cb_3.setChecked(true);
		jicheng_cb_1.setOnCheckedChangeListener(jicheng_xiazaiOnCheckedChangeListener);
		jicheng_cb_2.setOnCheckedChangeListener(jicheng_xiazaiOnCheckedChangeListener);
		jicheng_cb_3.setOnCheckedChangeListener(jicheng_xiazaiOnCheckedChangeListener);
		jicheng_cb_4.setOnCheckedChangeListener(jicheng_xiazaiOnCheckedChangeListener);
		
		jicheng_alipay_icon = (ImageView)findViewById(R.id.pay_jicheng_alipay_icon);
		jicheng_cardpay_icon = (ImageView)findViewById(R.id.pay_jicheng_cardpay_icon);
		jicheng_weixinpay_icon = (ImageView)findViewById(R.id.pay_jicheng_weixinpay_icon);
		
		jicheng_tab_changdu = (Button)findViewById(R.id.pay_jicheng_tab_changdu);
		jicheng_tab_xiazai = (Button)findViewById(R.id.pay_jicheng_tab_xiazai);
		jicheng_tab_putong = (Button)findViewById(R.id.pay_jicheng_tab_putong);
		
		int ScreenWidth = ((android.app.Activity)ctx).getWindowManager().getDefaultDisplay().getWidth();
		int ScreenHeight = ((android.app.Activity)ctx).getWindowManager().getDefaultDisplay().getHeight();
		
		Rect frame = new Rect();
		((android.app.Activity)ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		ScreenWidth = frame.width();
		ScreenHeight = frame.height();
		
		//对入口一的布局进行设置
		RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams)jicheng_paybutton.getLayoutParams();
		// The xiazai and changdu layouts share every position below, for example a pay row top of
		// 1022 and a quick-pay top of 348 grid units.
		rlparams.topMargin = ScreenHeight*1022/1280;
		rlparams.height = ScreenHeight*120/1280;
		jicheng_paybutton.setLayoutParams(rlparams);
		
		RelativeLayout.LayoutParams rlparams2 = (RelativeLayout.LayoutParams)jicheng_quickpay.getLayoutParams();
		rlparams2.topMargin = ScreenHeight*348/1280;
		rlparams2.height = ScreenHeight*142/1280;
		rlparams2.leftMargin = ScreenWidth*68/720;
		rlparams2.rightMargin= ScreenWidth*68/720;
		jicheng_quickpay.setLayoutParams(rlparams2);
		
		jicheng_quickpay.getPaint().setFakeBoldText(true);		
		
		RelativeLayout.LayoutParams rlparams3 = (RelativeLayout.LayoutParams)jicheng_otherpay.getLayoutParams();
		rlparams3.topMargin = ScreenHeight*1152/1280;
		rlparams3.height = ScreenHeight*98/1280;
		jicheng_otherpay.setLayoutParams(rlparams3);
		
		Integer btnheight = ScreenHeight*114/1280;
		LinearLayout.LayoutParams llparams;
		llparams = (LinearLayout.LayoutParams)jicheng_alipay.getLayoutParams();
		llparams.height =(btnheight);
		jicheng_alipay.setLayoutParams(llparams);
		llparams = (LinearLayout.LayoutParams)jicheng_cardpay.getLayoutParams();
		llparams.height =(btnheight);
		jicheng_cardpay.setLayoutParams(llparams);
		llparams = (LinearLayout.LayoutParams)jicheng_weixinpay.getLayoutParams();
		llparams.height =btnheight;
		jicheng_weixinpay.setLayoutParams(llparams);
		
		RelativeLayout.LayoutParams rlparams4 = (RelativeLayout.LayoutParams)jicheng_cancel.getLayoutParams();
		rlparams4.width = ScreenHeight*80/1280;
		rlparams4.height = ScreenHeight*80/1280;
		rlparams4.rightMargin = ScreenWidth*10/720;
		rlparams4.topMargin = ScreenWidth*10/720;
		jicheng_cancel.setLayoutParams(rlparams4);
		
		RelativeLayout.LayoutParams rlparams5 = (RelativeLayout.LayoutParams)jicheng_cb_1.getLayoutParams();
		rlparams5.topMargin = ScreenHeight*638/1280;
		rlparams5.leftMargin = ScreenWidth*90/720;
		jicheng_cb_1.setLayoutParams(rlparams5);
		
		RelativeLayout.LayoutParams rlparams6 = (RelativeLayout.LayoutParams)jicheng_cb_2.getLayoutParams();
		rlparams6.topMargin = ScreenHeight*732/1280;
		rlparams6.leftMargin = ScreenWidth*90/720;
		jicheng_cb_2.setLayoutParams(rlparams6);
		
		RelativeLayout.LayoutParams rlparams7 = (RelativeLayout.LayoutParams)jicheng_cb_3.getLayoutParams();
		rlparams7.topMargin = ScreenHeight*826/1280;
		rlparams7.leftMargin = ScreenWidth*90/720;
		jicheng_cb_3.setLayoutParams(rlparams7);
		
		RelativeLayout.LayoutParams rlparams8 = (RelativeLayout.LayoutParams)jicheng_cb_4.getLayoutParams();
		rlparams8.topMargin = ScreenHeight*922/1280;
		rlparams8.leftMargin = ScreenWidth*90/720;
		jicheng_cb_4.setLayoutParams(rlparams8);
		
		//图标的尺寸控制
		LinearLayout.LayoutParams llparams9 = (LinearLayout.LayoutParams)jicheng_alipay_icon.getLayoutParams();
		llparams9.width = ScreenWidth*64/720;
		llparams9.height = ScreenWidth*64/720;
		jicheng_alipay_icon.setLayoutParams(llparams9);
		
		LinearLayout.LayoutParams llparams10 = (LinearLayout.LayoutParams)jicheng_cardpay_icon.getLayoutParams();
		llparams10.width = ScreenWidth*64/720;
		llparams10.height = ScreenWidth*64/720;
		jicheng_cardpay_icon.setLayoutParams(llparams10);
		
		LinearLayout.LayoutParams llparams11 = (LinearLayout.LayoutParams)jicheng_weixinpay_icon.getLayoutParams();
		llparams11.width = ScreenWidth*64/720;
		llparams11.height = ScreenWidth*64/720;
		jicheng_weixinpay_icon.setLayoutParams(llparams11);
		
		//tab按钮的位移控制
		RelativeLayout.LayoutParams rlparams12 = (RelativeLayout.LayoutParams)jicheng_tab_changdu.getLayoutParams();
		rlparams12.leftMargin = ScreenWidth*24/720;
		rlparams12.topMargin = ScreenHeight*80/1280;
		jicheng_tab_changdu.setLayoutParams(rlparams12);
		RelativeLayout.LayoutParams rlparams13 = (RelativeLayout.LayoutParams)jicheng_tab_xiazai.getLayoutParams();
		rlparams13.topMargin = ScreenHeight*80/1280;
		jicheng_tab_xiazai.setLayoutParams(rlparams13);
		RelativeLayout.LayoutParams rlparams14 = (RelativeLayout.LayoutParams)jicheng_tab_putong.getLayoutParams();
		rlparams14.topMargin = ScreenHeight*80/1280;
		jicheng_tab_putong.setLayoutParams(rlparams14);
		//tab切换到对应的支付界面
		jicheng_tab_changdu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000626);
			}
		});
		jicheng_tab_putong.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000628);
			}
		});
		jicheng_tab_xiazai.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000627);
			}
		});
		
		// Uses the same close rule as the putong screen.
		jicheng_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					if(!paybtnhasclick)
					{
						if(giftInfo!=null)
						{
							if(giftInfo.getCancelRecom()!=null)
							{
								paybtnhasclick = true;
								helper.HandleOp(giftInfo.getCancelRecom());
							}
							else
							{
								PayActivity.this.finish();								
							}
						}
						else
						{
							PayActivity.this.finish();
						}
					}
					else
					{
						PayActivity.this.finish();
					}
				}catch(Exception e){PayActivity.this.finish();}
			}
		});
		
		jicheng_otherpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000623);				
			}
		});
		
		jicheng_quickpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				paybtnhasclick = true;
				// Download quick pay takes the type and amount from giftInfo, with a fixed special
				// type 11. Reached from the null-gift fallback screen's tab, it uses the same
				// placeholder as that screen's quick pay: amount 10 and the recommended pay type.
				if(giftInfo==null)
				{
					giftInfo = new UserPayGiftInfo();
					giftInfo.setPayMoney(10);
					giftInfo.setDirectPayType(paytool.GetRecommendPayType(ctx));
				}
				// The placeholder stays in giftInfo. Later reads on any screen, such as the close
				// controls' cancelRecom check, see it instead of null.
				paytool.UserPay(giftInfo.getDirectPayType(), giftInfo.getPayMoney().intValue(),11,pluspara);
			}
		});
		
		jicheng_alipay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paybtnhasclick = true;
				// Unlike putong, the xiazai rows pass the special type of the selected box along
				// with its amount.
				paytool.UserPay(1001,jicheng_paymoney.intValue(),jicheng_specialpaytype,pluspara);
			}
		});
		
		jicheng_cardpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paybtnhasclick = true;
				paytool.UserPay(1023,jicheng_paymoney.intValue(),jicheng_specialpaytype,pluspara);
			}
		});
		
		jicheng_weixinpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paybtnhasclick = true;
				paytool.UserPay(1019,jicheng_paymoney.intValue(),jicheng_specialpaytype,pluspara);
			}
		});
	}
	
	/**
	 * 长读的包月业务界面
	 * */
	private void InitJiChengPayUI()
	{
		// Shown when the gift record is null, for the changdu tab, and when a repeat-pay lookup
		// returns null. The presets match box 3 of the changdu listener: 90 with special 18.
		jicheng_paymoney=90;
		jicheng_specialpaytype=18;
		setContentView(R.layout.activity_pay_jicheng_changdu);
		
		jicheng_cancel = (ImageView)findViewById(R.id.pay_jicheng_cancel);
		jicheng_alipay = (LinearLayout)findViewById(R.id.pay_jicheng_alipay);
		jicheng_cardpay = (LinearLayout)findViewById(R.id.pay_jicheng_cardpay);
		jicheng_weixinpay = (LinearLayout)findViewById(R.id.pay_jicheng_weixinpay);
		jicheng_paybutton = (LinearLayout)findViewById(R.id.pay_jicheng_paybutton);
		jicheng_otherpay  = (LinearLayout)findViewById(R.id.pay_jicheng_otherpay);
		jicheng_quickpay  = (Button)findViewById(R.id.pay_jicheng_quickpay);
		jicheng_cb_1 = (CheckBox)findViewById(R.id.pay_jicheng_cb_1);
		jicheng_cb_2 = (CheckBox)findViewById(R.id.pay_jicheng_cb_2);
		jicheng_cb_3 = (CheckBox)findViewById(R.id.pay_jicheng_cb_3);
		jicheng_cb_4 = (CheckBox)findViewById(R.id.pay_jicheng_cb_4);
		jicheng_cb_3.setChecked(true);
		jicheng_cb_1.setOnCheckedChangeListener(jicheng_changduOnCheckedChangeListener);
		jicheng_cb_2.setOnCheckedChangeListener(jicheng_changduOnCheckedChangeListener);
		jicheng_cb_3.setOnCheckedChangeListener(jicheng_changduOnCheckedChangeListener);
		jicheng_cb_4.setOnCheckedChangeListener(jicheng_changduOnCheckedChangeListener);
		
		jicheng_alipay_icon = (ImageView)findViewById(R.id.pay_jicheng_alipay_icon);
		jicheng_cardpay_icon = (ImageView)findViewById(R.id.pay_jicheng_cardpay_icon);
		jicheng_weixinpay_icon = (ImageView)findViewById(R.id.pay_jicheng_weixinpay_icon);
		
		jicheng_tab_changdu = (Button)findViewById(R.id.pay_jicheng_tab_changdu);
		jicheng_tab_xiazai = (Button)findViewById(R.id.pay_jicheng_tab_xiazai);
		jicheng_tab_putong = (Button)findViewById(R.id.pay_jicheng_tab_putong);
		
		int ScreenWidth = ((android.app.Activity)ctx).getWindowManager().getDefaultDisplay().getWidth();
		int ScreenHeight = ((android.app.Activity)ctx).getWindowManager().getDefaultDisplay().getHeight();
		
		Rect frame = new Rect();
		((android.app.Activity)ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		ScreenWidth = frame.width();
		ScreenHeight = frame.height();
		
		//对入口一的布局进行设置
		RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams)jicheng_paybutton.getLayoutParams();
		rlparams.topMargin = ScreenHeight*1022/1280;
		rlparams.height = ScreenHeight*120/1280;
		jicheng_paybutton.setLayoutParams(rlparams);
		
		RelativeLayout.LayoutParams rlparams2 = (RelativeLayout.LayoutParams)jicheng_quickpay.getLayoutParams();
		rlparams2.topMargin = ScreenHeight*348/1280;
		rlparams2.height = ScreenHeight*142/1280;
		rlparams2.leftMargin = ScreenWidth*68/720;
		rlparams2.rightMargin= ScreenWidth*68/720;
		jicheng_quickpay.setLayoutParams(rlparams2);
		
		jicheng_quickpay.getPaint().setFakeBoldText(true);		
		
		RelativeLayout.LayoutParams rlparams3 = (RelativeLayout.LayoutParams)jicheng_otherpay.getLayoutParams();
		rlparams3.topMargin = ScreenHeight*1152/1280;
		rlparams3.height = ScreenHeight*98/1280;
		jicheng_otherpay.setLayoutParams(rlparams3);
		
		Integer btnheight = ScreenHeight*114/1280;
		LinearLayout.LayoutParams llparams;
		llparams = (LinearLayout.LayoutParams)jicheng_alipay.getLayoutParams();
		llparams.height =(btnheight);
		jicheng_alipay.setLayoutParams(llparams);
		llparams = (LinearLayout.LayoutParams)jicheng_cardpay.getLayoutParams();
		llparams.height =(btnheight);
		jicheng_cardpay.setLayoutParams(llparams);
		llparams = (LinearLayout.LayoutParams)jicheng_weixinpay.getLayoutParams();
		llparams.height =btnheight;
		jicheng_weixinpay.setLayoutParams(llparams);
		
		RelativeLayout.LayoutParams rlparams4 = (RelativeLayout.LayoutParams)jicheng_cancel.getLayoutParams();
		rlparams4.width = ScreenHeight*80/1280;
		rlparams4.height = ScreenHeight*80/1280;
		rlparams4.rightMargin = ScreenWidth*10/720;
		rlparams4.topMargin = ScreenWidth*10/720;
		jicheng_cancel.setLayoutParams(rlparams4);
		
		RelativeLayout.LayoutParams rlparams5 = (RelativeLayout.LayoutParams)jicheng_cb_1.getLayoutParams();
		rlparams5.topMargin = ScreenHeight*638/1280;
		rlparams5.leftMargin = ScreenWidth*90/720;
		jicheng_cb_1.setLayoutParams(rlparams5);
		
		RelativeLayout.LayoutParams rlparams6 = (RelativeLayout.LayoutParams)jicheng_cb_2.getLayoutParams();
		rlparams6.topMargin = ScreenHeight*732/1280;
		rlparams6.leftMargin = ScreenWidth*90/720;
		jicheng_cb_2.setLayoutParams(rlparams6);
		
		RelativeLayout.LayoutParams rlparams7 = (RelativeLayout.LayoutParams)jicheng_cb_3.getLayoutParams();
		rlparams7.topMargin = ScreenHeight*826/1280;
		rlparams7.leftMargin = ScreenWidth*90/720;
		jicheng_cb_3.setLayoutParams(rlparams7);
		
		RelativeLayout.LayoutParams rlparams8 = (RelativeLayout.LayoutParams)jicheng_cb_4.getLayoutParams();
		rlparams8.topMargin = ScreenHeight*922/1280;
		rlparams8.leftMargin = ScreenWidth*90/720;
		jicheng_cb_4.setLayoutParams(rlparams8);
		
		//图标的尺寸控制
		LinearLayout.LayoutParams llparams9 = (LinearLayout.LayoutParams)jicheng_alipay_icon.getLayoutParams();
		llparams9.width = ScreenWidth*64/720;
		llparams9.height = ScreenWidth*64/720;
		jicheng_alipay_icon.setLayoutParams(llparams9);
		
		LinearLayout.LayoutParams llparams10 = (LinearLayout.LayoutParams)jicheng_cardpay_icon.getLayoutParams();
		llparams10.width = ScreenWidth*64/720;
		llparams10.height = ScreenWidth*64/720;
		jicheng_cardpay_icon.setLayoutParams(llparams10);
		
		LinearLayout.LayoutParams llparams11 = (LinearLayout.LayoutParams)jicheng_weixinpay_icon.getLayoutParams();
		llparams11.width = ScreenWidth*64/720;
		llparams11.height = ScreenWidth*64/720;
		jicheng_weixinpay_icon.setLayoutParams(llparams11);
		
		//tab按钮的位移控制
		RelativeLayout.LayoutParams rlparams12 = (RelativeLayout.LayoutParams)jicheng_tab_changdu.getLayoutParams();
		rlparams12.leftMargin = ScreenWidth*24/720;
		rlparams12.topMargin = ScreenHeight*80/1280;
		jicheng_tab_changdu.setLayoutParams(rlparams12);
		RelativeLayout.LayoutParams rlparams13 = (RelativeLayout.LayoutParams)jicheng_tab_xiazai.getLayoutParams();
		rlparams13.topMargin = ScreenHeight*80/1280;
		jicheng_tab_xiazai.setLayoutParams(rlparams13);
		RelativeLayout.LayoutParams rlparams14 = (RelativeLayout.LayoutParams)jicheng_tab_putong.getLayoutParams();
		rlparams14.topMargin = ScreenHeight*80/1280;
		jicheng_tab_putong.setLayoutParams(rlparams14);
		//tab切换到对应的支付界面
		jicheng_tab_changdu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000626);
			}
		});
		jicheng_tab_putong.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000628);
			}
		});
		jicheng_tab_xiazai.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000627);
			}
		});
		
		jicheng_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					if(!paybtnhasclick)
					{
						if(giftInfo!=null)
						{
							if(giftInfo.getCancelRecom()!=null)
							{
								paybtnhasclick = true;
								helper.HandleOp(giftInfo.getCancelRecom());
							}
							else
							{
								PayActivity.this.finish();								
							}
						}
						else
						{
							PayActivity.this.finish();
						}
					}
					else
					{
						PayActivity.this.finish();
					}
				}catch(Exception e){PayActivity.this.finish();}
			}
		});
		
		jicheng_otherpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000623);				
			}
		});
		
		//防止为空的情况下支付
		jicheng_quickpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				// If paytool is null it is rebuilt and bound to callback. A missing giftInfo is
				// replaced by a placeholder paying 10 with special 0 through the recommended type,
				// so this button also works on the null-gift path that leads here.
				if(paytool==null)
				{
					paytool = new PayUtility();
					paytool.InitUtility(ctx, callback);
				}
				
				if(giftInfo==null)
				{					
					giftInfo = new UserPayGiftInfo();
					giftInfo.setPayMoney(10);
					giftInfo.setDirectPayType(paytool.GetRecommendPayType(ctx));
					giftInfo.setSpecialPayType(0);
				}
				
				// Set before paying, so a later tap on close finishes at once rather than running
				// cancelRecom.
				paybtnhasclick = true;
				paytool.UserPay(giftInfo.getDirectPayType(), giftInfo.getPayMoney().intValue(),giftInfo.getSpecialPayType(),pluspara);
			}
		});
		
		jicheng_alipay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paybtnhasclick = true;
				paytool.UserPay(1001,jicheng_paymoney.intValue(),jicheng_specialpaytype,pluspara);
			}
		});
		
		jicheng_cardpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paybtnhasclick = true;
				paytool.UserPay(1023,jicheng_paymoney.intValue(),jicheng_specialpaytype,pluspara);
			}
		});
		
		jicheng_weixinpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paybtnhasclick = true;
				paytool.UserPay(1019,jicheng_paymoney.intValue(),jicheng_specialpaytype,pluspara);
			}
		});
	}
	
	private ImageView		chengzhang_cancel;
	private ImageView		chengzhang_top_endtip;
	private ImageView 		chengzhang_top_endtip_num;
	private ImageView		chengzhang_goon_info;
	private Button			chengzhang_goon;
	private LinearLayout 	chengzhang_book;
	private LinearLayout	chengzhang_other;
	private RelativeLayout 	chengzhang_book_1;
	private RelativeLayout 	chengzhang_book_2;
	private RelativeLayout 	chengzhang_book_3;
	private Button			chengzhang_btn_onlybook;
	private LinearLayout	chengzhang_btn_libao;
	private Button			chengzhang_btn_commonpay;
	
	private ImageView chengzhang_book_1_img;
	private ImageView chengzhang_book_1_select;
	private TextView chengzhang_book_1_title;
	private TextView chengzhang_book_1_price;
	private ImageView chengzhang_book_2_img;
	private ImageView chengzhang_book_2_select;
	private TextView chengzhang_book_2_title;
	private TextView chengzhang_book_2_price;
	private ImageView chengzhang_book_3_img;
	private ImageView chengzhang_book_3_select;
	private TextView chengzhang_book_3_title;
	private TextView chengzhang_book_3_price;
	
	/**
	 * Book id sent with UserGetChangDuSelectBook. It starts as "0", becomes the first listed book
	 * when the list is non-empty, and changes with each ChangDuSendBookSelect.
	 */
	private String	selectbookid="0";
	//长读成长包UI入口
	private void InitChengZhangPayUI(){
		
		// Digit images indexed by value, so snumids[d] shows digit d. getChangDuEndSendBook must
		// therefore return 0 to 9, or the array lookup below throws.
		Integer[] snumids = {R.drawable.pay_chengzhang_num_style1_0
				,R.drawable.pay_chengzhang_num_style1_1
				,R.drawable.pay_chengzhang_num_style1_2
				,R.drawable.pay_chengzhang_num_style1_3
				,R.drawable.pay_chengzhang_num_style1_4
				,R.drawable.pay_chengzhang_num_style1_5
				,R.drawable.pay_chengzhang_num_style1_6
				,R.drawable.pay_chengzhang_num_style1_7
				,R.drawable.pay_chengzhang_num_style1_8
				,R.drawable.pay_chengzhang_num_style1_9
				};//0-9序列
		
		setContentView(R.layout.activity_pay_chengzhang);
		
		chengzhang_cancel = (ImageView)findViewById(R.id.pay_chengzhang_cancel);
		chengzhang_top_endtip = (ImageView)findViewById(R.id.pay_chengzhang_top_endtip);
		chengzhang_top_endtip_num = (ImageView)findViewById(R.id.pay_chengzhang_top_endtip_num);
		chengzhang_goon_info = (ImageView)findViewById(R.id.pay_chengzhang_goon_info);
		chengzhang_goon = (Button)findViewById(R.id.pay_chengzhang_goon);
		chengzhang_other = (LinearLayout)findViewById(R.id.pay_chengzhang_other);
		chengzhang_btn_onlybook = (Button)findViewById(R.id.pay_chengzhang_btn_onlybook);
		chengzhang_btn_libao = (LinearLayout)findViewById(R.id.pay_chengzhang_btn_libao);
		chengzhang_btn_commonpay = (Button)findViewById(R.id.pay_chengzhang_btn_commonpay);
		chengzhang_book = (LinearLayout)findViewById(R.id.pay_chengzhang_book);
		//书的布局设置
		chengzhang_book_1 = (RelativeLayout)findViewById(R.id.pay_chengzhang_book_1);
		chengzhang_book_2 = (RelativeLayout)findViewById(R.id.pay_chengzhang_book_2);
		chengzhang_book_3 = (RelativeLayout)findViewById(R.id.pay_chengzhang_book_3);
		
		chengzhang_book_1_img = (ImageView)findViewById(R.id.pay_chengzhang_book_1_img);
		chengzhang_book_1_select = (ImageView)findViewById(R.id.pay_chengzhang_book_1_select);
		chengzhang_book_1_title = (TextView)findViewById(R.id.pay_chengzhang_book_1_title);
		chengzhang_book_1_price = (TextView)findViewById(R.id.pay_chengzhang_book_1_price);
		chengzhang_book_2_img = (ImageView)findViewById(R.id.pay_chengzhang_book_2_img);
		chengzhang_book_2_select = (ImageView)findViewById(R.id.pay_chengzhang_book_2_select);
		chengzhang_book_2_title = (TextView)findViewById(R.id.pay_chengzhang_book_2_title);
		chengzhang_book_2_price = (TextView)findViewById(R.id.pay_chengzhang_book_2_price);
		chengzhang_book_3_img = (ImageView)findViewById(R.id.pay_chengzhang_book_3_img);
		chengzhang_book_3_select = (ImageView)findViewById(R.id.pay_chengzhang_book_3_select);
		chengzhang_book_3_title = (TextView)findViewById(R.id.pay_chengzhang_book_3_title);
		chengzhang_book_3_price = (TextView)findViewById(R.id.pay_chengzhang_book_3_price);
		
		// Only book 1 starts highlighted, matching selectbookid defaulting to the first book
		// below.
		chengzhang_book_2_select.setVisibility(View.INVISIBLE);
		chengzhang_book_3_select.setVisibility(View.INVISIBLE);
		
		//处理显示的书籍的信息
		if(this.giftInfo.getChangDuSelectBookList()==null)
		{
			//没有可选的书籍时隐藏书籍区域
			chengzhang_book_1.setVisibility(View.INVISIBLE);
			chengzhang_book_2.setVisibility(View.INVISIBLE);
			chengzhang_book_3.setVisibility(View.INVISIBLE);
		}
		else if(this.giftInfo.getChangDuSelectBookList().size()==0)
		{
			// An empty list is handled like a null one: all three slots are hidden, no slot gets a
			// listener, and selectbookid stays "0".
			chengzhang_book_1.setVisibility(View.INVISIBLE);
			chengzhang_book_2.setVisibility(View.INVISIBLE);
			chengzhang_book_3.setVisibility(View.INVISIBLE);			
		}
		else
		{
		    selectbookid=this.giftInfo.getChangDuSelectBookList().get(0).getBookID();
		    
		    ImageLoader loader = new ImageLoader(this.ctx,true);
		    
		    // Lists of one or two books hide the unused slots. Lists of three or more show only
		    // the first three, so any later books cannot be selected.
		    if(this.giftInfo.getChangDuSelectBookList().size()==1)
		    {
		    	chengzhang_book_2.setVisibility(View.INVISIBLE);
		    	chengzhang_book_3.setVisibility(View.INVISIBLE);
		    	
		    	loader.loadImage(this.giftInfo.getChangDuSelectBookList().get(0).getBookImg(), chengzhang_book_1_img);
	    		chengzhang_book_1_title.setText(this.giftInfo.getChangDuSelectBookList().get(0).getBookTitle());
	    		chengzhang_book_1_price.setText("原价："+this.giftInfo.getChangDuSelectBookList().get(0).getTotalView()+"元");
	    		
	    		chengzhang_book_1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ChangDuSendBookSelect(0);						
					}
				});		    	
		    }
		    else if(this.giftInfo.getChangDuSelectBookList().size()==2)
		    {
		    	chengzhang_book_3.setVisibility(View.INVISIBLE);
		    	
		    	loader.loadImage(this.giftInfo.getChangDuSelectBookList().get(0).getBookImg(), chengzhang_book_1_img);
	    		chengzhang_book_1_title.setText(this.giftInfo.getChangDuSelectBookList().get(0).getBookTitle());
	    		chengzhang_book_1_price.setText("原价："+this.giftInfo.getChangDuSelectBookList().get(0).getTotalView()+"元");
	    		loader.loadImage(this.giftInfo.getChangDuSelectBookList().get(1).getBookImg(), chengzhang_book_2_img);
	    		chengzhang_book_2_title.setText(this.giftInfo.getChangDuSelectBookList().get(1).getBookTitle());
	    		chengzhang_book_2_price.setText("原价："+this.giftInfo.getChangDuSelectBookList().get(1).getTotalView()+"元");
	    		
	    		chengzhang_book_1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ChangDuSendBookSelect(0);						
					}
				});
	    		
	    		chengzhang_book_2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ChangDuSendBookSelect(1);						
					}
				});
		    }
		    else
		    {
		    	loader.loadImage(this.giftInfo.getChangDuSelectBookList().get(0).getBookImg(), chengzhang_book_1_img);
	    		chengzhang_book_1_title.setText(this.giftInfo.getChangDuSelectBookList().get(0).getBookTitle());
	    		chengzhang_book_1_price.setText("原价："+this.giftInfo.getChangDuSelectBookList().get(0).getTotalView()+"元");
	    		loader.loadImage(this.giftInfo.getChangDuSelectBookList().get(1).getBookImg(), chengzhang_book_2_img);
	    		chengzhang_book_2_title.setText(this.giftInfo.getChangDuSelectBookList().get(1).getBookTitle());
	    		chengzhang_book_2_price.setText("原价："+this.giftInfo.getChangDuSelectBookList().get(1).getTotalView()+"元");
	    		loader.loadImage(this.giftInfo.getChangDuSelectBookList().get(2).getBookImg(), chengzhang_book_3_img);
	    		chengzhang_book_3_title.setText(this.giftInfo.getChangDuSelectBookList().get(2).getBookTitle());
	    		chengzhang_book_3_price.setText("原价："+this.giftInfo.getChangDuSelectBookList().get(2).getTotalView()+"元");
	    		
	    		chengzhang_book_1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ChangDuSendBookSelect(0);						
					}
				});
	    		
	    		chengzhang_book_2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ChangDuSendBookSelect(1);						
					}
				});
				
	    		chengzhang_book_3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ChangDuSendBookSelect(2);						
					}
				});

		    }
	    }
		
		int ScreenWidth = ((android.app.Activity)ctx).getWindowManager().getDefaultDisplay().getWidth();
		int ScreenHeight = ((android.app.Activity)ctx).getWindowManager().getDefaultDisplay().getHeight();
		
		Rect frame = new Rect();
		((android.app.Activity)ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		ScreenWidth = frame.width();
		ScreenHeight = frame.height();
		
		RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams)chengzhang_cancel.getLayoutParams();
		rlparams.topMargin = ScreenHeight*40/1280;
		rlparams.rightMargin = ScreenWidth*24/720;
		chengzhang_cancel.setLayoutParams(rlparams);
		
		RelativeLayout.LayoutParams rlparams2 = (RelativeLayout.LayoutParams)chengzhang_top_endtip.getLayoutParams();
		rlparams2.topMargin = ScreenHeight*405/1280;
		rlparams2.leftMargin = ScreenWidth*94/720;
		rlparams2.width = ScreenWidth*528/720;
		rlparams2.height = ScreenHeight*71/1280;
		chengzhang_top_endtip.setLayoutParams(rlparams2);
		
		RelativeLayout.LayoutParams rlparams3 = (RelativeLayout.LayoutParams)chengzhang_top_endtip_num.getLayoutParams();
		rlparams3.topMargin = ScreenHeight*438/1280;
		rlparams3.leftMargin = ScreenWidth*160/720;
		chengzhang_top_endtip_num.setLayoutParams(rlparams3);
		
		// The digit index comes from the gift record at build time and is not refreshed while the
		// screen is shown.
		chengzhang_top_endtip_num.setBackgroundResource(snumids[this.giftInfo.getChangDuEndSendBook()]);//当前文字的中间的数字为默认的 0-9里面的一张图片
		
		RelativeLayout.LayoutParams rlparams4 = (RelativeLayout.LayoutParams)chengzhang_goon_info.getLayoutParams();
		rlparams4.topMargin = ScreenHeight*810/1280;
		rlparams4.height = ScreenHeight*136/1280;
		chengzhang_goon_info.setLayoutParams(rlparams4);
		
		RelativeLayout.LayoutParams rlparams5 = (RelativeLayout.LayoutParams)chengzhang_goon.getLayoutParams();
		rlparams5.topMargin = ScreenHeight*960/1280;
		rlparams5.height = ScreenHeight*132/1280;
		chengzhang_goon.setLayoutParams(rlparams5);
		chengzhang_goon.getPaint().setFakeBoldText(true);
		
		RelativeLayout.LayoutParams rlparams6 = (RelativeLayout.LayoutParams)chengzhang_other.getLayoutParams();
		rlparams6.topMargin = ScreenHeight*1125/1280;
		chengzhang_other.setLayoutParams(rlparams6);
		
		RelativeLayout.LayoutParams rlparams7 = (RelativeLayout.LayoutParams)chengzhang_book.getLayoutParams();
		rlparams7.topMargin = ScreenHeight*485/1280;
		chengzhang_book.setLayoutParams(rlparams7);
		

		LinearLayout.LayoutParams lparams2 = (LinearLayout.LayoutParams)chengzhang_book_1.getLayoutParams();
		lparams2.width = ScreenWidth*196/720;
		lparams2.height = ScreenHeight*307/1280;
		chengzhang_book_1.setLayoutParams(lparams2);
		LinearLayout.LayoutParams lparams3 = (LinearLayout.LayoutParams)chengzhang_book_2.getLayoutParams();
		lparams3.width = ScreenWidth*196/720;
		lparams3.height = ScreenHeight*307/1280;
		chengzhang_book_2.setLayoutParams(lparams3);
		LinearLayout.LayoutParams lparams4 = (LinearLayout.LayoutParams)chengzhang_book_3.getLayoutParams();
		lparams4.width = ScreenWidth*196/720;
		lparams4.height = ScreenHeight*307/1280;
		chengzhang_book_3.setLayoutParams(lparams4);

		
		RelativeLayout.LayoutParams rlparams9 = (RelativeLayout.LayoutParams)chengzhang_book_1_img.getLayoutParams();
		rlparams9.width = ScreenWidth*150/720;
		rlparams9.height = ScreenHeight*209/1280;
		chengzhang_book_1_img.setLayoutParams(rlparams9);
		RelativeLayout.LayoutParams rlparams10 = (RelativeLayout.LayoutParams)chengzhang_book_1_title.getLayoutParams();
		rlparams10.topMargin = ScreenHeight*6/1280;
		chengzhang_book_1_title.setLayoutParams(rlparams10);
		RelativeLayout.LayoutParams rlparams11 = (RelativeLayout.LayoutParams)chengzhang_book_1_price.getLayoutParams();
		rlparams11.topMargin = ScreenHeight*2/1280;
		chengzhang_book_1_price.setLayoutParams(rlparams11);
		
		RelativeLayout.LayoutParams rlparams12 = (RelativeLayout.LayoutParams)chengzhang_book_2_img.getLayoutParams();
		rlparams12.width = ScreenWidth*150/720;
		rlparams12.height = ScreenHeight*209/1280;
		chengzhang_book_2_img.setLayoutParams(rlparams12);
		RelativeLayout.LayoutParams rlparams13 = (RelativeLayout.LayoutParams)chengzhang_book_2_title.getLayoutParams();
		rlparams13.topMargin = ScreenHeight*6/1280;
		chengzhang_book_2_title.setLayoutParams(rlparams13);
		RelativeLayout.LayoutParams rlparams14 = (RelativeLayout.LayoutParams)chengzhang_book_2_price.getLayoutParams();
		rlparams14.topMargin = ScreenHeight*2/1280;
		chengzhang_book_2_price.setLayoutParams(rlparams14);
		
		RelativeLayout.LayoutParams rlparams15 = (RelativeLayout.LayoutParams)chengzhang_book_3_img.getLayoutParams();
		rlparams15.width = ScreenWidth*150/720;
		rlparams15.height = ScreenHeight*209/1280;
		chengzhang_book_3_img.setLayoutParams(rlparams15);
		RelativeLayout.LayoutParams rlparams16 = (RelativeLayout.LayoutParams)chengzhang_book_3_title.getLayoutParams();
		rlparams16.topMargin = ScreenHeight*6/1280;
		chengzhang_book_3_title.setLayoutParams(rlparams16);
		RelativeLayout.LayoutParams rlparams17 = (RelativeLayout.LayoutParams)chengzhang_book_3_price.getLayoutParams();
		rlparams17.topMargin = ScreenHeight*2/1280;
		chengzhang_book_3_price.setLayoutParams(rlparams17);
		
		chengzhang_goon.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Claims the selected book on a worker thread. onPostExecute then shows the
				// service's message, if any, and starts the pay with the gift's type, amount and
				// special type. The pay starts even when the claim result is null.
				AsyncTask<Object,Object, ActionResult> sendtask = new AsyncTask<Object, Object, ActionResult>()
				{
					@Override
					protected void onPostExecute(ActionResult result) 
					{
						if(result!=null)
						{
							CustomToAst.ShowToast(ctx, result.getErrorMsg());
						}
						paytool.UserPay(giftInfo.getDirectPayType(),giftInfo.getPayMoney().intValue(),giftInfo.getSpecialPayType(),pluspara);
					}

					@Override
					protected ActionResult doInBackground(Object... params) {
						// getChangduSelectBookObjectID must be non-null, since toString is called
						// on it.
						return UserDataService.UserGetChangDuSelectBook(ctx,giftInfo.getChangduSelectBookObjectID().toString(), selectbookid);
					}
				};
				
				sendtask.execute();
			}
		});
		
		// Claims the book only; no payment is started and the screen stays open.
		chengzhang_btn_onlybook.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				AsyncTask<Object,Object, ActionResult> sendtask = new AsyncTask<Object, Object, ActionResult>()
				{
					@Override
					protected void onPostExecute(ActionResult result) 
					{
						if(result!=null)
						{
							CustomToAst.ShowToast(ctx, result.getErrorMsg());
						}
					}

					@Override
					protected ActionResult doInBackground(Object... params) {
						return UserDataService.UserGetChangDuSelectBook(ctx,giftInfo.getChangduSelectBookObjectID().toString(), selectbookid);
					}
				};
				
				sendtask.execute();
			}
		});
		
		chengzhang_cancel.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				PayActivity.this.finish();
			}
		});
		
		chengzhang_btn_commonpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000623);
			}
		});
		
		chengzhang_btn_libao.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				// 10000625 makes callback rebuild the screen as the libao screen.
				callback.sendEmptyMessage(10000625);
			}
		});
	
	}
	
	/**
	 * Moves the highlight to the given slot and, when the list has that many books, records that
	 * book's id. An index outside 0 to 2 clears every highlight and keeps the old id. Listeners
	 * are attached only to slots that show a book, so taps arrive here only with valid indexes.
	 */
	private void ChangDuSendBookSelect(int index){
		chengzhang_book_1_select.setVisibility(View.INVISIBLE);
		chengzhang_book_2_select.setVisibility(View.INVISIBLE);
		chengzhang_book_3_select.setVisibility(View.INVISIBLE);
		
		switch(index){
			case 0:{
				if(this.giftInfo.getChangDuSelectBookList()!=null&&this.giftInfo.getChangDuSelectBookList().size()>0)
				{
					selectbookid=this.giftInfo.getChangDuSelectBookList().get(0).getBookID();
				}
				
				chengzhang_book_1_select.setVisibility(View.VISIBLE);
			}
			break;
			case 1:{
				if(this.giftInfo.getChangDuSelectBookList()!=null&&this.giftInfo.getChangDuSelectBookList().size()>1)
				{
					selectbookid=this.giftInfo.getChangDuSelectBookList().get(1).getBookID();
				}
				
				chengzhang_book_2_select.setVisibility(View.VISIBLE);
			}
			break;
			case 2:{
				if(this.giftInfo.getChangDuSelectBookList()!=null&&this.giftInfo.getChangDuSelectBookList().size()>2)
				{
					selectbookid=this.giftInfo.getChangDuSelectBookList().get(2).getBookID();
				}
				
				chengzhang_book_3_select.setVisibility(View.VISIBLE);
			}
			break;
		}		
	}
	//长读成长礼包的结束
	
	private LinearLayout libaopay_alipay;
	private LinearLayout libaopay_weixinpay;
	private LinearLayout libaopay_cardpay;
	private ImageView libaopay_cancel;
	private LinearLayout libaopay_pay;
	private LinearLayout libaopay_otherpay;
	private CheckBox libaopay_30;
	private CheckBox libaopay_50;
	private CheckBox libaopay_100;
	private CheckBox libaopay_200;
	
	private ImageView libaopay_alipay_icon;
	private ImageView libaopay_weixinpay_icon;
	private ImageView libaopay_cardpay_icon;
	/**
	 * Starts at 100, so GetLiBaoPayType gives 5 if a channel row is tapped before any box.
	 */
	private Integer libaopaymoney=100;
	
	//礼包支付的UI的初始化动作
	private void InitLiBaoPayUI(){

		// Builds the libao screen: four amount boxes and three channel rows. Each row pays
		// libaopaymoney with the special type that GetLiBaoPayType derives from it, and the close
		// control follows the shared cancel rule.
		setContentView(R.layout.activity_pay_libao);
		
		libaopay_cancel = (ImageView)findViewById(R.id.pay_libaopay_cancel);
		
		libaopay_alipay   = (LinearLayout)findViewById(R.id.libaopay_alipay);
		libaopay_cardpay  = (LinearLayout)findViewById(R.id.libaopay_cardpay);
		libaopay_weixinpay= (LinearLayout)findViewById(R.id.libaopay_weixinpay);
		libaopay_pay = (LinearLayout)findViewById(R.id.libaopay_paybutton);
		libaopay_otherpay = (LinearLayout)findViewById(R.id.libaopay_otherpay);
		libaopay_30 = (CheckBox)findViewById(R.id.libaopay_30);
		libaopay_50 = (CheckBox)findViewById(R.id.libaopay_50);
		libaopay_100 = (CheckBox)findViewById(R.id.libaopay_100);
		libaopay_200 = (CheckBox)findViewById(R.id.libaopay_200);
		
		libaopay_alipay_icon   = (ImageView)findViewById(R.id.libaopay_alipay_icon);
		libaopay_cardpay_icon = (ImageView)findViewById(R.id.libaopay_cardpay_icon);
		libaopay_weixinpay_icon = (ImageView)findViewById(R.id.libaopay_weixinpay_icon);
		
		int ScreenWidth = ((android.app.Activity)ctx).getWindowManager().getDefaultDisplay().getWidth();
		int ScreenHeight = ((android.app.Activity)ctx).getWindowManager().getDefaultDisplay().getHeight();
		
		Rect frame = new Rect();
		((android.app.Activity)ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		ScreenWidth = frame.width();
		ScreenHeight = frame.height();
		
		RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams)libaopay_pay.getLayoutParams();
		rlparams.topMargin = ScreenHeight*1030/1280;
		rlparams.height = ScreenHeight*120/1280;
		libaopay_pay.setLayoutParams(rlparams);
		
		// Channel row height, for example 171 px on a 1920-high frame, the same as on the jicheng
		// screens.
		Integer btnheight = ScreenHeight*114/1280;
		LinearLayout.LayoutParams llparams;
		llparams = (LinearLayout.LayoutParams)libaopay_alipay.getLayoutParams();
		llparams.height =(btnheight);
		libaopay_alipay.setLayoutParams(llparams);
	
		llparams = (LinearLayout.LayoutParams)libaopay_cardpay.getLayoutParams();
		llparams.height =(btnheight);
		libaopay_cardpay.setLayoutParams(llparams);
	
		llparams = (LinearLayout.LayoutParams)libaopay_weixinpay.getLayoutParams();
		llparams.height =btnheight;
		libaopay_weixinpay.setLayoutParams(llparams);
		
		//计算其它支付的位置和高度
		RelativeLayout.LayoutParams rlparams3 = (RelativeLayout.LayoutParams)libaopay_otherpay.getLayoutParams();
		rlparams3.topMargin = ScreenHeight*1140/1280;
		rlparams3.height = ScreenHeight*120/1280;
		
		//对x按钮进行控制
		RelativeLayout.LayoutParams rlparams4 = (RelativeLayout.LayoutParams)libaopay_cancel.getLayoutParams();
		rlparams4.topMargin = ScreenHeight*35/1280;
		rlparams4.rightMargin = ScreenWidth*44/720;
		libaopay_cancel.setLayoutParams(rlparams4);
		
		//对按钮自身进行布局
		RelativeLayout.LayoutParams rlparams8 = (RelativeLayout.LayoutParams)libaopay_30.getLayoutParams();
		rlparams8.topMargin = ScreenHeight*634/1280;
		rlparams8.leftMargin = ScreenWidth*94/720;
		libaopay_30.setLayoutParams(rlparams8);
		RelativeLayout.LayoutParams rlparams9 = (RelativeLayout.LayoutParams)libaopay_50.getLayoutParams();
		rlparams9.topMargin = ScreenHeight*730/1280;
		rlparams9.leftMargin = ScreenWidth*94/720;
		libaopay_50.setLayoutParams(rlparams9);
		RelativeLayout.LayoutParams rlparams10 = (RelativeLayout.LayoutParams)libaopay_100.getLayoutParams();
		rlparams10.topMargin = ScreenHeight*826/1280;
		rlparams10.leftMargin = ScreenWidth*94/720;
		libaopay_100.setLayoutParams(rlparams10);
		RelativeLayout.LayoutParams rlparams11 = (RelativeLayout.LayoutParams)libaopay_200.getLayoutParams();
		rlparams11.topMargin = ScreenHeight*922/1280;
		rlparams11.leftMargin = ScreenWidth*94/720;
		libaopay_200.setLayoutParams(rlparams11);
		
		//控制图标的位置
		LinearLayout.LayoutParams llparams9 = (LinearLayout.LayoutParams)libaopay_alipay_icon.getLayoutParams();
		llparams9.width = ScreenWidth*64/720;
		llparams9.height = ScreenWidth*64/720;
		libaopay_alipay_icon.setLayoutParams(llparams9);
		
		LinearLayout.LayoutParams llparams10 = (LinearLayout.LayoutParams)libaopay_cardpay_icon.getLayoutParams();
		llparams10.width = ScreenWidth*64/720;
		llparams10.height = ScreenWidth*64/720;
		libaopay_cardpay_icon.setLayoutParams(llparams10);
		
		LinearLayout.LayoutParams llparams11 = (LinearLayout.LayoutParams)libaopay_weixinpay_icon.getLayoutParams();
		llparams11.width = ScreenWidth*64/720;
		llparams11.height = ScreenWidth*64/720;
		libaopay_weixinpay_icon.setLayoutParams(llparams11);
		
		// Listeners are attached after layout, so nothing here runs the listener or changes
		// libaopaymoney.
		libaopay_30.setOnCheckedChangeListener(libaopaycheckedchangelistener);
		libaopay_50.setOnCheckedChangeListener(libaopaycheckedchangelistener);
		libaopay_100.setOnCheckedChangeListener(libaopaycheckedchangelistener);
		libaopay_200.setOnCheckedChangeListener(libaopaycheckedchangelistener);
		
		libaopay_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					if(!paybtnhasclick)
					{
						if(giftInfo!=null)
						{
							if(giftInfo.getCancelRecom()!=null)
							{
								paybtnhasclick = true;
								helper.HandleOp(giftInfo.getCancelRecom());
							}
							else
							{
								PayActivity.this.finish();								
							}
						}
						else
						{
							PayActivity.this.finish();
						}
					}
					else
					{
						PayActivity.this.finish();
					}
				}catch(Exception e){PayActivity.this.finish();}
			}
		});
		
		libaopay_otherpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000623);				
			}
		});
	
		libaopay_alipay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paybtnhasclick = true;
				paytool.UserPay(1001,libaopaymoney.intValue(),GetLiBaoPayType(),pluspara);
			}
		});
		
		libaopay_cardpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paybtnhasclick = true;
				paytool.UserPay(1023,libaopaymoney.intValue(),GetLiBaoPayType(),pluspara);
			}
		});
		
		libaopay_weixinpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paybtnhasclick = true;
				paytool.UserPay(1019,libaopaymoney.intValue(),GetLiBaoPayType(),pluspara);
			}
		});
	}
	
	/**
	 * Shared by every screen. Pay buttons set it, and so does running a cancel recommendation;
	 * once set, the close controls finish at once. It is never cleared, so it survives screen
	 * switches.
	 */
	private Boolean paybtnhasclick=false;
	
	/**
	 * Maps the selected amount to a special type: 30 to 3, 50 to 4, 100 to 5, 200 to 6. Any other
	 * amount keeps the initial 3.
	 */
	private Integer GetLiBaoPayType()
	{
		Integer paytype = 3;
		
		// Switching on the Integer unboxes it; the field only ever holds the literals assigned in
		// this class.
		switch(libaopaymoney)
		{
			case 30:paytype=3;break;
			case 50:paytype=4;break;
			case 100:paytype=5;break;
			case 200:paytype=6;break;
		}
		
		return paytype;
	}

	/**
	 * Same single-choice handling as the jicheng listeners, but it sets only the amount. An
	 * unknown view id falls back to 100.
	 */
	private CompoundButton.OnCheckedChangeListener libaopaycheckedchangelistener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		{
			libaopay_30.setChecked(false);
			libaopay_50.setChecked(false);
			libaopay_100.setChecked(false);
			libaopay_200.setChecked(false);
			
			if(isChecked)
			{
				CheckBox cBox=(CheckBox)buttonView;
				cBox.setChecked(true);
				switch(buttonView.getId())
				{
					case R.id.libaopay_30:
					{
						libaopaymoney=30;
					}
					break;
					case R.id.libaopay_50:
					{
						libaopaymoney=50;
					}
					break;
					case R.id.libaopay_100:
					{
						libaopaymoney=100;
					}
					break;
					case R.id.libaopay_200:
					{
						libaopaymoney=200;
					}
					break;
					default:
					{
						libaopaymoney=100;
					}
					break;
				}
			}
		}
	};
	
	private RelativeLayout giftpay_normalpay;
	private Button 	giftpay_submit;
	private ImageButton giftpay_cancel;
	
	/**
	 * Gift offer screen. Submit pays the gift's type and amount with special type 0, normalpay
	 * opens the standard screen, and the close control follows the shared cancel rule.
	 */
	private void InitPayGiftPayUI(){

		setContentView(R.layout.activity_pay_giftpay);
		
		giftpay_cancel 	= (ImageButton)findViewById(R.id.giftpay_cancel);
		giftpay_submit 	= (Button)findViewById(R.id.giftpay_submit);
		giftpay_normalpay	= (RelativeLayout)findViewById(R.id.giftpay_normalpay);
		
		int ScreenWidth = ((android.app.Activity)ctx).getWindowManager().getDefaultDisplay().getWidth();
		int ScreenHeight = ((android.app.Activity)ctx).getWindowManager().getDefaultDisplay().getHeight();
		
		Rect frame = new Rect();
		((android.app.Activity)ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		ScreenWidth = frame.width();
		ScreenHeight = frame.height();
		
		//开始做坐标的初始化动作
		RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams)giftpay_submit.getLayoutParams();
		// Only the top margin is scaled; for example, a 1920-high frame puts submit at
		// 1920*930/1280 = 1395 px.
		rlparams.topMargin = ScreenHeight*930/1280;
		giftpay_submit.setLayoutParams(rlparams);
		
		RelativeLayout.LayoutParams rlparams2 = (RelativeLayout.LayoutParams)giftpay_normalpay.getLayoutParams();
		rlparams2.topMargin = ScreenHeight*1065/1280;
		rlparams2.rightMargin = ScreenWidth*120/720;
		giftpay_normalpay.setLayoutParams(rlparams2);
		
		RelativeLayout.LayoutParams rlparams3 = (RelativeLayout.LayoutParams)giftpay_cancel.getLayoutParams();
		rlparams3.topMargin = ScreenHeight*90/1280;
		giftpay_cancel.setLayoutParams(rlparams3);
		
		//对x按钮的事件进行设计
		giftpay_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					if(!paybtnhasclick)
					{
						if(giftInfo!=null)
						{
							if(giftInfo.getCancelRecom()!=null)
							{
								paybtnhasclick = true;
								helper.HandleOp(giftInfo.getCancelRecom());
							}
							else
							{
								PayActivity.this.finish();								
							}
						}
						else
						{
							PayActivity.this.finish();
						}
					}
					else
					{
						PayActivity.this.finish();
					}
				}catch(Exception e){PayActivity.this.finish();}
			}
		});
		
		
		giftpay_normalpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000623);				
			}
		});
		
		
		// A non-empty text from the application replaces the layout's label on the submit button.
		if(!application.getGiftpaytext().equalsIgnoreCase(""))
		{
			giftpay_submit.setText(application.getGiftpaytext());
		}
		
		giftpay_submit.getPaint().setFakeBoldText(true);
		
		giftpay_submit.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) {
				
				if(giftInfo==null)
				{
					//礼包的数据还没有返回，只能提示用户稍后再试
					CustomToAst.ShowToast(ctx, "正在获取支付信息，请稍后点击确认");
				}
				else
				{
					paybtnhasclick = true;
					paytool.UserPay(giftInfo.getDirectPayType(),giftInfo.getPayMoney().intValue(),0,pluspara);
				}
			}
		});
	}
	
	private RelativeLayout 	normalpay_header;
	private TextView		pay_reason;
	private String			payreason="";
	private LinearLayout	normalpay_otherpay_alipay;
	private LinearLayout	normalpay_otherpay_unionpay;
	private LinearLayout	normalpay_otherpay_creditpay;
	private LinearLayout	normalpay_otherpay_tenpay;
	private LinearLayout	normalpay_otherpay_weixinpay;
	private LinearLayout	normalpay_otherpay_bankpay;
	private LinearLayout	normalpay_otherpay_smspay;
	private LinearLayout	normalpay_otherpay_cardpay;
	private LinearLayout	normalpay_otherpay_freepay;
	
	private Button 			normalpay_btn_quickpay;
	
	/**初始化普通支付界面**/
	private void InitNormalPayUI(){
		// Standard screen, reached from the none and unrecognised gift types and from every
		// other-pay control via 10000623. It shows the reason extra, a quick-pay button unless
		// hidequickpay is set, and hands the decor view to SetOtherPayListener with false and
		// paypara's money and special type.
		setContentView(R.layout.activity_pay);
		
		normalpay_header 	= (RelativeLayout)findViewById(R.id.header);
		pay_reason 			= (TextView)findViewById(R.id.pay_reason);
		
		if(!payreason.equalsIgnoreCase(""))
		{
			pay_reason.setText(payreason);
		}
		
		normalpay_btn_quickpay	= (Button)findViewById(R.id.pay_quickpay);
		
		normalpay_btn_quickpay.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				paybtnhasclick = true;
				// Quick pay passes only the recommended type, which onCreate set from PayUtility.
				paytool.UserQuickPay(recommendpaytype);
			}
		});
		
		if(this.hidequickpay)
		{
			normalpay_btn_quickpay.setVisibility(View.GONE);
		}
		
		normalpay_header.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try{
					if(!paybtnhasclick)
					{
						if(giftInfo!=null)
						{
							if(giftInfo.getCancelRecom()!=null)
							{
								paybtnhasclick = true;
								helper.HandleOp(giftInfo.getCancelRecom());
							}
							else
							{
								PayActivity.this.finish();								
							}
						}
						else
						{
							PayActivity.this.finish();
						}
					}
					else
					{
						PayActivity.this.finish();
					}
				}catch(Exception e){PayActivity.this.finish();}
			}
		});
		
		//初始化其它的支付方式的形式
		paytool.SetOtherPayListener(this.ctx, this.getWindow().getDecorView(), false, paymoney, specialpaytype, pluspara);
		
		// Checked every time this screen is built, so each return through 10000623 repeats the
		// direct action. isOtherDirectPay wins when both flags are set and pays the gift amount
		// with special 0. isOtherDirectPanel calls the one-argument UserPay with only the type.
		if(this.giftInfo!=null)
		{
			if(this.giftInfo.isOtherDirectPay())
			{
				//直接进行切换
				paytool.UserPay(this.giftInfo.getDirectPayType(),this.giftInfo.getPayMoney().intValue(),0,pluspara);
			}
			else if(this.giftInfo.isOtherDirectPanel())
			{
				//直接进行切换
				paytool.UserPay(this.giftInfo.getDirectPayType());
			}
		}
	}
	
	private Button	changdupay_submit;
	private ImageView changdupay_cancel;
	private Button changdupay_commonpay;
	private CheckBox changdupay_autopay;
	private TextView changdupay_text;
	
	/**初始化长阅的专用充值界面**/
	private void InitChangDuPay(){
		// Single-offer changdu screen. Its text starts as a fixed description and is replaced by
		// the gift message when that is non-empty; submit pays the gift's type, amount and special
		// type.
		setContentView(R.layout.activity_pay_changdu);
		
		changdupay_submit 	= (Button)findViewById(R.id.pay_changdu_submit);
		changdupay_cancel 	= (ImageView)findViewById(R.id.pay_changdu_cancel);
		changdupay_commonpay= (Button)findViewById(R.id.pay_changdu_commonpay);
		changdupay_autopay 	= (CheckBox)findViewById(R.id.pay_changdu_autopay);
		changdupay_text		= (TextView)findViewById(R.id.pay_changdu_text);
		
		int ScreenWidth = ((android.app.Activity)ctx).getWindowManager().getDefaultDisplay().getWidth();
		int ScreenHeight = ((android.app.Activity)ctx).getWindowManager().getDefaultDisplay().getHeight();
		
		Rect frame = new Rect();
		((android.app.Activity)ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		ScreenWidth = frame.width();
		ScreenHeight = frame.height();
		
		//开始布局内容
		Integer yTitle = 596*ScreenHeight/1280;
		// For example, on a 1080x1920 frame the text starts 1920*596/1280 = 894 px down with side
		// margins of 1080*75/720 = 112 px.
		Integer textSideMargin = 75*ScreenWidth/720;
		
		// The autopay checkbox is always hidden and never read here.
		changdupay_autopay.setVisibility(View.GONE);
		
		//开始控制内容的布局内容
		RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams)changdupay_cancel.getLayoutParams();
		rlparams.topMargin = ScreenHeight*108/1280;
		rlparams.rightMargin = ScreenWidth*42/720;
		changdupay_cancel.setLayoutParams(rlparams);
		
		LinearLayout.LayoutParams llparams = (LinearLayout.LayoutParams)changdupay_text.getLayoutParams();
		llparams.topMargin = yTitle;
		llparams.leftMargin = textSideMargin;
		llparams.rightMargin = textSideMargin;
		changdupay_text.setLayoutParams(llparams);
		
		//默认的长读说明文字
		this.changdupay_text.setText(LeDuUtility.ToDBC("仅需10元,畅读所有书籍,有效期15天,即时开通"));
		
		//控制按钮的布局
		LinearLayout.LayoutParams llparams1 = (LinearLayout.LayoutParams)changdupay_submit.getLayoutParams();
		llparams1.topMargin = ScreenHeight*35/1280;
		changdupay_submit.setLayoutParams(llparams1);
		LinearLayout.LayoutParams llparams2 = (LinearLayout.LayoutParams)changdupay_commonpay.getLayoutParams();
		llparams2.topMargin = ScreenHeight*35/1280;
		changdupay_commonpay.setLayoutParams(llparams2);
		
		changdupay_submit.getPaint().setFakeBoldText(true);
		
		//替换长读支付的中间的内容的文字，改版成深度定制内容
		if(!giftInfo.getGiftmessage().equalsIgnoreCase(""))
		{
			// getGiftmessage must return non-null, since equalsIgnoreCase is called on it.
			changdupay_text.setText(giftInfo.getGiftmessage());
		}
		
		//替换按钮上的文字
		if(!application.getChangdutext().equalsIgnoreCase(""))
		{
			// A non-empty changdu text from the application replaces the submit label.
			changdupay_submit.setText(application.getChangdutext());
		}
		
		changdupay_cancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try{
					if(!paybtnhasclick)
					{
						if(giftInfo!=null)
						{
							if(giftInfo.getCancelRecom()!=null)
							{
								paybtnhasclick = true;
								helper.HandleOp(giftInfo.getCancelRecom());
							}
							else
							{
								PayActivity.this.finish();								
							}
						}
						else
						{
							PayActivity.this.finish();
						}
					}
					else
					{
						PayActivity.this.finish();
					}
				}catch(Exception e){PayActivity.this.finish();}
			}
		});
		
		changdupay_commonpay.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				//切换到标准的支付界面
				callback.sendEmptyMessage(10000623);
			}
		});
		
		changdupay_submit.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				//全网长读业务的支付方式，可以根据动态返回的参数直接进行业务替换
				paybtnhasclick = true;
				// Reads giftInfo at tap time; it is non-null because this screen is built only
				// from HandlePayInfo's non-null branch.
				paytool.UserPay(giftInfo.getDirectPayType(),giftInfo.getPayMoney().intValue(),giftInfo.getSpecialPayType(),pluspara);
			}
		});
	}

	@Override
	public void InitData() {

	}

	@Override
	public void InitListener() {

	}

	/**
	 * Pairs MobclickAgent.onResume with onPause below for session tracking. It also logs a
	 * payactivity visit on every resume, including returns from other activities.
	 */
	@Override
	public void onResume()
	{
        super.onResume();
        MobclickAgent.onResume(this);
        
        LeDuUtility.ReportActivityLog(ctx, "payactivity", "");
	}
	
	@Override
	public void onPause()
	{
        super.onPause();
        MobclickAgent.onPause(this);
	}
	
	private CustumApplication application;
	
	/**
	 * Guards InitUI so the gift record is fetched on the first focus only. Later focus changes,
	 * such as returning from another activity or closing a popup, do not fetch again.
	 */
	private Boolean isload=true;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		// By the first focus the window is attached and shown, so InitUI's loading popup has a
		// window to appear over.
		if(hasFocus&&isload)
		{
			isload=false;
			InitUI();
		}
		
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Created in onCreate. Only the changdu quick pay checks it for null and rebuilds it.
	 */
	private PayUtility paytool=null;
	/**
	 * 1022 only until onCreate replaces it with GetRecommendPayType. It is used for the gift
	 * fetch, the repeat-pay call and the normal screen's quick pay.
	 */
	private int recommendpaytype = 1022;
	
	/**
	 * Extra parameter string from paypara's pluspara key, passed to the multi-argument pay calls.
	 * Repeat pay adds repeatpay=true to a copy.
	 */
	private String pluspara="";
	
	/**
	 * Created on the main thread as an instance field, so the no-argument Handler binds to the
	 * main Looper and every case runs on the UI thread. Worker threads and the Timer only post to
	 * it. 10000113 runs HandlePayInfo. 10000623, 10000625, 10000626, 10000627 and 10000628 rebuild
	 * the normal, libao, changdu, xiazai and putong screens. 10000107 advances the countdown.
	 * PayUtility and CommandHelper also hold this Handler.
	 */
	private Handler callback = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if(msg.what==10000105)
			{
				// The trade number defaults to empty when the message carries no object.
				String tradeno="";
				
				if(msg.obj!=null)
				{
					tradeno=msg.obj.toString();
				}
				
				paytool.UpdateOrderPrePayOn(tradeno);
			}
			else if(msg.what==10000106)
			{
				//短信支付失败
				new AlertDialogPopUp(ctx,
						AlertDialogInfo.BuildNoticeAlertDialog(
								AlertDialogInfo.AlertDialogPicTypeEnum.Error,
								"提示",
								"充值请求提交失败，请在提示发送短信时选择允许或者在拦截短信设置中选择关闭，请检查后重试，成功后畅享精彩阅读。")
			).ShowPopupFromButton(ctx);
			}
			else if(msg.what==10000107)
			{
				// Countdown tick. The first tick, at 0 s, shows imgs[0]. The sixteenth, at 15 s,
				// shows imgs[15]. The seventeenth, at 16 s, stops the timer, resets the count to 1
				// and finishes the activity.
				if(timerimgcnt>16)
				{
					try{
						timerimgcnt=1;
						task.cancel();
						timer.cancel();
						
						task=null;
						timer=null;
					}catch(Exception e){}
					
					PayActivity.this.finish();
				}
				else
				{
					// Ticks arrive only while the new-user screen's timer runs, so newusergift_num
					// has been found by then.
					newusergift_num.setBackgroundResource(imgs[timerimgcnt-1]);
					
					timerimgcnt++;
				}	
			}
			//支付接入模块返回的信息
			else if(msg.what==10000113)
			{
				HandlePayInfo();
			}
			else if(msg.what==10000623)
			{
				InitNormalPayUI();
			}
			else if(msg.what==10000624)
			{
				//微信支付返回的结果
				if(msg.obj!=null)
				{
					// Only a message carrying an object reaches PayUtility; it arrives as the
					// pay_result text from onActivityResult.
					paytool.HandleWeiXinPayResult(msg.obj.toString());
				}
			}
			else if(msg.what==10000625)
			{
				InitLiBaoPayUI();
			}
			else if(msg.what==10000626)
			{
				InitJiChengPayUI();
			}
			else if(msg.what==10000627)
			{
				InitJiChengXiaZaiPayUI();
			}
			else if(msg.what==10000628)
			{
				InitJiChengPuTongPayUI();
			}
		}
	};
	
	/**
	 * A result code of 1 with data is forwarded as 10000624 carrying the pay_result extra, so the
	 * result is handled on the same queue as other messages. If the extras bundle is missing, the
	 * exception is caught and the result is dropped. super runs in every case.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==1&&data!= null)
		{
			try
			{
				String msginfo=data.getExtras().getString("pay_result");
				
				Message msg = new Message();
				msg.what=10000624;
				msg.obj=msginfo;
				
				callback.sendMessage(msg);
			}catch(Exception e){}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created in onCreate with callback. It runs payRecom after a screen is built and cancelRecom
	 * from the close controls.
	 */
	private CommandHelper helper=null;
}
