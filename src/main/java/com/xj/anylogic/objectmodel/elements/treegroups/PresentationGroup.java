/*
 * Collects a container's presentation items into one unsorted child list, in a fixed order: frame,
 * scale, animation layer elements, controls, then charts.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Scale;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Frame;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.List;

public class PresentationGroup extends AbstractGroup{

	public PresentationGroup(ITreeNode p) {
		super(p);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		AbstractContainerElement parent = ((AbstractContainerElement) getParent());
		List<ITreeNode> list = new ArrayList<>();
		Frame frame = parent.getFrame();
		// A missing frame or scale is skipped rather than added as null.
		if (frame != null) {
			list.add(frame);
		}
		// Only an ActiveObjectClass has a scale to show; for other containers the list starts with
		// the frame alone.
		if (parent instanceof ActiveObjectClass) {
			Scale scale = ((ActiveObjectClass)parent).getScale();
			if (scale != null) {
				list.add(scale);
			}
		}
		// The remaining items keep the order each getter returns, and nothing is re-sorted.
		list.addAll(parent.getAnimationLayerElements());
		list.addAll(parent.getControls());
		list.addAll(parent.getCharts());
		return list.toArray(new ITreeNode[list.size()]);
	}

	@Override
	public String getName() {
		return UiStrings.PRESENTATION;
	}

	@Override
	public long getGroupTypeId() {
		return GroupIDs.PRESENTATION_GROUP_ID;
	}

}
