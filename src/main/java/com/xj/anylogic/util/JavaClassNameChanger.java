package com.xj.anylogic.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JavaClassNameChanger {

    /**
     * Replaces references to the class {@code oldClassSimpleName} in {@code classBody} by {@code newClassSimpleName}.
     * A reference is replaced if it is qualified by {@code oldClassPackageName} (dots may be surrounded by whitespace),
     * or if it is not preceded by a dot or whitespace.
     *
     * @param oldClassPackageName package name of the old class; may be <code>null</code> or empty
     * @param classBody a contents of the source to change
     * @param oldClassSimpleName Old name (without package name)
     * @param newClassSimpleName New class name (without package name)
     * @return the contents passed in {@code classBody} with the references replaced
     */
    public String fixBody(
            String oldClassPackageName,
            String classBody,
            String oldClassSimpleName,
            String newClassSimpleName) {

        // With package "a.b" and Foo renamed, "a . b.Foo" and "new Foo()" are changed, "c.Foo" is
        // not. The lookbehind stops a match from starting right after a dot, while \s* still lets
        // whitespace precede the name.
        Pattern regEx2 = Pattern.compile(
            (oldClassPackageName != null && oldClassPackageName.length() > 0 
                ? "(?:\\Q" + oldClassPackageName.replace(".", "\\E\\s*\\.\\s*\\Q") + "\\E\\s*\\.|(?<!\\.|\\s))" 
                // non-capturing group; the package name is quoted, dots can be interspersed with whitespace
                : "(?<!\\.|\\s)" 
            ) + "\\s*(?<!\\w)(" + Pattern.quote(oldClassSimpleName) + ")(?!\\w)"
                // the class name as a whole word
            , Pattern.DOTALL
        );
        
        StringBuilder newClassBody = new StringBuilder(classBody);
        Matcher matcher = regEx2.matcher(newClassBody);
        int pos = 0, end;

        // find(pos) restarts at pos on the edited builder; pos moves by the length difference
        // because each replacement shifts the text after it.
        while( matcher.find(pos) ) {
            end = matcher.end();
            newClassBody.replace(matcher.start(1), matcher.end(1), newClassSimpleName);
            pos = end + (newClassSimpleName.length() - oldClassSimpleName.length());
        }

        return newClassBody.toString();
    }

}
