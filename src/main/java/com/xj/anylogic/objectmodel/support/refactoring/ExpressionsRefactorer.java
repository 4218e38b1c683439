/*
 * Rewrites expression text after renames using regular expressions rather than a parser.
 * renameDimension and refactorLocalVariable replace one name directly. refactorExpression instead
 * works out the renames by pairing qualified names, in order, between the old and new compiled
 * forms of an ExpressionCode pair. It then applies each differing name component to the owner's
 * current property value through replaceCompiledExpressions. The three patterns used repeatedly
 * are compiled on first use and cached in static fields.
 */
package com.xj.anylogic.objectmodel.support.refactoring;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CustomExpression;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.ui.views.properties.IPropertySource;

public class ExpressionsRefactorer
{
	/**
	 * Matches the start of input, or a character that is neither a word character, whitespace nor
	 * a dot, followed by optional spaces; for example, "b" inside "a.b" or "ab" is therefore not
	 * treated as a standalone name.
	 */
	private static final String LEFT_BOUNDARY = "(?:^|[^\\w\\s\\.])\\s*";
	private static final String IDENTIFIER = "\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*";
	private static final String DOT_SEPARATOR = "\\s*\\.\\s*";
	/**
	 * Identifiers joined by dots with optional spaces around each dot, such as "a . b.c".
	 */
	private static final String QUALIFIED_NAME = IDENTIFIER + "(?:" + DOT_SEPARATOR + IDENTIFIER + ")*";
	
	/**
	 * Lazily filled by the accessor methods below; always read these through those methods, not
	 * directly.
	 */
	private static Pattern QUALIFIED_NAME_PATTERN = null;
	
	private static Pattern DOT_PATTERN = null;
	
	private static Pattern COMMENT_PATTERN = null;
	
	private ExpressionsRefactorer()
	{
	}
	
	private static Pattern qualifiedNamePattern()
	{
		if (QUALIFIED_NAME_PATTERN == null)
		{
			QUALIFIED_NAME_PATTERN = Pattern.compile(QUALIFIED_NAME);
		}
		return QUALIFIED_NAME_PATTERN;
	}
	
	private static Pattern dotPattern()
	{
		if (DOT_PATTERN == null)
		{
			DOT_PATTERN = Pattern.compile(DOT_SEPARATOR);
		}
		return DOT_PATTERN;
	}
	
	private static Pattern commentPattern()
	{
		if (COMMENT_PATTERN == null)
		{
			// Matches block comments and line comments, the latter including the line break that
			// ends them.
			COMMENT_PATTERN = Pattern.compile("\\/\\*.*?\\*\\/|\\/\\/.*?$(?:\\r?\\n)?", Pattern.DOTALL
					| Pattern.MULTILINE);
		}
		return COMMENT_PATTERN;
	}
	
	/**
	 * Replaces usages of {@code oldName} dimension with {@code newName} dimension in specified {@code expression}.
	 * Note: Replaces strictly named dimensions only.
	 * @param oldName old dimension name
	 * @param newName new dimension name
	 */
	public static String renameDimension(String expression, String oldName, String newName)
	{
		if (oldName.equals(newName))
			return expression;
		
		// name[dim1, ..., oldName, ..., dimN]
		Pattern p = Pattern.compile(IDENTIFIER + "\\s*\\[\\s*(?:" + IDENTIFIER + "\\s*,\\s*)*(" + Pattern.quote(oldName)
				+ ")" + "(?:\\s*,\\s*" + IDENTIFIER + ")*\\s*\\]");
		
		// Used to convert match end offsets from the text before a replacement into the builder's
		// new text.
		int lengthDiff = newName.length() - oldName.length();
		
		StringBuilder builder = new StringBuilder(expression);
		Matcher matcher = p.matcher(builder);
		// The inner loop continues from the shifted end of the previous match, while the outer
		// loop restarts at 0 until nothing matches; for "x[a, a]" with a→b, the greedy list makes
		// group 1 the second "a", giving "x[a, b]", and the restart then gives "x[b, b]".
		for (int startIdx = 0; matcher.find(startIdx); startIdx = 0)
		{
			do
			{
				builder.replace(matcher.start(1), matcher.end(1), newName);
			}
			while (matcher.find(matcher.end() + lengthDiff));
		}
		return builder.toString();
	}
	
