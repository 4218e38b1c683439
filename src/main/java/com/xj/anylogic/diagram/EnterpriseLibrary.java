/*
 * Describes how the blocks of one process-modeling library package map onto blocks of another. The
 * constructor registers one entry per block, each built by chaining renames, aliases and value
 * converters on a BlockBuilder. Converters used by several entries live in static fields so they
 * share one instance, while block-specific ones are created inline. A separate default builder
 * with no block names carries the renames and converters common to all blocks, and the text
 * transformer is the shared AgentTermNormalizer instance.
 */
package com.xj.anylogic.diagram;

public class EnterpriseLibrary extends LibraryBase {
	
	
	/**
	 * Yields self.PRIORITY_VALUE only when the trimmed value equals "true" exactly, so " true "
	 * maps to self.PRIORITY_VALUE while "false", "TRUE", blank or null give null. Used by Queue
	 * and by both preemption inputs of Match.
	 */
	private static final ValueConverter priorityModeMapper = new ValueConverter() {
		public String resolve(String value, StringProcessor context) {
			if (value != null && "true".equals(value.trim()))
				return "self.PRIORITY_VALUE";
			else return null;
		}		
	};
	
	/**
	 * A single ConstantConverter with "true", used only by the Assembler entry; Conveyor,
	 * NetworkEnter and Source build their own equal converters inline.
	 */
	private static final ValueConverter trueValueMapper = new ConstantConverter("true");
	
	/**
	 * Shared by NetworkAttach and NetworkDetach; NetworkRelease builds a selector with the same
	 * three arguments inline.
	 */
	private static final ValueConverter specifiedResourcesMapper = new BooleanTextSelector("self.ALL", "self.SPECIFIED_RESOURCES", false);		
		
	/**
	 * Wraps a non-blank value in braces with single spaces, so "pool1" becomes "{ pool1 }"; the
	 * untrimmed value is wrapped, and null or blank values come back unchanged. Used for the
	 * resources property of NetworkSeize, NetworkStoragePick and NetworkStoragePut.
	 */
	private static final ValueConverter resourceSetMapper = new ValueConverter() {
		public String resolve(String value, StringProcessor context) {
			if (value == null) return value;
			if (value.trim().length() <= 0) return value;
			return new StringBuilder("{ ").append(value).append(" }").toString();
		}		
	};
	
	/**
	 * Shared by NetworkStoragePick and NetworkStoragePut to turn moveAllTheWay into
	 * movementDestination, choosing between self.DEST_CELL_BASE and self.DEST_AISLE.
	 */
	private static final ValueConverter moveAllTheWayMapper = new BooleanTextSelector("self.DEST_CELL_BASE", "self.DEST_AISLE", true);		


