package com.xj.anylogic.objectmodel.elements;

/**
 * The declaration order fixes ordinal(), so reordering the constants changes ordinal and compareTo
 * results.
 */
public enum SystemOfMeasurementEnum
{
  /**
   * Метрическая система единиц измерения
   */
  METRIC,
  /**
   * Единицы измерения, принятые в США
   */
  US_CUSTOMARY
}
