/*
 * Shows a user's requests in a table and lets the user switch, inside the same container, between
 * that table and a detail pane for one request. The constructor empties the container, creates the
 * model, and puts an empty top pane over the request table in a bordered two-pane layout.
 * InspectRequest replaces the container's content with a detail pane, and Back puts the table back
 * and refreshes it. Back relies on viewRequestsTablePane, which is only created when an account
 * name was given.
 */
package com.ibm.igi.selfcare.console.ctrl.requests.user;

import com.norterix.ap.common.bean.SwimRequestBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.selfcare.console.component.requests.user.InspectRequestDetailPane;
import com.ibm.igi.selfcare.console.component.requests.user.UserViewRequestsTablePane;
import com.ibm.igi.selfcare.console.model.requests.user.UserViewRequests;
import com.ibm.igi.toolkit.web.component.layout.BorderPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class UserViewRequestsCtrl extends Ctrl
{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -8162850653596625236L;

	// Local variables
	private InspectRequestDetailPane inspect;

	private ContentPane comp;
	private TwoHorizontalPane twoHorizontalPane;

	// Model
	private UserViewRequestsTablePane viewRequestsTablePane;
	private transient UserViewRequests viewRequestsModel;

	/**
	 * If the model cannot be created, an error dialog is shown and the constructor returns with
	 * the container left empty.
	 */
	public UserViewRequestsCtrl(ContentPane c, String accountName)
	{
		c.removeAll();
		this.comp = c;

		try
		{
			viewRequestsModel = new UserViewRequests();
		}
		catch (Exception e)
		{
			logger.error("Error during " + getClass() + " creation", e);
			Util.showExceptionDialog(new BackendException(0));
			return;
		}

		try
		{
			twoHorizontalPane = new TwoHorizontalPane(getTopPane(),
					getBottomPane(accountName));
			twoHorizontalPane.setSeparatorPosition(0);
			twoHorizontalPane.setSeparatorVisible(false);
			twoHorizontalPane.setSizeFull();

			BorderPane bp = new BorderPane();
			bp.setStyleName("DefaultBorder.Black");
			bp.add(twoHorizontalPane);
			comp.addComponent(bp);
		}
		catch (Exception e)
		{
			logger.error("Error during " + getClass() + " creation", e);
			Util.showExceptionDialog(new BackendException(0));
		}

	}

	public UserViewRequestsCtrl(ContentPane c)
	{
		this(c,null);
	}

	public void logout_KO()
	{
		logout_OK();
	}

	public void logout_OK()
	{
		try
		{
			ChangeApplication.goToDesk();
		}
		catch (Exception e1)
		{
			logger.error("Error during switching to home ", e1);
			Util.showExceptionDialog("Error switching home");
		}
	}

	public void InspectRequest(SwimRequestBean requestBean)
	{
		// The detail pane gets its own new model rather than the table's viewRequestsModel.
		UserViewRequests mdHistory = new UserViewRequests();
		inspect = new InspectRequestDetailPane(false,requestBean, this, mdHistory,true, false);
		comp.removeAllComponents();
		comp.addComponent(inspect);
	}

	public void Back()
	{
		// The table is added straight to the container, without the bordered two-pane layout built
		// by the constructor.
		comp.removeAllComponents();
		comp.addComponent(viewRequestsTablePane);
		viewRequestsTablePane.refresh();	
	}

	private Component getBottomPane(String accountName)
	{
		if (accountName == null)
		{
			return new ContentPane();
		}

		SwimRequestBean requestBean = new SwimRequestBean();

		// The table is kept in a field so that Back can put this same instance back later.
		viewRequestsTablePane = new UserViewRequestsTablePane(this, viewRequestsModel);
		viewRequestsTablePane.init(requestBean);
		viewRequestsTablePane.refresh();
		
		return viewRequestsTablePane;
	}

	private ContentPane getTopPane()
	{
		return new ContentPane();
	}

	MDTransient popup = null;

}