	/**
	 * Applies the renames found between the compiled expressions of {@code oldExpression} and {@code newExpression}
	 * (main expression and additional properties) to the current property value of the owner.
	 */
	public static String refactorExpression(ExpressionCode oldExpression, ExpressionCode newExpression)
	{
		// Both arguments must describe the same owner and property and carry the same number of
		// pseudo-properties; otherwise IllegalArgumentException is thrown (a null newExpression
		// fails the equals check).
		if (oldExpression == null || !oldExpression.equals(newExpression)
				|| oldExpression.getAdditionalProperties().size() != newExpression.getAdditionalProperties().size())
			throw new IllegalArgumentException(
					"oldExpression and newExpression are incorrect or don't match each other");
		
		AbstractModelElement owner = oldExpression.getOwner();
		// The text actually rewritten is the property's current value from the Eclipse
		// IPropertySource adapter, not the compiled expression text.
		IPropertySource propertySource = (IPropertySource)owner.getAdapter(IPropertySource.class);
		if (propertySource == null)
		{
			System.err.println("ExpressionsRefactorer.refactorExpression(): no property source for " + owner);
			return null;
		}
		
		String propertyName = oldExpression.getPropertyName();
		String propertyValue = (String)propertySource.getPropertyValue(propertyName);
		String oldCode = oldExpression.getExpression();
		String newCode = newExpression.getExpression();
		if (oldCode == null)
		{
			return null;
		}
		// Only these property names are handled, and "Item Expression" only for a
		// CustomExpression; any other name logs a message and returns null.
		if (!(propertyName.equals("Formula") || propertyName.equals("Value") || propertyName.equals("Initial Value")
				|| propertyName.equals("Expression") || (owner instanceof CustomExpression && propertyName.equals("Item Expression"))))
		{
			System.err.println("incorrect property name (\"" + propertyName + "\" doesnot "
					+ "belong to generated property names for DynamicVariable or " + "CustomExpression)");
			return null;
		}
		
		Map<String, String> oldProps = oldExpression.getAdditionalProperties();
		Map<String, String> newProps = newExpression.getAdditionalProperties();
		
		List<String> oldCompiledExpressions = new ArrayList<String>(1 + oldProps.size());
		List<String> newCompiledExpressions = new ArrayList<String>(1 + newProps.size());
		
		// The main code is compared ignoring surrounding whitespace, while pseudo-properties are
		// compared exactly and skipped when absent from the new map; the two lists stay
		// index-aligned.
		if (!oldCode.trim().equals(newCode.trim()))
		{
			oldCompiledExpressions.add(oldCode);
			newCompiledExpressions.add(newCode);
		}
		
		for (Map.Entry<String, String> entry : oldProps.entrySet())
		{
			final String pseudoPropertyName = entry.getKey();
			final String oldPropertyExpression = entry.getValue();
			final String newPropertyExpression = newProps.get(pseudoPropertyName);
			if (newPropertyExpression == null || oldPropertyExpression.equals(newPropertyExpression))
				continue;
			oldCompiledExpressions.add(oldPropertyExpression);
			newCompiledExpressions.add(newPropertyExpression);
		}
		
		// With no differences, the current property value is returned unchanged.
		return oldCompiledExpressions.isEmpty() ? propertyValue : replaceCompiledExpressions(propertyValue,
				oldCompiledExpressions, newCompiledExpressions);
	}
	
