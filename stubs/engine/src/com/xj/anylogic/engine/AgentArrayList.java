// A small stand-in for the simulation engine's list-based agent collection, written from this
// project's calls: IndicatorManager lists its public methods (names a statistics item must not take).
package com.xj.anylogic.engine;

import java.util.ArrayList;

public class AgentArrayList<E> extends ArrayList<E> {
}
