/*
 * Provides a pane where the user picks one email template for an activity, previews it as HTML and
 * reads the choice back as a scope bean. The constructor builds the screen, and building the
 * screen loads the template list through mdEmail. init stores the activity and calls refresh,
 * which reads the activity's first stored email record and preselects its template.
 * getSelectedEmailData turns the current selection into a FixedEmailScopeBean. The preview button
 * routes through eventProcessor, which loads localized template detail and falls back to the
 * default.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.contract;

import com.norterix.email.backend.utility.TemplateUtil;
import com.norterix.email.common.bean.EmailTemplateBean;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.contract.CfgEmailScopeBean;
import com.norterix.pd.common.bean.contract.FixedEmailScopeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.jaldefen.swim.console.model.activity.MdEmailByActivity;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.viewhtml.HTMLViewer;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class EmailDataPane extends DefaultPMPane {
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM\n" +
		"5725-T18\n" +
		"(C)Copyright IBM Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 634437763177995652L;

	private Ctrl ctrl;
	
	private MdEmailByActivity mdEmail;

	private List<CfgEmailScopeBean> listEmailScopeData;
	
	/**
	 * Activity whose email data refresh looks up; it stays null until init receives a non-null
	 * bean.
	 */
	private CfgActivityBean cfgActivity;
	
	private static final String EVENT_PREVIEW = "preview";
	

	private SelectField templateSelect;


	public EmailDataPane(List<CfgEmailScopeBean> listEmailScopeData, Ctrl ctrl, MdEmailByActivity mdEntityByActivity){
		this.ctrl = ctrl;
		this.mdEmail = mdEntityByActivity;
		// mdEmail must be assigned before createMainScreen runs, because getTemplateList queries
		// it while the select field is being built.
		this.listEmailScopeData = listEmailScopeData;
		
		setMainScreen(createMainScreen());
		disableTitleBar();
		// rimuovo la barra in basso per salvataggio
		setBottonRow(null, 0, false);
		removeAllDetailPaneButtons();
	}

	private Component createMainScreen() {
		Column col = new Column();
		Grid grid = new Grid(2);
		grid.setStyleName("Default.LayoutGrid");

		Label templateLabel = new Label(Messages.getString("activity.email.data.template"));
		templateLabel.setStyleName("display-label-bold");
		grid.add(templateLabel);
		
		Row templRow = new Row();
		templRow.setSpacing(true);
		
		// getTemplateList returns null both when no templates exist and when loading fails, so the
		// field may be built without a model.
		templateSelect = new SelectField(getTemplateList());
		templateSelect.setNullSelectionAllowed(true);
		templateSelect.setSelectedItem(null);
		templateSelect.setStyleName("Default.SelectField");
		templateSelect.setWidthOverride(new Extent(250,Extent.PX));
		// Every list item is cast to EmailTemplateBean, so the model must hold only template
		// beans; the field shows each template's name.
		templateSelect.setCellRenderer(new ListCellRenderer() {
			private static final long serialVersionUID = -508984010731391169L;

			public String getListCellRendererComponent(Object value) {
				EmailTemplateBean status = (EmailTemplateBean) value;
				return status.getName();
			}
		});
		templRow.add(templateSelect);

		Button btnPreview = new Button();
		btnPreview.setStyleName("Icon-Button-TextOnly");
		// The command string is how eventProcessor recognises this button's event.
		btnPreview.setActionCommand(EVENT_PREVIEW);
		// eventProcessor is a field initializer, so it already has its value when the constructor
		// calls createMainScreen.
		btnPreview.addActionListener(eventProcessor);		
		btnPreview.setText(Messages.getString("button.template.preview.text"));
		btnPreview.setDescription(Messages.getString("button.template.preview.tooltip"));
		
		templRow.add(btnPreview);

		Grid g = new Grid(1);
		g.add(templRow);
		
		grid.add(g);
		
		col.add(grid);
		
		Column col2 = new Column();
		col2.add(col);

		AssignListenerUtil.addListeners(col2);
		return col2;

	}

	/**
	 * It acts only on the preview command and only when a template is selected; any other event,
	 * or an empty selection, does nothing.
	 */
	ActionListener eventProcessor = new ActionListener() {
		private static final long serialVersionUID = -641288574712577639L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if(command.equals(EVENT_PREVIEW) && templateSelect.getSelectedItem()!=null) {
				EmailTemplateBean email = (EmailTemplateBean) templateSelect.getSelectedItem();

				try {
					// locale or default selection
					email = mdEmail.findTemplateDetail(email, Console.getApp().getLocale());
					// if the string for localized template is empty use default
					// template loading
					if (TemplateUtil.isEmptyTemplate(email)) {
						email = mdEmail.findTemplateDetail(email, null);
					}
					// The message of the resolved template's body is used as the HTML shown in the
					// viewer.
					String body = email.getEmailBody().getMessage();
					
					HTMLViewer.viewHtml(email.getName(), body);
					
				} catch (Exception t) {
					// Failures are only logged and no dialog is shown; the logged name comes from
					// whichever lookup last assigned email.
					logger.error("Error finding email template " + email.getName(), t);
				}		
			}
		}
	};

	
	private DefaultListModel getSendToList() {
		DefaultListModel listmodel = new DefaultListModel(FixedEmailScopeBean.SendTo.values());
		return listmodel;
	}

	
	
	private DefaultListModel getTemplateList() {
		List<EmailTemplateBean> lista = new ArrayList<EmailTemplateBean>();
		try {
			// The query uses an empty template bean and a default Paging.
			lista = mdEmail.findTemplates(new EmailTemplateBean(), new Paging());
			if (lista.isEmpty()) {
				// An empty result is handled the same way as a failure: null is returned instead
				// of an empty model.
				return null;
			}
		} catch (Exception e) {
			logger.error("Error during init template list", e);
			Util.showExceptionDialog(new BackendException(0));
			return null;
		}
		DefaultListModel listmodel = new DefaultListModel(lista.toArray());
		return listmodel;
	}

	
	public void refresh() {
		try {
			// Only the first result is read below, so any further stored records are ignored.
			BeanList<FrontendBean> emails = mdEmail.find(cfgActivity, new Paging(1));
			// With no stored email data, the current selection is cleared.
			if (emails.isEmpty()) {
				templateSelect.setSelectedItem(null);
				return;
			}
			
			// This cast throws ClassCastException if the first bean is not a FixedEmailScopeBean.
			FixedEmailScopeBean email = FixedEmailScopeBean.class.cast(emails.get(0));
			
			// The selection is a new bean that holds only the stored template id and name, not an
			// entry taken from the template list.
			EmailTemplateBean emailTemplateBean = new EmailTemplateBean();
			emailTemplateBean.setId(email.getTemplateId());
			emailTemplateBean.setName(email.getTemplateName());
			
			templateSelect.setSelectedItem(emailTemplateBean);

		} catch( ExceptionConsole e ) {
			Util.showExceptionDialog( e );
		}
	}
	
	

	@Override
	public void init(AbstractBean ab) {
		// Resetting first makes init(null) drop the previous activity, but refresh is skipped, so
		// the current selection is left unchanged.
		cfgActivity = null;
		if( ab != null ) {
			cfgActivity = (CfgActivityBean)ab;
			refresh();
		}

	}
	
	public void clear() {
	}

	/**
	 * Returns null when no template is selected. Otherwise the bean copies the template's id and
	 * name and always sets the recipient to BENEFICIARY, whatever was stored before.
	 */
	public FixedEmailScopeBean getSelectedEmailData() {
		FixedEmailScopeBean selectedData = null;
		if(templateSelect.getSelectedItem()!=null) {
			selectedData = new FixedEmailScopeBean();
			
			selectedData.setTemplateId(EmailTemplateBean.class.cast(templateSelect.getSelectedItem()).getId());
			selectedData.setTemplateName(EmailTemplateBean.class.cast(templateSelect.getSelectedItem()).getName());
			selectedData.setSendTo(FixedEmailScopeBean.SendTo.BENEFICIARY.getValue());
		}
		return selectedData;
	}
	
}
