package com.xj.anylogic.objectmodel.support.propertysource.graphical.controls;

import com.xj.anylogic.objectmodel.elements.graphical.controls.ControlWithText;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;
import org.eclipse.swt.SWT;

/**
 * Property source for controls with text.
 * 
 * @param <T>
 *            the class of the control represented in the properties view.
 */
public abstract class ControlWithTextPropertySource<T extends ControlWithText> extends ControlPropertySource<T> {

	/**
	 * Creates new property source for the given control object model element.
	 * 
	 * @param controlWithtext
	 *            ControlWithText object model element to be represented in the properties view by this property source.
	 */
	public ControlWithTextPropertySource(T controlWithtext) {
		super(controlWithtext);
	}

	/**
	 * Only the bold and italic flags get defaults here. Subclasses call this first and then add
	 * their own keys.
	 */
	protected void setDefaultPropertyValues() {
		defaultPropertyValues.put("Bold Font Style", false);
		defaultPropertyValues.put("Italic Font Style", false);
	}

	protected Object getCustomPropertyValue(String id) {
		if ("Font Name".equals(id)) {
			return element.getFont().getName();
		} else if ("Font Size".equals(id)) {
			return element.getFont().getSize();
		} else if ("Font Style".equals(id)) {
			return element.getFont().getStyle();
		} else if ("Bold Font Style".equals(id)) {
			// style bit 1 marks bold, bit 2 marks italic
			return (element.getFont().getStyle() & SWT.BOLD) == SWT.BOLD ? true : false;
		} else if ("Italic Font Style".equals(id)) {
			// Masks bit 2 alone. For example, style 3 gives true for both bold and italic, and
			// style 2 gives italic only.
			return (element.getFont().getStyle() & SWT.ITALIC) == SWT.ITALIC ? true : false;
		} else {
			return super.getCustomPropertyValue(id);
		}
	}

	protected boolean setCustomPropertyValue(String id, Object value) {
		// Starts true and is cleared only when no font id matches, so unmatched ids fall through
		// to the parent. The bold and italic ids set or clear their style bit.
		boolean valueSet = true;

		if ("Font Name".equals(id)) {
			// Each branch stores the font returned by a derive call through setFont. The value
			// must be a String for the name and an Integer for size or style, or the cast throws
			// ClassCastException.
			element.setFont(element.getFont().deriveWithName((String) value));
		} else if ("Font Size".equals(id)) {
			element.setFont(element.getFont().deriveWithSize((Integer) value));
		} else if ("Font Style".equals(id)) {
			element.setFont(element.getFont().deriveWithStyle((Integer) value));
		} else if ("Bold Font Style".equals(id)) {
			int style = element.getFont().getStyle();
			element.setFont(element.getFont().deriveWithStyle((Boolean) value ? style | SWT.BOLD : style & ~SWT.BOLD));
		} else if ("Italic Font Style".equals(id)) {
			int style = element.getFont().getStyle();
			element.setFont(element.getFont().deriveWithStyle((Boolean) value ? style | SWT.ITALIC : style & ~SWT.ITALIC));
		} else {
			valueSet = false;
		}

		if (!valueSet) {
			valueSet = super.setCustomPropertyValue(id, value);
		}
		return valueSet;
	}

	/**
	 * Search visits the text color code and font size after the fill color code from the parent.
	 */
	public void accept(ISearchVisitor visitor, boolean includeRefs) {
		super.accept(visitor, includeRefs);
		accept(visitor, "Text Color Code");
		accept(visitor, "Font Size");
	}

}
