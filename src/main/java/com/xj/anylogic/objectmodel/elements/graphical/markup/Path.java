/*
 * Models a path drawn as a chain of curved segments over a 3D point list, which also acts as a
 * connectable node in a network. The point list is read in windows of five points that advance by
 * three, so neighbouring segments share two points. updateSegments rebuilds every segment's 2D
 * shape from scratch, while setPointList rebuilds only the segments whose points moved or are new
 * and then trims the surplus. Connections are not stored here: add and remove calls only set the
 * other side's source or target, and the incoming and outgoing lists are recomputed from the
 * parent's connectors.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.geometry3d.PointList3D;
import com.xj.anylogic.objectmodel.elements.geometry3d.Vector3D;
import com.xj.anylogic.objectmodel.elements.graphical.ILineColorable;
import com.xj.anylogic.objectmodel.elements.graphical.IPolylineModel;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.IControlPoints;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ILineMaterialEnabled;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.xj.anylogic.objectmodel.elements.util.FilteredCollection;
import com.xj.anylogic.objectmodel.elements.util.ModelDefaultValues;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.PathPropertySource;
import com.xj.anylogic.diagram.Shape;
import com.xj.anylogic.diagram.ConnectionGeometry;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.ui.views.properties.IPropertySource;

public class Path 
	extends AbstractNetworkElement 
	implements ILineColorable, IPolylineModel, IConnectable, IConnection, ISegmentModel, IControlPoints, ILineMaterialEnabled{

	@Clone
	@Property("Conrol Points")
	boolean controlPoints = false;

	/**
	 * Its editor is disabled when Path Type is road, railroad or conveyor, and it is paired with
	 * the Line Color Code field.
	 */
	@Clone
	@TopAdjacement("Path Type")
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Line Color Code")
	@Label(LabelsRepo.LINE_COLOR)
	@Disable(names = {"Path Type", "Path Type", "Path Type"},
			 values = {HideDisableValue.PATH_TYPE_ROAD, HideDisableValue.PATH_TYPE_RAILROAD, HideDisableValue.PATH_TYPE_CONVEYOR})
	@Property(value = "Line Color", custom = true)
	protected Integer lineColor = ModelDefaultValues.DEFAULT_MARKUP_COLOR;
	
	@Clone
	protected MaterialEnum lineMaterial;
		
	/**
	 * Code expression paired with Line Color; the setter stores it through formatCodeValue and the
	 * getter returns it through formatOutputValue.
	 */
	@CodeField
	@Clone
	@Property("Line Color Code")
	protected String lineColorCode = "";

	/**
	 * Hidden rather than disabled for the road, railroad and conveyor types; setLineWidth rejects
	 * negative values but accepts zero.
	 */
	@Clone
	@TopAdjacement("Line Color")
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value = WidgetType.LINE_WIDTH_EDITOR_DUAL, dualWith = "Line Width Code")
	@Label(LabelsRepo.LINE_WIDTH)
	@Hide(names = {"Path Type", "Path Type", "Path Type"},
		  values = {HideDisableValue.PATH_TYPE_ROAD, HideDisableValue.PATH_TYPE_RAILROAD, HideDisableValue.PATH_TYPE_CONVEYOR})
	@Property("Line Width")
	protected double lineWidth = 2;

    @CodeField
    @Clone
    @Property("Line Width Code")
    protected String lineWidthCode = "";

	/**
	 * Default geometry used by the constructors to build the initial segments; setPointList keeps
	 * this field a PointList3D, which getPointList3D and the segment builders cast to.
	 */
	@Clone
	protected PointList pointList = 
	new PointList3D(new double[]{0, 0, 17.8, 0, 25, 
							0, 50, 0, 25, 0, 
							73.7, 0, 30, 60, 
							6.3, 60, 55, 60, 
							80, 60, 55, 60, 
							80, 60 
	});
	
	/**
	 * Cached 2D shapes, one per segment, where index i is built from points 3i to 3i+4; null until
	 * updateSegments runs.
	 */
	@Clone
	private List<Shape> segments;
	
	@Property("Connection Source")
	private IConnectable source;

	@Property("Connection Target")
	private IConnectable target;

	/**
	 * Selects the path style and decides which of the line color, line width and width editors are
	 * disabled or hidden.
	 */
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.PATH_TYPE_COMBO)
	@Label(LabelsRepo.TYPE_WITH_COLON)
	@Property("Path Type")
	private PathTypeEnum pathType = PathTypeEnum.dashedLine;
	
	/**
	 * Hidden for the dashed line and line types, the opposite set from Line Width, so each of the
	 * five path types shows exactly one of the two width editors.
	 */
	@Clone 
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@TopAdjacement("Line Width")
	@Label(LabelsRepo.WIDTH)
	@Hide(names = { "Path Type", "Path Type" }, 
		  values = { HideDisableValue.PATH_TYPE_DASHED_LINE, HideDisableValue.PATH_TYPE_LINE})
	@Property("Width")
	private double width = 10;
    
	@CodeField
	@Clone
	@Property("Width Code")
	private String widthCode = "";
	
	@Clone        
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.BIDIRECTIONAL)
	@Property("Path bidirection")
	private boolean 	bidirectional = true; 	

	public Path() {
		super();
		// Field initialisers have already set the default point list, so segments can be built
		// here; without this call segments stays null and updateSegment does nothing.
		updateSegments();
	}

	public Path(String name) {
		super(name);
		updateSegments();
	}

	@Override
	public Object getAdapter(Class adapter) {
		if ( adapter == IPropertySource.class ) {
			if(propertySource == null)
				propertySource = new PathPropertySource(this);			
			return propertySource;
		}		
		return super.getAdapter(adapter);
	}

	@Override
	public String getEngineShapeClassName() {
		return "Path";
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.PATH;
	}
	
	
	//IConnectable Implementation--------------------------------------------------------

	@Override
	public IConnectable getSource() {
		return source;
	}

	@Override
	public IConnectable getTarget() {
		return target;
	}

	@Override
	public void setSource(IConnectable source) {
		IConnectable oldSource = this.source;
		this.source = source;
		firePropertyChange("Connection Source", oldSource, this.source);
	}

	@Override
	public void setTarget(IConnectable target) {
		IConnectable oldTarget = this.target;
		this.target = target;
		firePropertyChange("Connection Target", oldTarget, this.target);
	}

	@Override
	public void addIncomingConnection(IConnection conn) {
		if(conn == null) throw new NullPointerException();
		// The path keeps no connection list of its own; attaching means setting this path as the
		// connection's target, which getIncomingConnections then finds.
		conn.setTarget(this);
	}

	@Override
	public void addOutgoingConnection(IConnection conn) {
		if(conn == null) throw new NullPointerException();
		conn.setSource(this);
	}

	@Override
	public void removeIncomingConnection(IConnection conn) {
		if(conn == null) throw new NullPointerException();
		conn.setTarget(null);
	}

	@Override
	public void removeOutgoingConnection(IConnection conn) {
		if(conn == null) throw new NullPointerException();
		conn.setSource(null);
	}

	@Override
	public Collection<IConnection> getIncomingConnections() {
		// Only an ActiveObjectClass parent supplies connectors; any other parent, or none, yields
		// an immutable empty list. Matching uses identity, so a connection counts only when its
		// target is this very object.
		if(getParent() != null && getParent() instanceof ActiveObjectClass) {
			ActiveObjectClass parent = (ActiveObjectClass) getParent();
			return new FilteredCollection<IConnection>(parent.getConnectors()) {
				@Override
				protected boolean filter(IConnection element) {
					if(element.getTarget() == Path.this) return true;
					return false;
				}	
			};
		}
		return Collections.emptyList(); 
	}

	@Override
	public Collection<IConnection> getOutgoingConnections() {
		if(getParent() != null && getParent() instanceof ActiveObjectClass) {
			ActiveObjectClass parent = (ActiveObjectClass) getParent();
			return new FilteredCollection<IConnection>(parent.getConnectors()){
				@Override
				protected boolean filter(IConnection element) {
					if(element.getSource() == Path.this) return true;
					return false;
				}	
			};
		}
		return Collections.emptyList(); 
	}

	@Override
	public Integer getLineColor() {
		return lineColor;
	}

	@Override
	public void setLineColor(Integer lineColor) {
		Integer oldValue = this.lineColor;
		this.lineColor = lineColor;
		firePropertyChangeWithCheck("Line Color", oldValue, this.lineColor);		
	}

    @Override
    public MaterialEnum getLineMaterial() {
        return lineMaterial;
    }

    @Override
    public void setLineMaterial(MaterialEnum lineMaterial) {
        MaterialEnum oldValue = this.lineMaterial;
        this.lineMaterial = lineMaterial;
        firePropertyChangeWithCheck("Line Color", oldValue, this.lineMaterial);
    }
    
	@Override
	public String getLineColorCode() {
		return formatOutputValue(lineColorCode);
	}

	@Override
	public void setLineColorCode(String lineColorCode) {
		String oldValue = this.lineColorCode;
		this.lineColorCode = formatCodeValue(lineColorCode);
		firePropertyChangeWithCheck("Line Color Code", oldValue ,this.lineColorCode);
	}

	public double getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(double lineWidth) {
		// Only negative widths throw, and they throw before any state changes, so a rejected call
		// keeps the old width and fires no event.
		if(lineWidth < 0)
			throw new IllegalArgumentException("Incorrect line width: "+lineWidth);
		double oldWidth = this.lineWidth;
		this.lineWidth = lineWidth;
		firePropertyChangeWithCheck("Line Width", oldWidth, lineWidth);
	}

    public String getLineWidthCode() {
        return formatOutputValue(lineWidthCode);
    }

    public void setLineWidthCode(String lineWidthCode) {
        String oldValue = this.lineWidthCode;
        this.lineWidthCode = formatCodeValue(lineWidthCode);
        firePropertyChangeWithCheck("Line Width Code", oldValue ,this.lineWidthCode);
    }
     
    @Override
	public PointList getPointList() {
		return pointList;
	}
    
    public PointList3D getPointList3D() {
		// The cast relies on the field holding a PointList3D, which the initializer and
		// setPointList both ensure.
		return (PointList3D)pointList;
	}
    
    public int getPointsCount(){
    	return pointList.size();
    }
    
    @Override
	public List<Shape> getSegments() {
		return segments;
	}

    @Override
    public boolean isControlPoints() {
    	return controlPoints;    	
    }

	protected void updateSegment(int segmentIndex){
		// Without a segment list there is nothing to update, so the call returns without effect.
		if(segments != null){
			PrecisionPoint [] pp = new PrecisionPoint[5];
			for(int j=0; j<5; ++j){
				// Reads the five-point window starting at 3*segmentIndex from the current field,
				// using only x and y, so the caller must assign the new point list before calling.
				Vector3D v = ((PointList3D)pointList).get(3*segmentIndex + j);
				pp[j] = new PrecisionPoint(v.getX(), v.getY());
			}		
            
            // The shape is built from window points 0, 2, 3 and 4.
            Shape shape = ConnectionGeometry.createConnection(pp[0], pp[2], pp[3], pp[4]);
		    
			// An index past the end appends, which lands at segmentIndex only when it equals the
			// current size; setPointList calls this in ascending order, so new segments arrive in
			// sequence.
			if(segmentIndex < segments.size()){
				segments.set(segmentIndex, shape);
			} else {
				segments.add(shape);				
			}
		}		
	}
    
	protected void updateSegments(){
		// Replaces the list outright rather than clearing it, discarding every previously built
		// shape.
		segments = new ArrayList<Shape>();
		PrecisionPoint [] pp = new PrecisionPoint[5];
		// The segment count is size/3 - 1 with integer division: 6 points give 1 segment over
		// points 0 to 4, and 11 points give 2, the second over points 3 to 7. Fewer than 6 points
		// give none.
		for(int i=0; i<pointList.size()/3-1; ++i){
			for(int j=0; j<5; ++j){
				Vector3D v = ((PointList3D)pointList).get(3*i + j);
				pp[j] = new PrecisionPoint(v.getX(), v.getY());
			}
            
            Shape shape = ConnectionGeometry.createConnection(pp[0], pp[2], pp[3], pp[4]);
            
			segments.add(shape);
		}
		
	}
	
	@Override
	public void setControlPoints(boolean controlPoints) {
		Boolean oldValue = this.controlPoints;
		this.controlPoints = controlPoints;
		firePropertyChangeWithCheck("Conrol Points", oldValue, this.controlPoints);		
	}
	
	@Override
	public void setPointList(PointList pointList){
		if (pointList == null)
			throw new IllegalArgumentException("Points must not be null!");	

		PointList oldPointList = this.pointList;
		
		// Input that is not 3D is copied into a fresh PointList3D, so the field always supports
		// the 3D casts used elsewhere.
		if(pointList instanceof PointList3D)
			this.pointList = (PointList3D)pointList;
		else {
			this.pointList = new PointList3D();
			this.pointList.addAll(pointList);
		}
		
		PrecisionPoint pp1 = new PrecisionPoint();
		PrecisionPoint pp2 = new PrecisionPoint();
		
		//update segments if needed
		for(int i=0; i<pointList.size()/3-1; ++i){
			boolean needNewSegment = false;
			for(int j=0; j<5; ++j){				
				if(3*i + j >= oldPointList.size()){
					needNewSegment = true;
					break;
				}
					
				pointList.getPoint(pp1, 3*i + j);				
				oldPointList.getPoint(pp2, 3*i + j);
				
				if(pp1.getDistance(pp2) > 0.1){
					needNewSegment = true;
					break;
				}					
			}		
			
			if(needNewSegment){
				updateSegment(i);
			}
		}	
		
		//remove segments that are no longer needed
		for(int i=oldPointList.size()/3-1, j = Math.max(pointList.size()/3-1, 0); j<i; ++j){
			segments.remove(segments.size()-1);
		}
		
		// This event name matches no @Property name, so listeners must watch "pointlist changed"
		// for geometry edits.
		firePropertyChangeWithCheck("pointlist changed", oldPointList, this.pointList);		
	}
	
	public void setPointList3D(PointList3D pointList3D){
		setPointList(pointList3D);
	}
	
	public PathTypeEnum getPathType() {
		return pathType;
	}

	public void setPathType(PathTypeEnum pathType) {
		PathTypeEnum oldValue = this.pathType;
		this.pathType = pathType;
		firePropertyChangeWithCheck("Path Type", oldValue, this.pathType);		
	}

	
	public double getWidth() {
		return width;
	}


	public void setWidth(double width) {
		double oldValue = this.width;
		this.width = width;
		firePropertyChangeWithCheck("Width", oldValue, width);
	}


	public String getWidthCode() {
		return formatOutputValue(widthCode);
	}


	public void setWidthCode(String widthCode) {
		String oldValue = this.widthCode;
		this.widthCode = formatCodeValue(widthCode);
		firePropertyChangeWithCheck("Width Code", oldValue, this.widthCode);
	}


	public boolean isBidirectional() {
		return bidirectional;
	}


	public void setBidirectional(boolean bidirectional) {
		Boolean oldBidirection = this.bidirectional;
		this.bidirectional = bidirectional;
		firePropertyChangeWithCheck("Path bidirection", oldBidirection, this.bidirectional);
	}
}
