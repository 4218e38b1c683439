/*
 * Model of a file-chooser control: a text control with a window title, an open or save mode and a
 * list of filters, each held as a Pair of two strings. Setters swap in the new value and report it
 * through firePropertyChangeWithCheck. getAdapter lazily builds and caches a
 * FileChooserPropertySource, and the runtime shape class is ShapeFileChooser.
 */
package com.xj.anylogic.objectmodel.elements.graphical.controls;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.controls.FileChooserPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.ui.views.properties.IPropertySource;

public class FileChooser extends ControlWithText {
	/**
	 * Starting size of 120 by 20, applied by both constructors after the superclass constructor
	 * runs.
	 */
	public static final Dimension DEFAULT_FILECHOOSER_SIZE = new Dimension(120, 20);

	@Clone
	@Property("Title")
	private String title = "";

	@Clone
	@Property("File Choose Type")
	private FileChooserTypeEnum type = FileChooserTypeEnum.OPEN;

	@Clone
	@Property("Filters")
	private List<Pair<String, String>> filters = new ArrayList<Pair<String, String>>();

	public FileChooser() {
		super();
		setSize(DEFAULT_FILECHOOSER_SIZE);
	}

	public FileChooser(String name) {
		super(name);
		setSize(DEFAULT_FILECHOOSER_SIZE);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new FileChooserPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		String oldTitle = this.title;
		this.title = title;
		firePropertyChangeWithCheck("Title", oldTitle, this.title);
	}

	public FileChooserTypeEnum getType() {
		return type;
	}

	public void setType(FileChooserTypeEnum type) {
		FileChooserTypeEnum oldType = this.type;
		this.type = type;
		firePropertyChangeWithCheck("File Choose Type", oldType, this.type);
	}

	/**
	 * Returns the live list, so changes made to it in place reach the control without any property
	 * change event.
	 */
	public List<Pair<String, String>> getFilters() {
		return filters;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later edits to that list show up here
	 * too.
	 */
	public void setFilters(List<Pair<String, String>> filters) {
		List<Pair<String, String>> oldFilters = this.filters;
		this.filters = filters;
		firePropertyChangeWithCheck("Filters", oldFilters, filters);
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.FILE_CHOOSER;
	}

	/**
	 * Returns null rather than an empty array, so code walking the tree must check for null.
	 */
	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	@Override
	public String getEngineShapeClassName() {
		return "ShapeFileChooser";
	}
}
