/*
 * Maps rail blocks between two package names. It registers TrainSource and TrainMoveTo entries
 * built by helper methods and returns the shared AgentTermNormalizer as its text transformer.
 */
package com.xj.anylogic.diagram;

public class RailLibrary extends LibraryBase {

	
	public RailLibrary() {
		super("com.xj.anylogic.libraries.rail6", "com.xj.anylogic.libraries.rail");
		
		registerEntry(buildTrainSource());		
		registerEntry(buildTrainMoveTo());
	}
	
	private BlockConfig buildTrainSource() {
		BlockBuilder block = new BlockBuilder(this, "TrainSource", "TrainSource");
		block.addConverter("arrivalType", "arrivalType", trainSourceArrivalMapper());				
		block.addRename("carLengths", "carLength");	
		return block;
	}	
	
	/**
	 * Start and finish options each call trainOptionsMapper, so they get separate but identical
	 * converters. targetLine is renamed positionOnTrack.
	 */
	private BlockConfig buildTrainMoveTo() {
		BlockBuilder block = new BlockBuilder(this, "TrainMoveTo", "TrainMoveTo");
		block.addConverter("routeType", "routeType", trainRouteTypeMapper());
		block.addConverter("targetType", "targetType", trainTargetTypeMapper());
		block.addRename("targetLine", "positionOnTrack");
		block.addConverter("distanceIs", "distanceIs", trainDistanceMapper());
		block.addConverter("startOptions", "startOptions", trainOptionsMapper());
		block.addConverter("finishOptions", "finishOptions", trainOptionsMapper());
		return block;
	}	
	
	/**
	 * The prefix here is that of the enterprise Source class, not a rail6 class.
	 */
	private ValueConverter trainSourceArrivalMapper() {
		return new LookupConverter(
			new String[][] {
				new String[] { "com.xj.anylogic.libraries.enterprise.Source.", "self." },
		});
	}	
	
	private ValueConverter trainRouteTypeMapper() {
		return new LookupConverter(
			new String[][] {
				new String[] { "com.xj.anylogic.libraries.rail6.TrainMoveTo.", "self." },
		});
	}
	
	/**
	 * Only the third constant is renamed, TARGET_AT_TRACK_AND_LINE to TARGET_AT_POINT_ON_TRACK;
	 * the other two keep their names.
	 */
	private ValueConverter trainTargetTypeMapper() {
		return new LookupConverter(
				new String[][] {
					new String[] { "com.xj.anylogic.libraries.rail6.TrainMoveTo.TARGET_NOT_SPECIFIED", "self.TARGET_NOT_SPECIFIED" },
					new String[] { "com.xj.anylogic.libraries.rail6.TrainMoveTo.TARGET_AT_TRACK_OFFSET", "self.TARGET_AT_TRACK_OFFSET" },
					new String[] { "com.xj.anylogic.libraries.rail6.TrainMoveTo.TARGET_AT_TRACK_AND_LINE", "self.TARGET_AT_POINT_ON_TRACK" },
			});
	}
	
	/**
	 * Has the same single TrainMoveTo prefix row as trainRouteTypeMapper and trainOptionsMapper;
	 * each call builds a new converter.
	 */
	private ValueConverter trainDistanceMapper() {
		return new LookupConverter(
				new String[][] {
					new String[] { "com.xj.anylogic.libraries.rail6.TrainMoveTo.", "self." },
			});
	}
	
	private ValueConverter trainOptionsMapper() {
		return new LookupConverter(
				new String[][] {
					new String[] { "com.xj.anylogic.libraries.rail6.TrainMoveTo.", "self." },
			});
	}

	@Override
	public TextTransformer getTextTransformer() {
		return AgentTermNormalizer.instance;
	}

}
