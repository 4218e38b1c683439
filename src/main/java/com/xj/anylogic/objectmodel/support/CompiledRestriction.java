/*
 * Holds a library restriction whose regex is compiled once. It is tagged with the library name and
 * Java package it came from, so checks can match class names and report which library's limit was
 * hit.
 */
package com.xj.anylogic.objectmodel.support;

import com.xj.anylogic.objectmodel.elements.library.Restriction;

import java.util.regex.Pattern;

public class CompiledRestriction extends Restriction {
	
	private final Pattern pattern;
	private final String packageName;
	private final String libraryName;
	
	public CompiledRestriction(String libraryName, String javaPackageName, String regex, int count) {
		super(regex, count);
		this.libraryName = libraryName;
		// Pattern.compile throws PatternSyntaxException for an invalid regex, so a bad restriction
		// fails at construction.
		pattern = Pattern.compile(regex);
		packageName = javaPackageName;
	}

	public CompiledRestriction(String libraryName, String javaPackageName, Restriction r){
		this(libraryName, javaPackageName, r.getRegex(), r.getMaxCount());
	}
	
	public Pattern getPattern(){
		return pattern;
	}
	
	/**
	 * Matches the whole name, so the regex "Foo.*" matches "FooBar" but not "MyFoo".
	 */
	public boolean matches(String className){
		return pattern.matcher(className).matches();
	}

	public String getPackageName() {
		return packageName;
	}
	
	public String getLibraryName() {
		return libraryName;
	}
}
