package com.xj.anylogic.objectmodel.commands;

/**
 * An undoable operation: execute runs it first, undo reverts it, and redo reapplies it after an
 * undo.
 */
public interface ICommand {

	/**
	 * Redo this command.
	 */
    void redo();

    /**
     * Undo this command.
     */
    void undo();

	/**
	 * Execute this command.
	 */
	void execute();

	/**
	 * Returns the command name.
	 * @return the command name
	 */
	String getCommandName();
}
