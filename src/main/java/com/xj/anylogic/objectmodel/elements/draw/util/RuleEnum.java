/*
 * Names a set of yes-or-no checks on model elements, each constant wrapping an IRule whose
 * getState inspects one element of the type that rule is declared for. Most checks delegate to
 * ModelUtilities, often negating an "is overridden" query; others look at the element's own state,
 * a Schedule's modes, a link's resolution, a parent container or a global preference. Callers
 * fetch a rule with getRule and must pass an element of the matching type, since the returned
 * wildcard type does not enforce it. Several constants form pairs that give opposite answers for
 * the same input.
 */
package com.xj.anylogic.objectmodel.elements.draw.util;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.AgentLink;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.action.Return;
import com.xj.anylogic.objectmodel.elements.graphical.controls.EditBox;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractAreaMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.AbstractServiceUnit;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.Services;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.IntervalsDefinitionEnum;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.RepresentationModeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.RepresentationTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.Schedule;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.AbstractShape;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Light3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CollectionVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.objectmodel.elements.references.VariableReference;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.objectmodel.elements.util.VariableLinkUtils;
import com.xj.anylogic.diagram.PreferenceKeys;
import com.xj.anylogic.diagram.DisplayFlags;

import org.eclipse.core.runtime.preferences.InstanceScope;

