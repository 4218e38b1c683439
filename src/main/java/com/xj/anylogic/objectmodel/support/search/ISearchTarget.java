package com.xj.anylogic.objectmodel.support.search;

/**
 * Something whose property texts can be passed to a search visitor. What the boolean means is up
 * to each implementation.
 */
public interface ISearchTarget {

    void accept(ISearchVisitor visitor, boolean flag);
}
