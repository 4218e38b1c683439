/*
 * Keeps one ParamValue for each parameter of a parent ActiveObjectClass, plus a separate list of
 * stored name/value strings that survives rebuilds of that list. Rebuilds go through
 * createParamValue, which takes each value from the stored list by name. The resolver registers
 * itself as listener on every ParamValue it creates, and propertyChange writes each edited "Value"
 * back into the stored entry with the same name.
 */
package com.xj.anylogic.objectmodel.elements;

import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.diagram.ContainerHierarchy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Сохраняет и управляет значениями параметров.
 */
public class ParamsResolver implements PropertyChangeListener, Cloneable {

  /**
   * Each entry comes from createParamValue, so it has the owner as parent and this resolver as
   * property change listener.
   */
  @Clone
  private List<ParamValue> parameters = new ArrayList<ParamValue>(); // паралельно с параметрами праента
  @Clone
  private List<ParamNameValue> parametersNamesAndValues = new ArrayList<ParamNameValue>(); // имена и значения параметров
  private final AbstractModelElement owner;

  /**
   * Создаёт менеджер параметров для объекта-владельца
   *
   * @param owner Владелец менеджера параметров
   */
  public ParamsResolver(AbstractModelElement owner)
  {
    this.owner = owner;
  }

  public List<ParamValue> getParameters() {
    return parameters;
  }

  /**
   * Own parameters of the parent come first, then the parameters behind the parent's parameter
   * values. Stored values whose names the parent lacks are dropped afterwards.
   */
  public void resolveParameters(ActiveObjectClass parent)
  {
    // Old entries are detached first, so discarded ParamValues no longer write edits into the
    // stored list.
    if (parameters != null) {
      for (ParamValue parameterValue : parameters) {
        parameterValue.removePropertyChangeListener(this);
      }
    }
    parameters = new ArrayList<ParamValue>();
    // With no parent the list stays empty, but stored values are kept for a later resolve.
    if (parent == null) {
      return;
    }
    for (Parameter parameter : parent.getParameters()) {
      parameters.add(createParamValue(parameter));
    }
    for (ParamValue parameterValue : parent.getParameterValues()) {
      parameters.add(createParamValue(parameterValue.getParameter()));
    }

    // удаляем из параметров те параметры, которых нет у родителя
    for (Iterator<ParamNameValue> pvIt = parametersNamesAndValues.iterator(); pvIt.hasNext(); ) {
      ParamNameValue pnv = pvIt.next();
      String thisParamName = pnv.getName();
      boolean parentFound = false;

      for (Parameter pp : parent.getParameters()) {
        String parentParamName = pp.getName();
        if (thisParamName.equals(parentParamName)) {
          parentFound = true;
          break;
        }
      }
      for (ParamValue pp : parent.getParameterValues()) {
        String parentParamName = pp.getName();
        if (thisParamName.equals(parentParamName)) {
          parentFound = true;
          break;
        }
      }

      // Creation above has already added empty entries for new names, so pruning runs last. For
      // example, stored {a:"1", x:"5"} with parent parameters a and b gives entries a="1", b=""
      // and stored {a:"1", b:""}.
      if (!parentFound) {
        pvIt.remove();
      }
    }
  }

  public void clearParameterValues() {
    parametersNamesAndValues.clear();
  }

  public List<ParamNameValue> getParametersNamesAndValues() {
    return parametersNamesAndValues;
  }

  /**
   * The given list is kept by reference, not copied. Each ParamValue is recreated for the same
   * Parameter so that it takes its value from the new list, and names missing from that list are
   * appended with an empty value.
   */
  public void setParametersNamesAndValues(List<ParamNameValue> parametersNamesAndValues) {
    this.parametersNamesAndValues = parametersNamesAndValues;

    // еще добавим правильные значения.
    List<ParamValue> newParams = new ArrayList<ParamValue>(parameters.size());
    for (ParamValue pv : parameters) {
      newParams.add(createParamValue(pv.getParameter()));
      pv.removePropertyChangeListener(this);
    }
    parameters = newParams;
  }

  /**
   * Uses the first stored value whose name equals the parameter's name. If none exists, an entry
   * with an empty value is appended, so each created ParamValue has a stored counterpart. A null
   * stored list is replaced by an empty one.
   */
  private ParamValue createParamValue(Parameter p)
  {
    // добавляем в список параметров.
    String paramName = p.getName();
    String value = "";
    boolean found = false;
    if (parametersNamesAndValues != null) {
      for (ParamNameValue pv : parametersNamesAndValues) {
        if (paramName.equals(pv.getName())) {
          value = pv.getValue();
          found = true;
          break;
        }
      }
    } else {
      parametersNamesAndValues = new ArrayList<ParamNameValue>();
    }
    if (!found) {
      parametersNamesAndValues.add(new ParamNameValue(paramName, value, null));
    }
    ParamValue paramValue = new ParamValue(p, value);
    paramValue.setParent(owner);
    paramValue.addPropertyChangeListener(this);
    return paramValue;
  }

