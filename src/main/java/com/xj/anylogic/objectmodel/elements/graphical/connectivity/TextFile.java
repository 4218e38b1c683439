/*
 * Model element describing a text file resource, given by a file name or URL, with a read or write
 * mode, a charset and field separators. Each setter fires a property change under the same name
 * that its field's @Property annotation declares. The annotations also stack these fields in the
 * general section of the property sheet, each placed under the previous one. The property source
 * is created lazily through getAdapter. getAbsoluteFileName resolves relative names against the
 * owning model through FileUtils.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connectivity;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Condition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.connectivity.TextFilePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.FileUtils;

import java.io.File;

import org.eclipse.ui.views.properties.IPropertySource;

public class TextFile extends AbstractGraphicalElement {
	
	/**
	 * Shared zero-length array returned by getSeparators when no separators were set, so callers
	 * never receive null.
	 */
	private static final char[] EMPTY_CHAR_ARRAYS = new char[0];
    /**
     * A null default, so charsetName starts as null and getCharsetName returns null until a
     * charset is set.
     */
    public static final String DEFAULT_CHARSET = null;

    /**
     * Chooses whether fileName is read as a file path or a URL. The name and mode widgets declare
     * a dependency on this property.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_FILE_TYPE_RADIO)
    @Label(LabelsRepo.RESOURCE)
    @Property("Text File Type")
    private TextFileTypeEnum type = TextFileTypeEnum.FILE;

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_WITH_BROWSE_BUTTON_TEXT)
    @Label(LabelsRepo.EMPTY)
    @TopAdjacement("Text File Type")
    @Dependency("Text File Type")
    @Property("Text File Name")
    private String fileName = "";

    /**
     * The separators field is hidden when this mode is WRITE or WRITE_APPEND, so separators only
     * show for the other modes.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_FILE_MODE_RADIO)
    @Label(LabelsRepo.MODE)
    @TopAdjacement("Text File Name")
    @Dependency("Text File Type")
    @Property("File Mode")
    private FileModeEnum mode = FileModeEnum.READ;

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_FILE_CHARSET_COMBO)
    @Label(LabelsRepo.CHARSET)
    @TopAdjacement("File Mode")
    @Property("Text File CharSet")
    private String charsetName = DEFAULT_CHARSET;

    /**
     * Starts as null and stays null until setSeparators is called. The getter hides that null
     * behind EMPTY_CHAR_ARRAYS.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_FILE_SEPARATORS_WIDGET)
    @Label(LabelsRepo.SEPARATORS)
    @TopAdjacement("Text File CharSet")
    @Hide(conditions = @Condition(propertyName = "File Mode", values = {HideDisableValue.WRITE, HideDisableValue.WRITE_APPEND}))
    @Property("Text File Separators")
    private char[] separators;

    public TextFile() {
    }

    public TextFile(String name) {
        super(name);
    }

    /**
     * Creates a TextFilePropertySource on first request and caches it in the inherited field.
     * Other adapter types go to the superclass.
     */
    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new TextFilePropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.TEXT_FILE;
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        // The parent must be an AbstractContainerElement. The file is listed under that
        // container's connectivity group, and with no parent there is none.
        AbstractModelElement parent = getParent();
        if (parent != null) {
            return ((AbstractContainerElement)parent).getConnectivityGroup();
        }
        return null;
    }

    public TextFileTypeEnum getType() {
        return type;
    }

    public void setType(TextFileTypeEnum type) {
        TextFileTypeEnum oldType = this.type;
        this.type = type;
        firePropertyChangeWithCheck("Text File Type", oldType, this.type);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        String oldFileName = this.fileName;
        this.fileName = fileName;
        firePropertyChangeWithCheck("Text File Name", oldFileName, this.fileName);
    }

    public FileModeEnum getMode() {
        return mode;
    }

    public void setMode(FileModeEnum mode) {
        FileModeEnum oldMode = this.mode;
        this.mode = mode;
        firePropertyChangeWithCheck("File Mode", oldMode, this.mode);
    }

    public char[] getSeparators() {
        // Returns the stored array itself rather than a copy, or the shared empty array when none
        // is set.
        return separators != null ? separators : EMPTY_CHAR_ARRAYS;
    }

    public void setSeparators(char[] separators) {
        char[] oldSeparators = this.separators;
        // The event carries array references, so the old and new values are passed as the arrays
        // held before and after the call.
        this.separators = separators;
        firePropertyChangeWithCheck("Text File Separators", oldSeparators, this.separators);
    }

    public String getCharsetName() {
        return charsetName;
    }

    public void setCharsetName(String charsetName) {
        String oldCharsetName = this.charsetName;
        this.charsetName = charsetName;
        firePropertyChangeWithCheck("Text File CharSet", oldCharsetName, this.charsetName);
    }

    /**
     * The public flag is ignored, and isPublicFlag always reports false.
     */
    @Override
    public void setPublicFlag(boolean publicFlag) {
    }

    @Override
    public boolean isPublicFlag() {
        return false;
    }

    /**
     * Returns the absolute name of this file, resolved against the model.
     * An absolute name is returned as is; an empty name gives an empty string.
     *
     * @return The absolute file name or empty string
     */
    public String getAbsoluteFileName() {
        // The absolute check runs before the empty check. For "input.txt" both fail, so the name
        // is resolved against getModel() by FileUtils. For an already absolute path, or "", the
        // name is returned unchanged.
        boolean absolute = new File(this.fileName).isAbsolute();
        if ("".equals(fileName) || absolute) {
            return fileName;
        }
        return FileUtils.makeAbsoluteFileName(fileName, getModel());
    }
}
