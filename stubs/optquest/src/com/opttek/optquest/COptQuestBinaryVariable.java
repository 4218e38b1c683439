// A small stand-in for OptQuest's binary variable, written from this project's calls
// (OptimizationConstraintValidator).
package com.opttek.optquest;

public class COptQuestBinaryVariable extends COptQuestVariable {
}
