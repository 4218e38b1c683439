package com.xj.anylogic.diagram;

import com.xj.anylogic.objectmodel.elements.ParamNameValue;
import com.xj.anylogic.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface BlockConfig {

	/**
	 * @param validParamNames Parameters without a mapping whose names are not in this set are omitted from the result.
	 */
	List<ParamNameValue> filterParameters(List<ParamNameValue> paramlist, Set<String> validParamNames);

	/**
	 * May return null where an alias explicitly drops the name.
	 */
	String mapName(String eventOrVarName);

	String translateLabel(String string);

	String getIdentifier();

	String getDescription();

	void exportMappings(Map<String, Pair<String, ValueConverter>> converterMap, Map<String, String> aliasMap);

	/**
	 * Rebuilt by each filterParameters call here; null before the first.
	 */
	List<ParamNameValue> getUnmatchedParams();

}
