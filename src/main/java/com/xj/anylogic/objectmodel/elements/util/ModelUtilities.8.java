package com.xj.anylogic.objectmodel.elements.util;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.ParamValue;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.IGroupable;
import com.xj.anylogic.objectmodel.elements.graphical.action.AbstractActionElement;
import com.xj.anylogic.objectmodel.elements.graphical.action.ActionChart;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractWall;
import com.xj.anylogic.objectmodel.elements.graphical.markup.IGroundElement;
import com.xj.anylogic.objectmodel.elements.graphical.markup.INetworkElement;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Wall;
import com.xj.anylogic.objectmodel.elements.graphical.markup.WallFillingTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Object3D;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.AbstractStateChartElement;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.EntryPoint;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Statechart;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CollectionVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.util.FileUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("nls")
public final class ModelUtilities implements ModelDefaultValues
{
	public static final Set<String> COLLECTION_VARIABLE_MAP_CLASSES;
	
	private static final Map<String, String> AUTOBOXING_MAP;
	private static final Map<String, String> UNBOXING_MAP;

	public static AbstractAnimationLayerElement getTopAnimationLayerElement(final AbstractAnimationLayerElement element)
	{
		AbstractAnimationLayerElement result = element;
		if (result != null)
		{
			AbstractModelElement parent = result.getParent();
			// Climbs while the parent is still an animation layer element; a null argument is
			// returned as is.
			while (parent instanceof AbstractAnimationLayerElement)
			{
				result = (AbstractAnimationLayerElement) parent;
				parent = result.getParent();
			}
		}
		return result;
	}

	/**
	 * An element is ignored when it is excluded itself, or when its action chart, its statechart's
	 * entry point or its container parent is ignored. The check recurses up through container
	 * parents.
	 */
	public static boolean isIgnored(AbstractModelElement element)
	{
		if (element.isExcludeFromBuild())
		{
			return true;
		}

		// ActionChart and EntryPoint are the elements others defer to, so they skip this step and
		// are judged by their own flag and parent.
		if (element instanceof AbstractActionElement && !(element instanceof ActionChart))
		{
			final AbstractActionElement actionElement = (AbstractActionElement) element;
			final ActionChart actionChart = getActionChart(actionElement);
			if (actionChart != null && isIgnored(actionChart))
			{
				return true;
			}
		}

		if (element instanceof AbstractStateChartElement && !(element instanceof EntryPoint))
		{
			final AbstractStateChartElement stateChartElement = (AbstractStateChartElement) element;
			final Statechart statechart = stateChartElement.getStatechart();
			if (statechart != null)
			{
				final EntryPoint entryPoint = statechart.getEntryPoint();
				if (entryPoint != null && isIgnored(entryPoint))
				{
					return true;
				}
			}
		}

		final AbstractModelElement parent = element.getParent();
		if (isContainer(parent))
		{
			return isIgnored(parent);
		}

		return false;
	}

	/**
	 * Same checks as isIgnored but without the element's own exclude flag, so this is true only
	 * when exclusion comes from a chart, entry point or parent.
	 */
	public static boolean isOverridenIgnored(AbstractModelElement element)
	{
		if (element instanceof AbstractActionElement && !(element instanceof ActionChart))
		{
			final AbstractActionElement actionElement = (AbstractActionElement) element;
			final ActionChart actionChart = getActionChart(actionElement);
			if (actionChart != null && isIgnored(actionChart))
			{
				return true;
			}
		}

		if (element instanceof AbstractStateChartElement && !(element instanceof EntryPoint))
		{
			final AbstractStateChartElement stateChartElement = (AbstractStateChartElement) element;
			final Statechart statechart = stateChartElement.getStatechart();
			if (statechart != null)
			{
				final EntryPoint entryPoint = statechart.getEntryPoint();
				if (entryPoint != null && isIgnored(entryPoint))
				{
					return true;
				}
			}
		}

		final AbstractModelElement parent = element.getParent();
		if (isContainer(parent) && isIgnored(parent))
		{
			return true;
		}

		return false;
	}

