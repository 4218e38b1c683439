/*
 * Adds one debugger watch expression per given name to the platform expression manager in a single
 * batch.
 */
package com.xj.anylogic.diagram;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IExpressionManager;
import org.eclipse.debug.core.model.IExpression;

public class WatchExpressionUtils {

	public static void addWatchExpressions(String... names) {
		// A null or empty argument returns before the debug plugin is touched.
		if (names == null || names.length == 0) return;
		IExpressionManager exprManager = DebugPlugin.getDefault().getExpressionManager();
		IExpression[] expressions = new IExpression[names.length];
		for (int i = 0; i < names.length; i++) {
			expressions[i] = exprManager.newWatchExpression(names[i]);
		}
		exprManager.addExpressions(expressions);
	}

}
