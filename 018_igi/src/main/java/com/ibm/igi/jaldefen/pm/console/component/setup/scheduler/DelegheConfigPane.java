/*
 * Builds a configuration screen split into two halves: a scheduling pane on the left and a grid of
 * fourteen field checkboxes on the right. Values enter through setInitialValue as a four-string
 * array. The first three strings go to the scheduling pane, and the fourth is a 0/1 flag string
 * for the checkboxes. getCurrentValue returns the same four-slot shape: the pane's three edited
 * strings plus a freshly encoded flag string. setInitialValue must run before getCurrentValue,
 * because the scheduling pane only gets its backing array from its own setInitialValue.
 */
package com.ibm.igi.jaldefen.pm.console.component.setup.scheduler;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalSplitPanel;

public class DelegheConfigPane extends ContentPane {

	private static final long serialVersionUID = 3843851754792374904L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.\n\n";
	
	/**
	 * Fourteen checkboxes, one per character of the flag string. Their order in getDati and
	 * visualizzaDati is not the order in which they are added to the screen, so those two methods
	 * must be changed together.
	 */
	private CheckBox checkAtt1, checkCodFiscale, checkIndirizzo, checkAtt2, checkDescrizione, checkLocalita, checkAtt3, checkEMail, 
						checkSex, checkAtt4, checkDataNascita, checkDN, checkAtt5, checkLuogoNascita;
	
	
	/**
	 * Left half of the split, built in full mode. It supplies the first three elements of the
	 * value array.
	 */
	private GridOrarioPane gridOrario;
	
	public DelegheConfigPane() {
		createMainScreen();
	}
		
	private void createMainScreen() {
		HorizontalSplitPanel splitMain = new HorizontalSplitPanel();
		
		// false selects the full layout, which has the time checkbox, the start field and the
		// interval field, so the three-element setInitialValue branch of GridOrarioPane can work.
		gridOrario = new GridOrarioPane(false);
		
		splitMain.addComponent(gridOrario);
		
		splitMain.addComponent(createDatiUtenteDelegato());
		
		add(splitMain);
	}
	
	/**
	 * Lays out the checkboxes in a three-column grid, with each column at 30% of a grid that is
	 * 90% wide.
	 */
	private Component createDatiUtenteDelegato() {
		Grid griglia = new Grid(3);
		griglia.setWidth(new Extent(90, Extent.PERCENT));
			
		griglia.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		griglia.setColumnWidth(1, new Extent(30, Extent.PERCENT));
		griglia.setColumnWidth(2, new Extent(30, Extent.PERCENT));
	
		// Checkboxes are added in groups of three (attN, then two data fields), so each att
		// checkbox begins a group; the fifth group has only two entries.
		checkAtt1 = new CheckBox(Messages.getString("setup.scheduler.deleghe.att1")); //$NON-NLS-1$
		checkAtt1.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(checkAtt1);
			
		checkCodFiscale = new CheckBox(Messages.getString("codfiscale")); //$NON-NLS-1$ 
		checkCodFiscale.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(checkCodFiscale);
		
		checkIndirizzo = new CheckBox(Messages.getString("indirizzo")); //$NON-NLS-1$ 
		checkIndirizzo.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(checkIndirizzo);
		
		
		checkAtt2 = new CheckBox(Messages.getString("setup.scheduler.deleghe.att2")); //$NON-NLS-1$
		checkAtt2.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(checkAtt2);
			
		checkDescrizione = new CheckBox(Messages.getString("descrizione")); //$NON-NLS-1$ 
		checkDescrizione.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(checkDescrizione);
		
		checkLocalita = new CheckBox(Messages.getString("localita")); //$NON-NLS-1$ 
		checkLocalita.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(checkLocalita);	
		
		
		checkAtt3 = new CheckBox(Messages.getString("setup.scheduler.deleghe.att3")); //$NON-NLS-1$
		checkAtt3.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(checkAtt3);
			
		checkEMail = new CheckBox(Messages.getString("email")); //$NON-NLS-1$
		checkEMail.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(checkEMail);
			
		checkSex = new CheckBox(Messages.getString("sesso")); //$NON-NLS-1$
		checkSex.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(checkSex);
	
		
		checkAtt4 = new CheckBox(Messages.getString("setup.scheduler.deleghe.att4")); //$NON-NLS-1$
		checkAtt4.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(checkAtt4);
			
		checkDataNascita = new CheckBox(Messages.getString("datanascita")); //$NON-NLS-1$
		checkDataNascita.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(checkDataNascita);
			
		checkDN = new CheckBox(Messages.getString("dn")); //$NON-NLS-1$
		checkDN.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(checkDN);
	
		
		checkAtt5 = new CheckBox(Messages.getString("setup.scheduler.deleghe.att5")); //$NON-NLS-1$
		checkAtt5.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(checkAtt5);
			
		checkLuogoNascita = new CheckBox(Messages.getString("luogonascita")); //$NON-NLS-1$
		checkLuogoNascita.setStyleName("display-label-bold"); //$NON-NLS-1$
		griglia.add(checkLuogoNascita);
			
	
		return griglia;
	}

	
	  /**
	   * Encodes the checkboxes as a 14-character string of '1' (checked) and '0'. Positions 0–4
	   * are att1 to att5, and 5–13 are codfiscale, descrizione, email, datanascita, luogonascita,
	   * indirizzo, localita, sex, dn. Example: with only att2 and email checked, the result is
	   * "01000001000000".
	   */
	  public  String getDati(){
		  String strDati = new String();
		  
		  strDati +=  checkAtt1.isSelected() ? "1" : "0";
		  strDati +=  checkAtt2.isSelected() ? "1" : "0";
		  strDati +=  checkAtt3.isSelected() ? "1" : "0";
		  strDati +=  checkAtt4.isSelected() ? "1" : "0";
		  strDati +=  checkAtt5.isSelected() ? "1" : "0";
		  
		  strDati +=  checkCodFiscale.isSelected() ? "1" : "0";
		  strDati +=  checkDescrizione.isSelected() ? "1" : "0";
		  strDati +=  checkEMail.isSelected() ? "1" : "0";
		  strDati +=  checkDataNascita.isSelected() ? "1" : "0";
		  strDati +=  checkLuogoNascita.isSelected() ? "1" : "0";
		  strDati +=  checkIndirizzo.isSelected() ? "1" : "0";
		  strDati +=  checkLocalita.isSelected() ? "1" : "0";
		  strDati +=  checkSex.isSelected() ? "1" : "0";
		  strDati +=  checkDN.isSelected() ? "1" : "0";
		  
		  return strDati;
	  }
	  
