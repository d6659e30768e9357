/*
 * Builds a dashboard view. For each account name the model returns, it shows a group holding one
 * progress bar per AccountType, each showing that type's count out of the account's total,
 * followed by a details button. The constructor stores the controller and model and then builds
 * the whole screen at once. Every data request casts the model to MdDashboard. If a request fails
 * with ExceptionConsole, an error dialog is shown and the request returns an empty result. The
 * details button and the navigation render method both run the controller's "Matching_execute"
 * command, with the account name or the navigation key.
 */
package com.norterix.am.console.component.dashboard;

import com.norterix.am.ApplicationLogger;
import com.norterix.am.console.resource.localization.Messages;
import com.norterix.am.model.dashboard.MdDashboard;
import com.jaldefen.logger.ILogger;
import com.jaldefen.profilemanager.common.enumerations.AccountType;
import com.ibm.igi.navigator.Callback;
import com.ibm.igi.navigator.NavigationStateException;
import com.ibm.igi.navigator.View;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.progressbar.vaadin.StaticProgressBar;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Pane with the Dashboard .
 */
public class DashboardPane extends ContentPane implements View{
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
		                                   "5725-T18\n" +
		                                   "(C)Copyright IBM Corp. 2014-2016.\n" +
		                                   "US Government Users Restricted Rights - Use, duplication or\n" +
		                                   "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Default serial version id.
	 */
	private static final long serialVersionUID = 8931946739482988238L;

	/**
	 * Pane's logger.
	 */
	private transient ILogger logger = ApplicationLogger.getLogger();
	
	
	/**
	 * Controller and model connected to the pane.
	 */
	private Ctrl ctrl=null;
	/**
	 * Each query casts this to MdDashboard, so a different model type throws ClassCastException.
	 * That exception escapes the ExceptionConsole handlers and is caught and logged in
	 * createMainScreen.
	 */
	private IModel model=null;
	
	
	/**
	 * Primary pane constructor. Build the dashboard pane instance.
	 * @param _ctrl Controller connected to the pane.
	 * @param _model Model connected to the pane.
	 */
	public DashboardPane(Ctrl _ctrl, IModel _model) {
		// Both fields must be set before createMainScreen runs, because it queries the model and
		// may call the controller.
		ctrl = _ctrl;
		model = _model;
		this.add(createMainScreen());
		setHeightUndefined();
	}

	/**
	 * Create the main screen of the application.
	 * @return <code>Component</code>
	 */
	private Component createMainScreen(){
		Column mainColumn = new Column();
		try{
			List<String> accounts = findAccounts();
			// An empty list, including the one returned after a model error dialog, runs the
			// logout command and returns a blank pane instead of the column.
			if(accounts.isEmpty()){
				ctrl.execute("logout");
				return new ContentPane();
			}
			for(final String app : accounts ){
				


				Group group = new Group();
				group.setTitle(app);
				group.setStyleName("DefaultGroup.13");
				Grid accountDetails = addAccountInfo(app);
				
				group.add(accountDetails);
				group.setWidth("80%");
				group.setHeightUndefined();
				// This empty label is added after each group and acts as a small vertical gap
				// between account groups.
				Label t = new Label("");
				t.setSizeUndefined();
				t.setCaption("");
				t.setHeight("1%");
				mainColumn.add(group);
				mainColumn.add(t);
				mainColumn.setWidth("100%");
				mainColumn.setHeightUndefined();
				mainColumn.setComponentAlignment(group, Alignment.MIDDLE_CENTER);
			}
		}catch (Exception e) {
			// A failure stops adding groups, but groups already added stay, and the partly filled
			// column is still returned.
			logger.error("Error building the dashboard", e);
		}
		mainColumn.setHeightUndefined();
		return mainColumn;
	}

