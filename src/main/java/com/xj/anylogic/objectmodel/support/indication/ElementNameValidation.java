package com.xj.anylogic.objectmodel.support.indication;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.JavaClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.objectmodel.elements.dimension.DimensionItem;
import com.xj.anylogic.objectmodel.elements.experiment.CustomExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLink;
import com.xj.anylogic.objectmodel.elements.graphical.CustomDistribution;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.Function;
import com.xj.anylogic.objectmodel.elements.graphical.StatisticsItem;
import com.xj.anylogic.objectmodel.elements.graphical.action.AbstractActionElement;
import com.xj.anylogic.objectmodel.elements.graphical.action.LocalVariable;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.AbstractAnalysisElement;
import com.xj.anylogic.objectmodel.elements.graphical.connections.AbstractDependenceConnection;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Connector;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Link;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Database;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Insert;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.KeyValueTable;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Query;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.TextFile;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Update;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Control;
import com.xj.anylogic.objectmodel.elements.graphical.event.DynamicEvent;
import com.xj.anylogic.objectmodel.elements.graphical.event.Event;
import com.xj.anylogic.objectmodel.elements.graphical.ports.Port;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.Schedule;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.AbstractShape;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ViewArea;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.AbstractStateChartElement;
import com.xj.anylogic.objectmodel.elements.graphical.tablefunction.TableFunction;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CausalLoop;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Shadow;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Variable;
import com.xj.anylogic.objectmodel.elements.library.Library;
import com.xj.anylogic.objectmodel.elements.options.OptionsList;
import com.xj.anylogic.diagram.ReservedNames;
import com.xj.anylogic.diagram.UiMessages;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;

/**
 * Provides methods for checking whether name is valid for the element.
 */
public class ElementNameValidation {

	// name prefixes that make a name reserved
	private static final String[] reservedPrefixes = new String[] { "_oqvar_", "_requirement", "_constraint" };
	static {
		// make sure that each string in reservedPrefixes starts with '_' sign or
		// unexpected behaviour will appear at runtime
		for (String reservedPrefix : reservedPrefixes) {
			// isReservedName rejects names without a leading '_' before testing prefixes, so a
			// prefix without '_' would never match. Class initialisation fails instead.
			if (!reservedPrefix.startsWith("_")) {
				throw new RuntimeException();
			}
		}
	}

	/**
	 * Returns validation status of the name for the element.
	 * 
	 * @return validation status matching received name for corresponding
	 *         element
	 */
	public static IStatus elementNameValidation(Class elementClass, String name, AbstractModelElement element,
			IContainer parent) {
		// Same as passing checkDuplication as true.
		return elementNameValidation(elementClass, name, element, parent, true);
	}

	public static IStatus elementNameValidation(Class elementClass, String name, AbstractModelElement element,
			IContainer parent, String customElementClassSimpleName) {
		return validateName(elementClass, name, element, parent, customElementClassSimpleName, true);
	}

	public static IStatus elementNameValidation(Class elementClass, String name, AbstractModelElement element,
			IContainer parent, boolean checkDuplication) {
		return validateName(elementClass, name, element, parent, null, checkDuplication);
	}

