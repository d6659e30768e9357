/*
 * Shows an entitlement's fields as read-only label and value pairs in a two-column grid, filled
 * once when the pane is built. When a controller is given, two link buttons for OUs and users are
 * added as well. Their counts are set later through setOuNums and setUserNums, and a click hands
 * the enclosing tab pane to the controller. The bean-based init, clear and refresh methods never
 * rebuild the grid.
 */
package com.norterix.certification.component.reviewer.common;

import com.norterix.certification.component.reviewer.entitlement.EntitlementInfoTabPane;
import com.norterix.certification.model.common.MdActivity;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;

/**
 * Detail pane showing the details of an entitlement.
 */
public class EntitlementDetailsPane extends DefaultDetailPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/** The serial version. */
	private static final long serialVersionUID = -6299785978031842626L;
	/** The field descrizione. */
	private TextArea fieldDescrizione;
	/** The field code. */
	private Label fieldCode;
	/** The field nome. */
	private Label fieldNome;
	/** The type field. */
	private Label sfType;
	/** The tf application. */
	private Label fieldApplication;
	/** The Owner field. */
	private Label tfOwner;
	/** The Last reviewed date field. */
	private Label dfLastDateReviewd;
	/** The Expiration date field. */
	private Label dfExpiration;
	/** Button to load the OUs detail panel. */
	private Button bOus;
	/** Button to load the Users detail panel. */
	private Button bUsers;
	/** The grid. */
	private Grid grid;
	/** Riferimento alla tabpane che contiene questo pannello. */
	private EntitlementInfoTabPane entTab;
	/** The entitlementBean. */
	private EntitlementBean entitlementBean;

	/** The ctrl. */
	private Ctrl ctrl;

	/**
	 * Constructor.
	 * 
	 */
	public EntitlementDetailsPane(EntitlementBean entitlementBean) {
		// Delegates with no controller and no tab pane, so the OU and user buttons are not
		// created.
		this(null, entitlementBean);
	}

	/**
	 * Constructor.
	 * 
	 */
	public EntitlementDetailsPane(Ctrl ctrl, EntitlementBean entitlementBean) {
		// Delegates with no enclosing tab pane; the OU and user commands then pass a list holding
		// a single null to the controller.
		this(ctrl, entitlementBean, null);
	}

	/**
	 * Instantiates a new entitlement details pane.
	 * 
	 * @param ctrl
	 * @param entitlementBean
	 * @param entTab
	 */
	public EntitlementDetailsPane(Ctrl ctrl, EntitlementBean entitlementBean, EntitlementInfoTabPane entTab) {
		// The controller and bean must be set before createDettagli runs, because that method
		// reads both to build the grid.
		super(false);
		this.ctrl = ctrl;
		this.entitlementBean = entitlementBean;
		this.entTab = entTab;

		// Creo l'area centrale del pannello
		setMainScreen(createDettagli());
		removeMainScreenMargins();
		setMargin(true);
	}

	/**
	 * Crea lo screen dei dettagli dell'entitlement.
	 * 
	 * @return the component
	 */
	private Component createDettagli() {
		// The grid is two columns wide, so each row is filled by adding a label and then its
		// value; a missing add would shift every later pair by one cell.
		grid = new Grid(2);
		grid.setWidth(new Extent(100, Extent.PERCENT));
		grid.setStyleName("Default.LayoutGrid");
		grid.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		grid.setColumnWidth(1, new Extent(70, Extent.PERCENT));

		// TYPE
		Label lbltype = new Label(Messages.getString("entitlement.detail.type"));
		lbltype.setStyleName("display-label-bold");
		grid.add(lbltype);
		sfType = new Label();
		sfType.setStyleName("Default.Label.10");
		// The type text comes from the type code: permission, IT role, or any other code.
		sfType.setText(getEntitlementType());
		grid.add(sfType);

		// Application
		Label lblApp = new Label(Messages.getString("entitlement.detail.application"));
		lblApp.setStyleName("display-label-bold");
		grid.add(lblApp);
		fieldApplication = new Label();
		fieldApplication.setStyleName("Default.Label.10");
		// The application name is shown only when an application id is present; otherwise the
		// label stays empty.
		if (entitlementBean.getApplication_id() != null) {
			fieldApplication.setText(entitlementBean.getApplication_name());
		}
		// For type code 3 both cells are hidden but still added, so the rows that follow stay
		// paired.
		if (entitlementBean.getType().longValue() == 3) {
			lblApp.setVisible(false);
			fieldApplication.setVisible(false);
		} else {
			lblApp.setVisible(true);
			fieldApplication.setVisible(true);
		}
		grid.add(fieldApplication);

		// CODE
		Label lblCode = new Label(Messages.getString("entitlement.detail.code"));
		lblCode.setStyleName("display-label-bold");
		grid.add(lblCode);
		fieldCode = new Label();
		fieldCode.setStyleName("Default.Label.10");
		fieldCode.setText(entitlementBean.getCode());
		grid.add(fieldCode);

		// NAME
		Label lblNome = new Label(Messages.getString("entitlement.detail.name"));
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);
		fieldNome = new Label();
		fieldNome.setStyleName("Default.Label.10");
		fieldNome.setText(entitlementBean.getNameI18n());
		grid.add(fieldNome);

		// DESCRIPTION
		Label lblDescrizione = new Label(Messages.getString("entitlement.detail.description"));
		lblDescrizione.setStyleName("display-label-bold");
		grid.add(lblDescrizione);
		fieldDescrizione = new TextArea();
		fieldDescrizione.setText(entitlementBean.getDescriptionI18n());
		fieldDescrizione.setWidth(100.0F, Extent.PERCENT);
		// The description area is disabled, so this pane cannot change the text.
		fieldDescrizione.setEnabled(false);
		grid.add(fieldDescrizione);

		// OWNER
		Label lOwner = new Label(Messages.getString("entitlement.detail.owner"));
		lOwner.setStyleName("display-label-bold");
		grid.add(lOwner);
		tfOwner = new Label();
		tfOwner.setStyleName("Default.Label.10");
		// Both dates below use the day/month/four-digit-year pattern, for example 05/03/2015.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		// Owner text is built only when a person code exists; a missing name or surname becomes
		// empty, so name absent, surname S and code C give " S [C]".
		if (entitlementBean.getPerson_code() != null) {
			String name = ((entitlementBean.getPerson_name() != null) ? entitlementBean.getPerson_name() : "");
			String surname = ((entitlementBean.getPerson_surname() != null) ? entitlementBean.getPerson_surname() : "");
			tfOwner.setText(name + " " + surname + " [" + entitlementBean.getPerson_code() + "]");
		} else {
			tfOwner.setText(null);
		}
		grid.add(tfOwner);

		// Last review Date
		Label lLastDateReviewd = new Label(Messages.getString("entitlement.detail.lastreviewdate"));
		lLastDateReviewd.setStyleName("display-label-bold");
		grid.add(lLastDateReviewd);
		dfLastDateReviewd = new Label();
		dfLastDateReviewd.setStyleName("Default.Label.10");

		// Dates that are null leave their label empty rather than showing placeholder text.
		if (entitlementBean.getLastDateReviewed() != null) {
			dfLastDateReviewd.setText(sdf.format(entitlementBean.getLastDateReviewed()));
		}
		grid.add(dfLastDateReviewd);

		// Expiration Date
		Label lExpiration = new Label(Messages.getString("entitlement.detail.expiration"));
		lExpiration.setStyleName("display-label-bold");
		grid.add(lExpiration);
		dfExpiration = new Label();
		dfExpiration.setStyleName("Default.Label.10");

		if (entitlementBean.getExpiration() != null) {
			dfExpiration.setText(sdf.format(entitlementBean.getExpiration()));
		}
		grid.add(dfExpiration);

		// The OU and user rows exist only with a controller, since their clicks are carried out
		// through it.
		if (ctrl != null) {
			// OUs
			Label lOus = new Label(Messages.getString("entitlement.detail.ous"));
			lOus.setStyleName("display-label-bold");
			grid.add(lOus);
			grid.setComponentAlignment(lOus, Alignment.MIDDLE_LEFT);

			bOus = new Button();
			bOus.setActionCommand("OUS");
			bOus.setStyleName("v-button-hyperlink");
			// Both buttons share one listener, which tells them apart by their action command.
			bOus.addActionListener(mainActionProcessor);
			grid.add(bOus);
			grid.setComponentAlignment(bOus, Alignment.MIDDLE_LEFT);

			// USERS
			Label lUsers = new Label(Messages.getString("entitlement.detail.users"));
			lUsers.setStyleName("display-label-bold");
			grid.add(lUsers);
			grid.setComponentAlignment(lUsers, Alignment.MIDDLE_LEFT);

			bUsers = new Button();
			bUsers.setActionCommand("USERS");
			bUsers.setStyleName("v-button-hyperlink");
			bUsers.addActionListener(mainActionProcessor);
			grid.add(bUsers);
			grid.setComponentAlignment(bUsers, Alignment.TOP_LEFT);

		}

		return grid;
	}

	/**
	 * Sets the number of OUs assigned to this entitlement.
	 * 
	 * @param ous the ous
	 */
	public void setOuNums(int ous) {
		// Call this only on a pane built with a controller, since bOus is created only then; a
		// count of zero also disables the link and restyles it as plain text.
		bOus.setText("" + ous);
		if (ous == 0) {
			bOus.setEnabled(false);
			bOus.setStyleName("b-hyperlink");
		}
	}

	/**
	 * Sets the number of users holding this entitlement.
	 * 
	 * @param users the users
	 */
	public void setUserNums(int users) {
		// Like setOuNums, this requires a controller-built pane; a zero count disables the users
		// link.
		bUsers.setText("" + users);
		if (users == 0) {
			bUsers.setEnabled(false);
			bUsers.setStyleName("b-hyperlink");
		}
	}

	@Override
	public void clear() {
		// Resets the held bean only; the grid labels keep the text they got in the constructor,
		// since refresh does nothing here.
		entitlementBean = new EntitlementBean();
		// Lancia refresh
		refresh();
	}

	@Override
	public void init(AbstractBean ab) {
		// Replaces the bean that getModifiedBean returns without updating the labels already
		// shown.
		entitlementBean = (EntitlementBean) ab;
	}

	@Override
	public void refresh() {
	}

	@Override
	public AbstractBean getModifiedBean() {
		return entitlementBean;
	}

	/**
	 * Adds the same display style to the visible value fields.
	 */
	@Override
	public void setViewMode() {
		fieldDescrizione.addStyleName(color_dis);
		fieldNome.addStyleName(color_dis);
		sfType.addStyleName(color_dis);
		fieldApplication.addStyleName(color_dis);
		tfOwner.addStyleName(color_dis);
		dfLastDateReviewd.addStyleName(color_dis);
		dfExpiration.addStyleName(color_dis);
	}

	private String getEntitlementType() {

		// Any type code that is neither permission nor IT role falls into the third message.
		if (EntitlementType.PERMISSION.getCode() == entitlementBean.getType()) {
			return Messages.getString("entitlement.detail.type.0");

		} else if (EntitlementType.ITROLE.getCode() == entitlementBean.getType()) {
			return Messages.getString("entitlement.detail.type.1");

		}
		return Messages.getString("entitlement.detail.type.2");

	}

	/**
	 * Dispatches button clicks by action command; each command sends a different request to the
	 * controller or opens a popup.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("TREE")) {
				// The TREE command expects the clicked button to carry a TaskBean under the key
				// "TaskBean".
				TaskBean taskBean = (TaskBean) ((Button) e.getSource()).get("TaskBean");
				ActivityTreeDetail activityTree = new ActivityTreeDetail(new MdActivity());
				// Tree navigation is turned off, then the tree is loaded from the task before it
				// is shown.
				activityTree.setAlberoEnabled(false);
				activityTree.init(taskBean);
				activityTree.refresh();

				// Show the activity tree in a popup
				MD2 md = new MD2(Messages.getString("entitlement.detail.activity.tree"), MD2.POPUP_TYPE.TYPE_CLOSE,
						null, activityTree) {

					private static final long serialVersionUID = -8165015048428837274L;

					public void OK() {
						this.close();
					}
				};
				// The popup size is fixed at 400 by 600.
				md.setWidth(400);
				md.setHeight(600);
				md.show();
			}
			// The enclosing tab pane is wrapped in a list because that list is the argument passed
			// to the controller command.
			if (command.equals("USERS")) {
				ArrayList<EntitlementInfoTabPane> toPass = new ArrayList<EntitlementInfoTabPane>();
				toPass.add(entTab);
				ctrl.execute("EntitlementDetailPane_Users", toPass);
				return;
			}
			// Same hand-off as USERS, but under the OU command name.
			if (command.equals("OUS")) {
				ArrayList<EntitlementInfoTabPane> toPass = new ArrayList<EntitlementInfoTabPane>();
				toPass.add(entTab);
				ctrl.execute("EntitlementDetailPane_Ous", toPass);
				return;
			}
		}
	};

}
