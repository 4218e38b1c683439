/*
 * Keeps the undo and redo history of commands and notifies listeners when a command starts, when
 * it ends and when the stacks change. Execute runs a new command, drops the redo history and trims
 * the undo stack to the limit. Undo and redo each move one command between the two stacks. The
 * savePoint field holds the undo depth that counts as clean, and isDirty compares it with the
 * current depth.
 */
package com.xj.anylogic.objectmodel.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class CommandStack {
	private Stack<ICommand> redoStack = new Stack<ICommand>();
	private Stack<ICommand> undoStack = new Stack<ICommand>();
	/**
	 * A limit of zero or less turns trimming off.
	 */
	private int undoLimit = 20;
	/**
	 * Starts at 0, the empty stack. A value of -1 marks a clean state that can no longer be
	 * reached.
	 */
	private int savePoint = 0;
	private transient List<ICommandStackListener> listeners = new ArrayList<ICommandStackListener>();

	public synchronized boolean canRedo() {
		return !redoStack.isEmpty();
	}
	
	public synchronized boolean canUndo() {
		return !undoStack.isEmpty();
	}

	public void dispose() {
		clearUndoStack();
		clearRedoStack();
		notifyStackChanged();
	}

	/**
	 * Executes the <code>Command</code> and pushes it onto the undo stack.
	 * Flushes the redo stack. The oldest commands are dropped when the undo
	 * stack reaches the undo limit.
	 * 
	 * @param command
	 *            The Command to execute
	 */
	public synchronized void execute(ICommand command) {
		if (command == null)
			return;
		clearRedoStack();
		try {
			notifyStartExecution();
			command.execute();
			if (getUndoLimit() > 0) {
				// With a limit of 20, a full stack of 20 drops its oldest entry to 19 before the
				// push. The savePoint drops by one so it still points at the same state, and once
				// it reaches -1 it stays there.
				while (undoStack.size() >= getUndoLimit()) {
					undoStack.remove(0);
					if (savePoint > -1) {
						savePoint--;
					}
				}
			}
			// A save point deeper than the current undo stack was on the redo branch that was just
			// cleared. For example, saved at 3, undone to 1, then a new execute leaves that state
			// unreachable.
			if (savePoint>undoStack.size()) {
				savePoint = -1;
			}
			undoStack.push(command);
		} finally {
			notifyEndExecution();
			notifyStackChanged();
		}
	}

	public synchronized void flush() {
		clearRedoStack();
		clearUndoStack();	
		savePoint = 0;
		notifyStackChanged();
	}

	private void clearRedoStack() {
		while (!redoStack.isEmpty()) {
			redoStack.pop();
		}
	}

	private void clearUndoStack() {
		while (!undoStack.isEmpty()) {
			undoStack.pop();
		}
	}

	public synchronized ICommand[] getCommands() {
		List list = new ArrayList(undoStack);
		// Redo entries are appended from the top down, so the array runs in timeline order, from
		// the oldest undo to the farthest redo.
		for (int i = redoStack.size() - 1; i >= 0; i--) {
			list.add((ICommand) redoStack.get(i));
		}
		return (ICommand[]) list.toArray(new ICommand[list.size()]);
	}

	public synchronized ICommand getRedoCommand() {
		return (redoStack.isEmpty() ? null : (ICommand) redoStack.peek());
	}

	public synchronized ICommand getUndoCommand() {
		return (undoStack.isEmpty() ? null : (ICommand) undoStack.peek());
	}

	public int getUndoLimit() {
		return undoLimit;
	}

	public synchronized boolean isDirty() {
		if (undoStack.size()!=savePoint) {
			return true;
		}
		return false;
	}

	public synchronized void redo() {
		if (!canRedo())
			return;
		ICommand command = (ICommand) redoStack.pop();
		try {
			notifyStartExecution();
			command.redo();
			undoStack.push(command);
		} finally {
			notifyEndExecution();
			notifyStackChanged();
		}
	}

	public void setUndoLimit(int undoLimit) {
		this.undoLimit = undoLimit;
	}

	public synchronized void undo() {
		// Requires canUndo(), because pop on an empty stack throws EmptyStackException.
		ICommand command = (ICommand) undoStack.pop();
		try {
			notifyStartExecution();
			command.undo();					
			redoStack.push(command);
		} finally {
			notifyEndExecution();
			notifyStackChanged();
		}
	}

	public synchronized void addCommandStackListener(ICommandStackListener listener) {
		listeners.add(listener);
	}

	public synchronized void removeCommandStackListener(ICommandStackListener listener) {
		listeners.remove(listener);
	}

	public void notifyStartExecution() {
		Object[] listenersArray;
		synchronized (this) {
			// The listener list is copied under the lock and the callbacks run outside it, on the
			// copy.
			listenersArray = listeners.toArray();
		}
		for (int i = 0; i < listenersArray.length; i++) {
			ICommandStackListener listener = (ICommandStackListener) listenersArray[i];
			listener.startExecution();
		}
	}

	public void notifyEndExecution() {
		Object[] listenersArray;
		synchronized (this) {
			listenersArray = listeners.toArray();
		}
		for (int i = 0; i < listenersArray.length; i++) {
			ICommandStackListener listener = (ICommandStackListener) listenersArray[i];
			listener.endExecution();
		}
	}

	public void notifyStackChanged() {
		Object[] listenersArray;
		synchronized (this) {
			listenersArray = listeners.toArray();
		}
		for (int i = 0; i < listenersArray.length; i++) {
			ICommandStackListener listener = (ICommandStackListener) listenersArray[i];
			listener.stackChanged();
		}
	}
}
