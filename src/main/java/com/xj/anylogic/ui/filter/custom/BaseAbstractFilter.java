/*
 * Collects the model elements of a container that a subclass accepts, taken either from the
 * container's direct children or from the whole tree below it. It then appends the type-matched
 * static parameters and plain variables that BaseFilter adds.
 */
package com.xj.anylogic.ui.filter.custom;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.IContainer;

import java.util.List;

public abstract class BaseAbstractFilter extends BaseFilter {

    /**
     * When true, containers nested among the children are searched too, not just the container's
     * own children.
     */
    private final boolean recursive;

    public BaseAbstractFilter(boolean recursive, String... types) {
        super(types);
        this.recursive = recursive;
    }

    @Override
    protected final void populateList(List<AbstractModelElement> list, AbstractContainerElement container) {
        if (!recursive) {
            for (AbstractModelElement element : container.getChildren()) {
                if (!element.isExcludeFromBuild() && isAccepted(element)) {
                    list.add(element);
                }
            }
        } else {
            addAcceptedRecursively(list, container);
        }
        // Runs after the element pass, so the type-matched parameters and variables always come
        // after the accepted elements in the list.
        super.populateList(list, container);
    }

    private void addAcceptedRecursively(List<AbstractModelElement> list, IContainer container) {
        for (AbstractModelElement element : container.getChildren()) {
            // An element excluded from build is skipped together with everything nested in it,
            // because its subtree is never visited.
            if (!element.isExcludeFromBuild()) {
                if (isAccepted(element)) {
                    list.add(element);
                }
                if (element instanceof IContainer) {
                    addAcceptedRecursively(list, (IContainer) element);
                }
            }
        }
    }

    protected abstract boolean isAccepted(AbstractModelElement element);
}