	/**
	 * Checks run in order: library short-circuit, reserved name (warning), reserved word (error),
	 * type-specific rules, then workspace duplication. Null is returned when no rule applied and
	 * no duplicate was found.
	 */
	private static IStatus validateName(Class elementClass, String name, AbstractModelElement element,
			IContainer parent, String customElementClassSimpleName, boolean checkDuplication) {
		IStatus status = null;

		status = libraryNameStatus(element, parent);
		if (status != null)
		{
			return status;
		}

		// Model elements skip both reserved-name checks.
		if (name != null && !(element instanceof Model) && isReservedName(name, element, parent)) {
			// A reserved name yields only a warning, and the type-specific rules below are then
			// skipped. The workspace duplication check still runs, because a warning is not an
			// error.
			status = new Status(IStatus.WARNING, "com.xj.anylogic.core", 0, UiMessages.reservedName, null);
		}

		else if (name != null && !(element instanceof Model) && isReservedWord(name)) {
			status = new Status(IStatus.ERROR, "com.xj.anylogic.core", 0,
					String.format(UiMessages.reservedWord,
							(customElementClassSimpleName != null) ? customElementClassSimpleName
									: elementClass.getSimpleName()),
					null);
		}

		else if (!Variable.class.isAssignableFrom(elementClass) && !Event.class.isAssignableFrom(elementClass)
				&& !AbstractShape.class.isAssignableFrom(elementClass)
				&& !AbstractStateChartElement.class.isAssignableFrom(elementClass)
				&& !AbstractActionElement.class.isAssignableFrom(elementClass)
				&& !EmbeddedObject.class.isAssignableFrom(elementClass)
				&& !Control.class.isAssignableFrom(elementClass) && !Port.class.isAssignableFrom(elementClass)
				&& !Connector.class.isAssignableFrom(elementClass)
				&& !AbstractAnalysisElement.class.isAssignableFrom(elementClass)
				&& !Database.class.isAssignableFrom(elementClass) && !Query.class.isAssignableFrom(elementClass)
				&& !KeyValueTable.class.isAssignableFrom(elementClass)
				&& !Insert.class.isAssignableFrom(elementClass)
				&& !Update.class.isAssignableFrom(elementClass) && !TextFile.class.isAssignableFrom(elementClass)
				&& !ExcelFile.class.isAssignableFrom(elementClass)
				&& !DimensionItem.class.isAssignableFrom(elementClass)
				&& !Schedule.class.isAssignableFrom(elementClass) && !ViewArea.class.isAssignableFrom(elementClass)
				&& !CausalLoop.class.isAssignableFrom(elementClass)
				&& !OptionsList.class.isAssignableFrom(elementClass)
				&& !AgentLink.class.isAssignableFrom(elementClass)
				&& !CustomDistribution.class.isAssignableFrom(elementClass)) {

			// Here element must be a StatisticsItem. The name must not match a method of its
			// parent's collection type or the parent's own name.
			if (StatisticsItem.class.isAssignableFrom(elementClass)) {
				status = JavaConventions.validateMethodName(name, JavaCore.VERSION_1_6, JavaCore.VERSION_1_6);

				if (status.isOK()) {
					final EmbeddedObject emb = ((StatisticsItem) element).getParent();
					// error if name clashes with a method name of the collection type or with the parent's name

					if (IndicatorManager.embeddedObjectMethodNames.get(emb.getCollectionType()).contains(name)
							|| name.equals(emb.getName())) {
						status = new Status(IStatus.ERROR, "com.xj.anylogic.core", IStatus.OK,
								UiMessages.statisticsNameClash, null);
					}
				}
			} else if (ActiveObjectClass.class.isAssignableFrom(elementClass)
					|| SimulationExperiment.class.isAssignableFrom(elementClass)
					|| OptimizationExperiment.class.isAssignableFrom(elementClass)
					|| ParamVariationExperiment.class.isAssignableFrom(elementClass)
					|| CompareRunsExperiment.class.isAssignableFrom(elementClass)
					|| CustomExperiment.class.isAssignableFrom(elementClass)
					|| DynamicEvent.class.isAssignableFrom(elementClass)
					|| JavaClass.class.isAssignableFrom(elementClass)
					|| Dimension.class.isAssignableFrom(elementClass)) {

				if (name.contains(".")) {
					status = new Status(IStatus.ERROR, "com.xj.anylogic.core", IStatus.OK,
							String.format(UiMessages.nameContainsDot, name), null);
				}

				if ((status == null || status.isOK())) {
					try {
						status = JavaConventions.validateJavaTypeName(name, JavaCore.VERSION_1_6,
								JavaCore.VERSION_1_6);
					} catch (IllegalStateException e) {
						// If JDT throws IllegalStateException, the type name is accepted.
						status = Status.OK_STATUS;
					}
				}

				// If no errors yet, check whether the name is already used in the parent.
				if (status.getSeverity() != IStatus.ERROR) {
					// This also runs after a warning. Only an error stops it.
					if (parent != null && !isNameUnique(parent, element, name)) {
						status = new Status(IStatus.ERROR, "com.xj.anylogic.core", IStatus.OK,
								UiMessages.nameAlreadyInUse, null);
					}
				}
			}
			// function and table function must be valid method name.
			else if (Function.class.isAssignableFrom(elementClass)
					|| TableFunction.class.isAssignableFrom(elementClass)) {
				status = JavaConventions.validateMethodName(name, JavaCore.VERSION_1_6, JavaCore.VERSION_1_6);
			}

			// Libraries are handled separately from other elements.
			else if (Library.class.isAssignableFrom(elementClass)) {
				// This is reached only when element is not itself a Library, since
				// libraryNameStatus returns first for those. parent must be non-null here.
				if (!isNameUnique(parent, element, name)) {
					status = new Status(IStatus.ERROR, "com.xj.anylogic.core", IStatus.OK,
							UiMessages.nameAlreadyInUse, null);
				}
			}
		} else {
			// Every class in the excluded list above must be a valid Java field name.
			status = validateFieldNameForValidJavaIdentifier(name);
		}

		// check for name duplication among the names registered in the workspace
		if (checkDuplication && element != null && requiresNameDuplicationValidation(element)
				&& !(element instanceof Function)
				&& (status == null || status.getSeverity() != IStatus.ERROR)) {
			AbstractModelElement container = IndicatorManager.findContainer(element.getParent(), element);
			Map keys = (Map) (AnylogicWorkspace.getWorkspace()).getIndicatorManager().getUsedElementNames().get(container);
			if (keys != null) {
				List nameOccurances = (List) keys.get(name);
				if (nameOccurances != null) {
					// A single entry that is this element is fine. One entry for another element,
					// or two or more entries, is a clash.
					if ((nameOccurances.size() > 1)
							|| (nameOccurances.size() == 1 && !nameOccurances.contains(element))) {
						status = new Status(IStatus.ERROR, "com.xj.anylogic.core", IStatus.OK,
								UiMessages.nameAlreadyInUse, null);
					}
				}
			}
		}

		return status;
	}

