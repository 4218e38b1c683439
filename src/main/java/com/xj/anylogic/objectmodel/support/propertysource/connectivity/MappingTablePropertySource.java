/*
 * Gives a mapping table element a property source that adds nothing to the generic model-element
 * base.
 */
package com.xj.anylogic.objectmodel.support.propertysource.connectivity;

import com.xj.anylogic.objectmodel.elements.graphical.connectivity.MappingTable;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractModelElementPropertySource;

public class MappingTablePropertySource extends AbstractModelElementPropertySource<MappingTable> {

    public MappingTablePropertySource(MappingTable table) {
        super(table);
    }

}
