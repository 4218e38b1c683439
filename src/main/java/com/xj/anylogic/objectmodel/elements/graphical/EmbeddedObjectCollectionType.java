/*
 * Lists the collection styles for a population of embedded objects, each with a display text. Each
 * constant overrides getEngineClass to name the engine collection class for its style:
 * AgentArrayList or AgentLinkedHashSet.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.engine.AgentArrayList;
import com.xj.anylogic.engine.AgentLinkedHashSet;
import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum EmbeddedObjectCollectionType implements IHumanReadable {
    ARRAY_LIST_BASED(FlowChartTexts.ARRAY_LIST_BASED){
        @Override
        public Class<?> getEngineClass() {
            return AgentArrayList.class;
        }
    },
    LINKED_HASH_SET_BASED(FlowChartTexts.LINKED_HASH_SET_BASED){
        @Override
        public Class<?> getEngineClass() {
            return AgentLinkedHashSet.class;
        }
    };

    private String text;

    EmbeddedObjectCollectionType(String text){
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    /**
     * Abstract, so any new constant must supply its own engine class in a constant-specific body.
     */
    public abstract Class<?> getEngineClass();
}
