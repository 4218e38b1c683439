/*
 * Holds the settings of an agent environment as a graphical model element: step timing and step
 * hook code, the space type with its size and grid dimensions, neighborhood, layout and network
 * choices, and GIS map code. Code-valued settings are kept as strings. Each setter normalizes the
 * new text with formatCodeValue, stores it, then calls firePropertyChangeWithCheck with the old
 * and new values, and each getter passes the stored text through formatOutputValue. Enum and
 * boolean settings are stored and returned unchanged. An EnvironmentPropertySource is created on
 * demand for property editing, and the element sits in the tree as a leaf under its parent.
 */
package com.xj.anylogic.objectmodel.elements.agents;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.network.EnvironmentPropertySource;
import com.xj.anylogic.diagram.UiStrings;

import org.eclipse.ui.views.properties.IPropertySource;

@Deprecated
public class Environment extends AbstractGraphicalElement {

    /**
     * False by default; isEnableSteps reads it back unchanged, and a change is reported under the
     * same "Enables Steps" label.
     */
    @Clone
    @Property("Enables Steps")
    private boolean enableSteps = false;

    /**
     * Held as expression text rather than a number, so "1.0" is not parsed or range-checked
     * anywhere in this class.
     */
    @Clone
    @Property("Step Duration Code")
    private String stepDurationCode = "1.0";

    /**
     * Step hook code defaults to an empty string, as does afterStepCode below; the setters pass
     * any new text through formatCodeValue.
     */
    @Clone
    @Property("Before Step Code")
    private String beforeStepCode = "";

    @Clone
    @Property("After Step Code")
    private String afterStepCode = "";

    /**
     * Defaults to CONTINUOUS; setSpaceType stores a new constant as given, without any formatting
     * step.
     */
    @Clone
    @Property("Space Type")
    private SpaceTypeEnum spaceType = SpaceTypeEnum.CONTINUOUS;

    /**
     * Width and height both default to the text "500"; being strings, they hold expression text,
     * not numeric values.
     */
    @Clone
    @Property("Width Code")
    private String widthCode = "500";

    @Clone
    @Property("Height Code")
    private String heightCode = "500";

    /**
     * Depth defaults to "0"; its label starts with a lowercase z, and setZHeightCode reports under
     * that exact label.
     */
    @Clone
    @Property("z Height Code")
    private String zHeightCode = "0";

    /**
     * Column and row counts both default to "100"; the row field's label is "Row Count Code",
     * singular, and setRowsCountCode uses that same string.
     */
    @Clone
    @Property("Columns Count Code")
    private String columnsCountCode = "100";

    @Clone
    @Property("Row Count Code")
    private String rowsCountCode = "100";

    /**
     * Defaults to MOORE, the first of the two NeigborhoodTypeEnum constants.
     */
    @Clone
    @Property("Neighborhood Type")
    private NeigborhoodTypeEnum neigborhoodType = NeigborhoodTypeEnum.MOORE;

    /**
     * Layout and network types both start at USER_DEF, and each is paired with an apply-on-startup
     * flag that defaults to true.
     */
    @Clone
    @Property("Layout Type")
    private LayoutTypeEnum layoutType = LayoutTypeEnum.USER_DEF;

    @Clone
    @Property("Layout Type Apply On Startup")
    private boolean layoutTypeApplyOnStartup = true;

    @Clone
    @Property("Network Type")
    private NetworkTypeEnum networkType = NetworkTypeEnum.USER_DEF;

    @Clone
    @Property("Network Type Apply On Startup")
    private boolean networkTypeApplyOnStartup = true;

    /**
     * Connection settings are code strings, with defaults "2", "50" and "0.95" for connections per
     * agent, range and neighbor link fraction.
     */
    @Clone
    @Property("Connections Per Agent")
    private String connectionsPerAgentCode = "2";

    @Clone
    @Property("Connection Range Code")
    private String connectionsRangeCode = "50";

    @Clone
    @Property("Neighborhood Link Fraction")
    private String neighborLinkFractionCode = "0.95";

    /**
     * Defaults to "10"; its label is "M code" with a lowercase c, and setMCode uses exactly that
     * string.
     */
    @Clone
    @Property("M code")
    private String mCode = "10";

    /**
     * Empty by default, like the step hook code.
     */
    @Clone
    @Property("GIS Map Code")
    private String gisMapCode = "";



