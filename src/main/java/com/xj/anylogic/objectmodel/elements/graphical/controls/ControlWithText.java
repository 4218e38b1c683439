/*
 * Abstract base for controls that show text: it adds a font, a text color and a code-string form
 * of each. All four are copied on clone and exposed through ITextColorable and IFontCode. Each
 * setter stores the new value first and then passes the old and new values to
 * firePropertyChangeWithCheck under the property's name, so listeners see the field already
 * updated. The code strings go in through formatCodeValue and come out through formatOutputValue,
 * so the stored text and the returned text may differ.
 */
package com.xj.anylogic.objectmodel.elements.graphical.controls;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.Font;
import com.xj.anylogic.objectmodel.elements.graphical.ITextColorable;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.IFontCode;
import com.xj.anylogic.util.CodeField;

public abstract class ControlWithText extends Control implements ITextColorable, IFontCode {
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.FONT_EDITOR)
	@TopAdjacement("Text Color")
	@Label(LabelsRepo.FONT)
	@Property("Font")
	private Font font = new Font("Dialog", 11, 0);

	@CodeField
	@Clone
	private String fontCode = "";

	/**
	 * Null until a color is set; getTextColor hands it back unchanged, so callers must allow for
	 * null.
	 */
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.COLOR_EDITOR_SINGLE)
	@TopAdjacement("Fill Color")
	@Label(LabelsRepo.TEXT_COLOR)
	@Property("Text Color")
	private Integer textColor = null;

	@CodeField
	@Clone
	@Property("Text Color Code")
	private String textColorCode = "";

	public ControlWithText() {
		super();
	}

	public ControlWithText(String name) {
		super(name);
	}

	@Override
	public Font getFont() {
		return font;
	}

	@Override
	public void setFont(Font font) {
		Font oldValue = this.font;
		this.font = font;
		firePropertyChangeWithCheck("Font", oldValue, this.font);
	}

	@Override
	public String getFontCode() {
		return formatOutputValue(fontCode);
	}

	@Override
	public void setFontCode(String fontCode) {
		String oldValue = this.fontCode;
		// The property event carries the formatted value, not the raw argument.
		this.fontCode = formatCodeValue(fontCode);
		firePropertyChangeWithCheck("Font Code", oldValue, this.fontCode);
	}

	@Override
	public Integer getTextColor() {
		return textColor;
	}

	@Override
	public void setTextColor(Integer textColor) {
		Integer oldv = this.textColor;
		this.textColor = textColor;
		firePropertyChangeWithCheck("Text Color", oldv, this.textColor);
	}

	@Override
	public String getTextColorCode() {
		return formatOutputValue(textColorCode);
	}

	@Override
	public void setTextColorCode(String textColorCode) {
		String old = this.textColorCode;
		this.textColorCode = formatCodeValue(textColorCode);
		firePropertyChangeWithCheck("Text Color Code", old, this.textColorCode);
	}
}
