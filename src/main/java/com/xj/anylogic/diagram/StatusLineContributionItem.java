package com.xj.anylogic.diagram;

import com.xj.anylogic.objectmodel.elements.experiment.ModelTimeUnitEnum;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.StatusLineLayoutData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/*
 * Same as StatusLineContributionItem, but allow create
 * empty label at startup (to prevent layout change, when label shown)
 */

public class StatusLineContributionItem extends ContributionItem {
    /**
     * Width in characters, not pixels; computeFontMetrics converts it.
     */
    public static final int DEFAULT_CHAR_WIDTH = 40;

    //separator label
    private Label separatorLabel;
    //current parent composite
    private Composite parentComposite = null;

    /**
     * Label showing the text, or <code>null</code> if not created yet.
     */
    protected CLabel label;

    /**
     * Text for the label. Text must not be <code>null</code>.
     */
    private String text = ""; //$NON-NLS-1$

    //width in pixels, calculated from character width
    private int pixelWidth = -1;

    //label height in pixels
    private int itemHeight = -1;

    //number of characters to display
    private int charWidth;

    //label foreground color
    private Color foregroundColor = null;

    /**
     * Return current label
     */
    public CLabel getLabel() {
        return label;
    }

    /**
     * Create a new contribution item with the given id. The item's width defaults
     * to {@link #DEFAULT_CHAR_WIDTH} characters.
     *
     * @param id the item's id
     */
    public StatusLineContributionItem(String id) {
        this(id, DEFAULT_CHAR_WIDTH);
    }

    /**
     * Create a new contribution item with the given id and the given number of chars.
     *
     * @param id        the item's id
     * @param charWidth the number of characters to display
     */
    public StatusLineContributionItem(String id, int charWidth) {
        super(id);
        this.charWidth = charWidth;
        // Starts hidden. The first setText makes it visible, so the status line reserves no space
        // for it until text arrives.
        setVisible(false);
    }

    /**
     * @see ContributionItem#fill(Composite)
     */
    public void fill(Composite parent) {
        // parentComposite must be set before computeFontMetrics, which measures its font. The
        // labels must exist before text and color are applied.
        parentComposite = parent;
        computeFontMetrics();
        createLabels(parent);
        label.setText(text);
        if (foregroundColor != null) {
            label.setForeground(foregroundColor);
        }
    }

    /**
     * Compute item width and height from ancestor font metrics.
     */
    private void computeFontMetrics() {
        // Measured once and cached for later fill calls, even if the parent's font changes.
        // Example: average char width 7 px × 40 chars = 280 px width.
        if (pixelWidth < 0 || itemHeight < 0) {
            GC gc = new GC(parentComposite);
            gc.setFont(parentComposite.getFont());
            FontMetrics fm = gc.getFontMetrics();
            pixelWidth = fm.getAverageCharWidth() * charWidth;
            itemHeight = fm.getHeight();
            // GC holds a native resource, so it is released as soon as measuring is done.
            gc.dispose();
        }
    }

    private void createLabels(Composite parent) {
        // Widgets are recreated only when missing or disposed, so repeated fill calls reuse the
        // live ones.
        if (separatorLabel == null || separatorLabel.isDisposed()) {
            separatorLabel = new Label(parent, SWT.SEPARATOR);
            StatusLineLayoutData layoutData = new StatusLineLayoutData();
            layoutData.heightHint = itemHeight;

            StatusLineLayoutData sepData = new StatusLineLayoutData();
            sepData.heightHint = itemHeight;
            separatorLabel.setLayoutData(sepData);
        }
        if (label == null || label.isDisposed()) {
            // Created on parentComposite, which fill has just set to parent.
            label = new CLabel(parentComposite, SWT.SHADOW_NONE);
            StatusLineLayoutData layoutData = new StatusLineLayoutData();
            layoutData.widthHint = pixelWidth;
            label.setLayoutData(layoutData);
        }
    }

    /**
     * Converts the label position to display coordinates. Returns null before fill has run.
     */
    public Point getDisplayLocation() {
        if (label != null && parentComposite != null) {
            return parentComposite.toDisplay(label.getLocation());
        }
        return null;
    }

    /**
     * Returns text for the label.
     *
     * @return label text
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the text for the label.
     * <strong>Note:</strong> must not be null.
     *
     * @param text label text
     */
    public void setText(String text) {
        // Rejected because the text is later passed directly to label.setText.
        if (text == null) {
            throw new IllegalArgumentException("Text must be not null");
        }
        this.text = text;
        if (label != null && !label.isDisposed()) {
            label.setText(this.text);
            // Repaints immediately instead of waiting for the next paint event.
            label.update();
        }
        //show label and separator if it is necessary
        setVisible(true);
        // The manager re-lays out the status line so the item made visible above gets space.
        IContributionManager parent = getParent();
        if (parent != null) {
            parent.update(true);
        }
    }

    /**
     * Images are not supported; does nothing.
     *
     * @param image the image or <code>null</code> for no image
     */
    public void setImage(Image image) {

    }

    public void setForegroundColor(Color c) {
        foregroundColor = c;
    }

    /*
     * @see org.eclipse.jface.action.IContributionItem#dispose()
     */
    @Override
    public void dispose() {
        System.out.println("StatusLineContributionItem.dispose()");

        // Super is disposed first, then the widgets. Any Throwable raised while disposing them is
        // caught, so dispose returns normally.
        super.dispose();
        try {
            if (label != null && !label.isDisposed()) {
                label.dispose();
            }
            if (separatorLabel != null && !separatorLabel.isDisposed()) {
                separatorLabel.dispose();
            }
        } catch (Throwable e) {
        }

    }

    /**
     * Null gives "". Otherwise the result is the caption, a space and the unit text; a value not
     * listed gives the caption followed by one space.
     */
    public static String convertToText(ModelTimeUnitEnum mtue) {
        if (mtue == null) {
            return "";
        }
        String value = null;
        switch (mtue) {
            case Millisecond:
                value = FlowChartTexts.MILLISECONDS;
                break;
            case Second:
                value = FlowChartTexts.SECONDS;
                break;
            case Minute:
                value = FlowChartTexts.MINUTES;
                break;
            case Hour:
                value = FlowChartTexts.HOURS;
                break;
            case Day:
                value = FlowChartTexts.DAYS;
                break;
            case Week:
                value = FlowChartTexts.WEEKS;
                break;
            case Month:
                value = FlowChartTexts.MONTHS;
                break;
            case Year:
                value = FlowChartTexts.YEARS;
                break;
            default:
                value = "";
                break;
        }
        StringBuilder sb = new StringBuilder(String.valueOf(FlowChartTexts.TIME_UNIT_CAPTION));
        sb.append(" ").append(value);
        return sb.toString();
    }
}
