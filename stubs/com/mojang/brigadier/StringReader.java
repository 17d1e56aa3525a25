// Stand-in for brigadier.
package com.mojang.brigadier;

public class StringReader {
	private final String string;
	public int cursor;

	public StringReader(String string) {
		this.string = string;
	}

	public boolean canRead() {
		return cursor < string.length();
	}

	public char read() {
		return string.charAt(cursor++);
	}

	public String getRemaining() {
		return string.substring(cursor);
	}

	// A run of letters, digits and _ - . +
	public String readUnquotedString() {
		int start = cursor;

		// Accepts any Unicode letter or digit, unlike Brigadier, which allows only ASCII ones.
		while (canRead() && (Character.isLetterOrDigit(string.charAt(cursor)) || "_-.+".indexOf(string.charAt(cursor)) >= 0)) {
			cursor++;
		}

		return string.substring(start, cursor);
	}
}
