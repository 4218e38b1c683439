/*
 * Models a text label: its string, color, font, alignment, rotation, X and Y scale, and z
 * position, with most plain values paired with a code-expression field that the property editor
 * shows beside them through dualWith. Each setter saves the old value, stores the new one and
 * fires a property change carrying both. Some setters normalize input first: text goes through
 * fixLineSeparators, rotation through normalizeAngle, and the rotation, color and z code through
 * formatCodeValue, while the alignment, font, text, X scale and Y scale code are stored as passed.
 * Every code getter returns formatOutputValue of the stored text, and both constructors turn the
 * shape's label off.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.Font;
import com.xj.anylogic.objectmodel.elements.graphical.IRotatable;
import com.xj.anylogic.objectmodel.elements.graphical.IRotationCode;
import com.xj.anylogic.objectmodel.elements.graphical.IScaledCode;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.objectmodel.elements.util.StringUtilities;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.TextPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.CodeGenMethod;
import com.xj.anylogic.util.MathTools;

import org.eclipse.ui.views.properties.IPropertySource;

public class Text extends AbstractShape implements IRotatable, IRotationCode, IScaledCode, IColorable, IFontCode, IShape3D {
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Color Code")
	@Property("Color")
	@Label(LabelsRepo.COLOR)
	private Integer color = 0xFF000000;
	/**
	 * Edited beside the Color value through that field's dualWith; it is formatted on both write
	 * and read.
	 */
	@Clone
	@CodeField
	@Property("Color Code")
	private String colorCode = "";
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.FONT_EDITOR)
	@Property("Font")
	@Label(LabelsRepo.FONT)
	@TopAdjacement("Alignment")
	private Font font = new Font("SansSerif", 10, 0);
	@Clone
	@CodeField
	private String fontCode = "";
	
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value = WidgetType.ALIGNMENT_EDITOR_DUAL, dualWith = "Alignment Code")
	@Property("Alignment")
	@Label(LabelsRepo.ALIGNMENT)
	@TopAdjacement("Color")
	private AlignmentEnum alignment = AlignmentEnum.LEFT;
	@Clone
	@CodeField
	@Property("Alignment Code")
	private String alignmentCode = "";
	
	@Clone
	@Section(value = SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.ROTATION_EDITOR, dualWith = "Rotation Code")
	@Property("Rotation")
	@Label(value = LabelsRepo.ROTATION, dualLabel = LabelsRepo.ROTATION_RAD)
	@TopAdjacement("z")
	private float rotation = 0.0f;
	
	@CodeField
	@Clone
	@Property("Rotation Code")
	private String rotationCode = "";
	/**
	 * Has no initializer, so it stays null after the no-argument constructor until setText is
	 * called.
	 */
	@Clone
	@Section(SectionName.TEXT_SECTION)
	@Widget(value = WidgetType.DUAL_MULTILINE_TEXT_EDITOR, dualWith = "Text Code")
	@Property("Text")
	private String text;
	@CodeField
	@Clone
	@Property("Text Code")
	private String textCode = "";

	/**
	 * X and Y scale are kept only as expressions; there is no numeric field for either.
	 */
	@CodeField
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Property("X Scale Code")
	@Label(LabelsRepo.SCALE_X)
	@TopAdjacement("Rotation")
	private String scaleXCode = "";

	@CodeField
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Property("Y Scale Code")
	@Label(LabelsRepo.SCALE_Y)
	@TopAdjacement("X Scale Code")
	private String scaleYCode = "";
	//3D
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_FULL, dualWith = "z Code")
	@Property("z")
	@Label(LabelsRepo.Z)
	@TopAdjacement("y")
	@Disable(ruleConditions = {
			@RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode", "Persistent"}, rules = RuleEnum.IS_PERSISTENT)
	})
	private double z;

	/**
	 * Edited beside z through that field's dualWith and formatted by formatCodeValue when set.
	 */
	@CodeField
	@Clone
	@Property("z Code")
	private String zCode = "";

	/**
	 * setShowLabel runs after super(), so it overrides any label setting made by the superclass
	 * constructor.
	 */
	public Text() {
		super();
		setShowLabel(false);
	}

	/**
	 * The same string goes to the superclass constructor and to setText, so the shape starts out
	 * displaying it with line separators fixed, and a Text change event is fired during
	 * construction.
	 */
	public Text(String text) {
		super(text);

		setShowLabel(false);
		setText(text);
	}

	@Override
	public String getEngineShapeClassName() {
		return "ShapeText";
	}

	@Override
	public String getObjectTypeName() {
		// The suffix comes from ModelUtilities.getSuffix(this), so the reported type name can
		// differ between instances.
		return UiStrings.TEXT_TYPE_NAME + ModelUtilities.getSuffix(this);
	}

	// Text
	public String getText() {
		return text;
	}

	public void setText(String text) {
		String oldText = this.text;
		// Since fixLineSeparators runs before storage, getText and the event's new value hold the
		// fixed form, which may differ from the argument.
		this.text = StringUtilities.fixLineSeparators(text);
		firePropertyChangeWithCheck("Text", oldText, this.text);
	}

	@Override
	public Font getFont() {
		return font;
	}

	@Override
	public void setFont(Font font) {
		Font oldFont = this.font;
		this.font = font;
		firePropertyChangeWithCheck("Font", oldFont, font);
	}
	
	public AlignmentEnum getAlignment() {
		return alignment;
	}

	public void setAlignment(AlignmentEnum alignment) {
		AlignmentEnum oldAlignment = this.alignment;
		this.alignment = alignment;
		firePropertyChangeWithCheck("Alignment", oldAlignment, alignment);
	}

	public String getAlignmentCode() {
		return formatOutputValue(alignmentCode);
	}

	public void setAlignmentCode(String alignmentCode) {
		String oldAlignmentCode = this.alignmentCode;
		// Stored as passed, without formatCodeValue; only the read path formats it.
		this.alignmentCode = alignmentCode;
		firePropertyChangeWithCheck("Alignment Code", oldAlignmentCode, alignmentCode);	
	}

	@Override
	public String getFontCode() {
		return formatOutputValue(fontCode);
	}

	@Override
	public void setFontCode(String fontCode) {
		String oldFontCode = this.fontCode;
		this.fontCode = fontCode;
		firePropertyChangeWithCheck("Font Code", oldFontCode, fontCode);
	}

	public String getTextCode() {
		return formatOutputValue(textCode);
	}

	public void setTextCode(String textCode) {
		String oldTextCode = this.textCode;
		this.textCode = textCode;
		firePropertyChangeWithCheck("Text Code", oldTextCode, textCode);
	}

	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapterType) {
		// A TextPropertySource is created on the first IPropertySource request and cached in the
		// inherited propertySource field; any other adapter type is resolved by the superclass.
		if (adapterType == IPropertySource.class) {
			if (propertySource == null)
				propertySource = new TextPropertySource(this);

			return propertySource;
		}

		return super.getAdapter(adapterType);
	}

	@Override
	public float getRotation() {
		return rotation;
	}

	@Override
	public void setRotation(float rotation) {
		float oldRotation = this.rotation;
		// The stored and reported value is the normalized angle, so getRotation may return
		// something other than the argument passed here.
		this.rotation = MathTools.normalizeAngle(rotation);
		firePropertyChangeWithCheck("Rotation", oldRotation, this.rotation);
	}

	@Override
	public String getRotationCode() {
		return formatOutputValue(rotationCode);
	}

	@Override
	public void setRotationCode(String code) {
		String oldRotationCode = this.rotationCode;
		this.rotationCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Rotation Code", oldRotationCode, this.rotationCode);
	}

	@Override
	@CodeGenMethod
	public Integer getColor() {
		return color;
	}

	@Override
	public void setColor(Integer color) {
		Integer oldColor = this.color;
		this.color = color;
		firePropertyChangeWithCheck("Color", oldColor, this.color);
	}

	@Override
	@CodeGenMethod
	public String getColorCode() {
		return formatOutputValue(colorCode);
	}

	@Override
	public void setColorCode(String code) {
		String oldColorCode = this.colorCode;
		this.colorCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Color Code", oldColorCode, this.colorCode);
	}

	@Override
	public String getScaleXCode() {
		return formatOutputValue(scaleXCode);
	}

	@Override
	public String getScaleYCode() {
		return formatOutputValue(scaleYCode);
	}

	@Override
	public void setScaleXCode(String scaleXCode) {
		String oldScaleXCode = this.scaleXCode;
		this.scaleXCode = scaleXCode;
		firePropertyChangeWithCheck("X Scale Code", oldScaleXCode, this.scaleXCode);
	}

	@Override
	public void setScaleYCode(String scaleYCode) {
		String oldScaleYCode = this.scaleYCode;
		this.scaleYCode = scaleYCode;
		firePropertyChangeWithCheck("Y Scale Code", oldScaleYCode, this.scaleYCode);
	}

	@Override
	public double getZ() {
		return z;
	}

	@Override
	public String getZCode() {
		return formatOutputValue(zCode);
	}

	@Override
	public void setZ(double z) {
		double oldZ = this.z;
		this.z = z;
		firePropertyChangeWithCheck("z", oldZ, this.z);
	}

	@Override
	public void setZCode(String code) {
		String oldZCode = this.zCode;
		this.zCode = formatCodeValue(code);
		firePropertyChangeWithCheck("z Code", oldZCode, zCode);
	}
}
