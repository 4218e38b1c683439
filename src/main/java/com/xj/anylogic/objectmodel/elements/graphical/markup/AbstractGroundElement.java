/*
 * Base for markup placed on a ground, where the ground is not stored but read from the element's
 * parent. getGround returns that parent when it is a Ground. When the parent is an active object
 * class, it logs an error and falls back to that class's default ground. setGround reparents the
 * element and announces the change as the "Ground" property. The annotations place the ground
 * selector in the General section for some subclasses and the Position and Size section for
 * others.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomSection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.DensityMap;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.FlowStatistics;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithArea;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.xj.anylogic.util.ErrorHandlingUtils;

import org.eclipse.core.runtime.IStatus;

public abstract class AbstractGroundElement extends AbstractMarkup implements IGroundElement {

    public AbstractGroundElement(String elementName) {
        super(elementName);
    }

    public AbstractGroundElement() {}

    @Property(value = "Ground", custom = true)
    @Section(customSection = {
            @CustomSection(value = SectionName.GENERAL_SECTION, classes = {
                        ServiceWithLine.class,
                        ServiceWithArea.class,
                        DensityMap.class
            }),
            @CustomSection(value = SectionName.POSITION_AND_SIZE_SECTION, classes = {
                        Pathway.class,
                        OvalWall.class,
                        RectangleWall.class,
                        Wall.class,
                        FlowStatistics.class,
                        TargetLine.class
            })
    })
    @Widget(WidgetType.GROUND_COMBO)
    @Label(LabelsRepo.GROUND)
    @Hide(ruleConditions = {
            @RuleCondition(propertyNames = "Ground", rules = RuleEnum.GROUND_SHOW)
    })
    @Override
    public Ground getGround() {
        // Returns null for any parent that is neither a ground nor an active object class,
        // including no parent at all.
        AbstractModelElement parent = getParent();
        if (parent instanceof Ground) {
            return (Ground) parent;
        } else if (parent instanceof ActiveObjectClass) {
            ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), IStatus.ERROR,
                    "AOC is a parent of GroundElement: " + getName());
            return ((ActiveObjectClass) getParent()).getDefaultGround();
        }
        return null;
    }

    public void setGround(Ground ground) {
        // The old ground must be read before reparenting, because getGround derives its answer
        // from the current parent; afterwards it would already report the new one.
        Ground oldGround = getGround();
        setParent(ground);
        // The event's new value is the argument itself, not a re-read of getGround.
        firePropertyChange("Ground", oldGround, ground);
    }

}
