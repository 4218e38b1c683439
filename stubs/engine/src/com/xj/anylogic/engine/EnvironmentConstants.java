// A small stand-in for the simulation engine's EnvironmentConstants, written from this project's calls:
// diagram/ReservedNames reads its public constants by reflection (the stand-in declares none).
package com.xj.anylogic.engine;

public interface EnvironmentConstants {
}
