/*
 * Stand-in for the cocos2d-x Lua engine's Java-to-Lua bridge, which is not rebuilt here. The real
 * one calls a global function of the Lua scripts; this one logs each call it is given, under the
 * tag "Cocos2dxLuaJavaBridge", as "name(value)".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i("Cocos2dxLuaJavaBridge", luaFunctionName + "(" + value + ")");
		return 0;
	}
}
