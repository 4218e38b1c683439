/*
 * Adds two cloned, user-editable properties, a shape draw mode and a lock flag, to every graphical
 * element derived from this class. The annotations on each field tell the property sheet which
 * section, widget, label and enable rule to use. Each setter stores the new value and then fires a
 * change event keyed by the same string as the field's @Property, so those strings must stay in
 * step. The draw-mode setter uses the checked firing call, while the lock setter calls
 * firePropertyChange directly.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Attractor;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Slope;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.QueueLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServicePoint;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Camera3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Light3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
import com.xj.anylogic.objectmodel.elements.util.ModelDefaultValues;

public abstract class AbstractAnimationLayerElement extends AbstractGraphicalElement {

	/**
	 * Appears in the advanced section. Its enabled state follows the rule DRAW_MODE_ENABLED,
	 * applied to the "Embedded Icon" property that it also declares as a dependency. It starts
	 * from the model-wide default mode.
	 */
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.SHAPE_DRAW_MODE_RADIO)
	@com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.SHOW_IN)
	@Disable(ruleConditions = @RuleCondition(propertyNames = "Embedded Icon", rules = RuleEnum.DRAW_MODE_ENABLED))
	@Dependency("Embedded Icon")
	@Property("Shape Draw Mode")
	private ShapeDrawModeEnum drawMode = ModelDefaultValues.DEFAULT_SHAPE_DRAW_MODE;
	
	/**
	 * The lock checkbox appears in the name section, except for the listed classes, such as
	 * cameras, lights, slopes and pedestrian service markup, where that section is hidden. Its
	 * enabled state follows LOCK_ENABLED, and a new element starts unlocked.
	 */
	@Clone
	@Section(value = SectionName.NAME_SECTION, hideFor = { Camera3D.class, Light3D.class, Attractor.class, Slope.class,
			ServicePoint.class, ServiceLine.class, QueueLine.class, EmbeddedObjectPresentation.class })
	@Widget(WidgetType.CHECKBOX_LOCK)
	@com.xj.anylogic.objectmodel.elements.draw.annotations.Label(LabelsRepo.LOCK)
	@Disable(ruleConditions = @RuleCondition(rules = RuleEnum.LOCK_ENABLED))
	@Property("Lock Shape")
	private boolean lock = false;

	public AbstractAnimationLayerElement() {
		super();
	}

	public AbstractAnimationLayerElement(String prefix) {
		super(prefix);
	}

	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		// The old value is boxed so it can be passed as an Object to the change event together
		// with the new one.
		Boolean oldLock = this.lock;
		this.lock = lock;
		firePropertyChange("Lock Shape", oldLock, lock);
	}

	public ShapeDrawModeEnum getDrawMode() {
		return drawMode;
	}

	public void setDrawMode(ShapeDrawModeEnum drawMode) {
		ShapeDrawModeEnum oldDrawMode = this.drawMode;
		// Assigning before firing means listeners that call getDrawMode during the event already
		// see the new mode.
		this.drawMode = drawMode;
		firePropertyChangeWithCheck("Shape Draw Mode", oldDrawMode, this.drawMode);
	}
}
