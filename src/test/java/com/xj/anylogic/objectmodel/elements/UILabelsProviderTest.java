/*
 * Checks by reflection that each public one-argument getLabelBy method taking an enum pairs with
 * every public method turning one String back into that enum, so that each non-null label reads
 * back as the very constant it came from.
 */
package com.xj.anylogic.objectmodel.elements;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

public class UILabelsProviderTest {

	/** The sheet shows an enumerated value by its label and stores the value read back from the chosen label. */
	@Test
	public void everyLabelReadsBackAsItsValue() throws Exception {
		int pairs = 0;
		for (Method toLabel : UILabelsProvider.class.getMethods()) {
			Class<?> type = toLabel.getParameterCount() == 1 ? toLabel.getParameterTypes()[0] : null;
			if (!toLabel.getName().startsWith("getLabelBy") || type == null || !type.isEnum())
				continue;
			for (Method fromLabel : UILabelsProvider.class.getMethods()) {
				// Any method that returns the enum from a single String counts as the reverse
				// lookup, whatever its name.
				if (fromLabel.getReturnType() != type || fromLabel.getParameterCount() != 1 || fromLabel.getParameterTypes()[0] != String.class)
					continue;
				pairs++;
				for (Object value : type.getEnumConstants()) {
					String label = (String) toLabel.invoke(null, value);
					if (label != null)
						assertSame(value, fromLabel.invoke(null, label), toLabel.getName() + " " + value + " " + label);
				}
			}
		}
		// Fails if 40 or fewer pairs were found, so a scan that matches too little cannot pass.
		assertTrue(pairs > 40);
	}
}