	public EnterpriseLibrary() {
		super("com.xj.anylogic.libraries.enterprise", "com.xj.anylogic.libraries.processmodeling");
		
		// Each entry pairs a block name with a second block name, for example NetworkEnter with
		// MoveTo. Here the resourcePool property also feeds seizeFromOnePool through
		// trueValueMapper.
		registerEntry(new BlockBuilder(this, "Assembler", "Assembler")
			.addChainedConverter("resourcePool", "seizeFromOnePool", trueValueMapper) 
		);
		registerEntry(new BlockBuilder(this, "Batch", "Batch").addConverter("permanent", "permanent", new LiteralConverter("true")));
		// Combine, Dropoff, Hold, Pickup and several network blocks use a one-row table pairing a
		// class-name prefix with "self."; blocks whose constants change name, such as Release,
		// list every constant instead.
		registerEntry(new BlockBuilder(this, "Combine", "Combine").addConverter("combineMode", "combineMode", 
			new LookupConverter(new String[][] {
				new String[] { "com.xj.anylogic.libraries.enterprise.Combine.", "self." },
			}))
		);
		// The same space property is both renamed to entityLength and chained into
		// changeLengthOfEntity with a constant "true".
		registerEntry(new BlockBuilder(this, "Conveyor", "Conveyor")
			.addRename("space", "entityLength")
			.addChainedConverter("space", "changeLengthOfEntity", new ConstantConverter("true"))
		);
		registerEntry(new BlockBuilder(this, "Dropoff", "Dropoff")
			.addConverter("dropoffType", "dropoffType", 
				new LookupConverter(new String[][] {
					new String[] { "com.xj.anylogic.libraries.enterprise.Dropoff.", "self." },
				}))
		);
		registerEntry(new BlockBuilder(this, "Hold", "Hold")
			.addConverter("mode", "mode", new LookupConverter(new String[][] {
				new String[] { "com.xj.anylogic.libraries.enterprise.Hold.", "self." },
			}))
		);
		registerEntry(new BlockBuilder(this, "Match", "Match")
			.addChainedConverter("enablePreemption1", "priorityMode1", priorityModeMapper)
			.addChainedConverter("enablePreemption2", "priorityMode2", priorityModeMapper)
		);
		registerEntry(new BlockBuilder(this, "NetworkAttach", "ResourceAttach")
			.addConverter("attachAll", "attachMode", specifiedResourcesMapper)
		);
		registerEntry(new BlockBuilder(this, "NetworkDetach", "ResourceDetach")
			.addConverter("detachAll", "detachMode", specifiedResourcesMapper)
		);				
		// Chained converters with a null source name supply the fixed strings self.MODE_PLACE_TO
		// and self.DEST_NODE for mode and destinationType. The speed property also chains setSpeed
		// to "true".
		registerEntry(new BlockBuilder(this, "NetworkEnter", "MoveTo")
			.addChainedConverter(null, "mode", new FixedStringProvider("self.MODE_PLACE_TO" ))
			.addChainedConverter(null, "destinationType", new FixedStringProvider("self.DEST_NODE" ))
			.addChainedConverter("speed", "setSpeed", new ConstantConverter("true"))
			.addRename("entryNode", "destinationNode")
		);
		registerEntry(new BlockBuilder(this, "NetworkMoveTo", "MoveTo")
			.addConverter("destinationIsNode", "destinationType", new BooleanTextSelector("self.DEST_NODE", "self.DEST_RESOURCE", true))
		);
		registerEntry(new BlockBuilder(this, "NetworkRelease", "Release")
			.addConverter("releaseAll", "releaseMode", new BooleanTextSelector("self.ALL", "self.SPECIFIED_RESOURCES", false))
		);
		
		// Both homeNode and homePath target homeNodes, and the two converters split the work by
		// homeShapeType. HomeNodeConverter answers when the shape type is missing, blank or
		// HOME_NODE, and HomePathConverter only when it is HOME_PATH, so for any shape type at
		// most one of them returns a non-null value. In the capacity table CAPACITY_HOME_SHAPE
		// becomes CAPACITY_HOME_LOCATION, while the other three constants keep their names.
		registerEntry(new BlockBuilder(this, "NetworkResourcePool", "ResourcePool")
			.addConverter("type", "type", new LookupConverter(new String[][] {
				new String[] { "com.xj.anylogic.libraries.enterprise.Network.", "self." },
			}))
			.addConverter("capacityDefinitionType", "capacityDefinitionType", new LookupConverter(
				new String[][] {
					new String[] { "com.xj.anylogic.libraries.enterprise.NetworkResourcePool.CAPACITY_DIRECT", "self.CAPACITY_DIRECT" },
					new String[] { "com.xj.anylogic.libraries.enterprise.NetworkResourcePool.CAPACITY_HOME_SHAPE", "self.CAPACITY_HOME_LOCATION" },
					new String[] { "com.xj.anylogic.libraries.enterprise.NetworkResourcePool.CAPACITY_SCHEDULE", "self.CAPACITY_SCHEDULE" },
					new String[] { "com.xj.anylogic.libraries.enterprise.NetworkResourcePool.CAPACITY_SCHEDULE_ON_OFF", "self.CAPACITY_SCHEDULE_ON_OFF" }, 
				}))
			.addRename("onReturnHome", "onWrapUp")
			.addConverter("homeNode", "homeNodes", new HomeNodeConverter(this))
			.addConverter("homePath", "homeNodes", new HomePathConverter(this))			
		);
		// NetworkSeize reuses the NetworkSendTo prefix table for destinationType, as Seize does,
		// and turns resources into a braced set.
		registerEntry(new BlockBuilder(this, "NetworkSeize", "Seize")
			.addConverter("resources", "resourceSets", resourceSetMapper)
			.addConverter("destinationType", "destinationType", new LookupConverter(new String[][] {
				new String[] { "com.xj.anylogic.libraries.enterprise.NetworkSendTo.", "self." },
			}))
			.addRename("animationGuide", "entityLocationQueue")
		);
		registerEntry(new BlockBuilder(this, "NetworkSendTo", "ResourceSendTo")
			.addConverter("destinationType", "destinationType", new LookupConverter(new String[][] {
				new String[] { "com.xj.anylogic.libraries.enterprise.NetworkSendTo.", "self." },
			}))
		);
		
		// The pick and store entries share the storage rename to rackSystem and both shared
		// converters; only the pick entry also renames destination to destinationNode.
		registerEntry(new BlockBuilder(this, "NetworkStoragePick", "RackPick")
			.addRename("storage", "rackSystem")
			.addRename("destination", "destinationNode")
			.addConverter("resources", "resourceSets", resourceSetMapper)
			.addConverter("moveAllTheWay", "movementDestination", moveAllTheWayMapper)
		);
		
		registerEntry(new BlockBuilder(this, "NetworkStoragePut", "RackStore")
			.addRename("storage", "rackSystem")
			.addConverter("resources", "resourceSets", resourceSetMapper)
			.addConverter("moveAllTheWay", "movementDestination", moveAllTheWayMapper)
		);
		
		registerEntry(new BlockBuilder(this, "NetworkStorageZone", "RackSystem")
			.addRename("storages", "palletRacks")
		);
		
		// The queue property passes through a StringArrayConverter whose single row pairs the text
		// "null" with a Java null. It is also chained into queueIsConnectedToPort with a constant
		// "false".
		registerEntry(new BlockBuilder(this, "Pickup", "Pickup")
			.addConverter("pickupType", "pickupType", new LookupConverter(new String[][] {
				new String[] { "com.xj.anylogic.libraries.enterprise.Pickup.", "self." },
			}))
			.addConverter("queue", "queue", new StringArrayConverter(new String[][] { new String[] { "null", null } }))
			.addChainedConverter("queue", "queueIsConnectedToPort", new ConstantConverter("false"))			
		);	
		registerEntry(new BlockBuilder(this, "Queue", "Queue")
			.addChainedConverter("enablePreemption", "priorityMode", priorityModeMapper)
		);
		// The Release table renames two constants, SPECIFIED to SPECIFIED_QUANTITY and ALL_OF_POOL
		// to ALL_FROM_POOLS, while ALL keeps its name. releaseMode also chains into resources
		// through ReleaseResourcesConverter, which produces a value only for ALL_OF_POOL and then
		// reads resourcePool from the context.
		registerEntry(new BlockBuilder(this, "Release", "Release")
			.addConverter("releaseMode", "releaseMode", 
				new LookupConverter(new String[][] {
					new String[] { "com.xj.anylogic.libraries.enterprise.Release.SPECIFIED", "self.SPECIFIED_QUANTITY" }, 
					new String[] { "com.xj.anylogic.libraries.enterprise.Release.ALL_OF_POOL", "self.ALL_FROM_POOLS" }, 
					new String[] { "com.xj.anylogic.libraries.enterprise.Release.ALL", "self.ALL" }, 
				})
			).addChainedConverter("releaseMode", "resources", new ReleaseResourcesConverter(this))
		);
		
		registerEntry(new BlockBuilder(this, "ResourcePool", "ResourcePool")
			.addConverter("capacityDefinitionType", "capacityDefinitionType", new LookupConverter(
				new String[][] {
					new String[] { "com.xj.anylogic.libraries.enterprise.ResourcePool.CAPACITY_DIRECT", "self.CAPACITY_DIRECT" }, 
					new String[] { "com.xj.anylogic.libraries.enterprise.ResourcePool.CAPACITY_SCHEDULE", "self.CAPACITY_SCHEDULE" }, 
					new String[] { "com.xj.anylogic.libraries.enterprise.ResourcePool.CAPACITY_SCHEDULE_ON_OFF", "self.CAPACITY_SCHEDULE_ON_OFF" }, 
				}))
		);
		// Seize, Service and Split each get seizeFromOnePool fixed to "true" through a null source
		// name. Seize and Service also rename quantity to resourceQuantity.
		registerEntry(new BlockBuilder(this, "Seize", "Seize")
			.addChainedConverter(null, "seizeFromOnePool", new FixedStringProvider("true"))
			.addRename("quantity", "resourceQuantity")
			.addConverter("destinationType", "destinationType", new LookupConverter(new String[][] {
				new String[] { "com.xj.anylogic.libraries.enterprise.NetworkSendTo.", "self." },
			}))
			.addRename("animationGuide", "entityLocationQueue")
		);
		// Numbering shifts up by one. probability0 to probability4 become probability1 to
		// probability5, condition0 to condition3 become condition1 to condition4, the exits follow
		// the same pattern, and ports out0 to out3 alias out1 to out4 while outD aliases out5.
		// useConditions becomes type through UseConditionsConverter, so a missing, empty or
		// "false" flag selects self.TYPE_PROBABILITIES and "true" selects self.TYPE_CONDITIONS.
		registerEntry(new BlockBuilder(this, "SelectOutput5", "SelectOutput5")
			.addRename("probability0", "probability1")
			.addRename("probability1", "probability2")
			.addRename("probability2", "probability3")
			.addRename("probability3", "probability4")
			.addRename("probability4", "probability5")
			.addRename("condition0", "condition1")
			.addRename("condition1", "condition2")
			.addRename("condition2", "condition3")
			.addRename("condition3", "condition4")
			.addRename("onExit0", "onExit1")
			.addRename("onExit1", "onExit2")
			.addRename("onExit2", "onExit3")
			.addRename("onExit3", "onExit4")
			.addRename("onExit4", "onExit5")
			.addRename("onExitDefault", "onExit5")
			.addConverter("useConditions", "type", new UseConditionsConverter(this))
			.addAlias("out0", "out1")
			.addAlias("out1", "out2")
			.addAlias("out2", "out3")
			.addAlias("out3", "out4")
			.addAlias("outD", "out5")
		);
		registerEntry(new BlockBuilder(this, "Service", "Service")
			.addChainedConverter(null, "seizeFromOnePool", new FixedStringProvider("true"))
			.addRename("quantity", "resourceQuantity")
			.addRename("animationGuide", "entityLocationQueue")
		);
		// Every arrival constant is listed with an unchanged name. entitiesPerArrival additionally
		// chains multipleEntitiesPerArrival to a constant "true".
		registerEntry(new BlockBuilder(this, "Source", "Source")
			.addConverter("arrivalType", "arrivalType", new LookupConverter(
				new String[][] {
					new String[] { "com.xj.anylogic.libraries.enterprise.Source.RATE", "self.RATE" }, 
					new String[] { "com.xj.anylogic.libraries.enterprise.Source.INTERARRIVAL_TIME", "self.INTERARRIVAL_TIME" }, 
					new String[] { "com.xj.anylogic.libraries.enterprise.Source.RATE_SCHEDULE", "self.RATE_SCHEDULE" }, 
					new String[] { "com.xj.anylogic.libraries.enterprise.Source.ARRIVAL_SCHEDULE", "self.ARRIVAL_SCHEDULE" }, 
					new String[] { "com.xj.anylogic.libraries.enterprise.Source.MANUAL", "self.MANUAL" }, 
				}
			))		
			.addChainedConverter("entitiesPerArrival", "multipleEntitiesPerArrival", new ConstantConverter("true"))
		);
		registerEntry(new BlockBuilder(this, "Split", "Split")
			.addChainedConverter(null, "seizeFromOnePool", new FixedStringProvider("true"))
			.addRename("onEnter", "onAtEnter")
			.addRename("animationGuide", "entityLocationQueue")
		);

	}
	
	
	/**
	 * The same shared instance that RailLibrary returns.
	 */
	@Override
	public TextTransformer getTextTransformer() {
		return AgentTermNormalizer.instance;
	}


