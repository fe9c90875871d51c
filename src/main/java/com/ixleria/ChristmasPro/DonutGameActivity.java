/*
 * Hosts the Cocos2d-x game as an Android activity and connects native game code to Android
 * features. Static entry points, callable from any thread, wrap each request in a Message for the
 * static handler myhandler. That handler is created in onCreate on the main thread and runs the
 * matching instance method there. These methods open web pages or the store, show dialogs, start
 * payment or video activities, drive voice recording and playback, save images and log analytics
 * events. Video results come back through onActivityResult and are passed to native code on the GL
 * thread.
 */
package com.ixleria.ChristmasPro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ixleria.Christmas.R;
import com.ixleria.plugins.fullads.ExitFullADSView;
import com.ixleria.plugins.moreapp.MoreActivity;
import com.ixleria.plugins.util.LOG;
import com.ixleria.plugins.util.NetWorkUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import mp.MpUtils;
import mp.PaymentRequest;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Silences the lint warning caused by MYhander being a non-static inner Handler.
 */
@SuppressLint("HandlerLeak")
public class DonutGameActivity extends Cocos2dxActivity{
	/**
	 * Tags the payment activity; onActivityResult only logs results for this code and acts only on
	 * code 3.
	 */
	private static final int REQUEST_CODE = 1234;
	private static String SERVICE_ID = "...";	private static String APP_SECRET = "...";
	/**
	 * Assigned in onCreate and null until then, so a static sendMSG_ call made earlier throws
	 * NullPointerException.
	 */
	public static MYhander myhandler;
	public static  Context context;
	
	/**
	 * Time of the last exit request in milliseconds. It starts at class load, so an exit request
	 * within 2000 ms of loading opens the dialog at once instead of the toast.
	 */
	public static long exitdialogtime = System.currentTimeMillis();
	 
	static {
		 // Loads the native game library when the class loads, before any native method declared
		 // here can be called.
		 System.loadLibrary("cocos2dcpp");
	 }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept static so isNetWorkOk and the toast in showCloseAppDialog can reach a Context from
		// static or handler code.
		context = this;
		MobclickAgent.updateOnlineConfig(context);

