/*
 * Checks that addWatchExpressions registers each given text with the debug plug-in's expression
 * manager; containsAll allows for expressions already present from earlier runs.
 */
package com.xj.anylogic.diagram;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IExpression;
import org.junit.jupiter.api.Test;

class WatchExpressionUtilsTest {

	@Test
	void namesBecomeWatchExpressionsOfTheDebugger() {
		WatchExpressionUtils.addWatchExpressions("time()", "getEngine()");
		assertTrue(Arrays.stream(DebugPlugin.getDefault().getExpressionManager().getExpressions())
				.map(IExpression::getExpressionText).toList().containsAll(List.of("time()", "getEngine()")));
	}
}
