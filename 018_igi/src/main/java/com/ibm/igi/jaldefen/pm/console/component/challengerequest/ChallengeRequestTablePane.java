/*
 * Provides a filterable, checkbox-selectable table of challenge requests, with a search form for
 * locale, text, localization code and status above it. The single listener mainActionProcessor
 * takes every command by its action string: it runs searches, confirms and applies an
 * active/inactive toggle, opens per-language dialogs to add or edit a challenge, and hands
 * deletion to the controller. The only state shared between these paths is searchBean.
 * setFilterSearch rewrites it from the form fields, and start(searchBean) then reloads the table,
 * for both "ricerca" and refresh(). Each toggle first goes through checkNumActive, which stops the
 * number of active challenges from dropping below what the password service needs at first login.
 */
package com.ibm.igi.jaldefen.pm.console.component.challengerequest;

import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.passwordservice.common.bean.ChallengeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.challengerequest.MdChallengeRequest;
import com.ibm.igi.jaldefen.pm.console.model.challengerequest.MdForgotPassword;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.language.LanguageUtils;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.localization.component.LocalizationTabPane;
import com.ibm.igi.toolkit.web.localization.model.MdLocalization;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ChallengeRequestTablePane extends DefaultPMPaneTable<ChallengeBean> {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n0000-X00\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private static final long serialVersionUID = 2433064761503102893L;
	
	/**
	 * Action commands raised by controls built in the table cell renderer; the listener reads the
	 * bean attached to the event source under "btnEdit" or "checkActive".
	 */
	private static final String EVENT_MODIFY = "EVENT_MODIFY";
	private static final String EVENT_CHECKACTIVE = "EVENT_CHECKACTIVE";
	
	private Ctrl ctrl;
	/**
	 * The toggle handler casts this to MdChallengeRequest, so the model passed to the constructor
	 * must be that type or the toggle fails with a ClassCastException.
	 */
	private IModel imodel;

	private SelectField selectLocale;
	private TextField fieldRequest;
	private TextField fieldLocalizationCode;
	private SelectField selectStatus;

	/**
	 * Filter bean reused across searches; it may be supplied by init or created on the first
	 * search.
	 */
	private ChallengeBean searchBean;
	
	@SuppressWarnings("unused")
	private HashMap<ChallengeBean , BeanList<I18nMessageBean>> challengeMapToSave = new HashMap<ChallengeBean , BeanList<I18nMessageBean>>();
	
	/**
	 * The mainActionProcessor field initializer runs right after super(model) and before this
	 * body, so the listener is already non-null when setBottonRow and the renderer receive it.
	 */
	public ChallengeRequestTablePane(Ctrl ctrl, IModel model) {
		super(model);
		this.ctrl = ctrl;
		this.imodel = model;

		setBottonRow(mainActionProcessor, 20, true);
		setMainScreen(createComponent(), new Extent(100));
		
		// Column ids in display order: challenge text, localization code, status.
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("CHALLENGE");
		colTable.addColumn("LOCALIZATION_CODE");
		colTable.addColumn("STATUS");
		
		setSuffisso("table.header.challengerequest.column.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable, null);
		// The renderer gets the same listener, so controls it creates can dispatch into the
		// command handling below.
		setTable(tabModel, SelectionBehavior.CHECKBOX_SELECTION, new ChallengeRequestTableCellRenderer(mainActionProcessor), null);		
		setSelezioneMultipla(true);
		openFilters();
		InspectEdit.setEdit(false);
	}
	
	private final ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -8175289515657886739L;
		
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			logger.debug("ChallengeRequestTablePane - actionPerformed: " + command);			
			// Search: rebuild the filter from the form, then reload the table with it.
			if (command.equals("ricerca")) {
				setFilterSearch();
				start(searchBean);
			}	
	
			if (command.equals(EVENT_CHECKACTIVE)) {				
				final CheckBox checkActive = (CheckBox) e.getSource();
				
				//GESTIONE ATTIVA INATTIVA CHALLENGE REQUEST
				final boolean preValue = !checkActive.isSelected();
				
				String message = preValue ? Messages.getString("challengerequest.deactivation.warning.messages") : Messages.getString("challengerequest.activation.warning.messages")+ " " + Messages.getString("challengerequest.deactivation.warning.messages") ;
				Component label = new Label(message);
				MD2 pop = new MD2(IdeasMessages.getCommonString("message.warning"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, label) {
					private static final long serialVersionUID = -8140715713001745035L;				

					@Override
					public void OK() {
						// Reads the row bean stored on the checkbox; with no bean the popup is
						// left open and nothing changes.
						final ChallengeBean bean = (ChallengeBean) checkActive.get("checkActive");
						if(bean==null) return;
						
						//se controllo ok allora procedo
						if (checkNumActive(checkActive.isSelected())){
							if(checkActive.isSelected())
								bean.setStatus(1L);
							else
								bean.setStatus(0L);

							//procedo con l'update
							try {

								((MdChallengeRequest)imodel).updateChallenge(bean, null);																										
							} catch (ExceptionConsole e1) {
								Util.showExceptionDialog(e1);
							}

						}
						else
						{
							//non so se possibile ma va gestito il check click
							if (!checkActive.isSelected()){
								checkActive.setSelected(true);
							}
							Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"),Messages.getString("challengerequest.remove.active.warning.messages"), 5, null, 200, 350, ctrl);
						}
						InspectEdit.setEdit(false);
						close();
					}

					@Override
					public void KO() {
						// Cancel puts the checkbox back to its state before the click.
						checkActive.setSelected(preValue, true);
						InspectEdit.setEdit(false);
						close();						
					}					
				};
				pop.setMessageInset(10);
				pop.setWidth(350);
				pop.setHeight(200);
				pop.show();
				return;
			}
			
			if (command.equals("aggiungi")) {
				// Only the locale of this bean is set, and it is not passed to the dialog or to
				// createChallenge below.
				ChallengeBean challengeToAdd = new ChallengeBean();				
				if(Console.getApp().getLocale()!=null)
					challengeToAdd.setLocale(Console.getApp().getLocale().getLanguage());
				
				final MdChallengeRequest mdChallenge = new MdChallengeRequest();	
				
				final LocalizationTabPane languagesTabPane = new LocalizationTabPane(ctrl, Messages.getString("challengerequest"));

				//passo la bean lista vuota perchè nasce tutto nuovo
				BeanList<I18nMessageBean> i18NB = new BeanList<I18nMessageBean>();			
				// A new challenge starts with an empty language list; the tab pane fills one entry
				// per language.
				languagesTabPane.init(i18NB);
				
				MD2 pop = new MD2(Messages.getString("challengerequest.languages.insert.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, languagesTabPane) {
					private static final long serialVersionUID = -8140715713001745035L;

					@Override
					public void OK() {
						try {								
							
							BeanList<I18nMessageBean> bl = languagesTabPane.getModifiedLanguages();
							
							// Validation failure returns before setVisible(false), so the dialog
							// stays open for the user to finish the missing languages.
							if(!languagesTabPane.checkInsertAllLanguage())
							{
								Util.showMessageDialog(Messages.getString("challengerequest.languages.mandatory"));
								return;
							}									

							mdChallenge.createChallenge(bl);
							ChallengeRequestTablePane.this.refresh();
							InspectEdit.setEdit(false);
						} catch (ExceptionConsole e) {
							// On a service error the message is shown and the dialog still closes,
							// and the table is not refreshed.
							Util.showExceptionDialog(e);
						}	
						setVisible(false);
					}		

					@Override
					public void KO() {
						setVisible(false);
					}
				};
				pop.setWidth(650);
				pop.setHeight(300);
				pop.show();
				return;
			}				
			
			if (command.equals("cancella")) {				
				// Needs at least one checked row; the removal itself is done by the controller
				// command, which reads the selection on its own.
				BeanList selBean = getSelectedBeans();				

				if (selBean == null || selBean.size() == 0) {
					Util.showMessageDialog(Messages.getString("challengerequest.notSelected"));
					return;
				}

				ctrl.execute("ChallengeRequestTablePane_Remove");
			}
			
			if (command.equals(EVENT_MODIFY)) {
				if (e.getSource() instanceof com.ibm.igi.toolkit.web.component.vaadin.extended.Button) {
					
					final Button btn = (Button)e.getSource();	
					final ChallengeBean bean = (ChallengeBean) btn.get("btnEdit");
					if(bean==null)
						return;
										
					// Active challenges (status 1) open read-only: the tab pane is disabled and
					// the popup offers only Close, so OK and its update cannot run.
					boolean disableModification = bean.getStatus().equals(1L)? true:false;					
																			
					final MdChallengeRequest mdChallenge = new MdChallengeRequest();									
					BeanList<I18nMessageBean> mapFoundBean=null;																	
					try {
						// If the translations cannot be loaded, the error is shown and no dialog
						// opens.
						mapFoundBean = mdChallenge.findChallengeAllLanguages(bean);
					} catch (ExceptionConsole e1) {
						Util.showExceptionDialog(e1);
						return;
					}

					final LocalizationTabPane languagesTabPane = new LocalizationTabPane(ctrl, Messages.getString("challengerequest"));																  
					languagesTabPane.init(mapFoundBean);	
					languagesTabPane.setEnabled(!disableModification);
					
					MD2.POPUP_TYPE popUpType = disableModification ? MD2.POPUP_TYPE.TYPE_CLOSE : MD2.POPUP_TYPE.TYPE_YES_CANCEL;
										
					MD2 pop = new MD2(Messages.getString("challengerequest.languages.title"), popUpType, null, languagesTabPane) {
						private static final long serialVersionUID = -8140715713001745035L;
						
						@Override
						public void OK() {
							BeanList<I18nMessageBean> i18NB = languagesTabPane.getModifiedLanguages();
							
							// As in the add flow, incomplete translations keep the dialog open.
							if(!languagesTabPane.checkInsertAllLanguage())
							{
								Util.showMessageDialog(Messages.getString("challengerequest.languages.mandatory"));
								return;
							}	
							
							try {
								// Sends the original bean together with the edited translations,
								// then reloads the table with the current filter.
								mdChallenge.updateChallenge(bean, i18NB);
								ChallengeRequestTablePane.this.refresh();
							} catch (ExceptionConsole e) {
								Util.showExceptionDialog(e);
							}
							setVisible(false);
							InspectEdit.setEdit(false);
						}
						
						@Override
						public void KO() {
							setVisible(false);
							InspectEdit.setEdit(false);
						}																
					};				
					pop.setWidth(650);
					pop.setHeight(300);
					pop.show();								
					return;
				}	
			}			
		}
	};
	
	private Component createComponent() {
		// Two-column form: labels in a fixed 150px right-aligned column, fields in column 1, which
		// takes all extra width.
		Grid griglia = new Grid(2);
		griglia.setColumnExpandRatio(1, 1.0F);
		//Locale
		Label localeLabel = new Label(Messages.getString("challengerequest.locale"));
		localeLabel.setWidth("150px");
		localeLabel.setStyleName("display-label-bold");
		griglia.add(localeLabel);
		griglia.setComponentAlignment(localeLabel, Alignment.MIDDLE_RIGHT);
		selectLocale = new SelectField(getLocaleList());
		selectLocale.setStyleName("Default.SelectField");
		selectLocale.setWidth(new Extent(100, Extent.PERCENT));
		selectLocale.setCellRenderer(new ListCellRenderer(){
			@Override
			public String getListCellRendererComponent(Object value) {
				Locale language = (Locale) value;
				Locale displayLocale = Console.getApp().getLocale();
				return LanguageUtils.getDisplayName(language, displayLocale);
			}});
		// Seleziono la lingua corrente dell'applicazione.
		selectLocale.setSelectedItem(Console.getApp().getLocale());
		griglia.add(selectLocale);
		//request
		Label requestLabel = new Label(Messages.getString("challengerequest"));
		requestLabel.setWidth("150px");
		requestLabel.setStyleName("display-label-bold");
		griglia.add(requestLabel);
		griglia.setComponentAlignment(requestLabel, Alignment.MIDDLE_RIGHT);
		fieldRequest = new TextField();
		fieldRequest.setStyleName("Default.TextField");
		fieldRequest.setWidth(new Extent(100, Extent.PERCENT));
		griglia.add(fieldRequest);
		//localization code
		Label localizationCodeLabel = new Label(Messages.getString("challengerequest.localizationcode"));
		localizationCodeLabel.setWidth("150px");
		localizationCodeLabel.setStyleName("display-label-bold");
		griglia.add(localizationCodeLabel);
		griglia.setComponentAlignment(localizationCodeLabel, Alignment.MIDDLE_RIGHT);
		fieldLocalizationCode = new TextField();
		fieldLocalizationCode.setStyleName("Default.TextField");
		fieldLocalizationCode.setWidth(new Extent(100, Extent.PERCENT));;
		griglia.add(fieldLocalizationCode);
		//status (active e inactive)
		Label visibleLabel = new Label(Messages.getString("challengerequest.status"));
		visibleLabel.setWidth("150px");
		visibleLabel.setStyleName("display-label-bold");
		griglia.add(visibleLabel);
		griglia.setComponentAlignment(visibleLabel, Alignment.MIDDLE_RIGHT);
		selectStatus = new SelectField(getStatusList());
		selectStatus.setStyleName("Default.SelectField");
		selectStatus.setWidth(new Extent(100, Extent.PERCENT));
		// Items come from getStatusList, whose order (all, active, inactive) must match the index
		// switch in setFilterSearch.
		griglia.add(selectStatus);
		
		return griglia;
	}

	public void navigator_Select() {
	}

	@Override
	public void refresh() {
		setFilterSearch();
		start(searchBean);
	}

	/**
	 * Sets the starting filter bean; any field the form controls is overwritten on the next
	 * search.
	 */
	public void init(AbstractBean ab) {
		searchBean = (ChallengeBean) ab;
	}
	
	private void setFilterSearch() {		
		if (searchBean == null)
			searchBean = new ChallengeBean();
		//request
		if (fieldRequest.getText()!= null)searchBean.setChallenge(normalizedString(fieldRequest.getText()));		
		//localization code
		if (fieldLocalizationCode.getText()!= null)searchBean.setLocalization_code(normalizedString(fieldLocalizationCode.getText()));
		//locale
		Locale locale = (Locale) selectLocale.getSelectedItem();
		if(locale!=null){
			// A locale with a country is sent as a language tag, for example it_IT becomes
			// "it-IT", while a plain language locale becomes just "it".
			if (locale.getCountry()!=null && !locale.getCountry().equals(""))
				searchBean.setLocale(locale.toLanguageTag());
			else
				searchBean.setLocale(locale.getLanguage());
		}
		//status
		int status = selectStatus.getSelectedIndex();
		
		// Index 0, 1, 2 selects all, active or inactive; no selection (-1) or any other index
		// falls back to all.
		switch(status) {
        case 0:
        	searchBean.setStatus(ChallengeBean.Status.ALL.getValue());
            break;
        case 1:
        	searchBean.setStatus(ChallengeBean.Status.ACTIVE.getValue());
            break;
        case 2:
        	searchBean.setStatus(ChallengeBean.Status.INACTIVE.getValue());
            break;
        default:
        	searchBean.setStatus(ChallengeBean.Status.ALL.getValue());
		}				
	}
		
	private DefaultListModel getLocaleList(){				
		try {
			MdLocalization mdLocalization = new MdLocalization();
			List<Locale> activeLanguage = mdLocalization.getAllSupportedLocale();
			// On null, an empty list or any failure the locale selector is simply empty, so no
			// locale filter is applied.
			if (activeLanguage == null || activeLanguage.isEmpty())
				return new DefaultListModel();
			else
				return new DefaultListModel(activeLanguage.toArray());
		} 
		catch (Exception e) {
			logger.error("Error during find languages!! Is all well installed?", e);
		}
		return new DefaultListModel();
	}
	private DefaultListModel getStatusList(){				
		try {
			// Index order here sets the meaning of selectStatus.getSelectedIndex() in
			// setFilterSearch.
			String[] l = new String[3];
			l[0] = Messages.getString("challengerequest.status.all");
			l[1] = Messages.getString("challengerequest.status.active");
			l[2] = Messages.getString("challengerequest.status.inactive");
			return new DefaultListModel(l);
		} 
		catch (Exception e) {
			logger.error("Error during find languages!! Is all well installed?", e);
		}
		
		return new DefaultListModel();
	}
		
	/**
	 *  CONTROLLO CHE NON VENGANO DISATTIVATE TUTTE LE CHALLENGE REQUEST/ 
	 */
	private boolean checkNumActive(boolean checkIsSelected){

		try {
			//RECUPERO IN PRIMIS IL VALORE DEL NUMERO DELLE DOMANDE OBBLIGATORIE AL PRIMO LOGIN
			MdForgotPassword mdForgot = new MdForgotPassword();
			// Index 0 is the service enable flag and index 1 is the number of questions required
			// at first login.
			int[] res = mdForgot.getServiceEnableAndNumQuestionFirstLogin();
			
			// The -1 defaults stay when no data comes back, which leads to the final else and
			// rejects the change.
			int enableService = -1;
			int numCRFirstLogin = -1;
			
			if(res!=null && res.length>0){
				enableService = res[0];
				numCRFirstLogin = res[1];			
			}

			// With the service enabled, a deactivation is allowed only if the remaining count is
			// positive and still at least the required number. With 5 active and 3 required, 4
			// remain and it passes; with 3 active and 3 required, 2 remain and it fails. An
			// activation always passes.
			if(enableService==1){	
				MdChallengeRequest mdCR = new MdChallengeRequest();
				int numCRActive = mdCR.getNumActiveChallenge();
				if(!checkIsSelected){
					int numCRActiveRes = numCRActive - 1;			
					if(numCRActiveRes>0 && numCRActiveRes >= numCRFirstLogin)
						return true;
					else
						return false;
				}
				else
					return true;
			}					
			else if(enableService == 0)
				return true;
			else
				return false;			
			} catch (Exception e) {			
				// Any failure while reading the configuration or the count rejects the toggle.
				return false;
			}									 							
	}
}
