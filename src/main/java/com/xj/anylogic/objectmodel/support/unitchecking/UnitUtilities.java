package com.xj.anylogic.objectmodel.support.unitchecking;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads unit texts: base unit names joined by "*" and "/", with "^" and an integer exponent,
 * brackets, and "1" for no unit, for example "kg*m^2/s^2", "1/time" or "kg/(m*day)". An empty
 * text means no unit.
 */
public class UnitUtilities {

	/**
	 * The distinct base units the text names, in the order they first appear. "1" is not one.
	 */
	public static Unit[] getBaseUnits(String unit) throws UnitFormatException {
		Set<String> names = new LinkedHashSet<String>();
		parse(unit, names);
		List<Unit> result = new ArrayList<Unit>();
		for (String name : names) {
			result.add(new Unit(name));
		}
		return result.toArray(new Unit[result.size()]);
	}

	/**
	 * Parses a unit text into its product of base units, collecting the names met into names
	 * when that is not null. A null or blank text is dimensionless.
	 */
	static UnitBuilder parse(String unit, Set<String> names) throws UnitFormatException {
		Parser parser = new Parser(unit == null ? "" : unit, names);
		UnitBuilder result = new UnitBuilder();
		if (parser.skipSpaces() < parser.text.length()) {
			result = parser.product();
			if (parser.skipSpaces() < parser.text.length()) {
				throw parser.error();
			}
		}
		return result;
	}

	private static class Parser {
		final String text;
		final Set<String> names;
		int pos;

		Parser(String text, Set<String> names) {
			this.text = text;
			this.names = names;
		}

		int skipSpaces() {
			while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
			return pos;
		}

		boolean accept(char c) {
			if (skipSpaces() < text.length() && text.charAt(pos) == c) {
				pos++;
				return true;
			}
			return false;
		}

		UnitFormatException error() {
			return new UnitFormatException(pos < text.length()
					? String.format("Invalid unit \"%s\": unexpected \"%s\" at position %d", text, text.charAt(pos), pos + 1)
					: String.format("Invalid unit \"%s\": unexpected end", text));
		}

		/** product := factor (("*" | "/") factor)* */
		UnitBuilder product() {
			UnitBuilder result = factor();
			while (true) {
				if (accept('*')) {
					result.multiply(factor(), 1);
				} else if (accept('/')) {
					result.multiply(factor(), -1);
				} else {
					return result;
				}
			}
		}

		/** factor := ("1" | name | "(" product ")") ["^" ["-"] digits] */
		UnitBuilder factor() {
			UnitBuilder result = new UnitBuilder();
			if (accept('(')) {
				result = product();
				if (!accept(')')) {
					throw error();
				}
			} else if (accept('1')) {
				// no unit
			} else {
				int start = skipSpaces();
				while (pos < text.length() && (Character.isLetter(text.charAt(pos)) || text.charAt(pos) == '_'
						|| text.charAt(pos) == '%' || text.charAt(pos) == '$' || (pos > start && Character.isDigit(text.charAt(pos))))) {
					pos++;
				}
				if (pos == start) {
					throw error();
				}
				String name = text.substring(start, pos);
				if (names != null) {
					names.add(name);
				}
				result.append(name, 1);
			}
			if (accept('^')) {
				boolean negative = accept('-');
				int start = skipSpaces();
				while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
					pos++;
				}
				if (pos == start || pos - start > 6) {
					throw error();
				}
				int exponent = Integer.parseInt(text.substring(start, pos));
				result = new UnitBuilder().multiply(result, negative ? -exponent : exponent);
			}
			return result;
		}
	}

}
