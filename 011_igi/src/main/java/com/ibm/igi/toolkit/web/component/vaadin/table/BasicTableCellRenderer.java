/*
 * Base renderer that turns row beans into grid cell content, with hook methods (formatObj,
 * getColumnValue, getComponent, craftedValueColumnsRender, getStyle and others) that return null
 * or pass-through defaults for subclasses to override. Editable cell components are stored in a
 * map keyed by lower-cased column name plus the row bean's identity hash, so later calls can read
 * back what the user entered or refill a rebuilt component. fixComponentInsideGridCell sits
 * between a subclass's component and the grid: it wraps icon labels in a layout, restores stored
 * values unless the cancel flag is set, and re-registers editable components. Plain values become
 * label text through buildText, tooltips through a description generator, and raw HTML cells
 * through getMarkup.
 */
package com.ibm.igi.toolkit.web.component.vaadin.table;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.SecurityHandler;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.data.HasValue;
import com.vaadin.data.ValueProvider;
import com.vaadin.server.Resource;
import com.vaadin.shared.AbstractComponentState;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Image;
import com.vaadin.ui.components.grid.DescriptionGenerator;
import com.vaadin.ui.renderers.Renderer;

import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Table cell renderer class to standardize
 * layout, graphics and styling of table cells.
 */
public class BasicTableCellRenderer implements TableCellRenderer
{

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
        "5725-T18\n" +
        "(C)Copyright IBM Corp. 2014-2016.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
        "\n";

    private static final long serialVersionUID = -2201810886026787892L;

    public static final int DATE_FORMAT_LONG = 0;

    public static final int DATE_FORMAT_SHORT = 1;

    /**
     * Picks the date pattern used by buildText; only the constructors taking a dateFormat change
     * it, and they expect DATE_FORMAT_LONG or DATE_FORMAT_SHORT.
     */
    private int DATE_FORMAT = DATE_FORMAT_SHORT;

    private int currentRow = -1;

    private Resource defaultImgRef;

    private boolean isCancel = false;

    private ActionListener chkLister;

    private boolean hasComponentRenderer = false;

    public static final String CHECKBOX_SELECT = "CHECK_SELECT";

    /**
     * Keys look like "name_12345": the column name in lower case, an underscore, then
     * System.identityHashCode of the row bean, so two equal but distinct bean instances get
     * separate entries.
     */
    private final HashMap<String, EditableComponent> graficComponents = new HashMap<String, EditableComponent>();

    private Integer firstCol = null;

    /**
     * Resolved once per instance from the application name of the current Console app, so
     * construction needs an active Console application.
     */
    protected transient ILogger logger = CommonWebLogger.getLogger(IdeasApplications.get(Console.getApp().getApplicationName()));

    private Map<String, AbstractComponentState> componentesStates = new HashMap<String, AbstractComponentState>();

    private Grid grid = null;

    protected Set<String> craftedColumns = null;

    /**
     * 
     * @return the craftedColumns
     */
    public Set<String> getCraftedColumns()
    {
        return craftedColumns;
    }

    private Map<String, String> columnDefaultStyles;

    /**
     * Each constructor fills craftedColumns from the keys of craftedValueColumnsRender and falls
     * back to an empty set, so getCraftedColumns gives a non-null set right after construction.
     */
    public BasicTableCellRenderer()
    {
        super();
        craftedColumns = craftedValueColumns();
        if (craftedColumns == null)
        {
            craftedColumns = new HashSet<String>(0);
        }
        columnDefaultStyles = null;
    }

    /**
     * Constructor taking the listener for check box events.
    */
    @SuppressWarnings("unchecked")
    public BasicTableCellRenderer(ActionListener listener)
    {
        super();
        craftedColumns = craftedValueColumns();
        if (craftedColumns == null)
        {
            craftedColumns = new HashSet<String>(0);
        }
        columnDefaultStyles = null;
        // Keeps the check box listener; none of the methods here read it.
        chkLister = listener;
    }

