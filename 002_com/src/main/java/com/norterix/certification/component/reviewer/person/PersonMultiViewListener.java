/*
 * Handles every action command raised by the person review table and its row buttons, dispatching
 * on the command string in actionPerformed. Row commands take their EmploymentReviewBean either
 * from a NavigationTable renderer click or from a Button's BEAN_KEY value. They then either open a
 * view (user, rights, risk, history, account data, notes) or pass the row to private decision
 * methods that the bulk commands also use. The bulk commands filter mainTablePane's selected
 * beans, for example dropping signed-off rows, before calling the same approve, revoke, signOff,
 * redirect, sendBack and escalate methods. Each decision goes through the shared
 * MdUserEntitlementReview model, mirrors the new state onto the beans, refreshes the table and
 * asks controllore to update progress. The listener also keeps filter state for the table: the
 * chosen ApplicationBean, the OU search models and the last opened account detail pane.
 */
package com.norterix.certification.component.reviewer.person;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.common.enumeration.RedirectionStatus;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.component.common.ApplicationDetailPane;
import com.norterix.certification.component.common.EmploymentAccountDetailPane;
import com.norterix.certification.component.common.HierarchyDetailPane;
import com.norterix.certification.component.common.UserDetailCompletePane;
import com.norterix.certification.component.reviewer.common.ActionNotePane;
import com.norterix.certification.component.reviewer.common.ApplicationPane;
import com.norterix.certification.component.reviewer.common.CampaignDetailsPane;
import com.norterix.certification.component.reviewer.common.EntDetailsTabPane;
import com.norterix.certification.component.reviewer.common.NotePane;
import com.norterix.certification.component.reviewer.common.RedirectPane;
import com.norterix.certification.component.reviewer.common.RedirectSupervisorPane;
import com.norterix.certification.component.reviewer.person.right.PersonRightsTablePane;
import com.norterix.certification.ctrl.history.InspectReviewHistoryCtrl;
import com.norterix.certification.ctrl.history.ReviewHistoryCtrl;
import com.norterix.certification.model.application.MdPersonApplication;
import com.norterix.certification.model.rights.popup.MdRightsReviewTable;
import com.norterix.certification.model.supervisor.escalate.MdPersonEntAvailable;
import com.norterix.certification.model.userent.MdEmploymentAccount;
import com.norterix.certification.model.userent.MdUserEntitlementReview;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.CIARiskScoreBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.norterix.rights.console.ctrl.definition.lookup.RightsLookupCtrl;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.ConfigurationMinimalTablePane;
import com.ibm.igi.jaldefen.pm.console.component.incomp.RiskScorePane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRisk;
import com.ibm.igi.jaldefen.pm.console.model.user.MdRiskScoreUser;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.OverFlowListener;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2.POPUP_TYPE;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.renderers.ClickableRenderer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PersonMultiViewListener implements ActionListener {
    public final static String COPYRIGHT = "Licensed Materials - Property of Samplesoft\n5725-T18\n(C)Copyright Samplesoft 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Samplesoft.\n\n";

   private static final long serialVersionUID = 25261194420234428L;

   /**
    * The command matched for a table search is the string "ricerca", not the constant's name, so a
    * component firing a refresh must use that value. These command strings are protected and
    * non-final, so subclasses or same-package code can reassign them and change what
    * actionPerformed matches.
    */
   protected String EVENT_SEARCH = "ricerca";
    protected String EVENT_SEARCHOU = "EVENT_SEARCHOU";
    protected String EVENT_USER_INFO = "EVENT_USER_INFO";
    protected String EVENT_RISKINFO = "EVENT_RISKINFO";
    protected String EVENT_RISK_SCORE_DETAILS = "EVENT_RISK_SCORE_DETAILS";
    protected String EVENT_MASTER = "EVENT_MASTER";
    protected String EVENT_INSPECT = "EVENT_INSPECT";
    protected String EVENT_USER_HISTORY = "EVENT_USER_HISTORY";
    protected String EVENT_CAMP_DETAILS = "EVENT_CAMP_DETAILS";
    /**
     * The application search, clean and bulk ("ALL") command strings are private and final, so
     * only the literal values written here are ever matched for those actions.
     */
    private final String EVENT_SEARCHAPP = "EVENT_SEARCHAPP";
    private final String EVENT_CLEANAPP = "EVENT_CLEANAPP";
    protected String EVENT_NOTES = "EVENT_NOTES";
    protected String EVENT_ENTITLEMENT_HISTORY = "EVENT_ENTITLEMENT_HISTORY";
    protected String EVENT_MESSAGE = "EVENT_MESSAGE";
    protected String EVENT_ENTITLEMENT_INFO = "EVENT_ENTITLEMENT_INFO";
    protected String EVENT_EMPLOYMENT_ACCOUNT_INFO = "EVENT_EMPLOYMENT_ACCOUNT_INFO"; 
    protected String EVENT_APPROVE = "EVENT_APPROVE";
    protected String EVENT_REVOKE = "EVENT_REVOKE";
    protected String EVENT_SIGNOFF = "EVENT_SIGNOFF";
    protected String EVENT_REDIRECT = "EVENT_REDIRECT";
    protected String EVENT_RETURN = "EVENT_RETURN";
    protected String EVENT_ESCALATION = "EVENT_ESCALATION";
    private final String EVENT_SIGNOFFALL = "EVENT_SIGNOFFALL";
    private final String EVENT_REDIRECTALL = "EVENT_REDIRECTALL";
    private final String EVENT_ESCALATEALL = "EVENT_ESCALATEALL";
    private final String EVENT_REVOKEALL = "EVENT_REVOKEALL";
    private final String EVENT_APPROVEALL = "EVENT_APPROVEALL";
    protected String EVENT_APP_INFO = "EVENT_APP_INFO";
    protected String EVENT_HIER_INFO = "EVENT_HIER_INFO";
    /**
     * Unlike the other command strings this one is static and final, so every listener instance
     * matches the same rights command.
     */
    protected static final String EVENT_RIGHTS = "EVENT_RIGHTS";
    /**
     * Table this listener drives. It supplies the selection for the bulk commands, holds the OU
     * and application filter fields that the search popups write into, and offers the refresh
     * methods called after each review decision.
     */
    protected PersonMultiViewTablePane mainTablePane;
    private ILogger logger;
    /**
     * Controller used both to open other views by command name (the inspection commands) and to
     * push progress updates after decisions.
     */
    private final Ctrl controllore;
    /**
     * When true, the notes popup opens disabled and close-only, and row inspection runs the
     * supervisor command with userReviewer added to its arguments.
     */
    private final boolean viewMode;
    private UserBean userReviewer;
    /**
     * Model through which every approve, revoke, rollback, sign-off, redirect, escalation, note
     * update and entitlement lookup issued here is carried out.
     */
    private final MdUserEntitlementReview mdUserEntitlementReview;
    /**
     * The OU search model, navigator and pane are rebuilt on each ricercaOU call, and both models
     * are reset with init(null) when that picker is accepted.
     */
    private MdOUSearch mdOUSearch;
    private OrgUnitPane ouPane;
    private MdOUNavigator mdOUNavigator;
    /**
     * Application chosen in the application search popup. Each accept replaces it, with null when
     * nothing was selected, and the clean command clears it.
     */
    private ApplicationBean appBean;
    /**
     * Supplies BEAN_KEY, the key under which per-row buttons hold their EmploymentReviewBean;
     * every button-driven command reads its row through it.
     */
    private OverFlowListener ofl;
    /**
     * Pane from the most recent account-info command, replaced each time that command succeeds and
     * exposed by getAccountDetailPane.
     */
    private EmploymentAccountDetailPane accountDetailPane;
    
    /**
     * Stores the collaborators as given; mdEmploy becomes the model for every review decision, and
     * only the OverFlowListener is created here.
     */
    public PersonMultiViewListener(PersonMultiViewTablePane mainTablePane, Ctrl controllore, MdUserEntitlementReview mdEmploy, ILogger logger, boolean viewMode)
    {
       this.mainTablePane = mainTablePane;
       this.logger = logger;
       this.mdUserEntitlementReview = mdEmploy;
       this.controllore = controllore;
       this.viewMode = viewMode;
       this.ofl = new OverFlowListener();
    }
    
    /**
     * Resolves the reviewed person to a full UserBean by searching on the row's person id and code
     * and taking the first hit. When nothing matches, or the search throws (which is only logged),
     * the filter bean itself is returned. Callers then get a bean holding just id and code instead
     * of an error.
     */
    private UserBean checkUser(EmploymentReviewBean empRevBean)
    {
    	UserBean userFilter = new UserBean();
    	userFilter.setId(empRevBean.getPersonToReview_id());
    	userFilter.setCode(empRevBean.getPersonToReview_code());

    	ModUser modUser = new ModUser();
    	BeanList<UserBean> result = null;

    	try 
        {
			// A page size of Integer.MAX_VALUE asks for all matches in one page; only the first is
			// kept.
			result = modUser.find(userFilter, new Paging(Integer.MAX_VALUE));

			if (result.size() > 0) {
				userFilter = result.get(0);
			}

		} catch (ExceptionConsole e) {
			LogConsole.getLogger().error(e);
		}

    	return userFilter;
    }

    @SuppressWarnings("unchecked")
    private void runtimeUpdate() {
        try {
            ArrayList<Object> toPass = new ArrayList<Object>();
            toPass.add(Boolean.valueOf(true));
            toPass.add(Messages.getString("campaign.users"));
            controllore.execute("updateReviewProgress", toPass);
        } catch (final Exception ex) {
            ex.printStackTrace();
            logger.error("Error during approve/revoke action", ex);
        }
    }
    
    @SuppressWarnings("unchecked")
    private void updateCampaignProgress(){
        try {
        	ArrayList<Object> toPass = new ArrayList<Object>();
            toPass.add(Boolean.valueOf(true));
            toPass.add(Messages.getString("campaign.users"));
            controllore.execute("updateCampaignProgress", toPass);
        } catch (final Exception ex) {
        	ex.printStackTrace();
        	logger.error("Error during updating both review and signoff progress!", ex);
        }
    }
    
	/**
	 * Builds the italic footer label for the risk-score popup. A last-analysis time of 0 is shown
	 * as "-". Any other value is read as milliseconds since the epoch by java.util.Date and
	 * formatted with the date-and-time-with-seconds pattern before being inserted into the
	 * "analysisLastRunTimestamp" message.
	 */
	private Label createAnalysisSummaryRow(MdRiskScoreUser mdRiskScore) throws ExceptionConsole
	{
		long timeStamp = mdRiskScore.getLastAnalysisTime();
		String formattedDate = "-";

		if (timeStamp != 0)
		{
			Date analysisTime = new Date(timeStamp);

			SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);

			if (analysisTime != null)
			{
				formattedDate = sdf.format(analysisTime);
			}
		}

		Label analysisLabel = new Label();
		analysisLabel.addStyleName("label_disabled_italic");
		analysisLabel.setText(Messages.getFormattedString("analysisLastRunTimestamp", new String[] { formattedDate }));

		return analysisLabel;
	}

	  /**
	   * Notes stay editable only outside view mode and while the review state is neither 1, the
	   * value approve stores, nor 2, the value revoke stores. A null state counts as 0, so a row
	   * without a state gets an editable panel. For example, state 2 in normal mode returns false.
	   */
	  private boolean isNotesPanelEnabled(EmploymentReviewBean enpRevBean)
	  {
	    Integer revState = enpRevBean.getReviewState();

	    int revStateInt = 0;

	    if (revState != null) {
	      revStateInt = enpRevBean.getReviewState().intValue();
	    }

	    if ((this.viewMode) || (revStateInt == 1) || (revStateInt == 2))
	    {
	      return false;
	    }
	    return true;
	  }
	  
    @SuppressWarnings("unchecked")
	@Override
    public synchronized void actionPerformed(ActionEvent e) 
    {
        String command = e.getActionCommand();

        if (command.equals(EVENT_SEARCH)) 
        {
           mainTablePane.refresh();
        }
        else if (command.equals(EVENT_RIGHTS))
        {
        	int w = 800;
        	int h = 500;

        	EmploymentReviewBean empRevBean = (EmploymentReviewBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
            try 
            {
            	// The clicked row is reloaded through the review model with a one-row page. The
            	// loaded bean replaces it only when exactly one result comes back; otherwise the
            	// clicked bean is used. A lookup failure is logged and shown, and no popup opens.
            	BeanList<EmploymentReviewBean> listEmpReview =  this.mdUserEntitlementReview.find(empRevBean, new Paging(1));
            	if(!listEmpReview.isEmpty() && listEmpReview.size() == 1)
            		empRevBean = listEmpReview.get(0);
			} catch (ExceptionConsole e1) {
				this.logger.error("Error finding employment review: " + empRevBean, e1);
				Util.showExceptionDialog(e1);
				return;
			} 
            
            // The rights model and pane are built around the resolved bean, and the pane is
            // refreshed before the MD2 is created so its table already holds the rows when shown.
            MdRightsReviewTable rightModel = new MdRightsReviewTable();
            rightModel.initEmploymentReviewBean(empRevBean);
            PersonRightsTablePane personRightTable = new PersonRightsTablePane(controllore, rightModel, empRevBean,viewMode);

            personRightTable.refresh();

    		MD2 md = new MD2(Messages.getString("rights.associated"), POPUP_TYPE.TYPE_CLOSE, null, personRightTable) 
    		{
    			private static final long serialVersionUID = 9069878624454732241L;

    			@Override
    			public void OK()
    			{
    				close();
    			}
    		};

    		md.setWidth(w);
    		md.setHeight(h);
    		md.show();
    
       }
        else if (command.equals(EVENT_CAMP_DETAILS))
        {
        	// The campaign details pane is created with false and refreshed before display; the
        	// MD2's OK override only closes it.
        	CampaignDetailsPane campaignViewPane = new CampaignDetailsPane(false);
        	campaignViewPane.refresh();
        	MD2 md = new MD2(Messages.getString("campaign.info"), POPUP_TYPE.TYPE_CLOSE,null,  campaignViewPane)
        	{
				private static final long serialVersionUID = -6952972623838425811L;

				public void OK()
                {
                	close();
                }
            }; 
            md.setWidth(500);
            md.setHeight(400);
            md.show();
        }
        else if (command.equals(EVENT_USER_INFO)) 
        {
        	EmploymentReviewBean empRevBean = (EmploymentReviewBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

        	// checkUser resolves the person behind the clicked row, and both the row and that user
        	// bean are handed to the detail pane.
        	UserBean userBean = checkUser(empRevBean);
        	
      		if(userBean == null)
      		{
      			Util.showMessageDialog(Messages.getString("user.notSelected"));
      			return;
      		}
      		
            UserDetailCompletePane entTab = new UserDetailCompletePane(empRevBean, userBean, controllore);
            
            MD2 md = new MD2(Messages.getString("user.detail"), POPUP_TYPE.TYPE_CLOSE, null, entTab)
            {
                private static final long serialVersionUID = -1487034035945355750L;

                @Override
                public void OK()
                {
                    close();
                }
            };

            md.setWidth(650);
            md.setHeight(450);
            md.show();
        }
        else if (command.equals(EVENT_HIER_INFO)) 
        {
        	// The hierarchy button carries its row under BEAN_KEY, and the HierarchyBean is
        	// assembled from the row's hierarchy name, id and description without any query.
        	EmploymentReviewBean empRevBean = (EmploymentReviewBean)((Button) e.getSource()).get(ofl.BEAN_KEY);

        	HierarchyBean hBean = new HierarchyBean();
			hBean.setName(empRevBean.getHierarchy_name());
			hBean.setId(empRevBean.getHierarchy_id());
			hBean.setDescription(empRevBean.getHierarchy_description());

			HierarchyDetailPane hd = new HierarchyDetailPane(hBean); 

			MD2 md = new MD2(Messages.getString("campaign.reviewers.button.hierarchy.info"), POPUP_TYPE.TYPE_CLOSE, null, hd)
			{
				private static final long serialVersionUID = -7591981138272267727L;

                				@Override
				public void OK()
				{
					close();
				}
			}; 
			md.setWidth(500);
			md.setHeight(210);
			md.show();
        }
        else if (command.equals(EVENT_RISKINFO)) {
           // The person is resolved with checkUser and checked through MdRisk. The risk popup
           // appears only for a non-null result with a nonzero risk number; otherwise a message is
           // shown instead.
           EmploymentReviewBean entReviewBean = (EmploymentReviewBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
           UserBean userBean = checkUser(entReviewBean);
           
           try
           {
               RiskInfo riskInfo  = null;
               MdRisk mdRisk = new MdRisk();
               riskInfo = mdRisk.checkUserRisk(userBean);
               if (riskInfo != null && riskInfo.getRiskNumber() != 0)
               {
	              ContentPane riskPane = new ContentPane();
	              // SodRiskCtrl fills riskPane through its constructor; the controller instance
	              // itself is not kept.
	              new SodRiskCtrl(riskPane, null, riskInfo, userBean, null, null, false, true);
	              
	              MD2 m = new MD2(Messages.getString("risk.info"), POPUP_TYPE.TYPE_CLOSE, null, riskPane) 
	              {
					private static final long serialVersionUID = 3132885137458044011L;
					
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
        	   // Error code 360 is reported with its own localized warning and other failures with
        	   // the generic exception dialog; both end the handler.
        	   if(ex.getErrorCode() == 360)
        	   {
        		   String title = Messages.getCommonString("generic.warning");
				   String msg   = Messages.getString("ruoli.rpd.disabled.stop.msg");
					   
				   Util.showWarningDialog(title, msg, 4, null, null);	  
				   return;
				}
				   
        	   Util.showExceptionDialog(ex);
        	   return;
            } 
          }
        else if (command.equals(EVENT_RISK_SCORE_DETAILS))
        {
            EmploymentReviewBean entReviewBean = (EmploymentReviewBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
            
            // The score pane is initialised from a CIARiskScoreBean that carries the internal
            // person and entitlement ids as strings plus the external ids, then refreshed. The
            // same MdRiskScoreUser is read afterwards for the analysis time.
            MdRiskScoreUser mdRiskScore = new MdRiskScoreUser();
		    RiskScorePane riskScorePane = new RiskScorePane(null, mdRiskScore, true);
            CIARiskScoreBean riskScoreBean = new CIARiskScoreBean();
            riskScoreBean.setUserID(entReviewBean.getPersonToReview_id().toString());
            riskScoreBean.setEntitlementID(String.valueOf(entReviewBean.getEntitlement_id()));
            riskScoreBean.setExternalUserID(entReviewBean.getExternalPersonId());
            riskScoreBean.setExternalEntitlementID(entReviewBean.getExternalEntitlementId());
            riskScorePane.init(riskScoreBean);
            riskScorePane.refresh();
            Label analysisDateLabel = new Label();
            // If building the timestamp label fails for any reason, the blank label created above
            // gets the same italic style and a "-" timestamp, so the footer is still present.
            try
            {
            	analysisDateLabel = createAnalysisSummaryRow(mdRiskScore);
            }
            catch (Exception ec)
            {
            	analysisDateLabel.addStyleName("label_disabled_italic");
            	analysisDateLabel.setText(Messages.getFormattedString("analysisLastRunTimestamp", new String[] { "-" }));
            }
            // In right-to-left locales an extra padding style is added to the footer label.
            if (BIDIUtils.isRTLLocale(Console.getApp().getLocale()))
		    {
            	analysisDateLabel.addStyleName("label_navi_row_padding_right_four");
		    }
            TwoHorizontalPane tp =  new TwoHorizontalPane();
        	
        	tp.setTopPane(riskScorePane);	
        	tp.setBottomPane(analysisDateLabel);
        	// The score pane takes 95 percent of the height and the timestamp label the rest, and
        	// the separator is hidden.
        	tp.setSeparatorPosition(95, Extent.PERCENT);
        	tp.setSeparatorVisible(false);
        	
            // The popup opens only if the refreshed score pane has at least one row. With no score
            // rows, nothing is shown and no message is given.
            if (riskScorePane.getRowCount() > 0)
            {
                MD2 m = new MD2(Messages.getFormattedString("risk.score.details.title.user.entitlement", new String[] { entReviewBean.getPersonToReview_code().toString(), entReviewBean.getEntitlement_name() }), POPUP_TYPE.TYPE_CLOSE, null, tp)
                {
                    private static final long serialVersionUID = -4040790164315353592L;

                    @Override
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
        }
        else if (command.equals(EVENT_MASTER)) 
        {
           // start() is called on the table with a new filter bean whose only set field is the
           // master id, taken from the resolved user's id.
           EmploymentReviewBean empRevBean = (EmploymentReviewBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
           UserBean userBean = checkUser(empRevBean);

           EmploymentReviewBean empRevBeanTmp = new EmploymentReviewBean();
           empRevBeanTmp.setPersonToReview_masterId(userBean.getId());
           mainTablePane.start(empRevBeanTmp, null);
        }
        else if (command.equals(EVENT_INSPECT)) {
           @SuppressWarnings("rawtypes")
           ArrayList toPass = new ArrayList();
           // Here the table rows are UserBean rather than EmploymentReviewBean. In view mode the
           // argument list also gets userReviewer, and the supervisor variant of the inspection
           // command runs.
           UserBean empRevBean = (UserBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
           toPass.add(empRevBean);
           if(viewMode){
        	   toPass.add(userReviewer);
        	   controllore.execute("InspectUserBySupervisor", toPass);
           }
           else
        	   controllore.execute("InspectUser", toPass);
        }
        else if (command.equals(EVENT_USER_HISTORY))  
        {
           EmploymentReviewBean empRevBean = (EmploymentReviewBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
           UserBean userBean = checkUser(empRevBean);

           ContentPane history = new ContentPane();

           // ReviewHistoryCtrl fills the history pane for the resolved user through its
           // constructor; both the OK and KO overrides only close.
           new ReviewHistoryCtrl(history, userBean);

           MD2 md = new MD2(Messages.getString("history"), POPUP_TYPE.TYPE_CLOSE, null, history)
           {
              private static final long serialVersionUID = 276821820923835748L;

              public void OK()
              {
                 close();
              }

              public void KO()
              {
                 close();
              }
           };

           md.setWidth(700);
           md.setHeight(600);
           md.setResizable(true);
           md.show();
        }
        else if(command.equals(EVENT_SEARCHOU))
        	ricercaOU();
        else if (command.equals(EVENT_APPROVE)) 
        {
            // Approve acts as a toggle. A row whose state is already 1 is rolled back instead of
            // approved again, and any other state is approved. For example, clicking approve on a
            // state-1 row calls rollback, which stores state 0 on the bean.
            EmploymentReviewBean employ = (EmploymentReviewBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
            BeanList employments = new BeanList();
            employments.add(employ);
            
            int revState = employ.getReviewState();
            
            if(revState == 1)
            	rollback(employments);
            else
            	approve(employments);
        }
        else if (command.equals(EVENT_REVOKE)) 
        {
            // Revoke toggles the same way: state 2 is rolled back to 0, and anything else goes
            // through revoke, which may open a note popup before anything is saved.
            EmploymentReviewBean employ = (EmploymentReviewBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
            BeanList employments = new BeanList();
            employments.add(employ);

            int revState = employ.getReviewState();

            if(revState == 2)
            	rollback(employments);
            else
            	revoke(employments);
            
        }
        else if (command.equals(EVENT_SIGNOFF)) 
        {
            EmploymentReviewBean employ = (EmploymentReviewBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
            BeanList employments = new BeanList();
            employments.add(employ);
            // After the single row is signed off, the controller updates sign-off progress with
            // the same [true, label] arguments used by the other progress commands. This runs even
            // when signOff reported an error.
            signOff(employments);
            @SuppressWarnings({ "rawtypes", "unchecked" })
			ArrayList toPass = new ArrayList();
   			toPass.add(Boolean.valueOf(true));
   			toPass.add(Messages.getString("campaign.users"));
   			controllore.execute("updateSignoffProgress", toPass);
        }
        else if (command.equals(EVENT_REDIRECT)) 
        {
            // Redirect, return and escalate for one row each read the bean from the button's
            // BEAN_KEY and wrap it in a one-element list, so they share the methods used by the
            // bulk commands.
            EmploymentReviewBean employ = (EmploymentReviewBean)((Button) e.getSource()).get(ofl.BEAN_KEY);
            BeanList employments = new BeanList();
            employments.add(employ); 
            redirect(employments);
        }
        else if (command.equals(EVENT_RETURN)) 
        {
            EmploymentReviewBean employ = (EmploymentReviewBean)((Button) e.getSource()).get(ofl.BEAN_KEY);
            BeanList employments = new BeanList();
            employments.add(employ);
            sendBack(employments);
        }
        else if (command.equals(EVENT_ESCALATION)) 
        {
            EmploymentReviewBean employ = (EmploymentReviewBean)((Button) e.getSource()).get(ofl.BEAN_KEY);
            BeanList employments = new BeanList();
            employments.add(employ);
            escalate(employments);
        }
        else if (command.equals(EVENT_SIGNOFFALL)) {
            // Sign-off-all asks for confirmation first. The selection is read only when the MD2's
            // OK override runs, not when the command arrives.
            ContentPane confirmationPane = new ContentPane();
            Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
            confirmationLabel.setLineWrap(true);
            
            confirmationPane.add(confirmationLabel);
            
            
            MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"), POPUP_TYPE.TYPE_WARNING_YES_NO, null,
            		confirmationPane)
            {
                private static final long serialVersionUID = -7170594426412537583L;

				public void OK()
                {
                   BeanList<EmploymentReviewBean> employments = mainTablePane.getSelectedBeans();

                   if (employments == null || employments.isEmpty()) {
                      Util.showMessageDialog(Messages.getString("message.signoff.noselected"));
                      close();
                      return;
                   }
                   BeanList<EmploymentReviewBean> toSignOff = new BeanList<EmploymentReviewBean>();
                   for (EmploymentReviewBean current : employments) {
                      // Only rows not yet signed off and whose state differs from the PENDING code
                      // are passed on. For example, of three selected rows (one signed off, one
                      // pending, one approved), only the approved one is signed off.
                      if (current.getSignedOff().intValue() == 0 && current.getReviewState() != ReviewStatus.PENDING.getCode()) {
                         toSignOff.add(current);
                      }
                   }
                   // signOff ignores an empty list, so when every selected row was filtered out
                   // nothing is sent; the sign-off progress update below still runs.
                   signOff(toSignOff);
                   
                   @SuppressWarnings({ "rawtypes", "unchecked" })
               	   ArrayList toPass = new ArrayList();
               	   toPass.add(Boolean.valueOf(true));
               	   toPass.add(Messages.getString("campaign.users"));
               	   controllore.execute("updateSignoffProgress", toPass);
                   close();
                }

                public void KO()
                {
                    close();
                }
            };
            
            confirmationDialog.setWidth(400);
            confirmationDialog.setHeight(200);
            confirmationDialog.setResizable(true);
            confirmationDialog.show();
        } 
        else if (command.equals(EVENT_APPROVEALL)) 
        {
        	// Approve-all asks for confirmation only when the current attestation's signOff value
        	// is 0; with any other value approveAll runs at once. The confirmation reuses the
        	// sign-off message and title keys.
        	AttestationBean attBean = ACConsole.getApp().getAttestationBean();
        	
			if (attBean.getSignOff().intValue() == 0)
        	{
            	ContentPane confirmationPane = new ContentPane();
                Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
                confirmationLabel.setLineWrap(true);
                
                confirmationPane.add(confirmationLabel);
                
                
                MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"), POPUP_TYPE.TYPE_WARNING_YES_NO, null,
                		confirmationPane)
                {
	  				private static final long serialVersionUID = -7170594426412537583L;
	  
					public void OK()
	                {
					   approveAll();
	                   close();
	                }
	
	                public void KO()
	                {
	                    close();
	                }
	            };
	            
	            confirmationDialog.setWidth(400);
	            confirmationDialog.setHeight(200);
	            confirmationDialog.setResizable(true);
	            confirmationDialog.show();
            }
        	else
        	{
        		approveAll();
        	}
        	
           
        } 
        else if (command.equals(EVENT_REVOKEALL))
        {
        	// Revoke-all follows the same rule: confirmation when the attestation's signOff is 0,
        	// otherwise revokeAll runs directly.
        	AttestationBean attBean = ACConsole.getApp().getAttestationBean();
        	
        	if (attBean.getSignOff().intValue() == 0)
        	{
            	ContentPane confirmationPane = new ContentPane();
                Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
                confirmationLabel.setLineWrap(true);
                
                confirmationPane.add(confirmationLabel);
                
                
                MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"), POPUP_TYPE.TYPE_WARNING_YES_NO, null,
                		confirmationPane)
                {
		  				private static final long serialVersionUID = -7170594426412537583L;
			  
							public void OK()
		                {
						   revokeAll();
		                   close();
		                }
		
		                public void KO()
		                {
		                    close();
		                }
		            };
		            
		            confirmationDialog.setWidth(400);
		            confirmationDialog.setHeight(200);
		            confirmationDialog.setResizable(true);
		            confirmationDialog.show();
            }
        	else
        	{
        		revokeAll();
        	}
        }
        else if (command.equals(EVENT_REDIRECTALL)) 
        {
           // The selection is read at once, with no confirmation step; an empty selection only
           // shows a message.
           BeanList<EmploymentReviewBean> employments = mainTablePane.getSelectedBeans();

           if (employments == null || employments.isEmpty()) {
              Util.showMessageDialog(Messages.getString("message.redirect.noselected"));
              return;
           }
           BeanList<EmploymentReviewBean> toRedirect = new BeanList<EmploymentReviewBean>();
           BeanList<EmploymentReviewBean> toReturn = new BeanList<EmploymentReviewBean>();
           // redirected items with a previous reviewer are returned, the others are redirected
           for (EmploymentReviewBean current : employments) {
              if (current.getSignedOff().intValue() == 0) {
                 if(current.getRedirected().intValue() == 1){
                	 if(current.getPreviousReviewer_id() != null){
                		 toReturn.add(current);
                	 }
                 }else{
                	 toRedirect.add(current);
                 }
              }
           }
           // When filtering leaves neither list with rows, for example because every selected row
           // was signed off, a message is shown and nothing is sent.
           if(toRedirect.isEmpty() && toReturn.isEmpty()){
        	   Util.showMessageDialog(Messages.getString("review.redirect.empty"));
                   return;
                }
           // Redirection takes precedence. Take a selection of A (not signed off, not redirected),
           // B (not signed off, redirected, previous reviewer set) and C (signed off): toRedirect
           // is [A] and toReturn is [B]. A is redirected and the handler returns, so B is not sent
           // back in the same action. A redirected row without a previous reviewer lands in
           // neither list.
           if(!toRedirect.isEmpty()){
        	   redirect(toRedirect);
               return;
           }
           if(!toReturn.isEmpty()){
        	   sendBack(toReturn);
               return;
           }
        }
        else if (command.equals(EVENT_ESCALATEALL)) 
        {
           BeanList<EmploymentReviewBean> employments = mainTablePane.getSelectedBeans();

           if (employments == null || employments.isEmpty()) {
              Util.showMessageDialog(Messages.getString("message.escalate.noselected"));
              return;
           }
           BeanList<EmploymentReviewBean> toEscalate = new BeanList<EmploymentReviewBean>();
           for (EmploymentReviewBean current : employments) {
              // Escalation skips rows already signed off and rows whose redirected flag equals the
              // YES redirection code. For example, of two unsigned rows where one is redirected,
              // only the other is escalated.
              if (current.getSignedOff().intValue() == 0 && 
            		  current.getRedirected().intValue() != RedirectionStatus.YES.getCode()){
            	  toEscalate.add(current);
              }
           }
           if(toEscalate.isEmpty()){
        	   Util.showMessageDialog(Messages.getString("review.escalation.empty"));
        	   return;
           }
           escalate(toEscalate);
           return;
        } 
        else if (command.equals(EVENT_ENTITLEMENT_INFO))
        {
			int w = 650;
        	int h = 450;
		  
		  // The entitlement is loaded through the review model; a failure shows the exception and
		  // no popup opens.
		  EmploymentReviewBean empRevBean = (EmploymentReviewBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
		  EntitlementBean entBean = null;
		  try {
			entBean = mdUserEntitlementReview.findEntitlement(empRevBean);
		  } catch (ExceptionConsole e2) {
			Util.showExceptionDialog(e2);
			return;
		  }
		  ContentPane historyPane = new ContentPane();
		  UserBean userBean=new UserBean();
		  userBean.setId(empRevBean.getPersonToReview_id());
		  userBean.setCode(empRevBean.getPersonToReview_code());
		  // The history controller is given the person's id and code and the entitlement's name
		  // and code; the remaining three filters are passed as null.
		  new InspectReviewHistoryCtrl( historyPane, userBean, empRevBean.getEntitlement_name(), empRevBean.getEntitlement_code(), null, null, null);
		  // The application pane is null when the row has no application name. The hierarchy pane
		  // is built from the row's hierarchy fields, and both are handed to the tab pane together
		  // with the history pane.
		  ApplicationDetailPane ad = initApplicationDetailsPane(empRevBean);
	      HierarchyDetailPane hd = initHierarchyDetailsPane(empRevBean);
		  EntDetailsTabPane entTab = new EntDetailsTabPane(entBean, controllore, empRevBean.getPersonToReview_id(), historyPane, hd, ad);


		  MD2 md = new MD2(Messages.getString("entitlement.detail"), POPUP_TYPE.TYPE_CLOSE, null, entTab) {
			  private static final long serialVersionUID = -7591981138272267727L;

			  @Override
			  public void OK()
			  {
				  close();
			  }
		  }; 
		  md.setWidth(w);
		  md.setHeight(h);

		  md.show();
		}
        
        else if (command.equals(EVENT_NOTES))
        {
        	// Popup defaults are editable with yes/cancel buttons, 350 wide and 250 high; the
        	// branches below adjust the size, and the editability check changes the type.
        	POPUP_TYPE popupMode = POPUP_TYPE.TYPE_YES_CANCEL;
           EmploymentReviewBean employRevBean = (EmploymentReviewBean) ((Button) e.getSource()).get(ofl.BEAN_KEY);
           
           int md_height = 250;
           int md_width = 350;
           
           NotePane rnb;
           
           // with an action note the popup shows the action note form, otherwise the plain note form
           if (employRevBean.getAction_note() != null && !employRevBean.getAction_note().isEmpty())
           {
        	   // lookupSet is true when a non-empty NOTE_LOOKUP is configured. Only then are
        	   // lookup values loaded through RightsLookupCtrl and turned into the list of
        	   // predefined action notes; otherwise valuesList and beanList stay empty.
        	   boolean lookupSet = ACConsole.getApp().NOTE_LOOKUP != null && !ACConsole.getApp().NOTE_LOOKUP.isEmpty();

        	   ContentPane lookupContent = new ContentPane();
        	   RightsLookupCtrl lookupCtrl = new RightsLookupCtrl(lookupContent, false);

        	   List valuesList = new ArrayList();
        	   BeanList beanList = new BeanList();

        	   if (lookupSet)
        	   {
        		   lookupCtrl.getLookupContentTable().setPreselectedBean(ACConsole.getApp().NOTE_LOOKUP);

        		   beanList = lookupCtrl.getLookupValuesTable().getAllBeans();
        		   valuesList = ActionNoteUtility.createActionNotesList(beanList);
        		   md_width = 400;
        	   }
        	   
        	   // isActionNoteOther, fed with the predefined values and the row's action note,
        	   // decides the pane's third constructor flag. The fourth flag tells the pane whether
        	   // the lookup produced no values.
        	   if (ActionNoteUtility.isActionNoteOther(valuesList, employRevBean.getAction_note()))
        	   {
        		   rnb = new ActionNotePane(true, true, true, beanList.isEmpty());
        	   }
        	   else
        	   {
        		   rnb = new ActionNotePane(true, true, false, beanList.isEmpty());
        	   }

        	   rnb.init(employRevBean);

        	   // This test is the same condition as lookupSet. With a lookup the height is 330, or
        	   // 470 when isActionNoteOther holds; without a lookup but with isActionNoteOther
        	   // holding it is 415; otherwise it stays 250. Width ends at 400 in every action-note
        	   // case, so a configured lookup with isActionNoteOther false gives 400 by 330.
        	   if (ACConsole.getApp().NOTE_LOOKUP != null && !ACConsole.getApp().NOTE_LOOKUP.isEmpty()) 
        	   {
        		   ((ActionNotePane)rnb).initSelect(valuesList);
        		   ((ActionNotePane)rnb).setSelectedNote(employRevBean.getAction_note());

        		   md_height = 330;

        		   if (ActionNoteUtility.isActionNoteOther(valuesList, employRevBean.getAction_note()))
        		   {
        			   md_height = 470;
        		   }
        	   }
        	   else if (ActionNoteUtility.isActionNoteOther(valuesList, employRevBean.getAction_note()))
        	   {
        		   ((ActionNotePane)rnb).setSelectedNote(employRevBean.getAction_note());
        		   md_height = 415;
        	   }

        	   md_width = 400;

           }
           else
           {
        	   // Without an action note the plain NotePane is used at the default 350 by 250 size.
        	   rnb = new NotePane(true, employRevBean);
           }

           // Notes become read-only (pane disabled, popup switched to close-only) in view mode or
           // once the row's state is 1 or 2, as decided by isNotesPanelEnabled.
           boolean notesPanelEnabled = isNotesPanelEnabled(employRevBean);
           
           if(!notesPanelEnabled)
           {
        	   popupMode = POPUP_TYPE.TYPE_CLOSE;
        	   rnb.setEnabled(false);
           }
           
           MD2 md1 = new MD2(Messages.getString("note.title"), popupMode, null, rnb)
           {
              private static final long serialVersionUID = 2236876649525014439L;

              @Override
              public void OK()
              {
                 try
                 {
                    // The note is saved through the model first; only after success is the row
                    // bean updated and the table refreshed. Errors 3001 and 3003 get their own
                    // localized warnings and others the exception dialog, and the MD2 is closed
                    // before any of them is shown.
                    mdUserEntitlementReview.updateNote(employRevBean, rnb.getNote());
                 }
                 catch (ExceptionConsole e)
                 {
                    logger.error("Error during revoke", e);
                    close();
                    if (e.getErrorCode() == 3001) {
                       Util.showWarningDialog(Messages.getString("ERROR_3001"));
                    }
                    else if (e.getErrorCode() == 3003) {
                       Util.showWarningDialog(Messages.getString("ERROR_3003"));
                    }
                    else {
                       Util.showExceptionDialog(e);
                    }
                    return;
                 }
                 employRevBean.setNote(rnb.getNote());
                 close();
                 mainTablePane.refresh();
              }

              @Override
              public void KO()
              {
                 close();
              }

           };
           
          md1.setWidth(md_width);
          md1.setHeight(md_height);
          md1.setResizable(true);
          
          md1.show();
        }
        else if (command.equals(EVENT_ENTITLEMENT_HISTORY)) {
           // Unlike entitlement info, only the person id and the entitlement name are passed to
           // the history controller, with no code filters.
           EmploymentReviewBean empBean = (EmploymentReviewBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
           ContentPane history = new ContentPane();
           String entName = empBean.getEntitlement_name();
           Long personToReviewId = empBean.getPersonToReview_id();

           UserBean userBean = new UserBean();
           userBean.setId(personToReviewId);

           new InspectReviewHistoryCtrl(history, userBean, entName, null, null, null, null);

           MD2 md1 = new MD2(Messages.getString("history"), POPUP_TYPE.TYPE_CLOSE, null, history)
           {
              private static final long serialVersionUID = -3952421034149732932L;

              public void OK() {
                 close();
              }

              public void KO() {
                 close();
              }

           };
           md1.setWidth(600);
           md1.setHeight(400);
           md1.setResizable(true);

           md1.show();
        }
        else if (command.equals(EVENT_MESSAGE)) {
           EmploymentReviewBean employ = (EmploymentReviewBean)((Button) e.getSource()).get(ofl.BEAN_KEY);
           ReviewNoteBean rNote = null;
           try {
              // A failure to load the note is swallowed and treated as no note: loadNote then
              // receives null, and the message pane is still shown.
              rNote = mainTablePane.mdEmploy.getNote(employ, mainTablePane.getSearchRedirectedByMe());
           }
           catch (ExceptionConsole e1) {
              rNote = null;
           }

           mainTablePane.loadNote(employ, rNote);
           mainTablePane.viewMessagePane(employ);
        }
        else if(command.equals(EVENT_SEARCHAPP))
        	searchApp();
        else if(command.equals(EVENT_CLEANAPP)){
        	// Clearing the application filter empties the field and drops the stored
        	// ApplicationBean together.
        	mainTablePane.fieldApp.setText("");
        	this.appBean = null;
        }
        else if (command.equals(EVENT_APP_INFO)) {
        	EmploymentReviewBean empRevBean = (EmploymentReviewBean)((Button) e.getSource()).get(ofl.BEAN_KEY);
			
			// The application detail bean is built from the row's application id and name only.
			ApplicationBean applicationBean = new ApplicationBean();
			applicationBean.setId(empRevBean.getApplication_id());
			applicationBean.setName(empRevBean.getApplication_name());
	        ApplicationDetailPane appDetailPane = new ApplicationDetailPane(controllore, applicationBean);
	        MD2 md = new MD2(Messages.getString("application.detail"), POPUP_TYPE.TYPE_CLOSE, null, appDetailPane) {
				
				private static final long serialVersionUID = -5173618211507487922L;
				
				@Override
				public void OK() {
					close();
				}
			}; 
			md.setWidth(600);
			md.setHeight(310);
			md.show();
		}
        else if (command.equals(EVENT_EMPLOYMENT_ACCOUNT_INFO))
        {
        	EmploymentReviewBean empRevBean = (EmploymentReviewBean)((Button) e.getSource()).get(ofl.BEAN_KEY);

        	Map<String, String> accountMap = empRevBean.getAccountMap();

        	// Without account data no detail opens. The message names the person as name, space,
        	// surname, then the code in brackets, with null name parts shown as empty. For
        	// example, name "Ann", surname null and code "A1" give "Ann  [A1] ".
        	if(accountMap == null || accountMap.isEmpty()){
                String entName = empRevBean.getEntitlement_name()!=null ? empRevBean.getEntitlement_name() : "";
                String name = empRevBean.getPersonToReview_name()!=null ? empRevBean.getPersonToReview_name() : "";
                String surname = empRevBean.getPersonToReview_surname()!=null ? empRevBean.getPersonToReview_surname() : "";
        		Util.showMessageDialog(Messages.getFormattedString("entitlements.account.empty",new String[]{name+" "+surname+" ["+empRevBean.getPersonToReview_code()+"] ",entName}));
        		return;
        	}

        	// The account model is initialised from the row before the detail pane is created
        	// around it.
        	MdEmploymentAccount mdEmploymentAccount = new MdEmploymentAccount();
	        mdEmploymentAccount.init(empRevBean);

			//init della view del dettaglio account
        	accountDetailPane = new EmploymentAccountDetailPane(controllore, mdEmploymentAccount);
        	accountDetailPane.init(empRevBean);
        	accountDetailPane.refresh();	

        	// The first bean of the refreshed configuration table is preselected before the MD2 is
        	// shown.
        	ConfigurationMinimalTablePane configurationPane = accountDetailPane.getConfigurationPane();
        	@SuppressWarnings({ "unchecked", "rawtypes" })
			BeanList<PwdCfgBean> bl = configurationPane.getAllBeans();
        	
        	configurationPane.setSelectedBean(bl.get(0));
        	
	        MD2 md = new MD2(Messages.getString("user.account.detail"), POPUP_TYPE.TYPE_CLOSE, null, accountDetailPane) {
				
				private static final long serialVersionUID = -5173618211507487922L;
				
				@Override
				public void OK() {
					close();
				}
			}; 
			md.setWidth(1070);
			md.setHeight(600);
			md.show();
			
			InspectEdit.setEdit(false);
        }
        else if (command.equals("COLUMN_CUST"))
        {
            // The wrapped event is cast to a button click event so that its client coordinates can
            // place the column menu where the click happened.
            com.vaadin.ui.Button.ClickEvent clickEvent = (com.vaadin.ui.Button.ClickEvent) (Object) e.getWrappedEvent();
            mainTablePane.getMenuBar().show(clickEvent.getClientX(), clickEvent.getClientY());
         }
        else if (command.equals("COL_APPLY_BTN")) {
           // rearrangeColumns returns the updated table model, which refreshTable then displays;
           // the column menu is closed afterwards.
           IdeasTableModel tabModelUpdated = mainTablePane.rearrangeColumns();
           mainTablePane.refreshTable(tabModelUpdated);
           mainTablePane.getMenuBar().close();
        }
        else if (command.equals("COL_RESET"))
        {

           ContentPane cp = new ContentPane();
           cp.add(new Label(IdeasMessages.getCommonString("window.columnselection.msg.reset")));

           MD2 md1 = new MD2(IdeasMessages.getCommonString("button.reset.window.title"), POPUP_TYPE.TYPE_YES_NO, null, cp)
           {
              private static final long serialVersionUID = -3952421034149732932L;

              public void OK() {
                 try {
                	 // Reset removes the stored column preferences and reloads the table from
                	 // getFirstFilteredList. It then resets the menu's columns to the master list
                	 // and updates and closes the menu. Any exception is only logged, and the MD2
                	 // closes either way.
                	 mainTablePane.removePreferences();
                    IdeasTableModel tabModelUpdated = mainTablePane.getFirstFilteredList();
                    mainTablePane.refreshTable(tabModelUpdated);
                    mainTablePane.getMenuBar().setMenuColumnsList(mainTablePane.getMasterList());
                    mainTablePane.getMenuBar().updateDataset();
                    mainTablePane.getMenuBar().updatePane();
                    mainTablePane.getMenuBar().close();
                 } catch (Exception e) {
                 logger.error("Exception in saving preferences ", e);
                 }
                 close();
              }

              public void KO() {
                 close();
              }

           };
           md1.setWidth(350);
           md1.setHeight(150);
           md1.setResizable(true);
           md1.show();
        }
    }
    
    /**
     * Builds a hierarchy detail pane from the row's hierarchy name, id and description; a null row
     * gives null.
     */
    private HierarchyDetailPane initHierarchyDetailsPane(EmploymentReviewBean entRevBean) {
    	if(entRevBean!=null){
    		HierarchyBean hBean = new HierarchyBean();
			hBean.setName(entRevBean.getHierarchy_name());
			hBean.setId(entRevBean.getHierarchy_id());
			hBean.setDescription(entRevBean.getHierarchy_description());
			
			HierarchyDetailPane hd = new HierarchyDetailPane(hBean);
			return hd;
    	}
		return null;
	}
    
    /**
     * Returns null for a null row or a row without an application name; otherwise returns a detail
     * pane for the row's application id and name.
     */
    private ApplicationDetailPane initApplicationDetailsPane(EmploymentReviewBean entitlementBean) {
    	if(entitlementBean!=null && entitlementBean.getApplication_name()!=null){
    		ApplicationBean applicationBean = new ApplicationBean();
    		applicationBean.setId(entitlementBean.getApplication_id());
            applicationBean.setName(entitlementBean.getApplication_name());
            ApplicationDetailPane appDetailPane = new ApplicationDetailPane(controllore, applicationBean);
            return appDetailPane;
    	}
		return null;
	}

    /**
     * Opens an org-unit picker with add, remove and move disabled and editing turned off, its
     * search seeded with the table's current OU. Accepting a selection stores the GroupBean in
     * mainTablePane.ou and writes name then code in brackets into the OU field, for example
     * "Sales[S01]". Accepting with nothing selected leaves both unchanged, and both OU models are
     * reset with init(null) either way.
     */
    private void ricercaOU() {
		
    	 mdOUNavigator = new MdOUNavigator();
    	
    	 mdOUSearch = new MdOUSearch();
         mdOUSearch.init(mainTablePane.ou);
    	 ouPane = new OrgUnitPane(controllore, mdOUNavigator,mdOUSearch);
         ouPane.removeShowAdministartor();
         ouPane.setModifiable(false);
         ouPane.disabilitaAdd();
         ouPane.disabilitaRemove();
    	 ouPane.disabilitaMove();
         
         MD2 md = new MD2(Messages.getString("ou.ricerca"), POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane)
         {
 			private static final long serialVersionUID = -7591981138272267727L;

 			@Override
 			public void OK()
 			{
 			 OrgUnitPane pane = (OrgUnitPane)getPanel();
 			  GroupBean orgU = (GroupBean) pane.getSelectedBean();
 			  if(orgU!=null) {
 				  mainTablePane.ou = orgU;
 				 String ouS = orgU.getName()+"["+orgU.getCode()+"]";
 				 mainTablePane.fieldOU.setText(ouS);
 			  }
 			 mdOUSearch.init(null);	
 			 mdOUNavigator.init(null);
 			  
 				close();
 			}
 		}; 
 		md.setWidth(600);
 		md.setHeight(450);
 		md.show();
         
 }

    /**
     * Opens a single-line-selection application picker with add and remove disabled, whose model
     * is initialised with the table's search user, its reviewer and the current attestation. On
     * accept, the selection replaces appBean even when null, and the field text is written only
     * for a non-null selection.
     */
    private void searchApp(){
		MdPersonApplication modelApp = new MdPersonApplication();
	   	modelApp.setInit(mainTablePane.userRicerca ,mainTablePane.userReviewer, ACConsole.getApp().getAttestationBean());
	   	final ApplicationPane aP = new ApplicationPane(modelApp);
	   	aP.setSelezioneMultipla(false);
	   	aP.setSelectionBehavior(DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION);
	   	aP.disabilitaRemove();
	   	aP.disabilitaAdd();
		aP.refresh();
		MD2 pop = new MD2(Messages.getString("application.title"), POPUP_TYPE.TYPE_YES_CANCEL, null, aP){
			private static final long serialVersionUID = 4055165380332192760L;

			public void OK()
	        {
				appBean = (ApplicationBean) aP.getSelectedBean();	
				if(appBean!=null) 
					mainTablePane.fieldApp.setText(appBean.getName());
				close();
	        }
		};
		pop.setWidth(500);
		pop.setHeight(500);
		pop.show();						
	}

    /**
     * Approve all selected employment.
     */
    private void approveAll() 
    {
        // Reads the table selection and shows a message when it is empty. It then approves only
        // the rows not yet signed off, clearing each kept row's action note first.
        BeanList<EmploymentReviewBean> employments = mainTablePane.getSelectedBeans();

        if (employments == null || employments.isEmpty())
        {
            Util.showMessageDialog(Messages.getString("message.approve.noselected"));
            return;
        }
        
        BeanList<EmploymentReviewBean> toApprove = new BeanList<EmploymentReviewBean>();
        
        for (EmploymentReviewBean current : employments) 
        {
            if (current.getSignedOff().intValue() == 0)
            {
                toApprove.add(current);
                if(current.getAction_note()!=null && current.getAction_note()!="") 
                {
             	   current.setAction_note("");
             	}
            }
        }
        
        // The filtered list can be empty when every selected row was signed off; approve does
        // nothing for an empty list.
        approve(toApprove);
        
    }

    /**
     * Revoke all selected employment.
     */
    private void revokeAll() 
    {
    	// Uses the same selection check and signed-off filter as approveAll but leaves action
    	// notes alone; revoke may then ask for a note before saving.
    	BeanList<EmploymentReviewBean> employments = mainTablePane.getSelectedBeans();

        if (employments == null || employments.isEmpty()) {
            Util.showMessageDialog(Messages.getString("message.revoke.noselected"));
            return;
        }
        BeanList<EmploymentReviewBean> toRevoke = new BeanList<EmploymentReviewBean>();

        for (EmploymentReviewBean current : employments)
        {
            if (current.getSignedOff().intValue() == 0) 
            {
                toRevoke.add(current);
            }
        }
        
        revoke(toRevoke);
    }

    /**
     * Approve employments.
     *
     * @param employments
     */
    private void approve(BeanList<EmploymentReviewBean> employments) 
    {
    	// Every bean has its state set to 1 and its action note cleared here. The refresh below
    	// redraws the rows, and it runs even when approve() threw.
    	if(employments != null && !employments.isEmpty())
    	{
    		try 
    		{
    			// Before the model call only the first bean's action note is cleared; after a
    			// successful call every bean's action note is set to "" by updateReviewState.
    			if(employments.get(0).getAction_note()!=null && employments.get(0).getAction_note()!="") 
    			{
    				employments.get(0).setAction_note("");
    			}

    			// The model receives null as its second argument, and the local state update runs
    			// only when the call succeeds.
    			mdUserEntitlementReview.approve(employments, null);
    			updateReviewState(employments, 1, null, "");
    		} catch (ExceptionConsole ex) {
    			logger.error("Error during approve", ex);
    			Util.showExceptionDialog(ex);
    		}

    		// More than 100 beans are redrawn with refreshSelectedAll and up to 100 with
    		// refreshSelected. For example, approving 150 rows takes the first path and approving
    		// 100 rows the second.
    		if(employments.size() > 100)
    		{
    			mainTablePane.refreshSelectedAll(employments);
    		}
    		else
    		{
    			mainTablePane.refreshSelected(employments);
    		}
    		
    		// Approve updates review progress only when the progress bar is enabled, while revoke
    		// and rollback call runtimeUpdate unconditionally.
    		if(ACConsole.getApp().SHOW_CERTIFICATION_PROGRESSBAR) {
    			runtimeUpdate();
    		}

        }
    }
    
    //Update the review state for selected users 
    private void updateReviewState(BeanList<EmploymentReviewBean> employments, int reviewState, String note) 
    {
    	// Sets the given state and note on every bean, overwriting the note even with null.
    	for (int i=0; i< employments.size() ; i++)
    	{
    		employments.get(i).setReviewState(reviewState);
    		employments.get(i).setNote(note);
    	}
    }
    
    
    //overloading metodo update review state con action note
    private void updateReviewState(BeanList<EmploymentReviewBean> employments, int reviewState, String note, String action_note) 
    {
    	// Every bean gets the new state and the given action note. The note is only replaced when
    	// one is passed, and every caller in this class passes null, so calls here change only the
    	// state and action note.
    	for (int i=0; i< employments.size() ; i++)
    	{
    		employments.get(i).setReviewState(reviewState);
    		//Check on note
    		if (note != null && note != "" )
    		{
    			employments.get(i).setNote(note);
    		}

    		employments.get(i).setAction_note(action_note);
    	}
    }
    
    /**
     * Revoke employments.
     *
     * @param employments
     */
    private void revoke(BeanList<EmploymentReviewBean> employments) 
    {
    	if(employments != null && !employments.isEmpty())
    	{
    		// The lookup flag, the free-text flag and NOTES_MANDATORY decide whether a note popup
    		// is needed before revoking and how large it is.
    		boolean lookupSet = ACConsole.getApp().NOTE_LOOKUP != null && !ACConsole.getApp().NOTE_LOOKUP.isEmpty();
    		boolean lookupValuesExist = false;
    		boolean isFreeText = ACConsole.getApp().NOTE_ALLOW_FREE_TEXT;

    		List valuesList = new ArrayList();

    		int md_height = 250;
    		int md_width = 350;

    		BeanList beanList = new BeanList();
    		if (lookupSet)
    		{
    			ContentPane lookupContent = new ContentPane();
    			RightsLookupCtrl lookupCtrl = new RightsLookupCtrl(lookupContent, false);
    			lookupCtrl.getLookupContentTable().setPreselectedBean(ACConsole.getApp().NOTE_LOOKUP);

    			beanList = lookupCtrl.getLookupValuesTable().getAllBeans();

    			valuesList = ActionNoteUtility.createActionNotesList(beanList);

    			// With a lookup configured the height is 200 by default, 280 when free text is off
    			// and the lookup holds no values, 330 with free text, and 370 with free text and
    			// an empty lookup; the width becomes 400. Without a lookup the popup keeps 350 by
    			// 250.
    			md_height = 200;
    			
    			//check if lookup is set, freeText disabled and no values in lookup 
    			//pop up size + bigger 
    			if (lookupSet && !isFreeText && beanList.isEmpty())
    				md_height = 280;
    			if (isFreeText)
    				md_height = 330;
    			
    			//check if lookup set, freeText enabled and no values in lookup
    			//pop up size + bigger 
    			if (isFreeText && beanList.isEmpty())
    				md_height = 370;

    			md_width = 400;
    		}

    		// without mandatory notes, lookup or free text the revoke needs no note popup
    		if (!ACConsole.getApp().NOTES_MANDATORY  && (!lookupSet && !isFreeText))
    		{
    			try 
    			{
    				// A direct revoke passes "" as the action note to both the model and the local
    				// beans, then refreshes the rows and progress even after a failure.
    				mdUserEntitlementReview.revoke(employments, null, "");
    				updateReviewState(employments, 2, null, "");
    			} 
    			catch (ExceptionConsole ex){
    				logger.error("Error during revoke", ex);
    				Util.showExceptionDialog(ex);
    			}
    			mainTablePane.callRefresh(employments, true);
    			runtimeUpdate();
    		}
    		else 
    		{
    			EmploymentReviewBean emp = employments.get(0);

    			// The note pane is built with the lookup-empty flag and gets the predefined values
    			// only when a lookup is set. It is initialised from a bean only when exactly one
    			// row is revoked; with several rows init is not called.
    			ActionNotePane np = new ActionNotePane(true, false, false, beanList.isEmpty());

    			if (lookupSet)
    			{
    				np.initSelect(valuesList);
    			}

    			if (employments.size() == 1)
					np.init((AbstractBean) employments.get(0));

				

    			MD2 md1 = new MD2(Messages.getString("note.revocation.insert"), POPUP_TYPE.TYPE_YES_CANCEL, null, np)
    			{
  				private static final long serialVersionUID = -8231066263057386877L;
  
  				@Override
  				public void OK()
  				{
  					try
  					{
  						// The same action note from the pane goes to the model and to every bean's
  						// local copy. Errors 3001 and 3003 show their own warnings and any other
  						// the exception dialog, and on error the rows are not refreshed and
  						// progress is not updated.
  						mdUserEntitlementReview.revoke(employments, null, np.getActionNote());
  						updateReviewState(employments, 2, null, np.getActionNote());
  					}
  					catch (ExceptionConsole e) 
  					{
  						logger.error("Error during revoke", e);
  						
  						close();
  						
  						if (e.getErrorCode() == 3001) 
  						{
  							Util.showWarningDialog(Messages.getString("ERROR_3001"));
  						}
  						else if (e.getErrorCode() == 3003) 
  						{
  							Util.showWarningDialog(Messages.getString("ERROR_3003"));
  						}
  						else 
  						{
  							Util.showExceptionDialog(e);
  						}
  						return;
  					}
  					
  					close();
  					
  					mainTablePane.callRefresh(employments, true);
  					
  					runtimeUpdate();
  				}

  				@Override
  				public void KO()
  				{
  					close();
  				}
  			};

    			md1.setWidth(md_width);
    			md1.setHeight(md_height);
    			md1.setResizable(true);
    			md1.show();
    		}	
        }
    }
    
    /**
     * Used by the approve and revoke toggles. Calls the model's rollback, resets each bean to
     * state 0 with an empty action note, then refreshes and updates progress even if the model
     * call failed. Unlike revoke and signOff, callRefresh is called here without its boolean flag.
     */
    private void rollback(BeanList<EmploymentReviewBean> employments) {
    	if(employments != null && !employments.isEmpty())
    	{
    		try 
    		{
    			
    			mdUserEntitlementReview.rollback(employments);
    			
    			updateReviewState(employments, 0, null, "");
    			
    		} catch (ExceptionConsole ex)  {
    			logger.error("Error during rollback", ex);
    			Util.showExceptionDialog(ex);
    		}
    		mainTablePane.callRefresh(employments);
    		runtimeUpdate();
    	}
	}
    
    /**
     * SignOff employments
     *
     * @param employments
     */
    private void signOff(BeanList<EmploymentReviewBean> employments) 
    {
        // Hands a non-empty list to the model's signOff and refreshes those rows whether or not it
        // succeeded. No bean field is changed and no progress update happens here; both callers
        // run updateSignoffProgress themselves.
        if(employments != null && !employments.isEmpty())
        {
            try  {
                mdUserEntitlementReview.signOff(employments);
            } catch (ExceptionConsole ex)   {
                logger.error("Error during sign off", ex);
                Util.showExceptionDialog(ex);
            }
            mainTablePane.callRefresh(employments, true);
        }
    }

    /**
     * Redirect employments.
     *
     * @param employments
     */

    @SuppressWarnings({ "unchecked", "rawtypes" })
	private void redirect(BeanList employments) 
    {
        // Opens a RedirectPane over the rows with a fresh ReviewNoteBean. On accept it checks that
        // a valid target was chosen, then takes the target ids from countRedirectToUsers. More
        // than one id hands over to multipleRedirect; a single id redirects the pane-filtered rows
        // to the pane's selected user.
        if(employments != null && !employments.isEmpty())
        {
            RedirectPane np = new RedirectPane(controllore, true, new ReviewNoteBean(), null, false, employments, AttestationTypes.PERSON_ENTITLEMENT, false);
            MD2 md1 = new MD2(Messages.getString("note.redirection"), POPUP_TYPE.TYPE_YES_CANCEL, null, np)
            {
				private static final long serialVersionUID = -1457000025714465188L;

				public void OK()
                {
					try {
						@SuppressWarnings("rawtypes")
						BeanList employmentsTmp = np.getRedirectToUsers(employments);
						boolean isRedirectToValid = np.isRedirectToUserValid();
						ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
						
						
						 if (!isRedirectToValid) {
							  Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
                              return;
                            
						  }else {
						 @SuppressWarnings({ "unchecked", "rawtypes" })
						ArrayList <Long> users = np.countRedirectToUsers(employments);
						 
						 if(users.size()>1)
                         {
                        	 multipleRedirect(employments, users, rnb);
						     close();
						     return;
                         }else {
                        	 final UserBean userBean = np.getUser();

                             if (userBean == null) {
                                 Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
                                 return;
                              }
                        	 mdUserEntitlementReview.redirect(employmentsTmp,userBean, rnb);
						}
					}
					} catch (ExceptionConsole e) {
                        logger.error("Error during redirect", e);
                        close();
                        Util.showExceptionDialog(e);
                     }
                     // Success and failure both reach this close, the table refresh and the
                     // campaign progress update; a failure also closes and shows the exception
                     // first.
                     close();
                     mainTablePane.refresh();
                     updateCampaignProgress();
                }

                public void KO()
                {
                    close();
                }
            };
            
            md1.setWidth(600);
            md1.setHeight(390);
            md1.setResizable(true);
            md1.show();
        }
    }

    /**
     * For each target id, all rows are scanned, and those whose previous reviewer has that id are
     * redirected after that reviewer's id, code, name and surname are copied into the shared note
     * bean. For example, ids [7, 9] with rows A (previous 7) and B (previous 9) give two model
     * calls, A to user 7 and B to user 9. Each failure is shown and the loop continues.
     */
    private void multipleRedirect(final BeanList employments, ArrayList <Long> usersId, ReviewNoteBean rnb) {

    	
    		       		// Every row is redirected to its own previous reviewer only, each time in
    		       		// its own one-element list.
    		       		for(Long userBeanId : usersId)
    		       		{
    		       			// The target UserBean for each id carries only the id, while the name
    		       			// details go into the note bean.
    		       			final UserBean userBean = new UserBean();
    		       			userBean.setId(userBeanId);

						 for(EmploymentReviewBean emp : (BeanList<EmploymentReviewBean>)employments)
    		       			 {
									
									if(emp.getPreviousReviewer_id()== null || !emp.getPreviousReviewer_id().equals(userBeanId))
										continue;
									if(emp.getPreviousReviewer_id()!= null)
									{
										rnb.setPersonTo_id(emp.getPreviousReviewer_id());
										rnb.setPersonTo_code(emp.getPreviousReviewer_code());
										rnb.setPersonTo_name(emp.getPreviousReviewer_name());
										rnb.setPersonTo_surname(emp.getPreviousReviewer_surname());			

										
									}
									try
					            	{
					            		BeanList<EmploymentReviewBean> tmp = new BeanList<EmploymentReviewBean>();
					            		tmp.add(emp);
							            mdUserEntitlementReview.redirect(tmp,userBean, rnb);
							            
									}catch (ExceptionConsole e){
										logger.error("Error during redirect", e);
										Util.showExceptionDialog(e);
									}

    		       			 }
    		       		}
					// Table refresh and campaign progress run once, after all ids have been
					// processed.
					mainTablePane.refresh();
		             updateCampaignProgress();

			}
    
    
    /**
     * Sends every row back to its own previous reviewer, one model redirect call per row, with a
     * UserBean filled from the row's previous-reviewer id, code, name and surname. For a row
     * without a previous reviewer the UserBean is passed with none of these set. Failures are
     * shown per row and the loop goes on, then refresh and campaign progress follow once.
     */
    @SuppressWarnings("rawtypes")
	private void multipleSend(final BeanList employments, ReviewNoteBean rnb) {

    	
		 	for(EmploymentReviewBean emp : (BeanList<EmploymentReviewBean>)employments)
    		{
		 		final UserBean userBean = new UserBean();
		 		
		 		
				if(emp.getPreviousReviewer_id()!= null)
				{
					
					
						userBean.setCode(emp.getPreviousReviewer_code());
						userBean.setId(emp.getPreviousReviewer_id());
		            	userBean.setName(emp.getPreviousReviewer_name());
		            	userBean.setSurname(emp.getPreviousReviewer_surname());
				}
		            	
				try
	            	{
	            		BeanList<EmploymentReviewBean> tmp = new BeanList<EmploymentReviewBean>();
	            		tmp.add(emp);
	            		mdUserEntitlementReview.redirect(tmp,userBean, rnb);
			            
	            		
					}catch (ExceptionConsole e){
						logger.error("Error during reassign", e);
						Util.showExceptionDialog(e);
					}

		       }

			mainTablePane.refresh();
            updateCampaignProgress();

		}
    

    /**
     * Send back employments.
     *
     * @param employments
     */
   
    @SuppressWarnings("unchecked")
    private void sendBack(BeanList<EmploymentReviewBean> employments) {
       // Null or empty input returns at once without opening anything.
       if(employments == null || employments.isEmpty())
          return;
        
        // The pane is preset with the first row's previous reviewer, or with none when that row
        // has no previous reviewer. On accept, more than one target id sends each row back to its
        // own previous reviewer through multipleSend. Otherwise the pane's user is required and
        // all rows go to it, by escalation when the application runs as supervisor and by redirect
        // otherwise.
        final ReviewNoteBean rnb = new ReviewNoteBean();
        UserBean userBean = null;
        
        if(employments.get(0).getPreviousReviewer_id()!= null)
        {
        	userBean = new UserBean();
        	userBean.setId(employments.get(0).getPreviousReviewer_id());
        	userBean.setCode(employments.get(0).getPreviousReviewer_code());
        	userBean.setName(employments.get(0).getPreviousReviewer_name());
        	userBean.setSurname(employments.get(0).getPreviousReviewer_surname()); 	
             
        }
        RedirectPane np = new RedirectPane(controllore, true, rnb, userBean, true, employments, AttestationTypes.PERSON_ENTITLEMENT, false);
        
        MD2 md1 = new MD2(Messages.getString("note.return"), POPUP_TYPE.TYPE_YES_CANCEL, null, np)
        {

			private static final long serialVersionUID = -629092605427067359L;

			public void OK()
            {
				try {
					ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
					
					ArrayList<Long> employmentsTmp = np.countRedirectToUsers(employments);
					if(employmentsTmp.size()>1)
					{
						multipleSend(employments, rnb);
		        		close();
		        		return;
					}
					else 
        			{
						final UserBean userBean = np.getUser();

                      if (userBean == null) {
                          Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
                          return;
                       }
                      if(ACConsole.getApp().IS_SUPERVISOR)
      	              {
                    	  mdUserEntitlementReview.escalate(employments, userBean, rnb);
      	              }
                      else
                      {
                    	  mdUserEntitlementReview.redirect(employments, userBean, rnb);
                      }
					}
				} catch(ExceptionConsole e)
                 {
                    logger.error("Error during reassign", e);
                    close();
                    Util.showExceptionDialog(e);
                 }
                 // As in redirect, success and failure both reach the close, table refresh and
                 // campaign progress update.
                 close();
                 mainTablePane.refresh();
                 updateCampaignProgress();
            }

            public void KO()
            {
                close();
            }
        };
        
        md1.setWidth(600);
        md1.setHeight(390);
        md1.setResizable(true);
        md1.show();
    }
    
	private void escalate(BeanList<EmploymentReviewBean> employments) { 
		if(employments != null && !employments.isEmpty()){
			// The supervisor pane's model is initialised with the rows to escalate. On accept a
			// target user is required; without one a warning is shown and close() is not called.
			// The model then escalates all rows to that user with the entered note, and the table
			// and campaign progress are refreshed after success or failure.
			MdPersonEntAvailable modelSupervEntReview = new MdPersonEntAvailable();
			modelSupervEntReview.initBlEmploymentReviewBean(employments);
	        final RedirectSupervisorPane np = new RedirectSupervisorPane(controllore, true, new ReviewNoteBean(), modelSupervEntReview); 
	        
	        MD2 md1 = new MD2(Messages.getString("note.supervisor"), POPUP_TYPE.TYPE_YES_CANCEL, null, np){

				private static final long serialVersionUID = 7260217943624979487L;

				public void OK()
                 {
					ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
                    UserBean userBean = np.getUser();
                    
                    if (userBean == null) {
                        Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
                        return;
                     }
                    
                    

                    try {
                    	mdUserEntitlementReview.escalate(employments, userBean, rnb);

					} catch (ExceptionConsole e) {
                        logger.error("Error during escalation process", e);
                        close();
                        Util.showExceptionDialog(e);
                     }
                     close();
                     mainTablePane.refresh();
                     updateCampaignProgress();
                 }

                 public void KO()
                 {
                     close();
                 }
            };
            
            md1.setWidth(600);
            md1.setHeight(390);
             
            md1.setResizable(true);
            md1.show();
		}
	}

	/**
	 * Returns the pane from the latest account-info command, or null if this listener has not
	 * opened one.
	 */
	public EmploymentAccountDetailPane getAccountDetailPane() {
		return accountDetailPane;
	}
}
