/*
 * Countdown timer that drives a TextView: each tick disables the view and shows the remaining
 * whole seconds, and finishing re-enables it and shows the end text. Optional colours and
 * backgrounds switch the view between a timing look and a normal look. setPdView must be called
 * before the timer starts, because both callbacks dereference the view outside their try blocks.
 */
package com.obvanix.utils.PDUtils;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.TextView;

public class PDCountTime extends CountDownTimer{
	private TextView btn;
    private String endStr;
    /**
     * 0 means no colour is set and leaves the text colour unchanged, so fully transparent black
     * cannot be chosen.
     */
    private int normalColor = 0;
    private int timingColor = 0;
    private Drawable normalDrawable = null;
    private Drawable timingDrawable = null;
    public PDCountTime(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setPdView(TextView v) {
        this.btn = v;
    }
    
    public void setNormalColor(int color)
    {
    	this.normalColor = color;
    }
    public void setTimingColor(int color)
    {
    	this.timingColor = color;
    }
    public void setPdViewBackground(Drawable normal,Drawable timingDrawable)
    {
    	this.normalDrawable = normal;
    	this.timingDrawable = timingDrawable;
    }

    public void setEndText(String str) {
        this.endStr = str;
    }

    @Override
    public void onFinish() { //計時完畢
        try {
        	if(normalColor != 0)
    		btn.setTextColor(normalColor);
        	if(normalDrawable != null)
        	btn.setBackground(normalDrawable);
        }catch (Exception e){
        	e.printStackTrace();
        }
        btn.setText(endStr);//顯示字面
        btn.setClickable(true);//獲得點擊
    }

    @Override
    public void onTick(long millisUntilFinished) {//計時
    	try {
	    	if(timingColor != 0)
				btn.setTextColor(timingColor);
	    	if(timingDrawable != null)
	    		btn.setBackground(timingDrawable);
    	}catch (Exception e){
			e.printStackTrace();
		}
    	btn.setClickable(false);//防止重複點擊
        // Integer division truncates: 59,500 ms left shows "59s", and anything under 1,000 ms
        // shows "0s".
        btn.setText(millisUntilFinished / 1000 + "s");
    }
}
