/*
 * Holds one GIS shape file layer of a GISMap: the shape and DBF file names, fill and line colors,
 * the index of the column used for names, and a bounds array. The editor reaches it through a
 * GisShapeFilePropertySource created on first request and cached in propertySource. In the model
 * tree it is a leaf whose parent is its model parent. Each setter except setBounds fires a change
 * event carrying the old and new values.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.GisShapeFilePropertySource;

import org.eclipse.ui.views.properties.IPropertySource;

public class GISShapeFile extends AbstractModelElement {

	/**
	 * Has no initializer, so it is null until setShapeFileName is called.
	 */
	@Clone
	private String shapeFileName;

	@Clone
	private String dbfFileName = "";

	@Clone
	@Property("Fill Color")
	private Integer fillColor = 0xFFFFFFFF;

	@Clone
	@Property("Line Color")
	private Integer lineColor = 0xFF000000;

	/**
	 * Starts at 0; setNameColumnIndex accepts any int without a range check.
	 */
	@Clone
	@Property("Name Column Index")
	private int nameColumnIndex = 0;

	/**
	 * Null until setBounds is called.
	 */
	@Clone
	private double[] bounds;

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new GisShapeFilePropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
	public String getObjectTypeName() {
		return "GIS Shape File";
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

    @Override
    public ITreeNode getTreeParent() {
        // GISMap.addModelElement sets this parent, so for a file added there the tree parent is
        // the map.
        return getParent();
    }

	public Integer getFillColor() {
		return fillColor;
	}

	public void setFillColor(Integer fillColor) {
		Integer oldValue = this.fillColor;
		this.fillColor = fillColor;
		firePropertyChangeWithCheck("Fill Color", oldValue, this.fillColor);
	}

	public Integer getLineColor() {
		return lineColor;
	}

	public void setLineColor(Integer lineColor) {
		Integer oldValue = this.lineColor;
		this.lineColor = lineColor;
		firePropertyChangeWithCheck("Line Color", oldValue, this.lineColor);
	}

	public String getShapeFileName() {
		return shapeFileName;
	}

	public void setShapeFileName(String shapeFileName) {
		String oldName = this.shapeFileName;
		this.shapeFileName = shapeFileName;
		firePropertyChangeWithCheck("Shape File Name", oldName, this.shapeFileName);
	}

	public String getDbfFileName() {
		return dbfFileName;
	}

	public void setDbfFileName(String dbfFileName) {
		String oldName = this.dbfFileName;
		this.dbfFileName = dbfFileName;
		firePropertyChangeWithCheck("DBF File Name", oldName, this.dbfFileName);
	}

	public int getNameColumnIndex() {
		return nameColumnIndex;
	}

	public void setNameColumnIndex(int nameColumnIndex) {
		Integer oldIndex = this.nameColumnIndex;
		this.nameColumnIndex = nameColumnIndex;
		firePropertyChangeWithCheck("Name Column Index", oldIndex, this.nameColumnIndex);
	}

	public void setBounds(double[] bounds) {
		// Stores the caller's array reference without copying it and fires no event; getBounds
		// returns that same array, so changes made through either side are shared.
		this.bounds = bounds;
	}

	public double[] getBounds() {
		return bounds;
	}
}