    /**
     * Leaves every setting at the field defaults above.
     */
    public Environment() {
    }

    /**
     * Passes the name to AbstractGraphicalElement; the settings still start at the field defaults.
     */
    public Environment(String name) {
        super(name);
    }


    /**
     * Builds an EnvironmentPropertySource the first time an IPropertySource is requested and keeps
     * it in the inherited propertySource field, so later requests get the same instance; the
     * superclass answers any other adapter type.
     */
    @Override
    public Object getAdapter(Class adapterType) {
        if (adapterType == IPropertySource.class) {
            if (propertySource == null){
                propertySource = new EnvironmentPropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapterType);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.ENVIRONMENT;
    }

    /**
     * Returns null rather than an empty array, so tree code walking the children must check for
     * null; the environment has no child nodes.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    /**
     * Unlike FakeAgent, the tree parent here is the element's own parent from getParent.
     */
    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }


    /**
     * Passes the stored text through formatOutputValue, so the returned string can differ from
     * what formatCodeValue stored; every code getter and setter in this class follows the same
     * pair of steps.
     */
    public String getAfterStepCode() {
        return formatOutputValue(afterStepCode);
    }

    public void setAfterStepCode(String code) {
        // The old value is read before the assignment because the change event needs both values;
        // the label passed to firePropertyChangeWithCheck is the same string as the field's
        // @Property, a pairing every setter here keeps.
        String oldValue = this.afterStepCode;
        this.afterStepCode = formatCodeValue(code);
        firePropertyChangeWithCheck("After Step Code", oldValue, this.afterStepCode);
    }

    public String getBeforeStepCode() {
        return formatOutputValue(beforeStepCode);
    }

    public void setBeforeStepCode(String code) {
        String oldValue = this.beforeStepCode;
        this.beforeStepCode = formatCodeValue(code);
        firePropertyChangeWithCheck("Before Step Code", oldValue, this.beforeStepCode);
    }

    public String getColumnsCountCode() {
        return formatOutputValue(columnsCountCode);
    }

    public void setColumnsCountCode(String code) {
        String oldValue = this.columnsCountCode;
        this.columnsCountCode = formatCodeValue(code);
        firePropertyChangeWithCheck("Columns Count Code", oldValue, this.columnsCountCode);
    }

    public String getConnectionsPerAgentCode() {
        return formatOutputValue(connectionsPerAgentCode);
    }

    public void setConnectionsPerAgentCode(String code) {
        String oldValue = this.connectionsPerAgentCode;
        this.connectionsPerAgentCode = formatCodeValue(code);
        firePropertyChangeWithCheck("Connections Per Agent", oldValue, this.connectionsPerAgentCode);
    }

    public boolean isEnableSteps() {
        return enableSteps;
    }

    public void setEnableSteps(boolean enableSteps) {
        // Boxes the primitive so old and new values reach firePropertyChangeWithCheck as objects;
        // the other boolean setters do the same.
        Boolean oldValue = this.enableSteps;
        this.enableSteps = enableSteps;
        firePropertyChangeWithCheck("Enables Steps", oldValue, this.enableSteps);
    }

    public String getHeightCode() {
        return formatOutputValue(heightCode);
    }

    public void setHeightCode(String code) {
        String oldValue = this.heightCode;
        this.heightCode = formatCodeValue(code);
        firePropertyChangeWithCheck("Height Code", oldValue, this.heightCode);
    }


    public String getZHeightCode() {
        return formatOutputValue(this.zHeightCode);
    }

    public void setZHeightCode(String code) {
        String oldValue = this.zHeightCode;
        this.zHeightCode = formatCodeValue(code);
        firePropertyChangeWithCheck("z Height Code", oldValue, this.zHeightCode);
    }

    /**
     * Enum getters return the field as is, without formatOutputValue, because only the code
     * strings are formatted.
     */
    public LayoutTypeEnum getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(LayoutTypeEnum layoutType) {
        LayoutTypeEnum oldValue = this.layoutType;
        this.layoutType = layoutType;
        firePropertyChangeWithCheck("Layout Type", oldValue, this.layoutType);
    }

    public boolean isLayoutTypeApplyOnStartup() {
        return layoutTypeApplyOnStartup;
    }

    public void setLayoutTypeApplyOnStartup(boolean layoutTypeApplyOnStartup) {
        Boolean oldValue = this.layoutTypeApplyOnStartup;
        this.layoutTypeApplyOnStartup = layoutTypeApplyOnStartup;
        firePropertyChangeWithCheck("Layout Type Apply On Startup", oldValue, this.layoutTypeApplyOnStartup);
    }

