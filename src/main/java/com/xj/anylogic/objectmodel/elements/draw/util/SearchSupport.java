/*
 * Enumerates four named search-support modes, with no behavior of its own.
 */
package com.xj.anylogic.objectmodel.elements.draw.util;

public enum SearchSupport {
  SEARCH_NONE, SEARCH, SEARCH_IN_CODE_ONLY, SEARCH_READ_ONLY; 
}
