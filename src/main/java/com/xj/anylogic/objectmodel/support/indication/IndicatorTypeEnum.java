package com.xj.anylogic.objectmodel.support.indication;

/**
 * various types of indicators
 */
public enum IndicatorTypeEnum {

	/** error indicator */
	ERROR,
	
	/** warning indicator */
	WARNING,
	
	/** indicator for search results */
	SEARCH
}
