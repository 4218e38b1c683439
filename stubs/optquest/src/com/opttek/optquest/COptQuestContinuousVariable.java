// A small stand-in for OptQuest's continuous variable, written from this project's calls
// (OptimizationConstraintValidator).
package com.opttek.optquest;

public class COptQuestContinuousVariable extends COptQuestVariable {
}
