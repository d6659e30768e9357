/*
 * Builds a reviewer's risk review screen for one user: a table pane of items to review, plus a
 * header strip that names that user. The strip is published to the controller by command name and
 * later withdrawn the same way. The constructor wraps the user in an MdPersonRemToReview model,
 * passes that model and the back button to RiskReviewTablePane, loads the table, then publishes
 * the strip. One shared listener routes the button commands: back cleans up and navigates, user
 * info opens a detail popup, and risk info runs a risk check and shows the result in a popup.
 * Selection, bean list and refresh calls are forwarded to the table pane.
 */
package com.norterix.certification.component.reviewer.risk;

import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.component.common.PersonDetailPane;
import com.norterix.certification.model.personrem.MdPersonRemToReview;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRisk;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

public class RiskReviewPane extends ContentPane
{
	//---> InitService
	public static final String COPYRIGHT=
			  "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	//<--- InitService
	
	private static final long serialVersionUID = -837632236072488022L;
	
	/**
	 * Owns the table content; every query and refresh on this pane is forwarded to it, and cleanUp
	 * also ends it.
	 */
	private final RiskReviewTablePane riskReviewTablePane;
	
	/**
	 * Action command strings compared in mainActionProcessor; a button must carry one of these
	 * exact values to be handled.
	 */
	private final String EVENT_RISKINFO="EVENT_RISKINFO";
	private final String EVENT_BACK="EVENT_BACK";
	private final String EVENT_USERINFO="EVENT_USERINFO";

	private final Button bBack;
	private final Ctrl ctrl;
	
	/**
	 * Kept as a field so removeMetaDataOnBack can hand the controller the same instance that the
	 * constructor published.
	 */
	HorizontalLayout hl;
	
	/**
	 * This constructor builds the full pane and, when metaData is false, then removes the
	 * header strip that the other constructor has just published.
	 */
	public RiskReviewPane(Ctrl ctrl, UserBean userReviewerBean, boolean viewMode, boolean metaData) 
	{
		this(ctrl, userReviewerBean, viewMode);
		if (!metaData)
			removeMetaDataOnBack();
	}

	/**
	 * Costruttore del Pane
	 */
	public RiskReviewPane(Ctrl ctrl, UserBean userReviewerBean, boolean viewMode) 
	{		
		this.ctrl=ctrl;

		// Componenti anagrafici
		this.bBack = new Button(Messages.getString("campaign.reviewers.button.back"));
		bBack.setActionCommand(EVENT_BACK);
		// mainActionProcessor is set by a field initializer, which runs before this constructor
		// body, so the listener already exists here.
		bBack.addActionListener(mainActionProcessor);
		bBack.setStyleName("security-primary-color");
		
		Label lCert = new Label();
		lCert.setStyleName("label_metadata");
		lCert.setText(Messages.getString("campaign.reviewers.certifying"));
		lCert.setWidth(80, Sizeable.Unit.PIXELS);
		lCert.setSizeUndefined();
		
		Button bUser = new Button();
				// A missing name or surname becomes an empty string so the formatted label never
				// shows null; the code is passed as it is.
				String name = userReviewerBean.getName() != null ? userReviewerBean.getName() : "";
				String surname = userReviewerBean.getSurname() != null ? userReviewerBean.getSurname() : "";
		bUser.setText(Messages.getFormattedString("userFullNameWithCode", new String[] { name, surname, userReviewerBean.getCode() }));
		bUser.setToolTipText(Messages.getString("campaign.reviewers.button.info"));
		// The reviewer bean is stored on the button under the key UserReviewBean so the listener
		// can read it back from the event source.
		bUser.set("UserReviewBean", userReviewerBean);
		bUser.setActionCommand(EVENT_USERINFO);
		bUser.addActionListener(mainActionProcessor);
		bUser.addStyleName("v-button-hyperlink");
		
		IModel mdUserReview=new MdPersonRemToReview(); 
		mdUserReview.init(userReviewerBean);

		// The back button is given to the table pane rather than added to this pane; its clicks
		// still reach mainActionProcessor as EVENT_BACK.
		riskReviewTablePane = new RiskReviewTablePane(ctrl, mdUserReview, viewMode, bBack);
		this.riskReviewTablePane.initReviewer(userReviewerBean);
		// initReviewer runs before refresh so that the first load is done for this reviewer.
		riskReviewTablePane.refresh();
		
		Label seperator = new Label("|");
				
		hl = new HorizontalLayout();
		hl.addComponents(seperator, lCert, bUser);
		hl.setComponentAlignment(seperator, Alignment.MIDDLE_CENTER);
		hl.setComponentAlignment(lCert, Alignment.MIDDLE_CENTER);
		hl.setComponentAlignment(bUser, Alignment.MIDDLE_CENTER);
		// Publishes the strip through the controller by command name; removeMetaDataOnBack
		// withdraws the same layout with the matching remove command.
		ctrl.executeParams("updateMetaDataHorizontalLayout", hl);
		
		this.add(riskReviewTablePane);
	}

