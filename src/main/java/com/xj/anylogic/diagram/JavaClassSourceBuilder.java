/*
 * Generates the source text of a simple Java class from a name, an optional superclass, a
 * serializable flag and a collection of StringRecord field records. build rejects a null class
 * name and hands off to buildClassSource, which appends the protected fragments in a fixed order.
 * That order is the class doc comment and header, one declaration per record, optional
 * constructors, an optional toString, an optional serialVersionUID constant, and the closing
 * brace. The collection is iterated up to four times and must keep its order so parameters,
 * assignments and toString entries line up.
 */
package com.xj.anylogic.diagram;

import java.util.Collection;
import java.util.Iterator;

public class JavaClassSourceBuilder implements CodeBuilder{
	protected static String overrideSeparator = null;

	/**
	 * Creates an instance that uses the given line separator; {@code null} means the system one.
	 * Synchronized because the separator is passed through a static field.
	 * 
	 * @param sep line separator to use in string literals
	 * @return instance of the {@code JavaClassSourceBuilder}
	 */
	public static synchronized JavaClassSourceBuilder withLineSeparator(String sep){
		// Set before construction and cleared after it; lineSeparator reads it only during
		// initialization.
		overrideSeparator = sep;
		JavaClassSourceBuilder builder = new JavaClassSourceBuilder();
		overrideSeparator = null;
		return builder;
	}

	/**
	 * Must stay above every fragment below, since field initializers run in textual order.
	 */
	public final String lineSeparator = overrideSeparator == null ? System
			.getProperties().getProperty("line.separator") : overrideSeparator;

	protected final String commentPrefix = "/**"+lineSeparator+" * ";
	protected final String classHeaderStart = lineSeparator+" */\t"+lineSeparator+"public class ";
	protected final String extendsKeyword = " extends ";
	protected final String serializableClause = " implements Serializable";
	protected final String classBodyOpen = " {"+lineSeparator;
	protected final String indent = lineSeparator+"\t";
	protected final String space = " ";
	protected final String assignOperator = " = ";
	protected final String statementEnd = ";"+lineSeparator;

	protected final String fieldDocStart = lineSeparator+"    /**"+lineSeparator+"     * ";
	protected final String constructorStart = lineSeparator+"     */"+lineSeparator+"    public ";
	protected final String noArgConstructorEnd = "() {"+lineSeparator+"    }"+lineSeparator;

	protected final String argConstructorDocStart = lineSeparator+"    /**"+lineSeparator+"     * ";
	protected final String argConstructorStart = lineSeparator+"     */"+lineSeparator+"    public ";
	protected final String openParen = "(";
	protected final String typeNameSeparator = " ";
	protected final String paramSeparator = ", ";
	protected final String paramListEnd = ") {";

	protected final String thisAssignPrefix = lineSeparator+"\t\tthis.";
	protected final String thisAssignOperator = " = ";
	protected final String thisAssignEnd = ";";

	protected final String constructorEnd = lineSeparator+"    }"+lineSeparator;


	protected final String toStringHeader = lineSeparator+"\t@Override"+lineSeparator+
			"\tpublic String toString() {";
	protected final String toStringReturn = lineSeparator+"\t\treturn  ";
	protected final String toStringLineStart = lineSeparator+"\t\t\t\"";
	protected final String toStringValueSeparator = " = \" + ";
	protected final String toStringSpaceConcat = " +\" \"";
	protected final String toStringConcat = " +";
	protected final String toStringEnd = ";";
	protected final String toStringSuper = lineSeparator+"\t\treturn super.toString();";
	protected final String methodEnd = lineSeparator+"\t}"+lineSeparator;

	protected final String serialDocStart = lineSeparator+"\t/**"+lineSeparator+
			"\t * ";
	protected final String serialDocBody = "<br>"+lineSeparator+"\t * ";
	protected final String serialVersionField = lineSeparator+"\t */ "+lineSeparator+
			"\tprivate static final long serialVersionUID = 1L;"+lineSeparator;
	protected final String classEnd = lineSeparator+"}";

