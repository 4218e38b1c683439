/*
 * Stop conditions addressed by index, with two add forms, one of which takes a position, plus
 * setting, removal and a list of additional stop conditions.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

import java.util.List;

public interface IStopConditionsContainer {
	
	ConditionBase getStopCondition(int index);
	
	int addStopCondition(ConditionBase stopCondition);
	
	void addStopCondition(int index, ConditionBase stopCondition);
	
	void setStopCondition(int index, ConditionBase stopCondition);
	
	void removeStopCondition(int index);

	List<ConditionBase> getAdditionalStopConditions();
}