public enum RuleEnum {
  ALWAYS(new IRule<AbstractModelElement>() {

    @Override
    public boolean getState(AbstractModelElement element) {
      return false;
    }
  }),
  LIGHT_LOCATABLE(new IRule<Light3D>() {

    @Override
    public boolean getState(Light3D d) {
      return ModelUtilities.isLightLocatable( d );
    }
    
  }),
  /**
   * True only when the variable's collection class is one of the classes ModelUtilities lists as
   * map classes.
   */
  MAP_VALUE(new IRule<CollectionVariable>() {

    @Override
    public boolean getState(CollectionVariable variable) {
      return ModelUtilities.COLLECTION_VARIABLE_MAP_CLASSES.contains( variable.getCollectionClass() );
    }
    
  }),
  COLLECTION_INITIALIZABLE(new IRule<CollectionVariable>() {

    @Override
    public boolean getState(CollectionVariable variable) {
      return ModelUtilities.isCollectionInitializable( variable );
    }
    
  }),
  /**
   * True only in intervals mode combined with either the week representation type or intervals
   * defined as a prioritized list of ranges; for example intervals mode with week type gives true,
   * while any other representation mode gives false whatever the type.
   */
  SCHEDULE_SHOW_DEFAULT_VALUE(new IRule<Schedule>() {

    @Override
    public boolean getState(Schedule schedule) {
      if ( schedule.getRepresentationMode() == RepresentationModeEnum.intervals &&
           ( schedule.getRepresentationType() == RepresentationTypeEnum.week ||
             schedule.getIntervalsDefinition() == IntervalsDefinitionEnum.listOfRangesWithPriority 
           ) 
         ) {
        return true;
      }
      return false;
    }
    
  }),
  /**
   * True when the area has no attractors, that is, an empty attractor collection.
   */
  ATTRACTORS_LAYOUT(new IRule<AbstractAreaMarkup>() {

    @Override
    public boolean getState(AbstractAreaMarkup markup) {
      return markup.getAttractors().isEmpty();
    }
    
  }),
  SHOW_RETURN(new IRule<Return>() {

    @Override
    public boolean getState(Return r) {
      return ModelUtilities.isReturningValue( r );
    }
    
  }),
  /**
   * Exact negation of SHOW_RETURN, so for a given Return exactly one of the two holds as long as
   * isReturningValue answers the same both times.
   */
  DO_NOT_SHOW_RETURN(new IRule<Return>() {

    @Override
    public boolean getState(Return r) {
      return !ModelUtilities.isReturningValue( r );
    }
    
  }),
  /**
   * An unresolved class reference yields false before the cast; once resolved, the class element
   * is cast to ActiveObjectClass, which throws ClassCastException if it is some other kind.
   */
  SHOW_GENERIC(new IRule<EmbeddedObject>() {

    @Override
    public boolean getState(EmbeddedObject object) {
      ClassReference aocReference = object.getAocReference();
      if ( !aocReference.isResolved() ) return false;
      return ( (ActiveObjectClass)aocReference.getClassElement() ).isGeneric();
    }
    
  }),
  /**
   * False when the markup's direct parent is a Services container, true otherwise, including a
   * null parent, since instanceof is false for null.
   */
  GROUND_SHOW(new IRule<AbstractMarkup>() {

    @Override
    public boolean getState(AbstractMarkup markup) {
      return !( markup.getParent() instanceof Services );
    }
    
  }),
  /**
   * Requires both a non-array stock and an equation style other than classic; an array stock gives
   * false whatever its style.
   */
  STOCK_VARIABLE_EXPRESSION(new IRule<StockVariable>() {
    
    @Override
    public boolean getState(StockVariable element) {
      return !element.isArray() && element.getEquationStyle() != EquationStyleEnum.classic;
    }
  }),
  AOC_ENVIRONMENT_ENABLED(new IRule<ActiveObjectClass>() {
    
    @Override
    public boolean getState(ActiveObjectClass aoc) {
      return ModelUtilities.isEnvironmentEnabled( aoc );
    }
  }),
  AOC_ENVIRONMENT_ALLOWED(new IRule<ActiveObjectClass>() {
    
    @Override
    public boolean getState(ActiveObjectClass aoc) {
      return ModelUtilities.isEnvironmentAllowed( aoc );
    }
  }),
  DRAW_MODE_ENABLED(new IRule<AbstractAnimationLayerElement>() {

    @Override
    public boolean getState(AbstractAnimationLayerElement element) {
      return !ModelUtilities.isOverriddenDrawMode( element );
    }
  }),
  IS_PERSISTENT(new IRule<AbstractShape>() {

    @Override
    public boolean getState( AbstractShape shape ) {
      return ModelUtilities.isPersistent( shape );
    }
  }),
  /**
   * Compares the draw mode returned by ModelUtilities, so any mode other than 3D, including a null
   * result, gives true.
   */
  DRAW_MODE_IS_NOT_3D(new IRule<AbstractAnimationLayerElement>() {

    @Override
    public boolean getState(AbstractAnimationLayerElement element) {
      if ( ModelUtilities.getDrawMode( element ) != ShapeDrawModeEnum.SHAPE_DRAW_3D ) return true;
      return false;
    }
  }),
  PERSISTENT_ENABLED(new IRule<AbstractShape>() {

    @Override
    public boolean getState(AbstractShape shape) {
      return !ModelUtilities.isOverriddenPersistent( shape );
    }
  }),
  PRESENTATION_TOP_GROUP_PERSISTENT_ENABLED(new IRule<AbstractContainerElement>() {

    @Override
    public boolean getState( AbstractContainerElement element ) {
      return !ModelUtilities.isOverridenPresentationTopGroupPersistent( element );
    }
  }),
  /**
   * Reports the persistent value itself, whereas PRESENTATION_TOP_GROUP_PERSISTENT_ENABLED reports
   * whether that value is not overridden; the ICON pair below follows the same split.
   */
  PRESENTATION_TOP_GROUP_PERSISTENT_IS_TRUE(new IRule<AbstractContainerElement>() {

    @Override
    public boolean getState( AbstractContainerElement element ) {
      return ModelUtilities.isPresentationTopGroupPersistent_( element );
    }
  }),
  ICON_TOP_GROUP_PERSISTENT_ENABLED(new IRule<AbstractContainerElement>() {

    @Override
    public boolean getState( AbstractContainerElement element ) {
      return !ModelUtilities.isOverridenIconTopGroupPersistent( element );
    }
  }),
  ICON_TOP_GROUP_PERSISTENT_IS_TRUE(new IRule<AbstractContainerElement>() {

    @Override
    public boolean getState( AbstractContainerElement element ) {
      return ModelUtilities.isIconTopGroupPersistent_( element );
    }
  }),
  /**
   * Opposite of AOC_ENVIRONMENT_ALLOWED for the same class.
   */
  SHOW_MESSAGE_AOC_ENVIRONMENT_NOT_ALLOWED(new IRule<ActiveObjectClass>() {

    @Override
    public boolean getState( ActiveObjectClass aoc ) {
      return !ModelUtilities.isEnvironmentAllowed( aoc );
    }
  }),
  /**
   * True only for the allowed-but-not-enabled case; a disallowed class gives false here and is
   * covered by SHOW_MESSAGE_AOC_ENVIRONMENT_NOT_ALLOWED instead.
   */
  SHOW_MESSAGE_AOC_ENVIRONMENT_NOT_ENABLED(new IRule<ActiveObjectClass>() {

    @Override
    public boolean getState( ActiveObjectClass aoc ) {
      if (   ModelUtilities.isEnvironmentAllowed( aoc )
          && !ModelUtilities.isEnvironmentEnabled( aoc ) ) return true;
      return false;
    }
  }),
  STANDARD_AGENT_LINK(new IRule<AgentLink>() {

    @Override
    public boolean getState( AgentLink link ) {
      return ModelUtilities.isAgentLinkStandard( link );
    }
  }),
  /**
   * Ignores the element and reads the libraryDeveloperMode key from the instance-scope preferences
   * node com.xj.anylogic.core, falling back to DisplayFlags.disabled when the key is not set; it
   * reads the node on every call, so a changed preference counts at the next evaluation.
   */
  SHOW_IN_EXPERT_MODE(new IRule<AbstractModelElement>() {

    @Override
    public boolean getState( AbstractModelElement element ) {
      return InstanceScope.INSTANCE.getNode( "com.xj.anylogic.core" )
          .getBoolean( PreferenceKeys.libraryDeveloperMode, DisplayFlags.disabled );
    }
  }),
  IGNORE_ENABLED(new IRule<AbstractModelElement>() {

    @Override
    public boolean getState( AbstractModelElement element ) {
      return !ModelUtilities.isOverridenIgnored( element );
    }
  }),
  PUBLIC_FLAG_ENABLED(new IRule<AbstractGraphicalElement>() {
    
    @Override
    public boolean getState(AbstractGraphicalElement element) {
      return !ModelUtilities.isOverriddenPublicFlag( element );
    }
  }),
  /**
   * Needs both conditions: the embedded icon setting must not be overridden and the element must
   * have its public flag set; a non-public element gives false even when nothing is overridden.
   */
  EMBEDDED_ICON_ENABLED(new IRule<AbstractGraphicalElement>() {
    
    @Override
    public boolean getState(AbstractGraphicalElement element) {
      if ( !ModelUtilities.isOverriddenEmbeddedIcon( element ) && ModelUtilities.isPublicFlag( element ) ) return true;
      return false;
    }
  }),
  LOCK_ENABLED(new IRule<AbstractAnimationLayerElement>() {
    
    @Override
    public boolean getState(AbstractAnimationLayerElement element) {
      return !ModelUtilities.isOverriddenLocked( element );
    }
  }),
  /**
   * True only while the embedded object has no presentation; once one exists it gives false.
   */
  CREATE_PRESENTATION_ENABLED(new IRule<EmbeddedObject>() {

    @Override
    public boolean getState(EmbeddedObject object) {
      if ( object.getPresentation() == null ) return true;
      return false;
    }
  }),
  /**
   * Same test as GROUND_SHOW, applied to area markup.
   */
  OUT_OF_SERVICE(new IRule<AbstractAreaMarkup>() {
    
    @Override
    public boolean getState(AbstractAreaMarkup markup) {
      return !( markup.getParent() instanceof Services );
    }
  }),
  SHOW_AT_RUNTIME_ENABLED(new IRule<AbstractGraphicalElement>() {
    
    @Override
    public boolean getState( AbstractGraphicalElement element ) {
      return !ModelUtilities.isOverriddenShowAtRuntime( element );
    }
  }),
  /**
   * Tests the unit's owning services object rather than its markup parent; a null services
   * reference gives false.
   */
  PARENT_IS_SERVICE_WITH_LINE(new IRule<AbstractServiceUnit>() {
    
    @Override
    public boolean getState( AbstractServiceUnit unit ) {
      return unit.getServices() instanceof ServiceWithLine;
    }
  }),
  /**
   * Passes only for a box linked to a resolved variable whose type string is exactly int or
   * double; for example a box linked to a resolved double variable gives true, while an unlinked
   * box, a null or unresolved link, or a variable typed Integer or float gives false.
   */
  EDIT_BOX_MIN_MAX_ENABLED(new IRule<EditBox>() {
    
    @Override
    public boolean getState( EditBox box ) {
      VariableReference link = box.getLink();
      // isLinkTo is checked first and the null check comes before isResolved, so an unlinked box
      // or absent link never reaches link.getVariable().
      if ( !box.isLinkTo() || ( link == null ) || !link.isResolved() ) return false;
      String variableType = VariableLinkUtils.getVariableType( link.getVariable() );
      if ( !"int".equals( variableType ) && !"double".equals( variableType ) ) return false;
      return true;
    }
  });
  
  /**
   * Set once per constant in the constructor and never reassigned.
   */
  private IRule<? extends AbstractModelElement> rule;
  
  private RuleEnum( IRule<? extends AbstractModelElement> rule ) {
    this.rule = rule;
  }
  
  /**
   * @return the Rule
   */
  public IRule<? extends AbstractModelElement> getRule() {
    return rule;
  }
}
