/*
 * Fixed set of feature constants; as enum constants their names and ordinals follow this
 * declaration, so renaming or reordering changes them.
 */
package com.xj.anylogic.diagram;

public enum ModelFeature {
	noSpace, continuous, continuous3d, flyingCamera, discrete, locationRandom, locationArranged, locationRing, animationPerson, animationRectangle, noNetwork, networkRandom, networkRingLatice, networkSmallWorld, networkScaleFree, networkDistanceBased, showLinks, movement, noBehavior, simpleBehabior, statsCharts
}
