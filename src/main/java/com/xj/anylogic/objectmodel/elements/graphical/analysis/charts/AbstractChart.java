/*
 * Holds the editable state shared by all chart elements: size, position, visibility and event code
 * strings, colors, legend and persistence flags, time window settings, and the chart area, legend
 * and labels parts. Each setter keeps the old value, stores the new one, and fires a change event
 * under the same name its field's @Property annotation uses. Code strings pass through
 * formatCodeValue when set and formatOutputValue when read. Cloning copies the three parts field
 * by field and points the clone's children at the clone. Subclasses supply the engine shape class
 * name, and free element names are not supported for charts.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.ComplexProperty;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomSection;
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
import com.xj.anylogic.objectmodel.elements.graphical.IGroupable;
import com.xj.anylogic.objectmodel.elements.graphical.IPersistent;
import com.xj.anylogic.objectmodel.elements.graphical.IResizable;
import com.xj.anylogic.objectmodel.elements.graphical.ISizeCode;
import com.xj.anylogic.objectmodel.elements.graphical.IVisibleCode;
import com.xj.anylogic.objectmodel.elements.graphical.IXYCode;
import com.xj.anylogic.objectmodel.elements.graphical.TimeoutUnitEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.AbstractAnalysisElement;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts.ChartArea;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts.Labels;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts.Legend;
import com.xj.anylogic.objectmodel.elements.graphical.controls.IReplicatable;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.util.CloneSupport;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.CodeGenMethod;
import com.xj.anylogic.util.ErrorHandlingUtils;

import java.util.List;

/**
 * Abstract chart is base class for any chart
 *
 */
