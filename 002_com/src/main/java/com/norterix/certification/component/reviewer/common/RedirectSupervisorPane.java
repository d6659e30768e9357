/*
 * Builds the form for sending a review note to a supervisor: a read-only supervisor field with
 * select and clear buttons, a subject field and a content area. The constructor builds the layout,
 * then init loads the note's subject and content. The select button opens a popup listing
 * supervisors from the model given to the constructor. A valid pick fills the field and
 * selectedUser, which getModifiedBean copies into the note along with the edited text. Helper
 * methods reduce a review list to distinct reviews, previous reviewer ids or redirect states.
 */
package com.norterix.certification.component.reviewer.common;

import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.abs.ReviewBean;
import com.norterix.certification.component.supervisor.common.SupervisorDetailTablePane;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class RedirectSupervisorPane extends DefaultDetailPane {

	public static final String COPYRIGHT =
	        "Licensed Materials - Property of IBM\n" +
	        "5725-T18\n" +
	        "(C)Copyright IBM Corp. 2014-2016.\n" +
	        "US Government Users Restricted Rights - Use, duplication or\n" +
	        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
		
	private static final long serialVersionUID = 2103976649221249108L;
	
	/**
	 * Action commands set on the two buttons; supervisorListener compares each event's command
	 * against these constants.
	 */
	protected static final String CLEAN_SUPERVISOR = "CLEAN_SUPERVISOR";
	protected static final String SELECT_SUPERVISOR = "SELECT_SUPERVISOR";
	private TextField fieldUser, fieldSubject;
	private TextArea area;
	private ReviewNoteBean noteBean;
	private Ctrl ctrl;
	private Button defaultButton;
	private Button cleanButton = new Button();
	
	private UserBean selectedUser;
	/**
	 * Model backing the supervisor popup; assigned after the layout because it is read only when
	 * the select button is clicked.
	 */
	private IModel modelSupervisor;
	
	/**
	 * init must follow setMainScreen, because refresh writes into the subject and content controls
	 * the layout creates.
	 */
	public RedirectSupervisorPane(Ctrl ctrl, boolean isEditable, ReviewNoteBean noteBean, IModel modelSupervisor) {
		super(isEditable,new Extent(5),new Extent(5));
		this.noteBean = noteBean;
		setMainScreen(createDetailPane());
		init(noteBean);
		setEnabled(isEditable);
		this.ctrl = ctrl;
		this.modelSupervisor = modelSupervisor;
	}

	/**
	 * Unlike the reviewer pane, both buttons are always shown and the subject is left blank here;
	 * refresh, run from init, fills it in.
	 */
	public Component createDetailPane() {
		Grid redirectGrid = new Grid(2,3);
		redirectGrid.setColumnExpandRatio(0, 0.5f);
		redirectGrid.setColumnExpandRatio(1, 0.5f);
		
		Label lblReviewer = new Label(Messages.getString("note.to.supervisor"));
		lblReviewer.setStyleName("display-label-bold");
		redirectGrid.add(lblReviewer);
		Row r = new Row();
		fieldUser = new TextField();
		fieldUser.setWidth(new Extent(350));
		fieldUser.setEnabled(false);
		fieldUser.setStyleName("Default.TextField");
		r.add(fieldUser);
		defaultButton = new Button();
		defaultButton.setStyleName("borderless v-button-borderless");
		defaultButton.setIcon(Styles.IMG_SEARCH_VAADIN);
		defaultButton.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		defaultButton.setActionCommand(SELECT_SUPERVISOR);
		defaultButton.addActionListener(supervisorListener);
		defaultButton.setVisible(true);
		r.add(defaultButton);
		
		cleanButton.setStyleName("borderless v-button-borderless");
		cleanButton.setIcon(Styles.IMG_CLEAR_VAADIN);
		cleanButton.setActionCommand(CLEAN_SUPERVISOR);
		cleanButton.addActionListener(supervisorListener);
		cleanButton.setVisible(true);
		r.add(cleanButton);
		redirectGrid.add(r);
		
		Label lblSubject = new Label(Messages.getString("note.subject"));
		lblSubject.setStyleName("display-label-bold");
		redirectGrid.add(lblSubject);
		fieldSubject = new TextField();
		fieldSubject.setWidth(new Extent(350));
		fieldSubject.setStyleName("Default.TextField");
		fieldSubject.setNullRepresentation("");
		redirectGrid.add(fieldSubject);
		
		Label lblContent = new Label(Messages.getString("note.content"));
		lblContent.setStyleName("display-label-bold");
		redirectGrid.add(lblContent);
		area = new TextArea();
		area.setHeight(new Extent(100));
		area.setWidth(new Extent(350));
		area.setStyleName("Default.TextArea");
		if(noteBean!=null && noteBean.getNote()!=null)
			area.setText(noteBean.getNote());
		area.setNullRepresentation("");
		redirectGrid.add(area);
		
		return redirectGrid;
	}
	
	/**
	 * Loads the supervisor table from the stored model before showing it in a popup, so the list
	 * reflects the model at click time.
	 */
	protected void searchAvailableSupervisors() {
		final SupervisorDetailTablePane supervisorTablePane = new SupervisorDetailTablePane(ctrl,modelSupervisor);
		supervisorTablePane.refresh();
		MD2 md = new MD2(Messages.getString("campaign.supervisors.select"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, supervisorTablePane) {
			private static final long serialVersionUID = -523045316093459710L;
			// No selection just closes the popup. A supervisor whose state is 1 gets a warning and
			// the popup stays open, while a null state passes. Otherwise the name, with null parts
			// shown empty, and the code fill the field, as in "Ann Lee [X1]".
			@Override
			public void OK() {
				UserBean supervisor = (UserBean)supervisorTablePane.getSelectedBean();
				if(supervisor==null) {
					close();
					return;
				}
					
				if (supervisor.getState() != null && supervisor.getState() == 1L) {
						Util.showWarningDialog(Messages.getString("user.escalation.notValid"));
						return;
				}
					
				String name = (supervisor.getName()!=null ? supervisor.getName() : "");
				String surname = (supervisor.getSurname()!=null ? supervisor.getSurname() : "");
				fieldUser.setText(name + " " + surname + " [" + supervisor.getCode() + "]");
				selectedUser = supervisor;
				close();
			}
			public void KO() {
				close();
			}
		};
		md.setWidth(500);
		md.setHeight(450);
		md.show();
	}
	
	/**
	 * Applies the inherited color_dis style to the subject and content controls.
	 */
	public void setViewMode(){
		fieldSubject.addStyleName(color_dis);
		area.addStyleName(color_dis);
	}

	/**
	 * Copies the edited subject and content into the note. Recipient fields are written only when
	 * a supervisor is selected, so with none the bean keeps any recipient it already held.
	 */
	public AbstractBean getModifiedBean() {
		noteBean.setDescription(fieldSubject.getText());
		noteBean.setNote(area.getText());
		
		if(selectedUser!=null){
			noteBean.setPersonTo_code(selectedUser.getCode());
			noteBean.setPersonTo_id(selectedUser.getId());
			noteBean.setPersonTo_name(selectedUser.getName());
			noteBean.setPersonTo_surname(selectedUser.getSurname());
		}
		
		return noteBean;
	}

	public UserBean getUser() {
		return selectedUser;
	}

	/**
	 * Unlike the reviewer pane there is no default subject; a null description shows as empty
	 * through the null representation.
	 */
	@Override
	public void refresh() {
		if(noteBean!=null){
			fieldSubject.setText(noteBean.getDescription());
			area.setText(noteBean.getNote());
		}
	}

	@Override
	public void clear() {
	}

	public void init(AbstractBean ab) {
		noteBean = (ReviewNoteBean) ab;
		refresh();
	}
	
	/**
	 * Created as a field initializer, which runs before the constructor body, so it exists when
	 * createDetailPane attaches it to both buttons.
	 */
	private ActionListener supervisorListener = new ActionListener() {
		private static final long serialVersionUID = -7262291564456829712L;
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(SELECT_SUPERVISOR)) {
				searchAvailableSupervisors();
				return;
			}
			else if (command.equals(CLEAN_SUPERVISOR)) {
				// Clears both the display and the selection, so a later getModifiedBean leaves the
				// note's recipient fields as they were.
				fieldUser.setText(null);
				selectedUser = null;
				return;
			}
		}
	};
	
	/**
	 * Collects the reviews into a HashSet, so duplicates by the review bean's equality collapse
	 * and the result order does not follow the input order.
	 */
	public BeanList<ReviewBean> getRedirectToUsers(BeanList<?> reviews){
		HashSet<ReviewBean> redirect = new HashSet<ReviewBean>();
		for (Iterator iterator = reviews.iterator(); iterator.hasNext();) {
			ReviewBean review = (ReviewBean) iterator.next();
			Long certSecondOwnerId = review.getPreviousReviewer_id();
			review.setPreviousReviewer_id(certSecondOwnerId);
			redirect.add(review);
		}
		BeanList<ReviewBean> result = new BeanList<ReviewBean>();
		for (ReviewBean reviewBean : redirect) {
			result.add(reviewBean);
		}
		return result;
	}
	
	/**
	 * Unlike the reviewer pane, this counts every review, redirected or not. Example: previous
	 * reviewer ids 7, 7 and 9 give two entries, and a null id counts as one.
	 */
	public ArrayList<Long> countRedirectToUsers(BeanList<?> reviews){
		HashSet<Long> redirectToUser = new HashSet<Long>();
		for (Iterator iterator = reviews.iterator(); iterator.hasNext();) {
			ReviewBean review = (ReviewBean) iterator.next();
			Long certSecondOwnerId = review.getPreviousReviewer_id();
			redirectToUser.add(certSecondOwnerId);
		}
		return  new ArrayList<Long>(redirectToUser);
	}
	
	/**
	 * Returns each distinct redirected value, null included, in no set order; a list of size 1
	 * means all reviews share one state.
	 */
	public ArrayList<Integer> countRedirectionStatus(BeanList<?> reviews){
		HashSet<Integer> redirectStatus = new HashSet<Integer>();
		for (Iterator iterator = reviews.iterator(); iterator.hasNext();) {
			ReviewBean review = (ReviewBean) iterator.next();
			Integer redirected = review.getRedirected();
			redirectStatus.add(redirected);
		}
		return  new ArrayList<Integer>(redirectStatus);
	}
	
}
