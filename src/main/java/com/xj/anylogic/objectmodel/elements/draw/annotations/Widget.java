package com.xj.anylogic.objectmodel.elements.draw.annotations;

import com.xj.anylogic.objectmodel.elements.draw.util.Column;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Determine which widget should be used to show property and how widget should be placed.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Widget {
    /**
     * Definition of default widget
     *
     * @return Widget type
     */
    WidgetType value() default WidgetType.NO_WIDGET;

    /**
     * Define the column the label should be placed in.
     * Default: first column.
     *
     * @return label column
     */
    int labelColumn() default Column.FIRST;

    /**
     * Define property that will be in the same column, with given property.
     *
     * @return property name that will be in the same column
     */
    String dualWith() default "";

    /**
     * Determines should label and widget be centered vertically.
     *
     * @return true if widget should say vertically centered
     */
    boolean verticalyCentered() default false;

    /**
     * Determine element-specific widget.
     *
     * @return array of widget types
     */
    CustomWidget[] customWidget() default {};

}
