/*
 * Lists length units in metric and US customary pairs (centimeter/inch, meter/foot,
 * kilometer/mile). Each pair holds per-system short and full labels, the size of one unit in
 * meters, and an engine constant name. Every lookup takes a system of measurement and reads that
 * system's Data entry. A static map resolves a short label back to its unit. Class initialisation
 * fails if a unit lacks data for some system or if two short labels collide.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.SystemOfMeasurementEnum;
import com.xj.anylogic.diagram.UiStrings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum LengthUnitsEnum {

  CENTIMETER_INCH(
      new Data(SystemOfMeasurementEnum.METRIC, UiStrings.CENTIMETER_SHORT_LABEL, UiStrings.CENTIMETER_NAME_LABEL, 0.01, "LENGTH_UNIT_CENTIMETER"),
      new Data(SystemOfMeasurementEnum.US_CUSTOMARY, UiStrings.INCH_SHORT_LABEL, UiStrings.INCH_NAME_LABEL, 0.0254, "LENGTH_UNIT_INCH")),

  METER_FOOT(new Data(SystemOfMeasurementEnum.METRIC, UiStrings.METER_SHORT_LABEL, UiStrings.METER_NAME_LABEL, 1., "LENGTH_UNIT_METER"),
      new Data(SystemOfMeasurementEnum.US_CUSTOMARY, UiStrings.FOOT_SHORT_LABEL, UiStrings.FOOT_NAME_LABEL, 0.30479999999999996, "LENGTH_UNIT_FOOT")),

  KILOMETER_MILE(new Data(SystemOfMeasurementEnum.METRIC, UiStrings.KILOMETER_SHORT_LABEL, UiStrings.KILOMETER_NAME_LABEL, 1000., "LENGTH_UNIT_KILOMETER"),
      new Data(SystemOfMeasurementEnum.US_CUSTOMARY, UiStrings.MILE_SHORT_LABEL, UiStrings.MILE_NAME_LABEL, 1609.3439999999998,
          "LENGTH_UNIT_MILE"));

  /**
   * Immutable description of one unit in one system; lengthInMeters is the size of one unit, so a
   * value in this unit multiplied by it gives meters.
   */
  private static class Data {
    private final SystemOfMeasurementEnum system;
    private final String shortLabel;
    private final String nameLabel;
    private final double lengthInMeters;
    private final String engineConstant;

    public Data(SystemOfMeasurementEnum system, String shortLabel, String nameLabel, double lengthInMeters,
        String engineConstant) {
      super();
      this.system = system;
      this.shortLabel = shortLabel;
      this.nameLabel = nameLabel;
      this.lengthInMeters = lengthInMeters;
      this.engineConstant = engineConstant;
    }
  }

  /**
   * Read-only map with one Data entry per system, a rule the constructor enforces.
   */
  private Map<SystemOfMeasurementEnum, Data> data;

  private static final Map<String, LengthUnitsEnum> shortLabelToLengthUnits = new HashMap<>();

  static {
    // Runs after every constant is built, so values() is complete. A short label shared by any two
    // unit and system pairs throws, so the reverse lookup is never ambiguous.
    for (LengthUnitsEnum unit : LengthUnitsEnum.values()) {
      for (SystemOfMeasurementEnum system : SystemOfMeasurementEnum.values()) {
        LengthUnitsEnum old = shortLabelToLengthUnits.put(unit.getShortLabel(system), unit);
        if (old != null) {
          throw new RuntimeException(unit + ", " + system);
        }
      }
    }
  }

  private LengthUnitsEnum(Data... data) {
    final Map<SystemOfMeasurementEnum, Data> datas = new HashMap<>();
    for (Data d : data) {
      // A later Data for the same system replaces an earlier one.
      datas.put(d.system, d);
    }

    // Every system must be covered; otherwise the constructor throws and the enum class fails to
    // initialise.
    for (SystemOfMeasurementEnum system : SystemOfMeasurementEnum.values()) {
      if (!datas.containsKey(system)) {
        throw new IllegalArgumentException(String.valueOf(system));
      }
    }

    this.data = Collections.unmodifiableMap(datas);
  }

  public String getShortLabel(SystemOfMeasurementEnum systemOfMeasurement) {
    return data.get(systemOfMeasurement).shortLabel;
  }

  public String getNameLabel(SystemOfMeasurementEnum systemOfMeasurement) {
    return data.get(systemOfMeasurement).nameLabel;
  }

  /**
   * Returns null for a label no unit uses.
   */
  public static LengthUnitsEnum getLengthUnitByShortLabel(String lengthUnitShortLabel) {
    return shortLabelToLengthUnits.get(lengthUnitShortLabel);
  }

  /**
   * For example, METER_FOOT under US_CUSTOMARY gives about 0.3048, so 10 feet is about 3.048
   * meters.
   */
  public double getLengthInMeters(SystemOfMeasurementEnum systemOfMeasurement) {
    return data.get(systemOfMeasurement).lengthInMeters;
  }

  public String getEngineConstant(SystemOfMeasurementEnum systemOfMeasurement) {
    return data.get(systemOfMeasurement).engineConstant;
  }
}
