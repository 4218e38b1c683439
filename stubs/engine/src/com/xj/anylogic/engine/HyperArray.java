// A small stand-in for the simulation engine's HyperArray, written from this project's calls:
// diagram/ReservedNames reads its public static members by reflection (the stand-in declares none).
package com.xj.anylogic.engine;

public class HyperArray {
}
