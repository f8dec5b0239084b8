/*
 * Apache httpmime's StringBody under the obfuscated name the app uses: a plain-text form field.
 */
package com.garnetec.a.a.a.b.a.h;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.StringBody;

public class e extends StringBody {

	public e(String text) {
		super(text, ContentType.DEFAULT_TEXT);
	}
}
