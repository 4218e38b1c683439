/*
 * Holds an image shape's ordered list of image file paths, a code expression that selects the
 * image index, and a z coordinate with its own code expression. Each mutator changes its field and
 * then fires a property-change event under the string name used in that field's @Property
 * annotation. getAdapter builds an ImagePropertySource on first request and reuses it after that.
 * getAbsoluteImageFiles resolves the stored paths against the owning model without changing the
 * stored list.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.ImagePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class Image extends AbstractImage implements IShape3D {

    /**
     * Order matters: the list index is the position the add, set, remove and move methods work on.
     */
    @Clone
    private List<String> images = new ArrayList<>();

    @CodeField
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.IMAGE_INDEX)
    @TopAdjacement(value = "Shape Draw Mode")
    @Property("Image Index Code")
    private String imageIndexExpression = "";
    /**
     * Text is stored in the form returned by formatCodeValue and passed back through
     * formatOutputValue on every read.
     */
    public String getImageIndexExpression() {
        return formatOutputValue(imageIndexExpression);
    }

    public void setImageIndexExpression(String expression) {
        String oldValue = this.imageIndexExpression;
        // The formatted value is stored and also sent as the new value of the event, so listeners
        // never see the raw input.
        this.imageIndexExpression = formatCodeValue(expression);
        firePropertyChangeWithCheck("Image Index Code", oldValue, this.imageIndexExpression);
    }

    @Override
    public Object getAdapter(Class adapter) {
        // The property source is created once per instance and cached in the inherited field;
        // other adapter types go to the superclass.
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new ImagePropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public String getEngineShapeClassName() {
        return "ShapeImage";
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.IMAGE + ModelUtilities.getSuffix(this);
    }

    public Image() {
    }


    public Image(String name) {
        super(name);
    }

    /**
     * Returns the live list, not a copy, so changes made through it skip the "Images" event.
     */
    public List<String> getImages() {
        return images;
    }

    public void addImage(String image) {
        images.add(image);
        firePropertyChange("Images");
    }

    /**
     * ArrayList accepts 0..size here and throws IndexOutOfBoundsException otherwise, before any
     * event fires.
     */
    public void addImage(int index, String image) {
        images.add(index, image);
        firePropertyChange("Images");
    }

    /**
     * Valid indices are 0..size-1; an out-of-range index throws before the event.
     */
    public void setImage(int index, String image) {
        images.set(index, image);
        firePropertyChange("Images");
    }

    public void removeImage(String image) {
        // Removes only the first equal entry; the event fires even when no entry matched.
        images.remove(image);
        firePropertyChange("Images");
    }

    public String removeImage(int index) {
        // Unlike the other index-based methods, this one checks the range itself and throws
        // IllegalArgumentException rather than IndexOutOfBoundsException.
        if (index >= 0 && index < images.size()) {
            String image = images.remove(index);
            firePropertyChange("Images");
            return image;
        } else {
            throw new IllegalArgumentException("Invalid image index");
        }
    }

    public void moveImage(int oldIndex, int newIndex) {
        // Both indices are checked against the size before removal, so newIndex is the final
        // position. For [a,b,c], moveImage(0,2) removes a to give [b,c], then inserts it at 2 to
        // give [b,c,a]. Equal or out-of-range indices change nothing and fire no event.
        boolean fire = oldIndex != newIndex && oldIndex >= 0 && oldIndex < images.size() && newIndex >= 0 && newIndex < images.size();
        if (fire) {
            String image = images.remove(oldIndex);
            images.add(newIndex, image);
        }
        if (fire) {
            firePropertyChange("Images");
        }
    }

    public List<String> getAbsoluteImageFiles() {
        // Builds a new list of the same size and order; each entry goes through
        // FileUtils.makeAbsoluteFileName with this shape's model.
        List<String> absoluteImageFiles = new ArrayList<>(images.size());
        for (String image : images) {
            absoluteImageFiles.add(FileUtils.makeAbsoluteFileName(image, getModel()));
        }
        return absoluteImageFiles;
    }

    @Override
    public void recreateJavaResources() {

    }

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DUAL_FULL, dualWith = "z Code")
    @TopAdjacement(value = "y")
    @Label(LabelsRepo.Z)
    @Disable(ruleConditions = @RuleCondition(propertyNames = {
            "Embedded Icon",
            "Shape Draw Mode",
            "Persistent"
            }, rules = RuleEnum.IS_PERSISTENT))
    @Property("z")
    private double z;
    @Override
    public double getZ() {
        return z;
    }

    @CodeField
    @Clone
    @Property("z Code")
    private String zCode = "";
    @Override
    public String getZCode() {
        return formatOutputValue(zCode);
    }

    @Override
    public void setZ(double z) {
        double oldValue = this.z;
        this.z = z;
        // The event receives the old and new doubles, which are autoboxed.
        firePropertyChangeWithCheck("z", oldValue, z);
    }

    @Override
    public void setZCode(String expression) {
        String oldValue = this.zCode;
        this.zCode = formatCodeValue(expression);
        firePropertyChangeWithCheck("z Code", oldValue, this.zCode);
    }

}
