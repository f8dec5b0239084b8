/*
 * Application subclass whose onCreate only runs the framework's own setup.
 */
package com.garnetec.Fbxlbase;

import android.app.Application;

//代表了整个App
public class FbxlApplication extends Application{
	
		@Override
	    public void onCreate() {
	        super.onCreate();    
	    }
		


}
