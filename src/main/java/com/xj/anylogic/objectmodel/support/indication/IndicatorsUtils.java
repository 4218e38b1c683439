package com.xj.anylogic.objectmodel.support.indication;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.IContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldAccess;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.QualifiedName;
import org.eclipse.jdt.core.dom.SimpleName;

/**
 * Finding, removing and synchronizing the indicators of an element, and reading the names an
 * expression uses.
 */
public class IndicatorsUtils {

	/**
	 * The element's own indicators with one of the reasons, as a new collection that later
	 * changes of the element do not touch.
	 */
	public static Collection<Indicator> findIndicators(AbstractModelElement element, IndicatorReasonEnum[] reasons, boolean includeChildren) {
		List<IndicatorReasonEnum> reasonList = Arrays.asList(reasons);
		Collection<Indicator> result = new ArrayList<Indicator>();
		for (Indicator indicator : element.getIndicators(includeChildren)) {
			if (reasonList.contains(indicator.getReason())) {
				result.add(indicator);
			}
		}
		return result;
	}

	public static Collection<Indicator> findIndicators(AbstractModelElement element, IndicatorReasonEnum reason, boolean includeChildren) {
		return findIndicators(element, new IndicatorReasonEnum[] { reason }, includeChildren);
	}

	/**
	 * The element's own indicators on the property, as a new collection.
	 */
	public static Collection<Indicator> findIndicators(AbstractModelElement element, String property) {
		Collection<Indicator> result = new ArrayList<Indicator>();
		for (Indicator indicator : element.getIndicators(false)) {
			if (property.equals(indicator.getPropertyName())) {
				result.add(indicator);
			}
		}
		return result;
	}

	public static void removeIndicators(AbstractModelElement element, IndicatorReasonEnum reason) {
		element.removeIndicators(findIndicators(element, reason, false));
	}

	public static void removeIndicators(AbstractModelElement element, String property) {
		element.removeIndicators(findIndicators(element, property));
	}

	public static void removeIndicators(AbstractModelElement element, IndicatorReasonEnum reason, String property) {
		Collection<Indicator> indicators = findIndicators(element, property);
		indicators.retainAll(findIndicators(element, reason, false));
		element.removeIndicators(indicators);
	}

	/**
	 * Makes the element's indicators with the given reasons equal to the needed ones: those no
	 * longer needed are removed, the missing ones added, and those already there kept.
	 */
	public static void synchronizeIndicators(AbstractModelElement element, Collection<Indicator> needed, IndicatorReasonEnum[] reasons) {
		Collection<Indicator> obsolete = findIndicators(element, reasons, false);
		Collection<Indicator> missing = new ArrayList<Indicator>(needed);
		missing.removeAll(obsolete);
		obsolete.removeAll(needed);
		element.removeIndicators(obsolete);
		if (!missing.isEmpty()) {
			element.addIndicators(missing);
		}
	}

	/**
	 * Parses a Java expression; a braced list such as "{ 1, 2 }" gives an array initializer.
	 * Throws with the parser's messages when the text is not one expression.
	 */
	public static Expression parse(String expression) throws ExpressionParseErrorException {
		ASTParser parser = ASTParser.newParser(AST.JLS3);
		parser.setKind(ASTParser.K_EXPRESSION);
		parser.setSource(expression.toCharArray());
		ASTNode node = parser.createAST(null);
		if (node instanceof CompilationUnit) {
			throw new ExpressionParseErrorException(expression, ((CompilationUnit) node).getMessages());
		}
		return (Expression) node;
	}

	/**
	 * The names the expression uses that name a sibling of the element (an element of its
	 * container): of a qualified name or field access only the leading name counts, and method
	 * names do not. A blank expression uses none.
	 */
	public static Set<String> parseExpression(String expression, AbstractModelElement element) throws ExpressionParseErrorException {
		final Set<String> names = new HashSet<String>();
		if (expression == null || expression.trim().length() == 0) {
			return names;
		}
		parse(expression).accept(new ASTVisitor() {
			@Override
			public boolean visit(SimpleName node) {
				if (node.getLocationInParent() != MethodInvocation.NAME_PROPERTY
						&& node.getLocationInParent() != FieldAccess.NAME_PROPERTY
						&& node.getLocationInParent() != QualifiedName.NAME_PROPERTY) {
					names.add(node.getIdentifier());
				}
				return false;
			}
		});
		Set<String> resolved = new HashSet<String>();
		if (element.getParent() instanceof IContainer) {
			for (AbstractModelElement sibling : ((IContainer) element.getParent()).getChildren()) {
				if (names.contains(sibling.getName())) {
					resolved.add(sibling.getName());
				}
			}
		}
		return resolved;
	}

}
