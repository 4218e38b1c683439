package com.xj.anylogic.util;

import com.xj.anylogic.AnyLogicCorePlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.ParameterizedType;
import org.eclipse.jdt.core.dom.TypeParameter;

/**
 * Set of utilities to deal with generic parameters and classes
 */
public class GenericParamUtils {
	private GenericParamUtils() { /* prevent instantiation */ }
	
	/**
	 * Portable search pattern, to be used instead of "\\b"
	 */
	private static Pattern quotedWordPattern(String word) {
		// Pattern.quote makes the name literal, and the lookarounds require no word character on
		// either side: "K" matches in "Map<K, V>" but not in "KEY".
		return Pattern.compile("(?<!\\w)" + Pattern.quote(word) + "(?!\\w)");
	}
	
	/**
	 * Parses generic parameters and declarations, and returns default substitutions of the generic
	 * type parameters (their bounds, or <code>Object</code>) separated by ", ".
	 * 
	 * @param genericParamsDeclarations - contents of class parameters, e.g.,
	 *      <code>&lt;Agent, K extends Agent&gt;</code><br/>
	 *      or
	 *      <code>K extends Agent&lt;? extends Agent&gt;, S extends Agent</code>
	 * @return resolved generic declarations, returns an empty string if nothing to do
	 * 
	 */
	public static String getDefaultSubstitution(String genericParamsDeclarations) {
		// Blank input gives "" without parsing.
		if (genericParamsDeclarations.trim().length() == 0) {
			return ""; // nothing to do
		}
		// For example, "A, K extends List<A>" gives "Object, List<Object>": unbounded parameters
		// become Object and bounds have other parameters expanded.
		TypeParameterCollector collector = parseGenericDeclarations(genericParamsDeclarations, null /*target does not matter*/);
		StringBuilder result = new StringBuilder();
		
		List<String> typeParams = collector.getNames();
		Map<String, String> typeBounds = collector.getBounds();
		
		HashMap<String, Pattern> patternCache = new HashMap<String, Pattern>();
		
		Iterator<String> it = typeParams.iterator();
		while(it.hasNext()) {
			String typeParam = it.next();
			String typeBound = typeBounds.get(typeParam);
			// Loops between bounds are reported as Error_Loop_Found.
			result.append( substituteTypeNames(typeParam, typeBounds, typeBound, patternCache) );
			if (it.hasNext()) {
				result.append(", ");
			}
		}
		return result.toString();
	}
	
