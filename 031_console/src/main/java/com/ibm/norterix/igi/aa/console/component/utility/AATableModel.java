/*
 * Builds a table model whose column headers can come from a caller-supplied list instead of the
 * base class's localized lookup. Each constructor hands its column definitions to IdeasTableModel
 * unchanged, casting wildcard lists to raw List, and keeps the header list. When a header is
 * requested, that list is used if it is non-null; otherwise the base lookup with its prefix
 * applies.
 */
package com.ibm.norterix.igi.aa.console.component.utility;

import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.vaadin.server.ThemeResource;

import java.util.List;

/**
 * Table model class for a generic table. Column headers can be given explicitly.
 */
public class AATableModel extends IdeasTableModel {
    
    private static final long serialVersionUID = -6122267553290943663L;

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" + 
            "(C)Copyright IBM Corp. 2014-2016.\n" + 
            "US Government Users Restricted Rights - Use, duplication or\n" + 
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Header texts by column position; null means headers come from the base class lookup.
     */
    private List<String> colNames = null;
    
    public AATableModel(List<?> columnName, List<String> colNames) {
        super((List) columnName);
        this.colNames=colNames;
    }

    public AATableModel(List<?> columnName, List<Object> columnTypes, ThemeResource resCellelIcona, List<String> colNames) {
        super((List) columnName, columnTypes, resCellelIcona);
        this.colNames=colNames;
    }

    public AATableModel(PMTableColumns columnName, List<Object> columnTypes, ThemeResource resCellelIcona, List<String> colNames) {
        super(columnName, columnTypes, resCellelIcona);
        this.colNames=colNames;
    }

    public AATableModel(List<?> columnName, List<Object> columnTypes,
            List<?> columnFormat, ThemeResource resCellelIcona, List<String> colNames) {
        super((List) columnName, columnTypes, (List) columnFormat, resCellelIcona);
        this.colNames=colNames;
    }

    public AATableModel(List<?> columnName,  ThemeResource resCellelIcona, List<String> colNames) {
        super((List) columnName, resCellelIcona);
        this.colNames=colNames;
    }

    /**
     * With colNames set, prefix is ignored and col indexes the list directly, so the list needs an
     * entry for every column asked for, or List.get throws IndexOutOfBoundsException. Example:
     * colNames ["Name","Type"] and col 1 give "Type".
     */
    @Override
    public String getLocalizatedColumnName(String prefix, int col) {
        if (colNames!=null)
            return colNames.get(col);
        else 
            return super.getLocalizatedColumnName(prefix, col);
    }
}
