// A small stand-in for OptQuest's decision variable, written from this project's calls
// (OptimizationConstraintValidator names each variable before adding it).
package com.opttek.optquest;

public abstract class COptQuestVariable {
	String name;

	public void SetName(String name) {
		this.name = name;
	}
}
