/*
 * Abstract base for the graphical controls, holding the state they share: position and size code,
 * fill colour, visibility, enablement, replication, persistence, the embedded icon flag and the
 * action code. Width, height and fill colour each come as a literal value paired with a code
 * expression. Code setters store formatCodeValue of their input, and code getters return
 * formatOutputValue of the stored field. Every setter except setSize saves the old value, assigns
 * the new one and fires a change event named exactly as the field's @Property annotation; other
 * fields' layout annotations refer to fields by that same name. The subclasses shown call setSize
 * in their constructors.
 */
package com.xj.anylogic.objectmodel.elements.graphical.controls;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomWidget;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.IFillable;
import com.xj.anylogic.objectmodel.elements.graphical.IGroupable;
import com.xj.anylogic.objectmodel.elements.graphical.IPersistent;
import com.xj.anylogic.objectmodel.elements.graphical.IResizable;
import com.xj.anylogic.objectmodel.elements.graphical.ISizeCode;
import com.xj.anylogic.objectmodel.elements.graphical.IVisibleCode;
import com.xj.anylogic.objectmodel.elements.graphical.IXYCode;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.IEngineClassPresenter;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.CodeGenMethod;

import org.eclipse.draw2d.geometry.Dimension;

public abstract class Control extends AbstractGraphicalElement implements IFillable, IGroupable, IPersistent, IResizable, ISizeCode, IVisibleCode, IXYCode, IEngineClassPresenter, IReplicatable {

	/**
	 * Returns the parent only when it is a Group; a control whose parent is anything else gets
	 * null.
	 */
	@Override
	public Group getGroup() {
		return getParent() instanceof Group ? (Group) getParent() : null;
	}

