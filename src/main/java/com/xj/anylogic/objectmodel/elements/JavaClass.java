/*
 * Model element for user-written Java source, holding code text, a kind (class, interface or
 * annotation) and two lazily built JavaResource objects, one for development mode and one for
 * build mode. getJavaResource creates each resource on first request. findJavaResource matches an
 * editor path against whichever resources exist, checking the build one first.
 * recreateJavaResources disposes and replaces both. As a tree node it is a leaf under its parent;
 * as an adapter it gives a property source or, for String, the development resource's master
 * document text.
 */
package com.xj.anylogic.objectmodel.elements;

import com.xj.anylogic.codegen.IGeneratable;
import com.xj.anylogic.codegen.markup.JavaResource;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.JavaClassPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.views.properties.IPropertySource;

public class JavaClass extends AbstractModelElement implements IGeneratable {

    /**
     * Stored after formatCodeValue; setText fires "Text" through firePropertyChangeWithCheck with
     * the old and stored values.
     */
    @CodeField @Clone
    @Property("Text")
    private String text = "";
    
    /**
     * Both resources stay null until getJavaResource or recreateJavaResources first builds them;
     * findJavaResource never creates them.
     */
    protected JavaResource javaResource = null;
    protected JavaResource javaResourceForBuild = null;
    
    @Clone
    @Property("Java Class Type")
    private JavaTypeEnum type = JavaTypeEnum.JAVA_CLASS;
    
    public JavaClass(){}

    public JavaClass(String name) {
        this();
        setName(name);
    }
    
    /**
     * A null type is reported as a class; the final throw is reached only by a type value the
     * switch has no case for.
     */
    @Override
    public String getObjectTypeName() {
        if (type != null) {
            switch (type) {
            case JAVA_CLASS:
                return UiStrings.JAVA_CLASS_TYPE_NAME;
            case JAVA_INTERFACE:
                return UiStrings.JAVA_INTERFACE_TYPE_NAME;
            case JAVA_ANNOTATION:
                return UiStrings.JAVA_ANNOTATION_TYPE_NAME;
            }
        } else {
            return UiStrings.JAVA_CLASS_TYPE_NAME;
        }
        throw new IllegalStateException();
    }
    
    @Override
    public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new JavaClassPropertySource(this);
            }
            return propertySource;
        }
        else if (adapter == String.class) {
            // Returns the development resource's master document text, creating that resource if
            // needed.
            return getJavaResource(Model.MODE_DEVELOPMENT).getMasterDocument().get();
        }
        return super.getAdapter(adapter);
     }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        String oldText = this.text;
        this.text = formatCodeValue(text); 
        firePropertyChangeWithCheck("Text", oldText, this.text);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }
    
    
    @Override
    public JavaResource getJavaResource(int resourceType) {
        // 0 is the regular resource, 1 the resource for build
        assert resourceType == Model.MODE_BUILD || resourceType == Model.MODE_DEVELOPMENT;
        // The assert runs only when assertions are enabled; otherwise any value other than
        // MODE_DEVELOPMENT takes the build branch.
        if (resourceType == Model.MODE_DEVELOPMENT) {
            if (javaResource == null) {
                javaResource = new JavaResource(this, Model.MODE_DEVELOPMENT);
            }
            return javaResource;
        } else {
            if (javaResourceForBuild == null) {
                javaResourceForBuild = new JavaResource(this, Model.MODE_BUILD);
            }
            return javaResourceForBuild;
        }
    }
    
    @Override
    public JavaResource findJavaResource(IPath fullEditorInput) {
        // The build resource is checked first, so it wins when both contain the path.
        if (javaResourceForBuild != null && javaResourceForBuild.isInFile(fullEditorInput)) {
            return javaResourceForBuild;
        }
        else if (javaResource != null && javaResource.isInFile(fullEditorInput)) {
            return javaResource;
        }
        return null;
    }
    
    @Override
    public void recreateJavaResources() {
        if (javaResource != null) {
            javaResource.dispose();
        }
        // Both resources are rebuilt even if neither existed before; any old ones are disposed
        // first.
        javaResource = new JavaResource(this, Model.MODE_DEVELOPMENT);
        if (javaResourceForBuild != null) {
            javaResourceForBuild.dispose();
        }
        javaResourceForBuild = new JavaResource(this, Model.MODE_BUILD);
    }

    public JavaTypeEnum getType() {
        return type;
    }

    public void setType(JavaTypeEnum type) {
        JavaTypeEnum oldValue = this.type;
        this.type = type;
        firePropertyChangeWithCheck("Java Class Type", oldValue, this.type);
    }
}
