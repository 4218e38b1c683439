/*
 * Declares one method through which an implementer is handed an additional command.
 */
package com.xj.anylogic.objectmodel.commands;

public interface IHasExtraCommand
{
	public void addExtraCommand(ICommand command);
}
