/*
 * Holds the settings of one Excel file link in the model: a file path plus three flags for saving
 * in a snapshot, loading at model startup and saving on dispose. Each setter saves the old value,
 * assigns the new one and reports the change under the string in that field's @Property
 * annotation. The @TopAdjacement annotations use these same strings to refer to sibling
 * properties. In the tree the element is a leaf under its parent container's connectivity group.
 * Its property sheet comes from an ExcelFilePropertySource that is created on first request.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connectivity;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.connectivity.ExcelFilePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.FileUtils;

import java.io.File;

import org.eclipse.ui.views.properties.IPropertySource;

public class ExcelFile  extends AbstractGraphicalElement {
	/**
	 * Empty by default; getAbsoluteFileName returns an empty name unchanged rather than resolving
	 * it.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.TEXT_WITH_BROWSE_BUTTON_EXCEL)
	@Label(LabelsRepo.FILE)
	@Property("Excel File Name")
	private String fileName = "";
	
	/**
	 * Off by default, unlike the other two flags; its adjacency names the save-on-dispose property
	 * by that property's string.
	 */
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.SAVE_IN_SNAPSHOT)
	@TopAdjacement("Excel Save On Dispose")
	@Property("Save In Snapshot")
	private boolean saveInSnapshot = false;
	
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.LOAD_ON_MODEL_STARTUP)
	@Property("Excel Load On Startup")
	private boolean loadOnStartup = true;
	
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.EXCEL_SAVE_ON_DISPOSE)
	@TopAdjacement("Excel Load On Startup")
	@Property("Excel Save On Dispose")
	private boolean saveOnDispose = true;
	
	public ExcelFile() {
		super();
	}
	
	public ExcelFile(String name) {
		super(name);
	}
	
	/**
	 * Builds the property source once and caches it in the inherited propertySource field, so
	 * later calls return the same instance; any other adapter type goes to the superclass.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class clazz){
		if(clazz == IPropertySource.class){
			if(propertySource == null) {
				propertySource = new ExcelFilePropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(clazz);
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.EXCEL_FILE;
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	/**
	 * Places the element under its parent's connectivity group, not directly under the parent; the
	 * cast requires the parent to be an AbstractContainerElement, and an element with no parent
	 * returns null.
	 */
	@Override
	public ITreeNode getTreeParent() {
		AbstractModelElement parent = getParent();
		if(parent != null){
			return ((AbstractContainerElement)parent).getConnectivityGroup();
		}
		return null;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		String oldFileName = this.fileName;
		this.fileName = fileName;
		firePropertyChangeWithCheck("Excel File Name", oldFileName, this.fileName);
	}

	/**
	 * Always reports non-public, and setPublicFlag below ignores its argument, so the flag cannot
	 * be turned on for this element.
	 */
	@Override
	public boolean isPublicFlag() {
		return false;
	}
	
	@Override
	public void setPublicFlag(boolean publicFlag) {
	}

	public boolean isSaveInSnapshot() {
		return saveInSnapshot;
	}

	public void setSaveInSnapshot(boolean saveInSnapshot) {
		Boolean oldValue = this.saveInSnapshot;
		this.saveInSnapshot = saveInSnapshot;
		firePropertyChangeWithCheck("Save In Snapshot", oldValue, this.saveInSnapshot);
	}

	public boolean isLoadOnStartup() {
		return loadOnStartup;
	}

	public void setLoadOnStartup(boolean loadOnStartup) {
		Boolean oldValue = this.loadOnStartup;
		this.loadOnStartup = loadOnStartup;
		firePropertyChangeWithCheck("Excel Load On Startup", oldValue, this.loadOnStartup);
	}

	public boolean isSaveOnDispose() {
		return saveOnDispose;
	}

	public void setSaveOnDispose(boolean saveOnDispose) {
		Boolean oldValue = this.saveOnDispose;
		this.saveOnDispose = saveOnDispose;
		firePropertyChangeWithCheck("Excel Save On Dispose", oldValue, this.saveOnDispose);
	}

	/**
	 * A non-empty relative path is resolved against the model by FileUtils, while an empty or
	 * already absolute path is returned as is: "data.xlsx" is resolved, but "" is not. fileName
	 * must be non-null here, since new File(null) throws NullPointerException.
	 */
	public String getAbsoluteFileName() {		
		boolean absolute = new File(fileName).isAbsolute();
		return !"".equals(fileName) && !absolute ? FileUtils.makeAbsoluteFileName(fileName, getModel()) : fileName;
	}
}
