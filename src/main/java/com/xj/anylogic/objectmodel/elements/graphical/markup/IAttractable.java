/*
 * Contract for elements that keep attractors, which can be added, removed and listed.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import java.util.Collection;

public interface IAttractable {
  public void addAttractor(Attractor attractor);
  public boolean removeAttractor(Attractor attractor);
  public Collection<Attractor> getAttractors();
}
