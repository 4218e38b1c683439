package com.xj.anylogic.diagram;

/**
 * Holder of a string that the code hides from a reader as an array of longs. Like EncodedString
 * it decodes nothing: toString returns the longs in hex, not the hidden text. What depends on the
 * hidden text stays unknown: the main type and some VM options of the model launch
 * (ModelLauncher, EncodedConstants).
 */
public class PackedStringDecoder extends EncodedString {

	public PackedStringDecoder(long[] data) {
		super(data);
	}
}
