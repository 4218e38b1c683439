package com.xj.anylogic.objectmodel.support.indication.checking;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Evaluates its Links against an element's IPropertySource and keeps every problem found in a
 * per-link map shared by all elements checked through this instance. A check first clears the
 * element's old problems for the affected links and then records new ones. Next, it returns every
 * problem stored for that element across all links. A property-scoped validate therefore also
 * returns problems recorded earlier by other links that were not rechecked this time.
 */
public class LinkBasedAMEChecker implements AMEChecker {
    
    private Link[] links;
    /**
     * Lists are pruned only for the element being rechecked; problems for other elements stay
     * until those elements are rechecked.
     */
    private Map<Link,List<PropertyProblem>> problemsByLink = new HashMap<Link,List<PropertyProblem>>();

    public LinkBasedAMEChecker(Link[] links) {
        super();
        this.links = links;
    }
    

    public PropertyProblem[] validate(AbstractModelElement ame) {
        
        AbstractModelElement parent = ame.getParent();
        if (parent instanceof AbstractContainerElement && parent!=null && parent.isExcludeFromBuild())
            return new PropertyProblem[]{};

        // Every link is rechecked, so this refreshes all stored problems for the element.
        checkLinks(ame, Arrays.asList(links));
        return getProblems(ame);
    }


    public PropertyProblem[] validate(AbstractModelElement ame, String property) {

        AbstractModelElement parent = ame.getParent();
        if (parent instanceof AbstractContainerElement && parent!=null && parent.isExcludeFromBuild())
            return new PropertyProblem[]{};

        // For example, on an Environment the property "Network Type" rechecks only the four
        // network links, but stored problems from the space-type links are still returned.
        checkLinks(ame, getLinksFor(property));
        return getProblems(ame);
    }
    
    /**
     * Re-checks the given links for the element, storing found problems per link.
     */
    private PropertyProblem[] checkLinks(AbstractModelElement ame, Collection<Link> links) {
        List result = new LinkedList();
        // The element must adapt to an IPropertySource; with a null adapter, the loop below throws
        // NullPointerException on the first link.
        IPropertySource source = (IPropertySource) ame.getAdapter(IPropertySource.class);
        
        // Clearing before evaluating lets a corrected value drop its old problem and keeps reruns
        // from adding duplicates.
        clearProblems(links, ame);
        
        AbstractModelElement parent = ame.getParent();
        if (parent instanceof AbstractContainerElement && parent!=null && parent.isExcludeFromBuild())
            return (PropertyProblem[]) result.toArray( new PropertyProblem[result.size()] );

        for ( Link link : links ) {
            // When the condition is false, nothing is recorded. Because the old problem was
            // already cleared, a rule that no longer applies stops being reported.
            if ( link.getCondition().isTrue(source.getPropertyValue(link.getConditionProperty())) ) {
                ValueChecker valueChecker = link.getValueChecker();
                String propertyName = link.getValueProperty();
                
                if ( !valueChecker.isValid(source.getPropertyValue(propertyName)) )
                    addProblem(link, new PropertyProblem(ame, propertyName, link.getError()));
                    
            }
        }
        
        return (PropertyProblem[]) result.toArray( new PropertyProblem[result.size()] );
    }
    
    /**
     * Matches problems to the element through equals on the element.
     */
    private void clearProblems(Collection<Link> links, AbstractModelElement ame) {
        for ( Link link : links ) {
            List<PropertyProblem> problems = problemsByLink.get(link);
            if ( problems != null ) {
                Iterator<PropertyProblem> it = problems.iterator();
                while ( it.hasNext() ) {
                    PropertyProblem p = it.next();
                    if ( p.getAME().equals(ame) )
                        it.remove();
                }
            }
        }
    }
    
    /**
     * Creates the list for a link on first use.
     */
    private void addProblem(Link link, PropertyProblem problem) {
        List problems = problemsByLink.get(link);
        if ( problems == null ) {
            problems = new LinkedList();
            problemsByLink.put(link, problems);
        }
        
        problems.add(problem);
    }
    
    /**
     * Selects links that name the property in either role. An unknown or null property selects
     * none, so only stored problems come back.
     */
    private Collection<Link> getLinksFor(String property) {
        Collection result = new LinkedList();
        
        for ( Link link : links ) {
            if ( link.getConditionProperty().equals(property) || 
                 link.getValueProperty().equals(property) )
                result.add(link);
        }
        
        return result;
    }
    
    private PropertyProblem[] getProblems(AbstractModelElement ame) {
        List result = new LinkedList();
        
        // The result follows the HashMap's key order, not the order in which the links were
        // declared.
        for ( Link link : problemsByLink.keySet() ) {
            for ( PropertyProblem problem : problemsByLink.get(link) ) {
                if ( problem.getAME().equals(ame) )
                    result.add(problem);
            }
        }
        
        return (PropertyProblem[]) result.toArray( new PropertyProblem[result.size()] );
    }
}
