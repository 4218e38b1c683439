// A small stand-in for OptQuest's design variable, written from this project's calls
// (OptimizationConstraintValidator).
package com.opttek.optquest;

public class COptQuestDesignVariable extends COptQuestVariable {
}
