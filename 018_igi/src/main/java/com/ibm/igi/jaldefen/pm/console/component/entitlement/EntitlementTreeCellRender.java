/*
 * Builds the Vaadin components that show entitlement rows in a tree table. The name cell holds an
 * icon and styled text. The code cell shows text only in multi-language mode. The description and
 * application cells are plain labels. getComponent picks the branch by comparing the column header
 * with localized message strings, ignoring case, and getTreeCellRendererComponent picks it by
 * column index. Any column that neither method handles goes to DefaultTreeCellRenderer. Icons come
 * from Styles, chosen by entitlement type and, for some types, by the running application's name.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class EntitlementTreeCellRender extends DefaultTreeCellRenderer {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
			"5725-T18"	+ "\n" + //$NON-NLS-1$ //$NON-NLS-2$
			"(C)Copyright IBM Corp. 2014-2016." + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
			"US Government Users Restricted Rights - Use, duplication or" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n"; //$NON-NLS-1$ //$NON-NLS-2$
	
	private static final long serialVersionUID = 1338048110102863243L;

	/**
	 * Returns the upper-cased localized headers of the columns this renderer builds itself.
	 * Because it is a HashSet, two keys that localize to the same text give one entry.
	 */
	public Set<String> craftedValueColumns() {
		Set<String> craftedColumns = new HashSet<String>();
		
		craftedColumns.add(Messages.getString("Nome").toUpperCase()); //$NON-NLS-1$
		craftedColumns.add(Messages.getString("NAMEI18N").toUpperCase()); //$NON-NLS-1$
		craftedColumns.add(Messages.getString("CODE").toUpperCase()); //$NON-NLS-1$
		craftedColumns.add(Messages.getString("DESCRIPTIONI18N").toUpperCase()); //$NON-NLS-1$
		craftedColumns.add(Messages.getString("APPLICATION_NAME").toUpperCase()); //$NON-NLS-1$
		craftedColumns.add(Messages.getString("applicazione").toUpperCase()); //$NON-NLS-1$
		
		
		return craftedColumns;
	}

	/**
	 * Every column gets a ComponentRenderer whatever its name, so each cell value must be a Vaadin
	 * component, which getComponent supplies.
	 */
	@Override
	public Renderer getColumnRenderer(String columnName) {
		return new ComponentRenderer();
	}
	
	protected Component getComponent(AbstractBean currentBean, String columnName) {
		Label label = new Label();
		EntitlementBean eBean = null;
		
		// Widening to Object lets the instanceof test and the cast compile whatever the relation
		// between AbstractBean and TreeTable.Wrapper. A bean that is neither a wrapper nor an
		// EntitlementBean fails the cast with ClassCastException.
		if((Object) currentBean instanceof TreeTable.Wrapper){
			eBean = (EntitlementBean) ((TreeTable.Wrapper) (Object) currentBean).getItem();
		} else {
			eBean = (EntitlementBean) currentBean;
		}
		// The branches are tested in order and the first match wins; a header that matches none
		// falls through to the superclass.
		if (columnName.equalsIgnoreCase(Messages.getString("NAMEI18N")) || columnName.equalsIgnoreCase(Messages.getString("nome"))) {  //$NON-NLS-1$ //$NON-NLS-2$
			
			
			// In the name cell, the icon label sits to the left of the text inside a spaced Row.
			Row row = new Row();
			Label lText = new Label();
			row.setSpacing(true);
			Label lIcon = new Label();
			 	
			lText.setText(eBean.getNameI18n());		
			// riga in grassetto
			if (eBean.getPublished() != null && eBean.getPublished().intValue() == 1) { 
				// setStyleName replaces every style on the label, so it has to run before the
				// colour styles are added below, or it would wipe them.
				lText.setStyleName("label-treetable-bold-italic"); //$NON-NLS-1$ 
			}
			lIcon.setIcon(getImage(eBean)); 
			// attr2 "1" or "2" gives red and "3" gives blue, ignoring case. Any other value, null
			// included, gives black. The required-colour style from Styles is always appended
			// after that.
			if (eBean.getAttr2() != null && (eBean.getAttr2().equalsIgnoreCase("1") || eBean.getAttr2().equalsIgnoreCase("2")) ) { //$NON-NLS-1$ //$NON-NLS-2$
				lText.addStyleName( Styles.COLOR_RED_STR);
			} else if (eBean.getAttr2() != null && eBean.getAttr2().equalsIgnoreCase("3")) { //$NON-NLS-1$
				lText.addStyleName( Styles.COLOR_BLUE_STR);				
			} else {
				lText.addStyleName(Styles.COLOR_BLACK_STR);
			}
			lText.addStyleName(Styles.getAttrPermRequiredColor(eBean));
			
			row.add(lIcon);
			row.add(lText);
			return row; 

		} else if (columnName.equalsIgnoreCase(Messages.getString("CODE")) || columnName.equalsIgnoreCase(Messages.getString("code"))) {   //$NON-NLS-1$ //$NON-NLS-2$
			// In single-language mode the cell is still returned, but with empty text.
			if(Console.getApp().getAuth().isMultiLanguage()){
				label.setText(eBean.getCode());
			} else {
				label.setText("");
			}
			return label;
		} else if (columnName.equalsIgnoreCase(Messages.getString("DESCRIPTIONI18N"))) {   //$NON-NLS-1$
			label.setText(eBean.getDescriptionI18n());
			return label;
		} else if (columnName.equalsIgnoreCase(Messages.getString("applicazione")) || columnName.equalsIgnoreCase(Messages.getString("APPLICATION_NAME"))) {   //$NON-NLS-1$ //$NON-NLS-2$
			label.setText(eBean.getApplication_name());
			return label;
		}
		
		return super.getComponent(currentBean, columnName);
	}

	/**
	 * Always asks Styles for the image with the flag set to true.
	 */
	private Resource getImage(EntitlementBean eBean) {
		return Styles.getEntitlementTypeImage(eBean, true);
	}


	/**
	 * Handles column indexes 0, 1 and 3 and delegates every other index, 2 included, to the
	 * superclass.
	 */
	public Object getTreeCellRendererComponent(AbstractBean bean, int column, Object value) {
		Label label = new Label();
		if (column == 0) {
	
			ExternalResource iconRef = null;
			
			// Only a bean with a non-null "ID" attribute gets text, styles and an icon; otherwise
			// the label comes back blank. Unlike columns 1 and 3, the cast here is unchecked.
			if (bean != null && (bean).getAttribute("ID") != null) { //$NON-NLS-1$

				EntitlementBean entitlementBean = (EntitlementBean) bean;

				// testo del nodo
				label.setText(entitlementBean.getNameI18n());

				// recupero l'icona corretta
				iconRef = getTreeIcon(entitlementBean);

				// eventuale disabilitazione del colore
				EntitlementType entType = EntitlementType.get(entitlementBean.getType());

				// Only PERMISSION and EXTERNAL_ROLE rows are greyed, and only when isFulFilled is
				// explicitly false; null counts as fulfilled.
				if(entType == EntitlementType.PERMISSION || entType == EntitlementType.EXTERNAL_ROLE){ 
					if(entitlementBean.isFulFilled()!=null && entitlementBean.isFulFilled()==false){
						label.setStyleName("Default.TreeTable.Disabled.Italic"); //$NON-NLS-1$
						label.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
					} else {
						label.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
					}
				} else {
					label.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
				}
				// riga in grassetto
				if (entitlementBean.getPublished() != null && entitlementBean.getPublished().intValue() == 1) { 
					// This replaces every earlier style, grey included. An unfulfilled published
					// permission therefore ends with bold-italic plus the required colour and no
					// grey.
					label.setStyleName("label-treetable-bold-italic");  //$NON-NLS-1$ 
				}

				label.addStyleName(Styles.getAttrPermRequiredColor(entitlementBean));
			}
	
			// riassegno l'icona solo se diversa da null
			if (iconRef != null) {
				label.setIcon(iconRef);
			}
	
			return label;
	
		}else if (column == 1) {
			// Same rule as the CODE branch of getComponent: the code is shown only in
			// multi-language mode.
			if(Console.getApp().getAuth().isMultiLanguage()){
				if(bean!=null && bean instanceof EntitlementBean){
					EntitlementBean entitlementBean = (EntitlementBean) bean;
					// testo del nodo
					label.setText(entitlementBean.getCode());
				}
			} else {
				label.setText("");
			}
	  
			return label;
	
		}else if (column == 3) {
			if(bean!=null && bean instanceof EntitlementBean){
				EntitlementBean entitlementBean = (EntitlementBean) bean;
				// testo del nodo
				label.setText(entitlementBean.getDescriptionI18n());
			}
	  
			return label;
		} else {
			return super.getTreeCellRendererComponent(bean,column,value);
		}
	
	}
	
	/**
	 * A null type gives a null icon. A type code that EntitlementType.get cannot map uses the
	 * generic type image path. Under the ACCESSRISKCONTROLS4SAP application, PERMISSION gets a
	 * fixed image, and ITROLE picks by family id: 3 gives the cluster image, 2 the role image, and
	 * any other value or null the IT role image. All other cases use the generic path.
	 */
	private ExternalResource getTreeIcon(EntitlementBean entBean) {

		ExternalResource iconRef = null;
		Long typeBean = entBean.getType();
		// recupero l'icona in base al tipo di nodo
		if (typeBean != null) {
			
			EntitlementType entitlementType = EntitlementType.get(typeBean);
			if(entitlementType == null){
				return Styles.getImage(Styles.getEntitlementTypeImagePath(entBean, true));
			}

			switch (entitlementType) {

			case PERMISSION:
				// The application name is compared ignoring case, so any casing of the enum
				// entry's name selects the fixed images.
				if(Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName())){
					iconRef = Styles.getExternalImage(Styles.IMG_SAP_A_VAADIN);
				} else {
					iconRef = Styles.getImage(Styles.getEntitlementTypeImagePath(entBean, true));
				}
				break;
	
			case ITROLE:
				if(Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName())){
					if(entBean.getEntitlementFamily_id()!=null){
						if(entBean.getEntitlementFamily_id()==3){
							iconRef = Styles.getExternalImage(Styles.IMG_ROLE_CLUSTER_VAADIN);
						} else if(entBean.getEntitlementFamily_id()==2){
							iconRef = Styles.getExternalImage(Styles.IMG_ROLE_VAADIN);
						} else {
							iconRef = Styles.getExternalImage(Styles.IMG_IT_ROLE_VAADIN);
						}
					} else {
						iconRef = Styles.getExternalImage(Styles.IMG_IT_ROLE_VAADIN);
					}
				} else {
					iconRef = Styles.getImage(Styles.getEntitlementTypeImagePath(entBean, true));
				}
				break;
	
			default:
				iconRef = Styles.getImage(Styles.getEntitlementTypeImagePath(entBean, true)); 
				break;
	
			}
		}
		return iconRef;
	}
}
