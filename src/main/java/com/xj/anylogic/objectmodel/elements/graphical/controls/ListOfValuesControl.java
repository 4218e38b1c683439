/*
 * Abstract base for text controls that offer a fixed list of string values, with a default value
 * given as code and an optional link to a variable. setValues cleans each entry before storing it.
 * The default value code passes through formatCodeValue on the way in and formatOutputValue on the
 * way out. Every setter fires a property change named after its field. The editor annotations hide
 * the default value while Link To is set and disable Link while it is clear.
 */
package com.xj.anylogic.objectmodel.elements.graphical.controls;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Condition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.references.VariableReference;
import com.xj.anylogic.util.CodeField;

public abstract class ListOfValuesControl extends ControlWithText implements IDefaultValueCode, IVariableLinkable {

	/**
	 * Starts as an empty array rather than null; getValues returns this array itself, so edits
	 * made to it skip the cleaning and the event in setValues.
	 */
	@Clone
	@Property("String Values")
	private String[] values = new String[0];

	@CodeField
	@Clone
	@Section(SectionName.CONTROL_MAIN_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacement("Link To")
	@Hide(names = "Link To", values = { HideDisableValue.BOOLEAN_TRUE })
	@Label(LabelsRepo.DEFAULT_VALUE)
	@Property("Default Value Code")
	private String defaultValueCode = "";

	@Clone
	@Section(SectionName.CONTROL_MAIN_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@LeftAdjacement("Link To")
	@Disable(conditions = @Condition(propertyName = "Link To", values = { HideDisableValue.BOOLEAN_FALSE }))
	@Property(value = "Link", custom = true)
	private VariableReference link = null;

	@Clone
	@Section(SectionName.CONTROL_MAIN_SECTION)
	@Widget(WidgetType.CHECKBOX_AS_LABEL)
	@Label(LabelsRepo.LINK_TO)
	@Property("Link To")
	private boolean linkTo = false;

	public ListOfValuesControl() {
		super();
	}

	public ListOfValuesControl(String name) {
		super(name);
	}

	@Override
	public String getDefaultValueCode() {
		return formatOutputValue(defaultValueCode);
	}

	@Override
	public void setDefaultValueCode(String defaultValueCode) {
		String old = this.defaultValueCode;
		this.defaultValueCode = formatCodeValue(defaultValueCode);
		firePropertyChangeWithCheck("Default Value Code", old, this.defaultValueCode);
	}

	public String[] getValues() {
		return values;
	}

	/**
	 * A null array fails with NullPointerException at values.length, and a null entry fails at
	 * replaceAll.
	 */
	public void setValues(String[] values) {
		String[] old = this.values;
		// Building a fresh array leaves the caller's array untouched and unaliased, and keeps the
		// old array intact for the event.
		String[] tmp = new String[values.length];
		int index = 0;
		for (String value : values) {
			// CRLF is matched before a lone CR or LF, so it becomes one space, not two. For
			// example, " a" then CRLF then "b " becomes " a b " after replacement and "a b" after
			// trim.
			tmp[index++] = value.replaceAll("\\r\\n|\\r|\\n", " ").trim();
		}
		this.values = tmp;
		firePropertyChangeWithCheck("String Values", old, this.values);
	}

	@Override
	public VariableReference getLink() {
		return link;
	}

	@Override
	public boolean isLinkTo() {
		return linkTo;
	}

	@Override
	public void setLink(VariableReference link) {
		VariableReference old = this.link;
		this.link = link;
		firePropertyChange("Link", old, link);
	}

	@Override
	public void setLinkTo(boolean linkTo) {
		Boolean old = this.linkTo;
		this.linkTo = linkTo;
		firePropertyChange("Link To", old, this.linkTo);
	}
}