	/**
	 * Populates HashMap<typeName, typeName> correspondence to be used to convert generic parameters declared in 
	 * genericParamsDeclarations into those declared in target
	 * @param genericParamsDeclarations - contents of class parameters, e.g.,  <code>&lt;A, K extends Agent, S extends Agent&gt;</code>
	 * @param target - type arguments to substitute for the generic parameters
	 * @param substitutions - map populated with the typeName to typeName correspondence
	 */
	public static void getGenericSubstitutedTypes(
			String genericParamsDeclarations,
			String target,
			Map<String, String> substitutions)
	{
		if (genericParamsDeclarations.trim().length() == 0) {
			return; // nothing to do
		}
		
		// Parse 'target' to find out actual classes to be substituted for generic parameters
		TypeParameterCollector collector = parseGenericDeclarations(genericParamsDeclarations, target);
		
		List<String> paramTypeNames = collector.getNames();
		List<String> actualTypes = collector.getTypeArguments();

		// Missing type arguments become "Object" and are logged; surplus ones are ignored.
		// Existing entries in substitutions for the same name are overwritten.
		for (int i = 0; i < paramTypeNames.size(); ++i) {
			String typeParam = paramTypeNames.get(i);
			String actualType = null;
			if (actualTypes == null || i >= actualTypes.size()) {
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), "GenericParamUtils.getGenericSubstitutedTypes(): Could not find a substitution for " + typeParam );
				actualType = "Object";
			} else {
				actualType = actualTypes.get(i);
			}
			substitutions.put(typeParam, actualType);
		}
	}


	/**
	 * Parses generic parameters and type arguments and returns generic type parameter names
	 * in a string format, appropriate for using in target generic class type arguments.
	 * 
	 * @param genericParamsDeclarations - contents of class parameters, e.g.,
	 *      <code>&lt;Agent, K extends Agent&gt;</code><br/>
	 *      or
	 *      <code>K extends Agent&lt;? extends Agent&gt;, S extends Agent</code>
	 * @return type names separated by ", " (comma-space) to be used in, e.g., &lt;A, K, S&gt;
	 */
	public static String getGenericTypeNames(String genericParamsDeclarations) {
		if (genericParamsDeclarations.trim().length() == 0) {
			return "";
		}
		TypeParameterCollector collector = parseGenericDeclarations(genericParamsDeclarations, null /*target does not matter*/);
		List<String> paramTypeNames = collector.getNames();
		if (paramTypeNames.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder(genericParamsDeclarations.length() );
		for (String s : paramTypeNames) {
			sb.append(s);
			sb.append(", ");
		}
		// Drops the trailing ", ".
		return sb.substring(0, sb.length() -2);
	}

	/**
	 *
	 * @param genericParamsDeclarations - contents of class parameters, e.g.,  <code>&lt;A, K extends Agent, S extends Agent&gt;</code>
	 * @param target - class name/declaration to validate against genericParamsDeclarations
	 *
	 * @return <code>true</code> if target provides a type argument for each generic parameter
	 */
	public static boolean validateGenericSubstitution(
			String genericParamsDeclarations,
			String target)
	{
		if (genericParamsDeclarations.trim().length() == 0) {
			return false;
		}
		
		// Based on a 'target' string, find actual generic class substitution
		TypeParameterCollector collector = parseGenericDeclarations(genericParamsDeclarations, target);
		
		List<String> paramTypeNames = collector.getNames();
		List<String> typeSubstitutions = collector.getTypeArguments();
		
		// The counts must match exactly; a target without type arguments yields null and so false.
		// Blank declarations are always false.
		if (typeSubstitutions == null || typeSubstitutions.size() != paramTypeNames.size() ) {
			return false;
		}
		return true;
	}

	/**
	 * Collects type parameter information from generic parameter declarations and target type arguments.
	 * @param genericParamsDeclarations
	 * @param target
	 * @return collector with type parameter names, bounds, and arguments.
	 */
	private static TypeParameterCollector parseGenericDeclarations(String genericParamsDeclarations, String target) {
		// For example, "K extends Agent" with target "Agent" gives "public class MyClass<K extends
		// Agent> {MyClass<Agent> c;}"; the field's type supplies the type arguments. The parser
		// runs at the JLS3 level, so the declarations must use syntax of that level.
		String typeWrapperCode = "public class MyClass<" + genericParamsDeclarations + "> {" +
				((target != null) ? "MyClass<" + target + "> c;" : "") + 
				"}";

		ASTParser parser = ASTParser.newParser(AST.JLS3);
		parser.setKind(ASTParser.K_COMPILATION_UNIT);
		parser.setSource( typeWrapperCode.toCharArray() );  

	    ASTNode ast = parser.createAST(null /*no monitor*/);

	    TypeParameterCollector tpv = new TypeParameterCollector();
	    ast.accept(tpv);
	    return tpv;
	}
	
	/**
	 * Replaces generic parameter names found in the given constraints by their substitutions
	 * @param curClass - name of the generic parameter being resolved
	 * @param substitutions - substitutions for typeParameters
	 * @param constraints - expression to resolve
	 * @param cache - cache of search patterns by parameter name
	 * @return the resolved expression; <code>Object</code> if constraints is <code>null</code>
	 */
	private static String substituteTypeNames(
			final String curClass,
			final Map<String,String> substitutions, 
			String constraints,
			Map<String, Pattern> cache) 
	{
		Set<String> expanding = new HashSet<String>();
		expanding.add(curClass);
		return substituteTypeNames(curClass, substitutions, constraints, cache, expanding);
	}

	/**
	 * Same as above; expanding holds the parameter names whose bounds are being expanded.
	 */
	private static String substituteTypeNames(
			final String curClass,
			final Map<String,String> substitutions, 
			String constraints,
			Map<String, Pattern> cache,
			Set<String> expanding) 
	{
		if (constraints == null) {
			return "Object";
		}
		for (Map.Entry<String, String> substitution : substitutions.entrySet()) {
			final String typeParameterName = substitution.getKey(); 
			final String key = substitution.getValue();
			
			// try replacing typeParameterName with actualTypeName
			quotedWordPattern(typeParameterName);
			// The cache lives for one getDefaultSubstitution call and is shared by the recursive
			// calls.
			Pattern pattern = cache.get(typeParameterName);
			if (pattern == null) {
				pattern = quotedWordPattern(typeParameterName);
				cache.put(typeParameterName, pattern);
			}
			// Replaces until no occurrence is left, re-scanning from the start after each
			// replacement, since the text changes length.
			while (true) {
				Matcher m = pattern.matcher(constraints);
				if (!m.find()) {
					break;
				}
				String sub2 = null;
				// A direct self-reference, such as K in "Comparable<K>" while resolving K, becomes
				// "Comparable<Error_Loop_Found>" instead of recursing.
				if (expanding.contains(typeParameterName) ) {
					ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), "GenericParamUtils.getDefaultGenericSubstitution(): loop found in generic expressions, by type " + curClass );
					sub2 = "Error_Loop_Found"; // to make it easier to discover construction error
				} else {
					// The referenced parameter's own bound is expanded first; an unbounded one
					// becomes "Object".
					expanding.add(typeParameterName);
					sub2 = substituteTypeNames(curClass, substitutions, key, cache, expanding);
					expanding.remove(typeParameterName);
				}
				constraints = constraints.substring(0, m.start() ) + sub2 + constraints.substring( m.end() );
			}
		}
		return constraints;
	}

	/**
	 * Traverses AST for generic declarations and collects generic parameter types, such as
	 * Agent, K extends Agent, S extends Agent.
	 * If a field declaration is present also collects its type arguments, such as 
	 * Agent, Agent, Resource.
	 */
	private static class TypeParameterCollector extends ASTVisitor {
		/**
		 * Names in declaration order; bounds holds the first bound per name, or null when there is
		 * none.
		 */
		private final List<String> names = new ArrayList<String>(); 
		/**
		 * map: key = param name, value = its bound
		 */
		private final Map<String, String> bounds = new HashMap<String, String>(); 
		private List<String> typeArguments = null;
		private boolean inFieldDeclaration = false;
		
		public TypeParameterCollector() {
		}
		
		@SuppressWarnings("rawtypes")
		@Override
		public void endVisit(TypeParameter node) {
			final String name = node.getName().toString(); 
			final List typeBounds = node.typeBounds();
			// Only the first bound is kept: "T extends Number & Comparable<T>" gives "Number".
			final String bound = typeBounds != null && !typeBounds.isEmpty() ?
					typeBounds.get(0).toString() : null;
			names.add(name); 
			// A duplicate name is logged and appears twice in names, while bounds keeps the later
			// bound.
			if (bounds.put(name, bound) != null) {
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), "GenericsProcessingVisitor: duplicate generic type name: " + name );
			}
		}
		
		@SuppressWarnings("rawtypes")
		@Override
		public boolean visit(ParameterizedType node) {
			// Parameterized types outside the field, such as those in bounds, are traversed as
			// usual.
			if (!inFieldDeclaration) {
				return super.visit(node);
			}
			final List typeArguments = node.typeArguments();
			// Only one field is expected; a later one replaces the earlier arguments.
			if (this.typeArguments != null) {
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), "GenericsProcessingVisitor.visit(): typeSubstitutions != null");
			}
			this.typeArguments = new ArrayList<String>(typeArguments.size());
			for (Object typeArgument : typeArguments) {
				this.typeArguments.add(typeArgument.toString());
			}
			// Not descending keeps a nested argument such as List<X> from overwriting the outer
			// arguments.
			return false;
		}
		
		@Override
		public boolean visit(FieldDeclaration node) {
			inFieldDeclaration  = true;
			return super.visit(node);
		}

		@Override
		public void endVisit(FieldDeclaration node) {
			super.endVisit(node);
			// Reset so parameterized types after the field are not taken as its arguments.
			inFieldDeclaration = false;
		}
		
		public List<String> getNames() {
			return names;
		}
		
		public Map<String, String> getBounds() {
			return bounds;
		}
		
		/**
		 * @return list of actual types for generic variables; <p>
		 *         <code>null</code> if none 
		 */
		public List<String> getTypeArguments() {
			return typeArguments;
		}
	}
}
