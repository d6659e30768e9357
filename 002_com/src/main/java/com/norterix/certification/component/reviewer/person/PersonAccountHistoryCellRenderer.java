/*
 * Turns each EmploymentReviewAccountHistoryBean row into the cell values of the account history
 * table. For the application, entitlement name and description columns, the current fields are
 * read when the entitlement id is set, and the "_h" history fields otherwise. The ENTITLEMENT_NAME
 * and ISDEFAULT cells are built as LabelState objects carrying an icon, and getColumnType and
 * getColumnRenderer declare the same two columns, so those values reach a LabelIconRenderer.
 * Column names are matched ignoring case, and unknown columns fall back to BasicTableCellRenderer.
 */
package com.norterix.certification.component.reviewer.person;

import com.norterix.certification.common.bean.EmploymentReviewAccountHistoryBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PersonAccountHistoryCellRenderer extends BasicTableCellRenderer{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Lists the columns whose values this renderer builds itself in getColumnValue; a new set is
	 * returned on every call.
	 */
	public Set<String> craftedValueColumns() {
		Set<String> craftedColumns = new HashSet<String>();
		craftedColumns.add("APPLICATION_NAME");
		craftedColumns.add("ENTITLEMENT_NAME");
		craftedColumns.add("ENTITLEMENT_CODE");
		craftedColumns.add("PWDMANAGEMENTCODE");
		craftedColumns.add("ISDEFAULT");
		craftedColumns.add("PWDCFGNAME");
		craftedColumns.add("PWDCFGDESCRIPTION");	

		return craftedColumns;
	}	
	/**
	 * Restituisce il renderer con icona per le colonne ENTITLEMENT_NAME e ISDEFAULT
	 */
	public Renderer getColumnRenderer(String columnName) {
		if(columnName.equalsIgnoreCase("ENTITLEMENT_NAME")){
			return new LabelIconRenderer();
		}else
			if(columnName.equalsIgnoreCase("ISDEFAULT")){
				return new LabelIconRenderer();
			}else {
				return super.getColumnRenderer(columnName);
			}
	}
	/**
	 * Must stay in step with getColumnRenderer: the two icon columns report LabelState so their
	 * values match the renderer that draws them.
	 */
	protected Class getColumnType(String columnName) {
		if(columnName.equalsIgnoreCase("ENTITLEMENT_NAME")){
			return LabelState.class;
		}else
			if(columnName.equalsIgnoreCase("ISDEFAULT")){
				return LabelState.class;
			}else {
				return super.getColumnType(columnName);
			}
	}
	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		// The cast requires every row to be an EmploymentReviewAccountHistoryBean; any other bean
		// throws ClassCastException.
		EmploymentReviewAccountHistoryBean empRevBean = (EmploymentReviewAccountHistoryBean)currentBean;
		if(columnName.equalsIgnoreCase("APPLICATION_NAME")){
			
			// A non-null entitlement id selects the current values; when it is null the history
			// copies with the "_h" suffix are shown instead.
			if(empRevBean.getEntitlement_id()!= null){
				return empRevBean.getApplication_name();	
			}else{
				return empRevBean.getApplication_name_h();
			}
		}else
			if(columnName.equalsIgnoreCase("ENTITLEMENT_NAME")){
				LabelState l = new LabelState();				
				// A fresh list is set so the brown style can be added below.
				l.styles = new ArrayList<String>();

				if(empRevBean.getEntitlement_id() != null){
					l.text = empRevBean.getEntitlement_nameI18n();
					EntitlementType eType =  EntitlementType.get(empRevBean.getEntitlement_type());
					// Each flag is true only when the value is non-null and equals 1, so null or
					// any other number counts as false; for example attributeBased null and
					// required 1 give false and true, which still yields an icon but no brown
					// style.
					boolean isAttributeBased = (empRevBean.getEntitlement_attributeBased() != null && empRevBean.getEntitlement_attributeBased() == 1 ? true : false);
					boolean isRequired = (empRevBean.getEntitlement_required() != null && empRevBean.getEntitlement_required() == 1 ? true : false);	
					l.resources.put("icon",
							ResourceReference.create((DeskStyles.getImage(Styles.getEntitlementTypeImagePath(eType, true, isAttributeBased, isRequired))),null,"icon"));
					// Only entitlements that are both attribute based and required get the brown
					// text colour.
					if(isAttributeBased && isRequired){
						l.styles.add(Styles.COLOR_BROWN_STR);
					}
				}else {
					// Same steps as above, reading type, flags and name from the history fields.
					l.text = empRevBean.getEntitlement_name_h();
					EntitlementType eType =  EntitlementType.get(empRevBean.getEntitlement_type_h());
					boolean isAttributeBased = (empRevBean.getEntitlement_attributeBased_h() != null && empRevBean.getEntitlement_attributeBased_h() == 1 ? true : false);
					boolean isRequired = (empRevBean.getEntitlement_required_h() != null && empRevBean.getEntitlement_required_h() == 1 ? true : false);	
					l.resources.put("icon",
							ResourceReference.create((DeskStyles.getImage(Styles.getEntitlementTypeImagePath(eType, true, isAttributeBased, isRequired))),null,"icon"));			
					if(isAttributeBased && isRequired){
						l.styles.add(Styles.COLOR_BROWN_STR);
					}
							}
				return l; 
			}else if(columnName.equalsIgnoreCase("PWDMANAGEMENTCODE")){
				return empRevBean.getPwdmanagementCode();
			}else    								
				if(columnName.equalsIgnoreCase("ISDEFAULT")){
					LabelState l = new LabelState();					
					// The default flag is converted to a Long and compared with 1; null or any
					// other value leaves the label with no icon and no text.
					if(empRevBean.getIsDefault() != null && new Long(empRevBean.getIsDefault()) == 1){
						l.resources.put("icon",ResourceReference.create((DeskStyles.getImage("/VAADIN/themes/igi/"+PMCStyle.IMG_DEFAULT)),null,"icon"));	
					}
					return l;
				}else if(columnName.equalsIgnoreCase("PWDCFGNAME")){
					return empRevBean.getPwdCfgName(); 
				}else if(columnName.equalsIgnoreCase("PWDCFGDESCRIPTION")){
					return empRevBean.getPwdCfgDescription(); 
				}else if(columnName.equalsIgnoreCase("DESCRIPTION")){					
					if(empRevBean.getEntitlement_id()!= null){
						return empRevBean.getEntitlement_description();	
					}else{
						return empRevBean.getEntitlement_description_h();
					}
				}else {
					// Columns not handled above, including any not in craftedValueColumns, get the
					// base class value.
					return super.getColumnValue(currentBean, columnName);
				}
	}
}
