// A small stand-in for OptQuest's optimization, written from this project's calls
// (OptimizationConstraintValidator): it registers variable names and checks constraint equations;
// it does not optimize.
package com.opttek.optquest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * AddVariable keeps each name once in a set. ValidateEquation reads the equation once, left to
 * right, by recursive descent: sum calls term, term calls unary, and unary calls sum again inside
 * parentheses and function arguments. All of these share the equation and the cursor pos, which
 * accept and match move past spaces and tokens. A failure therefore reports the cursor as a
 * 1-based position.
 */
public class COptQuestOptimization {

	/** Function name -> argument count (-2: two or more); the names are those of OPT_QUEST_FUNCTIONS. */
	private static final Map<String, Integer> FUNCTIONS = new HashMap<String, Integer>();
	static {
		for (String f : "e pi rand".split(" "))
			FUNCTIONS.put(f, 0);
		for (String f : "abs acos asin atan ceil cos cosh DtoR exp floor log log10 RtoD sin sinh sqrt tan tanh".split(" "))
			FUNCTIONS.put(f, 1);
		for (String f : "atan2 fmod pow".split(" "))
			FUNCTIONS.put(f, 2);
		FUNCTIONS.put("max", -2);
		FUNCTIONS.put("min", -2);
	}
	private static final Pattern NUMBER = Pattern.compile("(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");
	private static final Pattern NAME = Pattern.compile("[A-Za-z_$][A-Za-z_$0-9]*");

	private final Set<String> variables = new HashSet<String>();
	private String equation;
	private int pos;

	public void AddVariable(COptQuestVariable variable) throws COptQuestException {
		if (variable.name == null || variable.name.isEmpty())
			throw new COptQuestException("A variable must have a name");
		if (!variables.add(variable.name))
			throw new COptQuestException("Variable '" + variable.name + "' is already defined");
	}

	/**
	 * Accepts an arithmetic expression (numbers, registered variables, the functions above, + - * /,
	 * parentheses), one comparison (<=, >= or =) and another such expression.
	 */
	public void ValidateEquation(String equation) throws COptQuestException {
		this.equation = equation;
		pos = 0;
		sum();
		if (!comparison())
			fail("a comparison (<=, >= or =) is expected");
		sum();
		if (comparison())
			fail("only one comparison is allowed");
		if (pos < equation.length())
			fail("unexpected '" + equation.charAt(pos) + "'");
	}

	private void sum() throws COptQuestException {
		do
			term();
		while (accept("+") || accept("-"));
	}

	private void term() throws COptQuestException {
		do
			unary();
		while (accept("*") || accept("/"));
	}

	private void unary() throws COptQuestException {
		if (accept("+") || accept("-"))
			unary();
		else if (accept("(")) {
			sum();
			expect(")");
		} else if (match(NUMBER) == null) {
			int start = pos;
			String name = match(NAME);
			if (name == null)
				fail("a number, variable or function is expected");
			Integer arity = FUNCTIONS.get(name);
			if (accept("(")) {
				int args = 0;
				if (arity != null && !accept(")")) {
					do {
						sum();
						args++;
					} while (accept(","));
					expect(")");
				}
				if (arity == null || (arity >= 0 ? args != arity : args < -arity)) {
					pos = start;
					fail((arity == null ? "unknown function '" : "wrong number of arguments for '") + name + "'");
				}
			} else if (!variables.contains(name) && (arity == null || arity != 0)) {
				pos = start;
				fail("unknown variable '" + name + "'");
			}
		}
	}

	private boolean comparison() {
		return accept("<=") || accept(">=") || accept("=");
	}

	private String match(Pattern p) {
		skipSpaces();
		Matcher m = p.matcher(equation).region(pos, equation.length());
		if (!m.lookingAt())
			return null;
		pos = m.end();
		return m.group();
	}

	private boolean accept(String token) {
		skipSpaces();
		if (!equation.startsWith(token, pos))
			return false;
		pos += token.length();
		return true;
	}

	private void expect(String token) throws COptQuestException {
		if (!accept(token))
			fail("'" + token + "' is expected");
	}

	private void skipSpaces() {
		while (pos < equation.length() && Character.isWhitespace(equation.charAt(pos)))
			pos++;
	}

	private void fail(String message) throws COptQuestException {
		throw new COptQuestException("Invalid equation \"" + equation + "\" at position " + (pos + 1) + ": " + message);
	}
}
