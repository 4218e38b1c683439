/*
 * Tests the generated engine test code by wrapping it in a method of a Java 17 class, checking
 * that it parses without syntax problems and that it holds the expected statements. The three
 * cases are a new root that is started and then stopped, a root loaded from a snapshot file whose
 * name needs escaping, and no root class at all.
 */
package com.xj.anylogic.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.DataSet;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;

import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.compiler.IProblem;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EngineTestCodeGeneratorTest {

	private ActiveObjectClass main;

	/** Syntax problems of the text as a Java 17 compilation unit. */
	static List<IProblem> problems(String compilationUnit) {
		ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
		parser.setKind(ASTParser.K_COMPILATION_UNIT);
		parser.setSource(compilationUnit.toCharArray());
		Map<String, String> options = JavaCore.getOptions();
		// The compliance options pin the source level to 17, so the text is checked against Java
		// 17 syntax even though the AST level is the latest.
		JavaCore.setComplianceOptions(JavaCore.VERSION_17, options);
		parser.setCompilerOptions(options);
		// An empty list means the text parsed without syntax errors.
		return List.of(((CompilationUnit) parser.createAST(null)).getProblems());
	}

	private static List<IProblem> statementProblems(String statements) {
		// The generated code is a list of statements, so it is wrapped in a method body before
		// parsing; the newline before the closing braces keeps a trailing line comment from
		// swallowing them.
		return problems("class Custom { void run() {\n" + statements + "\n} }");
	}

	/** Root class Main with a double parameter rate and a data set ds. */
	@BeforeEach
	void createRoot() {
		Model model = ModelElementFactory.createElement(Model.class);
		model.setName("M");
		model.setJavaPackageName("m");
		main = ModelElementFactory.createElement(ActiveObjectClass.class);
		main.setName("Main");
		model.addModelElement(main);
		Parameter rate = ModelElementFactory.createElement(Parameter.class, main);
		rate.setName("rate");
		rate.setType("double");
		main.addModelElement(rate);
		DataSet ds = ModelElementFactory.createElement(DataSet.class, main);
		ds.setName("ds");
		main.addModelElement(ds);
	}

	@Test
	void newRootCodeIsValidJavaThatStartsTheRootAndTracesTheDataSet() {
		// With no snapshot file the test expects a new root to be created, started and stopped.
		String code = new EngineTestCodeGenerator().resolveName("Custom", main, null);
		assertEquals(List.of(), statementProblems(code));
		assertTrue(code.contains("Main root = new Main( engine, null, null );"), code);
		// The parameter rate and the data set ds added in createRoot are expected only as
		// commented-out hints, with 123 as the sample value.
		assertTrue(code.contains("// root.rate = 123;"), code);
		assertTrue(code.contains("engine.start( root );"), code);
		assertTrue(code.contains("// traceln( root.ds );"), code);
		assertTrue(code.endsWith("engine.stop();"), code);
	}

	@Test
	void snapshotCodeLoadsTheQuotedFileWithoutStartAndFlushesTheCache() {
		// The Java string here is runs\"a".als, which holds a backslash and a quote; the expected
		// load call escapes both, so the generated literal reads "runs\\\"a\".als".
		String code = EngineTestCodeGenerator.withLineSeparator("\r\n").resolveName("Custom", main, "runs\\\"a\".als");
		assertEquals(List.of(), statementProblems(code));
		assertTrue(code.contains("Main root = (Main) engine.loadRootObjectFromSnapshot( \"runs\\\\\\\"a\\\".als\" );"), code);
		assertFalse(code.contains("engine.start("), code);
		assertTrue(code.endsWith("\r\nengine.flushSnapshotCache();"), code);
		// Equal piece counts when splitting on \n and on \r\n mean that every line break is \r\n
		// and none is a bare \n.
		assertEquals(code.split("\n").length, code.split("\r\n").length);
	}

	@Test
	void withoutRootClassOnlyTheEngineIsCreated() {
		// With no root class the code must still parse, and it is expected to end with the note
		// text taken from Messages.
		String code = new EngineTestCodeGenerator().resolveName("Custom", null, null);
		assertEquals(List.of(), statementProblems(code));
		assertTrue(code.endsWith(Messages.noObjectNote), code);
	}
}
