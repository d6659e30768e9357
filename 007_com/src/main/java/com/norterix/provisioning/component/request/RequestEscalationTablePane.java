/*
 * Shows requests in a non-selectable table under a filter form, with cells to inspect a request or
 * open the applicant's or beneficiary's person details. setFilters copies the form into one reused
 * SwimRequestBean, which EVENT_SEARCH hands to the inherited start on refresh or on the "ricerca"
 * command. Clicks on the actions, applicant and beneficiary cells reach actionListener, which
 * forwards the clicked widget id as a command to mainActionProcessor; that handler calls ctrl or
 * shows a popup. The inner renderer builds cell values and maps columns to attribute names for
 * sorting. The type filter shows only if iniActivityInfos set types before the form was built.
 */
package com.norterix.provisioning.component.request;

import com.norterix.ap.backend.util.enums.RequestType;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.provisioning.component.common.PersonDetailPane;
import com.norterix.provisioning.component.risk.RemediationPane;
import com.norterix.provisioning.model.user.MdUser;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RegexTextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.shared.ui.button.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestEscalationTablePane extends DefaultPMPaneTable<SwimRequestBean> {
	
    public static final String COPYRIGHT = "Licensed Materials - "
            + "Property of Example Corp"
            + "\n5725-T18"
            + "\n(C)Copyright Example Corp. 2014-2016."
            + "\nUS Government Users Restricted Rights - "
            + "Use, duplication or"
            + "\ndisclosure restricted by GSA ADP Schedule "
            + "Contract with Example Corp."
            + "\n\n";
    
    private static final long serialVersionUID = 5872407567612039515L;

    /**
     * Dispatches named commands: "DO_TabChange" after a search, and "InspectRequest" with a
     * one-element BeanList.
     */
    protected final Ctrl ctrl;
    protected final IModel model;
    /**
     * Each of these three ids is set on a cell widget by getColumnValue, comes back as the clicked
     * widget id, and is then matched as the action command in mainActionProcessor.
     */
    private final String EVENT_APPLICANTINFO = "EVENT_APPLICANTINFO";
    private final String EVENT_BENEFICIARYINFO = "EVENT_BENEFICIARYINFO";
    private final String EVENT_INSPECT = "EVENT_INSPECT";
    
    /**
     * Filter bean reused by every search: created lazily by refresh, overwritten field by field in
     * setFilters, then passed to start.
     */
    private SwimRequestBean swimRequestBean;
    private RegexTextField fieldCode;
    private TextField fieldApplicant;
    private TextField fieldBeneficiary;
	private SelectField selectType;
    private EngiDateField fieldcreatedOnStartDate;
    private EngiDateField fieldcreatedOnEndDate;
    /**
     * Request type codes from iniActivityInfos; each code n is shown through the message key
     * "request.type.n".
     */
    private List<Integer> requestTypeList;

    private RemediationPane remediationPane;

    public RequestEscalationTablePane(Ctrl ctrl, IModel model) {
        super(model);
        this.ctrl = ctrl;
        this.model = model;

        // Field initializers run before this constructor body, so mainActionProcessor is already
        // assigned when it is handed to the bottom row here.
        setBottonRow(this.mainActionProcessor, 30, true);
        // createMainScreen runs now, so the type filter reflects requestTypeList as it stands at
        // construction time.
        setMainScreen(createMainScreen(), new Extent(90));

        // The same column ids are matched, ignoring case, by the inner cell renderer when it picks
        // types, renderers, values and sort names.
        PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("actions", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn("code");
        colTable.addColumn("applicant");
        colTable.addColumn("beneficiary");
        colTable.addColumn("type");
        colTable.addColumn("createdon");
        colTable.addColumn("workflowPriority");

        // Selection is switched off here and again through NO_SELECTION below; rows are acted on
        // only through their clickable cells, whose click event carries the row item.
        this.navigationTable.setSelectionEnabled(false);

        removeAllDetailPaneButtons();
        setSuffisso("table.header.request.");
        this.setEnableSorting(false);
        IdeasTableModel tabModel = new IdeasTableModel(colTable);
        setTable(tabModel, SelectionBehavior.NO_SELECTION, new RequestHomeTableCellRenderer(), null);
        
    }
 
	private Component createMainScreen() {
        Row filterRow = new Row();
        Grid leftGrid  = new Grid(2);
		leftGrid.setWidth(new Extent(600));
		Grid gridCenter = new Grid(2);
        Grid gridRight = new Grid(2);
        gridRight.setMargin(true);

        
		/* id */
        Label labelCode = new Label(Messages.getString("request.id"));
        labelCode.setStyleName("display-label-bold");
        leftGrid.add(labelCode);
        fieldCode = new RegexTextField();
        // The pattern accepts only one or more digits, yet setFilters still guards Long.valueOf,
        // because a digit string above 9223372036854775807, such as twenty nines, throws
        // NumberFormatException.
        fieldCode.setRegex("^[0-9]+$");
        fieldCode.setStyleName("Default.TextField");
        fieldCode.setWidth(new Extent(200));
        leftGrid.add(fieldCode);
        /* type */
        Label labelType = new Label(Messages.getString("request.type"));
        labelType.setStyleName("display-label-bold");
        labelType.setVisible(true);
        gridCenter.add(labelType);
		// getRequestTypeModel reads requestTypeList at this point and the select keeps the model
		// built here, so a later iniActivityInfos call does not change its options.
		this.selectType = new SelectField(getRequestTypeModel());
		this.selectType.setWidth(new Extent(200));
		this.selectType.setStyleName("Default.SelectField");
		this.selectType.setVisible(true);
		gridCenter.add(selectType);
        /* applicant */
		Label labelApplicant = new Label(Messages.getString("request.applicant.id"));
		labelApplicant.setStyleName("display-label-bold");
        leftGrid.add(labelApplicant);
        fieldApplicant = new TextField();
        fieldApplicant.setStyleName("Default.TextField");
        fieldApplicant.setWidth(new Extent(200));
        leftGrid.add(fieldApplicant);
        /* beneficiary */
		gridCenter.add(new Label(""));
		Label lablebeneficiary = new Label(Messages.getString("request.beneficiary.id"));
        lablebeneficiary.setStyleName("display-label-bold");
        leftGrid.add(lablebeneficiary);
        fieldBeneficiary = new TextField();
        fieldBeneficiary.setStyleName("Default.TextField");
        fieldBeneficiary.setWidth(new Extent(200));
        leftGrid.add(fieldBeneficiary);
        
        /* campi date */	   
        Group groupRight = new Group();
		groupRight.setHeight(120, Extent.PX);
		groupRight.setSizeUndefined();
		groupRight.setStyleName("DefaultGroup");
		groupRight.setTitle(Messages.getString("request.created.between"));
		
        Label labelcreatedOnStartDate = new Label(Messages.getString("request.createdon.start"));
		labelcreatedOnStartDate.setStyleName("display-label-bold");
		gridRight.add(labelcreatedOnStartDate);
		fieldcreatedOnStartDate = new EngiDateField();
		fieldcreatedOnStartDate.setInputWidth(new Extent(155, Extent.PX));
		// Same pattern as the createdon column, so dates typed into the filter and dates shown in
		// the table read alike.
		fieldcreatedOnStartDate.setDateFormat(new SimpleDateFormat("dd/MM/yyyy HH:mm"));
		gridRight.add(fieldcreatedOnStartDate);
        Label labelcreatedOnEndDate = new Label(Messages.getString("request.createdon.end"));
		labelcreatedOnEndDate.setStyleName("display-label-bold");
		gridRight.add(labelcreatedOnEndDate);
		// The grid is added to the group before its last field; the end-date field still lands
		// inside the group because the same grid object is filled afterwards.
		groupRight.add(gridRight);
		fieldcreatedOnEndDate = new EngiDateField();
		fieldcreatedOnEndDate.setInputWidth(new Extent(155, Extent.PX));
		fieldcreatedOnEndDate.setDateFormat(new SimpleDateFormat("dd/MM/yyyy HH:mm"));
		gridRight.add(fieldcreatedOnEndDate);
		
		// Hidden only when no type list was set; an empty but non-null list leaves the select
		// visible with just the blank entry.
		if(requestTypeList == null)
		{
			labelType.setVisible(false);
			selectType.setVisible(false);
        }
		
		filterRow.add(leftGrid);
		filterRow.add(gridCenter);
		filterRow.add(groupRight);
		return filterRow;
    }

    /**
     * Stores the type codes for the filter select; a null argument leaves the previous list as it
     * was. It affects the select only if it runs before createMainScreen.
     */
    public void iniActivityInfos(ActivityInfoBean activityInfoBean) {
    	if(activityInfoBean!=null) {
    		requestTypeList = activityInfoBean.getRequestTypes();
    	}
    }

	/**
	 * Builds the select options: each code becomes its localized label, the labels are sorted,
	 * then a blank entry is inserted so it stays at index 0. For codes [2, 1] labelled "Remove"
	 * and "Add" the options are "", "Add", "Remove". Duplicate labels are kept, and a null or
	 * empty list gives only the blank entry.
	 */
	private DefaultListModel getRequestTypeModel() {
		ArrayList<String> list = new ArrayList<String>();
		if(requestTypeList!=null && !requestTypeList.isEmpty())
		{
			for (int i = 0; i < requestTypeList.size(); i++) {
				list.add(Messages.getString("request.type." + requestTypeList.get(i)));
			}
			// Ordino in senso alfanumerico
			Collections.sort(list);
			list.add(0, "");
			return new DefaultListModel(list.toArray());
		}
		return new DefaultListModel(new String[] { "" });
	}
	
	public RemediationPane getRemediationPane() {
        return this.remediationPane;
    }


    /**
     * Sorts the loaded beans in place by a single attribute taken from the inherited orderbyMap;
     * the value 1 reverses the order and any other value keeps it ascending. A null or empty bean
     * list or order map leaves everything unchanged.
     */
    protected void sort(BeanList items) {
    	if(items==null || items.isEmpty())return;
        Map<String, Integer> orderBy = this.orderbyMap;
        if(orderBy==null || orderBy.isEmpty())return;

        //ne prendo solo uno :-/
        String key = orderBy.keySet().iterator().next();
        Comparator<AbstractBean> comparator = provideComparator(key);
        switch (orderBy.get(key)) {
        case 1:
            // reverseOrder flips the whole comparator, so null values, which sort last when
            // ascending, come first.
            comparator = Collections.reverseOrder(comparator);
            break;
        default:
            break;
        }
        Collections.sort(items, comparator);
    }

    /**
     * Compares two beans by one attribute, placing a null value after any non-null one; two nulls
     * compare equal.
     */
    private Comparator<AbstractBean> provideComparator(final String attribute) {
        Comparator<AbstractBean> uiComparator = new Comparator<AbstractBean>() {

            @Override
            public int compare(AbstractBean b1, AbstractBean b2) {
                Object o1 = null;
                Object o2 = null;

                // Request types are compared by their localized label, not their numeric code, so
                // the order matches the text in the type column; the cast requires both attributes
                // to be non-null Integers.
                if(attribute.equalsIgnoreCase("reqtype") || attribute.equalsIgnoreCase("type")) {
                	int reqtype1 = (Integer)b1.getAttribute(attribute);
                	int reqtype2 = (Integer)b2.getAttribute(attribute);
                	o1 = Messages.getString("request.type."+reqtype1);
                	o2 = Messages.getString("request.type."+reqtype2);
                } else {
                	o1 = b1.getAttribute(attribute);
                	o2 = b2.getAttribute(attribute);
                }
                int comparison = 0;

                if (o1 == null && o2 == null) {
                    comparison = 0;
                } else if (o1 == null) {
                    comparison = 1;
                } else if (o2 == null) {
                    comparison = -1;
                } else {
                    comparison = DefaultPMPaneTable.COMPARABLE_COMPARATOR.compare(o1, o2);
                }

                return comparison;
            }
        };

        return uiComparator;
    }

    /**
     * Click listener handed to every LabelButtonsRenderer of the table; it turns a cell click into
     * an ActionEvent whose command is the clicked widget id.
     */
    private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {

		@Override
		public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
			
			// Each branch below assigns the same text the id already holds, so any id, listed or
			// not, is forwarded unchanged.
			String eventName = event.getClickedWidgetId();
			if (event.getClickedWidgetId().equals(EVENT_INSPECT))
			{
				eventName = EVENT_INSPECT;
			}
			else if (event.getClickedWidgetId().equals(EVENT_APPLICANTINFO))
			{
				eventName = EVENT_APPLICANTINFO;
			}
			else if (event.getClickedWidgetId().equals(EVENT_BENEFICIARYINFO))
			{
				eventName = EVENT_BENEFICIARYINFO;
			}
			// A runtime failure in the handler is logged with the command name and rethrown, so
			// the caller still receives it.
			try {
				mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
			} catch (RuntimeException re) {
				logger.error("Exception while handeling event: " + eventName, re);
				throw re;
			}
		}
	};
	
    /**
     * Handles both the bottom-row actions and the forwarded cell clicks. The checks are separate
     * ifs rather than else-ifs, but the commands are distinct strings, so at most one branch runs.
     */
    protected ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = -2060126541354131075L;

        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            // Search first, then ask ctrl to run DO_TabChange; when the date range is rejected the
            // search is skipped but the tab change still runs.
            if (command.equals("ricerca")) {
                EVENT_SEARCH();
                ctrl.execute("DO_TabChange");
            }
            if (command.equals(EVENT_INSPECT))
            {
                SwimRequestBean requestBean = null;
                // The event source must be the NavigationTable and the wrapped event a renderer
                // click, whose item identifies the bean of the clicked row.
                requestBean = (SwimRequestBean)((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
                BeanList<SwimRequestBean> toPass = new BeanList<SwimRequestBean>();
                toPass.add(requestBean);
                
				ctrl.execute("InspectRequest", toPass);
            	
            }
            if (command.equals(EVENT_APPLICANTINFO))
            {
            	SwimRequestBean requestBean = null;
                requestBean = (SwimRequestBean)((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
                // Only the user id is copied into the UserBean, which serves as the lookup example
                // in showInfoPopup; a request with no applicant id gets the user.notSelected
                // message instead.
                UserBean userBean = null;
                if (requestBean.getApplicant_userid() != null) {
                    userBean = new UserBean();
                    userBean.setCode(requestBean.getApplicant_userid());
                }
                if (userBean == null) {
                    Util.showMessageDialog(Messages.getString("user.notSelected"));
                    return;
                }
                if (userBean != null) {
                    showInfoPopup(userBean, Messages.getString("request.applicant"));
                    return;
                }
            }
            if (command.equals(EVENT_BENEFICIARYINFO))
            {
            	// Same flow as the applicant branch, using the beneficiary's user id and the
            	// beneficiary title.
            	SwimRequestBean requestBean = null;
                requestBean = (SwimRequestBean)((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
                UserBean userBean = null;
                if (requestBean.getBeneficiary_userid() != null) {
                    userBean = new UserBean();
                    userBean.setCode(requestBean.getBeneficiary_userid());
                }
                if (userBean == null) {
                    Util.showMessageDialog(Messages.getString("user.notSelected"));
                    return;
                }
                if (userBean != null) {
                    showInfoPopup(userBean, Messages.getString("request.beneficiary"));
                    return;
                }
            }
        }
    };

    /**
     * Looks the user up by the example bean through MdUser.find and shows the first match in a 750
     * by 500 popup built around a PersonDetailPane. A null or empty result shows nothing.
     */
    private void showInfoPopup(UserBean userBean, String title) {
        MdUser mdUser = new MdUser();
        BeanList<UserBean> blUser = new BeanList<UserBean>();
        try {
            blUser = mdUser.find(userBean, null);
        } catch (ExceptionConsole e) {
            // a failed lookup leaves the list empty, so no popup is shown
        }
        if (blUser != null && !blUser.isEmpty()) {
            userBean = blUser.get(0);
            PersonDetailPane pd = new PersonDetailPane(userBean, false, title);

            MD2 md = new MD2(title, MD2.POPUP_TYPE.TYPE_CLOSE, null, pd) {
				private static final long serialVersionUID = -7591981138272267727L;

				// OK only closes the dialog.
				@Override
                public void OK() {
                    this.close();
                }
            };
            md.setWidth(750);
            md.setHeight(500);
            md.show();
        }
    }

    public void navigator_Select() {
    	//vuoto!
    }

    public void init(AbstractBean bean) {
        //vuoto
    }

    /**
     * Creates the filter bean on first use, then searches with the current form values.
     */
    @Override
    public void refresh() {
        if (this.swimRequestBean == null) {
            this.swimRequestBean = new SwimRequestBean();
        }
        this.EVENT_SEARCH();
    }

    /**
     * Calls the inherited start only when setFilters accepts the form; setFilters writes into
     * swimRequestBean, so that bean must already exist, which refresh ensures.
     */
    private void EVENT_SEARCH() {
        if (!setFilters()) {
            return;
        }
        start(this.swimRequestBean);
    }

    private boolean setFilters() {
        // The check passes when the two dates are equal; only a start strictly after the end
        // triggers the message, before any filter is touched, and EVENT_SEARCH then does not
        // search.
        if(this.fieldcreatedOnStartDate.getDate() != null && this.fieldcreatedOnEndDate.getDate() != null) {
            if((this.fieldcreatedOnStartDate.getDate().compareTo(this.fieldcreatedOnEndDate.getDate()))>0) {
            	Util.showMessageDialog(Messages.getString("message.data.iniziale") );
            	return false;
            }
        }
        // Cleared first so an id from an earlier search does not remain when the field is now
        // blank or cannot be parsed.
        this.swimRequestBean.setId(null);
        if (this.fieldCode.getText() != null && !this.fieldCode.getText().equalsIgnoreCase("")) {
            try {
                this.swimRequestBean.setId(Long.valueOf(this.fieldCode.getText()));
            } catch (NumberFormatException e) {
                this.logger.error("error getting request id");
            }

        }
        // Blank applicant or beneficiary text is stored as null; other text is passed through the
        // inherited normalizedString first.
        this.swimRequestBean.setApplicantGenericFilter(
        		this.fieldApplicant.getText() != null && !this.fieldApplicant.isEmpty() ?
        				normalizedString(this.fieldApplicant.getText()): null);
        this.swimRequestBean.setBeneficiaryGenericFilter(
        		this.fieldBeneficiary.getText() != null && !this.fieldBeneficiary.getText().isEmpty() ?
        				normalizedString(this.fieldBeneficiary.getText()): null);
        // Both dates are copied as entered, including null for an empty field.
        this.swimRequestBean.setCreatedOnStartDate(this.fieldcreatedOnStartDate.getDate());
        this.swimRequestBean.setCreatedOnEndDate(this.fieldcreatedOnEndDate.getDate());
        // The select holds labels, not codes, so each RequestType's localized label is compared
        // with the selection, ignoring case; if several match the last one wins, and no match
        // leaves reqtype null.
        this.swimRequestBean.setReqtype(null);
        String type = (String) this.selectType.getSelectedItem();   
        if(type != null) {
            for (int i=0; i<RequestType.values().length; i++) {
        		if(type.equalsIgnoreCase(Messages.getString("request.type."+RequestType.values()[i].getCode()))){
        			this.swimRequestBean.setReqtype(RequestType.values()[i].getCode());
    		    }
        	}
        }
        return true;
    }

    /**
     * Turns each request bean into cell values, picks the clickable renderer for the three
     * interactive columns, and maps column names to bean attribute names for sorting.
     */
    private class RequestHomeTableCellRenderer extends BasicTableCellRenderer {
        
		private static final long serialVersionUID = -6164040942431691786L;

        /**
         * Returns a new set on each call, listing the column names this renderer builds values
         * for.
         */
        public Set<String> craftedValueColumns() {
            Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("actions");
            craftedColumns.add("code");
            craftedColumns.add("applicant");
			craftedColumns.add("beneficiary");
            craftedColumns.add("createdon");
            craftedColumns.add("type");
            craftedColumns.add("WORKFLOWPRIORITY");
            
            return craftedColumns;
        }
        
        @Override
		protected Class getColumnType(String columnName) {
            // These three columns carry a LabelButtonsState, drawn by the matching
            // LabelButtonsRenderer, whose clicks reach actionListener.
            if ("actions".equalsIgnoreCase(columnName) || "applicant".equalsIgnoreCase(columnName) || "beneficiary".equalsIgnoreCase(columnName)) {
                return LabelButtonsState.class;
            } else {
                return super.getColumnType(columnName);
            }
        }
        
        @SuppressWarnings("unchecked")
		@Override
		public Renderer getColumnRenderer(String columnName) {
			if ("actions".equalsIgnoreCase(columnName) || "applicant".equalsIgnoreCase(columnName) || "beneficiary".equalsIgnoreCase(columnName)) {
                return new LabelButtonsRenderer(actionListener);
            } else {
                return super.getColumnRenderer(columnName);
            }
        }
        
		protected boolean isSortPropertyCaseSensitive() {
            return true;
        }

        /**
         * Maps a column name, ignoring case, to a bean attribute for sorting, for example code to
         * id and type to reqtype; reqtype is one of the names provideComparator compares by label.
         * Names not listed fall back to the superclass.
         */
        @Override
		protected String getSortPropertyName(String property) {
			if (property.equalsIgnoreCase("code")) {
			    return "id";
			}
			if (property.equalsIgnoreCase("mastercode")) {
			    return "requestId";
			}
			// applicant and beneficiary map to themselves, so the result keeps this lower-case
			// spelling whatever case was passed in.
			if(property.equalsIgnoreCase("applicant")) {
				return "applicant";
			}
			if(property.equalsIgnoreCase("beneficiary")) {
				return "beneficiary";
			}
			if (property.equalsIgnoreCase("type")) {
			    return "reqtype";
			}
			if (property.equalsIgnoreCase("status")) {
			    return "reqstatus";
			}
			if (property.equalsIgnoreCase("workflowPriority")) {
			    return "cfgPriority";
			}
			if (property.equalsIgnoreCase("createdon")) {
			    return "createdOn";
			}
			
			return super.getSortPropertyName(property);
        }
        
        @Override
        protected Object getColumnValue(AbstractBean currentBean, String columnName) {
            if (currentBean instanceof SwimRequestBean) {
                SwimRequestBean swimReqBean = (SwimRequestBean) currentBean;
                // The actions cell holds one borderless button with the inspect icon; its id
                // EVENT_INSPECT comes back as the command when it is clicked.
                if (columnName.equalsIgnoreCase("actions")) {
                    LabelButtonsState labelButtons = new LabelButtonsState();
                    ButtonState bInspect = new ButtonState();
                    bInspect.description = Messages.getString("button.Inspect.request.details");
                    bInspect.id = EVENT_INSPECT;
                    bInspect.styles = new ArrayList<String>();
                    bInspect.styles.add("borderless v-button-borderless");
                    bInspect.resources.put("icon", ResourceReference.create(Styles.IMG_INSPECT, null, "icon"));
                    
                    labelButtons.setLabelButtonState(bInspect.id, null, bInspect);
                
                    
                    return labelButtons;
                } else if (columnName.equalsIgnoreCase("applicant")) {
                	LabelButtonsState labelButtons = new LabelButtonsState();
        			LabelState bLabel = new LabelState();

        			bLabel.id = EVENT_APPLICANTINFO;
        			// The text is name, space, surname, space, then the user id in brackets; a
        			// missing name or surname becomes empty, so name "N", no surname and user id
        			// "U7" give "N  [U7]" with two spaces.
        			String name = "";
        			String surname = "";
        			if (swimReqBean.getApplicant_name() != null) {
        				name = name + swimReqBean.getApplicant_name();
        			}
        			if (swimReqBean.getApplicant_surname() != null) {
        				surname = surname + swimReqBean.getApplicant_surname();
        			}
					
					// Without a user id the label is empty and unstyled, though it still carries
					// its click id.
					if(swimReqBean.getApplicant_userid() != null) {
            			String code = swimReqBean.getApplicant_userid();
            			bLabel.text = name + " " + surname + " [" + code + "]";
            			bLabel.styles = new ArrayList<String>();
            			bLabel.styles.add("display-label-hyperlink");
					} else {
						bLabel.text = "";
					}
        			
        			labelButtons.setLabelButtonState(bLabel.id, bLabel, null);
						
        			return labelButtons;
                } else if (columnName.equalsIgnoreCase("beneficiary")) {
                	// Same text and style rules as the applicant cell, built from the beneficiary
                	// fields.
                	LabelButtonsState labelButtons = new LabelButtonsState();
					String name = "";
        			String surname = "";
        			String code = "";
        			
					LabelState bLabel = new LabelState();
					bLabel.id = EVENT_BENEFICIARYINFO;
					
					if (swimReqBean.getBeneficiary_name() != null) {
        				name = name + swimReqBean.getBeneficiary_name();
        			}
					
					if (swimReqBean.getBeneficiary_surname() != null) {
        				surname = surname + swimReqBean.getBeneficiary_surname();
        			}
					
					if(swimReqBean.getBeneficiary_userid() != null) {
            			code = swimReqBean.getBeneficiary_userid();
            			bLabel.text = name + " " + surname + " [" + code + "]";
            			bLabel.styles = new ArrayList<String>();
            			bLabel.styles.add("display-label-hyperlink");
					} else {
						bLabel.text = "";
					}
					
        			labelButtons.setLabelButtonState(bLabel.id, bLabel, null);
                    
                    return labelButtons;
                } else if (columnName.equalsIgnoreCase("code")) {
                    // The request id must be non-null here.
                    return swimReqBean.getId().toString();
                } else if (columnName.equalsIgnoreCase("type")) {
                    Integer reqType = swimReqBean.getReqtype();
                    // The code is appended to the key as it is, so a null type produces the key
                    // "request.type.null".
                    return Messages.getString("request.type."+reqType);
                } else if (columnName.equalsIgnoreCase("workflowPriority")) {
                    WorkflowPriority wfPriority = swimReqBean.getWorkflowPriority();
                    // A request without a priority is shown with the UNASSIGNED label.
                    if(wfPriority == null) wfPriority = WorkflowPriority.UNASSIGNED;
                    return Messages.getString("request.workflowPriority."+wfPriority.getCode());
                } else if (columnName.equalsIgnoreCase("createdon")) {
                	Date reqCreationDate = swimReqBean.getCreatedOn();
					String str = null;
					// A null creation date leaves the cell value null; otherwise the dd/MM/yyyy
					// HH:mm pattern shared with the filter date fields is used.
					if(reqCreationDate != null)
					{
						SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
						str = sdf.format(reqCreationDate.getTime());
					}
					return str;
				}
            }
            // Other columns, and beans that are not SwimRequestBean, are handled by the
            // superclass's getComponent.
            return super.getComponent(currentBean, columnName);
        }
    }
}
