/*
 * A wizard step that collects a report's output formats, row limit, page orientation,
 * summary-sheet flag and email delivery options, and writes them into a ReportBean as attributes.
 * The constructor builds a fixed split layout with the email pane on top and the additional-info
 * and format panes below. init adopts the bean and refresh pushes it into the three inner panes.
 * getCurrentBean first strips the attributes those panes own and then re-adds what they currently
 * show. The panes share outer state: the selectedCheckbox list of lowercase format ids and the
 * email widgets built by createEmailConfiguration and driven by the two listeners.
 */
package com.ibm.igi.norterix.report.console.component.report.wizard;

import com.norterix.crossreport.common.bean.ReportAttributeBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.enums.PageOrientation;
import com.norterix.crossreport.common.enums.ReportAttributes;
import com.norterix.crossreport.common.enums.ReportFormatType;
import com.norterix.email.backend.utility.TemplateUtil;
import com.norterix.email.common.bean.EmailTemplateBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.norterix.report.console.model.report.wizard.MdEmailTemplate;
import com.ibm.igi.norterix.report.console.resource.ApplicationStyles;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.BorderPane;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RegexTextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.viewhtml.HTMLViewer;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InfoStepPane extends WizardStepPane{

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor" +
	        "\n" +
	        "5725-T18" +
	        "\n" +
	        "(C)Copyright Example Vendor 2014-2016." +
	        "\n" +
	        "US Government Users Restricted Rights - Use, duplication or" +
	        "\n" +
	        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor." +
	        "\n\n";
	
	private static final long serialVersionUID = 8754611406548884393L;
	/**
	 * Action command strings that route events inside checkEventProcessor and radioEventProcessor;
	 * each widget gets one via setActionCommand, so changing a value here must match the branch
	 * that tests it.
	 */
	protected static final String EVENT_CHECK_SELECT="check_selected";
	protected static final String EVENT_CHECKEMAIL_SELECT="checkemail_selected";
	protected static final String EVENT_RADIO_PUNCTUAL = "user";
	protected static final String EVENT_RADIO_FIXED = "fixed";
	protected static final String EVENT_RADIO_ACTOR_FIXED = "fixedactor";
	protected static final String EVENT_PREVIEW = "preview";
		
	protected TwoHorizontalPane mainComponent=new TwoHorizontalPane();
	protected ReportBean report=new ReportBean();
	/**
	 * Lowercase ids of the checked format boxes, shared by the check listener,
	 * ReportFormatPane.init, its refresh and getSelectedFormat; entries are kept unique, so each
	 * one becomes exactly one FORMAT attribute.
	 */
	protected List<String> selectedCheckbox=new ArrayList<String>();
	
	protected ReportFormatPane formatPane;
	protected ReportAdditionalInfoPane addInfoPane;
	protected ReportEmailPane emailPane;
	
	/**
	 * Container that ReportEmailPane fills with the grid from createEmailConfiguration.
	 */
	protected Column emailColumnConfig = new Column();
	/**
	 * Free-text destination used only with the fixed radio option; the listeners keep it disabled
	 * for every other choice, and getSelectedMailOption copies its text into EMAIL_TO_FIXED_MINE.
	 */
	protected TextField emailFixed = new TextField();
	
	/**
	 * Master email switch created in createEmailConfiguration; while unchecked,
	 * getSelectedMailOption returns no email attributes at all.
	 */
	protected CheckBox checkBox;
	protected SelectField templateSelect;
	/**
	 * Radio group whose buttons carry ReportAttributes names as ids, so the selected button maps
	 * straight to an email attribute and back.
	 */
	protected ButtonGroup emailAddress=new ButtonGroup();
	protected ButtonGroup emailSubject=new ButtonGroup();
	protected ButtonGroup emailText=new ButtonGroup();
	protected Button btnPreview = new Button();
	
	public InfoStepPane(String title, ThemeResource img,Ctrl controller,IModel model){
		super(title,img,controller,model);
		// Instance field initializers have already run here, so both listener fields exist before
		// the nested panes attach them while the screen is built.
		setMainScreen(createMainScreen());
		InspectEdit.setEdit(false);
	}

	
	/**
	 * Replaces the initial mainComponent with a split whose first part gets 48 percent; the split
	 * is not resizable by the user.
	 */
	private Component createMainScreen(){
		this.mainComponent=new TwoHorizontalPane(getTopComponent(),getDownComponent());
		this.mainComponent.setSeparatorPosition(new Extent(48,Extent.PERCENT));
		this.mainComponent.setSeparatorVisible(true);
		this.mainComponent.setResizable(false);
		return this.mainComponent;
	}
	
	/**
	 * Hook that both listeners call after their own handling of every event, so a subclass can
	 * react to checks, radios and preview; it does nothing here.
	 */
	protected void actionPerformedExtension(ActionListener.ActionEvent e)
	{
		
	}

	/**
	 * Handles two kinds of check box: format boxes keep selectedCheckbox in sync, and the master
	 * email box enables or disables the email controls. For example, checking the box with id
	 * "pdf" adds "pdf" once, and unchecking it removes it again.
	 */
	protected ActionListener checkEventProcessor=new ActionListener() {
		
		private static final long serialVersionUID = -641288574712577639L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command=e.getActionCommand();
			if(command.equals(EVENT_CHECK_SELECT))
			{
				CheckBox ckb=CheckBox.class.cast(e.getSource());
				
				if(ckb.isSelected())//update selected list
				{
					// The contains test stops a repeated event from adding a second copy, which
					// would otherwise produce a duplicate FORMAT attribute.
					if(!selectedCheckbox.contains(ckb.getId()))
						selectedCheckbox.add(ckb.getId());
					
				}
				else
				{
					selectedCheckbox.remove(ckb.getId());
				}
			}
			else if(command.equals(EVENT_CHECKEMAIL_SELECT))
			{
				CheckBox ckb=CheckBox.class.cast(e.getSource());
				
				if(ckb.isSelected())
				{
					// Enabling the group also enables emailFixed, so the next lines disable it
					// again; only the fixed radio option makes it editable.
					setEnabledEmailConfigComponent(true);
					emailFixed.setEnabled(false);
					emailFixed.setEditable(false);
				}
				else
				{
					// Unchecking also wipes the address text, template choice and radio choice, so
					// no stale email settings remain if the box is checked again.
					setEnabledEmailConfigComponent(false);
					emailFixed.setEnabled(false);
					emailFixed.setEditable(false);
					emailFixed.clear();
					templateSelect.setSelectedItem(null);
					emailAddress.setSelectedItem(null);
				}
			}
			actionPerformedExtension(e);
		}
	};
	
	/**
	 * Shared by the radio group and the preview button: the three radio commands toggle the
	 * fixed-address field, and the preview command opens the chosen template. Preview does nothing
	 * when no template is selected.
	 */
	protected ActionListener radioEventProcessor = new ActionListener() {
		
		private static final long serialVersionUID = -641288574712577639L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command=e.getActionCommand();
			
			if(command.equals(EVENT_RADIO_PUNCTUAL))
			{
				emailFixed.setEnabled(false);
				emailFixed.setEditable(false);
			}
			else if(command.equals(EVENT_RADIO_ACTOR_FIXED))
			{
				emailFixed.setEnabled(false);
				emailFixed.setEditable(false);
			}
			else if(command.equals(EVENT_RADIO_FIXED)){
				emailFixed.setEnabled(true);
				emailFixed.setEditable(true);
			}else if(command.equals(EVENT_PREVIEW) && templateSelect.getSelectedItem()!=null)
			{
				EmailTemplateBean email= (EmailTemplateBean)templateSelect.getSelectedItem();
				MdEmailTemplate mdEmail = new MdEmailTemplate();
				try {
					
					// Loads the template detail for the application locale; if TemplateUtil
					// reports it empty, it reloads with a null locale as a fallback. Failures are
					// only logged, and no dialog is shown.
					email = mdEmail.findTemplateDetail(email,Console.getApp().getLocale());
					if(TemplateUtil.isEmptyTemplate(email))
						email = mdEmail.findTemplateDetail(email, null);
						
					String body = email.getEmailBody().getMessage();
					HTMLViewer.viewHtml(email.getName(), body);
				}catch(Exception t){
					logger.error("Error finding email template "+ email.getName(), t);
				}
				
			}
			actionPerformedExtension(e);
		}
	};
	
	
	/**
	 * Metodo per la get del componente sottostante
	 */
	protected Component getDownComponent(){
		// Splits the lower area evenly, with additional info on the left and formats on the right.
		TwoVerticalPane down=new TwoVerticalPane(getLeftBottomComponent(),getRightBottomComponent());
		down.setSeparatorPosition(new Extent(50,Extent.PERCENT));
		return down;
	}
	
	
	/**
	 * Metodo per la get del componente per la scelta dell'output
	 */
	protected Component getRightBottomComponent(){
		// Assigning formatPane here matters, because getCurrentBean, isValidForNextStep and
		// refresh all read this field.
		formatPane=new ReportFormatPane(Messages.getString("pane.report.format.title"));
		BorderPane p=new BorderPane();
		p.setStyleName("DefaultBorder.Black");
		p.add(formatPane);

		return formatPane;
	}
	
	/**
	 *  Metodo per la get del componente per l'inserimento di informazioni addizionali
	 */
	protected Component getLeftBottomComponent(){
		// addInfoPane is likewise read later by getCurrentBean and refresh.
		addInfoPane=new ReportAdditionalInfoPane(Messages.getString("pane.additional.info.title"));		
		BorderPane p=new BorderPane();
		p.setStyleName("DefaultBorder.Black");
		p.add(addInfoPane);

		return addInfoPane;
	}
	
	protected Component getTopComponent(){
		emailPane=new ReportEmailPane("Email");
		return emailPane;
	}
	
	/**
	 * Builds the email controls in a three-column grid: the master check box spans the first row,
	 * and the remaining widgets are added in reading order. The radio group is followed by the
	 * fixed-address field, an empty filler, the template row and the preview button.
	 */
	private Component createEmailConfiguration() {
		
			Column c = new Column();
		 	
	
			Grid grid = new Grid(3,2);
			grid.setStyleName("Default.LayoutGrid");
	        grid.setWidth(100, Sizeable.Unit.PERCENTAGE);
	
	        // Column 0 takes only its content width, while columns 1 and 2 split the remaining
	        // width equally.
	        grid.setColumnExpandRatio(0, 0);
	        grid.setColumnExpandRatio(1, 1);
	        grid.setColumnExpandRatio(2, 1);
	        
	        checkBox= new CheckBox(Messages.getString("pane.report.mail.enable.label"));
	        checkBox.setStyleName("display-label-bold");
	        checkBox.setSelected(false);
	        checkBox.setActionCommand(EVENT_CHECKEMAIL_SELECT);
			checkBox.addActionListener(checkEventProcessor);
			
			grid.addComponent(checkBox, 0, 0, 2, 0);
			grid.setComponentAlignment(checkBox, Alignment.MIDDLE_LEFT);
			
	        
	        emailAddress.addActionListener(radioEventProcessor);
			emailAddress.setStyleName("display-label-bold");
			
			ButtonGroup.RadioButton radioUser=new ButtonGroup.RadioButton(Messages.getString("pane.report.mail.scope.user.punctual"));
			radioUser.setGroup(emailAddress);
			emailAddress.addButton(radioUser);
			// The id must stay an exact ReportAttributes name, because getSelectedMailOption runs
			// valueOf on it and setSelectedMailOption matches it against stored attribute names.
			radioUser.setId(ReportAttributes.EMAIL_TO_ME.name());
			radioUser.setActionCommand(EVENT_RADIO_PUNCTUAL);
			// Sending to the current user is the default choice until init or the user changes it.
			radioUser.setSelected(true);
			
			ButtonGroup.RadioButton radioFixed=new ButtonGroup.RadioButton(Messages.getString("pane.report.mail.scope.fixed"));
			emailAddress.addButton(radioFixed);
			radioFixed.setGroup(emailAddress);
			radioFixed.setActionCommand(EVENT_RADIO_FIXED);
			radioFixed.setId(ReportAttributes.EMAIL_TO_FIXED_MINE.name());
			
			emailFixed.setStyleName("Default.TextField");
			emailFixed.setWidth(80,Unit.PERCENTAGE);
			emailFixed.setEnabled(false);
			emailFixed.setEditable(false);
			// Limits the fixed-address text to 3999 characters.
			emailFixed.setMaximumLength(3999);
			
			emailFixed.setDescription(Messages.getString("pane.report.addinfo.fixedmail.tooltip"));
			
			ButtonGroup.RadioButton radioUserFixed=new ButtonGroup.RadioButton(Messages.getString("pane.report.mail.scope.user.fixed"));
			emailAddress.addButton(radioUserFixed);
			radioUserFixed.setGroup(emailAddress);
			radioUserFixed.setActionCommand(EVENT_RADIO_ACTOR_FIXED);
			radioUserFixed.setId(ReportAttributes.EMAIL_TO_USER_LIST.name());
						
			emailAddress.addActionListener(radioEventProcessor);
			
			grid.add(emailAddress);
			grid.add(emailFixed);
			grid.setComponentAlignment(emailFixed, Alignment.MIDDLE_LEFT);
			
			
			grid.add(new Label()); //empty spot
			
			Row templRow = new Row();
			templRow.setSpacing(true);
			Label templateLabel = new Label(Messages.getString("pane.report.mail.template"));
			templateLabel.setStyleName("display-label-bold");
			templateLabel.setWidthUndefined();
			templRow.add(templateLabel);
			
			// getTemplateList returns null when there are no templates or the lookup fails, and
			// that null model is passed as is.
			templateSelect=new SelectField(getTemplateList());
			templateSelect.setStyleName("Default.SelectField");
			templateSelect.setWidth(new Extent(100, Extent.PERCENT));
			// The renderer casts every item to EmailTemplateBean and shows its name, so the list
			// must contain only template beans.
			templateSelect.setCellRenderer(new ListCellRenderer() {
				
				private static final long serialVersionUID = -508984010731391169L;
	
				public String getListCellRendererComponent(Object value)
				{
					final EmailTemplateBean status = (EmailTemplateBean)value;
					return status.getName();
				}
			});
		
			templRow.add( templateSelect);
			templRow.setWidth(100, Extent.PERCENT);
			// The label keeps its natural width and the select field takes the rest of the row.
			templRow.setExpandRatio(templateLabel, 0);
			templRow.setExpandRatio(templateSelect, 1);
			grid.add(templRow);
			
			
			// Replaces the button created by the field initializer; setEnabledEmailConfigComponent
			// and the listener work on this new instance.
			btnPreview=new Button();
			btnPreview.setStyleName("Icon-Button-TextOnly");
			
			btnPreview.setActionCommand(EVENT_PREVIEW);
			btnPreview.addActionListener(radioEventProcessor);
			btnPreview.setDescription(Messages.getString("button.tooltip.template.preview"));
			btnPreview.setText(Messages.getString("button.tooltip.template.preview"));
			grid.add(btnPreview);

		 c.add(grid);
		 return c;

		 
	}
	
	/**
	 * Fetches every template using an empty filter bean and default paging. It returns null both
	 * for an empty result and after an error, in which case it shows a generic backend dialog.
	 * Callers treat null as "no templates available".
	 */
	private DefaultListModel getTemplateList(){
		
		
		List<EmailTemplateBean> lista=new ArrayList<EmailTemplateBean>();
		MdEmailTemplate mdEmail = new MdEmailTemplate();
		DefaultListModel listmodel=null;
		
		
		
		try{
			lista = mdEmail.find(new EmailTemplateBean(), new Paging());
			
			if(lista.isEmpty())
			  return null;
	  
		}catch(Exception e){
			  logger.error("Error during init template list", e);		
			  Util.showExceptionDialog(new BackendException(0));
			
			  return null;
		  }
		
	  listmodel = new DefaultListModel(lista.toArray());    
	  return listmodel;
	  
	}
	
	/**
	 * On failure, shows the error and returns an empty model, so ReportFormatPane.refresh renders
	 * no format boxes.
	 */
	private DefaultListModel getReportFormatList(){
		ReportFormatType[] reportFormatTypes = null;
		
		try{
			reportFormatTypes = new MdReport().findReportFormat();
		}catch(Exception e){
			Util.showExceptionDialog(e);
			return new DefaultListModel();
		}
		
		return new DefaultListModel(reportFormatTypes);
	}
	
	/**
	 * Orientation entries are label strings; on failure the model is empty and the error is shown.
	 */
	private DefaultListModel getReportOrientationList(){
		String[] status = null;
		
        try{
		  status = new MdReport().findReportOrientation();
		}catch(Exception e){
			Util.showExceptionDialog(e);
			return new DefaultListModel();
		}
		
		return new DefaultListModel(status);
	}

	/**
	 * Metodo per la abilitazione della composizione parametri email 
	 * @param enabled
	 */
	private void setEnabledEmailConfigComponent(boolean enabled)
	{
		// The master check box itself is not touched here, so the user can always re-enable the
		// group.
		emailAddress.setEnabled(enabled);	
		emailFixed.setEnabled(enabled);
		templateSelect.setEnabled(enabled);
		btnPreview.setEnabled(enabled);
	}
	
	/**
	 * Metodo per il clear dei check settati
	 */
	public void clear(){
		// Replacing the list drops every remembered format id; the walk below then unchecks every
		// CheckBox in the tree, including the master email box and the summary box.
		this.selectedCheckbox=new ArrayList<String>();
		Iterator<Component> it=iterator();
		while(it.hasNext()){
			Component comp=it.next();
			if(comp instanceof CheckBox){
				CheckBox ckb=CheckBox.class.cast(comp);
				ckb.setSelected(false);
			}
			else
				clear(comp);
		}
	}
	
	/**
	 * Recursive helper for clear: non-containers are ignored, check boxes are unchecked, and any
	 * other container is descended into.
	 */
	protected void clear(Component c){
		if(!(c instanceof HasComponents))
			return;
		Iterator<Component> it=((HasComponents)c).iterator();
		while(it.hasNext()){
			Component comp=it.next();
			if(comp instanceof CheckBox){
				CheckBox ckb=CheckBox.class.cast(comp);
				ckb.setSelected(false);
			}
			else
				clear(comp);
		}
	}
	
	/**
	 * A null bean starts a fresh report without touching the panes. Otherwise the bean must be a
	 * ReportBean, because the cast throws for any other type, and it is pushed into the panes
	 * through refresh.
	 */
	public void init(AbstractBean bean)
	{
		if(bean==null)
			report=new ReportBean();
		else{
			report=ReportBean.class.cast(bean);
			refresh();
		}
	}
	
	/**
	 * Matching entries are collected first and removed afterwards, because removing while
	 * iterating the same list would fail. Names are compared case-insensitively.
	 */
	protected void cleanAdditionalAttributes(){
		BeanList<ReportAttributeBean> attr=report.getReportAttributes();
		List<ReportAttributeBean> toRemove=new ArrayList<>();
		for (ReportAttributeBean reportAttributeBean : attr) {
			if(reportAttributeBean.getName().equalsIgnoreCase(ReportAttributes.MAX_ROW.name()) ||
					reportAttributeBean.getName().equalsIgnoreCase(ReportAttributes.ORIENTATION.name()))
				toRemove.add(reportAttributeBean);
		}
		attr.removeAll(toRemove);
	}
	
	protected void cleanFormatAttributes(){
		BeanList<ReportAttributeBean> attr=report.getReportAttributes();
		List<ReportAttributeBean> toRemove=new ArrayList<>();
		for (ReportAttributeBean reportAttributeBean : attr) {
			if(reportAttributeBean.getName().equalsIgnoreCase(ReportAttributes.FORMAT.name()))
				toRemove.add(reportAttributeBean);
		}
		attr.removeAll(toRemove);
	}
	
	/**
	 * Covers every email attribute name getSelectedMailOption can emit, so repeated getCurrentBean
	 * calls do not pile up duplicates.
	 */
	protected void cleanEmailAttributes(){
		BeanList<ReportAttributeBean> attr=report.getReportAttributes();
		List<ReportAttributeBean> toRemove=new ArrayList<>();
		for (ReportAttributeBean reportAttributeBean : attr) {
			if(reportAttributeBean.getName().equalsIgnoreCase(ReportAttributes.EMAIL_MESSAGE.name()) 
				|| reportAttributeBean.getName().equalsIgnoreCase(ReportAttributes.EMAIL_SUBJECT.name())
				|| reportAttributeBean.getName().equalsIgnoreCase(ReportAttributes.EMAIL_TO_FIXED_MINE.name())
				|| reportAttributeBean.getName().equalsIgnoreCase(ReportAttributes.EMAIL_TO_ME.name())
				|| reportAttributeBean.getName().equalsIgnoreCase(ReportAttributes.EMAIL_TEMPLATE_NAME.name())
				|| reportAttributeBean.getName().equalsIgnoreCase(ReportAttributes.EMAIL_TO_USER_LIST.name()))
				toRemove.add(reportAttributeBean);
		}
		attr.removeAll(toRemove);
	}
	
	public BeanList<AbstractBean> getCurrentBeanList()
	{
		return null;
	}

	
	/**
	 * Removes the old pane-owned attributes before adding fresh ones, so calling this twice yields
	 * the same set. It mutates and returns the bean given to init. For example, a report with
	 * FORMAT=pdf where the user also checked xls ends up with FORMAT=pdf and FORMAT=xls, one
	 * MAX_ROW, one ORIENTATION, and a summary sheet of 1 or 0.
	 */
	@Override
	public AbstractBean getCurrentBean()
	{
		cleanAdditionalAttributes();
		cleanFormatAttributes();
		cleanEmailAttributes();
		BeanList<ReportAttributeBean> reportAttributes=formatPane.getSelectedFormat();
		report.getReportAttributes().addAll(reportAttributes);
		report.getReportAttributes().addAll(addInfoPane.getAdditionalInfo());
		report.getReportAttributes().addAll(emailPane.getSelectedMailOption());
		report.setSummarySheet(addInfoPane.showAllSheets());
		return report;
	}
	
	/**
	 * Each pane reads the shared report here, and ReportFormatPane also rebuilds its check boxes.
	 */
	public void refresh()
	{
		emailPane.init(report);
		formatPane.init(report);
		addInfoPane.init(report);
	}
	
	@Override
	public boolean isValidForNextStep(){
		BeanList<ReportAttributeBean> reportAttributes=formatPane.getSelectedFormat();
		if(reportAttributes.size()== 0){
			Util.showWarningDialog(Messages.getString("pane.select.onereportoutputformat"));			
			return false;
		}
		return true;
	}
	
	class ReportEmailPane extends DefaultPMPane{
		
		private static final long serialVersionUID = 4586997591089850082L;
		
		public ReportEmailPane(final String panelTitle){
			disableTitleBar();			
			//Buttons
	        setBottonRow(null,0,false);			
			//Main screen
			setMainScreen(createMainScreen());
		}

		
		/**
		 * Stacks the section title, the email configuration row and a horizontal rule; the row
		 * takes all spare height. The configuration starts disabled because the master check box
		 * starts unchecked.
		 */
		private Component createMainScreen(){
			
			Column mainColumn=new Column();
			mainColumn.setSpacing(true);
			
			Row emailRow=new Row();
			emailRow.setSpacing(true);
			emailRow.setWidth(92F,Unit.PERCENTAGE);

			//Titolo lista parametri sottomissione
			Label fieldTitle=new Label(Messages.getString("label.report.email.config"));
			fieldTitle.setStyleName("display-label-bold");
			mainColumn.add(fieldTitle);
			mainColumn.setComponentAlignment(fieldTitle, Alignment.MIDDLE_LEFT);
			
			emailColumnConfig.add(createEmailConfiguration());
			setEnabledEmailConfigComponent(false);
			
	        emailRow.add(emailColumnConfig);
	        
	        mainColumn.add(emailRow);
	        mainColumn.setComponentAlignment(emailRow, Alignment.TOP_CENTER);
	        com.vaadin.ui.Label l = new com.vaadin.ui.Label("<hr />",ContentMode.HTML);
	        mainColumn.add(l);
	        
	        mainColumn.setExpandRatio(fieldTitle, 0);
	        mainColumn.setExpandRatio(emailRow, 1);
	        mainColumn.setExpandRatio(l, 0);
	        mainColumn.setHeight(97,Unit.PERCENTAGE);
			
			// Runs after the column is fully built, so every child added above is covered.
			AssignListenerUtil.addListeners(mainColumn);
			
			return mainColumn;
		}
		
		
		public void clear()
		{
			
		}
		
		/**
		 * For each attribute whose name starts with EMAIL_, it checks the master box only if
		 * templates exist and then restores the matching control. For example, EMAIL_TO_FIXED_MINE
		 * selects the fixed radio and fills and enables the address field. EMAIL_TEMPLATE_NAME
		 * passes a new bean carrying only the name as the selection. EMAIL_SUBJECT and
		 * EMAIL_MESSAGE match no case and change nothing else.
		 */
		public void init(AbstractBean ab){
			ReportBean report=ReportBean.class.cast(ab);
			BeanList<ReportAttributeBean> attr=report.getReportAttributes();
			if(attr != null){
				ButtonGroup.RadioButton[] radioButtons = null;
				for (ReportAttributeBean reportAttributeBean : attr) {
					if(reportAttributeBean.getName().startsWith("EMAIL_"))
					{
						// getTemplateList queries the backend again for each EMAIL_ attribute
						// found.
						checkBox.setSelected(getTemplateList()!=null);
						setEnabledEmailConfigComponent(checkBox.isSelected());
						
						radioButtons = emailAddress.getButtons();
						// valueOf throws if an EMAIL_-prefixed name is not a ReportAttributes
						// constant.
						ReportAttributes repAttribute = ReportAttributes.valueOf(reportAttributeBean.getName().toUpperCase());
						switch(repAttribute)
						{
						case EMAIL_TO_ME:
							setSelectedMailOption(radioButtons, reportAttributeBean.getName());
							break;
						case EMAIL_TO_FIXED_MINE:
							setSelectedMailOption(radioButtons, reportAttributeBean.getName());
							emailFixed.setText(reportAttributeBean.getValue());
							emailFixed.setEditable(true);
							emailFixed.setEnabled(true);
							break;
						case EMAIL_TO_USER_LIST:
							setSelectedMailOption(radioButtons, reportAttributeBean.getName());
							break;
						case EMAIL_TEMPLATE_NAME:
							EmailTemplateBean e = new EmailTemplateBean();
							e.setName(reportAttributeBean.getValue());
							templateSelect.setSelectedItem(e);
							break;
						}
					}
				}
			}
			refresh();
		}
		
		/**
		 * Selects the first radio button whose id equals the stored attribute name, ignoring case;
		 * a null id leaves the group unchanged.
		 */
		private void setSelectedMailOption(ButtonGroup.RadioButton[] radioButtons, String id){
			if(id == null) return;
			for (int i = 0; i < radioButtons.length; i++) {
				ButtonGroup.RadioButton rb = radioButtons[i];
				if(rb.getId().equalsIgnoreCase(id)){
					rb.setSelected(true);
					break;
				}
			}
		}
		
		public void refresh()
		{
		}
		
		/**
		 * Returns an empty list while the master box is unchecked. Otherwise it always adds
		 * EMAIL_SUBJECT and EMAIL_MESSAGE with fixed key strings. Then, for the selected radio, it
		 * adds the attribute named by that radio's id plus the template name. For example, the
		 * fixed option with text "ops-list" and template "Weekly" yields four attributes, with
		 * EMAIL_TO_FIXED_MINE=ops-list and EMAIL_TEMPLATE_NAME=Weekly.
		 */
		public BeanList<ReportAttributeBean> getSelectedMailOption()
		{
			BeanList<ReportAttributeBean> attributes=new BeanList<ReportAttributeBean>();
			if(checkBox.isSelected()){
					
					ReportAttributeBean reAttributeBean;
					reAttributeBean=new ReportAttributeBean();
					reAttributeBean.setName(ReportAttributes.EMAIL_SUBJECT.name());
					reAttributeBean.setValue("report.email.subject");
					attributes.add(reAttributeBean);
					reAttributeBean=null;
					
					reAttributeBean=new ReportAttributeBean();
					reAttributeBean.setName(ReportAttributes.EMAIL_MESSAGE.name());
					reAttributeBean.setValue("report.email.message");
					
					attributes.add(reAttributeBean);
					reAttributeBean=null;
					
					ButtonGroup.RadioButton[] radioButtons = emailAddress.getButtons();
					for (int i=0; i<radioButtons.length; i++)
					{
						ButtonGroup.RadioButton rb = radioButtons[i];				
						
						if(rb.isSelected())
						{
							//lookup for a selected button
							ReportAttributes repAttribute=null;
							
							try
							{							
								// The radio ids set in createEmailConfiguration are enum names, so
								// this lookup matches them.
								repAttribute = ReportAttributes.valueOf(rb.getId().toUpperCase());
								reAttributeBean=new ReportAttributeBean();
								reAttributeBean.setName(repAttribute.name());
							}
							catch(Exception e)
							{
								logger.error("Invalid report attribute " + rb.getId(), e);
							}
							
							switch(repAttribute)
							{							
								case EMAIL_TO_FIXED_MINE:
									// Only the fixed option carries a value; the other
									// destinations are emitted with a name alone.
									reAttributeBean.setValue(emailFixed.getText());
									break;
								default:
									break;
							}
							
							attributes.add(reAttributeBean);
							reAttributeBean=null;
							// The template attribute is added inside the selected-radio branch, so
							// it goes out alongside the chosen destination.
							if(templateSelect.getSelectedItem()!=null)
								attributes.add(new ReportAttributeBean("EMAIL_TEMPLATE_NAME", ((EmailTemplateBean)templateSelect.getSelectedItem()).getName()));

						}
					}
			
			    }
		
			return attributes;
		}
	}
	
	/**
	 * Shows one check box per available report format in a two-column grid, with checked state
	 * kept in the outer selectedCheckbox list.
	 */
	class ReportFormatPane extends DefaultPMPane{
		
		private static final long serialVersionUID = 1L;
		private Grid queryGrid=new Grid(2);
		private ReportBean freport;
		
		public ReportFormatPane(final String panelTitle){
			disableTitleBar();			
			//Buttons
	        setBottonRow(null,0,false);			
			//Main screen
			setMainScreen(createMainScreen());
		}

		private Component createMainScreen(){
			Column mainColumn=new Column();
			mainColumn.setSpacing(true);
			mainColumn.setHeight(97,Unit.PERCENTAGE);

			//Titolo lista uscite
			Label fieldTitle=new Label(Messages.getString("label.report.format.type"));
			fieldTitle.setStyleName("display-label-bold");
			mainColumn.add(fieldTitle);
			mainColumn.setComponentAlignment(fieldTitle, Alignment.MIDDLE_LEFT);
			
			//Costruzione griglia uscite
			queryGrid.setStyleName("Default.LayoutGrid");
			queryGrid.setWidth(new Extent(95 ,Extent.PERCENT));
			queryGrid.setColumnWidth(0, new Extent(50,Extent.PERCENT));
			queryGrid.setColumnWidth(1, new Extent(50,Extent.PERCENT));

			mainColumn.add(queryGrid);
			mainColumn.setExpandRatio(fieldTitle, 0);
			mainColumn.setExpandRatio(queryGrid, 1);
			
			AssignListenerUtil.addListeners(mainColumn);
			
			return mainColumn;
		}
		
		public void clear()
		{
			
		}
		
		/**
		 * Copies each FORMAT value, lowercased, into the shared list without duplicates and
		 * without clearing earlier entries, then rebuilds the boxes. For example, a stored value
		 * "PDF" becomes "pdf" and checks the box whose id is "pdf".
		 */
		public void init(AbstractBean ab){
			ReportBean report=ReportBean.class.cast(ab);
			freport=report;
			BeanList<ReportAttributeBean> attr=freport.getReportAttributes();
			if(attr != null)
				for (ReportAttributeBean reportAttributeBean : attr) {
					if(reportAttributeBean.getName().equalsIgnoreCase(ReportAttributes.FORMAT.name())){
						if(!selectedCheckbox.contains(reportAttributeBean.getValue().toLowerCase()))
							selectedCheckbox.add(reportAttributeBean.getValue().toLowerCase());
					}
				}
			refresh();
		}
		
		/**
		 * Rebuilds the grid from a fresh backend format list on every call. Each box id is the
		 * lowercase format name, so it lines up with selectedCheckbox entries, and the box starts
		 * checked when its id is already listed.
		 */
		public void refresh()
		{
			queryGrid.removeAllComponents();
			DefaultListModel modelList=getReportFormatList();
			CheckBox checkBox=null;
			
			for (int i = 0; i < modelList.size(); i++) {
				ReportFormatType reportFormatType=ReportFormatType.class.cast(modelList.get(i));
					checkBox = new CheckBox(reportFormatType.name());
					checkBox.setStyleName("display-label-bold");
					checkBox.setId(reportFormatType.name().toLowerCase());
					checkBox.setSelected(selectedCheckbox.contains(checkBox.getId()));
					checkBox.setActionCommand(EVENT_CHECK_SELECT);
				    checkBox.addActionListener(checkEventProcessor);
				    checkBox.setIcon(ApplicationStyles.getReportFormatImage(reportFormatType));
				    queryGrid.add(checkBox);
			}
			//Assegna supervisori a tutti i componenti aggiunti dinamicamente
			AssignListenerUtil.addListeners(queryGrid);
		}

		/**
		 * Emits one FORMAT attribute per selected id, in the order the ids were added; an empty
		 * list makes isValidForNextStep fail.
		 */
		public BeanList<ReportAttributeBean> getSelectedFormat(){
			BeanList<ReportAttributeBean> attributes=new BeanList<ReportAttributeBean>();
			for (int i = 0; i < selectedCheckbox.size(); i++) {
				ReportAttributeBean reAttributeBean=new ReportAttributeBean();
				reAttributeBean.setName(ReportAttributes.FORMAT.name());
				reAttributeBean.setValue(selectedCheckbox.get(i));
				
				attributes.add(reAttributeBean);
			}
			return attributes;
		}
	}
	
	/**
	 * Edits the row limit, page orientation and summary-sheet flag; orientation is shown as a
	 * localized label but stored as a code.
	 */
	class ReportAdditionalInfoPane extends DefaultPMPane{
		
		private static final long serialVersionUID = 1L;
		private RegexTextField fieldMaxRow;
		private SelectField pageOrientation;
		private CheckBox checkBoxShowSummary;
		
		public ReportAdditionalInfoPane(final String panelTitle){
			disableTitleBar();			
			//Buttons
	        setBottonRow(null,0,false);			
			//Main screen
			setMainScreen(createMainScreen());
		}

		private Component createMainScreen(){
			Column mainColumn=new Column();
			mainColumn.setSpacing(true);
			mainColumn.setHeight(97,Unit.PERCENTAGE);

			//Titolo lista parametri info addizionali
			Label fieldTitle=new Label(Messages.getString("label.report.additional.data"));
			fieldTitle.setStyleName("display-label-bold");
			mainColumn.add(fieldTitle);
			mainColumn.setComponentAlignment(fieldTitle, Alignment.MIDDLE_LEFT);

			//Costruzione griglia parametri
			 Grid grid=new Grid(2);
	         grid.setWidth(90,Unit.PERCENTAGE);
	         grid.setStyleName("Default.LayoutGrid");
			mainColumn.add(grid);
			mainColumn.setComponentAlignment(grid,Alignment.TOP_CENTER);

			//Riga max row
			Label labelMaxRow=new Label(Messages.getString("label.report.maxrow"));
			labelMaxRow.setWidthUndefined();
			labelMaxRow.setStyleName("display-label-bold");
			grid.add(labelMaxRow);
			grid.setComponentAlignment(labelMaxRow,Alignment.TOP_RIGHT);
			fieldMaxRow=new RegexTextField();
			fieldMaxRow.setStyleName(Styles.COLOR_GREY_LIGHTER_STR);
			// The pattern accepts digits only, so a MAX_ROW value is either a non-negative integer
			// string or empty.
			fieldMaxRow.setRegex("^[0-9]+$");
			fieldMaxRow.setStyleName("Default.TextField");
			
			// Arabic locales get an extra style for numeric shaping in this field.
			if (BIDIUtils.isArabic(ctrl.getLocale())) {
				fieldMaxRow.addStyleName("arabic-numeric-shaping");
			}
			
			fieldMaxRow.setWidth(80,Unit.PERCENTAGE);
			grid.add(fieldMaxRow);

			//Riga orientamento
			Label labelOrientation=new Label(Messages.getString("label.report.orientation"));
			labelOrientation.setStyleName("display-label-bold");
			labelOrientation.setWidthUndefined();
			grid.add(labelOrientation);
			grid.setComponentAlignment(labelOrientation, Alignment.TOP_RIGHT);
			pageOrientation=new SelectField(getReportOrientationList());
			
			pageOrientation.setTrackEdits(true);
			pageOrientation.setStyleName("Default.SelectField");
			pageOrientation.setWidth(80,Unit.PERCENTAGE);
			// The first orientation entry is the default until init restores a stored one.
			pageOrientation.setSelectedIndex(0);
			grid.add(pageOrientation);

			//Riga show summary
			Label labelShowSummary=new Label(Messages.getString("label.report.showSummary"));
			labelShowSummary.setStyleName("display-label-bold");
			labelShowSummary.setWidthUndefined();
			grid.add(labelShowSummary);
			grid.setComponentAlignment(labelShowSummary,Alignment.TOP_RIGHT);
			checkBoxShowSummary = new CheckBox();
			checkBoxShowSummary.setStyleName("display-label-bold");
			grid.add(checkBoxShowSummary);
			grid.setColumnExpandRatio(0, 0);
			grid.setColumnExpandRatio(1, 1);
						
			mainColumn.setExpandRatio(fieldTitle, 0);
			mainColumn.setExpandRatio(grid, 1);
			
			AssignListenerUtil.addListeners(mainColumn);
			
			return mainColumn;
		}
		
		/**
		 * Returns the three fields to their defaults: no row limit, the first orientation and an
		 * unchecked summary box.
		 */
		public void clear()
		{
			fieldMaxRow.setText(null);
			pageOrientation.setSelectedIndex(0);
			
			checkBoxShowSummary.setSelected(false);
		}
		
		
		/**
		 * A missing summary sheet is written back into the bean as 1, so the box starts checked. A
		 * stored orientation code becomes its localized label through the message key
		 * PREFIX_ORIENTATION plus code, because the select items are labels.
		 */
		public void init(AbstractBean ab){
			ReportBean report=ReportBean.class.cast(ab);
			if(report.getSummarySheet()==null)
				report.setSummarySheet(1L);
			checkBoxShowSummary.setSelected(report.getSummarySheet() == 1);
			BeanList<ReportAttributeBean> attr=report.getReportAttributes();
			
			for (ReportAttributeBean reportAttributeBean : attr) {
				if(reportAttributeBean.getName().equalsIgnoreCase(ReportAttributes.MAX_ROW.name())){
					fieldMaxRow.setText(reportAttributeBean.getValue());
				}else if(reportAttributeBean.getName().equalsIgnoreCase(ReportAttributes.ORIENTATION.name())){
					pageOrientation.setSelectedItem(getOrientationLabel(reportAttributeBean.getValue()));
				}
			}
		}
		
		
		private String getOrientationLabel(String code){
			return Messages.getString(MdReport.PREFIX_ORIENTATION+code);
		}
		
		
		/**
		 * Always returns exactly two attributes. Empty row text becomes a null MAX_ROW value. The
		 * selected label is mapped back to a code by comparing it with the localized labels for
		 * HORIZONTAL and VERTICAL; a label matching neither gives a null ORIENTATION.
		 */
		public BeanList<ReportAttributeBean> getAdditionalInfo(){
			BeanList<ReportAttributeBean> infos = new BeanList<ReportAttributeBean>();
			ReportAttributeBean attr=new ReportAttributeBean();
			attr.setName(ReportAttributes.MAX_ROW.name());
			
			String filedMAXRow =  fieldMaxRow.getText();			
			if((filedMAXRow!=null) && (filedMAXRow.compareTo("") == 0))
			   filedMAXRow = null;
			
			attr.setValue(filedMAXRow);
			infos.add(attr);
			
			attr=new ReportAttributeBean();
			attr.setName(ReportAttributes.ORIENTATION.name());
			
			String orientation=null;
			
			// map the selected label back to its orientation code
			if(String.valueOf(pageOrientation.getSelectedItem()).equalsIgnoreCase(Messages.getString(MdReport.PREFIX_ORIENTATION+PageOrientation.HORIZONTAL.getCode())))
				orientation = String.valueOf(PageOrientation.HORIZONTAL.getCode());
			else if(String.valueOf(pageOrientation.getSelectedItem()).equalsIgnoreCase(Messages.getString(MdReport.PREFIX_ORIENTATION+PageOrientation.VERTICAL.getCode())))
				orientation = String.valueOf(PageOrientation.VERTICAL.getCode());
			
			attr.setValue(orientation);
			infos.add(attr);
			
			return infos;
		}
		
		public Long showAllSheets()
		{
			// The flag is stored as a Long: 1 when checked and 0 otherwise.
			return checkBoxShowSummary.isSelected()?1L:0L;
		}
		
		
		public void refresh()
		{
			
		}

		
	}

	
	/**
	 * Only logs the concrete class at info level when the step loads.
	 */
	public void onload() {
		
		logger.info("onload "+this.getClass());
	}
	

}
