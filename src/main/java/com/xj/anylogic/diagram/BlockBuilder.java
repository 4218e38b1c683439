/*
 * Configurable parameter mapping for one block. Converters rename and convert source parameters,
 * aliases rename events or variables, and chained converters add derived parameters. The
 * constructor first copies the descriptor's own mappings, and each builder method returns this so
 * further mappings can be chained. filterParameters walks the input list once, building the result
 * and recording the unmatched parameters that have a non-blank value, which getUnmatchedParams
 * returns afterwards.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.objectmodel.elements.ParamNameValue;
import com.xj.anylogic.objectmodel.elements.util.StringUtilities;
import com.xj.anylogic.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BlockBuilder extends LocalizedItem {

	private final String key;

	/**
	 * Maps a source name to a target name and a converter. A key present with a null value marks
	 * the parameter as dropped, which filterParameters tells apart from an absent key.
	 */
	private final Map<String, Pair<String, ValueConverter>> converters;
	
	/**
	 * Map from AnyLogic name to any text, may be empty text. null means drop old name.
	 */
	private final Map<String, String> aliases;

	/**
	 * Rebuilt on each filterParameters call, and null before the first call.
	 */
	private List<ParamNameValue> unmatchedParams;

	private static class ChainedConverter {
		String paramName;
		ValueConverter converter;

		ChainedConverter(String paramName, ValueConverter converter) {
			this.paramName = paramName;
			this.converter = converter;
		}

		ParamNameValue convert(String source, StringProcessor context) {
			String value = converter.resolve(source, context);
			return value == null ? null : new ParamNameValue(paramName, value, null);
		}
	}

	/**
	 * Keyed by source parameter name. The null key holds converters that run once, before the
	 * loop, with a null source value.
	 */
	private Map<String, List<ChainedConverter>> chainedConverters;

	public BlockBuilder(EmbeddedElementDescriptor descriptor, String label, String key) {
		super(descriptor, label);
		this.key = key;
		converters = new HashMap<String, Pair<String, ValueConverter>>();
		aliases = new HashMap<String, String>();
		chainedConverters = new HashMap<String, List<ChainedConverter>>();
		if (descriptor.getParameterMapping() != null) {
			descriptor.getParameterMapping().exportMappings(converters, aliases);
		}
	}

	public BlockBuilder addConverter(String srcParam, String alName, ValueConverter converter) {
		converters.put(srcParam, new Pair<String, ValueConverter>(alName, converter));
		return this;
	}

	public BlockBuilder addRename(String srcParam, String alName) {
		return addConverter(srcParam, alName, ValueConverter.IDENTITY);
	}

	public BlockBuilder dropParam(String srcParam) {
		converters.put(srcParam, null);
		return this;
	}

	public BlockBuilder addAlias(String alSource, String alDestination) {
		aliases.put(alSource, alDestination);
		return this;
	}
	
	
	public BlockBuilder dropAlias(String alSource) {
		aliases.put(alSource, null);
		return this;
	}
	
	@Override
	public List<ParamNameValue> filterParameters(List<ParamNameValue> paramlist, Set<String> validParamNames) {

		List<ParamNameValue> result = new ArrayList<ParamNameValue>();
		unmatchedParams = new ArrayList<ParamNameValue>();
		Map<String, ParamNameValue> map = new HashMap<String, ParamNameValue>();

		// Lets converters read any other original parameter's value by name.
		StringProcessor ctx = new ParamValueLookup(paramlist);

		List<ChainedConverter> chained;

		chained = chainedConverters.get(null);
		if(chained != null) {
			for(ChainedConverter conv: chained){
				ParamNameValue nv = conv.convert(null, ctx);
				if(nv != null){
					result.add(nv);
				}
			}
		}
		

		for (ParamNameValue pl : paramlist) {
			String srcName = pl.getName();
			String srcValue = pl.getValue();
			Pair<String, ValueConverter> conv = converters.get(srcName);
			if (conv == null) {
				// Explicitly dropped names and names outside validParamNames end up here. Only
				// those with a non-blank value are kept as unmatched; the rest vanish silently.
				if (converters.containsKey(srcName) || !validParamNames.contains(srcName)) {
					if (srcValue != null && srcValue.trim().length() > 0) {
						unmatchedParams.add(pl);
					}
				} else {
					result.add(new ParamNameValue(pl));
				}
			} else {
				String dstName = conv.getFirst();
				// A converter that returns null still yields a parameter, with a null value,
				// unlike the chained converters.
				String dstValue = conv.getSecond().resolve(srcValue, ctx);
				ParamNameValue pl2 = new ParamNameValue(dstName, dstValue, pl.getEditorProperties());
				// Two source names can map to one target. For example, with a and b both mapped to
				// x, a creates x in the result and b only updates that kept entry.
				ParamNameValue pl3 = map.put(dstName, pl2);
				if (pl3 == null) {
					result.add(pl2);
				} else {
					// keep the first parameter, taking the later value only if it contains code
					if(!StringUtilities.containsCode(pl3.getValue()) && StringUtilities.containsCode(pl2.getValue())){
						pl3.setValue(pl2.getValue());
					}
					// Restores the first entry, because the put above replaced it with the later
					// one.
					map.put(dstName, pl3);
				}
			}
			// Chained converters run for every source parameter whatever branch it took, including
			// dropped ones.
			chained = chainedConverters.get(srcName);
			if(chained != null) {
				for(ChainedConverter chainedConv: chained){
					ParamNameValue nv = chainedConv.convert(srcValue, ctx);
					if(nv != null){
						result.add(nv);
					}
				}
			}
		}
		return result;
	}

	@Override
	public String mapName(String src) {
		// A key mapped to null returns null, meaning the name is dropped; a missing key returns
		// src unchanged.
		String alias = aliases.get(src);
		if(alias == null && !aliases.containsKey(src)){
			alias = src;
		}
		return alias;
	}

	@Override
	public String getDescription() {
		// Returns the key given at construction, not the identifier.
		return key;
	}

	@Override
	public void exportMappings(Map<String, Pair<String, ValueConverter>> converters, Map<String, String> aliases) {
		// Copies into the caller's maps, overwriting entries that have the same keys; a null map
		// is skipped.
		if (converters != null)
			converters.putAll(this.converters);
		if (aliases != null)
			aliases.putAll(this.aliases);
	}

	@Override
	public List<ParamNameValue> getUnmatchedParams() {
		return unmatchedParams;
	}

	/**
	 * Adds a parameter created by a converter from the value of a source parameter.
	 * @param srcParam Source parameter whose value is passed to the converter;
	 *           null means the converter is applied once without a value.
	 * @param alName Name of the created parameter.
	 * @param converter Converter producing the value of the created parameter;
	 *           a null result means the parameter is not created.
	 */
	public BlockBuilder addChainedConverter(String srcParam, String alName, ValueConverter converter) {
		// Converters for the same source accumulate in the order they are added and run in that
		// order.
		List<ChainedConverter> list = chainedConverters.get(srcParam);
		if(list == null) {
			list = new ArrayList<ChainedConverter>();
			chainedConverters.put(srcParam, list);
		}
		list.add(new ChainedConverter(alName, converter));
		return this;
	}
	

}
