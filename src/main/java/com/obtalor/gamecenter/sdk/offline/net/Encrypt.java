/*
 * Always throws UnsupportedOperationException, whatever the text and key, so every call must sit
 * inside a catch.
 */
package com.obtalor.gamecenter.sdk.offline.net;

/**
 * Not a decoder: hidden strings are not decoded in this project (see DEVELOPERS.md). Callers
 * catch the exception and keep the text they read.
 */
public class Encrypt {
	public static String Encryption(String text, int key) {
		throw new UnsupportedOperationException("hidden strings are not decoded");
	}
}
