/*
 * Tree view of organization units over an ATreeModelExtended, with search and remove disabled and
 * no main screen, so add is the only button action. Adding and selecting a node each send ctrl a
 * command prefixed by prefissoOperazione. getFilter returns null, and setTitleHeight moves the
 * splitPane1 divider to a pixel position.
 */
package com.ibm.igi.norterix.rm.console.component.upload.orgunit;

import com.norterix.rm.common.bean.frontendbean.RMFrontendBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.ibm.igi.norterix.rm.console.component.utility.TreeComponent;
import com.ibm.igi.norterix.rm.console.model.utility.ATreeModelExtended;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class TreeOrganizationUnit  extends TreeComponent {




	private static final long serialVersionUID = 8476339351035799623L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private String prefissoOperazione ="";

	private Ctrl ctrl;

	public TreeOrganizationUnit(Ctrl ctrl, ATreeModelExtended modelOU)
	{
		super(modelOU,	RMOrgUnitBean.class);

		this.ctrl = ctrl;

		// mainActionProcessor is an instance field initialized after super(), so it is set by this
		// point.
		setBottonRow(mainActionProcessor, 0, true);

		disabilitaRicerca();
		disabilitaRemove();

		setMainScreen(null);
	}
	ActionListener mainActionProcessor = new ActionListener()
	{

		private static final long serialVersionUID = -3638318900441874377L;

		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();
			// Compared case-sensitively; any other command is ignored.
			if (command.equals("aggiungi")) {

				ctrl.execute(prefissoOperazione+"ricercaOrgUnit_Add");

			}
		}
	};

	public void setTitleHeight(int value)
	{
		splitPane1.setSplitPosition(value, Extent.PX);
	}

	public void setPrefissoOperazione(String s) {
		if (s != null)
			prefissoOperazione = s;
	}

	@Override
	public RMFrontendBean  getFilter()
	{
		return null;
	}

	@Override
	public void navigator_Select() {

		// A command name distinct from the search panel's ricercaOrgUnit_Select, so ctrl can tell
		// which view raised the selection.
		ctrl.execute(prefissoOperazione + "OrgUnitPane_sel_ou_changed");
	}

}
