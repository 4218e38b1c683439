/*
 * Exposes a 3D window's properties to an Eclipse property view. These include a camera chosen by
 * name and two scene colors that belong to the enclosing ActiveObjectClass rather than to the
 * window. The camera is shown as its name and, on write, resolved back to a Camera3D by searching
 * the owning class's shapes and nested groups. Scene color reads and writes walk up to the first
 * ActiveObjectClass ancestor and act on it, so editing them here changes that whole class.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.controls.Window3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.AbstractShape;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Camera3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class Window3DPropertySource extends AbstractGraphicalElementPropertySource<Window3D> {

    public Window3DPropertySource(Window3D element) {
        super(element);
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        List<IPropertyDescriptor> descriptors = new ArrayList<IPropertyDescriptor>();
        if (isPropertySet("Show label")) {
            descriptors.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
        }

        descriptors.add(formPropertyDescriptor("Camera", PropertyCategories.GENERAL));

        // Follow Camera is offered only while a camera is assigned and the property is set.
        if (element.getCamera()!=null && isPropertySet("Follow Camera")) {
            descriptors.add(formPropertyDescriptor("Follow Camera", PropertyCategories.GENERAL));
        }
        descriptors.add(formPropertyDescriptor("Navigation Type", PropertyCategories.GENERAL));

        return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
    }

    @Override
    protected void setDefaultPropertyValues() {
        defaultPropertyValues.put("Show label", false);
        // Camera and navigation type get no defaults here, and Make Default View Area has a
        // default but no descriptor.
        defaultPropertyValues.put("Follow Camera", false);
        defaultPropertyValues.put("Make Default View Area", true);
    }

    @Override
    protected Object getCustomPropertyValue(String id) {
        if ("Camera".equals(id)) {
            // The property value is the camera's name, which is also the form
            // setCustomPropertyValue accepts back.
            return element.getCamera()==null ? null : element.getCamera().getName();
        } else if ("Scene Grid Color".equals(id)) {
            // The code climbs through getParent until it reaches an ActiveObjectClass; a window
            // with no parent yields null.
            AbstractModelElement parent = element.getParent();
            if (parent != null){
				while ((!(parent instanceof ActiveObjectClass))) {
					parent = parent.getParent();
				}
				return ((ActiveObjectClass)parent).getSceneGridColor();
			}
			return null;
        } else if ("Scene Background Color".equals(id)) {
            AbstractModelElement parent = element.getParent();
            if (parent != null){
				while ((!(parent instanceof ActiveObjectClass))) {
					parent = parent.getParent();
				}
				return ((ActiveObjectClass)parent).getSceneBackgroundColor();
			}
			return null;
        }
        return super.getCustomPropertyValue(id);
    }

    @Override
    protected boolean setCustomPropertyValue(String id, Object value) {
        boolean handled = true;
        if ("Camera".equals(id)) {
            // Null clears the camera. A name is looked up in the owning class, and if no owner or
            // no matching camera is found, the current camera stays as it is while the id still
            // counts as handled.
            if (value == null){
                element.setCamera(null);
            } else {
                ActiveObjectClass aoc = findOwnerActiveObjectClass(element);
                if (aoc != null){
                    Camera3D camera = findCameraInObjectClass(aoc, (String)value);
                    if (camera != null){
                        element.setCamera(camera);
                    }
                }
            }

        } else if ("Scene Grid Color".equals(id)) {
            // This uses the same upward walk as the getter and stores the color on the class;
            // nothing is written when the window has no parent.
            AbstractModelElement parent = element.getParent();
            if (parent != null){
				while ((!(parent instanceof ActiveObjectClass))) {
					parent = parent.getParent();
				}

				((ActiveObjectClass)parent).setSceneGridColor((Integer) value);
			}
        } else if ("Scene Background Color".equals(id)) {
            AbstractModelElement parent =element.getParent();
            if (parent != null){
				while (!(parent instanceof ActiveObjectClass)) {
					parent = parent.getParent();
				}

				((ActiveObjectClass)parent).setSceneBackgroundColor((Integer) value);
			}
        } else  {
            handled = false;
        }

        if (!handled) {
            handled = super.setCustomPropertyValue(id, value);
        }
        return handled;
    }

    /**
     * Scans the class's top-level shapes in order and returns the first Camera3D that has the
     * given name and is not excluded from build, descending depth-first into groups. It returns
     * null when nothing matches. The name must be non-null, since equals is called on it.
     */
    private static Camera3D findCameraInObjectClass(ActiveObjectClass aoc, String name) {
        Camera3D camera = null;

        for(AbstractModelElement element: aoc.getShapes()){
            if(element instanceof Camera3D){
                if(element.isExcludeFromBuild())
                    continue;
                if(!name.equals(element.getName()))
                    continue;

                camera = (Camera3D)element;
                break;
            } else if(element instanceof Group){
                camera = findCameraInGroup((Group)element, name);
                if(camera!=null)
                    break;
            }
        }

        return camera;
    }

    private static Camera3D findCameraInGroup(Group group, String name) {
        Camera3D camera = null;
        // Repeats the class-level search inside a group and recurses into nested groups, so a
        // camera at any depth is found, with earlier shapes winning.
        for(AbstractShape shape: group.getShapes()){
            if(shape instanceof Camera3D){
                if(shape.isExcludeFromBuild())
                    continue;
                if(!name.equals(shape.getName()))
                    continue;

                camera = (Camera3D)shape;
                break;
            } else if(shape instanceof Group){
                camera = findCameraInGroup((Group)shape, name);
                if(camera!=null)
                    break;
            }
        }

        return camera;
    }

    /**
     * Returns null for an element without a parent; otherwise returns the nearest
     * ActiveObjectClass ancestor, found by the same walk as the scene color code.
     */
    private static ActiveObjectClass findOwnerActiveObjectClass(AbstractModelElement element){
        ActiveObjectClass aoc = null;
        AbstractModelElement parent = element.getParent();
        if(parent!=null){
            while(!(parent instanceof ActiveObjectClass)){
                parent = parent.getParent();
            }
            aoc = (ActiveObjectClass)parent;
        }
        return aoc;
    }
}
