/*
 * Checks that ModelUtilities.updateTimeUnitsStatusLine finds a status-line item by its id and
 * shows the model's time unit there. The test adds an item with id modelTimeUnit to the first
 * workbench window's status line, sets a basic model to hours and calls the update. It drains the
 * UI queue before reading the label, then removes and disposes the item.
 */
package com.xj.anylogic.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.jupiter.api.Test;

import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;

class StatusLineContributionItemTest {

	@Test
	void theStatusLineShowsTheModelsTimeUnit() {
		// The cast to the internal WorkbenchWindow reaches its status-line manager and needs at
		// least one open window.
		IStatusLineManager statusLine = ((WorkbenchWindow) PlatformUI.getWorkbench().getWorkbenchWindows()[0]).getStatusLineManager();
		StatusLineContributionItem item = new StatusLineContributionItem("modelTimeUnit");
		statusLine.add(item);
		statusLine.update(true);
		Model model = ExampleModelFactory.createBasicModel("Timed", "timed");
		model.setModelTimeUnit(ModelTimeUnitEnum.Hour);

		ModelUtilities.updateTimeUnitsStatusLine(statusLine, "modelTimeUnit", model);
		Display display = Display.getCurrent();
		// Runs pending UI events until none are left, so any label change posted to the queue is
		// applied before the assertion.
		while (display.readAndDispatch()) {
		}
		assertEquals("Time units: Hours", item.getLabel().getText());
		assertTrue(item.isVisible() && item.getLabel().isVisible());
		statusLine.remove(item);
		item.dispose();
	}
}
