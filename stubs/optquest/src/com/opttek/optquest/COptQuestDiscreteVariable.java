// A small stand-in for OptQuest's discrete variable, written from this project's calls
// (OptimizationConstraintValidator).
package com.opttek.optquest;

public class COptQuestDiscreteVariable extends COptQuestVariable {
}
