/*
 * Groups commands so that they execute, redo and undo as one unit inside a workspace transaction.
 * Execute and redo run the list in insertion order, and undo runs it in reverse, so later commands
 * are undone first. Each method calls endTransaction only when its own acquireTransaction call
 * returned true.
 */
package com.xj.anylogic.objectmodel.commands;

import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Represents compound command that consists of list of commands.
 */
public class CompoundCommand implements ICommand, IHasExtraCommand {
	
	private ArrayList<ICommand> commands = new ArrayList<ICommand>();
	private String name;
	
	public CompoundCommand(String name){
		this.name =  name;
	}
	
	public CompoundCommand(String name, List<? extends ICommand> commands){
		this(name);
		this.commands.addAll(commands);
	}
	
	public CompoundCommand(String name, ICommand...cmds){
		this(name);
		for(ICommand cmd : cmds){
			this.commands.add(cmd);
		}
	}
	
	public void addCommand(ICommand cmd){
		commands.add(cmd);
	}
	
	public void addCommands(Collection<ICommand> commands){
		this.commands.addAll(commands);
	}

	@Override
	public void addExtraCommand(ICommand command) {
		commands.add(command);
	}

	@Override
	public void redo() {
		boolean isAcquired = AnylogicWorkspace.getWorkspace().acquireTransaction();
		try{
			for(ICommand cmd : commands) cmd.redo();
		} finally {
			if (isAcquired)	AnylogicWorkspace.getWorkspace().endTransaction();
		}
		
	}

	@Override
	public void undo() {
		boolean isAcquired = AnylogicWorkspace.getWorkspace().acquireTransaction();
		try{
			for(int i=commands.size()-1;i>=0;i--) commands.get(i).undo();
		} finally {
			if (isAcquired)
				AnylogicWorkspace.getWorkspace().endTransaction();
		}

	}
	
	public Collection<ICommand> getCommands() {
		// Returns a read-only view of the live list, so later additions show through it.
		return Collections.unmodifiableCollection(commands);
	}

	@Override
	public String getCommandName() {
		return name;
	}

	@Override
	public void execute() {
		boolean isAcquired = AnylogicWorkspace.getWorkspace().acquireTransaction();
		try{
			for(ICommand cmd : commands) cmd.execute();
		} finally {
			if (isAcquired)
				AnylogicWorkspace.getWorkspace().endTransaction();
		}
	}

}
