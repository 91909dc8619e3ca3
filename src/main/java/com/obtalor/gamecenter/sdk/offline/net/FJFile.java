/*
 * Drains an input stream completely into one UTF-8 string.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FJFile {
	/** Reads the whole stream as UTF-8 text and closes it. */
	public static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads in chunks of up to 4096 bytes until read returns -1; an empty stream gives "".
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			// The stream is closed even when reading fails, so the caller must not use it
			// afterwards.
			in.close();
		}
	}
}