  /**
   * Both lists are copied element by element through clone. The copy keeps the same owner, and the
   * cloned ParamValues keep the original's parent.
   */
  @Override
  public Object clone()
  {

    ParamsResolver result = new ParamsResolver(owner);

    if (parameters != null) {
      result.parameters = new ArrayList<ParamValue>(parameters.size());
      for (ParamValue pv : parameters) {
        ParamValue cloned = (ParamValue) pv.clone();
        result.parameters.add(cloned);
      }
    } else {
      result.parameters = null;
    }
    if (parametersNamesAndValues != null) {
      result.parametersNamesAndValues = new ArrayList<ParamNameValue>(parametersNamesAndValues.size());
      for (ParamNameValue p : parametersNamesAndValues) {
        result.parametersNamesAndValues.add((ParamNameValue) p.clone());
      }
    } else {
      result.parametersNamesAndValues = null;
    }
    return result;

  }

  /**
   * Matching is by Parameter identity. A parameter that is already present is left as is;
   * otherwise the new entry is appended.
   */
  public void addParam(Parameter p) {
    for (ParamValue pp : parameters) {
      if (pp.getParameter() == p) {
        return;
      }
    }
    parameters.add(createParamValue(p));
  }

  /**
   * Removes the first ParamValue holding p by identity and the first stored entry with p's name.
   * The stored entry is removed even when p had no ParamValue here.
   */
  public void removeParam(Parameter p) {
    for (Iterator<ParamValue> pIt = parameters.iterator(); pIt.hasNext(); ) {
      ParamValue pv = pIt.next();
      if (pv.getParameter() == p) {
        pIt.remove();
        pv.removePropertyChangeListener(this);
        break;
      }
    }
    p.removePropertyChangeListener(this);

    for (Iterator<ParamNameValue> prIt = parametersNamesAndValues.iterator(); prIt.hasNext(); ) {
      ParamNameValue pr = prIt.next();
      if (pr.getName().equals(p.getName())) {
        prIt.remove();
        break;
      }
    }
  }

  /**
   * Переименовывает сохранённое значение параметра, если параметра со старым именем среди параметров нет.
   *
   * @param oldName старое имя параметра
   * @param newName новое имя параметра
   */
  public void onParameterRenamed(String oldName, String newName) {

    if (parameters == null)
      return;
    if (parametersNamesAndValues == null)
      return;

    // If a current parameter still carries oldName, the stored value belongs to it and is left
    // alone. Otherwise the parameter has already been renamed, e.g. from speed to velocity, and
    // the entry "speed" becomes "velocity" so that its value is kept.
    boolean paramFound = false;
    for (Iterator<ParamValue> pIt = parameters.iterator(); pIt.hasNext(); ) {
      ParamValue pv = pIt.next();
      if (pv.getParameter().getName().equals(oldName)) {
        paramFound = true;
        break;
      }
    }
    if (paramFound)
      return;

    for (Iterator<ParamNameValue> prIt = parametersNamesAndValues.iterator(); prIt.hasNext(); ) {
      ParamNameValue pr = prIt.next();
      if (pr.getName().equals(oldName)) {
        pr.setName(newName);
        break;
      }
    }
  }

  /**{@inheritDoc}*/
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // Only "Value" events from a ParamValue with a String new value are handled, so a null new
    // value changes nothing. The loop does not stop at the first match, so every stored entry with
    // that name is updated.
    if (evt.getPropertyName().equals("Value") &&
        evt.getNewValue() instanceof String && evt.getSource() instanceof ParamValue) {
      String paramName = ((ParamValue) evt.getSource()).getParameter().getName();
      for (ParamNameValue nv : parametersNamesAndValues) {
        if (paramName.equals(nv.getName()))
          nv.setValue((String) evt.getNewValue());
      }
    }
  }

  /**
   * Moves the same index in both lists, which assumes they are in matching order. For example,
   * oldIndex 0 and newIndex 2 turn [a, b, c] into [b, c, a].
   */
  public void changeOrder(int oldIndex, int newIndex) {
    ParamValue pv = parameters.remove(oldIndex);
    parameters.add(newIndex, pv);    // меняем порядок в параметрах.
    ParamNameValue pnv = parametersNamesAndValues.remove(oldIndex);
    parametersNamesAndValues.add(newIndex, pnv);
  }

  /**
   * Inserts p before the first entry whose parameter's owning class
   * ContainerHierarchy.isDerivedFrom reports as derived from p's owning class, or appends it when
   * there is none.
   */
  public void insertAccordingAOCInheritance(Parameter p) {
    int insertIndex = -1;
    // ищем класс для наследования
    for (int index = 0; index <parameters.size(); index++) {
      ParamValue pv = parameters.get(index);
      Parameter parentParameter = pv.getParameter();
      if (parentParameter == p)
        return;   // ничего не надо делать, если параметр уже существует.
      if (insertIndex == -1 && parentParameter.getParent() instanceof ActiveObjectClass && p.getParent() instanceof ActiveObjectClass) {
        ActiveObjectClass parentParentOwner = (ActiveObjectClass) parentParameter.getParent();
        ActiveObjectClass aoc = (ActiveObjectClass) p.getParent();
        if (ContainerHierarchy.isDerivedFrom(parentParentOwner, aoc))
          insertIndex = index;
      }
    }

    // Reached only when p is absent, so the stored entry and listener that createParamValue adds
    // are created once.
    ParamValue pv = createParamValue(p);

    if (insertIndex != -1) {
      parameters.add(insertIndex, pv);
    } else {
      parameters.add(pv);
    }
  }
}
