/*
 * Analyses formula text for a variable name: one method tests whether the name occurs as a
 * standalone identifier, the other also estimates with which sign it enters the expression.
 * hasTextReference scans identifier tokens with one shared precompiled pattern. hasTextReference2
 * compiles four patterns from the given name on each call, takes one find from each and turns the
 * results into a sign code. Both methods reject a null name and treat null text as containing no
 * reference.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connections;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConnectionsManager {

    /**
     * The lookbehind rejects an identifier preceded by a word character or by a dot and up to ten
     * spaces, so in "a.stock" only "a" is a token; Java lookbehind needs a bounded length, hence
     * the limit of ten.
     */
    static final String PATTERN_SIMPLE_VAR_NAME_PREFIX = "(?<!\\w|\\.\\s{0,10})";
    /**
     * The lookahead rejects an identifier followed by a word character or by optional spaces and
     * "(", so the "f" in "f (x)" is taken as a call, not a variable.
     */
    static final String PATTERN_SIMPLE_VAR_NAME_SUFFIX = "(?!\\w|\\s*\\()";
    public static final String SIMPLE_NAME = "\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*";
    static final Pattern simpleVariableNamePattern 
    = Pattern.compile(PATTERN_SIMPLE_VAR_NAME_PREFIX + SIMPLE_NAME + PATTERN_SIMPLE_VAR_NAME_SUFFIX);
    private static final int NEGATIVE = -1;
    private static final int UNDEFINED = 0;
    private static final int NOT_FOUND = -100;
    private static final int POSITIVE = 1;
    
    public static boolean hasTextReference(String text, String varName) {
        
        if (varName == null) {
            throw new IllegalArgumentException("Variable name must be not null");
        }
        
        if (text == null) {
            return false;
        }

        Matcher matcher = simpleVariableNamePattern.matcher(text);
        // Each match is a whole identifier, so the name must equal a complete token: "stock" is
        // found in "x + stock" but not in "stockA" or "a.stock".
        while(matcher.find()) {
            if (varName.equals(matcher.group())) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * a - найден отрицательный аргумент
     * b - найден положительный аргумент
     * 
     * Результат: -1 - только отрицательные вхождения, 1 - только положительные,
     * 0 - знак не определён, -100 - переменная не найдена.
     */
    public static int hasTextReference2(String text, String varName) {
        
        if (varName == null) {
            throw new IllegalArgumentException("Variable name must be not null");
        }
        if (text == null) {
            return -100;
        }
        
        // Negative form: a minus, optional spaces or opening brackets, the name as a whole word,
        // an optional bracketed index, then "+", "-" or the end of the text.
        final String patterns =  "-[\\s\\(]*\\b(" + varName
                + ")\\b[\\s\\)]*(\\[.*\\])?[\\s\\)]*([+-]|$)";
        final Pattern negativePattern = Pattern.compile(patterns, Pattern.DOTALL);
        
        // Positive form is the same shape but must start at the beginning of the text or after
        // "+".
        final String patterns2 =  "([+]|^)[\\s\\(]*\\b(" + varName
                + ")\\b\\s*(\\[.*\\])?[\\s\\)]*([+-]|$)";
        final Pattern positivePattern = Pattern.compile(patterns2, Pattern.DOTALL);
        
        final String patterns3 =  "\\b(" + varName + ")\\b";
        final Pattern anyWithVarPattern = Pattern.compile(patterns3);
        
        // Matches the name directly beside "*" or "/", where a sign cannot be read off.
        final String patterns4 =  "(\\s*\\b(" + varName + ")\\b\\s*[*/])|([*/]\\s*\\b(" + varName + ")\\b\\s*)";
        final Pattern nonLinearVarPattern = Pattern.compile(patterns4);
                
        Matcher positiveMatcher = positivePattern.matcher(text);
        Matcher negativeMatcher = negativePattern.matcher(text);
        Matcher pattern = anyWithVarPattern.matcher(text);
        Matcher nonLinearVarMatcher = nonLinearVarPattern.matcher(text);
        
        // Each matcher runs find once, so only whether some match exists matters, not how many.
        boolean a = negativeMatcher.find();
        boolean hasAny = pattern.find();
        boolean b = positiveMatcher.find();
        
        // The checks run in a fixed order: "2*x" gives 0 before signs are looked at, "a - x" gives
        // -1, "x + y" gives 1, "x - x" gives 0 because both forms match, and "stockx" searched for
        // "stock" gives -100.
        if (nonLinearVarMatcher.find()) {
            return 0;
        } else if (hasAny && text.matches(".*(\\(|\\)).*")) {
            // если имеются какие-либо скобки, то не определяет положительная переменная или отрицательная
            return 0;
        } else if (a && b) { 
            // найдены и положительные, и отрицательные аргументы 
            return 0;
        } else if (a) {
            // есть отрицательные аргументы и нет положительных
            return -1;
        } else if (b && !a) {
            // есть положительные аргументы и нет отрицательных
            return 1;
        } else {
            // нет аргументов, но искомая переменная может входить в другую переменную 
            return hasAny ? 0 : -100;
        }
    }

}
