/*
 * Builds the form used to redirect or return a review to another reviewer. It has a read-only
 * recipient field with search and clear buttons, a subject field and a content area, all backed by
 * a review note bean. Constructors store the inputs the layout reads, build the grid, then load
 * the note through init. The search button opens a popup whose model depends on whether all
 * reviews are handled, and a confirmed pick fills the recipient field and selectedUser.
 * getModifiedBean later copies the edited text and the chosen recipient into the note, while
 * helper methods reduce a review list to distinct reviews, previous reviewer ids or redirect
 * states.
 */
package com.norterix.certification.component.reviewer.common;

import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.abs.ReviewBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.model.attestation.MdReviewersForRedirect;
import com.norterix.certification.model.attestation.MdReviewersForRedirectAll;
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
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class RedirectPane extends DefaultDetailPane {

	public static final String COPYRIGHT =
	        "Licensed Materials - Property of IBM\n" +
	        "5725-T18\n" +
	        "(C)Copyright IBM Corp. 2014-2016.\n" +
	        "US Government Users Restricted Rights - Use, duplication or\n" +
	        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
		
	private static final long serialVersionUID = -2889351123071744252L;
	
	/**
	 * The recipient field is disabled in the layout, so its text changes only through the
	 * constructor, the search popup and the clear button; it is display only, and selectedUser
	 * holds the actual choice.
	 */
	private TextField fieldReviewers, fieldSubject;
	private TextArea area;
	private ReviewNoteBean noteBean;
	private Ctrl ctrl;
	/**
	 * When true the pane returns rather than redirects: the label reads note.returnto and no
	 * search or clear buttons are built, so the recipient cannot be changed by the user.
	 */
	private boolean returning = false;
	private Button defaultButton;
	private Button cleanButton = new Button();
	
	private BeanList reviewToRedirect;
	/**
	 * Text shown in the recipient field when no user is given; a non-empty value also hides the
	 * search and clear buttons.
	 */
	private String overwriteRedirectToMessage;
	/**
	 * Set only by a confirmed choice in the search popup, and true only when both reviews and an
	 * attestation type were supplied; callers read it through isRedirectToUserValid.
	 */
	private boolean redirectToValid = false;
	private AttestationTypes attTypes;
	
	private UserBean selectedUser;
	/**
	 * Picks which reviewer model backs the search popup; it is read only on a click, so assigning
	 * it after the layout is built is enough.
	 */
	private boolean operateAll = false;
	
	public RedirectPane(Ctrl ctrl, boolean isEditable, ReviewNoteBean ab, UserBean userBean, boolean ret, BeanList<?> reviewToRedirect, AttestationTypes attTypes, boolean operateAll) {
		this(ctrl,isEditable,ab,userBean,ret,reviewToRedirect,attTypes,null,operateAll);		
	}

	/**
	 * Every field read by createDetailPane (returning, selectedUser, overwriteRedirectToMessage)
	 * is assigned before setMainScreen, and init comes after it because refresh writes into
	 * controls the layout creates.
	 */
	public RedirectPane(Ctrl ctrl, boolean isEditable, ReviewNoteBean ab, UserBean userBean, boolean ret, BeanList<?> reviewToRedirect, AttestationTypes attTypes, String overwriteRedirectToMessage, boolean operateAll) {
		super(isEditable,new Extent(5),new Extent(5));
		this.attTypes = attTypes;
		this.returning = ret;
		noteBean = ab;
		this.selectedUser = userBean;
		this.overwriteRedirectToMessage = overwriteRedirectToMessage;
		this.reviewToRedirect = reviewToRedirect;
		setMainScreen(createDetailPane());
		init(ab);
		setEnabled(isEditable);
		this.ctrl = ctrl;
		this.operateAll = operateAll;
		
		// Runs after the layout, so it overrides any name or message placed there. Example:
		// redirected reviews with previous reviewer ids 7 and 9 give two distinct ids, so the
		// field shows the to.original.reviewers text; one id, or none, leaves it unchanged. Each
		// review's redirected value must be non-null.
		if(reviewToRedirect!=null){
			ArrayList employmentsTmp = countRedirectToUsers(reviewToRedirect);
			if(employmentsTmp.size() > 1){
				fieldReviewers.setText(Messages.getString("to.original.reviewers"));
			}		
		}	
	}

	/**
	 * Leaves returning false and the overwrite message null, so the search and clear buttons are
	 * always built and visible.
	 */
	public RedirectPane(Ctrl ctrl, boolean isEditable, ReviewNoteBean ab, UserBean userBean, BeanList<?> reviewToRedirect, AttestationTypes attTypes, boolean operateAll) {
		super(isEditable,new Extent(5),new Extent(5));
		this.attTypes = attTypes;
		noteBean = ab;
		this.selectedUser = userBean;
		this.reviewToRedirect = reviewToRedirect;
		setMainScreen(createDetailPane());
		init(ab);
		setEnabled(isEditable);
		this.ctrl = ctrl;
		this.operateAll = operateAll;
	}

	/**
	 * Lays out three label and control pairs in a two-column grid, reading returning,
	 * selectedUser, overwriteRedirectToMessage and noteBean, so the constructor must set these
	 * first.
	 */
	public Component createDetailPane() {
		Grid redirectGrid = new Grid(2,3);
		
		redirectGrid.setColumnExpandRatio(0, 0.5f);
		redirectGrid.setColumnExpandRatio(1, 0.5f);
		
		Label lblReviewer = new Label(Messages.getString("note.redirectto"));
		if(returning)
			lblReviewer.setText(Messages.getString("note.returnto"));
		
		lblReviewer.setStyleName("display-label-bold");
		redirectGrid.add(lblReviewer);
		fieldReviewers = new TextField();
		fieldReviewers.setWidth(new Extent(350));
		fieldReviewers.setEnabled(false);
		fieldReviewers.setStyleName("Default.TextField");
		// A given user wins over the overwrite message. Null name parts become empty, so name Ann,
		// no surname and code X1 show as "Ann  [X1]".
		if(selectedUser!=null){
			String name = (selectedUser.getName()!=null ? selectedUser.getName() : "");
			String surname = (selectedUser.getSurname()!=null ? selectedUser.getSurname() : "");
			fieldReviewers.setText(name + " " + surname +" ["+selectedUser.getCode()+"]");
		}
		else if(overwriteRedirectToMessage!=null && !"".equalsIgnoreCase(overwriteRedirectToMessage)){
			fieldReviewers.setText(overwriteRedirectToMessage);
		}
		Row rm = new Row();
		rm.add(fieldReviewers);
		if(!returning){
			defaultButton = new Button();
			defaultButton.setStyleName("borderless v-button-borderless");
			defaultButton.setIcon(Styles.IMG_SEARCH_VAADIN);
			defaultButton.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
			defaultButton.setActionCommand("SEARCH_REVIEWER");
			defaultButton.addActionListener(selectFieldEvent);
			// Hidden when a fixed message is shown, so that text cannot be replaced or cleared
			// from the pane.
			defaultButton.setVisible(overwriteRedirectToMessage==null||"".equalsIgnoreCase(overwriteRedirectToMessage));
			rm.add(defaultButton);
			
			cleanButton.setStyleName("borderless v-button-borderless");
			cleanButton.setIcon(Styles.IMG_CLEAR_VAADIN);
			cleanButton.setActionCommand("CLEAN_REVIEWER");
			cleanButton.addActionListener(selectFieldEvent);
			cleanButton.setVisible(overwriteRedirectToMessage==null||"".equalsIgnoreCase(overwriteRedirectToMessage));
			rm.add(cleanButton);
		}
		redirectGrid.add(rm);
		redirectGrid.setComponentAlignment(rm, Alignment.MIDDLE_LEFT);
		
		Label lblSubject = new Label(Messages.getString("note.subject"));
		lblSubject.setWidthUndefined();
		lblSubject.setStyleName("display-label-bold");
		redirectGrid.add(lblSubject);
		fieldSubject = new TextField();
		fieldSubject.setWidth(new Extent(350));
		fieldSubject.setStyleName("Default.TextField");
		// A missing or empty description falls back to the localized default redirect subject;
		// refresh applies the same rule later.
		if(noteBean!=null && noteBean.getDescription()!=null && !noteBean.getDescription().equals("")){
			fieldSubject.setText(noteBean.getDescription());
		}else{
			fieldSubject.setText(Messages.getString("note.subject.redirection"));
		}
		fieldSubject.setNullRepresentation("");
		redirectGrid.add(fieldSubject);
		
		Label lblContent = new Label(Messages.getString("note.content"));
		lblContent.setWidthUndefined();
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
	
	public void setViewMode(){
		fieldSubject.addStyleName(Styles.COLOR_GREY);
		area.addStyleName(Styles.COLOR_GREY);
	}

	/**
	 * Copies the edited subject and content into the note. The recipient fields are written only
	 * when a user is selected, so with none the bean keeps whatever recipient it already held.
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
	
	public boolean isRedirectToUserValid(){
		return redirectToValid;
	}

	/**
	 * Reloads the controls from the note; a null note leaves them untouched, and a null note text
	 * shows as empty through the null representation set on the area.
	 */
	@Override
	public void refresh() {
		if(noteBean!=null){
			if(noteBean.getDescription()!=null && !noteBean.getDescription().equals("")){
				fieldSubject.setText(noteBean.getDescription());
			}else{
				fieldSubject.setText(Messages.getString("note.subject.redirection"));
			}
			area.setText(noteBean.getNote());
		}
	}

	@Override
	public void clear() {
	}

	/**
	 * The cast requires a ReviewNoteBean; any other bean type throws ClassCastException.
	 */
	public void init(AbstractBean ab) {
		noteBean = (ReviewNoteBean) ab;
		refresh();
	}
	
	/**
	 * Created as a field initializer, which runs before the constructor body, so it exists when
	 * createDetailPane attaches it to both buttons.
	 */
	private ActionListener selectFieldEvent = new ActionListener() {
		private static final long serialVersionUID = -8643376718774681937L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("SEARCH_REVIEWER")) {
				searchDefaultReviewer(attTypes, operateAll);
				return;
			}
			else if (command.equals("CLEAN_REVIEWER")) {
				fieldReviewers.setText("");
				selectedUser = null;
				return;
			}
		}
	};
	
	/**
	 * Builds a single-selection search popup over reviewers for the given reviews: operateAll
	 * picks the model covering all reviews, otherwise the per-review model, and either is
	 * initialised from reviewToRedirect and loaded before display.
	 */
	private void searchDefaultReviewer(AttestationTypes attType, boolean operateAll) {
		final ReviewerSearchPane availableReviewersPane;
		
		if(operateAll){
			MdReviewersForRedirectAll mdUserForRedirectAll = new MdReviewersForRedirectAll(attType);
			
			mdUserForRedirectAll.initByAttestationtype(reviewToRedirect);
			
			availableReviewersPane = new ReviewerSearchPane(ctrl,mdUserForRedirectAll);
			availableReviewersPane.setSelezioneMultipla(false);
			availableReviewersPane.refresh();
		}
		else{
			MdReviewersForRedirect mdUserForRedirect = new MdReviewersForRedirect(attType);
			
			mdUserForRedirect.initByAttestationtype(reviewToRedirect);
			
			availableReviewersPane = new ReviewerSearchPane(ctrl,mdUserForRedirect);
			availableReviewersPane.setSelezioneMultipla(false);
			availableReviewersPane.refresh();
		}

		MD2 md = new MD2(Messages.getString("campaign.reviewers.revsearch"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, availableReviewersPane) {
			private static final long serialVersionUID = -5332857377192407336L;

			// A missing selection shows a message and keeps the popup open. A user whose state is
			// 1 is refused the same way; any other state is stored, shown in the recipient field,
			// and closes the popup.
			public void OK(){
				ReviewerSearchPane uP = (ReviewerSearchPane) getPanel();
				UserBean utente = (UserBean)uP.getSelectedBean();
				if(utente==null){
					Util.showMessageDialog(Messages.getString("user.notSelected"));
					return;
				}
				
				if(utente.getState()!=1){
					selectedUser = utente;
					String name = (utente.getName()!=null ? utente.getName() : "");
					String surname = (utente.getSurname()!=null ? utente.getSurname() : "");
					fieldReviewers.setText(name + " " + surname + " [" + utente.getCode() + "]");
					
					if(reviewToRedirect!=null && attType!=null ){
						redirectToValid = true;
					}
					else
						redirectToValid = false;
					close();
					return;
				}
				else {
					Util.showMessageDialog(Messages.getString("user.redirect.notValid"));
					return;
				}
			}
		};
		md.setWidth(650);
		md.setHeight(500);
		md.show();

	}
	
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
	 * Counts only reviews whose redirected value is 1, collecting their distinct previous reviewer
	 * ids; a null id is kept as one entry. Example: reviews (id 7, redirected 1), (7, 1) and (9,
	 * 0) give [7].
	 */
	public ArrayList<Long> countRedirectToUsers(BeanList<?> reviews){
		HashSet<Long> redirectToUser = new HashSet<Long>();
		for (Iterator iterator = reviews.iterator(); iterator.hasNext();) {
			ReviewBean review = (ReviewBean) iterator.next();
			Long certSecondOwnerId = review.getPreviousReviewer_id();
			if(review.getRedirected().intValue()==1){
				redirectToUser.add(certSecondOwnerId);
			}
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