    public NeigborhoodTypeEnum getNeigborhoodType() {
        return neigborhoodType;
    }

    public void setNeigborhoodType(NeigborhoodTypeEnum neigborhoodType) {
        NeigborhoodTypeEnum oldValue = this.neigborhoodType;
        this.neigborhoodType = neigborhoodType;
        firePropertyChangeWithCheck("Neighborhood Type", oldValue, this.neigborhoodType);
    }

    public NetworkTypeEnum getNetworkType() {
        return networkType;
    }

    public void setNetworkType(NetworkTypeEnum networkType) {
        NetworkTypeEnum oldValue = this.networkType;
        this.networkType = networkType;
        firePropertyChangeWithCheck("Network Type", oldValue, this.networkType);
    }


    public boolean isNetworkTypeApplyOnStartup() {
        return networkTypeApplyOnStartup;
    }

    public void setNetworkTypeApplyOnStartup(boolean networkTypeApplyOnStartup) {
        Boolean oldValue = this.networkTypeApplyOnStartup;
        this.networkTypeApplyOnStartup = networkTypeApplyOnStartup;
        firePropertyChangeWithCheck("Network Type Apply On Startup", oldValue, this.networkTypeApplyOnStartup);
    }

    public String getRowsCountCode() {
        return formatOutputValue(rowsCountCode);
    }

    public void setRowsCountCode(String code) {
        String oldValue = this.rowsCountCode;
        this.rowsCountCode = formatCodeValue(code);
        firePropertyChangeWithCheck("Row Count Code", oldValue, this.rowsCountCode);
    }

    public SpaceTypeEnum getSpaceType() {
        return spaceType;
    }

    public void setSpaceType(SpaceTypeEnum spaceType) {
        SpaceTypeEnum oldValue = this.spaceType;
        this.spaceType = spaceType;
        firePropertyChangeWithCheck("Space Type", oldValue, this.spaceType);
    }

    public String getStepDurationCode() {
        return formatOutputValue(stepDurationCode);
    }

    public void setStepDurationCode(String code) {
        String oldValue = this.stepDurationCode;
        this.stepDurationCode = formatCodeValue(code);
        firePropertyChangeWithCheck("Step Duration Code", oldValue, this.stepDurationCode);
    }

    public String getWidthCode() {
        return formatOutputValue(widthCode);
    }

    public void setWidthCode(String code) {
        String oldValue = this.widthCode;
        this.widthCode = formatCodeValue(code);
        firePropertyChangeWithCheck("Width Code", oldValue, this.widthCode);
    }


    public String getConnectionsRangeCode() {
        return formatOutputValue(connectionsRangeCode);
    }

    public void setConnectionsRangeCode(String code) {
        String oldValue = this.connectionsRangeCode;
        this.connectionsRangeCode = formatCodeValue(code);
        firePropertyChangeWithCheck("Connection Range Code", oldValue, this.connectionsRangeCode);
    }

    public String getMCode() {
        return formatOutputValue(mCode);
    }

    public void setMCode(String code) {
        String oldValue = this.mCode;
        this.mCode = formatCodeValue(code);
        firePropertyChangeWithCheck("M code", oldValue, this.mCode);
    }

    public String getNeighborLinkFractionCode() {
        return formatOutputValue(neighborLinkFractionCode);
    }

    public void setNeighborLinkFractionCode(String code) {
        String oldValue = this.neighborLinkFractionCode;
        this.neighborLinkFractionCode = formatCodeValue(code);
        firePropertyChangeWithCheck("Neighborhood Link Fraction", oldValue, this.neighborLinkFractionCode);
    }

    public String getGisMapCode() {
        return formatOutputValue(gisMapCode);
    }

    public void setGisMapCode(String code) {
        String oldValue = this.gisMapCode;
        this.gisMapCode = formatCodeValue(code);
        firePropertyChangeWithCheck("GIS Map Code", oldValue, this.gisMapCode);
    }

    @Override
    public void setPublicFlag(boolean publicFlag) {
        // the environment is never public; the flag is ignored
    }

    /**
     * Always false, matching setPublicFlag discarding its argument, so a set followed by a get
     * never reflects the value passed.
     */
    @Override
    public boolean isPublicFlag() {
        return false;
    }
}