	/**
	 * Markup inside a container is shown only if the element and every container above it are
	 * shown.
	 */
	public static boolean isShowAtRuntime(AbstractGraphicalElement element)
	{
		if (!element.isShowAtRuntime())
		{
			return false;
		}

		if (element instanceof AbstractMarkup)
		{
			final AbstractMarkup markupElement = (AbstractMarkup) element;
			final AbstractModelElement parent = markupElement.getParent();
			if (isContainer(parent))
			{
				// The parent is assumed to be graphical whenever it is a container; otherwise the
				// cast throws.
				final AbstractGraphicalElement parentGraphicalElement = (AbstractGraphicalElement) parent;
				return isShowAtRuntime(parentGraphicalElement);
			}
		}

		return true;
	}

	/**
	 * True when a markup element is hidden by its container parent, whatever its own flag says.
	 */
	public static boolean isOverriddenShowAtRuntime(AbstractGraphicalElement element)
	{
		if (element instanceof AbstractMarkup)
		{
			final AbstractMarkup markupElement = (AbstractMarkup) element;
			final AbstractModelElement parent = markupElement.getParent();
			if (isContainer(parent))
			{
				final AbstractGraphicalElement parentGraphicalElement = (AbstractGraphicalElement) parent;
				return !isShowAtRuntime(parentGraphicalElement);
			}
		}

		return false;
	}

	public static WallFillingTypeEnum getFillingType(AbstractWall wall)
	{
		if (wall instanceof Wall)
		{
			final Wall simpleWall = (Wall) wall;
			// An open wall is never filled, whatever filling type it stores.
			if (!simpleWall.isClosed())
			{
				return WallFillingTypeEnum.NO_FILL;
			}
		}
		return wall.getFillingType();
	}

	public static boolean isPresentationTopGroupPersistent_(AbstractContainerElement element)
	{
		if (element instanceof ActiveObjectClass)
		{
			final ActiveObjectClass aoc = (ActiveObjectClass) element;
			if (isAOCExtendsAOC(aoc))
			{
				// Only the direct superclass's stored flag is read, not its own inherited value.
				ActiveObjectClass superClass = (ActiveObjectClass) aoc.getExtendsReference().getClassElement();
				return superClass.isPresentationTopGroupPersistent();
			}
		}

		return element.isPresentationTopGroupPersistent();
	}

	/**
	 * A subclass of another active object class always takes this setting from its superclass.
	 */
	public static boolean isOverridenPresentationTopGroupPersistent(AbstractContainerElement element)
	{
		if (element instanceof ActiveObjectClass)
		{
			final ActiveObjectClass aoc = (ActiveObjectClass) element;
			if (isAOCExtendsAOC(aoc))
			{
				return true;
			}
		}
		return false;
	}

	public static boolean isIconTopGroupPersistent_(AbstractContainerElement element)
	{
		if (element instanceof ActiveObjectClass)
		{
			final ActiveObjectClass aoc = (ActiveObjectClass) element;
			if (isAOCExtendsAOC(aoc))
			{
				ActiveObjectClass superClass = (ActiveObjectClass) aoc.getExtendsReference().getClassElement();
				return superClass.isIconTopGroupPersistent();
			}
		}

		return element.isIconTopGroupPersistent();
	}

