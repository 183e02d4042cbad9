/*
 * Provides the third engine's backend with every method empty: nothing is spoken, no listener is
 * kept or called, and isLoading always returns false.
 */
package com.belvavo.voice;

import android.content.Context;

public class Speaker3 {
	
	public Speaker3(Context ctx, String efpath)
	{
		
	}
	
	public void stop() {
	}

	public void pause() {
	}
	
	public void speak(String text, int content) {
	}
	
	public void setSpeakCompletedListener(Speaker.OnSpeakCompletedListener l) {
	}
	
	public void setRateFlag(int flag)
	{
	}
	
	public void setSpeaker(String speakerName)
	{
	}
	
	public void setSampleRate(int sample) {
	}
	
	public void setStatusListener(Speaker.StatusListener l)
	{
		
	}
	
	public boolean isLoading()
	{
		return false;
	}
}
