/*
 * The constructor hands LibraryBase two library identifiers and registers one BlockConfig per
 * block. Each config is a BlockBuilder that pairs an old block name with a new one and records
 * parameter renames and value converters. Converters come in two forms: StringArrayConverter
 * tables that map old constant expressions to new ones, and anonymous ValueConverters whose
 * resolve reads other parameters of the same block through the StringProcessor. The PedSource
 * config pairs each plain arrival parameter with a group counterpart under one target name, and
 * the createGroups value decides which of the two yields its value.
 */
package com.xj.anylogic.diagram;

/**
 * Converts embedded blocks of the pedestrian6 library to the pedestrian library. Each registered
 * BlockConfig renames parameters and rewrites old constant values to "self." constants of the new
 * block.
 */
public class PedestrianLibrary extends LibraryBase
{
	/**
	 * Each factory below creates a new builder and new converter instances, so no converter object
	 * is shared between configs.
	 */
	public PedestrianLibrary()
	{
		super("com.xj.anylogic.libraries.pedestrian6","com.xj.anylogic.libraries.pedestrian");
		
		registerEntry(createPedSelectOutputConfig());
		registerEntry(createPedAreaConfig());
		registerEntry(createPedConfigurationConfig());
		registerEntry(createPedEnterConfig());
		registerEntry(createPedGoToConfig());
		registerEntry(createPedGroupAssembleConfig());
		registerEntry(createPedGroupChangeFormConfig());
		registerEntry(createPedServiceConfig());
		registerEntry(createPedSourceConfig());
		registerEntry(createPedWaitConfig());
	}
	
	private BlockConfig createPedAreaConfig()
	{
		// Block names read old then new, in the same order as the addRename arguments.
		BlockBuilder b = new BlockBuilder(this, "PedArea", "PedAreaDescriptor");
		b.addRename("areaShape", "locationArea");
		b.addRename("groundIsMoving", "isMoving");
		b.addRename("groundSpeed", "movingSpeed");
		return b;
	}
	
	private BlockConfig createPedConfigurationConfig()
	{
		BlockBuilder b = new BlockBuilder(this, "PedConfiguration", "PedSettings");
		b.addRename("onSelect", "onPedSelected");
		b.addRename("onDeselect", "onPedDeselected");
		return b;
	}
	
	private BlockConfig createPedEnterConfig()
	{
        BlockBuilder b = new BlockBuilder(this, "PedEnter", "PedEnter");
        
        // locationType keeps its name but its constants are translated by table; location, x and y
        // move to the line and point parameters that the translated constants select.
        b.addConverter("locationType", "locationType", createLocationTypeMapping());
        b.addRename("location", "locationLine");
        b.addRename("x", "locationX");
        b.addRename("y", "locationY");
        
        b.addRename("speed", "comfortableSpeed");
        // Formation, grouping mode and service behavior use the same table factories as
        // PedGroupAssemble and PedSource.
        b.addConverter("form", "groupFormation", createGroupFormationMapping());

        b.addConverter("groupingMode", "groupingMode", createGroupingModeMapping());
        b.addRename("groupInterarrivalTime", "groupingTimeout");
        b.addRename("minimumGapBetweenGroups", "groupingTimeGap");
        b.addConverter("groupBehaviorInServices", "serviceGroupBehavior", createGroupBehaviorMapping());

        b.addRename("onEnterGroupBegin", "onBeginGrouping");
        b.addRename("onEnterGroupEnd", "onEndGrouping");
		return b;
	}
	
	private ValueConverter createLocationTypeMapping()
	{
		// Only fully qualified spellings are listed here, unlike the selection-mode converter,
		// which also accepts the short class-qualified form.
		StringArrayConverter r = new StringArrayConverter(new String[][]{
			{ "com.xj.anylogic.libraries.pedestrian6.PedEnter.LOCATION_TYPE_SHAPE", "self.LOCATION_LINE"},
			{ "com.xj.anylogic.libraries.pedestrian6.PedEnter.LOCATION_TYPE_COORDINATES", "self.LOCATION_POINT"},
	        });
		return r;
	}
	
