package com.xj.anylogic.diagram;

/**
 * Converts embedded blocks of the pedestrian6 library to the pedestrian library. Each registered
 * ParamMapping renames parameters and rewrites old constant values to "self." constants of the new
 * block.
 */
public class PedestrianLibrary extends EmbeddedObjectCopier
{
	public PedestrianLibrary()
	{
		// The first package is the source library and the second is the target. Every source
		// constant matched in the tables below lies under the first package.
		super("com.xj.anylogic.libraries.pedestrian6","com.xj.anylogic.libraries.pedestrian");
		
		// One mapping per block type. In each mapping, the first name is the block in the old
		// library and the second is the block it becomes.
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
	
	private ParamMapping createPedAreaConfig()
	{
		ConvertingParamMapping b = new ConvertingParamMapping(this, "PedArea", "PedAreaDescriptor");
		b.addRename("areaShape", "locationArea");
		b.addRename("groundIsMoving", "isMoving");
		b.addRename("groundSpeed", "movingSpeed");
		return b;
	}
	
	private ParamMapping createPedConfigurationConfig()
	{
		ConvertingParamMapping b = new ConvertingParamMapping(this, "PedConfiguration", "PedSettings");
		b.addRename("onSelect", "onPedSelected");
		b.addRename("onDeselect", "onPedDeselected");
		return b;
	}
	
	private ParamMapping createPedEnterConfig()
	{
        ConvertingParamMapping b = new ConvertingParamMapping(this, "PedEnter", "PedEnter");
        
        b.addConverter("locationType", "locationType", createLocationTypeMapping());
        b.addRename("location", "locationLine");
        b.addRename("x", "locationX");
        b.addRename("y", "locationY");
        
        b.addRename("speed", "comfortableSpeed");
        // Formation, grouping mode and service group behavior use the same shared tables in
        // PedGroupAssemble and PedSource, so editing one table changes all three blocks.
        b.addConverter("form", "groupFormation", createGroupFormationMapping());

        b.addConverter("groupingMode", "groupingMode", createGroupingModeMapping());
        b.addRename("groupInterarrivalTime", "groupingTimeout");
        b.addRename("minimumGapBetweenGroups", "groupingTimeGap");
        b.addConverter("groupBehaviorInServices", "serviceGroupBehavior", createGroupBehaviorMapping());

        b.addRename("onEnterGroupBegin", "onBeginGrouping");
        b.addRename("onEnterGroupEnd", "onEndGrouping");
		return b;
	}
	
	/**
	 * Only the fully qualified constant names are listed in this table.
	 */
	private ValueResolver createLocationTypeMapping()
	{
		StringReplacer r = new StringReplacer(new String[][]{
			{ "com.xj.anylogic.libraries.pedestrian6.PedEnter.LOCATION_TYPE_SHAPE", "self.LOCATION_LINE"},
			{ "com.xj.anylogic.libraries.pedestrian6.PedEnter.LOCATION_TYPE_COORDINATES", "self.LOCATION_POINT"},
	        });
		return r;
	}
	
	private ParamMapping createPedGoToConfig()
	{
		ConvertingParamMapping b = new ConvertingParamMapping(this, "PedGoTo", "PedGoTo");
		
		b.addRename("targetReachTolerance", "reachTolerance");
		
		b.addRename("target", "locationLine");
		b.addConverter("pathChoice", "mode", createPathChoiceMapping());
		b.addRename("path", "route");
		
		return b;
	}
	
	private ValueResolver createPathChoiceMapping()
	{
		StringReplacer r = new StringReplacer(new String[][]{
			{ "com.xj.anylogic.libraries.pedestrian6.PedGoTo.PATH_CHOICE_AUTO", "self.MODE_REACH_TARGET"},
			{ "com.xj.anylogic.libraries.pedestrian6.PedGoTo.PATH_CHOICE_MANUAL", "self.MODE_FOLLOW_ROUTE"}
	        });
		
		return r;
	}
	
	private ParamMapping createPedGroupAssembleConfig()
	{
		ConvertingParamMapping b = new ConvertingParamMapping(this, "PedGroupAssemble", "PedGroupAssemble");
		
		b.addRename("waitingArea", "locationArea");
		b.addConverter("form", "groupFormation", createGroupFormationMapping());

		b.addConverter("groupingMode", "groupingMode", createGroupingModeMapping());
		b.addRename("groupInterarrivalTime", "groupingTimeout");
		b.addRename("minimumGapBetweenGroups", "groupingTimeGap");
		b.addConverter("groupBehaviorInServices", "serviceGroupBehavior", createGroupBehaviorMapping());
		
		b.addRename("onGroupExitBegin", "onBeginGrouping");
		b.addRename("onGroupExitEnd", "onEndGrouping");
		
		return b;
	}
	
	private ParamMapping createPedGroupChangeFormConfig()
	{
		ConvertingParamMapping b = new ConvertingParamMapping(this, "PedGroupChangeForm", "PedGroupChangeFormation");
		
		b.addConverter("form", "groupFormation", createGroupFormationMapping());
		
		b.addRename("onChangeForm", "onChangeFormation");
		
		return b;
	}
	
	private ParamMapping createPedSelectOutputConfig()
	{
		ConvertingParamMapping b = new ConvertingParamMapping(this, "PedSelectOutput", "PedSelectOutput");
		
		b.addRename("chance1", "probability1");
		b.addRename("chance2", "probability2");
		b.addRename("chance3", "probability3");
		b.addRename("chance4", "probability4");
		b.addRename("chance5", "probability5");
		
		// The enum-like selectionMode becomes the boolean useConditions; the resolver below gives
		// the mapping.
		b.addConverter("selectionMode", "useConditions", createSelectionModeConverter());
		
		return b;
	}
	
	private ValueResolver createSelectionModeConverter() {
		return new ValueResolver()
		{
			@Override
			public String resolve(String parsedValue, StringProcessor processor)
			{
				// Both the fully qualified and the class-qualified spelling are accepted, because
				// the value may be written either way.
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
	
	private ParamMapping createPedServiceConfig()
	{
		ConvertingParamMapping b = new ConvertingParamMapping(this, "PedService", "PedService");
		
		b.addRename("reverse", "reverseQueue");
		
		return b;
	}
	
	private ParamMapping createPedSourceConfig()
	{
		ConvertingParamMapping b = new ConvertingParamMapping(this, "PedSource", "PedSource");
		
		b.addRename("location", "locationLine");
		b.addRename("speed", "comfortableSpeed");
		// Each single-pedestrian arrival parameter and its group counterpart below write to the
		// same target. Their resolvers test createGroups in opposite ways, so for any model at
		// most one of each pair yields a non-null value.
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
	
	/**
	 * RATE_TABLE and ARRIVAL_TABLE both end up as self.RATE.
	 */
	private ValueResolver createArrivalTypeMapping()
	{
		StringReplacer r = new StringReplacer(new String[][]{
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
					// When groups are created, arrivalType is taken from groupArrivalType instead.
					return null;
				}
				
				return super.resolve(parsedValue, processor);
			}
		};
		return r;
	}
	
	/**
	 * A new resolver is built on every call; the interarrival, schedule, modify-rate and
	 * expression filters below all reuse it.
	 */
	private ValueResolver createRateFilter()
	{
		ValueResolver r = new ValueResolver()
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
	
	private ValueResolver createInterarrivalFilter()
	{
		return createRateFilter();
	}
	
	private ValueResolver createRateScheduleFilter()
	{
		return createRateFilter();
	}
	
	private ValueResolver createArrivalScheduleFilter()
	{
		return createRateFilter();
	}
	
	private ValueResolver createModifyRateFilter()
	{
		return createRateFilter();
	}
	
	private ValueResolver createRateExpressionFilter()
	{
		return createRateFilter();
	}
	
	/**
	 * Same table as createArrivalTypeMapping, with the createGroups test inverted.
	 */
	private ValueResolver createGroupArrivalTypeMapping()
	{
		StringReplacer r = new StringReplacer(new String[][]{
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
	 * Inverse of createRateFilter: the value passes through only when createGroups is exactly
	 * "true".
	 */
	private ValueResolver createGroupRateFilter()
	{
		ValueResolver r = new ValueResolver()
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
	
	private ValueResolver createGroupRateScheduleFilter()
	{
		return createGroupRateFilter();
	}
	
	private ValueResolver createGroupInterarrivalFilter()
	{
		return createGroupRateFilter();
	}
	
	private ValueResolver createGroupArrivalScheduleFilter()
	{
		return createGroupRateFilter();
	}
	
	private ValueResolver createModifyGroupRateFilter()
	{
		return createGroupRateFilter();
	}
	
	private ValueResolver createGroupRateExpressionFilter()
	{
		return createGroupRateFilter();
	}
	
	private ParamMapping createPedWaitConfig()
	{
		ConvertingParamMapping b = new ConvertingParamMapping(this, "PedWait", "PedWait");
		b.addConverter("type", "dalayType", createPedWaitTypeMapping());
		b.addRename("delay", "delayTimeout");
		b.addConverter("delayStartsWhen", "delayStartsWhen", createDelayStartsMapping());
		b.addConverter("waitingLocationMode", "locationType", createWaitLocationMapping());
		b.addRename("area", "locationArea");
		// The single position parameter is copied unchanged into both locationX and locationY.
		b.addChainedConverter("position", "locationX", ValueResolver.IDENTITY);
		b.addChainedConverter("position", "locationY", ValueResolver.IDENTITY);
		b.addConverter("useAttractors", "attractorChoice", createAttractorChoiceConverter());
		b.addRename("waitPointReachTolerance", "targetReachTolerance");
		return b;
	}
	
	private ValueResolver createPedWaitTypeMapping()
	{
		StringReplacer r = new StringReplacer(new String[][]{
			{ "PedCmdWait.TYPE_DELAY", "self.DELAY_TIMEOUT"},
			{ "PedCmdWait.TYPE_MANUAL", "self.DELAY_MANUAL"},
	        });
		return r;
	}
	
	private ValueResolver createDelayStartsMapping()
	{
		StringReplacer r = new StringReplacer(new String[][]{
			{ "PedWait.SINCE_ENTER_BLOCK", "self.DELAY_STARTS_SINCE_ENTER_BLOCK"},
			{ "PedWait.SINCE_BEGIN_WAIT", "self.DELAY_STARTS_SINCE_BEGIN_WAIT"},
			{ "PedWait.SINCE_MANUAL_CALL", "self.DELAY_STARTS_SINCE_MANUAL_CALL"},
	        });
		return r;
	}
	
	private ValueResolver createWaitLocationMapping()
	{
		StringReplacer r = new StringReplacer(new String[][]{
			{ "PedWait.G_AUTO", "self.LOCATION_AREA"},
			{ "PedWait.G_MANUAL", "self.LOCATION_POINT"},
	        });
		return r;
	}
	
	private ValueResolver createAttractorChoiceConverter()
	{
		return new ValueResolver()
		{
			@Override
			public String resolve(String parsedValue, StringProcessor processor)
			{
				// The incoming value is ignored and useAttractors is read again. Only "true"
				// yields the custom choice; anything else gives null.
				if ("true".equals(processor.process("useAttractors")))
				{
					return "self.ATTRACTOR_CHOICE_CUSTOM";
				}
				
				return null;
			}
		};
	}
	
	private ValueResolver createGroupFormationMapping()
	{
		// The literal text "null", meaning an unset formation, is mapped to swarm formation.
		StringReplacer r = new StringReplacer(new String[][]{
				{ "com.xj.anylogic.libraries.pedestrian6.GroupFormation.SWARM", "self.GROUP_FORMATION_SWARM"},
				{ "com.xj.anylogic.libraries.pedestrian6.GroupFormation.FRONT", "self.GROUP_FORMATION_CHAIN"},
				{ "com.xj.anylogic.libraries.pedestrian6.GroupFormation.CHAIN", "self.GROUP_FORMATION_FRONT"},
				{ "null", "self.GROUP_FORMATION_SWARM"}
		        }); 
		
		return r;
	}
	
	private ValueResolver createGroupingModeMapping()
	{
		StringReplacer r = new StringReplacer(new String[][]{
			{ "com.xj.anylogic.libraries.pedestrian6.PedGroupAssemble.GROUP_BY_SIZE", "self.GROUPING_MODE_SIZE_REACHED"},
			{ "com.xj.anylogic.libraries.pedestrian6.PedGroupAssemble.GROUP_BY_TIMEOUT", "self.GROUPING_MODE_TIMEOUT"},
			{ "com.xj.anylogic.libraries.pedestrian6.PedGroupAssemble.GROUP_BY_TIME_GAP", "self.GROUPING_MODE_TIME_GAP"},
	        });
		return r;
	}
	
	private ValueResolver createGroupBehaviorMapping()
	{
		StringReplacer r = new StringReplacer(new String[][]{
			{ "PedServices.GROUP_BEHAVIOR_INDIVIDUAL", "self.SGB_INDIVIDUAL_SERVING"},
			{ "PedServices.GROUP_BEHAVIOR_WAIT_IN_QUEUE", "self.SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE"},
			{ "PedServices.GROUP_BEHAVIOR_WAIT_IN_AREA", "self.SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA"},
	        });
		return r;
	}
	
	@Override
	public TextTransformer getTextTransformer()
	{
		// One shared normalizer instance serves every call.
		return AgentTermNormalizer.instance;
	}
}
