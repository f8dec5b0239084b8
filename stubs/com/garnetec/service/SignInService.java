/*
 * Stand-in for the Google and Facebook sign-in services, which are not rebuilt here. There is no
 * account to sign in with, so a sign-in signs nobody in and gives empty login info.
 */
package com.garnetec.service;

import android.util.Log;

public class SignInService {
	public static final String GOOGLE = "google";
	public static final String FACEBOOK = "facebook";

	/** The login info of the account signed in with provider: none here, so "". */
	public static String signIn(String provider) {
		Log.i("SignInService", "sign in with " + provider + ": no account");
		return "";
	}

	public static void signOut(String provider) {
		Log.i("SignInService", "sign out of " + provider);
	}
}
