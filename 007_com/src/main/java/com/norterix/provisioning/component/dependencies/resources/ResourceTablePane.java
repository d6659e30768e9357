/*
 * Builds a read-only resource table whose columns depend on the IntResource type passed in, and
 * fills its cells through an inline renderer. The constructor picks column names either from
 * ColumnReader or from fixed names. It wraps them in an IdeasTableModel with localized messages,
 * then attaches the renderer and a bottom-row listener. The renderer turns entitlement names and
 * risk levels into icon labels and composes an owner string for entitlements. For any other cell
 * it reads a bean attribute named after the column, with the first letter upper-cased.
 */
package com.norterix.provisioning.component.dependencies.resources;

import com.norterix.ap.backend.util.enums.frontend.TableHeaderEntity;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.provisioning.component.util.ColumnReader;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.enumerations.IntResource;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class ResourceTablePane extends DefaultMinimalPMPaneTable<AbstractBean> 
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -5265014462370129401L;

	/**
	 * Built once in the constructor; getTableRowCount reads its row count directly.
	 */
	private IdeasTableModel tabModel;

    public ResourceTablePane(Ctrl ctrl,IModel model, IntResource resourceType)
    {
        super(model,AbstractBean.class);

        	// Only the APPLICATION and JOBROLE cases replace this list; for the other types the
        	// columns come from fixed names alone.
        	BeanList<CfgDisplayEntityFieldBean> columns = new BeanList();
        	PMTableColumns colTable = new PMTableColumns();
 
        // Switching on a null resourceType throws NullPointerException, and a type with no case
        // here leaves colTable with no columns at all.
        switch(resourceType)
        {
        	case APPLICATION:
        		columns = ColumnReader.getColumns(TableHeaderEntity.APPLICATION);
				for(CfgDisplayEntityFieldBean column : columns) {
					colTable.addColumn(column.getName(),true);
				}
				// PWDCFG_NAME is appended after all the configured application columns.
				colTable.addColumn("PWDCFG_NAME", true);
				break;
			case JOBROLE:
				columns = ColumnReader.getColumns(TableHeaderEntity.ENTITLEMENT);
				// For job roles DEFAULTOPTION is always the first column, and the configured
				// ACTION and VALUE columns are dropped, with names matched ignoring case.
				colTable.addColumn("DEFAULTOPTION");
				for(CfgDisplayEntityFieldBean column : columns) {
					if(column.getName().equalsIgnoreCase("ACTION")
						|| column.getName().equalsIgnoreCase("VALUE"))
						continue;
					else
						colTable.addColumn(column.getName(),true);
				}
				break;
			case ORGUNIT:
				colTable.addColumn("NAME",true);
				colTable.addColumn("CODE",true);
				break;
			case GROUP_SCOPE:
				colTable.addColumn("NAME",true);
				colTable.addColumn("CODE",true);
				break;
			case RISK:
				colTable.addColumn("NAME",true);
				colTable.addColumn("riskType_name",true);
				colTable.addColumn("riskLevel",true);
				break;
        	default:
        		break;
        }
       
        setSuffisso("table.header.resource.");
        tabModel = new IdeasTableModel(colTable);
	    
	    tabModel.setMessages(Messages.class);
	    
	    // resourceCellRenderer and mainActionProcessor are instance field initializers. Java runs
	    // these after super() returns and before the rest of this body, so both are already set
	    // when they are passed here.
	    setTable(tabModel,resourceCellRenderer, null);
	    
	    setBottonRow(mainActionProcessor, 0,true);
	    // No main screen component is supplied, only a zero Extent.
	    setMainScreen(null, new Extent(0));
    }

    public int getTableRowCount() {
    	return tabModel.getRowCount();
    }

	public void navigator_Select() {
	}

	public void init(AbstractBean bean) {
	}

	@Override
	public void refresh() {
		// Delegates to the inherited start with both arguments null.
		start(null, null);
	}
	
	/**
	 * One renderer serves every resource type, and each check matches column names ignoring case.
	 * NAMEI18N on an entitlement and riskLevel on a risk become LabelState values with an icon.
	 * Every other cell falls through to the superclass or to getAttributeValue.
	 */
	BasicTableCellRenderer resourceCellRenderer = new BasicTableCellRenderer() {
		private static final long serialVersionUID = 4700427461704451070L;

		// Names the two columns whose values are built as LabelState objects, the same two that
		// getColumnType and getColumnRenderer single out.
		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("NAMEI18N");
			craftedColumns.add("riskLevel");
			return craftedColumns;
		}

		@Override
		protected Class getColumnType(String columnName) {
			if (columnName.equalsIgnoreCase("NAMEI18N")) {
				return LabelState.class;
			}else if (columnName.equalsIgnoreCase("riskLevel")) {
				return LabelState.class;
			}
			return super.getColumnType(columnName);
		}

		@Override
		public Renderer getColumnRenderer(String columnName) {
			if (columnName.equalsIgnoreCase("NAMEI18N"))
				return new LabelIconRenderer();
			else if (columnName.equalsIgnoreCase("riskLevel"))
				return new LabelIconRenderer();
			
			return super.getColumnRenderer(columnName);
		}

		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {

            // ENTITLEMENT
            if (currentBean instanceof EntitlementBean) {
                EntitlementBean entBean = (EntitlementBean) currentBean;
                if (columnName.equalsIgnoreCase("NAMEI18N")) {
    				LabelState entitlement = new LabelState();

                    EntitlementType.get(entBean.getType());
                        // The icon resource goes under the key icon, built from the image path
                        // that Styles derives from this entitlement bean; the label text is the
                        // localized name.
                        entitlement.resources.put("icon", ResourceReference.create(DeskStyles.getImage(Styles.getEntitlementTypeImagePath(entBean, true)), null, "icon"));

                    entitlement.text = entBean.getNameI18n();

                    return entitlement;
                } else if (columnName.equalsIgnoreCase("OWNER_CODE")) {
                    String owner = null;
                    // Owner stays null unless the person code is non-null and not empty. Null name
                    // parts become empty strings, so surname S with no name and code C gives "S
                    // [C]" with two spaces.
                    if (entBean.getPerson_code() != null  && !"".equalsIgnoreCase(entBean.getPerson_code())) {
                        String name = entBean.getPerson_name()!=null?entBean.getPerson_name():"" ;
                        String surname = entBean.getPerson_surname()!=null?entBean.getPerson_surname():"" ;
                        owner = surname + " " + name +" ["+entBean.getPerson_code()+"]";
                    }
                    return owner;
                } else if (columnName.equalsIgnoreCase("OU_DESC")) {
                    return entBean.getGroup_description();
                } else if (columnName.equalsIgnoreCase("OU_OWNER")) {
                    return entBean.getGroup_owner();
                }

            }
            
            
            // RISK
        	if (currentBean instanceof RiskBean) {
        		RiskBean riskBean = (RiskBean) currentBean;
        		
        		if (columnName.equalsIgnoreCase("riskLevel")){
    				String imagePath = null;
        				LabelState sodLabel = new LabelState();
            			// Level 2 picks the red image, 1 yellow and 0 blue, and a null level
            			// returns a label with no icon. For example, riskLevel 1 yields a label
            			// that carries only the yellow icon and no text.
            			Long sod = riskBean.getRiskLevel();
            			if(sod != null) {
            				imagePath = sod == 2 ? "/images/igi/images16x16/red.png" : sod == 1 ? "/images/igi/images16x16/yellow.png" : sod == 0 ? "/images/igi/images16x16/blue.png" : null;
            				sodLabel.resources.put("icon", ResourceReference.create(DeskStyles.getImage(imagePath), null, "icon"));
            			}
            		return sodLabel;
        		}
        	}


            // Reached for every column the entitlement and risk branches do not return.
            return getAttributeValue(currentBean, columnName);
        }

		private Object getAttributeValue(AbstractBean currentBean,
				String columnName) {
			// Only the first character is upper-cased, so riskType_name is looked up as
			// RiskType_name while NAME stays NAME. An empty column name would throw
			// StringIndexOutOfBoundsException from substring.
			String primaLettera = columnName.substring(0, 1);
			String columnNameManiuscolo = primaLettera.toUpperCase() + columnName.substring(1, columnName.length());
			return currentBean.getAttribute(columnNameManiuscolo);
		}
    };

	/**
	 * Listener handed to setBottonRow in the constructor.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -4258735046149866702L;

		@Override
		public void actionPerformed(ActionEvent e) {
			e.getActionCommand();
		}
	};
}
