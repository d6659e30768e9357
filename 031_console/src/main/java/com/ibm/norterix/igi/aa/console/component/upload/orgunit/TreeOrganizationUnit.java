/*
 * Provides the tree view of organization units: no filter, no main screen, and only the add button
 * active. Add and select are sent to the Ctrl as command names prefixed with prefissoOperazione.
 */
package com.ibm.norterix.igi.aa.console.component.upload.orgunit;

import com.norterix.aa.common.bean.frontendbean.AAFrontendBean;
import com.ibm.norterix.igi.aa.console.component.utility.TreeComponent;
import com.ibm.norterix.igi.aa.console.model.utility.ATreeModelExtended;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class TreeOrganizationUnit extends TreeComponent {

	private static final long			serialVersionUID	= -8179182049074941845L;
	
	public static final String			COPYRIGHT			= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private String						prefissoOperazione	= "";
	private Ctrl ctrl;

    public TreeOrganizationUnit(Ctrl ctrl, ATreeModelExtended modelOU){
		super(modelOU);
        this.ctrl = ctrl;
        // mainActionProcessor is already initialized here, because field initializers run before
        // the constructor body.
        setBottonRow(mainActionProcessor, 0, true);
        
        disabilitaRicerca();   
        disabilitaRemove();
        setMainScreen(null);
	}

    /**
     * Only an exact, case-sensitive "aggiungi" is acted on; any other command is ignored.
     */
    ActionListener	mainActionProcessor	= new ActionListener() {

												private static final long	 serialVersionUID	= 7408751689130494815L;
	
	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		if (command.equals("aggiungi")) {
			ctrl.execute(prefissoOperazione + "ricercaOrgUnit_Add");
		}

	}
};

   
   /**
    * The value is passed straight to splitPane1 as its split position.
    */
   public void setTitleHeight(int value) {
      splitPane1.setSplitPosition(value);
   }
   
   /**
    * A null prefix is ignored and the previous one is kept.
    */
   public void setPrefissoOperazione(String prefisso) {
      if (prefisso != null)
         prefissoOperazione = prefisso;
   }
   
   @Override
   public AAFrontendBean getFilter() {
      return null;
   }
      
   @Override
   public void navigator_Select(){
	  ctrl.execute(prefissoOperazione + "OrgUnitPane_sel_ou_changed");
   }
}
