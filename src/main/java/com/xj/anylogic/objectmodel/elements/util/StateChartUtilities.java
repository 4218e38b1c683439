package com.xj.anylogic.objectmodel.elements.util;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.AbstractStateChartElement;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Branch;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.HistoryState;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.HistoryStateTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.InitialStatePointer;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.State;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Transition;
import com.xj.anylogic.objectmodel.support.indication.IndicatorTypeEnum;

import java.util.HashSet;
import java.util.Set;

/**
 * Queries over statechart structure. Children flagged excludeFromBuild are ignored throughout.
 */
public class StateChartUtilities {
  
  private StateChartUtilities() {
  }

  /**
   * Returns the first deep history child that is included in the build, or null.
   */
  public static HistoryState getDeepHistoryState(State state) {
    for (AbstractStateChartElement element : state.getChildElements()) {
      if (element.isExcludeFromBuild())
        continue;
      if (element instanceof HistoryState) {
        HistoryState hs = (HistoryState) element;
        if (hs.getType().equals(HistoryStateTypeEnum.deep))
          return hs;
      }
    }
    return null;
  }

  public static HistoryState getShallowHistoryState(State state) {
    for (AbstractStateChartElement element : state.getChildElements()) {
      if (element.isExcludeFromBuild())
        continue;
      if (element instanceof HistoryState) {
        HistoryState hs = (HistoryState) element;
        if (hs.getType().equals(HistoryStateTypeEnum.shallow))
          return hs;
      }
    }
    return null;
  }

  public static InitialStatePointer getInternalISP(State s) {
    for (AbstractStateChartElement element : s.getChildElements()) {
      if (element.isExcludeFromBuild())
        continue;
      // Exact class match, so subclasses of InitialStatePointer are not returned.
      if (element.getClass().equals(InitialStatePointer.class))
        return (InitialStatePointer) element;
    }
    return null;
  }

  /**
   * A state is composite when at least one child included in the build is not a Transition.
   */
  public static boolean isComposite(State s) {
    for (AbstractStateChartElement element : s.getChildElements()) {
      if (element.isExcludeFromBuild())
        continue;
      if (element instanceof Transition)
        continue;
      if (true)
        return true;
    }
    return false;
  }

  /**
   * Validates ISP connection and returns indicator if connection is not correct: None - if correct,
   * Warning - if the target lies deeper than a direct child of the state, Error - if the connection is incorrect.
   *
   * @param isp {@link InitialStatePointer} to check
   * @param state transition source state
   * @return the type of indicator of problem or none
   */
  public static IndicatorTypeEnum validateISP(InitialStatePointer isp, State state) {
    return findConnectionIndicator(isp, state, null);
  }

  // recursive search for problem targets through all branches
  private static IndicatorTypeEnum findConnectionIndicator(IConnection c, State sourceState, Branch startFromBranch) {
    return findConnectionIndicator(c, sourceState, startFromBranch, new HashSet<Branch>());
  }

  private static IndicatorTypeEnum findConnectionIndicator(IConnection c, State sourceState, Branch startFromBranch, Set<Branch> visited) {
    // Targets that are not statechart elements give no indicator.
    if (!(c.getTarget() instanceof AbstractStateChartElement)) {
      return null;
    }
    AbstractStateChartElement target = (AbstractStateChartElement) c.getTarget();
    // A pointer to its own state is an error.
    if (sourceState.equals(target)) {
      return IndicatorTypeEnum.ERROR;
    }
    // The target must be nested somewhere inside sourceState, or it is an error. Any depth below a
    // direct child gives a warning.
    if (!isAncestorState(sourceState, c.getTarget())) {
      return IndicatorTypeEnum.ERROR;
    } else if (!sourceState.equals(target.getParentState())) {
      return IndicatorTypeEnum.WARNING;
    } else if (target instanceof Branch) {
      Branch targetBranch = (Branch) target;
      // startFromBranch is the first branch reached. A path that returns to it, or to any branch
      // already reached, ends with no indicator, so a loop between branches does not recurse again.
      if (targetBranch.equals(startFromBranch) || !visited.add(targetBranch)) {
        return null;
      }
      if (startFromBranch == null) {
        startFromBranch = targetBranch;
      }
      // target is Branch and it is not startFromBranch: search in its targets
      IndicatorTypeEnum maxIndicator = null;
      // Excluded connections are skipped. The first ERROR returns at once; otherwise any WARNING
      // is kept, else null.
      for (IConnection connection : targetBranch.getOutgoingConnections()) {
        if (!(connection instanceof AbstractModelElement) || ((AbstractModelElement) connection).isExcludeFromBuild()) {
          continue;
        }
        IndicatorTypeEnum conIndicator = findConnectionIndicator(connection, sourceState, startFromBranch, visited);
        if (conIndicator == IndicatorTypeEnum.ERROR) {
          return conIndicator;
        }
        if (conIndicator == IndicatorTypeEnum.WARNING) {
          maxIndicator = conIndicator;
        }
      }
      return maxIndicator;
    } else {
      return null;
    }
  }

  private static boolean isAncestorState(State parentCandidate, IConnectable state) {
    if (state instanceof AbstractStateChartElement) {
      AbstractStateChartElement o = (AbstractStateChartElement) state;
      State p = o.getParentState();
      // The walk stops at the first excluded ancestor, so states above it never count as
      // ancestors.
      while (p != null && !p.isExcludeFromBuild()) {
        if (parentCandidate.equals(p)) {
          return true;
        }
        p = p.getParentState();
      }
    }
    return false;
  }

}