		// Turns on the payment library's result broadcasts, limited to holders of the named
		// permission.
		MpUtils.enablePaymentBroadcast(this,"com.ixleria.Christmas.xingnuo.PAYMENT_BROADCAST_PERMISSION");

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		String device_token = UmengRegistrar.getRegistrationId(context);
		Log.d("device_token", ""+device_token);
		PushAgent.getInstance(this).onAppStart();
		AndroidToolsForNative.setContext(this);
		// Built here, on the main thread, so every message it receives is handled on that thread's
		// looper.
		myhandler = new MYhander();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
	}

	/**
	 * Depends on the static context, so it is only valid after onCreate.
	 */
	public static boolean isNetWorkOk()
	{
		return theNetIsOK(context);
	}

	/**
	 * Returns true at the first network that reports CONNECTED or isConnected, and logs its type
	 * name. Returns false when the service or its list is null, when the list is empty, or when no
	 * entry is connected.
	 */
	public static boolean theNetIsOK(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityManager != null){
			NetworkInfo[] netWorkInfo = connectivityManager.getAllNetworkInfo();
			if (netWorkInfo != null)
			{
				for (int i = 0; i < netWorkInfo.length; ++i)
				{
					if (netWorkInfo[i].getState() == NetworkInfo.State.CONNECTED)
					{
						LOG.i(NetWorkUtils.class, "netWorkInfo typeName: "+netWorkInfo[i].getTypeName());
						return true;
					}
					if (netWorkInfo[i].isConnected ())
					{
						LOG.d(NetWorkUtils.class, "isConnected typeName: "+netWorkInfo[i].getTypeName());
						return true;
					}
					LOG.d(NetWorkUtils.class, "isConnected typeName: "+netWorkInfo[i].getTypeName() + "  false");
				}
			}
		}
		return false;
	}

	/**
	 * Builds a fixed one-product request from the service id and secret, then opens the payment
	 * screen. It is reached on the main thread through MM_ORDER_GOODS.
	 */
	public void Fortumoutils(){
		PaymentRequest.PaymentRequestBuilder builder = new PaymentRequest.PaymentRequestBuilder();
		builder.setService(SERVICE_ID,APP_SECRET);
		builder.setDisplayString("Level 1.");
		builder.setProductName("gamerId_level1");
		final PaymentRequest pr = builder.build();
		makePayment(pr);
	}
	
	
	
	
	public static void sendMSG_MMOrderGoods(){
		myhandler.sendEmptyMessage(MYhander.MM_ORDER_GOODS);
	}

	private void makePayment(PaymentRequest payment) {
	    startActivityForResult(payment.toIntent(this), REQUEST_CODE);
	}
	
	//##############################################################
	// 评分
	//##############################################################
	public static void sendMSG_showGrade(){
		myhandler.sendEmptyMessage(MYhander.TO_NET_GRADE);
	}
	public void showGrade(){
		myAppAssement();
	}
	
	
	
	//##############################################################
	//donut home 
	//##############################################################
	public static void sendMSG_toDonutHome(){
		myhandler.sendEmptyMessage(MYhander.TO_NET_DONUT_HOME);
	}
	public void toDonutHome(){
			
		String homeUrl = "http://home.example";
		Uri uri = Uri.parse(homeUrl);

		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);	
	}
	//##############################################################
	// show mail
	//##############################################################
	public static void sendMSG_toShowMail(){
		myhandler.sendEmptyMessage(MYhander.TO_NET_SHOW_MAIL);
	}
	/**
	 * Shows an information dialog whose one button only dismisses it. toNetQQ and toNetWeixing do
	 * the same with different messages.
	 */
	public void toShowMail(){
		AlertDialog.Builder builder = new AlertDialog.Builder(DonutGameActivity.this);
		builder.setTitle(R.string.DialogTitle).setMessage(R.string.mailmsg).setPositiveButton(R.string.Ensure, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();		
	}
	
	
	//##############################################################
	// net QQ
	//##############################################################
	public static void sendMSG_toNetQQ(){
		myhandler.sendEmptyMessage(MYhander.TO_NET_QQ);
	}
	public void toNetQQ(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(DonutGameActivity.this);
		builder.setTitle(R.string.DialogTitle).setMessage(R.string.donutqq).setPositiveButton(R.string.Ensure, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		final AlertDialog dialog = builder.create();
		dialog.show();		
	}
	
	//##############################################################
	// net weixin
	//##############################################################
	public static void sendMSG_toNetWeixing(){
		myhandler.sendEmptyMessage(MYhander.TO_NET_WEIXING);
	}
	public void toNetWeixing(){
		AlertDialog.Builder builder = new AlertDialog.Builder(DonutGameActivity.this);
		builder.setTitle(R.string.DialogTitle).setMessage(R.string.donutweixin).setPositiveButton(R.string.Ensure, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		final AlertDialog dialog = builder.create();
		dialog.show();		
	}
	
	//##############################################################
	// 网页打开新浪微博
	//##############################################################
	public static void sendMSG_toNetWeibo(){
		myhandler.sendEmptyMessage(MYhander.TO_NET_WEIBO);
	}
	public void toNetWeibo(){
		
		String weiboUrl = "http://weibo.com/example";
		Uri uri = Uri.parse(weiboUrl);

		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);	
	}
	
	//##############################################################
	// 播放录音
	//##############################################################
	public static void playVoice(String path){
		// The path travels in the bundle under "path". The PLAY_VOICE case reads it back and
		// passes it to RecordManager.play on the main thread.
		Message msg = Message.obtain();
    	msg.what = MYhander.PLAY_VOICE;
    	Bundle bundle = new Bundle();
    	bundle.putString("path", path);
    	msg.setData(bundle);
    	myhandler.sendMessage(msg);
	}
	
	
	//##############################################################
	// 开始录音
	//##############################################################
	public static void startRecord(){
		// Posted instead of called directly, so RecordManager.startRecord and the threads it
		// starts always begin from the main thread.
		Message msg = Message.obtain();
    	msg.what = MYhander.START_RECORD;
    	myhandler.sendMessage(msg);	
	}
	
	
	//##############################################################
	// 强制停止录音和播放
	//##############################################################
	public static void foceExit(){
		// Sets the flag directly instead of posting a message. Running recording and playback
		// loops see it at their next check without waiting for the main thread.
		RecordManager.foceExit();
	}
	//##############################################################
	// 保存图片到相册
	//##############################################################
	public static void sendMSG_UpdateMediaImages(String path){
		
		Message msg = Message.obtain();
		msg.what = MYhander.UPDATA_MEDIAIMAGE;
		Bundle b = new Bundle();
		b.putString("imagepath", path);
		msg.setData(b);         
		myhandler.sendMessage(msg);	
		
	}
	
	public void updateMediaImage(String path){		
		// Reached through UPDATA_MEDIAIMAGE, whose case reads the path from the "imagepath" bundle
		// key.
		AlbumUtils.shareAlbumUtils(this).installImagetoAlbum(path);
	}
	
	//##############################################################
	// 关闭游戏
	//##############################################################
	public static void sendMSG_ColoseAPPDialog(){
		myhandler.sendEmptyMessage(MYhander.EXIT_DIALOG);
	}
	
	public void showCloseAppDialog(){
		// Asks for a second request within 2000 ms before showing the dialog. Example: stored
		// 5000, call at 10000 gives a difference of 5000, so the toast shows and 10000 is stored.
		// A call at 11500 then gives 1500, so the dialog opens.
		long currenttime = System.currentTimeMillis();
		if((currenttime - exitdialogtime) < 2000){
			exitdialogtime = System.currentTimeMillis();
			ExitFullADSView dialog = new ExitFullADSView(this,
					new ExitFullADSView.ExitFullADSDelegate() {
						@Override
						public void okbtnClick(ExitFullADSView view) {
							// Confirming hands the close back to native code instead of finishing
							// the activity here.
							AndroidToolsForNative.nativeCloseApp();
						}
						@Override
						public void canclebtnClick(ExitFullADSView view) {
							view.dismiss();						
						}
					}
					);
			// Consumes the first Back press so Back does not close the dialog. Repeated key events
			// return false and get default handling.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0){
						return true;
					}
					return false;
				}
			});
			dialog.show();
		}else{
			// Resets the timer on every toast, so the 2000 ms window is measured from the most
			// recent request.
			exitdialogtime = System.currentTimeMillis();
			Toast.makeText(context, R.string.exittishi,Toast.LENGTH_SHORT).show();
		}
	}

	
	public static native void nativeCloseApp();
	public static native void nativeCancleCloseApp();
	 
	public void myAppAssement(){
		// Opens the store page for this app's own package through a market URI.
		String mAddress = "market://details?id=" + getPackageName();  
        Intent marketIntent = new Intent("android.intent.action.VIEW");  
        marketIntent.setData(Uri.parse(mAddress));  
        startActivity(marketIntent);  
	}
	//##############################################################
	// Exit app
	//##############################################################
	public static void sendMSG_Exitapp(){
		myhandler.sendEmptyMessage(MYhander.EXIT_APP);		
	}
	
	//##############################################################
	// static 播放的方法
	//##############################################################
	public static void sendMSG_PlayVedio() 
	{
		Log.v("playVedio", "playVedio----");
		myhandler.sendEmptyMessage(MYhander.PLAY_WEDIO);
	}
	static public native void nativePlayMovieEnd();
	/**
	 * Passes video_type in the extras to CommonVedioActivity. It uses request code 3, which
	 * onActivityResult turns into PLAY_END.
	 */
	private void playVedio(int video_type) {
		Log.v("playVedio", "playVedio:" + video_type);
		Intent playIntent = new Intent(this,CommonVedioActivity.class);
		Bundle b = new Bundle();
		b.putInt("video_type", video_type);
		playIntent.putExtras(b);
		startActivityForResult(playIntent, 3);	
	}
	private void playVedio() 
	{
		Log.v("playVedio", "playVedio");
		Intent playIntent = new Intent(this,VedioActivity.class);
		// Also uses request code 3, so the end of VedioActivity triggers the same native end
		// callback.
		startActivityForResult(playIntent, 3);
	}



	 /**
	  * Each message code maps to one activity method or RecordManager call. Because the class is
	  * inner, it calls them on the activity that created it.
	  */
	 class MYhander extends Handler{
		 public static final  int UMENG_ANALYTICS = 1; 
		 public static final  int PLAY_END = 2; 
		 public static final  int EXIT_DIALOG = 3; 
		 public static final  int EXIT_APP = 4;
		 public static final  int PLAY_WEDIO = 0;		 
		 public static final  int UPDATA_MEDIAIMAGE = 5;
		 public static final  int SAVE_FB = 6;
		 public static final  int PLAY_VOID_END = 7;
		 public static final  int RECORDEND_AND_PLAIED = 8;	
		 public static final  int PLAY_VOICE = 9;
		 public static final  int START_RECORD = 10;
		 public static final  int TO_NET_WEIBO = 11;
		 public static final  int TO_NET_GRADE = 12;
		 public static final  int TO_NET_WEIXING = 13;
		 public static final  int TO_NET_QQ = 14;
		 public static final  int TO_NET_SHOW_MAIL = 15;
		 public static final  int TO_NET_DONUT_HOME = 16;
		 public static final  int OPEN_URL = 21;
		 public static final  int MM_ORDER_GOODS = 22;
		 public static final  int TO_MORE = 23;
		 
		 /**
		  * Runs on the main thread; codes with no case fall to default and are ignored.
		  */
		 public void handleMessage(Message msg) {
			 switch(msg.what){
			 	case TO_NET_WEIBO:{
			 		toNetWeibo();
			 		break;
			 	}
			 	case TO_NET_WEIXING:{
			 		toNetWeixing();
			 		break;
			 	}
			 	case TO_NET_QQ:{
			 		toNetQQ();
			 	
			 		break;
			 	}
			 	case TO_NET_DONUT_HOME:{
			 		toDonutHome();
			 		break;
			 	}
			 	case TO_NET_SHOW_MAIL:{
			 		toShowMail();
			 		break;
			 	}
			 	case TO_NET_GRADE:{
			 		showGrade();
			 		break;
			 	}
			 	
			 	// Voice cases: START_RECORD and PLAY_VOICE come from the game, and SAVE_FB comes
			 	// from the calibration thread. keepdb persists the thresholds and then starts
			 	// detection. RECORDEND_AND_PLAIED and PLAY_VOID_END come from worker code and are
			 	// forwarded to native callbacks.
			 	case START_RECORD:{
			 		RecordManager.startRecord();
			 		break;
			 	}
			 	case PLAY_VOICE:{
			 		String path = msg.getData().getString("path");
			 		RecordManager.play(path);
			 		break;
			 	}
			 	case 	RECORDEND_AND_PLAIED:{
			 		RecordManager.audioRecorderDidFinishRecording();
			 		break;
			 	}
			 	case 	PLAY_VOID_END:{
			 		RecordManager.audioPlayerDidFinishPlaying();		
			 		break;
			 	}
			 	case 	SAVE_FB:{
			 		RecordManager.keepdb(DonutGameActivity.this);
			 		break;
			 	}
			 	
			 	 case UMENG_ANALYTICS: {
					// Reads back the keys written by sendMSG_UmengAnalytics; event_type selects
					// the analytics call in handerEvent.
					String event_id = msg.getData().getString("event_id");
					int event_type = msg.getData().getInt("event_type");
					UmengAnalytics(event_id,event_type);
					break;
				}
			 	 case PLAY_END:
			 		 // The native end callback is posted to the Cocos2d-x GL thread instead of
			 		 // running on the main thread.
			 		 runOnGLThread(new Runnable() {
							@Override
							public void run() {
								AndroidToolsForNative.nativePlayMovieEnd();
							}
			 		 });
			 		break;
			 	 case PLAY_WEDIO:
			 		playVedio();
			 		break;
			 	 case EXIT_DIALOG:
			 		 showCloseAppDialog();
			 		break;
			 	 case EXIT_APP:
			 		// finish is followed by System.exit(0), which ends the whole process right
			 		// away.
			 		DonutGameActivity.this.finish();
			 		System.gc();
					System.exit(0);
			 		break;
			 	case UPDATA_MEDIAIMAGE:
			 		String imagepath = msg.getData().getString("imagepath");
			 		updateMediaImage(imagepath);
			 		break;
			 	case OPEN_URL: {
			 		String url = msg.getData().getString("url");
			 		openURL(url);
			 		break;
			 	}
			 	case MM_ORDER_GOODS: {
			 		Fortumoutils();
			 		break;
			 	}case TO_MORE: {
			 		toMore();
			 		break;
			 	}
					default :
			}
		}

	}
	
	 @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
         Log.d("Chirstmas", "#######################playend::requestCode:"+requestCode+"resultCode:"+resultCode);          
         // 3 is the request code used when starting the video activities
         if(requestCode == 3){
        	 myhandler.sendEmptyMessage(MYhander.PLAY_END);
         }
	 }
	 
	 //********************************************************************************************* 
	 //  UMENG 数据统计handle
	 //********************************************************************************************* 
	 public static void sendMSG_UmengAnalytics(String event_id,int type){
		 Log.d(UmengAnalytics.class.getName(),"event_id:"+event_id+"\t type:"+type);
		 // The event id and type are placed in the bundle so the handler can log them on the main
		 // thread.
		 Message msg = Message.obtain();
	     msg.what = MYhander.UMENG_ANALYTICS;
	     Bundle bundle = new Bundle();
	     bundle.putString("event_id", event_id);
	     bundle.putInt("event_type", type);
	     msg.setData(bundle);
	     myhandler.sendMessage(msg);
	 }
	private void UmengAnalytics(String event_id,int type){
		UmengAnalytics.shareUmengAnalytics(this).handerEvent(event_id,type);
	 }

	//**********************************************************************************************
	//  打开网页
	//**********************************************************************************************
	public static void sendMSG_OpenURL(String url){
		 Message msg = Message.obtain();
	     msg.what = MYhander.OPEN_URL;
	     Bundle bundle = new Bundle();
	     bundle.putString("url", url);
	     msg.setData(bundle);
	     myhandler.sendMessage(msg);
	}

	public void openURL(String url){
		try{
			// Null or empty URLs are ignored. Any exception from parsing or starting the viewer,
			// such as no app to handle it, is printed and swallowed.
			if(url != null && url.compareTo("") != 0){
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	//**********************************************************************************************
	//  更多应用标题
	//**********************************************************************************************
	 public static void sendMSG_toMore(){
		Message msg = Message.obtain();
		msg.what = MYhander.TO_MORE;
		myhandler.sendMessage(msg);
	}
	
	public void toMore(){
		// Uses the application context, so MoreActivity starts outside the game activity's own
		// task context.
		Intent it = new Intent(getApplicationContext(), MoreActivity.class);
		startActivity(it);
	}
}
