/*
 * Exposes a text shape's properties to an Eclipse property view, splitting the font into several
 * separate properties. Name, size and style are read from the element's font. Each write builds a
 * new font through a deriveWith method that changes one attribute and stores it back with setFont.
 * Bold and italic are views onto bits of the single style integer, so they and Font Style edit the
 * same value. Unmatched ids go to AbstractShapePropertySource.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Text;
import com.xj.anylogic.objectmodel.elements.util.ModelDefaultValues;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;
import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.util.ColorTools;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class TextPropertySource extends AbstractShapePropertySource<Text> {

    public TextPropertySource(Text element) {
        super(element);
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        List<IPropertyDescriptor> descriptors = new ArrayList<IPropertyDescriptor>();
        if (isPropertySet("Show label")) {
            descriptors.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
        }
        if (isPropertySet("PublicElement")) {
            descriptors.add(formPropertyDescriptor("PublicElement", PropertyCategories.GENERAL));
        }
        if (isPropertySet("Lock Shape")) {
            descriptors.add(formPropertyDescriptor("Lock Shape", PropertyCategories.GENERAL));
        }

        // Font name and size are always shown, while the bold and italic toggles, like the general
        // flags, appear only when isPropertySet reports them.
        descriptors.add(formPropertyDescriptor("Font Name", PropertyCategories.GENERAL));
        descriptors.add(formPropertyDescriptor("Font Size", PropertyCategories.GENERAL));
        if (isPropertySet("Bold Font Style")) {
            descriptors.add(formPropertyDescriptor("Bold Font Style", PropertyCategories.GENERAL));
        }
        if (isPropertySet("Italic Font Style")) {
            descriptors.add(formPropertyDescriptor("Italic Font Style", PropertyCategories.GENERAL));
        }
        return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
    }

    @Override
    protected void setDefaultPropertyValues() {
        defaultPropertyValues.put("Show label", false);
        defaultPropertyValues.put("PublicElement", true);
        defaultPropertyValues.put("Embedded Icon", false);
        defaultPropertyValues.put("Lock Shape", false);

        // There are no defaults for font name or size, since getCustomPropertyValue reads both
        // directly from the element's font.
        defaultPropertyValues.put("Color", ColorTools.getIntegerArgb(UtilitiesColor.black));
        defaultPropertyValues.put("Bold Font Style", false);
        defaultPropertyValues.put("Italic Font Style", false);

        defaultPropertyValues.put("Rotation", (float)0.0);
        defaultPropertyValues.put("Shape Draw Mode", ModelDefaultValues.DEFAULT_SHAPE_DRAW_MODE);
        defaultPropertyValues.put("Persistent", true);
    }

    @Override
    protected Object getCustomPropertyValue(String id) {
        if ("Font Name".equals(id)) {
            return element.getFont().getName();
        } else if ("Font Size".equals(id)) {
            return element.getFont().getSize();
        } else if ("Font Style".equals(id)) {
            return element.getFont().getStyle();
        } else if ("Bold Font Style".equals(id)) {
            // bit 1 of the font style marks bold
            if ((element.getFont().getStyle() & SWT.BOLD) == SWT.BOLD){
                return true;
            }
            return false;
        } else if ("Italic Font Style".equals(id)) {
            // bit 2 of the font style marks italic
            if ((element.getFont().getStyle() & SWT.ITALIC) == SWT.ITALIC){
                return true;
            }
            return false;
        }
        return super.getCustomPropertyValue(id);
    }

    @Override
    protected boolean setCustomPropertyValue(String id, Object value) {
        boolean handled = true;
        if ("Font Name".equals(id)) {
            element.setFont(element.getFont().deriveWithName((String) value));
        } else if ("Font Size".equals(id)) {
            element.setFont(element.getFont().deriveWithSize((Integer) value));
        } else if ("Font Style".equals(id)) {
            element.setFont(element.getFont().deriveWithStyle((Integer) value));
        } else if ("Bold Font Style".equals(id)) {
            // The current style is read first so that only the bold bit changes. For example,
            // style 3 with value false gives 3 & ~1 = 2, which leaves italic set.
            int style = element.getFont().getStyle();
            element.setFont(element.getFont().deriveWithStyle((Boolean) value ? (style | SWT.BOLD) : (style & ~SWT.BOLD)));
        } else if ("Italic Font Style".equals(id)) {
            // The same masking applies for italic: style 1 with value true gives 1 | 2 = 3, which
            // keeps bold.
            int style = element.getFont().getStyle();
            element.setFont(element.getFont().deriveWithStyle((Boolean) value ? (style | SWT.ITALIC) : (style & ~SWT.ITALIC)));
        } else {
            handled = false;
        }

        if (!handled) {
            handled = super.setCustomPropertyValue(id, value);
        }
        return handled;
    }

    @Override
    public void accept(ISearchVisitor visitor, boolean excludeElementId) {
        // After the inherited properties, the text, its code form and the font size are offered to
        // the search visitor.
        super.accept(visitor, excludeElementId);
        accept(visitor, "Text");
        accept(visitor, "Text Code");
        accept(visitor, "Font Size");
    }
}
