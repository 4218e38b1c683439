/*
 * Models a window frame element with a width, a height, a maximized flag and a close-confirmation
 * flag, all shown in the window section of the property editor. While Maximized is true, @Disable
 * greys out Width and Height. setLabel is reused as an anchor for a custom "FAKE" separator
 * property, and it always hands null to the superclass whatever label it gets. In the model tree
 * the frame is a leaf whose parent is the presentation group of its container. The frame always
 * reports itself as not public, and setPublicFlag has no effect.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.IResizable;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.FramePropertySource;
import com.xj.anylogic.diagram.UiStrings;

import org.eclipse.ui.views.properties.IPropertySource;

public class Frame extends AbstractGraphicalElement implements IResizable {

	/**
	 * Disabled while Maximized is true and laid out to the left of Width; both size fields start
	 * at 0.0 because they have no initializer.
	 */
	@Clone
	@Section(SectionName.WINDOW_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@Label(LabelsRepo.HEIGHT)
	@LeftAdjacement("Width")
	@Disable(names = "Maximized", values = HideDisableValue.BOOLEAN_TRUE)
	@Property("Height")
	private double height;

	@Clone
	@Section(SectionName.WINDOW_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@Label(LabelsRepo.WIDTH)
	@TopAdjacement("Experiment Title")
	@Disable(names = "Maximized", values = HideDisableValue.BOOLEAN_TRUE)
	@Property("Width")
	private double width;

	@Clone
	@Section(SectionName.WINDOW_SECTION)
	@Widget(WidgetType.CHECKBOX_HALF)
	@Label(LabelsRepo.MAXIMIZED_SIZE)
	@TopAdjacement("Enable Panning")
	@Property("Maximized")
	private boolean maximized;
	
	@Clone
	@Section(SectionName.WINDOW_SECTION)
	@Widget(WidgetType.CHECKBOX_HALF)
	@Label(LabelsRepo.CLOSE_CONFIRMATION)
	@LeftAdjacement("Maximized")
	@Property("Close Confirmation")
	private boolean closeConfirmation;

	public Frame() {
		// With no name given, the element is named "frame".
		super("frame");
	}

	public Frame(String name) {
		super(name);
	}
	
	@Override
	public String getObjectTypeName() {
		return UiStrings.FRAME;
	}
	
	/**
	 * The annotations register a custom separator property, "FAKE", laid out below Maximized; the
	 * body ignores its argument and sets the label to null.
	 */
	@Override
	@Section(SectionName.WINDOW_SECTION)
	@Widget(WidgetType.SEPARATOR)
	@TopAdjacement("Maximized")
	@Property(value = "FAKE", custom = true)
	public void setLabel(com.xj.anylogic.objectmodel.elements.graphical.Label label) {
		super.setLabel(null);
	}
	
	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new FramePropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
	public double getHeight() {
		return height;
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public void setHeight(double height) {
		Double oldValue = this.height;
		this.height = height;
		firePropertyChangeWithCheck("Height", oldValue, height);
	}

	@Override
	public void setWidth(double width) {
		Double oldValue = this.width;
		this.width = width;
		firePropertyChangeWithCheck("Width", oldValue, width);
	}
	
	public boolean isMaximized() {
		return maximized;
	}

	public void setMaximized(boolean maximized) {
		Boolean oldValue = this.maximized;
		this.maximized = maximized;
		firePropertyChangeWithCheck("Maximized", oldValue, maximized);
	}

	/**
	 * Returns null, not an empty array, so tree code must treat null as "no children".
	 */
	@Override
	public ITreeNode[] getTreeChildren() {
		// no children here
		return null;
	}

    @Override
    public ITreeNode getTreeParent() {
        AbstractModelElement parent = getParent();
        // Assumes any parent is an AbstractContainerElement, and the cast throws otherwise; the
        // frame shows up under that container's presentation group, not directly under the
        // container.
        return parent != null ? ((AbstractContainerElement)parent).getPresentationGroup() : null;
    }

	/**
	 * Left empty, so calls cannot change the public state that isPublicFlag reports.
	 */
	@Override
	public void setPublicFlag(boolean publicFlag) {
	}

	@Override
	public boolean isPublicFlag() {
		return false;
	}

	public boolean isCloseConfirmation() {
		return closeConfirmation;
	}

	public void setCloseConfirmation(boolean closeConfirmation) {
		Boolean propValue = this.closeConfirmation;
		this.closeConfirmation = closeConfirmation;
		firePropertyChangeWithCheck("Close Confirmation", propValue, closeConfirmation);
	}
}