    /**
     *
     * @param defaultImgRef
     * @param dateFormat
     */
    public BasicTableCellRenderer(Resource defaultImgRef, int dateFormat)
    {
        super();
        craftedColumns = craftedValueColumns();
        if (craftedColumns == null)
        {
            craftedColumns = new HashSet<String>(0);
        }
        columnDefaultStyles = null;
        this.defaultImgRef = defaultImgRef;
        // this(...) chains from the two shorter constructors land here, with DATE_FORMAT_SHORT or
        // a null image as defaults.
        this.DATE_FORMAT = dateFormat;
    }

    /**
     *
     * @param defaultImgRef
     */
    public BasicTableCellRenderer(Resource defaultImgRef)
    {
        this(defaultImgRef, DATE_FORMAT_SHORT);
    }

    /**
     *
     * @param dateFormat
     */
    public BasicTableCellRenderer(int dateFormat)
    {
        this(null, dateFormat);
    }

    /**
     * Save refer to grafic component.
     *
     * This method allow to render a table cell with a grafic component like as
     * check box field.
     *
     * @param graficComponent - A Grafic component
     * @param columnName - Identify the current column
     * @param row - Identify the current row
     * @return A grafic component
     */
    public Component registerGraficComponent(EditableComponent graficComponent, String columnName, AbstractBean row)
    {
        // Lower-casing makes "Name" and "NAME" share one entry; a null column name stays null and
        // becomes the key prefix "null".
        columnName = (columnName != null) ? columnName.toLowerCase() : columnName;
        // A second registration for the same column and row replaces the first component.
        graficComponents.put(columnName + "_" + System.identityHashCode(row), graficComponent);
        return graficComponent.getComponent();
    }

    public boolean isModifiableRender()
    {
        // Becomes true after the first registration and stays true, since entries are only ever
        // added.
        return !graficComponents.isEmpty();
    }

    public boolean isModifiable(String columnName, AbstractBean row)
    {
        columnName = (columnName != null) ? columnName.toLowerCase() : columnName;
        return graficComponents.containsKey(columnName + "_" + System.identityHashCode(row));
    }

    public Object getValueAt(String columnName, AbstractBean row)
    {
        columnName = (columnName != null) ? columnName.toLowerCase() : columnName;
        EditableComponent c = graficComponents.get(columnName + "_" + System.identityHashCode(row));
        // Null both when nothing was registered for this cell and when the component's value is
        // null.
        return (c == null) ? null : c.getValue();
    }

    protected Object formatObj(Object obj, String columnName)
    {
        // Returning null means "no custom formatting", which sends buildText and formatValue to
        // their built-in handling.
        return null;
    }

    public Object getActionRow(AbstractBean currentBean, String property, boolean needsToBeSelected)
    {
        return null;
    }

