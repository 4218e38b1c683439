/*
 * Abstract base for animation-layer shapes that hold code-string properties (x, y, visibility,
 * replication, on-click), a persistent flag and an embedded-icon flag. Each code setter stores its
 * input through formatCodeValue, and each getter returns the stored value through
 * formatOutputValue. Each setter then reports the change to firePropertyChangeWithCheck under the
 * same name as the field's @Property annotation. The field annotations tell an editor where and
 * when each property appears, through sections, widgets, labels, adjacency, hide/disable rules and
 * dependencies. Tree navigation resolves a shape's parent to a Group or to its container's
 * presentation group, and concrete subclasses supply the engine shape class name.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.xj.anylogic.objectmodel.elements.graphical.IGroupable;
import com.xj.anylogic.objectmodel.elements.graphical.IPersistent;
import com.xj.anylogic.objectmodel.elements.graphical.IVisibleCode;
import com.xj.anylogic.objectmodel.elements.graphical.IXYCode;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.IEngineClassPresenter;
import com.xj.anylogic.objectmodel.elements.graphical.controls.IReplicatable;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Curve;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Line;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Polyline;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.CodeGenMethod;

public abstract class AbstractShape extends AbstractAnimationLayerElement implements IGroupable, IPersistent,
		IVisibleCode, IXYCode, IEngineClassPresenter, IReplicatable {
	@Property("x Code")
	@Clone
	@CodeField
	private String xCode = "";
	@Property("y Code")
	@Clone
	@CodeField
	private String yCode = "";
	@Property("Visible Code")
	@Clone
	@CodeField
	private String visibleCode = "";
	@Property("ReplicationCode")
	@Label(LabelsRepo.REPLICATION)
	@TopAdjacement(
			customAdjacement = {@CustomAdjacement(value = "Image Index Code", classes = Image.class),
					@CustomAdjacement(value = "Shape Draw Mode", classes = {Object3D.class, Arc.class, Line.class, Polyline.class,
							Curve.class, Oval.class, Rectangle.class, RoundRectangle.class, Group.class, Pixel.class, Text.class})})
	@Widget(WidgetType.CODE_EDITOR)
	@Section(value = SectionName.ADVANCED_SECTION,
			hideFor = {CADDrawing.class, GISMap.class, Light3D.class, EmbeddedObjectPresentation.class, Camera3D.class})
	@CodeField
	@Clone
	private String replicationCode = "";
	/**
	 * Defaults to true. It is shown only in expert mode. It is disabled by the PERSISTENT_ENABLED
	 * rule evaluated over "Embedded Icon" and "Shape Draw Mode", which are also listed as its
	 * dependencies.
	 */
	@Property("Persistent")
	@Hide(ruleConditions = @RuleCondition(rules = RuleEnum.SHOW_IN_EXPERT_MODE))
	@Disable(ruleConditions = @RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode"}, rules = RuleEnum.PERSISTENT_ENABLED))
	@Dependency({"Embedded Icon", "Shape Draw Mode"})
	@Label(LabelsRepo.PERSISTENT)
	@Widget(WidgetType.PERSISTENT_CHECKBOX)
	@Section(value = SectionName.ADVANCED_SECTION, hideFor = {Object3D.class, GISMap.class, Light3D.class, Camera3D.class})
	@TopAdjacement(
			customAdjacement = {@CustomAdjacement(value = "On Draw Code", classes = Group.class),
					@CustomAdjacement(value = "Use Antialiasing", classes = CADDrawing.class),
					@CustomAdjacement(value = "Conrol Points", classes = Curve.class),
					@CustomAdjacement(
							value = "On Click Code",
							classes = {Line.class, Rectangle.class, Pixel.class, Polyline.class, Image.class, Oval.class, RoundRectangle.class, Arc.class, Text.class, EmbeddedObjectPresentation.class})})
	@Clone
	private boolean persistent = true;
	/**
	 * Adjacent to "ReplicationCode" by default, but to "Shape Draw Mode" for the embedded-object,
	 * CAD and GIS classes.
	 */
	@Property("On Click Code")
	@Label(LabelsRepo.ON_CLICK)
	@TopAdjacement(value = "ReplicationCode",
			customAdjacement = @CustomAdjacement(value = "Shape Draw Mode", classes = {EmbeddedObjectPresentation.class, CADDrawing.class, GISMap.class}))
	@Widget(WidgetType.CODE_EDITOR)
	@Section(value = SectionName.ADVANCED_SECTION, hideFor = {Object3D.class, Light3D.class, Camera3D.class})
	@CodeField
	@Clone
	private String onClickCode = "";
	/**
	 * Defaults to false. It is disabled by the EMBEDDED_ICON_ENABLED rule on "PublicElement" and
	 * hidden when the parent is an experiment.
	 */
	@Label(LabelsRepo.ICON)
	@Disable(ruleConditions = @RuleCondition(propertyNames = "PublicElement", rules = RuleEnum.EMBEDDED_ICON_ENABLED))
	@Hide(names = "Embedded Icon", values = HideDisableValue.PARENT_IS_EXPERIMENT)
	@Clone
	@Widget(WidgetType.CHECKBOX_ICON)
	@Section(value = SectionName.NAME_SECTION, hideFor = {CADDrawing.class, GISMap.class, Object3D.class, Camera3D.class, Light3D.class, EmbeddedObjectPresentation.class})
	@Dependency("PublicElement")
	@Property("Embedded Icon")
	private boolean embeddedIcon = false;

	/**
	 * showLabel is set after super(name), so a shape starts with the label off whatever the
	 * superclass assigned.
	 */
	public AbstractShape(String name) {
		super(name);
		this.showLabel = false;
	}

	/**
	 * The implicit super() runs first, so this assignment overrides any default the superclass set
	 * for showLabel.
	 */
	public AbstractShape() {
		this.showLabel = false;
	}

	@Override
	public String getXCode() {
		return formatOutputValue(xCode);
	}

	@Override
	public void setXCode(String newValue) {
		// The old value is captured before formatting overwrites the field, so the change event
		// carries the previous stored form, not the formatted input.
		String oldVal = this.xCode;
		this.xCode = formatCodeValue(newValue);
		this.firePropertyChangeWithCheck("x Code", oldVal, this.xCode);
	}

	@Override
	public String getYCode() {
		return formatOutputValue(yCode);
	}

	@Override
	public void setYCode(String newValue) {
		String oldVal = this.yCode;
		this.yCode = formatCodeValue(newValue);
		this.firePropertyChangeWithCheck("y Code", oldVal, this.yCode);
	}

	@Override
	public String getVisibleCode() {
		return formatOutputValue(visibleCode);
	}

	@Override
	public void setVisibleCode(String newCode) {
		String oldVal = this.visibleCode;
		this.visibleCode = formatCodeValue(newCode);
		this.firePropertyChangeWithCheck("Visible Code", oldVal, this.visibleCode);
	}

	@Override
	public String getReplicationCode() {
		return formatOutputValue(replicationCode);
	}

	@Override
	public void setReplicationCode(String newCode) {
		String oldVal = replicationCode;
		replicationCode = formatCodeValue(newCode);
		this.firePropertyChangeWithCheck("ReplicationCode", oldVal, replicationCode);
	}

	@Override
	@CodeGenMethod
	public abstract String getEngineShapeClassName();

	@Override
	public boolean isPersistent() {
		return persistent;
	}

	@Override
	public void setPersistent(boolean persistent) {
		// The prior value is read before the field is overwritten, so the event receives the value
		// before the change.
		Boolean oldPersistent = this.persistent;
		this.persistent = persistent;

		this.firePropertyChangeWithCheck("Persistent", oldPersistent, persistent);
	}

	/**
	 * Resolves the node that owns this shape in the element tree.
	 */
	@Override
	public ITreeNode getTreeParent() {
		AbstractModelElement parent = getParent();
		// A shape with no parent logs to standard error and returns null instead of throwing.
		if (parent == null) {
			System.err.println("Parent is null for " + this);
			return null;
		}
		if (parent instanceof Group) {
			return (ITreeNode) parent;
		}

		// Any parent other than a Group is cast to AbstractContainerElement, so a parent of
		// another type throws ClassCastException here.
		return ((AbstractContainerElement) parent).getPresentationGroup();
	}

	/**
	 * Unlike getTreeParent, this method does not fall back to the presentation group. For example,
	 * a shape placed directly in a container gets null here, but getTreeParent returns that
	 * container's presentation group.
	 */
	@Override
	public Group getGroup() {
		return getParent() instanceof Group ? (Group) getParent() : null;
	}

	/**
	 * Shapes are leaves in this tree, and the method returns null rather than an empty array, so
	 * callers must check for null.
	 */
	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	public String getOnClickCode() {
		return formatOutputValue(onClickCode);
	}

	public void setOnClickCode(String newCode) {
		String oldValue = this.onClickCode;
		this.onClickCode = formatCodeValue(newCode);

		this.firePropertyChangeWithCheck("On Click Code", oldValue, this.onClickCode);
	}

	@Override
	public boolean isEmbeddedIcon() {
		return embeddedIcon;
	}

	@Override
	public void setEmbeddedIcon(boolean newEmbeddedIcon) {
		Boolean oldEmbeddedIcon = this.embeddedIcon;
		this.embeddedIcon = newEmbeddedIcon;

		this.firePropertyChangeWithCheck("Embedded Icon", oldEmbeddedIcon, this.embeddedIcon);
	}
}
