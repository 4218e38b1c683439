// A small stand-in for OptQuest's integer variable, written from this project's calls
// (OptimizationConstraintValidator).
package com.opttek.optquest;

public class COptQuestIntegerVariable extends COptQuestVariable {
}
