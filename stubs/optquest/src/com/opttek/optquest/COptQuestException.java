// A small stand-in for OptQuest's exception, written from this project's calls
// (OptimizationConstraintValidator shows Description() to the user).
package com.opttek.optquest;

public class COptQuestException extends Exception {

	public COptQuestException(String description) {
		super(description);
	}

	public String Description() {
		return getMessage();
	}
}