public abstract class AbstractChart extends AbstractAnalysisElement implements IContainer, IGroupable, IPersistent,
	IResizable, ISizeCode, IVisibleCode, IXYCode, IEngineClassPresenter, IReplicatable
{

	// ---------------- properties
	@Clone
	@Deprecated
	@Property(value = "Embedded Icon", custom = true)
	private boolean embeddedIcon = false;

	/**
	 * Shown in the advanced section only under the expert-mode rule, and laid out against "Time
	 * Windows Movement Type"; it defaults to true.
	 */
	@Clone
	@Property("Persistent")
	@Widget(WidgetType.CHECKBOX)
	@Section(SectionName.ADVANCED_SECTION)
	@Label(LabelsRepo.PERSISTENT)
	@TopAdjacement("Time Windows Movement Type")
	@Hide(ruleConditions = {@RuleCondition(rules = {RuleEnum.SHOW_IN_EXPERT_MODE})})
	private boolean persistent = true;

	// ------------ position and size section ------------

	@Clone
	@Property("Width")
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_HALF, dualWith = "Width Code")
	@Label(LabelsRepo.WIDTH)
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@LeftAdjacement("x")
	private double width = 260;

	/**
	 * Paired with width through the width widget's dualWith name, so both edit in one control.
	 * Stored in formatCodeValue form and read back through formatOutputValue.
	 */
	@CodeField
	@Clone
	@Property("Width Code")
	private String widthCode = "";

	@Clone
	@Property("Height")
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_HALF, dualWith = "Height Code")
	@Label(LabelsRepo.HEIGHT)
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@LeftAdjacement("y")
	private double height = 210;

	/**
	 * Paired with height in the same way as widthCode is paired with width.
	 */
	@CodeField
	@Clone
	@Property("Height Code")
	private String heightCode = "";

	// ------------ appearance section ------------

	@Clone
	@Property("Abstract Chart Background Color")
	@Section(SectionName.APPEARANCE_SECTION)
	@Widget(WidgetType.NO_FILL_COLOR_EDITOR)
	@Label(LabelsRepo.BACKGROUND_COLOR)
	@TopAdjacement(value = "Labels Vertical Position", ignore = PieChart.class, customAdjacement = {
		@CustomAdjacement(value = "Custom Label Format", classes = TimePlot.class),
		@CustomAdjacement(value = "Labels Text Color", classes = {TimeStackChart.class, TimeColorChart.class})})
	private Integer backgroundColor = null;

	/**
	 * Boxed Integer so that null, the default, can be held alongside color values; it is laid out
	 * against the background color property.
	 */
	@Clone
	@Property("Abstract Chart Border Color")
	@Section(SectionName.APPEARANCE_SECTION)
	@Widget(WidgetType.NO_LINE_COLOR_EDITOR)
	@Label(LabelsRepo.BORDER_COLOR)
	@TopAdjacement("Abstract Chart Background Color")
	private Integer borderColor = null;

	// ------------ none section ----------------------
	@CodeField
	@Clone
	@Property("x Code")
	private String xCode = "";

	@CodeField
	@Clone
	@Property("y Code")
	private String yCode = "";

	/**
	 * Final and built with this chart as its owner, like legend and labels; clone() hands it to
	 * CloneSupport.cloneFields rather than assigning a new part.
	 */
	@ComplexProperty
	private final ChartArea chartArea = new ChartArea(this);

	@ComplexProperty
	private final Legend legend = new Legend(this);

	@ComplexProperty
	private final Labels labels = new Labels(this);

	/**
	 * Shown in the code editor of the advanced section; it is the anchor that ReplicationCode is
	 * laid out against.
	 */
	@CodeField
	@Clone
	@Property("Visible Code")
	@Widget(WidgetType.CODE_EDITOR)
	@Section(SectionName.ADVANCED_SECTION)
	@Label(LabelsRepo.VISIBLE)
	private String visibleCode = "";

	@CodeField
	@Clone
	@Property("On Selection Change Code")
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.ON_SELECTION_CHANGE)
	@TopAdjacement("On Item Remove Code")
	private String onSelectionChangeCode = "";

	@CodeField
	@Clone
	@Property("On Item Remove Code")
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.ON_ITEM_REMOVAL)
	@TopAdjacement("ReplicationCode")
	private String onItemRemoveCode = "";

	/**
	 * The TopAdjacement names form one chain in the advanced section: Persistent against Time
	 * Windows Movement Type, then On Selection Change Code, On Item Remove Code, ReplicationCode
	 * and finally Visible Code.
	 */
	@CodeField
	@Clone
	@Property("ReplicationCode")
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.REPLICATION)
	@TopAdjacement("Visible Code")
	private String replicationCode = "";

	@Clone
	@Property("Show Legend")
	@Section(SectionName.LEGEND_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.SHOW_LEGEND)
	private boolean showLegend = true;

	/**
	 * Hidden according to its own value under HideDisableValue.TIME_WINDOW_MOVES_SHOW_CONDITION;
	 * it defaults to moving with time.
	 */
	@Clone
	@Property("Time Windows Movement Type")
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.TIME_WINDOWS_MOVEMENT_TYPE_RADIO)
	@Label(LabelsRepo.TIME_WONDOW_MOVES)
	@TopAdjacement("On Selection Change Code")
	@Hide(names = "Time Windows Movement Type", values = HideDisableValue.TIME_WINDOW_MOVES_SHOW_CONDITION)
	private TimeWindowsMovementTypeEnum timeWindowsMovementType = TimeWindowsMovementTypeEnum.MOVEMENT_WITH_TIME;

	/**
	 * The section depends on the subclass: the scale section for TimeStackChart and TimePlot, and
	 * the general section for TimeColorChart. It defaults to the model time unit.
	 */
	@Clone
	@Property("Time Window Units")
	@Section(customSection = {
		@CustomSection(value = SectionName.SCALE_SECTION, classes = {TimeStackChart.class, TimePlot.class}),
		@CustomSection(value = SectionName.GENERAL_SECTION, classes = TimeColorChart.class)})
	@Widget(WidgetType.TIME_UNIT_COMBO)
	@LeftAdjacement("Time Window Expression Code")
	private TimeoutUnitEnum timeWindowUnits = TimeoutUnitEnum.MODEL_TIME_UNIT;

	// =================== constructors ============

	public AbstractChart() {
		// Charts start with their label hidden; both constructors do this, and this one skips
		// super(name).
		setShowLabel(false);
	}

	/**
	 * Creates new element
	 */
	public AbstractChart(String name) {
		super(name);
		setShowLabel(false);
	}

	// ==================== interface implementation =========

	@Override
	public Group getGroup() {
		// Yields the parent only when it is a Group; any other parent, or none, gives null because
		// instanceof is false for null.
		return getParent() instanceof Group ? ((Group) getParent()) : null;
	}

	@Override
	public double getHeight() {
		return height;
	}

	@Override
	public String getHeightCode() {
		// The stored form comes from formatCodeValue in setHeightCode, and this converts it back
		// for display or generation.
		return formatOutputValue(heightCode);
	}

	@Override
	@CodeGenMethod
	public abstract String getEngineShapeClassName();

	@Override
	public String getObjectTypeName() {
		// Charts report no object type name at this level.
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		// A Group parent is its own tree parent; otherwise the parent must be an
		// AbstractContainerElement, whose presentation group is used. Any other parent type fails
		// the cast, and a null parent fails on the method call.
		return getParent() instanceof Group ? ((Group) getParent())
										    : ((AbstractContainerElement) getParent()).getPresentationGroup();
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public String getWidthCode() {
		return formatOutputValue(widthCode);
	}

	@Override
	public boolean isEmbeddedIcon() {
		return embeddedIcon;
	}

	@Override
	public void setEmbeddedIcon(boolean embeddedIcon) {
		Boolean oldValue = this.embeddedIcon;
		this.embeddedIcon = embeddedIcon;
		// Boxing the old value lets it travel as an Object in the event, the pattern every
		// primitive setter here follows.
		firePropertyChangeWithCheck("Embedded Icon", oldValue, this.embeddedIcon);
	}

	@Override
	public void setHeight(double height) {
		Double oldHeight = this.height;
		this.height = height;
		firePropertyChangeWithCheck("Height", oldHeight, height);
	}

	@Override
	public void setHeightCode(String code) {
		// The local copy shadows the field so the pre-change value survives the assignment. The
		// event then compares it with the formatted new value, not the raw argument.
		String heightCode = this.heightCode;
		this.heightCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Height Code", heightCode, this.heightCode);
	}

	@Override
	public void setWidth(double width) {
		Double oldWidth = this.width;
		this.width = width;
		firePropertyChangeWithCheck("Width", oldWidth, width);
	}

	@Override
	public void setWidthCode(String code) {
		String widthCode = this.widthCode;
		// Same old-value capture as setHeightCode; dropping the local copy would send the new
		// value as both old and new.
		this.widthCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Width Code", widthCode, this.widthCode);
	}

	// ================= getters and setters ================

	public ChartArea getChartArea() {
		return chartArea;
	}

	public Legend getLegend() {
		return legend;
	}

	public Integer getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Integer backgroundColor) {
		Integer oldBackgroundColor = this.backgroundColor;
		this.backgroundColor = backgroundColor;
		// The event name must match the field's @Property name, "Abstract Chart Background Color",
		// not a shorter label.
		firePropertyChangeWithCheck("Abstract Chart Background Color", oldBackgroundColor, this.backgroundColor);
	}

	public Integer getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(Integer borderColor) {
		Integer oldBorderColor = this.borderColor;
		this.borderColor = borderColor;
		firePropertyChangeWithCheck("Abstract Chart Border Color", oldBorderColor, borderColor);
	}

	@Override
	public String getXCode() {
		return formatOutputValue(xCode);
	}

	@Override
	public void setXCode(String code) {
		String xCode = this.xCode;
		this.xCode = formatCodeValue(code);
		firePropertyChangeWithCheck("x Code", xCode, this.xCode);
	}

	@Override
	public String getYCode() {
		return formatOutputValue(yCode);
	}

	@Override
	public void setYCode(String code) {
		String yCode = this.yCode;
		this.yCode = formatCodeValue(code);
		firePropertyChangeWithCheck("y Code", yCode, this.yCode);
	}

	public Labels getLabels() {
		return this.labels;
	}

	@Override
	public String getReplicationCode() {
		return formatOutputValue(replicationCode);
	}

	@Override
	public void setReplicationCode(String code) {
		String replicationCode = this.replicationCode;
		this.replicationCode = formatCodeValue(code);
		firePropertyChangeWithCheck("ReplicationCode", replicationCode, this.replicationCode);
	}

	@Override
	public String getVisibleCode() {
		return formatOutputValue(visibleCode);
	}

	@Override
	public void setVisibleCode(String code) {
		String visibleCode = this.visibleCode;
		this.visibleCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Visible Code", visibleCode, this.visibleCode);
	}

	public String getOnSelectionChangeCode() {
		return formatOutputValue(onSelectionChangeCode);
	}

	public void setOnSelectionChangeCode(String code) {
		String onSelectionChangeCode = this.onSelectionChangeCode;
		this.onSelectionChangeCode = formatCodeValue(code);
		firePropertyChangeWithCheck("On Selection Change Code", onSelectionChangeCode, this.onSelectionChangeCode);
	}

	public String getOnItemRemoveCode() {
		return formatOutputValue(onItemRemoveCode);
	}

	public void setOnItemRemoveCode(String code) {
		String onItemRemoveCode = this.onItemRemoveCode;
		this.onItemRemoveCode = formatCodeValue(code);
		firePropertyChangeWithCheck("On Item Remove Code", onItemRemoveCode, this.onItemRemoveCode);
	}

	@Override
	public boolean isPersistent() {
		return this.persistent;
	}

	@Override
	public void setPersistent(boolean persistent) {
		Boolean oldValue = this.persistent;
		this.persistent = persistent;
		firePropertyChangeWithCheck("Persistent", oldValue, persistent);
	}

	@Override
	public Object clone() {
		try {
			// super.clone() gives the copy. The part contents and the children's parent links are
			// then fixed up on the copy.
			AbstractChart clone = (AbstractChart) super.clone();
			// Copies the chart area, legend and labels fields from this chart's parts into the
			// parts reached through the clone.
			CloneSupport.cloneFields(getChartArea(), clone.getChartArea());
			CloneSupport.cloneFields(getLegend(), clone.getLegend());
			CloneSupport.cloneFields(getLabels(), clone.getLabels());
			// Without this loop, children reached through the clone would still name the original
			// chart as their parent.
			for (AbstractModelElement child : clone.getChildren()) {
				child.setParent(clone);
			}
			return clone;
		} catch (IllegalAccessException e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
		return null;
	}

	public boolean isShowLegend() {
		return showLegend;
	}

	public void setShowLegend(boolean showLegend) {
		Boolean oldValue = this.showLegend;
		this.showLegend = showLegend;
		firePropertyChangeWithCheck("Show Legend", oldValue, this.showLegend);
	}

	@Override
	public String getFreeElementName(String namePrefix) {
		// Asks for one name and takes the first. Because getFreeElementNames throws here, this
		// call throws too unless a subclass overrides that method.
		return getFreeElementNames(namePrefix, 1).get(0);
	}

	@Override
	public List<String> getFreeElementNames(String namePrefix, int count) {
		// Every call throws; charts do not hand out free child names through this class.
		throw new UnsupportedOperationException("getFreeElementName() method is unsupported for charts");
	}

	public TimeWindowsMovementTypeEnum getTimeWindowsMovementType() {
		return timeWindowsMovementType;
	}

	public void setTimeWindowsMovementType(TimeWindowsMovementTypeEnum timeWindowsMovementType) {
		// Null is accepted and stored; the event reports the old and new constants.
		TimeWindowsMovementTypeEnum oldMovementType = this.timeWindowsMovementType;
		this.timeWindowsMovementType = timeWindowsMovementType;
		firePropertyChangeWithCheck("Time Windows Movement Type", oldMovementType, this.timeWindowsMovementType);
	}

	public TimeoutUnitEnum getTimeWindowUnits() {
		return timeWindowUnits;
	}

	public void setTimeWindowUnits(TimeoutUnitEnum timeWindowUnits) {
		// Same pattern as the other setters: capture the old unit, store the new one, and fire
		// under "Time Window Units".
		TimeoutUnitEnum oldUnits = this.timeWindowUnits;
		this.timeWindowUnits = timeWindowUnits;
		firePropertyChangeWithCheck("Time Window Units", oldUnits, this.timeWindowUnits);
	}
}
