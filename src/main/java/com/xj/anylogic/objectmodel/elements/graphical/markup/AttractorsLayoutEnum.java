/*
 * Defines two attractor layout choices, random and arranged, each pairing an engine constant name
 * from getEngineConstant with display text from getText.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.diagram.EngineConstantProvider;

public enum AttractorsLayoutEnum implements IHumanReadable, EngineConstantProvider {

  random ("POSITION_CHOICE_RANDOM", FlowChartTexts.RANDOM),
  arranged ("POSITION_CHOICE_ARRANGED", FlowChartTexts.ARRANGED);

  /**
   * Engine constant name for the choice; text is set once in the constructor and not changed
   * anywhere in this enum.
   */
  private final String engineConstant;
  private String text;

  private AttractorsLayoutEnum(String engineConstant, String text) {
    this.engineConstant = engineConstant;
    this.text = text;
  }

  public String getText() {
    return text;
  }

  public String getEngineConstant() {
    return engineConstant;
  }
}
