package com.xj.anylogic.objectmodel.elements.util;

import com.xj.anylogic.diagram.ReservedNames;

import java.util.regex.Pattern;

public class StringUtilities {

    public static final String EMPTY_STRING = "";
    public static final String[] EMPTY_ARRAY = new String[] {};
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private static final Pattern JAVA_PACKAGE_NAME_CREATION_PATTERN = Pattern.compile("\\s|[[\\p{Punct}]&&[^\\$]]");
    /**
     * Matches only a '\n' not preceded by '\r', so existing "\r\n" pairs are left alone. A lone
     * '\r' is never changed.
     */
    private static final Pattern SLASH_N = Pattern.compile("(?<!\\r)\\n");

    private static final int STATE_OUTSIDE_COMMENT = 0;
    private static final int STATE_IN_LINE_COMMENT = 1;
    private static final int STATE_IN_BLOCK_COMMENT = 2;

    /**Returns {@code true} if this string contains any code after removing
     * all comments beginning with // or enclosed in /* and *\/.
     * It is assumed that comments are not nested.
     * Multi-line string constants are unlikely and not supported
     *
     */
    public static boolean containsCode(String text) {
        if (text == null) {
            return false;
        }
        text = text.trim();

        if (text.length() == 0) {
            return false;
        } else if (text.indexOf('/') == -1) {
            return true;
        }

        int state = STATE_OUTSIDE_COMMENT;
        char prevChar = '\0';

        /* The text representing something other than comment is non-empty and contains '/' so we can start with state equal OUTSIDE_COMMENT;
         * it is correct since previous character is 0 as well and "//" or "*\/" should count as comments
         */
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            int newState = state;

            switch (state) {
            case STATE_OUTSIDE_COMMENT:
                // c is the beginning of a block comment?
                if ((c == '*') && (prevChar == '/')) {
                    newState = STATE_IN_BLOCK_COMMENT;
                } else if (c == '/') { // c is the beginning of a comment (either block or line)?
                    if (prevChar == '/') {
                        newState = STATE_IN_LINE_COMMENT;
                    } else if (i == text.length() - 1) {
                        return true;
                    } else {
                         // A '/' followed by neither '/' nor '*' is a division or other code, so
                         // the text has code.
                         char nextChar = text.charAt(i + 1);
                         if ((nextChar != '/') && (nextChar != '*')) {
                             return true;
                         }
                    }
                } else if (!Character.isWhitespace(c)) { //c is something else?
                    return true;
                }
                break;

            case STATE_IN_LINE_COMMENT:
                // c is the end of a line comment?
                if ((c == '\n') || ((c == '\r') && ((i == text.length() - 1) || (text.charAt(i + 1) != '\n')))) {
                    newState = STATE_OUTSIDE_COMMENT;
                }
                break;

            case STATE_IN_BLOCK_COMMENT:
                // c is the end of a block comment?
                if ((c == '/') && (prevChar == '*')) {
                    newState = STATE_OUTSIDE_COMMENT;
                }
                break;

            default:
                throw new IllegalStateException();
            }

            if (state != newState) {
                prevChar = '\0';
            } else {
                prevChar = c;
            }

            state = newState;
        }

        return false;
    }

    public static String fixLineSeparators(String input) {
        if (input == null) {
            return null;
        } else {
            return SLASH_N.matcher(input).replaceAll(StringUtilities.LINE_SEPARATOR);
        }
    }

    /**
     *  Creates legal class/package names based on the given name
     */
    public static String createPackageName(String name) {
        // Whitespace and every punctuation char except '$' become '_', then the result is
        // lowercased: "My Model-1" becomes "my_model_1". name must not be null.
        name = JAVA_PACKAGE_NAME_CREATION_PATTERN.matcher(name).replaceAll("_").toLowerCase();

        // A '_' prefix is added for an empty result, a first char that cannot start an identifier,
        // or a reserved package name. For example, "3d" becomes "_3d".
        if ((name.length() == 0) || !Character.isJavaIdentifierStart(name.charAt(0)) || ReservedNames.javaPackages.contains(name)) {
            name = "_" + name;
        }

        return name;
    }


    public static String createModelName(String name) {
        String separator = System.getProperty("file.separator");
        // Cuts the path at the last platform file separator and the name at its first dot. "dir" +
        // separator + "m.v2.alp" gives "m".
        int k = name.lastIndexOf(separator);
        if (k >= 0)
            name = name.substring(k + separator.length());
        k = name.indexOf(".");
        if (k >= 0)
            name = name.substring(0, k);
        return name;
    }

    public static boolean startsWithIgnoreCase(String source, String what) {
        // The length check keeps substring in range when what is longer than source.
        if (source.length() >= what.length() && what.equalsIgnoreCase(source.substring(0, what.length()))) {
            return true;
        }
        return false;
    }

    public static boolean endsWithIgnoreCase(String source, String what) {
        if (source.length() >= what.length()
                && what.equalsIgnoreCase(source.substring(source.length() - what.length(), source.length()))) {
            return true;
        }
        return false;
    }

    /**Returns index of the first substring in the given string that matches the specified substring, ignoring case.*/
    public static int indexOfIgnoreCase(String str, String substr) {
        return str.toLowerCase().indexOf(substr.toLowerCase());
    }

    public static String toLowerCaseFirstLetter(String str) {
        if (str != null && str.length() > 0) {
            return String.valueOf(Character.toLowerCase(str.charAt(0))) + str.substring(1);
        } else {
            return str;
        }
    }

    public static boolean endsWithSpace(String str) {
        boolean isSpace = false;
        if (str != null && str.length() > 0) {
            isSpace = Character.isWhitespace(str.charAt(str.length() - 1));
        }
        return isSpace;
    }

    /** Name of methods according to JavaBean convention
     *
     */
    public static enum JavaBeanPrefix {
        IS, GET, SET
    }

    /** Converts 'fieldName' to name of method whose prefix depends on prefix enum value
     *
     * @param fieldName
     * @param prefix
     * @return field name according to javabeans naming conventions: like getField, setField, isField.
     */
    public static String fieldName2JavaBeanAccessorConvention(String fieldName, JavaBeanPrefix prefix) {
        String res = null;
        String prefixStr = prefix.name().toLowerCase();
        if (fieldName != null && fieldName.length() >= 1 && prefix != null) {
            // Any name starting with "is" is taken as a boolean field: for "isOpen", GET gives
            // "getOpen" and IS returns it unchanged. Other names get the prefix plus a capitalised
            // first letter, so "count" with SET gives "setCount". A null or empty fieldName
            // returns null.
            if (fieldName.startsWith(JavaBeanPrefix.IS.name().toLowerCase())) {      // checking boolean getter, javabean naming conventions
                if (prefix == JavaBeanPrefix.IS) {
                    res = fieldName;
                } else {
                    res = prefixStr + fieldName.substring(2);
                }
            } else {
                res = prefixStr + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
            }
        }
        return res;
    }
}
