// A small stand-in for the simulation engine's Presentable type, written from this project's calls:
// a parameter type (ModelUtilities.createEngineDatabase) whose public constants diagram/ReservedNames
// reads by reflection (the stand-in declares none).
package com.xj.anylogic.engine;

public interface Presentable {
}
