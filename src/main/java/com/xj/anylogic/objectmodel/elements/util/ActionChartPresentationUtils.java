/*
 * Produces the display strings for action chart elements: a local variable's label, which drops
 * its initial value when it would not fit, a comment wrapped into lines that fit the element's
 * inner width, and the header text of while, do-while and for loops. Text width is measured with a
 * font. The padding constant is taken off the element width before any fit test. All methods are
 * static and keep no state between calls.
 */
package com.xj.anylogic.objectmodel.elements.util;

import com.xj.anylogic.engine.presentation.UtilitiesDrawing;
import com.xj.anylogic.objectmodel.elements.graphical.action.AbstractActionElement;
import com.xj.anylogic.objectmodel.elements.graphical.action.AbstractLoop;
import com.xj.anylogic.objectmodel.elements.graphical.action.Decision;
import com.xj.anylogic.objectmodel.elements.graphical.action.DoWhileLoop;
import com.xj.anylogic.objectmodel.elements.graphical.action.ForLoop;
import com.xj.anylogic.objectmodel.elements.graphical.action.LocalVariable;
import com.xj.anylogic.objectmodel.elements.graphical.action.WhileLoop;

import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;

public final class ActionChartPresentationUtils {

    private ActionChartPresentationUtils() {
    }

    /**
     * Returns null when the element has no name, "name = value" when that text fits, and the bare
     * name otherwise.
     */
    public static String processLocalVariableText(LocalVariable obj) {

        String text = null;
        if (obj.getName() != null) {
            Rectangle2D bounds = null;
            if (obj.getInitialValue() != null && !"".equals(obj.getInitialValue())) { //$NON-NLS-1$
                text = obj.getName() + " = " + obj.getInitialValue(); //$NON-NLS-1$
                bounds = UtilitiesDrawing.getDefaultFont().getStringBounds(text, new FontRenderContext(null, true, true));
            }
            // bounds is still null when the initial value is null or empty, so the bare name is
            // used. Otherwise the text must fit in the width minus 9 on each side: a width of 100
            // leaves 82, so a label 90 wide falls back to the name.
            if (bounds == null || bounds.getWidth() > obj.getWidth() - 9 * 2) {
                text = obj.getName();
            }
        }
        return text;
    }


    /**
     * Greedy word wrap. It splits on single spaces and always puts the first remaining word on
     * each line. It then adds following words while the line, measured in ACTIONCHART_CODE_FONT,
     * stays narrower than the bound, so a word wider than the bound still gets a line of its own.
     * A null comment gives null and an empty one gives an empty string.
     */
    public static String breakCommentString(AbstractActionElement obj) {
        String cmt = obj.getComment();
        if (cmt == null) return null;
        if ("".equals(cmt)) return ""; //$NON-NLS-1$ //$NON-NLS-2$
        String[] res = cmt.split(" "); //$NON-NLS-1$
        int i = 0;
        StringBuilder sb = new StringBuilder(cmt.length() + 10);
        double boundWidth;
        // The usable width depends on the shape: a decision loses half its height and a loop a
        // third, then 9 padding comes off each side. A decision 120 wide and 40 high leaves 120 -
        // 20 - 18 = 82.
        if (obj instanceof Decision) {
            Decision d = (Decision) obj;
            boundWidth = d.getWidth() - d.getHeight() / 2;
        } else if (obj instanceof AbstractLoop) {
            AbstractLoop l = (AbstractLoop) obj;
            boundWidth = l.getWidth() - l.getHeight() / 3;
        } else {
            boundWidth = obj.getWidth();
        }
        boundWidth -= 2 * ACTIONCHART_CODE_HPADDING;

        while (true) {
            sb.append(res[i++]);
            while (true) {
                if (i == res.length) break;
                Dimension d = FigureUtilities.getTextExtents(sb.toString() + " " + res[i], ACTIONCHART_CODE_FONT); //$NON-NLS-1$
                if (d.width < boundWidth) {
                    sb.append(" " + res[i++]); //$NON-NLS-1$
                } else {
                    break;
                }
            }
            if (i == res.length) break;
            // A newline goes only between lines, so the result has no trailing newline.
            sb.append("\n"); //$NON-NLS-1$

        }

        return sb.toString();
    }

    public static String getDoWhileLoopText(DoWhileLoop obj) {
        return "while ( " + obj.getConditionCode() + " )"; //$NON-NLS-1$ //$NON-NLS-2$
    }


    public static String getWhileLoopText(WhileLoop obj) {
        return "while ( " + obj.getConditionCode() + " )"; //$NON-NLS-1$ //$NON-NLS-2$
    }


    /**
     * Builds "for ( item : collection )" for collection iteration and "for ( init; cond; step )"
     * otherwise. Null parts are left empty but their separators stay: init "int i = 0", no
     * condition and step "i++" give "for ( int i = 0; ; i++ )".
     */
    public static String getForLoopText(ForLoop obj) {
        StringBuilder res = new StringBuilder();
        res.append("for ( "); //$NON-NLS-1$
        if (obj.isCollectionIterator()) {
            if (obj.getItemCode() != null) {
                res.append(obj.getItemCode());
            }
            res.append(" : "); //$NON-NLS-1$
            if (obj.getCollectionCode() != null) {
                res.append(obj.getCollectionCode());
            }
        } else {
            if (obj.getInitializerCode() != null) {
                res.append(obj.getInitializerCode());
            }
            res.append("; "); //$NON-NLS-1$
            if (obj.getConditionCode() != null) {
                res.append(obj.getConditionCode());
            }
            res.append("; "); //$NON-NLS-1$
            if (obj.getIterationCode() != null) {
                res.append(obj.getIterationCode());
            }
        }
        res.append(" )"); //$NON-NLS-1$
        return res.toString();
    }

    /**
     * Font that breakCommentString uses to measure each candidate line.
     */
    public static final Font ACTIONCHART_CODE_FONT = JFaceResources.getDefaultFont();
    /**
     * Horizontal padding taken off each side of an element before text is fitted.
     */
    public static final int  ACTIONCHART_CODE_HPADDING = 9;
    public static final int  ACTIONCHART_CODE_VPADDING = 6;
    public static final int  DECISION_MIN_OFFSET = 20;
    public static final int  LOOP_MIN_OFFSET = 20;
    public static final int  ACTIONCHART_SPACING = 30;
    public static final int  ACTIONCHART_SMALL_SPACING = 20;
}
