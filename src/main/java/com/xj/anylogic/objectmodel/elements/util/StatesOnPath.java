/*
 * Pairs a list of states with the list of states on the path to them, both held in final fields;
 * each list is stored and returned as passed in, without copies.
 */
package com.xj.anylogic.objectmodel.elements.util;

import com.xj.anylogic.objectmodel.elements.graphical.statechart.State;

import java.util.List;

public class StatesOnPath {

  private final List<State> states;
  private final List<State> pathToStates;

  public StatesOnPath(List<State> states, List<State> pathToStates) {
    this.states = states;
    this.pathToStates = pathToStates;
  }

  public List<State> getPathToStates() {
    return pathToStates;
  }

  public List<State> getStates() {
    return states;
  }
}
