/*
 * Container whose children have an order. It lists its animation layer elements, reports the
 * element after a given one, and can insert or move an element before a target.
 */
package com.xj.anylogic.objectmodel.elements;

import com.xj.anylogic.objectmodel.elements.graphical.AbstractAnimationLayerElement;

import java.util.List;

public interface IOrderableContainer extends IContainer{
    
    public List<? extends AbstractAnimationLayerElement> getAnimationLayerElements();
    
    public AbstractModelElement getFollowingElement(AbstractModelElement element);
    
    public void insertBefore(AbstractModelElement insertingElement, AbstractModelElement targetElement);
    
    public void moveBefore(AbstractModelElement movingElement, AbstractModelElement targetElement);
    
}
