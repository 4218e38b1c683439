/*
 * Declares callbacks for the start and end of command execution and for changes to a command
 * stack.
 */
package com.xj.anylogic.objectmodel.commands;

public interface ICommandStackListener
{
	public void startExecution();
	public void endExecution();
	public void stackChanged();
}
