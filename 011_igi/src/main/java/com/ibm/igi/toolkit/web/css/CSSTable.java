package com.ibm.igi.toolkit.web.css;

/**
 * Definition of all possibile css entry to apply to Table component 
 * <p> Attention : works only with {@link com.ibm.igi.toolkit.web.component.form.Table}
 *
 */
public class CSSTable
{
    /**
     * The COLUMN_TYPE_ values name the data a column renders, one each for boolean, integer, long,
     * float, double, string and date. COLUMN_CENTERED and COLUMN_DEFAULT name alignment instead
     * and are separate classes from the type names. Auto_Scroll sets navigator rows to
     * EditedRowHeight and lets a row grow past it when its content is taller.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";  //$NON-NLS-1$

    /**
     * Default table content style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.form.Table}
     */
    public static final String Default_Table = "Default.Table";//$NON-NLS-1$

    /**
     * Navigator table row style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.form.Table}
     */
    public static final String Navigator_Row = "navigator-row";//$NON-NLS-1$

    /**
     * Change the navigator height of rows of the Table to EditedRowHeight.
     * In case, that the cell content is bigger then EditedRowHeight, the row height will be set accordingly.
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.form.Table}
     */
    public static final String Auto_Scroll = "autoscroll";//$NON-NLS-1$

    /**
     * String representation of table column that renders boolean data.
     */
    public static final String COLUMN_TYPE_BOOLEAN = "boolean_column";//$NON-NLS-1$

    /**
     * String representation of table column that renders integer data.
     */
    public static final String COLUMN_TYPE_INTEGER = "integer_column";//$NON-NLS-1$

    /**
     * String representation of table column that renders long data.
     */
    public static final String COLUMN_TYPE_LONG = "long_column";//$NON-NLS-1$

    /**
     * String representation of table column that renders float data.
     */
    public static final String COLUMN_TYPE_FLOAT = "float_column";//$NON-NLS-1$

    /**
     * String representation of table column that renders double data.
     */
    public static final String COLUMN_TYPE_DOUBLE = "double_column";//$NON-NLS-1$

    /**
     * String representation of table column that renders string data.
     */
    public static final String COLUMN_TYPE_STRING = "string_column";//$NON-NLS-1$    

    /**
     * String representation of table column that renders date data.
     */
    public static final String COLUMN_TYPE_DATE = "date_column";//$NON-NLS-1$

    /**
     * String representation of a Table column that renders contents centered.
     */
    public static final String COLUMN_CENTERED = "centered_column";//$NON-NLS-1$

    /**
     * String representation of a table column that renders all its contents in default mode, which means
     * not centered and to the left. 
     */
    public static final String COLUMN_DEFAULT = "default_column";//$NON-NLS-1$
}
