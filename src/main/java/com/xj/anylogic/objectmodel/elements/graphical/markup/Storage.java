/*
 * Holds the editable model of a storage rack markup element: its sizes, aisle and cell layout,
 * storage type and direction, colors, and the two connectables it links. Each field's annotations
 * tie it to a property id, section, widget and label. Each TopAdjacement value names the Property
 * id of another field, while Hide and Disable tie a field to the current Storage Type or cell
 * definition type. Every setter captures the old value, stores the new one (normalised for
 * rotation, formatted for the color codes) and then fires a property change with both. getAdapter
 * lazily supplies a StoragePropertySource, and StorageTypeEnum reads isAisleBelow when turning the
 * one-aisle type into an engine constant.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.IFillable;
import com.xj.anylogic.objectmodel.elements.graphical.ILineColorable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.IFillMaterialEnabled;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.xj.anylogic.objectmodel.elements.util.ModelDefaultValues;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.StoragePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.MathTools;

import org.eclipse.ui.views.properties.IPropertySource;

public class Storage extends AbstractNetworkElement implements IFillable, ILineColorable, IConnection, IFillMaterialEnabled {

    /**
     * Rack length, shown under the Length label but stored under the "Width" property id; defaults
     * to 100.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_HALF)
    @TopAdjacement("z")
    @Label(LabelsRepo.LENGTH)
    @Property("Width")
    private double width = 100;

    /**
     * Storage depth under the "Height" id, default 20; it is disabled rather than hidden when
     * Storage Type has the two-storages value, so it stays visible for every type.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.STORAGE_DEPTH_TEXT_EDITOR)
    @TopAdjacement("Width")
    @Label(LabelsRepo.STORAGE_DEPTH)
    @Disable(names = {"Storage Type"}, values = { HideDisableValue.STORAGE_TYPE_TWO_STORAGES })
    @Property("Height")
    private double height = 20;

    /**
     * Depth of the second side, default 20; hidden when Storage Type matches either listed value.
     * names and values are parallel arrays of equal length, which is why "Storage Type" appears
     * once per value.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_HALF)
    @TopAdjacement("Height")
    @Label(LabelsRepo.RIGHT_STORAGE_DEPTH)
    @Hide(names = { "Storage Type", "Storage Type" }, values = { HideDisableValue.STORAGE_TYPE_TWO_AISLES, HideDisableValue.STORAGE_TYPE_ONE_AISLE })
    @Property("Storage Right Height")
    private double rightHeight = 20;

    /**
     * Aisle depth, default 40, with its own aisle-depth widget; it is the only field here that
     * carries a Dependency on "Storage Type".
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.STORAGE_AISLE_DEPTH_TEXT_EDITOR)
    @TopAdjacement("Storage Right Height")
    @Label(LabelsRepo.AISLE_DEPTH)
    @Dependency("Storage Type")
    @Property("Storage Aisle Height")
    private double aisleHeight = 40;

    /**
     * Carries no Property annotation, so it has no property id of its own here, though
     * setAisleBelow still fires "Aisle Below". StorageTypeEnum.oneAisle returns the RIGHT
     * single-aisle constant while this is true (the default) and the LEFT one when it is false.
     */
    @Clone
    private boolean aisleBelow = true;

    /**
     * Depth of the second aisle, default 40; hidden for the two-storages and one-aisle values of
     * Storage Type.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_HALF)
    @TopAdjacement("Storage Aisle Height")
    @Label(LabelsRepo.RIGHT_AISLE_DEPTH)
    @Hide(names = { "Storage Type", "Storage Type" }, values = { HideDisableValue.STORAGE_TYPE_TWO_STORAGES, HideDisableValue.STORAGE_TYPE_ONE_AISLE })
    @Property("Storage Right Aisle Height")
    private double rightAisleHeight = 40;

    /**
     * Always holds the result of MathTools.normalizeAngle when written through setRotation,
     * because that setter normalises before storing.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.ANGLE_EDITOR_SINGLE_FLOAT)
    @TopAdjacement("Storage Right Aisle Height")
    @Label(LabelsRepo.ROTATION)
    @Property("Rotation")
    private float rotation = 0;

    /**
     * Chooses how cells are specified, default CELL_WIDTH; numberOfCells and cellWidth are each
     * hidden for a different HideDisableValue of this property.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.STORAGE_CELLS_DEFINITION_RADIO)
    @TopAdjacement("Storage Direction")
    @Label(LabelsRepo.NUMBER_OF_CELLS_IS)
    @Property("Storage Cell Definition Type")
    private StorageCellsDefinitionTypeEnum cellsDefinitionType = StorageCellsDefinitionTypeEnum.CELL_WIDTH;

    /**
     * Cell count, default 5, edited as an integer and hidden for the STORAGE_CELLS_DEF_BASED value
     * of the cell definition type.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_INTEGER)
    @TopAdjacement("Storage Cell Definition Type")
    @Label(LabelsRepo.NUMBER_OF_CELLS)
    @Hide(names = { "Storage Cell Definition Type" }, values = {HideDisableValue.STORAGE_CELLS_DEF_BASED })
    @Property("Storage Number of Cells")
    private int numberOfCells = 5;

    /**
     * Width of one cell, default 20, hidden for the STORAGE_CELLS_DEF_EXPLICITLY value of the cell
     * definition type.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_HALF)
    @TopAdjacement("Storage Number of Cells")
    @Label(LabelsRepo.CELL_WIDTH)
    @Hide(names = { "Storage Cell Definition Type" }, values = {HideDisableValue.STORAGE_CELLS_DEF_EXPLICITLY })
    @Property("Storage Cell Width")
    private double cellWidth = 20;

    /**
     * Number of deep positions per cell, default 1.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_INTEGER)
    @TopAdjacement("Storage Cell Width")
    @Label(LabelsRepo.NUMBER_OF_DEEP_POSITIONS)
    @Property("Storage Number of Deep Positions")
    private int numberOfDeepPositions = 1;

    //connection
    @Property("Connection Source")
    private IConnectable source;

    /**
     * source and target are the IConnection endpoints set through setSource and setTarget; unlike
     * most fields here, neither carries Clone, and both start as null.
     */
    @Property("Connection Target")
    private IConnectable target;

    //General
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.STORAGE_TYPE_COMBO)
    @Label(LabelsRepo.TYPE_WITH_COLON)
    @Property("Storage Type")
    private StorageTypeEnum type = StorageTypeEnum.oneAisle;

    /**
     * Direction defaults to noDirection and is hidden for the one-aisle and two-storages values of
     * Storage Type; StorageDirectionEnum also supplies an engine constant for it.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.STORAGE_DIRECTION_RADIO)
    @TopAdjacement("Storage Type")
    @Label(LabelsRepo.DIRECTION)
    @Hide(names = { "Storage Type", "Storage Type" }, values = { HideDisableValue.STORAGE_TYPE_ONE_AISLE, HideDisableValue.STORAGE_TYPE_TWO_STORAGES })
    @Property("Storage Direction")
    private StorageDirectionEnum direction = StorageDirectionEnum.noDirection;

    /**
     * Height of one level, default 50. Following the TopAdjacement values gives the chain Type,
     * Direction, Cell Definition Type, Number of Cells, Cell Width, Deep Positions, Number of
     * Levels, Level Height.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_HALF)
    @TopAdjacement("Storage Number of Levels")
    @Label(LabelsRepo.LEVEL_HEIGHT)
    @Property("Storage Level Height")
    private double levelHeight = 50.;

    //line color
    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Line Color Code")
    @TopAdjacement("Fill Color")
    @Property("Line Color")
    @Label(LabelsRepo.LINE_COLOR)
    private Integer lineColor = ModelDefaultValues.DEFAULT_MARKUP_COLOR;

    /**
     * Code form of the line color, paired with lineColor through its dualWith attribute; it is the
     * only protected field, and setLineColorCode stores it after formatCodeValue.
     */
    @CodeField
    @Clone
    @Property("Line Color Code")
    protected String lineColorCode = "";

    //fill color
    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(value = WidgetType.FILL_COLOR_PICKER_DUAL, dualWith = "Fill Color Code")
    @Label(LabelsRepo.FILL_COLOR)
    @Property(value = "Fill Color", custom = true)
    private Integer fillColor = ModelDefaultValues.DEFAULT_PALLET_RACK_COLOR;

    /**
     * Has no initializer and no Property id, so getFillMaterial returns null until setFillMaterial
     * is called.
     */
    @Clone
    private MaterialEnum fillMaterial;

    /**
     * Code form of the fill color, paired with fillColor through the dualWith attribute on that
     * field's widget; setFillColorCode stores it after formatCodeValue.
     */
    @CodeField
    @Clone
    @Property("Fill Color Code")
    private String fillColorCode = "";

    /**
     * Number of levels, default 1; Storage Level Height is placed after this field.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_INTEGER)
    @TopAdjacement("Storage Number of Deep Positions")
    @Label(LabelsRepo.NUMBER_OF_LEVELS)
    @Property("Storage Number of Levels")
    private int numberOfLevels = 1;



    /**
     * Leaves every field at its declared default and the name to the superclass.
     */
    public Storage() {
    }

    /**
     * Only the name is passed on; all storage fields keep their declared defaults.
     */
    public Storage(String name) {
        super(name);
    }

    /**
     * @see AbstractNetworkElement#getObjectTypeName()
     */
    @Override
    public String getObjectTypeName() {
        return UiStrings.STORAGE;
    }

    /**
     * @see AbstractNetworkElement#getEngineShapeClassName()
     */
    @Override
    public String getEngineShapeClassName() {
        // Fixed engine shape class name, matching the PALLET_RACK_ prefix of the constants in
        // StorageTypeEnum and StorageDirectionEnum.
        return "PalletRack";
    }

    @Override
    public Object getAdapter(Class adapter) {
        // The first IPropertySource request creates a StoragePropertySource and caches it in the
        // inherited propertySource field, so later requests return that same instance. Any other
        // adapter class goes to the superclass.
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new StoragePropertySource(this);
            }
            return propertySource;
        }

        return super.getAdapter(adapter);
    }

    /**
     * Get the width of the shape.
     */
    public double getWidth() {
        return width;
    }

    /**
     * Get the height of the shape.
     */
    public double getHeight() {
        return height;
    }

    public double getLevelHeight() {
        return levelHeight;
    }

    public int getNumberOfLevels() {
        return numberOfLevels;
    }

    /**
     * @see com.xj.anylogic.objectmodel.elements.graphical.IFillable#getFillColor()
     */
    @Override
    public Integer getFillColor() {
        return fillColor;
    }

    /**
     * @see com.xj.anylogic.objectmodel.elements.graphical.shapes.IFillMaterialEnabled#getFillMaterial()
     */
    @Override
    public MaterialEnum getFillMaterial() {
        return fillMaterial;
    }

    /**
     * @see com.xj.anylogic.objectmodel.elements.graphical.IFillable#getFillColorCode()
     */
    @Override
    public String getFillColorCode() {
        // Reads go through formatOutputValue while setFillColorCode writes through
        // formatCodeValue, so code that reads the field directly skips the output formatting.
        return formatOutputValue(fillColorCode);
    }

    /**
     * @see com.xj.anylogic.objectmodel.elements.graphical.ILineColorable#getLineColor()
     */
    @Override
    public Integer getLineColor() {
        return lineColor;
    }

    /**
     * @see com.xj.anylogic.objectmodel.elements.graphical.ILineColorable#getLineColorCode()
     */
    @Override
    public String getLineColorCode() {
        // Same pattern as the fill code: the value is returned through formatOutputValue, not raw.
        return formatOutputValue(lineColorCode);
    }

    /**
     * Set the width of the shape.
     */
    public void setWidth(double width) {
        // The old value is captured before assignment so the event can carry both old and new;
        // every setter below follows this capture, assign, fire order.
        double oldWidth = this.width;
        this.width = width;
        firePropertyChangeWithCheck("Width", oldWidth, width);
    }

    /**
     * Set the height of the shape.
     */
    public void setHeight(double height) {
        double oldHeight = this.height;
        this.height = height;
        firePropertyChangeWithCheck("Height", oldHeight, height);
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        float oldRotation = this.rotation;
        // The normalised angle, not the argument, is stored and reported, so setRotation(x)
        // followed by getRotation() returns normalizeAngle(x).
        this.rotation = MathTools.normalizeAngle(rotation);
        firePropertyChangeWithCheck("Rotation", oldRotation, this.rotation);
    }

    /**
     * @see com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection#getSource()
     */
    @Override
    public IConnectable getSource() {
        return source;
    }

    /**
     * @see com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection#getTarget()
     */
    @Override
    public IConnectable getTarget() {
        return target;
    }

    /**
     * @see com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection#setSource(com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable)
     */
    @Override
    public void setSource(IConnectable source) {
        IConnectable oldSource = this.source;
        this.source = source;

        // Like setTarget and setCellsDefinitionType, this calls plain firePropertyChange, whereas
        // the other setters call firePropertyChangeWithCheck.
        firePropertyChange("Connection Source", oldSource, this.source);
    }

    /**
     * @see com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection#setTarget(com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable)
     */
    @Override
    public void setTarget(IConnectable target) {
        IConnectable oldTarget = this.target;
        this.target = target;

        firePropertyChange("Connection Target", oldTarget, this.target);
    }

    public StorageCellsDefinitionTypeEnum getCellsDefinitionType() {
        return cellsDefinitionType;
    }

    public void setCellsDefinitionType(StorageCellsDefinitionTypeEnum cellsDefinitionType) {
        StorageCellsDefinitionTypeEnum oldCellsDefinitionType = this.cellsDefinitionType;
        this.cellsDefinitionType = cellsDefinitionType;
        // Changing the definition type leaves numberOfCells and cellWidth untouched; both keep
        // their values whichever one the editor hides.
        firePropertyChange("Storage Cell Definition Type", oldCellsDefinitionType, this.cellsDefinitionType);
    }

    public int getNumberOfCells() {
        return numberOfCells;
    }

    public void setNumberOfCells(int numberOfCells) {
        double oldNumberOfCells = this.numberOfCells;
        this.numberOfCells = numberOfCells;
        // Only the count changes; cellWidth and width are not recomputed from it.
        firePropertyChangeWithCheck("Storage Number of Cells", oldNumberOfCells, this.numberOfCells);
    }

    public double getCellWidth() {
        return cellWidth;
    }

    public void setCellWidth(double cellWidth) {
        double oldCellWidth = this.cellWidth;
        this.cellWidth = cellWidth;
        firePropertyChangeWithCheck("Storage Cell Width", oldCellWidth, this.cellWidth);
    }

    public int getNumberOfDeepPositions() {
        return numberOfDeepPositions;
    }

    public void setNumberOfDeepPositions(int numberOfDeepPositions) {
        Integer oldNumberOfDeepPositions = this.numberOfDeepPositions;
        this.numberOfDeepPositions = numberOfDeepPositions;
        firePropertyChangeWithCheck("Storage Number of Deep Positions", oldNumberOfDeepPositions, this.numberOfDeepPositions);
    }

    public double getAisleHeight() {
        return aisleHeight;
    }

    public void setAisleHeight(double aisleHeight) {
        double oldAisleHeight = this.aisleHeight;
        this.aisleHeight = aisleHeight;
        // Only aisleHeight changes; rightAisleHeight keeps its own value and has its own setter.
        firePropertyChangeWithCheck("Storage Aisle Height", oldAisleHeight, aisleHeight);
    }


    public StorageTypeEnum getType() {
        return type;
    }

    public void setType(StorageTypeEnum type) {
        StorageTypeEnum oldType = this.type;
        this.type = type;
        // setType touches only type; the depth, aisle and direction fields keep their values
        // whatever the new type is.
        firePropertyChangeWithCheck("Storage Type", oldType, this.type);
    }

    public double getRightHeight() {
        return rightHeight;
    }

    public void setRightHeight(double rightHeight) {
        double oldRightHeight = this.rightHeight;
        this.rightHeight = rightHeight;
        // Independent of height; setting one side's depth never changes the other.
        firePropertyChangeWithCheck("Storage Right Height", oldRightHeight, rightHeight);
    }

    public double getRightAisleHeight() {
        return rightAisleHeight;
    }

    public void setRightAisleHeight(double rightAisleHeight) {
        double oldRightAisleHeight = this.rightAisleHeight;
        this.rightAisleHeight = rightAisleHeight;
        firePropertyChangeWithCheck("Storage Right Aisle Height", oldRightAisleHeight, rightAisleHeight);
    }

    public StorageDirectionEnum getDirection() {
        return direction;
    }

    public void setDirection(StorageDirectionEnum direction) {
        StorageDirectionEnum oldDirection = this.direction;
        this.direction = direction;
        // The direction enum's engine constant is read from the stored value, so this setter is
        // the only place it changes.
        firePropertyChangeWithCheck("Storage Direction", oldDirection, this.direction);
    }

    /**
     * @see com.xj.anylogic.objectmodel.elements.graphical.ILineColorable#setLineColor(Integer)
     */
    @Override
    public void setLineColor(Integer lineColor) {
        Integer oldLineColor = this.lineColor;
        this.lineColor = lineColor;

        firePropertyChangeWithCheck("Line Color", oldLineColor, this.lineColor);
    }

    /**
     * @see com.xj.anylogic.objectmodel.elements.graphical.ILineColorable#setLineColorCode(java.lang.String)
     */
    @Override
    public void setLineColorCode(String code) {
        String oldLineColorCode = this.lineColorCode;
        // The code is stored after formatCodeValue, and the event reports that formatted value
        // rather than the raw argument.
        this.lineColorCode = formatCodeValue(code);

        firePropertyChangeWithCheck("Line Color Code", oldLineColorCode, this.lineColorCode);
    }

    /**
     * @see com.xj.anylogic.objectmodel.elements.graphical.IFillable#setFillColor(Integer)
     */
    @Override
    public void setFillColor(Integer fillColor) {
        Integer oldFillColor = this.fillColor;
        this.fillColor = fillColor;

        // Only the integer color changes; fillColorCode is left as it was.
        firePropertyChangeWithCheck("Fill Color", oldFillColor, this.fillColor);
    }

    /**
     * @see com.xj.anylogic.objectmodel.elements.graphical.shapes.IFillMaterialEnabled#setFillMaterial(com.xj.anylogic.objectmodel.elements.graphical.shapes.MaterialEnum)
     */
    @Override
    public void setFillMaterial(MaterialEnum fillMaterial) {
        MaterialEnum oldFillMaterial = this.fillMaterial;
        this.fillMaterial = fillMaterial;

        // Fires under "Fill Color", the same id setFillColor uses; fillMaterial declares no
        // property id of its own.
        firePropertyChangeWithCheck("Fill Color", oldFillMaterial, this.fillMaterial);
    }

    /**
     * @see com.xj.anylogic.objectmodel.elements.graphical.IFillable#setFillColorCode(java.lang.String)
     */
    @Override
    public void setFillColorCode(String code) {
        String oldFillColorCode = this.fillColorCode;
        this.fillColorCode = formatCodeValue(code);

        firePropertyChangeWithCheck("Fill Color Code", oldFillColorCode, this.fillColorCode);
    }

    public void setLevelHeight(double levelHeight) {
        Double oldLevelHeight = this.levelHeight;
        this.levelHeight = levelHeight;
        // The old value is boxed to Double before the event, while the new value is the primitive
        // field.
        firePropertyChangeWithCheck("Storage Level Height", oldLevelHeight, this.levelHeight);
    }

    public void setNumberOfLevels(int numberOfLevels) {
        Integer oldNumberOfLevels = this.numberOfLevels;
        this.numberOfLevels = numberOfLevels;
        firePropertyChangeWithCheck("Storage Number of Levels", oldNumberOfLevels, this.numberOfLevels);
    }

    public boolean isAisleBelow(){
        return this.aisleBelow;
    }

    public void setAisleBelow(boolean b) {
        Boolean oldAisleBelow = this.aisleBelow;
        this.aisleBelow=b;
        // Fires "Aisle Below" even though the field declares no Property; the next engine constant
        // that StorageTypeEnum.oneAisle produces for this storage follows the new flag.
        firePropertyChangeWithCheck("Aisle Below", oldAisleBelow, this.aisleBelow);

    }
}