	/**
	 * Builds the fallback config with null block names. It renames animationGuide properties to
	 * entityLocation ones, with both animationGuide and animationGuideShape going to
	 * entityLocation; Seize, Service, NetworkSeize and Split register their own rename of
	 * animationGuide to entityLocationQueue. It also renames enableStats to
	 * forceStatisticsCollection and drops the access and port aliases.
	 */
	@Override
	protected BlockConfig createDefaultResolver() {
		return new BlockBuilder(this, null, null)
			.addRename("animationGuide", "entityLocation")
			.addRename("animationGuide1", "entityLocation1")
			.addRename("animationGuide2", "entityLocation2") 
			.addRename("animationGuideShape", "entityLocation")
			.addRename("animationGuideQueue", "entityLocationQueue")
			.addRename("animationGuideQueue1", "entityLocationQueue1")
			.addRename("animationGuideQueue2", "entityLocationQueue2")
			.addRename("animationGuideQueue3", "entityLocationQueue3")
			.addRename("animationGuideQueue4", "entityLocationQueue4")
			.addRename("animationGuideQueue5", "entityLocationQueue5")
			.addRename("animationGuideDelay", "entityLocationDelay")
			.addRename("enableStats", "forceStatisticsCollection")
			.addChainedConverter("resourcePool", "seizeFromOnePool", 
				new ValueConverter() {
					// Returns "true" when resourcePool holds any non-blank text, so "pool" gives
					// "true", while null or "  " give null.
					public String resolve(String value, StringProcessor context) {					
						if (value == null)
							return null;
						
						if (value.trim().length() > 0)
							return "true";
						else return null;
					}
				}
			)
			.dropAlias("access")
			.dropAlias("port")
		;
	}
}
