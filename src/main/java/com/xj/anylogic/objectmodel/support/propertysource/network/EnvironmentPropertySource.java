/*
 * Decides which environment properties the sheet shows and which ones a search visitor walks,
 * based on the element's current settings. getPropertyDescriptors reads the steps flag, space
 * type, layout type and network type to build a GENERAL group followed by an ADVANCED group.
 * accept repeats part of that choice for the code-bearing properties. Both methods call the
 * element's getters on every call, so changing a type changes the next listing.
 */
package com.xj.anylogic.objectmodel.support.propertysource.network;

import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.objectmodel.elements.agents.Environment;
import com.xj.anylogic.objectmodel.elements.agents.LayoutTypeEnum;
import com.xj.anylogic.objectmodel.elements.agents.NetworkTypeEnum;
import com.xj.anylogic.objectmodel.elements.agents.SpaceTypeEnum;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class EnvironmentPropertySource extends AbstractGraphicalElementPropertySource<Environment> {

	public EnvironmentPropertySource(Environment element) {
		super(element);
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> list = new ArrayList<IPropertyDescriptor>();
		if (isPropertySet("Show label")) {
			list.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
		}
		if (isPropertySet("Show At Runtime")) {
			list.add(formPropertyDescriptor("Show At Runtime", PropertyCategories.GENERAL));
		}
		if (isPropertySet("Enables Steps")) {
			list.add(formPropertyDescriptor("Enables Steps", PropertyCategories.GENERAL));
		}
		// The three step-code rows depend on isEnableSteps() itself, not on isPropertySet, so they
		// appear whenever steps are enabled.
		if (element.isEnableSteps()) {
			list.add(formPropertyDescriptor("Step Duration Code", PropertyCategories.GENERAL));
			list.add(formPropertyDescriptor("Before Step Code", PropertyCategories.GENERAL));
			list.add(formPropertyDescriptor("After Step Code", PropertyCategories.GENERAL));
		}
		// Space Type is always listed, and its value picks the rest of the ADVANCED group; types
		// other than the three continuous/discrete cases and GIS add nothing more.
		list.add(formPropertyDescriptor("Space Type", PropertyCategories.ADVANCED));
		switch (element.getSpaceType()) {
		case CONTINUOUS:
		case CONTINUOUS_3D:
		case DISCRETE:
			// Example: CONTINUOUS_3D with DISTANCE_BASED yields Width Code, Height Code, z Height
			// Code, Network Type, then Network Type Apply On Startup if it is set, then Connection
			// Range Code; Layout Type is skipped by the 3D check below.
			list.add(formPropertyDescriptor("Width Code", PropertyCategories.ADVANCED));
			list.add(formPropertyDescriptor("Height Code", PropertyCategories.ADVANCED));
			if (element.getSpaceType() == SpaceTypeEnum.CONTINUOUS_3D) {
				list.add(formPropertyDescriptor("z Height Code", PropertyCategories.ADVANCED));
			} else if (element.getSpaceType() == SpaceTypeEnum.DISCRETE) {
				list.add(formPropertyDescriptor("Columns Count Code", PropertyCategories.ADVANCED));
				list.add(formPropertyDescriptor("Row Count Code", PropertyCategories.ADVANCED));
			}
			if (element.getSpaceType() == SpaceTypeEnum.DISCRETE) {
				list.add(formPropertyDescriptor("Neighborhood Type", PropertyCategories.ADVANCED));
			}
			if (element.getSpaceType() != SpaceTypeEnum.CONTINUOUS_3D) {
				list.add(formPropertyDescriptor("Layout Type", PropertyCategories.ADVANCED));
				// The apply-on-startup row is hidden while the layout is USER_DEF, and also when
				// isPropertySet reports it unset.
				if (element.getLayoutType() != LayoutTypeEnum.USER_DEF && isPropertySet("Layout Type Apply On Startup")) {
					list.add(formPropertyDescriptor("Layout Type Apply On Startup", PropertyCategories.ADVANCED));
				}
			}
			list.add(formPropertyDescriptor("Network Type", PropertyCategories.ADVANCED));
			if (element.getNetworkType() != NetworkTypeEnum.USER_DEF && isPropertySet("Network Type Apply On Startup")) {
				list.add(formPropertyDescriptor("Network Type Apply On Startup", PropertyCategories.ADVANCED));
			}
			switch (element.getNetworkType()) {
			case DISTANCE_BASED:
				list.add(formPropertyDescriptor("Connection Range Code", PropertyCategories.ADVANCED));
				break;
			case SCALE_FREE:
				list.add(formPropertyDescriptor("M code", PropertyCategories.ADVANCED));
				break;
			case SMALL_WORLD:
				list.add(formPropertyDescriptor("Connections Per Agent", PropertyCategories.ADVANCED));
				list.add(formPropertyDescriptor("Neighborhood Link Fraction", PropertyCategories.ADVANCED));
				break;
			// RANDOM and RING_LATTICE fall into default, which only breaks, so they add just
			// Connections Per Agent.
			case RANDOM:
			case RING_LATTICE:
				list.add(formPropertyDescriptor("Connections Per Agent", PropertyCategories.ADVANCED));
			default:
				break;
			}
			break;
		case GIS:
			// GIS shows only the map code in the ADVANCED group, with no size, layout or network
			// rows.
			list.add(formPropertyDescriptor("GIS Map Code", PropertyCategories.ADVANCED));
			break;
		default:
			break;
		}
		return list.toArray(new IPropertyDescriptor[list.size()]);
	}

	@Override
	protected void setDefaultPropertyValues() {
		// The three flags are added after the base defaults, and each starts as false.
		super.setDefaultPropertyValues();
		defaultPropertyValues.put("Enables Steps", false);
		defaultPropertyValues.put("Layout Type Apply On Startup", false);
		defaultPropertyValues.put("Network Type Apply On Startup", false);
	}

	@Override
	public void accept(ISearchVisitor visitor, boolean isStart) {
		super.accept(visitor, isStart);
		if (element.isEnableSteps()) {
			accept(visitor, "Step Duration Code");
			accept(visitor, "Before Step Code");
			accept(visitor, "After Step Code");
		}
		// Width Code and Height Code are visited for every space type, GIS included, while the
		// descriptor list shows them only for the non-GIS spaces.
		accept(visitor, "Width Code");
		accept(visitor, "Height Code");
		if (element.getSpaceType() == SpaceTypeEnum.DISCRETE) {
			accept(visitor, "Columns Count Code");
			accept(visitor, "Row Count Code");
		} else if (element.getSpaceType() == SpaceTypeEnum.CONTINUOUS_3D) {
			accept(visitor, "z Height Code");
		}
		switch (element.getNetworkType()) {
		case DISTANCE_BASED:
			accept(visitor, "Connection Range Code");
			break;
		case SCALE_FREE:
			accept(visitor, "M code");
			break;
		case SMALL_WORLD:
			accept(visitor, "Neighborhood Link Fraction");
			// falls through: small world also uses connections per agent
		case RANDOM:
		case RING_LATTICE:
			// RANDOM and RING_LATTICE land here directly, and SMALL_WORLD reaches it after the
			// link fraction, so all three visit Connections Per Agent.
			accept(visitor, "Connections Per Agent");
		default:
			break;
		}
	}

}