	// library names are always accepted
	private static Status libraryNameStatus(AbstractModelElement element, IContainer parent) {
		// A Library element gets OK with an empty message and skips every other check, reserved
		// names included.
		if (element instanceof Library) {
			return new Status(Status.OK, "com.xj.anylogic.core", "");
		}
		return null;
	}

	/**
	 * Is name added by user reserved or not
	 *
	 * @param name
	 * @return true if it's reserved name
	 */
	private static boolean isReservedName(String name, AbstractModelElement element, IContainer parent) {
		if (name == null) {
			return false;
		}

		if (ReservedNames.reservedFieldNames.contains(name)) {
			return true;
		}

		// The suffix is reserved whatever the name starts with.
		if (name.endsWith("_xjal")) {
			return true;
		}

		// Only names starting with '_' reach the prefix and ancestor checks.
		if (!name.startsWith("_")) {
			return false;
		}

		for (String reservedPrefix : reservedPrefixes) {
			if (name.startsWith(reservedPrefix)) {
				return true;
			}
		}

		return clashesWithAncestorName(name, element, parent);
	}

	/**
	 * Is name added by user a reserved library class name or not
	 *
	 * @param name
	 * @return true if it's reserved name
	 */
	private static boolean isReservedWord(String name) {
		if (name == null) {
			return false;
		}

		if (ReservedNames.libraryClassNames.contains(name)) {
			return true;
		}

		return false;
	}

	/**
	 * Returns true if it's not allowed to name element to the name because
	 * another element's name is the prefix of this name. The search descends
	 * into every child container that is met.
	 *
	 * @param name
	 * @param element
	 * @param parent
	 * @return true if you can't name element to this name
	 */
	private static boolean clashesWithAncestorName(String name, AbstractModelElement element, IContainer parent) {
		if (parent == null) {
			return false;
		}

		// A child named "x" blocks names starting with "_x" or "_ds_x", e.g. "_x1" or
		// "_ds_xTotal".
		for (Object element2 : parent.getChildren()) {
			AbstractModelElement child = (AbstractModelElement) element2;

			// if it's another element and the child's name is prefix of name
			if ((element != child)
					&& (name.startsWith("_" + child.getName()) || name.startsWith("_ds_" + child.getName()))) {
				return true;
			}

			if (child instanceof IContainer) {
				// The search descends into each container child. Siblings after it are still
				// examined.
				if (clashesWithAncestorName(name, element, (IContainer) child)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * whether we should check input name for duplication
	 * @param element
	 * @return a check result.
	 */
	public static boolean requiresNameDuplicationValidation(AbstractModelElement element) {
		// Dependence connections, local variables, shadows and links skip the workspace
		// duplication check.
		return !(element instanceof AbstractDependenceConnection) && !(element instanceof LocalVariable)
				&& !(element instanceof Shadow) && !(element instanceof Link);
	}

	/**
	 * return true if there are no any child element with the specified name in parent.
	 * 
	 * @param parent
	 *            - where to search
	 * @param element
	 *            - element to ignore
	 * @param name
	 *            - name to search
	 * @return true if this name is unoccupied
	 */
	private static boolean isNameUnique(IContainer parent, AbstractModelElement element, String name) {
		Collection elements;
		// active object classes of a model are compared ignoring case
		if (element instanceof ActiveObjectClass && parent instanceof Model) {
			elements = ((Model) parent).getActiveObjectClasses();
			for (Object element2 : elements) {
				final ActiveObjectClass aoc = (ActiveObjectClass) element2;
				// element is ignored
				if (aoc.equals(element)) {
					continue;
				}

				if (aoc.getName().toLowerCase().equals(name.toLowerCase())) {
					return false;
				}
			}
		}

		elements = parent.getChildren();

		for (Object element1 : elements) {
			AbstractModelElement elem = (AbstractModelElement) element1;
			// element is ignored
			if (elem.equals(element)) {
				continue;
			}

			// Each child must have a non-null name.
			if (elem.getName().equals(name)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * validate 'name' for a valid field name in Java
	 */
	public static IStatus validateFieldNameForValidJavaIdentifier(String name) {
		return JavaConventions.validateFieldName(name, JavaCore.VERSION_1_6, JavaCore.VERSION_1_6);
	}
}