    /**
     * Return a grafic representation of the given object
     *
     * @param label
     *            - the label to fill
     * @param obj
     *            - the value to show
     * @param property
     *            - the column name
     * @return A grafic representation of the label
     */
    private Label buildText(Label label, Object obj, String property)
    {
        // A Label from formatObj replaces the passed label outright; any other non-null result is
        // used as text, and only a null result falls through to the type-based cases below.
        Object finalValueObj = formatObj(obj, property);
        if (finalValueObj instanceof Label)
        {
            return (Label)finalValueObj;
        }

        if (finalValueObj != null)
        {
            label.setText(finalValueObj.toString());
        }
        else
        {
            if (obj == null)
            {
                label.setText("");
            }
            else
            {
                if (obj instanceof String)
                {
                    label.setText((String) obj);
                }
                else
                {
                    if (obj instanceof Date)
                    {
                        SimpleDateFormat sdf = null;
                        // DATE_FORMAT_LONG gives day/month/year plus hours, minutes and seconds;
                        // DATE_FORMAT_SHORT gives day/month/year only.
                        switch (DATE_FORMAT)
                        {
                            case DATE_FORMAT_LONG:
                                sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                break;

                            case DATE_FORMAT_SHORT:
                                sdf = new SimpleDateFormat("dd/MM/yyyy");
                                break;
                        }
                        label.setText(sdf.format(obj).toString());
                    }
                    else
                    {
                        if (obj instanceof Boolean)
                        {
                            // Booleans show no text, only an icon: the default image for true, the
                            // delete image for false.
                            label.setText("");
                            if ((Boolean) obj)
                            {
                                label.setIcon(Styles.IMG_DEFAULT_VAADIN);
                            }
                            else
                            {
                                label.setIcon(Styles.IMG_DELETE_VAADIN);
                            }
                        }
                        else
                        {
                            if ((obj instanceof Number))
                            {
                                if ((obj instanceof Double) || (obj instanceof Float))
                                {
                                    // Uses the active Console locale with exactly two decimals, so
                                    // in an English locale 3.14159 shows as "3.14" and 2.0 as
                                    // "2.00".
                                    NumberFormat nf = NumberFormat.getInstance(Console.getActive().getLocale());

                                    nf.setMaximumFractionDigits(2);
                                    nf.setMinimumFractionDigits(2);

                                    label.setText(nf.format(obj));
                                }
                                else
                                {
                                    // Integers, longs and other non-floating numbers are printed
                                    // as they are and tagged with the integer_column style.
                                    label.setText(obj + "");
                                    label.addStyleName("integer_column");
                                }
                            }
                            else
                            {
                                label.setText(obj.toString());
                            }
                        }
                    }
                }
            }
        }
        return label;
    }

    public DescriptionGenerator getCellTooltipGenerator()
    {
        return getCellTooltipGeneratorHelper();
    }

    protected DescriptionGenerator getCellTooltipGeneratorHelper()
    {
        // The generator calls getCellToolTip with the value it receives, so the tooltip depends
        // only on that value's type.
        return new DescriptionGenerator()
        {
            public Object apply(Object t)
            {
                return getCellToolTip(t);
            }
        };
    }

    private String getCellToolTip(Object value)
    {
        // A String is its own tooltip, an EditableComponent gives its value's text or "", a Label
        // gives its value, and anything else gives "".
        if (value instanceof String)
        {
            return (String) value;
        }
        else if (value instanceof EditableComponent)
        {
            EditableComponent object = (EditableComponent) value;
            return (object.getValue() != null) ? object.getValue().toString() : "";
        }
        else if (value instanceof Label)
        {
            return ((Label)value).getValue();
        }
        else
        {
            return "";
        }
    }

    public String getCellToolTip(AbstractBean currentBean, String property, Object value)
    {
        // Hook for subclasses; the default returns no tooltip.
        return null;
    }

    protected String getStyle(AbstractBean currentBean, String property)
    {
        return null;
    }

    protected String getRowColor(AbstractBean currenteBean)
    {
        return null;
    }

    /**
     * Lazily builds the map of column property names to their default styles.
     *
     * @param table
     * @return
     */
    @SuppressWarnings("unused")
    private Map<String, String> getColumnDefaultStyles(NavigationTable table)
    {
        // Built on the first call and cached, so later calls ignore their table argument and later
        // changes to the table model's columns.
        if (columnDefaultStyles != null)
        {
            return columnDefaultStyles;
        }
        else
        {
            columnDefaultStyles = new HashMap<String, String>();
            List<PMTableColumns.TColumn> columns = table.getUnderlyingTableModel().getColumns();
            for (PMTableColumns.TColumn column : columns)
            {
                // skips generated columns
                if (column.isGenerated())
                {
                    // Generated columns get no entry, so getDefaultStyle returns null for them.
                    continue;
                }
                columnDefaultStyles.put(column.getPropertyName(), column.getDefaultStyle());
            }
            return columnDefaultStyles;
        }

    }