	private BlockConfig createPedGoToConfig()
	{
		BlockBuilder b = new BlockBuilder(this, "PedGoTo", "PedGoTo");
		
		b.addRename("targetReachTolerance", "reachTolerance");
		
		b.addRename("target", "locationLine");
		// pathChoice becomes mode: automatic choice maps to reaching the target, manual to
		// following the route that path is renamed to.
		b.addConverter("pathChoice", "mode", createPathChoiceMapping());
		b.addRename("path", "route");
		
		return b;
	}
	
	private ValueConverter createPathChoiceMapping()
	{
		StringArrayConverter r = new StringArrayConverter(new String[][]{
			{ "com.xj.anylogic.libraries.pedestrian6.PedGoTo.PATH_CHOICE_AUTO", "self.MODE_REACH_TARGET"},
			{ "com.xj.anylogic.libraries.pedestrian6.PedGoTo.PATH_CHOICE_MANUAL", "self.MODE_FOLLOW_ROUTE"}
	        });
		
		return r;
	}
	
	private BlockConfig createPedGroupAssembleConfig()
	{
		BlockBuilder b = new BlockBuilder(this, "PedGroupAssemble", "PedGroupAssemble");
		
		b.addRename("waitingArea", "locationArea");
		b.addConverter("form", "groupFormation", createGroupFormationMapping());

		b.addConverter("groupingMode", "groupingMode", createGroupingModeMapping());
		b.addRename("groupInterarrivalTime", "groupingTimeout");
		b.addRename("minimumGapBetweenGroups", "groupingTimeGap");
		b.addConverter("groupBehaviorInServices", "serviceGroupBehavior", createGroupBehaviorMapping());
		
		// The old event names differ from PedEnter's (onGroupExit* versus onEnterGroup*), yet both
		// blocks map them to the same new handlers.
		b.addRename("onGroupExitBegin", "onBeginGrouping");
		b.addRename("onGroupExitEnd", "onEndGrouping");
		
		return b;
	}
	
	private BlockConfig createPedGroupChangeFormConfig()
	{
		BlockBuilder b = new BlockBuilder(this, "PedGroupChangeForm", "PedGroupChangeFormation");
		
		b.addConverter("form", "groupFormation", createGroupFormationMapping());
		
		b.addRename("onChangeForm", "onChangeFormation");
		
		return b;
	}
	
	private BlockConfig createPedSelectOutputConfig()
	{
		BlockBuilder b = new BlockBuilder(this, "PedSelectOutput", "PedSelectOutput");
		
		b.addRename("chance1", "probability1");
		b.addRename("chance2", "probability2");
		b.addRename("chance3", "probability3");
		b.addRename("chance4", "probability4");
		b.addRename("chance5", "probability5");
		
		// selectionMode turns into the boolean useConditions, so this converter returns the
		// literals "true" and "false" rather than constants.
		b.addConverter("selectionMode", "useConditions", createSelectionModeConverter());
		
		return b;
	}
	
	private ValueConverter createSelectionModeConverter() {
		return new ValueConverter()
		{
			@Override
			public String resolve(String parsedValue, StringProcessor processor)
			{
				// Both the fully qualified and the short class-qualified spelling are matched for
				// each mode.
				if
				(
						"com.xj.anylogic.libraries.pedestrian6.PedSelectOutput.MODE_CHANCE".equals(parsedValue) ||
						"PedSelectOutput.MODE_CHANCE".equals(parsedValue)
				)
				{
					// treat MODE_CHANCE as meaning 'use conditions = false'
					return "false";
				}
				else if
				(
						"com.xj.anylogic.libraries.pedestrian6.PedSelectOutput.MODE_CONDITION".equals(parsedValue) ||
						"PedSelectOutput.MODE_CONDITION".equals(parsedValue)
				)
				{
					// treat MODE_CONDITION as meaning 'use conditions = true'
					return "true";
				}
				
				// any other value is kept unchanged
				return parsedValue;
			}
		};
	}
	
