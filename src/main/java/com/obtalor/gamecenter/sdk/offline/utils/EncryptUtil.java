/*
 * Turns text into single-line Base64 of its UTF-8 bytes for use in request fields, and maps null
 * to an empty string.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncryptUtil {
	/** The request encoding the server decodes: Base64 of the UTF-8 text ("" for null). */
	public static String encrypt(String text) {
		if (text == null) return "";
		// NO_WRAP keeps the result on one line, so no line breaks end up inside a form field.
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
