package com.garnetec.Fbxlbase.util;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

public class JsonUtils {

	/** The map as a JSON object, e.g. {"appVer":"1.0"}. */
	public static String toJson(Map<String, String> params) {
		return new JSONObject(params).toString();
	}

	/** The folder that holds path, e.g. "/sdcard/a" for "/sdcard/a/b.apk". */
	public static String getParentPath(String path) {
		return new File(path).getParent();
	}
}
