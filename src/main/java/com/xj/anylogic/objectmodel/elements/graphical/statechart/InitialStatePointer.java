/*
 * A statechart pointer drawn as a polyline that has a target state but never a source, and that
 * stores action code, its target and a point list. The points are offsets from the element's own x
 * and y, which getStartPoint and getEndPoint add to give diagram positions. Each setter keeps the
 * old value and fires a property change named as in the field's @Property annotation, so listeners
 * must match those strings.
 */
package com.xj.anylogic.objectmodel.elements.graphical.statechart;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.IPolylineModel;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.statecharts.InitialStatePointerPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.ui.views.properties.IPropertySource;



public class InitialStatePointer extends AbstractStateChartElement implements IPolylineModel, IConnection {
	
	@CodeField
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.ACTION)
	@Property(value = "Action Code")
	protected String action = "";
	
	@Property(value = "Connection Target")
	private IConnectable target;
	
	@Clone
	@Property(value = "pointlist changed")
	private PointList pointList = new PointList(new int[] { 0, 0, 0, 40 });
	
	public InitialStatePointer() {
		setShowLabel(false);
	}
	
	public InitialStatePointer(String name) {
		this();
		setName(name);
	}

	
	@Override
	public String getObjectTypeName() {
		return UiStrings.INITIAL_STATE_POINTER;
	}

	public String getAction() {
		return formatOutputValue(action);
	}

	public void setAction(String code) {
		String old = this.action;
		this.action = formatCodeValue(code);
		firePropertyChangeWithCheck("Action Code", old, this.action);
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter) {
		if(adapter == IPropertySource.class) {
			// The property source is built on the first request and reused afterwards through the
			// inherited field.
			if(propertySource == null) {
				propertySource = new InitialStatePointerPropertySource<>(this);
			}
			return propertySource;
		}
		
		return super.getAdapter(adapter);
	}
	
	
	@Override
	public boolean isShowAtRuntime() {
		// IS pointer shows at runtime if entry point is shown at runtime
		// unless this IS is the entry point itself
		Statechart statechart = getStatechart();
		if(statechart != null) {
			EntryPoint ep = statechart.getEntryPoint();
			if(ep != null && ep != this) {
				return ep.isShowAtRuntime();
			} 
		} 
		return super.isShowAtRuntime();
	}
	
	@Override
	public IConnectable getSource() {
		return null;
	}

	@Override
	public IConnectable getTarget() {
		return target;
	}
	
	@Override
	public void setSource(IConnectable value) {
		// No source is ever stored: this only prints to standard error, and getSource keeps
		// returning null.
		System.err.println("ISP.setSource() - Unsupported");
	}

	@Override
	public void setTarget(IConnectable target) {
		// Null clears the target; any non-BaseState throws before the field changes, so no event
		// fires on rejection.
		if(target != null && !(target instanceof BaseState)) {
			throw new IllegalArgumentException("Wrong target type.");
		}
		IConnectable oldTarget = this.target;
		this.target = (BaseState)target;
		this.firePropertyChange("Connection Target", oldTarget, this.target);
	}

	@Override
	public PointList getPointList() {
		return pointList;
	}

	@Override
	public void setPointList(PointList pointList) {
		// Null is rejected because getStartPoint and getEndPoint read the first and last points
		// without a check.
		if(pointList == null) {
			throw new NullPointerException();
		}
		PointList oldPointList = this.pointList;
		this.pointList = pointList;
		this.firePropertyChangeWithCheck("pointlist changed", oldPointList, pointList);
	}
	
	public Point getStartPoint() {
		Point p = getPointList().getFirstPoint();
		// Example: with the default list and the element at (10,20), the start is (10,20) and the
		// end is (10,60).
		p.translate(new PrecisionPoint(getX(), getY()));
		return p;
	}
	
	public Point getEndPoint() {
		Point p = getPointList().getLastPoint();
		p.translate(new PrecisionPoint(getX(), getY()));
		return p;
	}


	/**
	 * Lists the states between this pointer's parent and the target, outermost first. If the
	 * pointer is top level (parent null) and the target sits in B inside A, the loop adds B, then
	 * A, stops at null, and the reverse gives [A, B]; with the pointer's parent A, only [B] comes
	 * back. A null target or one sharing this pointer's parent gives an empty list.
	 */
	public List<State> getInboundCrossedStates() {
		List<State> crossedStates = new ArrayList<State>();
		
		if(target != null) {
			State state = ((BaseState)target).getParentState();
			while(state != null && state != getParentState()) {
				crossedStates.add(state);
				state = state.getParentState();
			}
			
			Collections.reverse(crossedStates);
		}
		return crossedStates;
	}
}
