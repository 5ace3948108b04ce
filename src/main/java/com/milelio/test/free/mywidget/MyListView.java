/*
 * A list view whose content can be pulled past its first or last row, then eased back. Every touch
 * event goes through a gesture detector whose onScroll decides whether the list is at an edge.
 * outBound carries that answer from one event to the next, and firstOut keeps the raw Y where the
 * pull began.
 */
package com.milelio.test.free.mywidget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

public class MyListView extends ListView {
	private Context context;
	private static final String TAG="------MyListView-----";
	/**
	 * Raw screen Y of the touch when the edge pull started; it is updated only while outBound is
	 * false.
	 */
	private int firstOut;
	private int distance;
	private boolean outBound=false;
	public MyListView(Context context) {
		super(context);
		this.context=context;
		Log.d(TAG, "IN 3");
	}
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		Log.d(TAG, "IN 1");
	}
	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		Log.d(TAG, "IN 2");
	}
	
	GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
					
		@Override
		public void onShowPress(MotionEvent e) {
	
		}
	
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			final int last=getLastVisiblePosition();
			int first=getFirstVisiblePosition();  
			int count=getCount();
			
			// Once a pull is under way, if neither the first nor the last row is showing, the
			// offset is dropped and the gesture is released.
			if(	
				 (outBound && first!=0  && last!=(count-1))
			   )
			{   
				scrollTo(0, 0);
				return false;
			}
			final View view=getChildAt(first);
			if(!outBound){
				firstOut = (int)e2.getRawY();
			}
			boolean topbottom=false;
		    // A top pull needs row 0 flush with the top and the finger moving down (negative
		    // distanceY); once outBound is set, the pull goes on without those checks.
		    if(view!=null && (outBound || ( first==0  && (view.getTop()==0) && distanceY < 0  )))
			{
				topbottom=true;
				// Example: the pull starts at raw Y 500 and the finger reaches 600, so distance is
				// -100 and the content is scrolled by -50, moving it down 50 px.
				distance=firstOut-(int)e2.getRawY();
				scrollTo(0,distance/2);		
			}
			else if((last==(count-1)) && (distanceY > 0)){
				
				topbottom=true;
				distance=firstOut-(int)e2.getRawY();
				scrollTo(0,distance/2);	}
		
	
			return topbottom;
		}
					
		@Override
		public void onLongPress(MotionEvent e) {
	
		}
	
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return false;
		}
	
		@Override
		public boolean onDown(MotionEvent e) {
		return false;
		}
	
	});
	@Override 
	public boolean  dispatchTouchEvent (MotionEvent event){
	
		int act=event.getAction();
		if((act==MotionEvent.ACTION_UP || act==MotionEvent.ACTION_CANCEL) && outBound)
			outBound=false;
		
		// Of the listener's callbacks only onScroll can return true, so outBound ends up true
		// exactly when this event was taken as an edge pull.
		if(!gestureDetector.onTouchEvent(event)){
			outBound=false;
		}
		else{
			outBound=true;
		}
		
		Rect rect=new Rect();
		this.getLocalVisibleRect(rect);
	
	
		// The animation runs from minus the visible rect's top back to zero over two seconds, and
		// the scroll offset is cleared right after it starts.
		TranslateAnimation am=new TranslateAnimation(0,0,-rect.top,0);
		am.setDuration(2000);	
		this.startAnimation(am);
		this.scrollTo(0, 0);
		return super.dispatchTouchEvent(event);
	}
}
