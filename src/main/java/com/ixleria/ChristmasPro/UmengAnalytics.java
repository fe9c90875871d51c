package com.ixleria.ChristmasPro;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Lazy singleton that sends analytics events through MobclickAgent using the Activity passed on
 * first creation.
 */
public class UmengAnalytics {
	
	public static final int EventType_EVENT = 0;
	public static final int EventType_EVENT_BEGIN = 1;
	public static final int EventType_EVENT_END = 2;
	
	private static UmengAnalytics _instance;
	
	public Activity context;
	
	private UmengAnalytics(Activity context) {
		this.context = context;
	}
	 
	/**
	 * Later calls get the first instance, whose Activity is kept even if a different Activity is
	 * passed, until relaseShare clears it.
	 */
	public static UmengAnalytics shareUmengAnalytics(Activity context){
		if(_instance==null){
			_instance = new UmengAnalytics(context);
		}
		
		return _instance;
	}
	
	public static void relaseShare(){
		if(_instance!=null){
			_instance=null;
		}
	}
	
	
	
	public void event(String event_id) {
		MobclickAgent.onEvent(context, event_id);
	}
	
	public void beginLogPageView(String pageName){
		MobclickAgent.onEventBegin(context, pageName);
	}
	
	public void endLogPageView(String pageName){
		MobclickAgent.onEventEnd(context, pageName);
	}

	/**
	 * Types 0, 1 and 2 map to a single event, an event begin and an event end; any other type is
	 * ignored.
	 */
	public void handerEvent(String event_id,int event_type){
		switch (event_type) {
		case EventType_EVENT:
			event(event_id);
			break;
		case EventType_EVENT_BEGIN:
			beginLogPageView(event_id);
			break;
		case EventType_EVENT_END:
			endLogPageView(event_id);
			break;

		default:
			break;
		}
	}
  
	
}
