package com.xj.anylogic.objectmodel.elements.library;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Restrictions a library puts on models for one product edition, stored as given and never
 * changed. A null edition applies to every edition; otherwise it is an edition name as
 * Edition.parseEdition reads it.
 */
public class LibraryPolicy {

  private final String productEdition;
  private final List<Restriction> restrictions;

  public LibraryPolicy(String productEdition, Collection<Restriction> restrictions) {
    this.productEdition = productEdition;
    this.restrictions = Collections.unmodifiableList(new ArrayList<Restriction>(restrictions));
  }

  public String getProductEdition() {
    return productEdition;
  }

  public List<Restriction> getRestrictions() {
    return restrictions;
  }

}