	/**
	 * Build a grid with a progress bar per account type and a details button.
	 * @param accountName Account name.
	 * @return <code>Grid</code>
	 */
	private Grid addAccountInfo(final String accountName) {
		Grid grid = new Grid(1);

		grid.setColumnWidth(0, new Extent(200));

		HashMap<AccountType,Long> count = countInfoAccount(accountName);

		// The total is the sum of all type counts, cast back to int at each step. For example,
		// counts {A:3, B:5} give a total of 8, so the bars read 3 of 8 and 5 of 8.
		int tot = 0;
		Iterator<Long> values = count.values().iterator();
		while(values.hasNext()){
			Long c = values.next();
			tot =(int) (tot + c); 
		}
		AccountType[] atype = AccountType.values();
		// The loop covers every AccountType, not only the keys in the map, so a type with no count
		// still gets a bar showing 0.
		for(int i=0;i< atype.length; i++){
			AccountType t = atype[i]; 
			int num = 0;
			if(count.containsKey(t)){
				num = count.get(t).intValue();
			}

			String accountStatusString = null;

			// The message key is built from the type's value, so each AccountType needs a matching
			// "account.status.<value>" entry.
			accountStatusString = Messages.getString("account.status." + t.getValue());


			StaticProgressBar progressBar = new StaticProgressBar(
					accountStatusString, num, tot);
			HorizontalLayout layout = new HorizontalLayout();
			layout.setSpacing(true);
			layout.setHeight(100,Sizeable.Unit.PERCENTAGE);
			layout.setWidth(100,Sizeable.Unit.PERCENTAGE);
			Label title = new Label("");
			title.setSizeUndefined();
			title.setCaption("");
			title.setWidth(100,Sizeable.Unit.PIXELS);
			layout.addComponent(title);
			layout.addComponent(progressBar);
			layout.setComponentAlignment(progressBar, Alignment.MIDDLE_LEFT);
			
			grid.add(layout);
			grid.setComponentAlignment(layout, Alignment.MIDDLE_RIGHT);
			
		}
		// Create the Action
		
		Button accountLink = new Button(Messages.getString("button.details"));
		accountLink.setStyleName("Icon-Button-TextOnly");
		accountLink.addActionListener(new ActionListener(){
	
			private static final long serialVersionUID = 6048680575084405063L;

			public void actionPerformed(ActionEvent e) {
				// Because accountName is captured as final, each account's button runs the
				// matching command for its own account.
				ctrl.execute("Matching_execute",accountName);
			}
		});
		accountLink.setWidth(new Extent(20,Extent.PERCENT));
		
		
		// The last grid row places the details button on the left, followed by an empty label with
		// a fixed width of 144 pixels.
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);
		layout.setHeight(100,Sizeable.Unit.PERCENTAGE);
		layout.setWidth(100,Sizeable.Unit.PERCENTAGE);
		Label title = new Label();
		title.setSizeUndefined();
		title.setCaption("");
		title.setWidth(144,Sizeable.Unit.PIXELS);
		layout.addComponent(accountLink);
		layout.setComponentAlignment(accountLink, Alignment.MIDDLE_LEFT);
		layout.addComponent(title);

		grid.add(layout);
		grid.setComponentAlignment(layout, Alignment.MIDDLE_RIGHT);

		return grid;
	}
	
	/**
	 * Find Accounts.
	 * @return <code>List<String></code>
	 */
	private List<String> findAccounts() {
		List<String> app = new ArrayList<String>();
		try {
			app = MdDashboard.class.cast(model).findAccountsBySContext();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
		return app;
	}
	
	/**
	 * If the model throws ExceptionConsole, this returns an empty map, which gives a total of 0
	 * and a 0 count for every bar.
	 */
	private HashMap<AccountType,Long> countInfoAccount(String accountName) {
		logger.debug("Count info account " + accountName ); 
		
		HashMap<AccountType,Long> count = new HashMap<AccountType,Long>();
		
		try {
			count = MdDashboard.class.cast(model).countInfoAccount(accountName);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
		return count;
	}

	/**
	 * Every navigation key is accepted, so render is reached for any key.
	 */
	public boolean canConsume(String key) {
		return true;
	}

	public void render(String key, Callback callback)
			throws NavigationStateException {
		try{
			// The key is passed as the account name. If the command throws, the error is only
			// logged, callback.next is not called, and no NavigationStateException is thrown.
			ctrl.execute("Matching_execute",key);
			callback.next();
		}catch(Exception e){
			logger.error("Error rendering navigation for " + key, e);
		}
		
	}

}
