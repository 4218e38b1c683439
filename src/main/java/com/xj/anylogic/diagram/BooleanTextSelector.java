package com.xj.anylogic.diagram;

public class BooleanTextSelector implements ValueConverter {

	private final String flagText;
	private final String negatedFlagText;
	private final String trueText;
	private final String falseText;

	/**
	 * @param first
	 *            text returned for the value "true"
	 * @param second
	 *            text returned for the value "false"
	 * @param flag
	 *            boolean value assumed for a null or empty value
	 */
	public BooleanTextSelector(String first, String second, boolean flag) {
		// The texts swap when flag is false, so null, empty or the flag value maps to the flag's
		// text. With flag false, "false" and "" both give second.
		flagText = String.valueOf(flag);
		negatedFlagText = String.valueOf(!flag);
		trueText = flag ? first : second;
		falseText = flag ? second : first;
	}

	@Override
	public String resolve(String value, StringProcessor context) {
		if (value == null || "".equals(value) //$NON-NLS-1$
				|| flagText.equals(value)) {
			return trueText;
		}
		// Any other value is passed through unchanged.
		return negatedFlagText.equals(value) ? falseText : value;
	}

}
