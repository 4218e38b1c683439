/*
 * Flags model elements whose watched property fails a ValueChecker, and keeps that verdict between
 * calls. The two-argument validate re-reads the value through the element's IPropertySource
 * adapter only when asked about the watched property. It records failures in a set shared by every
 * element this checker serves, and calls naming other properties just report what the set holds.
 * Elements whose parent container is excluded from build get an empty result, and their entry in
 * the set is left as it was.
 */
package com.xj.anylogic.objectmodel.support.indication.checking;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.xj.anylogic.objectmodel.support.indication.IndicatorTypeEnum;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Checks, that the specific property satisfies the given condition
 *
 */
public class MandatoryPropertyChecker implements AMEChecker
{
	public MandatoryPropertyChecker(String propertyName, ValueChecker valueChecker, String message)
	{
		this.propertyName = propertyName;
		this.valueChecker = valueChecker;
		this.message = message;
	}

	@Override
	public PropertyProblem[] validate(AbstractModelElement ame, String propertyName)
	{
		AbstractModelElement parent = ame.getParent();
		if (parent instanceof AbstractContainerElement && parent != null && ((AbstractContainerElement)parent).isExcludeFromBuild())
		{
			return new PropertyProblem[0];
		}

		// Other property names skip re-evaluation, so an element stays flagged until its watched
		// property is checked again and passes.
		if (propertyName.equals(this.propertyName))
		{
			IPropertySource propertySouce = (IPropertySource) ame.getAdapter((IPropertySource.class));
			Object value = propertySouce.getPropertyValue(propertyName);
			if (valueChecker.isValid(value))
			{
				problemElements.remove(ame);
			}
			else
			{
				problemElements.add(ame);
			}
		}

		if (problemElements.contains(ame))
		{
			return createProblem(ame);
		}
		else
		{
			return new PropertyProblem[0];
		}
	}

	private PropertyProblem[] createProblem(AbstractModelElement ame)
	{
		PropertyProblem problem = null;

		// A name problem on an Excel file is an error only when the file loads on startup,
		// otherwise a warning; every other problem takes the constructor's default severity of
		// error.
		if (ame instanceof ExcelFile && "Excel File Name".equals(propertyName))
		{
			problem = new PropertyProblem(
					ame,
					propertyName,
					message,
					((ExcelFile)ame).isLoadOnStartup() ? IndicatorTypeEnum.ERROR : IndicatorTypeEnum.WARNING);
		}
		else
		{
			problem = new PropertyProblem(
					ame,
					propertyName,
					message);
		}

		return new PropertyProblem[] { problem };
	}

	@Override
	public PropertyProblem[] validate(AbstractModelElement ame)
	{
		AbstractModelElement parent = ame.getParent();
		if (parent instanceof AbstractContainerElement && parent != null && ((AbstractContainerElement)parent).isExcludeFromBuild())
		{
			return new PropertyProblem[0];
		}
		return validate(ame, propertyName);
	}

	private String propertyName;
	private ValueChecker valueChecker;
	private String message;
	/**
	 * Elements currently failing the check; membership follows the elements' equals and hashCode.
	 */
	private Set<AbstractModelElement> problemElements = new HashSet<AbstractModelElement>();
}
