/*
 * Base for markup that may sit inside a Network, with the model parent serving as network
 * membership. The element belongs to a network exactly when its parent is one, and setNetwork
 * changes membership by re-parenting the element.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;

/**
 * Base for markup elements that may belong to a network
 *
 *
 */
public abstract class AbstractNetworkElement extends AbstractMarkup implements INetworkElement {

    /**
     * Constructor with the name of model element.
     */
    public AbstractNetworkElement(String name) {
        super(name);
    }

    public AbstractNetworkElement() {
        super();
    }

    @Override
    public Network getNetwork() {
        return (getParent() instanceof Network) ? (Network)getParent() : null;
    }

    @Override
    public void setNetwork(Network network) {
        // Passing a network re-parents the element onto it. Passing null while in a network moves
        // the element up to that network's parent. Passing null outside any network changes
        // nothing but still fires the event.
        Network oldNetwork = getNetwork();
        AbstractModelElement newParent = null;
        if (network != null) {
            newParent = network;
        } else if (oldNetwork != null){
            newParent = oldNetwork.getParent();
        }
        if (newParent != null) {
            setParent(newParent);
        }

        firePropertyChange("Markup Network Changed", oldNetwork, getNetwork());
    }


    // ================================================
    // Behavior
    // ================================================

    @Override
    public ITreeNode getTreeParent() {
        Network network = getNetwork();
        if (network != null) {
            return network;
        } else {
            return super.getTreeParent();
        }
    }
}
