/*
 * Lays out three yes/no select fields for a service attribute's multiple, editable and lookup
 * flags, presets them from the bean and reports them back as booleans. Each list holds si at index
 * 0 and no at index 1, and both initSelectFields and the is-getters depend on that order.
 */
package com.ibm.igi.jaldefen.pm.console.component.scelta;

import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;

/**
 * <p>Pane di scelta per il tipo di attributo custom del servizio ed i suoi principali
 * comportamenti (multiplo, modificabile, lookup).</p>
 * */
public class SceltaTipoAttributoServizioPane extends ContentPane {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM"+"\n"+
					"5725-T18"+"\n"+
					"(C)Copyright IBM Corp. 2014-2016."+"\n"+
					"US Government Users Restricted Rights - Use, duplication or"+"\n"+
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp."+"\n"+"\n";

	private static final long serialVersionUID = 8778932709600064795L;
	
	/**
	 * Each field is filled by its own list builder; index 0 means yes.
	 */
	private SelectField selectMultiple;
	private SelectField selectEditable;
	private SelectField selectLookup;
	
	public SceltaTipoAttributoServizioPane(ServiceAttributeBean servAttrBean) {
		createPane( servAttrBean);
	}
	
	/**
	 * The select fields must exist before initSelectFields runs, so it is called last.
	 */
	private void createPane(ServiceAttributeBean servAttrBean){
		Grid grid = new Grid();
		grid.setStyleName("Default.LayoutGrid");
		
		Label lblMulti = new Label(Messages.getString("servizi.attributi.multi"));
		lblMulti.setStyleName("display-label-bold");
		grid.add(lblMulti);
		
		selectMultiple = new SelectField(getListMulti());
		selectMultiple.setStyleName("Default.SelectField");
		grid.add(selectMultiple);
		
		Label lblEditable = new Label(Messages.getString("servizi.attributi.edit"));
		lblEditable.setStyleName("display-label-bold");
		grid.add(lblEditable);
		
		selectEditable = new SelectField(getListEditable());
		selectEditable.setStyleName("Default.SelectField");
		grid.add(selectEditable);
		
		Label lblLookup = new Label(Messages.getString("servizi.attributi.lookup"));
		lblLookup.setStyleName("display-label-bold");
		grid.add(lblLookup);
		
		selectLookup = new SelectField(getListLookup());
		selectLookup.setStyleName("Default.SelectField");
		grid.add(selectLookup);
		
		add(grid);
		
		initSelectFields(servAttrBean);
	}
	
	/**
	 * <p>Imposta i 3 combo Si/No in base ai valori del bean: indice 0 = si, indice 1 = no.</p>
	 */
	private void initSelectFields(ServiceAttributeBean servAttrBean) {
		// A value of 1 selects index 0 (si); any other value, such as 0 or 2, leaves index 1 (no).
		// A null from getMultiple would throw a NullPointerException at longValue.
		Boolean isMultiB=( (servAttrBean.getMultiple().longValue() == 1L) ? Boolean.TRUE : Boolean.FALSE);
		selectMultiple.setSelectedIndex(1);// di def
		if(isMultiB!=null  && isMultiB) {
			selectMultiple.setSelectedIndex(0);
		}

		// Same rule as for multiple: only 1 selects si.
		Boolean isEditB=((servAttrBean.getEditable().longValue() == 1L) ? Boolean.TRUE : Boolean.FALSE);
		selectEditable.setSelectedIndex(1);// di def
		if(isEditB!=null  && isEditB) {
			selectEditable.setSelectedIndex(0);
		}

		// Same rule again; getLookup must also be non-null.
		Boolean isLookupB=((servAttrBean.getLookup().longValue() == 1L) ? Boolean.TRUE : Boolean.FALSE);
		selectLookup.setSelectedIndex(1);// di def
		if(isLookupB!=null  && isLookupB) {
			selectLookup.setSelectedIndex(0);
		}
	}

	/**
	 * Each call builds a new model, so the three fields do not share one list instance.
	 */
	private DefaultListModel getListMulti() {
		String[] tipi = new String[]{Messages.getString("si"), Messages.getString("no")};
		
		return new DefaultListModel(tipi);
	}
	
	private DefaultListModel getListEditable() {
		String[] tipi = new String[]{Messages.getString("si"), Messages.getString("no")};
		
		return new DefaultListModel(tipi);
	}
	
	private DefaultListModel getListLookup() {
		String[] tipi = new String[]{Messages.getString("si"), Messages.getString("no")};
		
		return new DefaultListModel(tipi);
	}
	
	/**
	 * True only for index 0. Example: a bean with multiple equal to 1 and no user change gives
	 * true.
	 */
	public boolean isMultiple(){
		if(selectMultiple.getSelectedIndex() == 0) {
			return true;
		}
		
		return false;
	}
	
	public boolean isEditable(){
		if(selectEditable.getSelectedIndex() == 0) {
			return true;
		}
		return false;
	}
	
	public boolean isLookup(){
		if(selectLookup.getSelectedIndex() == 0) {
			return true;
		}
		return false;
	}

}
