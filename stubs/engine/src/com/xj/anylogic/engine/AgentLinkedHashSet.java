// A small stand-in for the simulation engine's set-based agent collection, written from this
// project's calls: IndicatorManager lists its public methods (names a statistics item must not take).
package com.xj.anylogic.engine;

import java.util.LinkedHashSet;

public class AgentLinkedHashSet<E> extends LinkedHashSet<E> {
}
