package com.garnetec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the Lua scripts' part: starts the app under Robolectric and calls a handful of
 * LuaInterface functions, printing what each returns. Left out of the default test run; run it
 * with: mvn -B -q test -Dtest=LuaHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class LuaHostExample {

	@Test
	public void run() {
		LuaTestSupport.launch();
		System.out.println("IsThirdSDK()      = " + LuaInterface.IsThirdSDK());
		System.out.println("getAppInfo()      = " + LuaInterface.getAppInfo());
		System.out.println("getChannel()      = " + LuaInterface.getChannel());
		System.out.println("GetAppPath()      = " + LuaInterface.GetAppPath());
		System.out.println("getCurrentNetType = " + LuaInterface.getCurrentNetType());
		System.out.println("getBattery()      = " + LuaInterface.getBattery());
		System.out.println("getPitch()        = " + LuaInterface.getPitch());
		System.out.println("getMD5(\"abc\")     = " + LuaInterface.getMD5("abc"));
	}
}