	  /**
	   * Reverse of getDati, using the same positions. Any character other than '1' leaves its box
	   * unchecked. The string must have at least 14 characters, or charAt throws
	   * StringIndexOutOfBoundsException.
	   */
	  private void visualizzaDati(String strDati) {
		  checkAtt1.setSelected(strDati.charAt(0)=='1');
		  checkAtt2.setSelected(strDati.charAt(1)=='1');
		  checkAtt3.setSelected(strDati.charAt(2)=='1');
		  checkAtt4.setSelected(strDati.charAt(3)=='1');
		  checkAtt5.setSelected(strDati.charAt(4)=='1');
		  
		  checkCodFiscale.setSelected(strDati.charAt(5)=='1');
		  checkDescrizione.setSelected(strDati.charAt(6)=='1');
		  checkEMail.setSelected(strDati.charAt(7)=='1');
		  checkDataNascita.setSelected(strDati.charAt(8)=='1');
		  checkLuogoNascita.setSelected(strDati.charAt(9)=='1');
		  checkIndirizzo.setSelected(strDati.charAt(10)=='1');
		  checkLocalita.setSelected(strDati.charAt(11)=='1');
		  checkSex.setSelected(strDati.charAt(12)=='1');
		  checkDN.setSelected(strDati.charAt(13)=='1');
	  }

	  
	  /**
	   * Expects at least four elements: three scheduling strings followed by the flag string at
	   * index 3.
	   */
	  public void setInitialValue(String[] strDati){
			
		  // A new three-element array makes GridOrarioPane take its length-3 branch. That pane
		  // keeps this array and later writes its edits back into it.
		  String[] strOrario = new String[3];
			
		  strOrario[0] = strDati[0];
		  strOrario[1] = strDati[1];
		  strOrario[2] = strDati[2];

		  gridOrario.setInitialValue(strOrario);
		  
		  visualizzaDati(strDati[3]);
	  }
		
		
	  /**
	   * Returns [flag, start time, interval, checkbox flags]. It returns null when the scheduling
	   * pane rejects the interval, for example "-5" or "abc".
	   */
	  public String[] getCurrentValue(){
			
		  String[] strOrario = gridOrario.getCurrentValue();
		  // The caller gets null instead of a partial array, so a null result must be read as
		  // invalid input.
		  if (strOrario == null)
			  return null;
		  
		  String[] result = new String[4];
				
		  result[0] = strOrario[0];
		  result[1] = strOrario[1];
		  result[2] = strOrario[2];
		  result[3] = getDati();
			  
		  return result;
	  }
	
}
