/*
 * Checks that a model element put on the SWT clipboard through ObjectTransfer and read back is the
 * same instance, not a copy.
 */
package com.xj.anylogic.objectmodel.support.dnd;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;

class ObjectTransferTest {

	@Test
	void clipboardGivesBackTheSameObject() {
		Display display = Display.getDefault();
		// The clipboard holds native resources, so it is disposed in the finally block.
		Clipboard clipboard = new Clipboard(display);
		try {
			ActiveObjectClass copied = ModelElementFactory.createElement(ActiveObjectClass.class);
			Transfer transfer = ObjectTransfer.getInstance();
			clipboard.setContents(new Object[] { copied }, new Transfer[] { transfer });
			// assertSame compares identity, not equality.
			assertSame(copied, clipboard.getContents(transfer));
		} finally {
			clipboard.dispose();
		}
	}
}