    protected String getDefaultStyle(NavigationTable table, AbstractBean currentBean, String property)
    {
        // Null when the property is unknown or belongs to a generated column.
        return getColumnDefaultStyles(table).get(property);
    }

    /**
     *
     * @return the currentRow
     */
    protected int getCurrentRow()
    {
        return currentRow;
    }

    /**
     *
     * @param currentRow the currentRow to set
     */
    protected int setCurrentRow(int currentRow)
    {
        this.currentRow = currentRow;
        return this.currentRow;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public Renderer getColumnRenderer(String columnName)
    {
        if (craftedValueColumnsRender() != null)
        {
            // Lookup uses the upper-cased column name, so a subclass map must use upper-case keys;
            // e.g. column "status" finds key "STATUS". columnName must be non-null whenever the
            // subclass supplies a map.
            return craftedValueColumnsRender().containsKey(columnName.toUpperCase()) ? craftedValueColumnsRender().get(columnName.toUpperCase()) : null; 
        }
        return null;
    }

    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public ValueProvider getValueProvider(String columnName)
    {
        return null;
    }

    @Override
    public HasValue<?> getColumnEditor(String property)
    {
        return null;
    }

    /**
     * Wraps labels with an icon into a layout and registers editable components.
     *
     * @param component
     * @param columnName
     * @param bean
     * @return
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    protected Component fixComponentInsideGridCell(Component component, String columnName, AbstractBean bean)
    {
        // A label with an icon is split into an Image and the label inside a horizontal layout;
        // the icon moves to the image, which also takes the label's description as its tooltip.
        if ((component instanceof Label) && (((Label) component).getIcon() != null))
        {
            Label l = (Label) component;
            HorizontalLayout g = new HorizontalLayout();
            g.setSizeUndefined();
            Image img = new Image();
            img.setSource(l.getIcon());
            img.setDescription(l.getDescription());
            l.setIcon(null);
            g.addComponent(img);
            g.addComponent(l);
            component = g;
        }

        // For editable cells, any value already stored for this column and row is written into the
        // newly built component, so a re-rendered cell keeps user input; the cancel flag skips
        // this restore.
        if (component instanceof EditableComponent)
        {
            Object value = this.getValueAt(columnName, bean);
            if ((value != null) && !isCancel())
            {
                Component c = ((EditableComponent) component).getComponent();
                if (c instanceof com.vaadin.data.HasValue<?>)
                {
                    if ((value instanceof com.vaadin.data.HasValue<?>))
                    {
                        // The stored value may itself be a HasValue; its inner value is what gets
                        // copied.
                        value = ((com.vaadin.data.HasValue<?>) value).getValue();
                    }
                    try
                    {
                        ((com.vaadin.data.HasValue) ((EditableComponent) component).getComponent()).setValue(value);
                    }
                    catch(Exception e)
                    {
                        // A failing setValue is logged and skipped; the component is still
                        // registered below.
                        logger.error("Error while setting value to editable component");
                    }
                }
            }
            // Registration replaces the previous component for this cell, and the inner Vaadin
            // component is returned instead of the wrapper.
            return this.registerGraficComponent((EditableComponent) component, columnName, bean);
        }
        else
        {
            return component;
        }
    }

    private Object formatValue(Object value, String property)
    {
        if (value != null)
        {
            Object formattedValue = null;
            try
            {
                // Exceptions from formatObj are swallowed, and a null or failed result leaves the
                // raw value in place; null input is returned unchanged without calling formatObj.
                formattedValue = formatObj(value, property);
            }
            catch(Exception e)
            {
            }
            if (formattedValue != null)
            {
                value = formattedValue;
            }
        }
        return value;
    }

    protected Object getColumnValue(AbstractBean currentBean, String property)
    {
        return null;
    }

    public Object getValue(AbstractBean currentBean, String property)
    {
        // Public entry point that simply delegates to the getColumnValue hook, which returns null
        // unless overridden.
        return getColumnValue(currentBean, property);
    }

    @SuppressWarnings("rawtypes")
    protected Class getColumnType(String property)
    {
        // Every column is reported as String unless a subclass overrides this.
        return String.class;
    }

    public Set<String> craftedValueColumns()
    {
        if (craftedValueColumnsRender() != null)
        {
            // Returns the key set of the map from craftedValueColumnsRender, so its names follow
            // that map's upper-case keys.
            return craftedValueColumnsRender().keySet();
        }
        return null;
    }

    public HashMap<String, Renderer> craftedValueColumnsRender()
    {
        return null;
    }

    protected Component getComponent(AbstractBean currentBean, String property)
    {
        return null;
    }

    /**
     * This is the hook for the subclass: by default it does nothing.
     *
     * @param object
     * @param property
     */
    public Component getTreeComponent(AbstractBean object, String property)
    {
        // Tree cells reuse the same getComponent hook as grid cells.
        return getComponent(object, property);
    }

    public boolean isHasComponentRenderer()
    {
        return hasComponentRenderer;
    }

    public void setHasComponentRenderer(boolean hasComponentRenderer)
    {
        this.hasComponentRenderer = hasComponentRenderer;
    }

    protected String getSortPropertyName(String property)
    {
        // By default a column sorts on its own property name.
        return property;
    }

    protected boolean isSortPropertyCaseSensitive()
    {
        return false;
    }

    /**
     * Builds the HTML markup for a cell with an optional image and label.
     *
     * @param imagePath
     * @param label
     * @param styles
     * @param tooltip
     * @return the HTML markup
     */
    protected String getMarkup(String imagePath, String label, String styles, String tooltip)
    {

        // With both imagePath and label null the result stays the empty string.
        String result = "";

        // Sanitize Input
        if (label != null)
        {
            // Label and tooltip pass through SecurityHandler normalization before being placed in
            // the HTML; a null tooltip becomes "" so the title attribute is always present.
            label = SecurityHandler.normalizeStringForSecurity(label);
        }
        if (tooltip != null)
        {
            tooltip = SecurityHandler.normalizeStringForSecurity(tooltip);
        }
        else
        {
            tooltip = "";
        }

        if (styles == null)
        {
            styles = "";
        }

        if (imagePath != null)
        {
            // A path starting with a slash or backslash is appended straight after "/ideas",
            // otherwise a slash is added, so "/img/a.png" and "img/a.png" both give
            // "/ideas/img/a.png".
            if (imagePath.startsWith("\\") || imagePath.startsWith("/"))
            {
                result = "<div class=\"" + styles.trim() + "\" title=\"" + tooltip + "\"><img src=\"/ideas" + imagePath + "\"></div>";
            }
            else
            {
                result = "<div class=\"" + styles.trim() + "\" title=\"" + tooltip + "\"><img src=\"/ideas/" + imagePath + "\"> </div>";
            }
        }

        if (label != null)
        {
            // In a right-to-left locale the label text is wrapped for bidirectional display before
            // it goes into the div.
            if (BIDIUtils.isRTLLocale(Console.getActive().getLocale()))
            {
                label = BIDIUtils.enforceTextDirOnStringWithBdi(label);
            }
            label = " <div class=\"v-label " + styles.trim() + "\" title=\"" + tooltip + "\">" + label + "</div>";
            // The label div comes after any image div, so the image renders first.
            result = result + label;
        }

        return result;
    }

    @Override
    public void setGrid(Grid grid)
    {
        // Stores the grid; no method here reads it.
        this.grid = grid;
    }

    public boolean isCancel()
    {
        return isCancel;
    }

    public void setCancel(boolean isCancel)
    {
        // When true, fixComponentInsideGridCell stops copying stored values into rebuilt editable
        // components.
        this.isCancel = isCancel;
    }
}
