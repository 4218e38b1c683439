/*
 * Holds the settings a model uses to reach an external database: its type, file name or host and
 * database name, JDBC driver class, connection URL, credentials, and whether to connect at
 * startup. It also keeps a test status and test date. The field annotations drive the property
 * sheet: @Hide conditions show each field only for the database types it applies to, and
 * @TopAdjacement links the fields into a chain that fixes their placement. Each setter fires a
 * change event named as in the field's @Property. In the model tree the element sits under its
 * container's connectivity group.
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
import com.xj.anylogic.objectmodel.support.propertysource.connectivity.DatabasePropertySource;
import com.xj.anylogic.diagram.UiStrings;

import java.util.Date;

import org.eclipse.ui.views.properties.IPropertySource;

public class Database extends AbstractGraphicalElement
{

    /**
     * Defaults to EXCEL_ACCESS, under which the file name is the only location field left visible,
     * because every other location, driver and credential field is hidden for that value.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.DB_TYPE_COMBO)
    @Label(LabelsRepo.TYPE)
    @TopAdjacement("DB Connection On Startup")
    @Property("DB Type")
    private DatabaseTypeEnum databaseType = DatabaseTypeEnum.EXCEL_ACCESS;

    /**
     * Hidden for MS SQL Server and the other type, so it shows only for Excel/Access.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_WITH_BROWSE_BUTTON_EXCEL_ACCESS)
    @Label(LabelsRepo.FILE)
    @TopAdjacement("DB JDBC Driver Class Name")
    @Hide(conditions = {@Condition(propertyName = "DB Type", values = {HideDisableValue.MS_SQL_SERVER, HideDisableValue.DB_OTHER})})
    @Property("DB File Name")
    private String dbFileName = "";

    /**
     * Hidden only for Excel/Access, and it declares a dependency on DB Type; the default names the
     * JDBC-ODBC bridge driver class.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.DB_JDBC_DRIVER_CLASS_NAME_COMBO)
    @Label(LabelsRepo.DB_JDBC_DRIVER_CLASS_NAME)
    @TopAdjacement("DB Type")
    @Hide(conditions = {@Condition(propertyName = "DB Type", values = HideDisableValue.EXCEL_ACCESS)})
    @Dependency("DB Type")
    @Property("DB JDBC Driver Class Name")
    private String jdbcDriverClassName = "sun.jdbc.odbc.JdbcOdbcDriver";

    /**
     * Host and database name are hidden for Excel/Access and the other type, so they appear only
     * for MS SQL Server.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_FULL)
    @Label(LabelsRepo.HOST)
    @TopAdjacement("DB File Name")
    @Hide(conditions = {@Condition(propertyName = "DB Type", values = {HideDisableValue.EXCEL_ACCESS, HideDisableValue.DB_OTHER})})
    @Property("DB Host")
    private String host = "";

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_FULL)
    @Label(LabelsRepo.DATABASE_NAME)
    @TopAdjacement("DB Host")
    @Hide(conditions = {@Condition(propertyName = "DB Type", values = {HideDisableValue.EXCEL_ACCESS, HideDisableValue.DB_OTHER})})
    @Property("DB Database Name")
    private String databaseName = "";

    /**
     * The reverse of host and database name: hidden for the Excel/Access and MS SQL Server values,
     * which leaves it for the remaining type.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_FULL)
    @Label(LabelsRepo.CONNECTION_URL)
    @TopAdjacement("DB Database Name")
    @Hide(conditions = {@Condition(propertyName = "DB Type", values = {HideDisableValue.EXCEL_ACCESS, HideDisableValue.MS_SQL_SERVER})})
    @Property("DB Connection Url")
    private String connectionURL = "";

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.CONNECT_ON_STARTUP)
    @Property("DB Connection On Startup")
    private boolean connectOnStartup = true;

    /**
     * Login and password are hidden for Excel/Access only, so both server types show them.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_FULL)
    @Label(LabelsRepo.LOGIN)
    @TopAdjacement("DB Connection Url")
    @Hide(conditions = {@Condition(propertyName = "DB Type", values = HideDisableValue.EXCEL_ACCESS)})
    @Property("DB Login")
    private String login = "";

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_FULL)
    @Label(LabelsRepo.PASSWORD)
    @TopAdjacement("DB Login")
    @Hide(conditions = {@Condition(propertyName = "DB Type", values = HideDisableValue.EXCEL_ACCESS)})
    @Property("DB Password")
    private String password = "";

    @Property("DB Test Status")
    private String testStatus = "Not tested";

    @Property("DB Test Date")
    private Date testDate = null;

    /**
     * Leaves every field at its declared default.
     */
    public Database()
    {

    }

    /**
     * Passes the name to the superclass; fields keep the same defaults as in the no-arg form.
     */
    public Database(String name)
    {
        super(name);
    }

    @Override
    public Object getAdapter(Class adapter)
    {
        // Creates the DatabasePropertySource on the first request and reuses the cached instance
        // afterwards; other adapter types go to the superclass.
        if (adapter == IPropertySource.class)
        {
            if (propertySource == null)
                propertySource = new DatabasePropertySource(this);
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    public String getDatabaseName()
    {
        return databaseName;
    }

    public void setDatabaseName(String databaseName)
    {
        String oldDatabaseName = this.databaseName;
        this.databaseName = databaseName;
        firePropertyChangeWithCheck("DB Database Name", oldDatabaseName, this.databaseName);
    }

    public String getHost()
    {
        return host;
    }

    public void setHost(String host)
    {
        String oldHost = this.host;
        this.host = host;
        firePropertyChangeWithCheck("DB Host", oldHost, this.host);
    }

    public String getDbFileName()
    {
        return dbFileName;
    }

    public void setDbFileName(String dbFileName)
    {
        String oldDbFileName = this.dbFileName;
        this.dbFileName = dbFileName;
        firePropertyChangeWithCheck("DB File Name", oldDbFileName, this.dbFileName);
    }

    public Date getTestDate()
    {
        return testDate;
    }

    /**
     * Stores the caller's Date object itself, so later changes to that object show through here.
     */
    public void setTestDate(Date testDate)
    {
        Date oldTestDate = this.testDate;
        this.testDate = testDate;
        firePropertyChangeWithCheck("DB Test Date", oldTestDate, this.testDate);
    }


    public String getTestStatus()
    {
        return testStatus;
    }

    public void setTestStatus(String testStatus)
    {
        String oldTestStatus = this.testStatus;
        this.testStatus = testStatus;
        firePropertyChangeWithCheck("DB Test Status", oldTestStatus, this.testStatus);
    }

    public String getLogin()
    {
        return login;
    }

    public void setLogin(String login)
    {
        String oldLogin = this.login;
        this.login = login;
        firePropertyChangeWithCheck("DB Login", oldLogin, this.login);
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        String oldPassword = this.password;
        this.password = password;
        firePropertyChangeWithCheck("DB Password", oldPassword, this.password);
    }

    public boolean isConnectOnStartup()
    {
        return connectOnStartup;
    }

    /**
     * The old value is boxed so the event carries Boolean objects.
     */
    public void setConnectOnStartup(boolean connectOnStartup)
    {
        Boolean oldConnectOnStartup = this.connectOnStartup;
        this.connectOnStartup = connectOnStartup;
        firePropertyChangeWithCheck("DB Connection On Startup", oldConnectOnStartup, this.connectOnStartup);
    }

    public String getConnectionURL()
    {
        return connectionURL;
    }

    public void setConnectionURL(String connectionURL)
    {
        String oldConnectionURL = this.connectionURL;
        this.connectionURL = connectionURL;
        firePropertyChangeWithCheck("DB Connection Url", oldConnectionURL, this.connectionURL);
    }

    public String getJdbcDriverClassName()
    {
        return jdbcDriverClassName;
    }

    public void setJdbcDriverClassName(String jdbcDriverClassName)
    {
        String oldJdbcDriverClassName = this.jdbcDriverClassName;
        this.jdbcDriverClassName = jdbcDriverClassName;
        firePropertyChangeWithCheck("DB JDBC Driver Class Name", oldJdbcDriverClassName, this.jdbcDriverClassName);
    }

    public DatabaseTypeEnum getDatabaseType()
    {
        return databaseType;
    }

    /**
     * Changing the type only fires the event; the other fields keep their values even when the new
     * type hides them.
     */
    public void setDatabaseType(DatabaseTypeEnum databaseType)
    {
        DatabaseTypeEnum oldDatabaseType = this.databaseType;
        this.databaseType = databaseType;
        firePropertyChangeWithCheck("DB Type", oldDatabaseType, this.databaseType);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.DATABASE_OBJECT_TYPE_NAME;
    }

    /**
     * Database elements are leaves in the model tree.
     */
    @Override
    public ITreeNode[] getTreeChildren()
    {
        return null;
    }

    /**
     * A null parent gives a null tree parent; any other parent must be an AbstractContainerElement
     * or the cast fails.
     */
    @Override
    public ITreeNode getTreeParent()
    {
        AbstractModelElement parent = getParent();
        return parent != null ? ((AbstractContainerElement) parent).getConnectivityGroup() : null;
    }

    /**
     * Database elements have no public flag: writes are ignored and isPublicFlag always reports
     * false.
     */
    @Override
    public void setPublicFlag(boolean publicFlag)
    {
        // do nothing
    }

    @Override
    public boolean isPublicFlag()
    {
        return false;
    }
}
