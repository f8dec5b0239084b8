/*
 * Apache httpmime's FileBody under the obfuscated name the app uses: a file part of the given
 * MIME type.
 */
package com.garnetec.a.a.a.b.a.h;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;

import java.io.File;

public class d_2 extends FileBody {

	public d_2(File file, String mimeType) {
		super(file, ContentType.create(mimeType));
	}
}
