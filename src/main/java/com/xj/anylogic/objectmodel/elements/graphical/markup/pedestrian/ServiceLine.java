/*
 * Models a service line, a service unit with an editable label offset and a flag that makes its
 * path bidirectional. Its tree parent is always its direct parent element, and it generates as the
 * "ServiceLine" runtime class. Each setter fires a change event named like the field's @Property
 * string, which keeps the property sheet and listeners in sync.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.IOffset;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.ServiceLinePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeGenMethod;

import org.eclipse.ui.views.properties.IPropertySource;

public class ServiceLine extends AbstractServiceUnit implements IOffset {

	/**
	 * Horizontal offset, edited beside "x"; it starts at -50.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@LeftAdjacement("x")
	@Label(LabelsRepo.DX)
	@Property("dX")
	private double dX = -50;
	/**
	 * Vertical offset, edited beside "y"; it defaults to 30.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@LeftAdjacement("y")
	@Label(LabelsRepo.DY)
	@Property("dY")
	private double dY = 30;

	/**
	 * Has no section or widget annotation, so it is changed only through setBidirectional; it
	 * starts false.
	 */
	@Clone
	@Property("Path bidirection")
	private boolean bidirectional = false;

	public ServiceLine() {
		super();
	}

	public ServiceLine(String name) {
		super(name);
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new ServiceLinePropertySource(this);
			}
			return propertySource;
		}

		return super.getAdapter(adapter);
	}

	@Override
	public ITreeNode getTreeParent() {
		return getParent();
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.SERVICE_LINE;
	}

	@Override
	@CodeGenMethod
	public String getEngineShapeClassName() {
		return "ServiceLine";
	}

	@Override
	public double getDX() {
		return dX;
	}

	@Override
	public void setDX(double dX) {
		final Double old = this.dX;
		this.dX = dX;
		firePropertyChangeWithCheck("dX", old, this.dX);
	}

	@Override
	public double getDY() {
		return dY;
	}

	@Override
	public void setDY(double dY) {
		final Double old = this.dY;
		this.dY = dY;
		firePropertyChangeWithCheck("dY", old, this.dY);
	}

	public boolean isBidirectional() {
		return bidirectional;
	}

	public void setBidirectional(boolean bidirectional) {
		// The old value is boxed so it can be sent with the new one under the "Path bidirection"
		// event name.
		final Boolean old = this.bidirectional;
		this.bidirectional = bidirectional;
		firePropertyChangeWithCheck("Path bidirection", old, this.bidirectional);
	}
}