	public static boolean isOverridenIconTopGroupPersistent(AbstractContainerElement element)
	{
		if (element instanceof ActiveObjectClass)
		{
			final ActiveObjectClass aoc = (ActiveObjectClass) element;
			if (isAOCExtendsAOC(aoc))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Collection classes listed in COLLECTION_VARIABLE_MAP_CLASSES are not initializable; every
	 * other class is.
	 */
	public static boolean isCollectionInitializable(final CollectionVariable variable)
	{
		final String collectionClass = variable.getCollectionClass();
		return !COLLECTION_VARIABLE_MAP_CLASSES.contains(collectionClass);
	}

	/**
	 * Checks are made in order: network, then ground, then the outermost enclosing group. An
	 * element matching several kinds gets the first. The result is null when none applies.
	 */
	public static AbstractGraphicalElement getParentGroup(AbstractGraphicalElement element)
	{
		AbstractGraphicalElement result = null;
		if (element instanceof INetworkElement)
		{
			final INetworkElement networkElement = (INetworkElement) element;
			final AbstractGraphicalElement network = networkElement.getNetwork();
			return network;
		}
		else
		{
			if (element instanceof IGroundElement)
			{
				final IGroundElement groundElement = (IGroundElement) element;
				final AbstractGraphicalElement ground = groundElement.getGround();
				return ground;
			}
			else
			{
				if (element instanceof IGroupable)
				{
					final IGroupable groupable = (IGroupable) element;
					Group group = groupable.getGroup();
					if (group != null)
					{
						while (group.getGroup() != null)
						{
							group = group.getGroup();
						}
					}
					result = group;
				}
			}
		}
		return result;
	}

	public static boolean isUserDefinedColors(final Object3D object)
	{
		return FileUtils.isUserDefinedColors(object.getColorTable());
	}

	/**
	 * A non-blank value set on this class wins, and a whitespace-only value counts as unset. An
	 * inherited parameter is then looked up on the superclass chain. The parameter's own default
	 * is used once the declaring class is reached or no superclass is found.
	 */
	public static String getDefaultParameterValue(final ActiveObjectClass aoc, final Parameter parameter)
	{
		final ParamValue paramValue = aoc.getParamValue(parameter);
		if (paramValue != null)
		{
			final String paramStringValue = paramValue.getValue();
			if (paramStringValue != null && paramStringValue.trim().length() > 0)
			{
				return paramStringValue;
			}
		}

		if (parameter.getParent() != aoc)
		{
			final ActiveObjectClass superClass = getSuperClass(aoc);
			if (superClass != null)
			{
				return getDefaultParameterValue(superClass, parameter);
			}
		}

		return parameter.getDefaultValue();
	}

	public static ActiveObjectClass getTopSuperClass(AbstractContainerElement element)
	{
		AbstractContainerElement topSuperClass = null;
		ActiveObjectClass superClass = getSuperClass(element);
		// The loop ends only at a class without a superclass, so the extends chain must not loop
		// back on itself.
		while (superClass != null)
		{
			topSuperClass = superClass;
			superClass = getSuperClass(superClass);
		}
		return (ActiveObjectClass) topSuperClass;
	}

	public static ActiveObjectClass getSuperClass(AbstractContainerElement element)
	{
		if (!(element instanceof ActiveObjectClass))
		{
			return null;
		}
		
		final ActiveObjectClass aoc = (ActiveObjectClass) element;
		// An explicit reference takes precedence. If it resolves to something other than an active
		// object class, the result is null and the extends text is not consulted.
		if (aoc.getExtendsReference() != null)
		{
			final AbstractModelElement classElement = aoc.getExtendsReference().getClassElement();
			return classElement instanceof ActiveObjectClass ? (ActiveObjectClass) classElement : null;
		}
		else if (aoc.getExtendsText() != null && aoc.getModel() != null)
		{
			return aoc.getModel().findActiveObject(aoc.getExtendsText());
		}

		return null;
	}

	public static String getFullyQualifiedClassName(final ClassReference<?> reference)
	{
		// Package "a.b" and class "C" give "a.b.C".
		return reference.getPackageName() + "." + reference.getClassName();
	}

	public static List<Parameter> convertToParameters(final List<ParamValue> list)
	{
		final List<Parameter> result = new ArrayList<Parameter>();
		// Order and duplicates of the input are kept, one parameter per value.
		for (ParamValue paramValue : list)
		{
			result.add(paramValue.getParameter());
		}
		return result;
	}

	public static String getAutoboxedType(String type)
	{
		final String result = AUTOBOXING_MAP.get(type);
		return result != null ? result : type;
	}

	public static String getUnboxedType(String type)
	{
		if (type == null)
		{
			return null;
		}
		
		// Only the lookup uses the trimmed text; an unmatched type is returned untrimmed.
		final String result = UNBOXING_MAP.get(type.trim());
		return result != null ? result : type;
	}

	public static String getMessageTypeClassName(final String type)
	{
		if (type == null)
		{
			return null;
		}
		else
		{
			// Trimmed here because getAutoboxedType does not trim before its lookup.
			return getAutoboxedType(type.trim());
		}
	}

	// Hands out labels, appending a running number to a label that was already handed out
	private static class LabelCreator
	{

		/**
		 * The first request for a label returns it unchanged and starts its counter at 1; later
		 * requests append the counter and then raise it, so "x", "x", "x" yield "x", "x1", "x2".
		 */
		private final Map<String, AtomicInteger> suffixes = new HashMap<String, AtomicInteger>();

		public String createUniqueLabel(final String label)
		{
			String result = label;
			AtomicInteger existingSuffix = suffixes.get(label);
			if (existingSuffix == null)
			{
				existingSuffix = new AtomicInteger(1);
				suffixes.put(label, existingSuffix);
			}
			else
			{
				result += existingSuffix.getAndIncrement();
			}
			return result;
		}

	}

}
