/*
 * Maps each line style to three forms: the SWT constant used for drawing, the engine constant
 * text, and a lowercase display word. getValueByString turns the display word back into a
 * constant.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes.lines;

import com.xj.anylogic.diagram.EngineConstantProvider;

import org.eclipse.swt.SWT;

public enum EnumLineStyle implements EngineConstantProvider {

    SOLID {
        @Override
        public int getSWTConstant() {
            return SWT.LINE_SOLID;
        }

        @Override
        public String getEngineConstant() {
            return "LINE_STYLE_SOLID";
        }

        @Override
        public String getText() {
            return "solid";
        }
    },
    DOTTED {
        @Override
        public int getSWTConstant() {
            return SWT.LINE_DOT;
        }

        @Override
        public String getEngineConstant() {
            return "LINE_STYLE_DOTTED";
        }

        @Override
        public String getText() {
            return "dotted";
        }

    },
    DASHED {
        @Override
        public int getSWTConstant() {
            return SWT.LINE_DASH;
        }

        @Override
        public String getEngineConstant() {
            return "LINE_STYLE_DASHED";
        }

        @Override
        public String getText() {
            return "dashed";
        }
    };

    public abstract int getSWTConstant();

    public abstract String getText();

    /**
     * Matching is exact and case-sensitive against getText, so "Dashed" or any unknown text
     * returns null; a null argument also returns null without throwing, because equals is called
     * on the constant's own text.
     */
    public static EnumLineStyle getValueByString(String text) {
        if (SOLID.getText().equals(text))
            return SOLID;
        else if (DOTTED.getText().equals(text))
            return DOTTED;
        else if (DASHED.getText().equals(text))
            return DASHED;

        return null;
    }
}
