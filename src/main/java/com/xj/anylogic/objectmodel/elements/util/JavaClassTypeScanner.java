/*
 * Reports whether Java source declares a class, an interface or an annotation type, judged by the
 * first type declaration the visitor reaches. Both visits return false, so type bodies are not
 * entered and nested types cannot change the answer, while the null check keeps the first of
 * several top-level types. The result is null when no such declaration is reached.
 */
package com.xj.anylogic.objectmodel.elements.util;

import com.xj.anylogic.objectmodel.elements.JavaTypeEnum;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.AnnotationTypeDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class JavaClassTypeScanner extends ASTVisitor {

  private JavaTypeEnum type = null;
  
  public boolean visit(AnnotationTypeDeclaration node) {
    if (type == null)
      type = JavaTypeEnum.JAVA_ANNOTATION;
    return false;
  }

  public boolean visit(TypeDeclaration node) {
    if (type == null) {
      type = node.isInterface() ? JavaTypeEnum.JAVA_INTERFACE : JavaTypeEnum.JAVA_CLASS;
    }
    return false;
  }

  public JavaTypeEnum getType() {
    return type;
  }
  
  public static ASTNode parseCompilationUnit(String code) {
    // Parses the whole text as a compilation unit at the JLS3 language level, with no progress
    // monitor.
    ASTParser parser = ASTParser.newParser(AST.JLS3);
    parser.setKind(ASTParser.K_COMPILATION_UNIT);
    parser.setSource(code.toCharArray());
    return parser.createAST(null);
  }
  
  public static JavaTypeEnum getType(String code) {
    JavaClassTypeScanner visitor = new JavaClassTypeScanner();
    parseCompilationUnit(code).accept(visitor);
    return visitor.getType();
  }
}
