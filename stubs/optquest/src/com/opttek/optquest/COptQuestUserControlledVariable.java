// A small stand-in for OptQuest's user-controlled variable, written from this project's calls
// (OptimizationConstraintValidator).
package com.opttek.optquest;

public class COptQuestUserControlledVariable extends COptQuestVariable {
}
