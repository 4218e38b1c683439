/*
 * Immutable holder of a pattern string and a maximum count, both set once by the constructor and
 * only read back.
 */
package com.xj.anylogic.objectmodel.elements.library;

public class Restriction {

  private final String regex;
  private final int maxCount;

  public Restriction(String regex, int maxCount) {
    this.regex = regex;
    this.maxCount = maxCount;
  }

  public String getRegex() {
    return regex;
  }

  public int getMaxCount() {
    return maxCount;
  }

}
