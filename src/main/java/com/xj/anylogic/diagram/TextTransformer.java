/*
 * Transforms a text. IDENTITY returns the source unchanged and ignores the replacement and the
 * block id.
 */
package com.xj.anylogic.diagram;

public interface TextTransformer {
	
	TextTransformer IDENTITY = new TextTransformer() {
		@Override
		public String transform(String src, String replacement, String blockId) {
			return src;
		}
	};

	String transform(String src, String replacement, String blockId);

}
