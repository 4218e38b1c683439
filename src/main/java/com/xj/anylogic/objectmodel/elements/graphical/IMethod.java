/*
 * The return kind, return type and argument list shared by method-like elements; Function is one
 * implementation.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.MethodArgument;

import java.util.List;

public interface IMethod 
{
	ReturnModificatorEnum getReturnModificator();
	void setReturnModificator(ReturnModificatorEnum returnModificator);

	String getReturnType();
	void setReturnType(String returnType);
	
	List<MethodArgument> getArguments();
	void setArguments(List<MethodArgument> arguments);
}
