/*
 * Static helpers that answer structural questions about model elements: the outermost group of an
 * element, a class's extends chain and its derived classes, the nearest container ancestor, and
 * how a selection splits by group, container or type. Every inheritance query goes through
 * getBaseClass, which follows an extends reference one step and stops at anything that is not an
 * ActiveObjectClass. The selection helpers cast the given ISelection to IStructuredSelection.
 * findDerivedClasses scans every model in the workspace.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.experiment.Experiment;
import com.xj.anylogic.objectmodel.elements.graphical.IGroupable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Link;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class ContainerHierarchy {

	/**
	 * Climbs group parents to the outermost group. For an element in group G1 nested in G2, the
	 * result is G2. Null when the element is not groupable or is in no group.
	 */
	static public Group findRootGroup(AbstractModelElement element) {

		Group root = null;
		if (element instanceof IGroupable) {

			root = ((IGroupable) element).getGroup();

			if (root == null)
				return root;

			while (root.getGroup() != null) {
				root = root.getGroup();
			}

		}
		return root;
	}

	/**
	 * @return <b>null</b> if has no base class or base class is not an
	 *         ActiveObjectClass
	 */
	static public ActiveObjectClass getBaseClass(AbstractContainerElement element) {

		ActiveObjectClass baseClass = null;

		if (element instanceof ActiveObjectClass) {
			ClassReference extendsReference = ((ActiveObjectClass) element).getExtendsReference();
			if (extendsReference != null) {
			    AbstractModelElement baseClassElement = extendsReference.getClassElement();
				// A reference to another kind of element ends the chain as if there were no base.
				if (baseClassElement instanceof ActiveObjectClass) {
					baseClass = (ActiveObjectClass) baseClassElement;
				}
			}
		}
		return baseClass;
	}

	/**
	 * 
	 * @return all classes from extendrReference to the base class
	 */
	static public List<ActiveObjectClass> getAncestorClasses(
	       AbstractContainerElement element) {

		// Ordered nearest first: for C extends B extends A, the result is [B, A]. A class with no
		// base gives an empty list.
		List<ActiveObjectClass> classes = new ArrayList<ActiveObjectClass>();
		ActiveObjectClass baseClass = getBaseClass(element);

		while (baseClass != null) {			
			classes.add(baseClass);			
			baseClass = getBaseClass(baseClass);
		}

		return classes;
	}

	/**
	 * 
	 * @return all models classes derived from passed classes
	 */
	static public List<ActiveObjectClass> findDerivedClasses(
			ActiveObjectClass... objectClasses) {
		// Works level by level. The loop collects the direct subclasses of each passed class
		// across all workspace models. If any are found, it recurses with them as the new bases.
		// For A with child B and grandchild C, the result is [B, C].
		boolean found = false;
		List<ActiveObjectClass> resultList = new ArrayList<ActiveObjectClass>();

		for (ActiveObjectClass baseClass : objectClasses) {
			for (Model model : AnylogicWorkspace.getWorkspace().getModels()) {
				for (ActiveObjectClass refClass : model
						.getActiveObjectClasses()) {
					if (baseClass != refClass
							&& getBaseClass(refClass) == baseClass) {
						resultList.add(refClass);
						found = true;
					}
				}
			}
		}
		if (found)
			resultList.addAll(findDerivedClasses(resultList
					.toArray(new ActiveObjectClass[resultList.size()])));
		return resultList;
	}

	static public enum SelectionState {
		all, several, none
	}

	/**
	 * this method determine if selection has some elements outside any group
	 * and/or belong to some group and returns SelectionState type
	 * 
	 * @param selection
	 * @return SelectionState (all: all selected elements belong to some
	 *         group, several: grouped and ungrouped elements are mixed,
	 *         none: no selected element belongs to a group)
	 */
	static public SelectionState getSelectionState(ISelection selection) {

		Group group = null;
		IStructuredSelection selectionObj = (IStructuredSelection) selection;
		Iterator<?> it = selectionObj.iterator();

		// Only the first element's root group, or its absence, is kept. Later elements are checked
		// only for having a group at all, not for having the same one. An empty selection gives
		// none.
		if (it.hasNext()) {
			group = findRootGroup((AbstractModelElement) it.next());
		} else {
			return group == null ? SelectionState.none : SelectionState.all;
		}

		while (it.hasNext()) {
			Group tmpGroup = findRootGroup((AbstractModelElement) it.next());
			// if current object not in any group, but previous was in some
			// group && check for oposite
			if ((group == null && tmpGroup != null)
					|| (group != null && tmpGroup == null)) {
				return SelectionState.several;
			}
		}

		return group == null ? SelectionState.none : SelectionState.all;
	}

	/**
	 * this method determine if all elements whithin selection are placed
	 * inside experiments
	 * 
	 * @param selection
	 * @return <b>false</b> if finds one or more elements whose container is
	 *         not an experiment and <b>true</b> otherwise
	 */
	static public boolean allSelectedAreExperiments(ISelection selection) {
		Object elementType = null;
		IStructuredSelection selectionObj = (IStructuredSelection) selection;
		Iterator<?> it = selectionObj.iterator();
		// An empty selection gives true. The first element whose nearest container is not an
		// Experiment gives false.
		if (it.hasNext()) {
			if (getContainerParent((AbstractModelElement) it.next()) instanceof Experiment) {
				elementType = Experiment.class;				
			} else {
				return false;
			}
		} else {
			return true;
		}

		while (it.hasNext()) {
			if (!(elementType == Experiment.class && getContainerParent((AbstractModelElement) it.next()) instanceof Experiment)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True for an empty selection; otherwise each object must be an instance of type or of a
	 * subtype.
	 */
	static public boolean allInstancesOf(ISelection selection, Class<?> type) {
		IStructuredSelection selectionObj = (IStructuredSelection) selection;
		@SuppressWarnings("unchecked")
		List<Object> elements = selectionObj.toList();
		for (Object object : elements) {
			if (!type.isAssignableFrom(object.getClass())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * False for an empty selection; true at the first instance of type or of a subtype.
	 */
	static public boolean anyInstanceOf(ISelection selection, Class<?> type) {
		IStructuredSelection selectionObj = (IStructuredSelection) selection;
		@SuppressWarnings("unchecked")
		List<Object> elements = selectionObj.toList();
		for (Object object : elements) {
			if (type.isAssignableFrom(object.getClass())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds a new list of the parameters that are not excluded from build.
	 */
	static public List<Parameter> getBuildParameters(ActiveObjectClass aocClass) {

		List<Parameter> result = new ArrayList<Parameter>();
		for (Parameter parameter : aocClass.getParameters()) {
			if (!parameter.isExcludeFromBuild()) {
				result.add(parameter);
			}
		}
		return result;
	}

	/**
	 * Removes in place through the iterator, so the collection must support removal.
	 */
	static public void removeExcludedFromBuild(Collection<AbstractModelElement> aocClasses) {
		Iterator<AbstractModelElement> it = aocClasses.iterator();
		while (it.hasNext()) {
			if (it.next().isExcludeFromBuild())
				it.remove();
		}
	}

	/**
	 * Returns the nearest ancestor that is an AbstractContainerElement, never the element itself.
	 * Null when the element is null or no ancestor is a container.
	 */
	static public AbstractContainerElement getContainerParent(AbstractModelElement element) {

		while (element != null) {
			if (element.getParent() instanceof AbstractContainerElement) {
				break;
			} else {
				element = element.getParent();
			}
		}
		return element != null ? (AbstractContainerElement) element.getParent() : null;
	}

	/**
	 * Unlike getContainerParent, this returns the element itself when it is already a container.
	 */
	static public AbstractContainerElement asContainer(AbstractModelElement element) {
		if (element instanceof AbstractContainerElement) {
			return (AbstractContainerElement) element;
		} else {
			return getContainerParent(element);
		}
	}

	/**
	 * Joins the end names: both ends give "A - B", a source only gives "A - ", a target only gives
	 * " - B", and neither gives an empty string.
	 */
	static public String describeLink(Link link) {
		if (link == null) {
			throw new IllegalArgumentException("Link should be not null");
		}
		StringBuffer sb = new StringBuffer();
		if (link.getSource() != null) {
			sb.append(((AbstractModelElement) link.getSource()).getName());
		}
		if (link.getSource() != null || link.getTarget() != null) {
			sb.append(" - ");
		}
		if (link.getTarget() != null) {
			sb.append(((AbstractModelElement) link.getTarget()).getName());
		}
		return sb.toString();
	}

	/**
	 * 
	 * @param base
	 * @param deriver
	 * @return whether deriver is derived from base
	 */
	static public boolean isDerivedFrom(ActiveObjectClass base,
			ActiveObjectClass deriver) {
		if (deriver == null || base == null)
			return false;
		boolean contains = false;
		ActiveObjectClass current = deriver;

		// The walk starts from deriver's base, so a class is not derived from itself. It ends when
		// the chain runs out or reaches a non-ActiveObjectClass. For C extends B extends A,
		// isDerivedFrom(A, C) visits B, then A, and returns true.
		while (true) {
			if (current.getExtendsReference() == null)
				break;
			AbstractModelElement baseClass = current.getExtendsReference().getClassElement();
			if (!(baseClass instanceof ActiveObjectClass))
				break;
			current = (ActiveObjectClass) current.getExtendsReference().getClassElement();
			if (current == base) {
				contains = true;
				break;
			}
		}
		return contains;
	}
}
