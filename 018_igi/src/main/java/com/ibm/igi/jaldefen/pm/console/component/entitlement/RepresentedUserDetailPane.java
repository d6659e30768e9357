/*
 * Shows three read-only values from an entitlement bean, code, name and surname, each beside a
 * localized caption in a two-column grid. The constructor builds the labels first and then copies
 * the bean's values into them once. Nothing later reads the bean again, so a changed bean is only
 * shown in a newly built pane.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement;

import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.vaadin.ui.Component;

/*******************************************************************************
 * Pannello di dettaglio dell'utente rappresentato di un entitlement.
 ******************************************************************************/

public class RepresentedUserDetailPane extends ContentPane
{
private static final long serialVersionUID = -116175338045866228L;
public static final String COPYRIGHT="Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

/**
 * Kept only so setDetail can read it once the grid exists.
 */
private EntitlementBean entBean;
private Label fieldCode;
private Label fieldName;
private Label fieldSurname;

public RepresentedUserDetailPane(EntitlementBean entBean)
{
  super();
  this.entBean = entBean;
  // Must run before setDetail, which writes into the value labels created here; in the other order
  // those fields would still be null.
  add(initComponent());
	setDetail();
}


private Component initComponent()
{
  Column col = new Column();
  // Two columns sized 0.4 and 0.6 of the width; captions and values are added alternately, caption
  // first, three pairs in all.
  Grid grid = Grid.provideGrid(2, new float[]
  {0.4f, 0.6f});
  Label lblCode = new Label(Messages.getString("utente.dettaglio.identificativo"));
  lblCode.setStyleName("display-label-bold");
  grid.add(lblCode);
  fieldCode = new Label();
  fieldCode.setStyleName("Default-Label");
  grid.add(fieldCode);
  Label lblName = new Label(Messages.getString("utente.dettaglio.nome"));
  lblName.setStyleName("display-label-bold");
  grid.add(lblName);
  fieldName = new Label();
  fieldName.setStyleName("Default-Label");
  grid.add(fieldName);
  Label lblSurname = new Label(Messages.getString("utente.dettaglio.cognome"));
  lblSurname.setStyleName("display-label-bold");
  grid.add(lblSurname);
  fieldSurname = new Label();
  fieldSurname.setStyleName("Default-Label");
  grid.add(fieldSurname);
  col.add(grid);
  return col;
}


private void setDetail()
{
	// Values are shown exactly as the bean getters return them, with no formatting or null
	// handling here.
	fieldCode.setText(entBean.getRepresented_code());
	fieldName.setText(entBean.getRepresented_name());
	fieldSurname.setText(entBean.getRepresented_surname());
}

}
