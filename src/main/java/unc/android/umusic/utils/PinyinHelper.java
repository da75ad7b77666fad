/*
 * One shared instance holds a pinyin4j output format that is set once, to lowercase without tones.
 * toPinyin and toInitials both walk the text one char at a time through spell, and differ only in
 * how much of each spelling they keep.
 */
package unc.android.umusic.utils;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in pinyin (other characters stay as they are), for sorting and
 * indexing titles.
 */
public final class PinyinHelper {

	private static final PinyinHelper instance = new PinyinHelper();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private PinyinHelper() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static PinyinHelper getInstance() {
		return instance;
	}

	public String toPinyin(String text) {
		return spell(text, false);
	}

	public String toInitials(String text) {
		return spell(text, true);
	}

	private String spell(String text, boolean initials) {
		StringBuilder result = new StringBuilder();
		for (char c : text.toCharArray()) {
			// Stays null for a character that has no pinyin, or when the format is rejected; that
			// character is then copied as it is.
			String[] spellings = null;
			try {
				spellings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (spellings == null || spellings.length == 0) {
				result.append(c);
			} else {
				// A character with several readings takes its first one, and initials keep only
				// that reading's first letter.
				result.append(initials ? spellings[0].substring(0, 1) : spellings[0]);
			}
		}
		return result.toString();
	}
}