	//common
	@CodeField
	@Clone
	@Section(SectionName.CONTROL_ACTION_SECTION)
	@Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED_3_LINES)
	@Property("Control Action Code")
	private String actionCode = "";

	/**
	 * Placed under Default Value Code in the main section, but under Label Text for Button, which
	 * has no default value property; the section is hidden for Window3D, FileChooser and
	 * ProgressBar.
	 */
	@CodeField
	@Clone
	@Section(value = SectionName.CONTROL_MAIN_SECTION, hideFor = {Window3D.class, FileChooser.class, ProgressBar.class})
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacement(value = "Default Value Code", customAdjacement = @CustomAdjacement(value = "Label Text", classes = Button.class))
	@Label(LabelsRepo.ENABLED_WITH_COLON)
	@Property("Enable Expression")
	private String enableExpression = "";
	@Clone
	@CodeField
	@Property("Width Code")
	private String widthCode = "";
	@CodeField
	@Clone
	@Property("Height Code")
	private String heightCode = "";

	@CodeField
	@Clone
	@Section(value = SectionName.ADVANCED_SECTION, hideFor = Window3D.class)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacement("Visible Code")
	@Label(LabelsRepo.REPLICATION)
	@Property("ReplicationCode")
	private String replicationCode = "";
	@CodeField
	@Clone
	@Section(value = SectionName.ADVANCED_SECTION, hideFor = Window3D.class)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.VISIBLE)
	@Property("Visible Code")
	private String visibleCode = "";

	@CodeField
	@Clone
	@Property("x Code")
	private String xCode = "";
	@CodeField
	@Clone
	@Property("y Code")
	private String yCode = "";
	@CodeField
	@Clone
	@Property("Fill Color Code")
	private String fillColorCode = "";
	/**
	 * Defaults to true; whether its checkbox is shown is decided by the SHOW_IN_EXPERT_MODE rule.
	 */
	@Clone
	@Section(value = SectionName.ADVANCED_SECTION, hideFor = Window3D.class)
	@Widget(WidgetType.CHECKBOX)
	@TopAdjacement("ReplicationCode")
	@Label(LabelsRepo.PERSISTENT)
	@Hide(ruleConditions = {@RuleCondition(rules = {RuleEnum.SHOW_IN_EXPERT_MODE})})
	@Property("Persistent")
	private boolean persistent = true;
	/**
	 * An Integer rather than an int, so it can hold null, which is its starting value.
	 */
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.COLOR_EDITOR_SINGLE)
	@Label(LabelsRepo.BACKGROUND_COLOR)
	@Property("Fill Color")
	private Integer fillColor = null;
	/**
	 * The default of 100 is replaced by the sizes that subclasses set in their constructors.
	 * Window3D gets a single half-width text editor instead of the dual value and code widget.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_HALF, dualWith = "Width Code", customWidget = @CustomWidget(value = WidgetType.TEXT_EDITOR_HALF, classes = Window3D.class))
	@LeftAdjacement("x")
	@Label(LabelsRepo.WIDTH)
	@Property("Width")
	private double width = 100;
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_HALF, dualWith = "Height Code", customWidget = @CustomWidget(value = WidgetType.TEXT_EDITOR_HALF, classes = Window3D.class))
	@LeftAdjacement("y")
	@Label(LabelsRepo.HEIGHT)
	@Property("Height")
	private double height = 100;
	/**
	 * Hidden when the parent is an experiment, and enabled according to the EMBEDDED_ICON_ENABLED
	 * rule applied to the PublicElement property, on which it declares a dependency.
	 */
	@Clone
	@Section(value = SectionName.ADVANCED_SECTION, hideFor = Window3D.class)
	@Widget(WidgetType.CHECKBOX_ICON)
	@TopAdjacement("Show label")
	@Label(LabelsRepo.ICON)
	@Hide(names = "Embedded Icon", values = HideDisableValue.PARENT_IS_EXPERIMENT)
	@Disable(ruleConditions = {@RuleCondition(propertyNames = "PublicElement", rules = {RuleEnum.EMBEDDED_ICON_ENABLED})})
	@Dependency("PublicElement")
	@Property("Embedded Icon")
	private boolean embeddedIcon = false;

	public Control() {
		this("");
	}

	/**
	 * showLabel is an inherited field. It is assigned after the superclass constructor returns, so
	 * false overrides any value assigned during construction.
	 */
	public Control(String name) {
		super(name);
		showLabel = false;
	}

	/**
	 * Sets the width and then the height through their own setters, so two separate change events
	 * fire, and a null dimension throws NullPointerException. For example, Dimension(100, 20)
	 * leaves the width at 100 and moves the height from 100 to 20.
	 */
	public void setSize(Dimension dimension) {
		setWidth(dimension.width);
		setHeight(dimension.height);
	}


	/**
	 * The local variable shadows the field to keep the old value; the event carries the formatted
	 * value that was stored, not the raw argument.
	 */
	public void setActionCode(String code) {
		String actionCode = this.actionCode;
		this.actionCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Control Action Code", actionCode, this.actionCode);
	}

	public String getEnableExpression() {
		return formatOutputValue(enableExpression);
	}

	public void setEnableExpression(String code) {
		String enableExpression = this.enableExpression;
		this.enableExpression = formatCodeValue(code);
		firePropertyChangeWithCheck("Enable Expression", enableExpression, this.enableExpression);
	}

	public String getActionCode() {
		return formatOutputValue(actionCode);
	}

	@Override
	public String getHeightCode() {
		return formatOutputValue(heightCode);
	}

	@Override
	public void setHeightCode(String code) {
		String heightCode = this.heightCode;
		this.heightCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Height Code", heightCode, this.heightCode);
	}

	@Override
	public String getWidthCode() {
		return formatOutputValue(widthCode);
	}

	@Override
	public void setWidthCode(String code) {
		String widthCode = this.widthCode;
		this.widthCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Width Code", widthCode, this.widthCode);
	}

	/**
	 * Each concrete control returns a fixed name, such as ShapeButton, ShapeCheckBox or
	 * ShapeComboBox.
	 */
	@Override
	@CodeGenMethod
	public abstract String getEngineShapeClassName();

	@Override
	public String getReplicationCode() {
		return formatOutputValue(replicationCode);
	}

	@Override
	public String getVisibleCode() {
		return formatOutputValue(visibleCode);
	}

	@Override
	public String getXCode() {
		return formatOutputValue(xCode);
	}

	@Override
	public String getYCode() {
		return formatOutputValue(yCode);
	}

	@Override
	public void setReplicationCode(String code) {
		String replicationCode = this.replicationCode;
		this.replicationCode = formatCodeValue(code);
		firePropertyChangeWithCheck("ReplicationCode", replicationCode, this.replicationCode);
	}

	@Override
	public void setVisibleCode(String code) {
		String visibleCode = this.visibleCode;
		this.visibleCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Visible Code", visibleCode, this.visibleCode);
	}

	@Override
	public void setXCode(String code) {
		String xCode = this.xCode;
		this.xCode = formatCodeValue(code);
		firePropertyChangeWithCheck("x Code", xCode, this.xCode);
	}

	@Override
	public void setYCode(String code) {
		String yCode = this.yCode;
		this.yCode = formatCodeValue(code);
		firePropertyChangeWithCheck("y Code", yCode, this.yCode);
	}

	@Override
	public String getFillColorCode() {
		return formatOutputValue(fillColorCode);
	}

	@Override
	public void setFillColorCode(String fillColor) {
		String fillColorCode = this.fillColorCode;
		this.fillColorCode = formatCodeValue(fillColor);
		firePropertyChangeWithCheck("Fill Color Code", fillColorCode, this.fillColorCode);
	}

	/**
	 * Returns null rather than an empty array, so callers walking the tree must check for null.
	 */
	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	/**
	 * When the parent is not a Group, it is cast to AbstractContainerElement and its presentation
	 * group is returned. The parent must therefore be such a container, and a null parent ends in
	 * NullPointerException.
	 */
	@Override
	public ITreeNode getTreeParent() {
		return (getParent() instanceof Group) ? (Group) getParent() : (((AbstractContainerElement) getParent()).getPresentationGroup());
	}

	@Override
	public boolean isPersistent() {
		return persistent;
	}

	@Override
	public void setPersistent(boolean persistent) {
		Boolean oldValue = this.persistent;
		this.persistent = persistent;
		firePropertyChangeWithCheck("Persistent", oldValue, persistent);
	}

	@Override
	public Integer getFillColor() {
		return fillColor;
	}

	@Override
	public void setFillColor(Integer fillColor) {
		Integer oldFillColor = this.fillColor;
		this.fillColor = fillColor;
		firePropertyChangeWithCheck("Fill Color", oldFillColor, fillColor);
	}

	@Override
	public double getHeight() {
		return height;
	}

	@Override
	public double getWidth() {
		return width;
	}

	/**
	 * No range check is made, so zero or negative heights are stored as given; setWidth behaves
	 * the same way.
	 */
	@Override
	public void setHeight(double height) {
		double oldHeight = this.height;
		this.height = height;
		firePropertyChangeWithCheck("Height", oldHeight, height);
	}

	@Override
	public void setWidth(double width) {
		double oldWidth = this.width;
		this.width = width;
		firePropertyChangeWithCheck("Width", oldWidth, width);
	}

	@Override
	public boolean isEmbeddedIcon() {
		return embeddedIcon;
	}

	@Override
	public void setEmbeddedIcon(boolean embeddedIcon) {
		Boolean oldValue = this.embeddedIcon;
		this.embeddedIcon = embeddedIcon;
		firePropertyChangeWithCheck("Embedded Icon", oldValue, this.embeddedIcon);
	}
}
