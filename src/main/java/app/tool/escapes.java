/*
 * A single static decoder. It copies the text between percent signs unchanged and checks hex
 * digits with isHex before parsing, so a malformed escape is kept as text instead of throwing.
 */
package app.tool;

public class escapes {
	/**
	 * 还原JavaScript escape()编码的字符串（%XX 和 %uXXXX），其他字符原样保留
	 */
	public static String unescape(String src) {
		StringBuilder result = new StringBuilder(src.length());
		int i = 0;
		while (i < src.length()) {
			int pos = src.indexOf('%', i);
			if (pos < 0) {
				result.append(src.substring(i));
				break;
			}
			result.append(src, i, pos);
			// The %u form is tried first and needs five characters after the percent: "%u0041"
			// gives 'A' and moves i six places on, while "%41" falls through to the two-digit
			// form.
			if (pos + 5 < src.length() && src.charAt(pos + 1) == 'u' && isHex(src, pos + 2, 4)) {
				result.append((char) Integer.parseInt(src.substring(pos + 2, pos + 6), 16));
				i = pos + 6;
			} else if (pos + 2 < src.length() && isHex(src, pos + 1, 2)) {
				result.append((char) Integer.parseInt(src.substring(pos + 1, pos + 3), 16));
				i = pos + 3;
			} else {
				// A lone or malformed percent is copied as it stands and scanning resumes just
				// after it: "100%" stays "100%", and "%zz" stays "%zz".
				result.append('%');
				i = pos + 1;
			}
		}
		return result.toString();
	}

	private static boolean isHex(String src, int start, int count) {
		for (int j = start; j < start + count; j++) {
			if (Character.digit(src.charAt(j), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
