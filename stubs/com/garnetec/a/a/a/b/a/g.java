/*
 * Apache httpmime's MultipartEntity under the obfuscated name the app uses: b(name, body) adds a
 * part, and writeTo throws no checked exception (an IOException comes out as UncheckedIOException).
 */
package com.garnetec.a.a.a.b.a;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class g extends MultipartEntity {

	public void b(String name, ContentBody body) {
		addPart(name, body);
	}

	@Override
	public void writeTo(OutputStream out) {
		try {
			super.writeTo(out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
