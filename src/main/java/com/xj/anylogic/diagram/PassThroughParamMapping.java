/*
 * Parameter mapping that renames nothing. Names in validParamNames are copied into the result,
 * other names with a non-blank value are recorded as unmatched, and mapName returns its input.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.objectmodel.elements.ParamNameValue;
import com.xj.anylogic.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PassThroughParamMapping extends LocalizedItem {

	/**
	 * Replaced on each filterParameters call, and null before the first call.
	 */
	private List<ParamNameValue> unmatchedParams;

	/**
	 * The constructor is package-private, so instances are created only within this package.
	 */
	PassThroughParamMapping(EmbeddedElementDescriptor descriptor, String name) {
		super(descriptor, name);
	}

	@Override
	public List<ParamNameValue> filterParameters(List<ParamNameValue> paramlist, Set<String> validParamNames) {
		unmatchedParams = new ArrayList<ParamNameValue>();
		List<ParamNameValue> result = new ArrayList<ParamNameValue>(paramlist.size());

		for (ParamNameValue pl : paramlist) {
			String srcName = pl.getName();
			if (validParamNames.contains(srcName)) {
				result.add(new ParamNameValue(pl));
			} else {
				String srcValue = pl.getValue();
				if (srcValue != null && srcValue.trim().length() > 0) {
					unmatchedParams.add(pl);
				}
			}
		}

		return result;
	}

	@Override
	public String mapName(String eventOrVarName) {
		return eventOrVarName;
	}

	/**
	 * Uses the identifier as the description, since there is no separate key.
	 */
	@Override
	public String getDescription() {
		return getIdentifier();
	}

	/**
	 * Has no converters or aliases, so the caller's maps stay untouched.
	 */
	@Override
	public void exportMappings(Map<String, Pair<String, ValueConverter>> convertersMap, Map<String, String> aliasMap) {
	}

	@Override
	public List<ParamNameValue> getUnmatchedParams() {
		return unmatchedParams;
	}

}
