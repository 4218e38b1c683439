package com.xj.anylogic.objectmodel.support.indication.checking;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * Judges whether a string is a valid type parameter list by wrapping it in a class declaration and
 * parsing that with the Eclipse JDT parser at the JLS3 level. Null, non-string and empty input
 * fails. The text passes when the parse reports no problems, or exactly one problem whose ID
 * equals the given constant; two or more problems always fail.
 */
public class GenericParametersChecker implements ValueChecker {
    
    @SuppressWarnings("unchecked")
    public boolean isValid(Object value) {
        if ( !(value instanceof String) )
            return false;
        else {
            String s = (String) value;
            if ( "".equals(s) )
                return false;
            else {
                ASTParser parser = ASTParser.newParser(AST.JLS3);
                parser.setKind(ASTParser.K_COMPILATION_UNIT);
                // For example, "T, K extends Comparable<K>" becomes "public class MyClass<T, K
                // extends Comparable<K>> {}" before parsing.
                StringBuilder builder = new StringBuilder("public class MyClass<");
                builder.append(s);
                builder.append("> {}");
                parser.setSource(builder.toString().toCharArray());
                CompilationUnit  cu = (CompilationUnit)parser.createAST(null);
                if (cu.getProblems().length == 1) {
                    // a single problem with this id is tolerated
                    if (cu.getProblems()[0].getID() == 1610613326) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (cu.getProblems().length == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }
}