	private BlockConfig createPedServiceConfig()
	{
		BlockBuilder b = new BlockBuilder(this, "PedService", "PedService");
		
		b.addRename("reverse", "reverseQueue");
		
		return b;
	}
	
	private BlockConfig createPedSourceConfig()
	{
		BlockBuilder b = new BlockBuilder(this, "PedSource", "PedSource");
		
		b.addRename("location", "locationLine");
		b.addRename("speed", "comfortableSpeed");
		// Each plain arrival parameter here has a group counterpart below with the same target
		// name. The plain filters return null when createGroups is "true" and the group ones
		// return null otherwise, so for each target exactly one of the pair returns its value.
		// E.g. with createGroups "true", groupRate passes through to rate while rate itself yields
		// null.
		b.addConverter("arrivalType", "arrivalType", createArrivalTypeMapping());
		
		b.addConverter("interarrivalTime", "interarrivalTime", createInterarrivalFilter());
		b.addConverter("rate", "rate", createRateFilter());
		b.addConverter("rateSchedule", "rateSchedule", createRateScheduleFilter());
		b.addConverter("arrivalSchedule", "arrivalSchedule", createArrivalScheduleFilter());
		b.addConverter("modifyRate", "modifyRate", createModifyRateFilter());
		b.addConverter("rateExpression", "rateExpression", createRateExpressionFilter());
		
		b.addConverter("groupArrivalType", "arrivalType", createGroupArrivalTypeMapping());
		b.addConverter("groupRate", "rate", createGroupRateFilter());
		b.addConverter("groupInterarrivalTime", "interarrivalTime", createGroupInterarrivalFilter());
		b.addConverter("groupRateSchedule", "rateSchedule", createGroupRateScheduleFilter());
		b.addConverter("groupArrivalSchedule", "arrivalSchedule", createGroupArrivalScheduleFilter());
		b.addConverter("modifyGroupRate", "modifyRate", createModifyGroupRateFilter());
		b.addConverter("groupRateExpression", "rateExpression", createGroupRateExpressionFilter());
		b.addRename("pedInGroupInterarrivalTime", "groupMemberInterarrivalTime");
		
		b.addConverter("form", "groupFormation", createGroupFormationMapping());
		b.addConverter("groupBehaviorInServices", "serviceGroupBehavior", createGroupBehaviorMapping());
		b.addRename("onGroupExitBegin", "onBeginGrouping");
		b.addRename("onGroupExitEnd", "onEndGrouping");
		
		return b;
	}
	
	private ValueConverter createArrivalTypeMapping()
	{
		// RATE_TABLE and ARRIVAL_TABLE both map to self.RATE, so the two table kinds become one
		// constant.
		StringArrayConverter r = new StringArrayConverter(new String[][]{
			{ "Source.RATE", "self.RATE"},
			{ "Source.INTERARRIVAL_TIME", "self.INTERARRIVAL_TIME"},
			{ "Source.RATE_SCHEDULE", "self.RATE_SCHEDULE"},
			{ "Source.ARRIVAL_SCHEDULE", "self.ARRIVAL_SCHEDULE"},
			{ "Source.RATE_TABLE", "self.RATE"},
			{ "Source.ARRIVAL_TABLE", "self.RATE"},
			{ "Source.MANUAL", "self.MANUAL"},
	        }) 
		{
			@Override
			public String resolve(String parsedValue, StringProcessor processor)
			{
				// "Create Groups" check-box
				if ("true".equals(processor.process("createGroups")))
				{
					return null;
				}
				
				return super.resolve(parsedValue, processor);
			}
		};
		return r;
	}
	
	private ValueConverter createRateFilter()
	{
		ValueConverter r = new ValueConverter()
		{
			@Override
			public String resolve(String parsedValue, StringProcessor processor)
			{
				// "Create Groups" check-box
				if ("true".equals(processor.process("createGroups")))
				{
					return null;
				}
				
				return parsedValue;
			}
		};
		return r;
	}
	