	/**
	 * Refresh del pannello
	 */
	public void refresh() 
	{
		riskReviewTablePane.refresh();
	}

	/**
	 * Ritorna il bean selezionato sul RiskReviewTablePane
	 * @return null se non c'e' selezione, altrimenti il bean selezionato
	 */
	public AbstractBean getSelectedBean() 
	{
		return riskReviewTablePane.getSelectedBean();
	}

	/**
	 * Ritorna tutti i bean presenti sul RiskReviewTablePane (nella lista)
	 * @return la lista dei bean
	 */
	public BeanList<AbstractBean> getAllBeans() 
	{
		return riskReviewTablePane.getAllBeans();
	}
		
	/**
	 * rimuove il widget
	 */
	public void removeMetaDataOnBack()
	{
		ctrl.executeParams("removeMetaDataHorizontalLayout", hl);
	}
	
	/**
	 * cleanUp
	 */
	public void cleanUp() 
	{
		// The back action calls this before navigating, so the strip does not stay in the shared
		// header after the pane is left.
		removeMetaDataOnBack();
		if (riskReviewTablePane != null)
			riskReviewTablePane.cleanUp();
	}

	/**
	 * Listener degli eventi
	 */
	ActionListener mainActionProcessor=new ActionListener()
	{
		private static final long serialVersionUID = 4483675361670730621L;

		public void actionPerformed(ActionEvent e) 
		{
			String command=e.getActionCommand();
						
			// Each handled branch returns, so at most one branch runs per event; an unknown
			// command falls through and does nothing.
			if (command.equals(EVENT_BACK)) 
			{
				cleanUp();
				ctrl.execute("Back");
				return;
			}
			
			if (command.equals(EVENT_USERINFO))
			{
				UserReviewBean userBean = (UserReviewBean)((Button)e.getSource()).get("UserReviewBean");
				// No bean on the source button means there is no user to show, so a message
				// appears instead of the detail popup.
				if (userBean == null)
				{
					Util.showMessageDialog(Messages.getString("user.notSelected"));
					return;
				}
			
				PersonDetailPane pd=new PersonDetailPane(userBean, false);
				MD2 md=new MD2(Messages.getString("user.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, pd)
				{
					private static final long serialVersionUID = -1487034035945355750L;
		
					public void OK() 
					{
						close();
					}
				};
				
				md.setWidth(650);
				md.setHeight(450);
				md.show();
				
				return;
			}
			
			if (command.equals(EVENT_RISKINFO))
			{
				final UserReviewBean userBean = (UserReviewBean)((Button)e.getSource()).get("UserReviewBean");
				try
				{
					// recupero la info sul rischio utente
					MdRisk mdRisk = new MdRisk();
					// Only the id is copied into a fresh UserBean, and that bean is all the risk
					// check and SodRiskCtrl receive.
					UserBean userBeanTmp=new UserBean();
					userBeanTmp.setId(userBean.getId());
	
					// verifica il rischio dell'utente
					RiskInfo riskInfo = mdRisk.checkUserRisk(userBeanTmp);
					
					// A null result and a risk count of zero both show the no-risk message; a
					// count of 2, for example, opens the popup.
					if (riskInfo != null && riskInfo.getRiskNumber() != 0)
					{
						ContentPane riskPane= new ContentPane();
						// The controller fills riskPane while it is being built; the instance
						// itself is not kept.
						new SodRiskCtrl(riskPane, null, riskInfo, userBeanTmp, null, null, false, true);
	
						// scrive su popup
						MD2 m = new MD2(Messages.getString("risk.info"),MD2.POPUP_TYPE.TYPE_CLOSE,null,riskPane) {
							private static final long serialVersionUID = 3199079965797213671L;
	
							public void KO()
							{			
								close();
							}
						};
						m.setWidth(800);
						m.setHeight(600);
						m.setResizable(true);
						m.show();
					}
					else
					{
						Util.showMessageDialog(Messages.getString("utente.ruolo.illegal.no"));
					}
				}
				catch (ExceptionConsole ex)
				{
					// Error code 360 gets a warning dialog with its own message; any other
					// ExceptionConsole goes to the generic exception dialog.
					if (ex.getErrorCode() == 360)
					{
						String title = Messages.getCommonString("generic.warning");
						String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
						Util.showWarningDialog(title, msg, 4,null,null);
						return;
					}
					else
					{
						Util.showExceptionDialog(ex);
						return;
					}
				}
			}
		}
	}; 
}
