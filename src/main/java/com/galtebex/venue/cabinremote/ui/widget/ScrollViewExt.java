package com.galtebex.venue.cabinremote.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view whose scrolling can be switched off. When it is disabled, both touch hooks return
 * false without calling the ScrollView handling, so the view neither steals gestures from its
 * children nor consumes drags itself.
 */
public class ScrollViewExt extends ScrollView{

	private boolean enableScrolling = true;
	
	public ScrollViewExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewExt(Context context) {
		super(context);
	}
	
	public boolean isEnableScrolling() {
		return enableScrolling;
	}

	public void setEnableScrolling(boolean enableScrolling) {
		this.enableScrolling = enableScrolling;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(isEnableScrolling()){
			return super.onInterceptTouchEvent(ev);
		}else{
			return false;
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(isEnableScrolling()){
			return super.onTouchEvent(ev);
		}else{
			return false;
		}
	}

}
