/*
 * Converts Chinese text to pinyin one character at a time with pinyin4j, taking the first reading
 * of any character that has several.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class Tools {
	/** Lower-case toneless pinyin of each Chinese character ("ü" as "v"); other characters kept. */
	public static String getHanziPinYin(String text) {
		// Null gives an empty string instead of an exception.
		if (text == null) return "";
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				Log.printStackTrace(e);
			}
			// A character with no reading, such as a digit or a Latin letter for which pinyin4j
			// returns null, is kept as is. So is a character whose lookup threw. For example, "a1"
			// stays "a1".
			sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(c));
		}
		return sb.toString();
	}
}