	/**
	 * For each aligned pair, pairs the nth qualified name of the old text with the nth of the new
	 * one. Where names differ but have the same number of components, it replaces the differing
	 * components in propertyValue. For example, old "a.b.c" and new "a.x.c" turn "1+a . b.c" into
	 * "1+a . x.c". Mismatched component counts are logged and skipped, and running out of new
	 * names ends that pair.
	 */
	static String replaceCompiledExpressions(String propertyValue, List<String> oldCompiledExpressions,
			List<String> newCompiledExpressions)
	{
		if (oldCompiledExpressions.size() != newCompiledExpressions.size())
			throw new IllegalArgumentException("oldCompiledExpressions.size() != newCompiledExpressions.size()");
		// Reused for each name and cleared before each new regex is built.
		StringBuilder regexBuffer = new StringBuilder();
		
		// Edits accumulate here, so later names are searched for in text already rewritten by
		// earlier ones.
		StringBuilder resultBuilder = new StringBuilder(propertyValue);
		
		for (int oldExpressionIndex = 0; oldExpressionIndex < oldCompiledExpressions.size(); ++oldExpressionIndex)
		{
			final String oldCompiledExpression = oldCompiledExpressions.get(oldExpressionIndex);
			final String newCompiledExpression = newCompiledExpressions.get(oldExpressionIndex);
			final Matcher oldQNameMatcher = qualifiedNamePattern().matcher(oldCompiledExpression);
			final Matcher newQNameMatcher = qualifiedNamePattern().matcher(newCompiledExpression);
			while (oldQNameMatcher.find())
			{
				// analyze per QName basis
				if (!newQNameMatcher.find())
				{
					System.err.println("ExpressionsRefactorer.refactorExpression(): Old and new compiled "
							+ "expressions differ in structure");
					break;
				}
				final String oldQName = oldQNameMatcher.group();
				final String newQName = newQNameMatcher.group();
				if (newQName.equals(oldQName))
				{
					continue;
				}
				
				// simpleName components
				final String[] oldComponents = dotPattern().split(oldQName);
				final String[] newComponents = dotPattern().split(newQName);
				// check if difference in simpleName components works like a replace
				int simpleNameCount = oldComponents.length;
				if (simpleNameCount != newComponents.length)
				{
					System.err.println("ExpressionsRefactorer.refactorExpression(): Old and new compiled "
							+ "expressions differ in structure (" + "simpleName count in qualifiedName),"
							+ " oldQName=[" + oldQName + "], newQName=[" + newQName + "]");
					continue;
				}
				// now we must remove old simpleName and put new simpleName.
				// build regex out of oldSimpleNames
				
				regexBuffer.replace(0, regexBuffer.length(), LEFT_BOUNDARY);
				// a trailing "get" in both names is not part of the searched name
				if (oldComponents[simpleNameCount - 1].equals("get") && newComponents[simpleNameCount - 1].equals("get"))
					simpleNameCount--;
				for (int simpleNameIndex = 0; simpleNameIndex < simpleNameCount; ++simpleNameIndex)
				{
					if (simpleNameIndex > 0)
					{
						regexBuffer.append(DOT_SEPARATOR);
					}
					regexBuffer.append('(');
					regexBuffer.append(Pattern.quote(oldComponents[simpleNameIndex]));
					regexBuffer.append(')');
				}
				// the name must be followed by a non-word character or the end of input
				regexBuffer.append("(?=\\z|\\W)");
				// Each old component becomes its own capture group, so group k+1 holds the text
				// matched for component k, including any spacing around dots outside the groups.
				final Matcher propertyValueMatcher = Pattern.compile(regexBuffer.toString()).matcher(resultBuilder);
				
				// Components are replaced from last to first so the recorded start offsets of
				// earlier groups stay valid; startIdx begins at the match end and shifts by each
				// length change, e.g. end 9 with "b"→"xyz" gives 11.
				for (int startIdx = 0; propertyValueMatcher.find(startIdx);)
				{
					// first of all, prepare the for the next search
					startIdx = propertyValueMatcher.end();
					// now replace starting from the end of simpleName
					for (int simpleNameIndex = simpleNameCount - 1; simpleNameIndex >= 0; --simpleNameIndex)
					{
						final String newComp = newComponents[simpleNameIndex];
						final int groupIndex = simpleNameIndex + 1;
						String oldTextComp = propertyValueMatcher.group(groupIndex);
						if (oldTextComp.equals(newComp))
							continue;
						resultBuilder.replace(propertyValueMatcher.start(groupIndex),
								propertyValueMatcher.end(groupIndex), newComp);
						// Only components that actually differ are replaced, and only those shift
						// startIdx.
						startIdx += newComp.length() - oldTextComp.length();
					}
				}
			}
		}
		return resultBuilder.toString();
	}
	