	private ValueConverter createInterarrivalFilter()
	{
		// Each call builds a new filter instance; the five plain-parameter factories differ only
		// in name.
		return createRateFilter();
	}
	
	private ValueConverter createRateScheduleFilter()
	{
		return createRateFilter();
	}
	
	private ValueConverter createArrivalScheduleFilter()
	{
		return createRateFilter();
	}
	
	private ValueConverter createModifyRateFilter()
	{
		return createRateFilter();
	}
	
	private ValueConverter createRateExpressionFilter()
	{
		return createRateFilter();
	}
	
	private ValueConverter createGroupArrivalTypeMapping()
	{
		// Same table as createArrivalTypeMapping, but the createGroups test is inverted, so it
		// applies only to groupArrivalType.
		StringArrayConverter r = new StringArrayConverter(new String[][]{
			{ "Source.RATE", "self.RATE"},
			{ "Source.INTERARRIVAL_TIME", "self.INTERARRIVAL_TIME"},
			{ "Source.RATE_SCHEDULE", "self.RATE_SCHEDULE"},
			{ "Source.ARRIVAL_SCHEDULE", "self.ARRIVAL_SCHEDULE"},
			{ "Source.RATE_TABLE", "self.RATE"},
			{ "Source.ARRIVAL_TABLE", "self.RATE"},
			{ "Source.MANUAL", "self.MANUAL"},
	        }) 
		{
			@Override
			public String resolve(String parsedValue, StringProcessor processor)
			{
				// "Create Groups" check-box
				if ("true".equals(processor.process("createGroups")))
				{
					return super.resolve(parsedValue, processor);
				}
				
				return null;
			}
		};
		return r;
	}
	
	/**
	 * Mirror of createRateFilter: passes the value through only when createGroups is exactly
	 * "true".
	 */
	private ValueConverter createGroupRateFilter()
	{
		ValueConverter r = new ValueConverter()
		{
			@Override
			public String resolve(String parsedValue, StringProcessor processor)
			{
				// "Create Groups" check-box
				if ("true".equals(processor.process("createGroups")))
				{
					return parsedValue;
				}
				
				return null;
			}
		};
		return r;
	}
	
	private ValueConverter createGroupRateScheduleFilter()
	{
		// Like the plain factories, these five all return a new group filter.
		return createGroupRateFilter();
	}
	
	private ValueConverter createGroupInterarrivalFilter()
	{
		return createGroupRateFilter();
	}
	
	private ValueConverter createGroupArrivalScheduleFilter()
	{
		return createGroupRateFilter();
	}
	
	private ValueConverter createModifyGroupRateFilter()
	{
		return createGroupRateFilter();
	}
	
	private ValueConverter createGroupRateExpressionFilter()
	{
		return createGroupRateFilter();
	}
	
	private BlockConfig createPedWaitConfig()
	{
		BlockBuilder b = new BlockBuilder(this, "PedWait", "PedWait");
		b.addConverter("type", "dalayType", createPedWaitTypeMapping());
		b.addRename("delay", "delayTimeout");
		b.addConverter("delayStartsWhen", "delayStartsWhen", createDelayStartsMapping());
		b.addConverter("waitingLocationMode", "locationType", createWaitLocationMapping());
		b.addRename("area", "locationArea");
		// The old position parameter is registered twice through addChainedConverter, feeding both
		// locationX and locationY; these pair with self.LOCATION_POINT, which G_MANUAL maps to.
		b.addChainedConverter("position", "locationX", ValueConverter.IDENTITY);
		b.addChainedConverter("position", "locationY", ValueConverter.IDENTITY);
		// The converter ignores its input and rereads useAttractors by name to decide
		// attractorChoice.
		b.addConverter("useAttractors", "attractorChoice", createAttractorChoiceConverter());
		b.addRename("waitPointReachTolerance", "targetReachTolerance");
		return b;
	}
	
