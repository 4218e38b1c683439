/*
 * Supplies BlockConfig items with a fixed identifier and label translation. Each label, the
 * identifier and getDescription() are passed to the text transformer that was taken from the block
 * descriptor at construction.
 */
package com.xj.anylogic.diagram;

public abstract class LocalizedItem implements BlockConfig {
	private final String name;
	private TextTransformer translator;

	LocalizedItem(EmbeddedElementDescriptor blockDescriptor, String itemName) {
		name = itemName;
		translator = blockDescriptor.getTextTransformer();
	}

	@Override
	public String translateLabel(String label) {
		return translator.transform(label, getIdentifier(), getDescription());
	}

	@Override
	public String getIdentifier() {
		return name;
	}
}