	/**
	 * Single-pair form of replaceCompiledExpressions, with the same pairing and replacement steps;
	 * the left boundary may also be followed by a "root." prefix, so names are found with or
	 * without it.
	 */
	public static String refactorOptimizationExperimentExpressionWithParams(String propertyValue,
			String oldCompiledExpressions, String newCompiledExpressions)
	{
		StringBuilder regexBuffer = new StringBuilder();
		
		StringBuilder resultBuilder = new StringBuilder(propertyValue);
		
		final String oldCompiledExpression = oldCompiledExpressions;
		final String newCompiledExpression = newCompiledExpressions;
		final Matcher oldQNameMatcher = qualifiedNamePattern().matcher(oldCompiledExpression);
		final Matcher newQNameMatcher = qualifiedNamePattern().matcher(newCompiledExpression);
		while (oldQNameMatcher.find())
		{
			// analyze per QName basis
			if (!newQNameMatcher.find())
			{
				System.err
						.println("ExpressionsRefactorer.refactorOptimizationExperimentExpressionWithParams(): Old and new compiled "
								+ "expressions differ in structure");
				break;
			}
			final String oldQName = oldQNameMatcher.group();
			final String newQName = newQNameMatcher.group();
			if (newQName.equals(oldQName))
			{
				continue;
			}
			
			// simpleName components
			final String[] oldComponents = dotPattern().split(oldQName);
			final String[] newComponents = dotPattern().split(newQName);
			// check if difference in simpleName components works like a replace
			int simpleNameCount = oldComponents.length;
			if (simpleNameCount != newComponents.length)
			{
				System.err.println("ExpressionsRefactorer.refactorOptimizationExperimentExpressionWithParams(): "
						+ "Old and new compiled expressions differ in structure ("
						+ "simpleName count in qualifiedName), oldQName=[" + oldQName + "], newQName=[" + newQName
						+ "]");
				continue;
			}
			// now we must remove old simpleName and put new simpleName.
			// build regex out of oldSimpleNames
			
			regexBuffer.replace(0, regexBuffer.length(), "(?:" + LEFT_BOUNDARY + "|" + LEFT_BOUNDARY + "root"
					+ DOT_SEPARATOR + ")");
			// When both names start with "root", that component is excluded from the regex, and
			// capture groups are numbered from the next component.
			int firstIndex = 0;
			// expression property may start with "root\\s*\\." part
			if (oldComponents[0].equals("root") && newComponents[0].equals("root"))
			{
				firstIndex++;
			}
			
			for (int simpleNameIndex = firstIndex; simpleNameIndex < simpleNameCount; ++simpleNameIndex)
			{
				if (simpleNameIndex > firstIndex)
				{
					regexBuffer.append(DOT_SEPARATOR);
				}
				regexBuffer.append('(');
				regexBuffer.append(Pattern.quote(oldComponents[simpleNameIndex]));
				regexBuffer.append(')');
			}
			// the name must be followed by a non-word character or the end of input
			regexBuffer.append("(?=\\z|\\W)");
			final Matcher propertyValueMatcher = Pattern.compile(regexBuffer.toString()).matcher(resultBuilder);
			
			for (int startIdx = 0; propertyValueMatcher.find(startIdx);)
			{
				// first of all, prepare the for the next search
				startIdx = propertyValueMatcher.end();
				// now replace starting from the end of simpleName
				for (int simpleNameIndex = simpleNameCount - 1, groupIndex = simpleNameIndex - firstIndex + 1; simpleNameIndex >= firstIndex; --simpleNameIndex, --groupIndex)
				{
					final String newComp = newComponents[simpleNameIndex];
					String oldTextComp = propertyValueMatcher.group(groupIndex);
					if (oldTextComp.equals(newComp))
						continue;
					resultBuilder.replace(propertyValueMatcher.start(groupIndex), propertyValueMatcher.end(groupIndex),
							newComp);
					startIdx += newComp.length() - oldTextComp.length();
				}
			}
		}
		
		return resultBuilder.toString();
	}
	
	/**
	 * Rename the local variable {@code oldName} in {@code expression} to {@code newName}
	 * @param oldName old variable name
	 * @param newName new variable name
	 */
	public static String refactorLocalVariable(String expression, String oldName, String newName)
	{
		if (expression == null || expression.trim().length() == 0)
			return expression;
		if (oldName.equals(newName))
			return expression;
		
		// oldName is matched only as a standalone word, not right after a dot or a word character
		// unless one space separates them; for example, in "int x", "x" is matched, but "a.x",
		// "xy" and a call "x(" are left alone.
		Pattern p = Pattern.compile("(?:^|(?<!\\.|\\w)|(?<=\\w\\s))" + "\\s*(" + Pattern.quote(oldName) + ")"
				+ "\\s*?(?:\\s(?=\\w)|(?!\\(|\\w))");
		
		int lengthDiff = newName.length() - oldName.length();
		
		StringBuilder builder = new StringBuilder(expression);
		Matcher matcher = commentPattern().matcher(builder);
		Matcher varMatcher = p.matcher(builder);
		
		// Processes the text one segment at a time, each segment running up to the next comment,
		// so names inside comments are never renamed.
		int lastIndex = 0;
		
		// replace only in the text between comments
		while (lastIndex < builder.length())
		{
			int nextCommentBegin;
			int nextCommentEnd;
			if (matcher.find(lastIndex))
			{
				nextCommentBegin = matcher.start();
				nextCommentEnd = matcher.end();
			}
			else
			{
				// With no further comment, the segment runs to the end, and setting lastIndex to
				// the length ends the outer loop.
				nextCommentBegin = builder.length();
				nextCommentEnd = builder.length();
			}
			
			if (nextCommentBegin > lastIndex)
			{
				for (int startIdx = lastIndex; varMatcher.find(startIdx);)
				{
					final int varBegin = varMatcher.start(1);
					final int varEnd = varMatcher.end(1);
					// A match that would reach into the comment ends this segment's replacements.
					if (varEnd > nextCommentBegin)
					{
						break;
					}
					builder.replace(varBegin, varEnd, newName);
					startIdx = varEnd + lengthDiff;
					// The pending comment bounds move by the length change so they still point at
					// the comment in the edited builder.
					nextCommentBegin += lengthDiff;
					nextCommentEnd += lengthDiff;
				}
			}
			
			lastIndex = nextCommentEnd;
		}
		
		String result = builder.toString();
		
		// Returns the very instance passed in when no text changed.
		return result.equals(expression) ? expression : result;
	}
}
