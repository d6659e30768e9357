/*
 * Shows one organizational unit, held as a GroupBean, in a two-column grid of label and value with
 * widths of 20% and 80%. The constructor builds the grid, then init stores the bean and refresh
 * copies its fields into the value labels, and the whole pane is disabled last. refresh can be
 * called again to redisplay the stored bean. getModifiedBean returns null, and setViewMode and
 * clear do nothing.
 */
package com.norterix.certification.component.reviewer.ou;

import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.vaadin.ui.Component;

public class OuDetailPane extends DefaultDetailPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 7574658312158165405L;
	
	private Label fieldNome;
	private Label fieldCode;
	private Label fieldDescrizione;
	private CheckBox cbSODEnabled;
	private Label tfOwner;
	
	private GroupBean groupBean;
	private Label fieldTipoOU;

	public OuDetailPane(GroupBean ob, boolean isEditable) {
		super(isEditable);
		// The grid must exist before init, because init calls refresh, which writes into the value
		// labels created here. setEnabled(false) comes last, so the checkbox enabled below is
		// disabled along with the rest.
		setMainScreen(createDetailPane());
		init(ob);
		setEnabled(false);
	}

	public Component createDetailPane() {
		Grid grid = Grid.provideGrid(2, new float[] { 0.2f, 0.8f });
		grid.setStyleName("Default.LayoutGrid");

		Label lblTipo = new Label(Messages.getString("ou.detail.type"));
		lblTipo.setStyleName("display-label-bold");
		grid.add(lblTipo);
		fieldTipoOU = new Label();
		fieldTipoOU.setStyleName("Default.Label.10");
		grid.add(fieldTipoOU);
		
		Label lblNome = new Label(Messages.getString("ou.detail.name"));
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);
		fieldNome = new Label();
		fieldNome.setStyleName("Default.Label.10");
		grid.add(fieldNome);
		
		Label lblCode = new Label(Messages.getString("ou.detail.code"));
		lblCode.setStyleName("display-label-bold");
		grid.add(lblCode);
		fieldCode = new Label();
		fieldCode.setStyleName("Default.Label.10");
		grid.add(fieldCode);
		
		// The blank label fills the label column, so the checkbox stays in the value column and
		// later rows keep their label-value pairing.
		Label lcbSOD = new Label("   ");
		lcbSOD.setStyleName("display-label-bold");
		grid.add(lcbSOD);
		cbSODEnabled = new CheckBox(Messages.getString("ou.detail.sod"));
		cbSODEnabled.setEnabled(true);
		cbSODEnabled.setStyleName("display-label-bold");
		grid.add(cbSODEnabled);
		
		Label lOwner = new Label(Messages.getString("ou.detail.owner"));
		lOwner.setStyleName("display-label-bold");
		grid.add(lOwner);		
		Row row = new Row();	
		tfOwner = new Label();
		tfOwner.setStyleName("Default.Label.10");
		tfOwner.setEnabled(false);
		row.add(tfOwner);
		grid.add(row);
		
		Label lblDescrizione = new Label(Messages.getString("ou.detail.description"));
		lblDescrizione.setStyleName("display-label-bold");
		grid.add(lblDescrizione);
		fieldDescrizione = new Label();
		fieldDescrizione.setStyleName("Default.Label.10");
		grid.add(fieldDescrizione);
		return grid;
	}

	public void setViewMode() {}

	public AbstractBean getModifiedBean() {
		return null;
	}

	public void refresh() {
		viewDettagliOU();
	}

	public void viewDettagliOU() {

		// Each text field falls back to an empty string when the bean value is null, so these
		// labels never receive null. The owner label below, by contrast, is set to null when there
		// is no owner code.
		String appo = "";
		String ouName = groupBean.getName();
		if (ouName != null) {
			appo = ouName;
		} else {
			appo = "";
		}
		fieldNome.setText(appo);
		
		String ouDesc = groupBean.getDescription();
		if (ouDesc != null) {
			appo = ouDesc;
		} else {
			appo = "";
		}
		fieldDescrizione.setText(appo);
		
		String ouType = groupBean.getOrganizationalunittype_name();
		if(ouType != null){
			appo = ouType;
		}else{
			appo = "";
		}
		fieldTipoOU.setText(appo);

		String ouCode = groupBean.getCode();
		if(ouCode != null){
			appo = ouCode;
		}else{
			appo = "";
		}
		fieldCode.setText(appo);

		appo = groupBean.getOrganizationalunittype_name();
		if (appo == null)
			appo = "";
		
		// enableSOD is numeric. 1 checks the box; null or any other value leaves it unchecked.
		Boolean enableSod = groupBean.getEnableSOD() == null ? null : (groupBean.getEnableSOD() == 1 ? Boolean.TRUE : Boolean.FALSE);
		if(enableSod != null){
			cbSODEnabled.setSelected(groupBean.getEnableSOD() == 1 ? Boolean.TRUE : Boolean.FALSE);
		}else{
			cbSODEnabled.setSelected(false);
		}
		
		// The owner is shown as "name surname [code]" only when a person code is present. Missing
		// name parts become empty strings.
		if(groupBean.getPerson_code() != null){
			String name = (groupBean.getPerson_name() != null) ? groupBean.getPerson_name()	: "";
			String surname = (groupBean.getPerson_surname() != null) ? groupBean.getPerson_surname() : "";
			tfOwner.setText(name + " " + surname +" ["+groupBean.getPerson_code()+"]");
		}else{
			tfOwner.setText(null);
		}
	}

	/**
	 * The bean must be a GroupBean, or the cast throws ClassCastException. It must be stored
	 * before refresh runs, since viewDettagliOU reads it on its first line.
	 */
	public void init(AbstractBean ab) {
		this.groupBean = (GroupBean)ab;
		this.refresh();
	}

	public void clear() {}
}
