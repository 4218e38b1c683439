/*
 * Models a rail track as a Path, set to width 4.0 and black, whose ordered children are stoplines.
 * Every container operation forwards to one OrderableContainerBehavior, and acceptAsChild limits
 * children to RailStopline. Cloning copies the path and then clones each stopline into the copy.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.railroad;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.IOrderableContainer;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.xj.anylogic.objectmodel.elements.graphical.markup.OrderableContainerBehavior;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Path;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.ColorTools;

import java.util.Collection;
import java.util.List;

/**
 * Presentation element for a rail track. A path with orderable Stoplines as children.
 */
public class RailTrack extends Path implements IOrderableContainer, IRailElement {

    /**
     * Holds the ordered stoplines; package-private and typed to RailStopline.
     */
    OrderableContainerBehavior<RailStopline> behavior = new OrderableContainerBehavior<>(this);

    @Override
    public ITreeNode[] getTreeChildren() {
        return behavior.getChildren().toArray(new ITreeNode[0]);
    }

    /**
     * Both constructors apply the same width and line color after the superclass setup, overriding
     * any values the Path constructor set.
     */
    public RailTrack() {
        super();
        setWidth(4.0);
        setLineColor(ColorTools.BLACK);
    }

    public RailTrack(String name) {
        super(name);
        setWidth(4.0);
        setLineColor(ColorTools.BLACK);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.RAIL_TRACK;
    }

    @Override
    public String getEngineShapeClassName() {
        return "RailwayTrack";
    }

    @Override
    public Collection<RailStopline> getChildren() {
        return behavior.getChildren();
    }

    @Override
    public void addModelElement(AbstractModelElement element) {
        behavior.addModelElement(element);
    }

    @Override
    public boolean removeModelElement(AbstractModelElement element) {
        return behavior.removeModelElement(element);
    }

    @Override
    public String getFreeElementName(String suggestedName) {
        // Takes the first of one name requested from the behavior.
        return getFreeElementNames(suggestedName, 1).get(0);
    }

    @Override
    public List<String> getFreeElementNames(String suggestedName, int count) {
        return behavior.getFreeElementNames(suggestedName, count);
    }

    @Override
    public boolean acceptAsChild(AbstractModelElement element) {
        // Only RailStopline instances reach the behavior's own check; every other type is refused.
        if(element instanceof RailStopline) {
            return behavior.acceptAsChild(element);
        }
        return false;
    }

    @Override
    public AbstractModelElement getFollowingElement(AbstractModelElement element) {
        return behavior.getFollowingElement(element);
    }

    @Override
    public void insertBefore(AbstractModelElement element, AbstractModelElement followingElement) {
        behavior.insertBefore(element, followingElement);
    }

    @Override
    public void moveBefore(AbstractModelElement element, AbstractModelElement followingElement) {
        behavior.moveBefore(element, followingElement);
    }

    @Override
    public List<? extends AbstractAnimationLayerElement> getAnimationLayerElements() {
        return behavior.getAnimationLayerElements();
    }

    @Override
    public Object clone() {
        RailTrack clone = (RailTrack)super.clone();
        // Iterates this track's stoplines, not the copy's, and adds a clone of each to the copy,
        // so a track with stoplines s1 and s2 yields a copy holding clones of s1 and s2.
        for(RailStopline stopline : getChildren()) {
            clone.addModelElement((AbstractModelElement)stopline.clone());
        }
        return clone;
    }

}
