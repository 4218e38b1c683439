/*
 * Tree group listing the agent links of its ActiveObjectClass parent, in the order getAgentLinks
 * returns them.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLink;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.diagram.ContainerHierarchy;

import java.util.ArrayList;
import java.util.List;

public class AgentLinksGroup extends AbstractGroup {

    public AgentLinksGroup(ITreeNode parent) {
        super(parent);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        ActiveObjectClass aoClass = (ActiveObjectClass) getParent();
        List<ITreeNode> links = new ArrayList<ITreeNode>();
        for (AgentLink agentLink : aoClass.getAgentLinks()) {
            // The class's own agent link is hidden when ContainerHierarchy finds a base class for
            // it; without a base class it is listed like the other links.
            if (agentLink == aoClass.getAgentLink() && ContainerHierarchy.getBaseClass((AbstractContainerElement) aoClass) != null) {
                continue;
            }
            links.add(agentLink);
        }
        return links.toArray(new ITreeNode[links.size()]);
    }

    @Override
    public String getName() {
        return UiStrings.AGENT_LINKS;
    }

    @Override
    protected long getGroupTypeId() {
        return 25L; // any unique value
    }

}
