/*
 * Lists a class's links as a child group under the dynamic variables group. The links are sorted
 * by the name of each link's source element.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Link;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Links Group tree element
 *
 */
public class LinksGroup extends AbstractGroup {

	public LinksGroup(ITreeNode p) {
		super(p);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// Requires the parent to be a DynamicVariablesGroup; any other parent makes the cast throw
		// ClassCastException.
		ActiveObjectClass activeObjectClass = ((DynamicVariablesGroup) getParent()).getActiveObjectClass();
		List<Link> list = new ArrayList<>();
		list.addAll(activeObjectClass.getLinks());
		Collections.sort(list, new Comparator<Link>() {
			@Override
			public int compare(Link o1, Link o2) {
				// A source that is not an AbstractModelElement, or that has a null name, counts as
				// an empty name and sorts first. For example, sources named b, none and a give the
				// order none, a, b. Links with equal names keep their order from getLinks, because
				// Collections.sort is stable.
				String o1S = "";
				if (o1.getSource() instanceof AbstractModelElement) {
					o1S = ((AbstractModelElement)o1.getSource()).getName();
				}
				String o2S = "";
				if (o2.getSource() instanceof AbstractModelElement) {
					o2S = ((AbstractModelElement)o2.getSource()).getName();
				}
				if (o1S == null) {
					o1S = "";
				}
				if (o2S == null) {
					o2S = "";
				}
				return o1S.compareTo(o2S);
			}
		});
		return list.toArray(new ITreeNode[list.size()]);
	}

	@Override
	public String getName() {
		return UiStrings.LINKS;
	}

	@Override
	public long getGroupTypeId() {
		return GroupIDs.LINKS_GROUP_ID;
	}

}
