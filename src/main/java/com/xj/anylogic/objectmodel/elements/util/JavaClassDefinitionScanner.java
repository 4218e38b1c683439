/*
 * Parses Java source once, in the constructor, and collects every field, method and initializer
 * declaration in it, plus the superclass of the top-level type. Nested types are included because
 * each visit continues into the node's children. The getters only read what the constructor
 * gathered, and they return the live lists.
 */
package com.xj.anylogic.objectmodel.elements.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.Initializer;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class JavaClassDefinitionScanner extends ASTVisitor {
	 

	  List<MethodDeclaration> methods;
	  List<FieldDeclaration> fields;
	  /**
	   * Stays null when no top-level type has an extends clause; with several top-level types, the
	   * last one visited wins.
	   */
	  Type superType;
	  List<Initializer> initializers;
	  
	  public JavaClassDefinitionScanner(String code) {
	    initializers = new ArrayList<Initializer>();
      methods = new ArrayList<MethodDeclaration>();
      fields = new ArrayList<FieldDeclaration>();
      superType = null;
      // Parsing is shared with JavaClassTypeScanner, so both classes see the same JLS3 syntax
      // tree.
      ASTNode astNode = JavaClassTypeScanner.parseCompilationUnit(code);
      astNode.accept(this);
    }

	 public boolean visit(FieldDeclaration node) {
            fields.add(node);
            return super.visit(node);
         }

         public boolean visit(MethodDeclaration node) {
          	methods.add(node);
          	return super.visit(node);
         }
         
         public boolean visit(TypeDeclaration node) {
        	// Only top-level types set this, so nested and local types do not replace the
        	// superclass of the enclosing class.
        	if (node.isPackageMemberTypeDeclaration()) {
        		superType = node.getSuperclassType();
        	}
        	return super.visit(node);
         }
         
         public boolean visit(Initializer node) {
        	initializers.add(node);
        	return super.visit(node);
         } 

         public List<FieldDeclaration> getFields() {
        	 return fields;
         }
         
         public List<MethodDeclaration> getMethods() {
        	 return methods;
         }
         
         public String getSuperType() {
        	 // Null when there is no superclass, otherwise the string form of the type node.
        	 return superType == null ? null : superType.toString();
         }
         
         public List<Initializer> getInitializers(){
        	 return initializers;
         }
}
