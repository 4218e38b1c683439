/*
 * Builds a list of model elements from a container. filter creates a fresh list and passes it to
 * populateList, which subclasses extend. The base version adds static parameters of an
 * ActiveObjectClass and plain variables whose type string is in the configured set. It adds
 * nothing when that set is empty.
 */
package com.xj.anylogic.ui.filter.custom;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.variables.ModificatorEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;
import com.xj.anylogic.ui.filter.IFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BaseFilter implements IFilter {

    protected final Set<String> types;

    /**
     * Duplicate type names collapse in the set. With no arguments the set is empty, and the base
     * filter then contributes nothing.
     */
    public BaseFilter(String... types) {
        this.types = new HashSet<>(Arrays.asList(types));
    }

    @Override
    public final List<AbstractModelElement> filter(AbstractContainerElement container) {
        List<AbstractModelElement> list = new ArrayList<>();

        populateList(list, container);
        return list;
    }

    protected void populateList(List<AbstractModelElement> list, AbstractContainerElement container) {
        if (!types.isEmpty()) {
            addStaticParameters(list, container);
            addPlainVariables(list, container);
        }
    }

    /**
     * Parameters are read only from ActiveObjectClass containers; any other container yields none
     * here.
     */
    private void addStaticParameters(List<AbstractModelElement> list, AbstractContainerElement container) {
        if (container instanceof ActiveObjectClass) {
            for (Parameter parameter : ((ActiveObjectClass) container).getParameters()) {
                // Only STATIC parameters count, and their type must equal one of the names
                // exactly. For example, with types {"int"} a static int parameter is added but a
                // non-static one is not.
                if (parameter.getModificator() == ModificatorEnum.STATIC &&
                        types.contains(parameter.getType())) {
                    list.add(parameter);
                }
            }
        }
    }

    private void addPlainVariables(List<AbstractModelElement> list, AbstractContainerElement container) {
        // Unlike parameters, plain variables are taken from any container, with no modifier check.
        for (PlainVariable variable : container.getPlainVariables()) {
            if (types.contains(variable.getType())) {
                list.add(variable);
            }
        }
    }
}
