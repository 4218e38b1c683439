/*
 * Keeps the paths, nodes and rail elements of one active object class grouped into networks and
 * railyards, and records every regrouping step as an undoable command. propertyChange only raises
 * a flag when children are added or removed or a connection changes. startExecution and
 * endExecution bracket each edit on the command stack; when the flag is set, endExecution builds
 * one compound command for the edited command. That command merges or deletes fake point nodes,
 * splits a connectivity graph into connected groups, gives each group a network or railyard and
 * dissolves structures left without paths.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.commands.ChangeParentCommand;
import com.xj.anylogic.objectmodel.commands.CompoundCommand;
import com.xj.anylogic.objectmodel.commands.DeleteCommand;
import com.xj.anylogic.objectmodel.commands.ICommand;
import com.xj.anylogic.objectmodel.commands.ICommandStackListener;
import com.xj.anylogic.objectmodel.commands.IHasExtraCommand;
import com.xj.anylogic.objectmodel.commands.MergePathCommand;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.IRailElement;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailroadSwitch;
import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.Railyard;
import com.xj.anylogic.objectmodel.support.indication.IndicatorManager;
import com.xj.anylogic.diagram.ModelElementFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NetworkManager implements ICommandStackListener, PropertyChangeListener {
	private ActiveObjectClass objectClass;
	/**
	 * Shared value used only by identity: it is cached when the network command was handed to an
	 * IHasExtraCommand master, and the piggyback methods then skip replay because the master
	 * carries those changes.
	 */
	public static final CompoundCommand EXTRA_COMMAND_MARKER = new CompoundCommand("");
	/**
	 * Maps each edited command (the master) to the network command built after it, so a later
	 * visit with the same master replays the cached command instead of recalculating.
	 */
	Map<ICommand, CompoundCommand> piggybackCommands = new HashMap<ICommand, CompoundCommand>();
	/**
	 * Raised by propertyChange when an event could change connectivity or membership; cleared in
	 * endExecution's finally block even if the update throws.
	 */
	private boolean networksUpdateRequired = false;
	/**
	 * True from endExecution until the next startExecution; while true, propertyChange ignores
	 * events, including those fired by the regrouping commands that endExecution itself executes.
	 */
	private boolean cloneEvent = false;
	/**
	 * Top of the undo and redo stacks at startExecution (S) and at endExecution (E); endExecution
	 * compares the pairs to pick the master command.
	 */
	private ICommand undoS;
	private ICommand redoS;
	private ICommand undoE;
	private ICommand redoE;
	private Object newElement;

	public NetworkManager(ActiveObjectClass objectClass) {
		this.objectClass = objectClass;
	}

	/**
	 * Snapshots the stack tops before an edit and re-enables event tracking, so flags raised
	 * during the edit are acted on in endExecution.
	 */
	@Override
	public void startExecution() {
		this.undoS = AnylogicWorkspace.getCommandStack().getUndoCommand();
		this.redoS = AnylogicWorkspace.getCommandStack().getRedoCommand();
		cloneEvent = false;
	}

	/**
	 * Runs both passes with each sub-command executed at once and then added, so the model already
	 * holds the result when this returns. Returns the compound command, or the marker when master
	 * accepts it as an extra command, in which case master owns its undo and redo.
	 */
	private CompoundCommand createNetworkCommand(ICommand master) {
		CompoundCommand networkCommand = new CompoundCommand("");
		// prevent indication updates while paths are merged
		IndicatorManager indicatorManager = AnylogicWorkspace.getWorkspace().getIndicatorManager();
		indicatorManager.startExecution();

		// 1. remove fake nodes and thus merge paths
		removeFakeNodes(networkCommand);
		// 2. find distinct networks and assign parents
		recalculateNetworks(networkCommand);
		indicatorManager.endExecution();

		if (master instanceof IHasExtraCommand) {
			IHasExtraCommand casted = (IHasExtraCommand) master;
			casted.addExtraCommand(networkCommand);
			return EXTRA_COMMAND_MARKER;
		}
		return networkCommand;
	}

	/**
	 * On first sight of master the regrouping is computed and cached; on later visits the cached
	 * command is redone, reapplying the same regrouping without recalculating it.
	 */
	private void piggybackRedo(ICommand master) {
		CompoundCommand comm = piggybackCommands.get(master);
		if (comm == null)
		{
			comm = createNetworkCommand(master);
			piggybackCommands.put(master, comm);
		} else {
			// the marker carries no redo data of its own
			if (comm != EXTRA_COMMAND_MARKER) {
				comm.redo();
			}
		}
	}

	/**
	 * On first sight of master the regrouping is computed and cached. On later visits master is
	 * redone, the cached command undone and master undone again, so the network command is undone
	 * on the model as it stood when it was recorded.
	 */
	private void piggybackUndoRedo(ICommand master) {
		CompoundCommand comm = piggybackCommands.get(master);
		if (comm == null) {
			comm = createNetworkCommand(master);
			piggybackCommands.put(master, comm);
		} else {
			if (comm != EXTRA_COMMAND_MARKER) {
				master.redo();
				comm.undo();
				master.undo();
			}
		}
	}

	/**
	 * When the redo top is the same object before and after the edit (including both null), the
	 * new undo top is passed to piggybackRedo; when the undo top is unchanged, the redo top is
	 * passed to piggybackUndoRedo. Both checks run, so one call can do both.
	 */
	@Override
	public void endExecution() {
		cloneEvent = true;
		undoE = AnylogicWorkspace.getCommandStack().getUndoCommand();
		redoE = AnylogicWorkspace.getCommandStack().getRedoCommand();
		// only if references are modified we are required to synchronize
		// data
		try {
			// Regrouping reparents and deletes elements of objectClass, so the class's write mutex
			// is held for the whole update.
			synchronized (objectClass.getWriteMutex()) {
				if (networksUpdateRequired) {
					ICommand master = null;

					if (redoS == null && redoE == null) {
						piggybackRedo(undoE);
					} else {
						if (redoS == redoE) {
							piggybackRedo(undoE);
						}
					}
					if (undoE == undoS) {
						piggybackUndoRedo(redoE);
					}
				}
			}
		} finally {
			networksUpdateRequired = false;
		}
	}

	// removes fake nodes and merges the paths they join
	private void removeFakeNodes(CompoundCommand command) {
		// Iterates a fresh list from getNodes, so merging or deleting nodes in the loop does not
		// disturb the iteration. Fake point nodes with three or more connections are left in
		// place.
		for (IConnectableNode node : getNodes()) {
			if (node instanceof PointNode) {
				PointNode fnode = (PointNode) node;
				if (fnode.isFakeNode()) {
					Collection<Path> inputs = (Collection) fnode.getIncomingConnections();
					Collection<Path> outputs = (Collection) fnode.getOutgoingConnections();
					int connections = inputs.size() + outputs.size();
					if (connections == 2) {
						Iterator<Path> inpathsItr = inputs.iterator();
						Iterator<Path> outpathsItr = outputs.iterator();
						Path p1 = null;
						Path p2 = null;
						// points on the path MUST contain exactly 2 paths
						boolean canBeDeleted = true;
						// One incoming and one outgoing path merge only when their
						// bidirectionality matches; e.g. a unidirectional path in and a
						// bidirectional path out stay split.
						if (inputs.size() == 1 && outputs.size() == 1) {
							p1 = inpathsItr.next();
							p2 = outpathsItr.next();
							canBeDeleted = (p1.isBidirectional() == p2.isBidirectional());
						} else {
							// both paths point the same way: they can be
							// merged only if both are bidirectional
							if (outputs.size() == 2) {
								p1 = outpathsItr.next();
								p2 = outpathsItr.next();
							} else if (inputs.size() == 2) {
								p1 = inpathsItr.next();
								p2 = inpathsItr.next();
							}
							canBeDeleted = (p1.isBidirectional() && p2.isBidirectional());
						}
						// if connected exactly 2 paths of the same type (
						// uni/bi)
						// then we can merge paths
						if (canBeDeleted && command != null) {
							// The merge is executed immediately, so later nodes and the
							// connectivity pass see the merged path; the command is kept for undo.
							MergePathCommand pathCommand = new MergePathCommand(p1, p2, fnode);
							pathCommand.execute();
							command.addCommand(pathCommand);
						}
					} else if (connections <= 1) {
						// case when at most one path connected
						// in this situation fake node is useless
						// move node to highest layer
						ChangeParentCommand parentCommand = new ChangeParentCommand(fnode, objectClass);
						parentCommand.execute();
						command.addCommand(parentCommand);
						// delete fake node
						DeleteCommand delCommand = new DeleteCommand(fnode);
						delCommand.execute();
						command.addCommand(delCommand);
					}
				}
			}

		}
	}

	// gets container from any element
	public static IContainer getContainer(AbstractModelElement element) {
		// Returns the parent only when it is an IContainer; no parent or a non-container parent
		// yields null.
		IContainer container = null;
		AbstractModelElement parent = element.getParent();
		if (parent instanceof IContainer) {
			container = (IContainer) parent;
		}
		return container;
	}

	// gets the list of all connectables from markup elements and all networks
	private List<IConnectableNode> getNodes() {
		// Looks one level into Network children; Railyard children are not scanned here.
		List<IConnectableNode> res = new ArrayList<IConnectableNode>();
		for (AbstractModelElement e : objectClass.getMarkupElements(true)) {
			if (e instanceof IConnectableNode) {
				res.add((IConnectableNode) e);
			}
			if (e instanceof Network) {
				// connectable can be nested in a network
				for (AbstractMarkup markup : ((Network) e).getChildren()) {
					if (markup instanceof IConnectableNode) {
						res.add((IConnectableNode) markup);
					}
				}
			}
		}
		return res;
	}

	// find out independent networks of linked elements:
	// build the set of groups of connected elements and then find
	// the correspondence between groups and existing networks
	public void recalculateNetworks(CompoundCommand command) {
		// 1. collect all elements from the top - most level
		Map<AbstractModelElement, Set<AbstractModelElement>> elementMap = buildConnectivityMap();

		// 2. split into group
		List<Set<AbstractModelElement>> groups = new ArrayList<Set<AbstractModelElement>>();
		// Groups are seeded only from network and rail elements; used holds everything already
		// grouped, so each element lands in one group.
		Set<AbstractModelElement> used = new HashSet<AbstractModelElement>();
		for (AbstractModelElement element : objectClass.getMarkupElements(true)) {
			if (element instanceof INetworkElement || element instanceof IRailElement) {
				
				if (used.contains(element)) {
					continue;
				}
				Set<AbstractModelElement> group = new HashSet<AbstractModelElement>();
				// recursive connectivity search from the current node
				collectConnected(element, group, elementMap);

				// add group to used elements
				used.addAll(group);
				// add all ( except separate elements )
				if (group.size() > 1 || (group.size() == 1 && element instanceof RailTrack)) {
					// Kept groups have two or more members, or are a lone RailTrack; e.g. a point
					// node with no paths forms a group of one and is dropped, so it is not moved.
					groups.add(group);
				}
			}
		}
		// Each existing network or railyard may be claimed by one group only; usedGroups records
		// the claims.
		Set<AbstractModelElement> usedGroups = new HashSet<AbstractModelElement>();
		Map<Set<AbstractModelElement>, AbstractModelElement> groupToStructuredMap = new HashMap<Set<AbstractModelElement>, AbstractModelElement>();
		for (Set<AbstractModelElement> group : groups) {
			AbstractModelElement structuredElement = null;
			// Only the first member with a Network or Railyard parent counts (HashSet order). If
			// that structure is unclaimed the group takes it, moving it to the class top level
			// when needed; if it is claimed, the group gets a new structure. Example: two groups
			// inside network N, the first keeps N and the second gets a fresh network.
			for (AbstractModelElement element : group) {

				AbstractModelElement network = getNetwork(element);
				if (network == null) {
					continue;
				}

				if (!usedGroups.contains(network)) {
					if (!objectClass.contains(network)) {
						ChangeParentCommand changeParentCommand = new ChangeParentCommand(network, objectClass);
						changeParentCommand.execute();
						command.addCommand(changeParentCommand);
					}
					usedGroups.add(network);
					structuredElement = network;
				}
				break;
			}
			// A null value marks a group that needs a new structure below.
			groupToStructuredMap.put(group, structuredElement);
		}
		// create structured elements for non-structured groups
		for (Set<AbstractModelElement> group : groups) {
			AbstractModelElement structure = groupToStructuredMap.get(group);
			if (structure == null) {
				// New structures are attached to the class through a recorded command, so the
				// attachment is part of the undoable result.
				structure = createNetworkFor(group);
				ChangeParentCommand changeParentCommand = new ChangeParentCommand(structure, objectClass);
				changeParentCommand.execute();
				command.addCommand(changeParentCommand);
			}

			for (AbstractModelElement moved : group) {
				AbstractModelElement oldOwner = moved.getParent();
				// Members move only when their current parent is a container other than the
				// target; members without a container parent stay put.
				if (structure != oldOwner && oldOwner instanceof IContainer) {
					ChangeParentCommand changeParentCommand = new ChangeParentCommand(moved, (IContainer) structure);
					changeParentCommand.execute();
					command.addCommand(changeParentCommand);
				}
			}
		}

		// Remove all elements without paths
		removeEmptyNetworks(elementMap, new ArrayList<Network>(objectClass.getNetworks()), command);
		removeEmptyNetworks(elementMap, new ArrayList<Railyard>(objectClass.getRailyards()), command);
	}

	// finds network from lower level elements
	private AbstractModelElement getNetwork(AbstractModelElement element) {
		// Only the direct parent is checked; an element not directly inside a Network or Railyard
		// gives null.
		AbstractModelElement owner = element.getParent();
		if (owner instanceof Network || owner instanceof Railyard) {
			return owner;
		}
		// root
		return null;
	}

	// creates structured element (network or railyard) for given set of nodes
	private AbstractModelElement createNetworkFor(Set<AbstractModelElement> group) {
		// if there is at least one rail element,
		// then we create a railyard, not a network.
		boolean isRailyard = false;
		// One rail element anywhere in the group makes the new structure a railyard.
		for (AbstractModelElement elem : group) {
			if (elem instanceof IRailElement) {
				isRailyard = true;
				break;
			}
		}
		
		AbstractGraphicalElement structured = isRailyard ? ModelElementFactory.createElement(Railyard.class, objectClass) : ModelElementFactory.createElement(Network.class, objectClass);
		// guess a location
		if (group.size() > 0) {
			AbstractGraphicalElement samplePoint = (AbstractGraphicalElement) group.iterator().next();
			structured.setX(samplePoint.getX());
			structured.setY(samplePoint.getY());
		}
		return structured;

	}

	// removes all networks which are not connected to at least one Path
	// process all networks & railyards
	private void removeEmptyNetworks(Map<AbstractModelElement, Set<AbstractModelElement>> elementMap, Collection<? extends AbstractModelElement> containers,
			CompoundCommand command) {
		// Two passes per container: isolated members with empty adjacency (RailTracks excepted)
		// move up to the class, then a container without any Path child is queued. Each network or
		// rail child must be a key of elementMap, or the lookup yields null. Queued containers are
		// handled after all are scanned.
		List<AbstractModelElement> emptyIDs = new ArrayList<AbstractModelElement>();
		for (AbstractModelElement container : containers) {
			IContainer structure = (IContainer) container;
			List<AbstractModelElement> elementsWithoutPaths = new ArrayList<AbstractModelElement>();
			for (AbstractModelElement element : structure.getChildren()) {

				if (element instanceof INetworkElement || element instanceof IRailElement) {
					if (elementMap.get(element).size() == 0 && !(element instanceof RailTrack)) {
						elementsWithoutPaths.add(element);
					}
				}
			}
			// now we can move these isolated nodes from network to root object
			for (AbstractModelElement isolated : elementsWithoutPaths) {
				ChangeParentCommand changeParentCommand = new ChangeParentCommand(isolated, objectClass);
				changeParentCommand.execute();
				command.addCommand(changeParentCommand);
			}
			// check whether at least one path is left
			boolean hasPaths = false;
			for (AbstractModelElement element : structure.getChildren()) {
				if (element instanceof Path) {
					hasPaths = true;
					break;
				}
			}
			// if no Paths in network
			if (!hasPaths) {
				emptyIDs.add(container);
			}
		}
		// remove all emptyIDs
		for (AbstractModelElement id : emptyIDs) {
			IContainer struct = (IContainer) id;
			// remove all elements from one
			for (AbstractModelElement abstractModelElement : new ArrayList<AbstractModelElement>(struct.getChildren())) {
				ChangeParentCommand changeParentCommand = new ChangeParentCommand(abstractModelElement, objectClass);
				changeParentCommand.execute();
				command.addCommand(changeParentCommand);
			}
			// Reparenting to null detaches the now empty structure from the class.
			ChangeParentCommand changeParentCommand = new ChangeParentCommand(id, null);
			changeParentCommand.execute();
			command.addCommand(changeParentCommand);
		}
	}

	/**
	 * General stack changes need no reaction; all regrouping happens in endExecution.
	 */
	@Override
	public void stackChanged() {
	}

	// stores all connectivity data inside map of references
	private Map<AbstractModelElement, Set<AbstractModelElement>> buildConnectivityMap() {
		//Map key it is node and set is the list of connected nodes 
		Map<AbstractModelElement, Set<AbstractModelElement>> elementMap = new LinkedHashMap<AbstractModelElement, Set<AbstractModelElement>>();
		// Paths are vertices too: node A, path P, node B give A:{P}, P:{A,B}, B:{P}, so A and B
		// connect through P. Every connectable, Path and Storage gets an entry even without links.
		for (AbstractModelElement element : objectClass.getMarkupElements(true)) {
			if (isConnectable(element)) {
				if (!elementMap.containsKey(element)) {
					elementMap.put(element, new HashSet<AbstractModelElement>());
				}
				//if not connectable
			} else if (element instanceof Path) {
				Path path = (Path) element;
				if (!elementMap.containsKey(path)) {
					elementMap.put(path, new HashSet<AbstractModelElement>());
				}
				// Path ends that are neither IConnectableNode nor RailroadSwitch are not linked.
				if (isConnectable(path.getSource())) {
					AbstractModelElement source = (AbstractModelElement) path.getSource();
					if (!elementMap.containsKey(source)) {
						elementMap.put(source, new HashSet<AbstractModelElement>());
					}
					elementMap.get(source).add(path);
					elementMap.get(path).add(source);
				}
				if (isConnectable(path.getTarget())) {
					AbstractModelElement target = (AbstractModelElement) path.getTarget();
					if (!elementMap.containsKey(target)) {
						elementMap.put(target, new HashSet<AbstractModelElement>());
					}
					elementMap.get(target).add(path);
					elementMap.get(path).add(target);
				}
			}
			// 2.2 scan storage with target path
			if (element instanceof Storage) {
				Storage storage = (Storage) element;
				if (!elementMap.containsKey(storage)) {
					elementMap.put(storage, new HashSet<AbstractModelElement>());
				}
				if (storage.getTarget() instanceof Path) {
					Path path = (Path) storage.getTarget();
					if (!elementMap.containsKey(path)) {
						elementMap.put(path, new HashSet<AbstractModelElement>());
					}
					elementMap.get(path).add(storage);
					elementMap.get(storage).add(path);
				}
				// A storage links to its source path only for the twoAisles type; other types link
				// through the target path alone.
				if (storage.getSource() instanceof Path && storage.getType() == StorageTypeEnum.twoAisles) {
					Path source = (Path) storage.getSource();
					if (!elementMap.containsKey(source)) {
						elementMap.put(source, new HashSet<AbstractModelElement>());
					}
					elementMap.get(source).add(storage);
					elementMap.get(storage).add(source);
				}
			}
		}
		return elementMap;
	}

	private boolean isConnectable(Object object) {
		if (object instanceof IConnectableNode || object instanceof RailroadSwitch) {
			return true;
		}
		return false;
	}

	// depth-first search connectivity
	private void collectConnected(AbstractModelElement start, Set<AbstractModelElement> group, Map<AbstractModelElement, Set<AbstractModelElement>> elementMap) {
		// Recursive depth-first search with group as the visited set; recursion depth grows with
		// the longest chain of nodes and paths, and start must be a key of elementMap.
		group.add(start);
		for (AbstractModelElement referred : elementMap.get(start)) {
			if (!group.contains(referred)) {
				collectConnected(referred, group, elementMap);
			}
		}
	}

	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only raises networksUpdateRequired. Recognized triggers: the class adding a network or
		// rail element, a Network or Railyard adding or removing one, and a network or rail
		// element changing its connection source or target.
		newElement = null;
		if (cloneEvent) {
			return;
		}
		String property = evt.getPropertyName();
		if (evt.getSource() == objectClass) {
			if ("Child added".equals(property) && evt.getNewValue() != null) {
				newElement = evt.getNewValue();
				if (newElement instanceof INetworkElement || newElement instanceof IRailElement) {
					networksUpdateRequired = true;
				}
			}
		} else if (evt.getSource() instanceof Network || evt.getSource() instanceof Railyard) {
			if ("Child added".equals(property) || "Child removed".equals(property)) {
				if (evt.getOldValue() instanceof INetworkElement || evt.getOldValue() instanceof IRailElement || evt.getNewValue() instanceof INetworkElement || evt.getNewValue() instanceof IRailElement) {
					networksUpdateRequired = true;
				}
			}
		} else if (evt.getSource() instanceof INetworkElement || evt.getSource() instanceof IRailElement) {
			if ("Connection Source".equals(evt.getPropertyName()) || "Connection Target".equals(evt.getPropertyName())) {
				networksUpdateRequired = true;
			}
		}
	}
}