	private ValueConverter createPedWaitTypeMapping()
	{
		StringArrayConverter r = new StringArrayConverter(new String[][]{
			{ "PedCmdWait.TYPE_DELAY", "self.DELAY_TIMEOUT"},
			{ "PedCmdWait.TYPE_MANUAL", "self.DELAY_MANUAL"},
	        });
		return r;
	}
	
	private ValueConverter createDelayStartsMapping()
	{
		StringArrayConverter r = new StringArrayConverter(new String[][]{
			{ "PedWait.SINCE_ENTER_BLOCK", "self.DELAY_STARTS_SINCE_ENTER_BLOCK"},
			{ "PedWait.SINCE_BEGIN_WAIT", "self.DELAY_STARTS_SINCE_BEGIN_WAIT"},
			{ "PedWait.SINCE_MANUAL_CALL", "self.DELAY_STARTS_SINCE_MANUAL_CALL"},
	        });
		return r;
	}
	
	private ValueConverter createWaitLocationMapping()
	{
		StringArrayConverter r = new StringArrayConverter(new String[][]{
			{ "PedWait.G_AUTO", "self.LOCATION_AREA"},
			{ "PedWait.G_MANUAL", "self.LOCATION_POINT"},
	        });
		return r;
	}
	
	private ValueConverter createAttractorChoiceConverter()
	{
		return new ValueConverter()
		{
			@Override
			public String resolve(String parsedValue, StringProcessor processor)
			{
				// Only the exact text "true" selects the custom constant; anything else, including
				// null, yields null.
				if ("true".equals(processor.process("useAttractors")))
				{
					return "self.ATTRACTOR_CHOICE_CUSTOM";
				}
				
				return null;
			}
		};
	}
	
	private ValueConverter createGroupFormationMapping()
	{
		// The literal text "null" is a key too, so a formation stored as that text becomes swarm.
		StringArrayConverter r = new StringArrayConverter(new String[][]{
				{ "com.xj.anylogic.libraries.pedestrian6.GroupFormation.SWARM", "self.GROUP_FORMATION_SWARM"},
				{ "com.xj.anylogic.libraries.pedestrian6.GroupFormation.FRONT", "self.GROUP_FORMATION_FRONT"},
				{ "com.xj.anylogic.libraries.pedestrian6.GroupFormation.CHAIN", "self.GROUP_FORMATION_CHAIN"},
				{ "null", "self.GROUP_FORMATION_SWARM"}
		        }); 
		
		return r;
	}
	
	private ValueConverter createGroupingModeMapping()
	{
		StringArrayConverter r = new StringArrayConverter(new String[][]{
			{ "com.xj.anylogic.libraries.pedestrian6.PedGroupAssemble.GROUP_BY_SIZE", "self.GROUPING_MODE_SIZE_REACHED"},
			{ "com.xj.anylogic.libraries.pedestrian6.PedGroupAssemble.GROUP_BY_TIMEOUT", "self.GROUPING_MODE_TIMEOUT"},
			{ "com.xj.anylogic.libraries.pedestrian6.PedGroupAssemble.GROUP_BY_TIME_GAP", "self.GROUPING_MODE_TIME_GAP"},
	        });
		return r;
	}
	
	private ValueConverter createGroupBehaviorMapping()
	{
		// The old PedServices constants map to new SGB_ names that spell out where the other group
		// members wait.
		StringArrayConverter r = new StringArrayConverter(new String[][]{
			{ "PedServices.GROUP_BEHAVIOR_INDIVIDUAL", "self.SGB_INDIVIDUAL_SERVING"},
			{ "PedServices.GROUP_BEHAVIOR_WAIT_IN_QUEUE", "self.SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE"},
			{ "PedServices.GROUP_BEHAVIOR_WAIT_IN_AREA", "self.SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA"},
	        });
		return r;
	}
	
	@Override
	public TextTransformer getTextTransformer()
	{
		// Returns the shared instance rather than creating a transformer per call.
		return AgentTermNormalizer.instance;
	}
}
