package com.xj.anylogic.diagram;

/**
 * Holder of a string that the code hides from a reader as an array of longs. This class decodes
 * nothing: it keeps the data, and toString returns the longs in hex, not the hidden text. What
 * depends on the hidden text stays unknown: the main type and some VM options of the model
 * launch (ModelLauncher, EncodedConstants).
 */
public class PackedStringDecoder {

	private final long[] data;

	public PackedStringDecoder(long[] data) {
		this.data = data;
	}

	/**
	 * Returns the longs as 16 hex digits each, one after the other.
	 */
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		for (long l : data) {
			b.append(String.format("%016x", l)); //$NON-NLS-1$
		}
		return b.toString();
	}
}