	@Override
	public String build(String className, String superClassName,
			boolean serializable, Collection<StringRecord> fields,
			boolean withConstructors, boolean withToString) {
		if(className == null){
			throw new IllegalArgumentException("Class name must be not null");
		}
		return buildClassSource(className, superClassName, serializable,
				fields, withConstructors, withToString);
	}

	private String buildClassSource(String className, String superClassName,
			boolean serializable, Collection<StringRecord> fields,
			boolean withConstructors, boolean withToString) {
		final StringBuffer sb = new StringBuffer();
		sb.append(commentPrefix);
		sb.append(className);
		sb.append(classHeaderStart);
		sb.append(className);
		// A null, empty or blank superclass name omits the extends clause.
		if(superClassName!=null && superClassName.trim().length()>0){
			sb.append(extendsKeyword);
			sb.append(superClassName);
		}
		if(serializable){
			sb.append(serializableClause);
		}
		sb.append(classBodyOpen);

		Iterator<StringRecord> it = fields.iterator();
		while(it.hasNext()){
			// A record with type "private", value "int", key "count" and description "0" yields
			// private int count = 0; as a field line. Type "default" drops the modifier and a
			// blank description drops the initializer. Type and description must be non-null.
			StringRecord sp = it.next();
			sb.append(indent);
			sb.append(sp.type.equals("default")?"":sp.type+" ");
			sb.append(sp.value);
			sb.append(space);
			sb.append(sp.key);
			if(sp.description.trim().length()>0){
				sb.append(assignOperator);
				sb.append(sp.description);
			}
			sb.append(statementEnd);
		}


		// if constructor are required.
		if(withConstructors){
			//construcotr without parameteres
			sb.append(fieldDocStart);
			sb.append(Messages.noArgConstructorComment);
			sb.append(constructorStart);
			sb.append(className);
			sb.append(noArgConstructorEnd);


			// The no-argument constructor is emitted whenever constructors are requested, the
			// all-fields one only when at least one field exists.
			if(fields.size()>0) {
				int c = 0;
				int len = fields.size();

				//construcotr with parameters
				sb.append(argConstructorDocStart);
				sb.append(Messages.argConstructorComment);
				sb.append(argConstructorStart);
				sb.append(className);
				sb.append(openParen);


				it = fields.iterator();
				while(it.hasNext()){
					StringRecord sp = it.next();
					sb.append(sp.value);
					sb.append(typeNameSeparator);
					sb.append(sp.key);
					// c++ < len - 1 puts a separator after every parameter except the last, so
					// three fields get two ", ".
					if(c++<len-1){
						sb.append(paramSeparator);
					}
				}
				sb.append(paramListEnd);


				// assign variable fields.
				it = fields.iterator();
				// Each key serves as both the parameter name and the field name, hence this. on
				// the left.
				while(it.hasNext()){
					StringRecord sp = it.next();
					sb.append(thisAssignPrefix);
					sb.append(sp.key);
					sb.append(thisAssignOperator);
					sb.append(sp.key);
					sb.append(thisAssignEnd);
				}
				sb.append(constructorEnd);

			}
		}

		// if toString method was required.
		if(withToString){
			int c = 0;
			int len = fields.size();

			sb.append(toStringHeader);

			// With fields a and b the body is return "a = " + a +" " + on one line and "b = " + b
			// +" "; on the next. An empty field list returns super.toString() instead.
			if(fields.size()>0) {
				sb.append(toStringReturn);

				it = fields.iterator();
				while(it.hasNext()){
					StringRecord sp = it.next();
					sb.append(toStringLineStart);
					sb.append(sp.key);
					sb.append(toStringValueSeparator);
					sb.append(sp.key);
					sb.append(toStringSpaceConcat);
					if(c++<len-1){
						sb.append(toStringConcat);
					}
				}
				sb.append(toStringEnd);
			} else {
				sb.append(toStringSuper);
			}

			sb.append(methodEnd);
		}

		// SerialVersionUID constant was required.
		if(serializable){
			// The constant is always 1L and comes after the methods, only for serializable
			// classes.
			sb.append(serialDocStart);
			sb.append(Messages.serialDocTitle);
			sb.append(serialDocBody);
			sb.append(Messages.serialDocText);
			sb.append(serialVersionField);
		}

		// last function: end of class
		sb.append(classEnd);

		return sb.toString();
	}
}
