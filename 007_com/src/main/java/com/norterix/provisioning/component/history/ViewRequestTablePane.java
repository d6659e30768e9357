/*
 * Shows request records in a table, with an optional filter panel above it. The constructor stores
 * the controller and the allowed status and type codes from the activity info, then builds the
 * table and the filters. setFilters reads the filter widgets into swimRequestBean, and refresh
 * passes that bean to start. The inner renderer builds each cell. Clicks on cell labels and
 * buttons go through actionListener into mainActionProcessor, which opens the request through the
 * controller or shows a popup. search sets the status selector, then runs setFilters and refresh,
 * in that order.
 */
package com.norterix.provisioning.component.history;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.backend.util.enums.RequestStatus;
import com.norterix.ap.backend.util.enums.RequestType;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.provisioning.component.common.PersonDetailPane;
import com.norterix.provisioning.model.user.MdUser;
import com.norterix.provisioning.resource.APStyle;
import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.provisioning.utils.RequestStyles;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.navigator.SearchableComponent;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RegexTextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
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
import com.vaadin.server.Resource;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.ImageRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


/**
 * The pane holds one filter bean, swimRequestBean, which is rebuilt from the widgets by
 * setFilters, replaced by init, and read by refresh.
 */
public class ViewRequestTablePane extends  DefaultPMPaneTable<SwimRequestBean> implements SearchableComponent {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Corp\n"+
					"5725-T18\n"+
					"(C)Copyright Example Corp. 2014-2016.\n"+
					"US Government Users Restricted Rights - Use, duplication or\n"+
					"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n"+
					"\n";

	private static final long serialVersionUID = 1336602820424871238L;

	/**
	 * Controller that receives the "InspectRequest" command with a one-element list of the request
	 * to open.
	 */
	protected Ctrl ctrl;

	/**
	 * Affects how this UI looks.
	 * If set to false, only the table is shown and the upper-part (with filters) is hidden.
	 * If set to true, filters and table are shown.
	 */
	protected boolean filters;

	/**
	 * These ids serve two purposes: getColumnValue sets them as the ids of cell buttons and
	 * labels, and mainActionProcessor matches them as action commands. Both uses must keep the
	 * same strings, or a click dispatches nothing.
	 */
	protected final String EVENT_INSPECT = "EVENT_INSPECT";
	protected final String EVENT_INSPECT_MASTER = "EVENT_INSPECT_MASTER";
	protected final String EVENT_APPLICANTINFO = "EVENT_APPLICANTINFO";
	protected final String EVENT_BENEFICIARYINFO = "EVENT_BENEFICIARYINFO";
	private final String EVENT_NOTE = "EVENT_NOTE";

	/**
	 * Filter passed to start on refresh; it stays null until setFilters or init assigns it.
	 */
	protected SwimRequestBean swimRequestBean;
	/**
	 * Parent request id filter; the regex accepts only digit strings.
	 */
	protected RegexTextField fieldReqCode;
	protected RegexTextField fieldSubCode;
	protected TextField fieldApplicant;
	protected TextField fieldBeneficiary;

	protected SelectField selectType;
	protected SelectField selectStatus;


	/**
	 * Inclusive creation-date range; setFilters rejects a start after the end.
	 */
	protected EngiDateField fieldcreatedOnStartDate;
	protected EngiDateField fieldcreatedOnEndDate;

	/**
	 * createMainScreen replaces this initial label with one carrying the localized status caption.
	 */
	protected Label labelStatus = new Label();

	/**
	 * Allowed codes taken from the activity info; null when no activity info was given. Unless
	 * both lists are non-null, the type and status selectors are not placed in the filter grid.
	 */
	protected List<Integer> requestStatusList;
	protected List<Integer> requestTypeList;

	/**
	 * Field initializers run before this body, so mainActionProcessor and actionListener already
	 * exist when setupTable passes them on. initActivityInfos must come before setupTable, because
	 * createMainScreen builds the selector models from the lists it sets.
	 */
	public ViewRequestTablePane(Ctrl ctrl, IModel model, boolean filters, ActivityInfoBean activityInfoBean) {
		super(model, SwimRequestBean.class);
		this.ctrl = ctrl;
		this.filters = filters;
		this.initActivityInfos(activityInfoBean);

		setupTable();
	}



	/**
	 * The filter components are always created; with filters off the area only gets zero height.
	 * That way setFilters and search can still read them. Bottom-row button events go to
	 * mainActionProcessor.
	 */
	protected void setupTable()
	{
		//setup buttons under-table area
		setBottonRow( mainActionProcessor, 0, true );

		if( this.filters )
		{
			setMainScreen( createMainScreen(), new Extent( 140 ) );	//enabling of filters
		}
		else
		{
			setMainScreen( createMainScreen(), new Extent( 0 ) );	//disabling of filters
		}

		disabilitaAdd();	//adding disabled
		disabilitaRemove();	//removing disabled

		// Column order here is the display order; every name must also be handled by the cell
		// renderer below. The "actions" column holds buttons, so ordering is disabled for it.
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("actions", PMTableColumns.ORDER_OPTION.DISABLE_ORDER );
		colTable.addColumn("mastercode");
		colTable.addColumn("code");
		colTable.addColumn("type");
		colTable.addColumn("applicant");
		colTable.addColumn("beneficiary");
		colTable.addColumn("escalation");
		colTable.addColumn("createdon");
		colTable.addColumn("status");
		colTable.addColumn("workflowPriority");

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);

		setEnableSorting( false );
		// No row selection is used; rows are acted on only through the per-cell buttons and
		// labels.
		setTable(tabModel, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, new RequestHistoryTableCellRenderer(), null);
		setSuffisso("table.header.request.");
	}


	/**
	 * Builds a two-column layout. The left grid pairs each label with its field, two cells per
	 * row. The right group holds the created-between date range.
	 */
	protected Component createMainScreen()
	{
		Grid filterRow = Grid.provideGrid(2, new float[]{0.5F,0.5F});
		filterRow.setSizeFull();

		Grid gridLeft = new Grid(2);
		Grid gridRight = new Grid(2);

		Label labelParentRequestID = new Label(Messages.getString("parent.request.id"));
		labelParentRequestID .setStyleName("display-label-bold");
		gridLeft.add(labelParentRequestID);

		fieldReqCode = new RegexTextField();
		fieldReqCode.setRegex("^[0-9]+$");
		fieldReqCode.setStyleName("Default.TextField");
		fieldReqCode.setWidth(new Extent(300));
		gridLeft.add(fieldReqCode);

		Label labelRequestID = new Label(Messages.getString("request.id"));
		labelRequestID.setStyleName("display-label-bold");
		gridLeft.add(labelRequestID);

		fieldSubCode = new RegexTextField();
		fieldSubCode.setRegex("^[0-9]+$");
		fieldSubCode.setStyleName("Default.TextField");
		fieldSubCode.setWidth(new Extent(300));
		gridLeft.add(fieldSubCode);


		Label labelType = new Label(Messages.getString("request.type"));
		labelType.setStyleName("display-label-bold");
		labelType.setVisible(true);

		// Both selectors are built even when they are not added below, because setFilters reads
		// their selected items unconditionally.
		selectType = new SelectField(getRequestTypeModel());
		selectType.setWidth(new Extent(300));
		selectType.setStyleName("Default.SelectField");
		selectType.setVisible(true);

		this.labelStatus = new Label(Messages.getString("request.status"));
		labelStatus.setStyleName("display-label-bold");
		this.labelStatus.setVisible(true);

		selectStatus = new SelectField(getRequestStatusModel());
		selectStatus.setWidth(new Extent(300));
		selectStatus.setStyleName("Default.SelectField");
		selectStatus.setVisible(true);



		// The type and status filters appear only when both code lists are present; with one list
		// missing, neither row is shown.
		if(this.requestStatusList != null && this.requestTypeList != null)
		{
			gridLeft.add(labelType);
			gridLeft.add(selectType);

			gridLeft.add(labelStatus);
			gridLeft.add(selectStatus);
		}


		Label labelApplicant = new Label(Messages.getString("request.applicant.id"));
		labelApplicant.setStyleName("display-label-bold");
		gridLeft.add(labelApplicant);

		fieldApplicant = new TextField();
		fieldApplicant.setStyleName("Default.TextField");
		fieldApplicant.setWidth(new Extent(300));
		gridLeft.add(fieldApplicant);

		Label labelBeneficiary = new Label(Messages.getString("request.beneficiary.id"));
		labelBeneficiary .setStyleName("display-label-bold");
		gridLeft.add(labelBeneficiary);

		fieldBeneficiary = new TextField();
		fieldBeneficiary.setStyleName("Default.TextField");
		fieldBeneficiary.setWidth(new Extent(300));
		gridLeft.add(fieldBeneficiary);


		Group groupRight = new Group();
		groupRight.setSizeUndefined();
		groupRight.setStyleName("DefaultGroup");
		groupRight.setTitle(Messages.getString("request.created.between"));

		Label labelcreatedOnStartDate = new Label(Messages.getString("request.createdon.start"));
		labelcreatedOnStartDate.setStyleName("display-label-bold");
		gridRight.add(labelcreatedOnStartDate);

		fieldcreatedOnStartDate = new EngiDateField();
		fieldcreatedOnStartDate.setInputWidth(new Extent(155, Extent.PX));
		// Same pattern as the "createdon" column text, so a displayed date can be typed back into
		// the filter.
		fieldcreatedOnStartDate.setDateFormat(new SimpleDateFormat("dd/MM/yyyy HH:mm"));
		gridRight.add(fieldcreatedOnStartDate);

		Label labelcreatedOnEndDate = new Label(Messages.getString("request.createdon.end"));
		labelcreatedOnEndDate.setStyleName("display-label-bold");
		gridRight.add(labelcreatedOnEndDate);

		fieldcreatedOnEndDate = new EngiDateField();
		fieldcreatedOnEndDate.setInputWidth(new Extent(155, Extent.PX));
		fieldcreatedOnEndDate.setDateFormat(new SimpleDateFormat("dd/MM/yyyy HH:mm"));
		gridRight.add(fieldcreatedOnEndDate);

		groupRight.add(gridRight);

		filterRow.add(gridLeft);
		filterRow.add(groupRight);

		return filterRow;
	}


	/**
	 * A null argument leaves both lists untouched. Calling this after construction does not
	 * rebuild selectors that already exist.
	 */
	public void initActivityInfos(ActivityInfoBean activityInfoBean)
	{
		if(activityInfoBean!=null)
		{
			this.requestStatusList = activityInfoBean.getRequestStatus();
			this.requestTypeList = activityInfoBean.getRequestTypes();
		}
	}

	/**
	 * Provides a non-null model to pick from.
	 */
	protected DefaultListModel getRequestStatusModel()
	{
		// Each code becomes its localized label under "request.status.<code>", and the labels are
		// sorted alphabetically. A blank entry is put first to mean no status filter. A null or
		// empty code list gives only the blank entry. setFilters later maps the chosen label back
		// to a code by comparing labels.
		ArrayList<String> list = new ArrayList<String>();

		if(this.requestStatusList == null || this.requestStatusList.isEmpty())
		{
			return new DefaultListModel(new String[]{""});
		}
		else
		{
			for( int i = 0; i < this.requestStatusList.size(); i++ )
			{
				list.add(Messages.getString("request.status." + this.requestStatusList.get(i)));
			}

			Collections.sort( list );
			list.add( 0, "" );

			return new DefaultListModel( list.toArray() );
		}
	}
	
	
	/**
	 * Provides a non-null model to pick from.
	 */
	protected DefaultListModel getRequestTypeModel()
	{
		// Same scheme as the status model, with keys "request.type.<code>". For codes [3, 1], the
		// localized labels for 3 and 1 are sorted, and "" is put in front of them.
		ArrayList<String> list = new ArrayList<String>();

		if(this.requestTypeList == null || this.requestTypeList.isEmpty())
		{
			return new DefaultListModel(new String[]{""});
		}
		else
		{
			for( int i = 0; i < this.requestTypeList.size(); i++ )
			{
				list.add(Messages.getString("request.type." + this.requestTypeList.get(i)));
			}

			Collections.sort( list );
			list.add( 0, "" );

			return new DefaultListModel( list.toArray() );
		}
	}



	/**
	 * Sorts in place by the first key in orderbyMap's iteration order; any further keys are
	 * ignored. A direction value of 1 reverses the comparator, giving descending order, and any
	 * other value keeps ascending order. A null or empty list or map leaves the items unchanged.
	 */
	protected void sort( BeanList items )
	{
		if( items == null || items.isEmpty() )
		{
			return;
		}
				

		Map<String, Integer> orderBy = super.orderbyMap;

		if( orderBy == null || orderBy.isEmpty() )
		{
			return;
		}

		String key = orderBy.keySet().iterator().next();

		Comparator<AbstractBean> comparator = provideComparator( key );

		switch( orderBy.get( key ) )
		{
		case 1:
			comparator = Collections.reverseOrder( comparator );

			break;

		default:
			break;
		}
		
		
		Collections.sort( items, comparator );
	}


	/**
	 * Builds a comparator on one bean attribute. For "reqtype" or "type", it compares localized
	 * type labels rather than numeric codes, so the order follows the displayed text.
	 */
	private Comparator<AbstractBean> provideComparator( final String attribute )
	{
		Comparator<AbstractBean> uiComparator = new Comparator<AbstractBean>()
				{
			@Override
			public int compare( AbstractBean b1, AbstractBean b2 )
			{
				Object o1 = null;
				Object o2 = null;


				if( !attribute.equalsIgnoreCase( "reqtype" ) && !attribute.equalsIgnoreCase( "type" ))
				{
					o1 = b1.getAttribute( attribute );
					o2 = b2.getAttribute( attribute );
				}
				else
				{
					// request types are compared by their localized label
					int reqtype1;
					int reqtype2;
					// The "reqtype" attribute is cast to Integer and unboxed to int before the
					// label key is built.
					reqtype1 = (Integer)b1.getAttribute( "reqtype" );
					reqtype2 = (Integer)b2.getAttribute( "reqtype" );
					
					o1 = Messages.getString( "request.type." + reqtype1 );
					o2 = Messages.getString( "request.type." + reqtype2 );
				}
				
				
				int comparison = 0;

				// In ascending order, null values sort after every non-null value: a null o1
				// returns 1, placing b1 after b2. Under the reversed comparator used for
				// descending order, nulls come first.
				if( o1 == null && o2 == null )
				{
					comparison = 0;
				}
				else if( o1 == null )
				{
					comparison = 1;
				}
				else if( o2 == null )
				{
					comparison = -1;
				}
				else
				{
					// Two non-null values are compared by the inherited COMPARABLE_COMPARATOR.
					comparison = COMPARABLE_COMPARATOR.compare( o1, o2 );
				}

				return comparison;
			}
				};

				return uiComparator;
	}

	/**
	 * Receives clicks from the label-button renderers in the actions, applicant and beneficiary
	 * columns. The clicked widget id becomes the action command; known ids map to themselves, and
	 * any other id passes through unchanged. The renderer event is wrapped so that
	 * mainActionProcessor can recover the clicked row from it. Runtime failures are logged with
	 * the event name and then rethrown.
	 */
	protected MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener()
	{

		public void click(
				MultiClickableRenderer.RendererMultiClickEvent event )
		{
			String eventName = event.getClickedWidgetId();
			if(event.getClickedWidgetId().equals(EVENT_INSPECT))
				eventName = EVENT_INSPECT;
			else if(event.getClickedWidgetId().equals(EVENT_INSPECT_MASTER))
				eventName = EVENT_INSPECT_MASTER;
			else if(event.getClickedWidgetId().equals(EVENT_APPLICANTINFO))
				eventName = EVENT_APPLICANTINFO;
			else if(event.getClickedWidgetId().equals(EVENT_BENEFICIARYINFO))
				eventName = EVENT_BENEFICIARYINFO;
			else if(event.getClickedWidgetId().equals(EVENT_NOTE))
				eventName = EVENT_NOTE;

			try 
			{
				mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName) );
			}
			catch (RuntimeException re)
			{
				logger.error(
						"Exception while handeling event: " + eventName, re);

				throw re;
			}
		}

	};


	/**
	 * Each command is tested in its own if, so the handler acts on whichever command name matches.
	 * For the row commands, the source is cast to NavigationTable and the wrapped event to
	 * RendererClickEvent. Those commands must therefore arrive through actionListener, not from an
	 * ordinary button.
	 */
	protected ActionListener mainActionProcessor = new ActionListener(){

		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed( ActionListener.ActionEvent e )
		{
			String command = e.getActionCommand();

			// Rebuilds the filter bean from the widgets, then reloads. If setFilters rejects the
			// date range, refresh still runs with the previous filter.
			if ( command.equals("ricerca") )
			{
				setFilters();
				refresh();
			}

			if(command.equals(EVENT_INSPECT))
			{
				SwimRequestBean requestBean = (SwimRequestBean)((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
				BeanList<SwimRequestBean> toPass = new BeanList<SwimRequestBean>();
				toPass.add(requestBean);
				ctrl.execute("InspectRequest", toPass);
			}

			if(command.equals(EVENT_INSPECT_MASTER))
			{
				// The controller receives a fresh bean carrying only the parent id, not the
				// clicked row.
				SwimRequestBean requestBean = (SwimRequestBean)((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
				SwimRequestBean parent = new SwimRequestBean();
				parent.setId(requestBean.getParentRequest_id());
				BeanList<SwimRequestBean> toPass = new BeanList<SwimRequestBean>();
				toPass.add(parent);
				ctrl.execute("InspectRequest", toPass);
			}

			if(command.equals(EVENT_APPLICANTINFO))
			{
				// A UserBean holding just the applicant's user id serves as the lookup template
				// for showInfoPopup. Without a user id, a "not selected" message is shown and no
				// lookup happens.
				SwimRequestBean requestBean = (SwimRequestBean)((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
				UserBean userBean = null;

				if(requestBean.getApplicant_userid()!=null)
				{
					userBean = new UserBean();
					userBean.setCode(requestBean.getApplicant_userid()); 
				}

				if(userBean == null) 
				{
					Util.showMessageDialog(Messages.getString("user.notSelected")); //$NON-NLS-1$
					return;
				}

				if(userBean!=null)
					showInfoPopup(userBean, Messages.getString("request.applicant"));
			}

			if(command.equals(EVENT_BENEFICIARYINFO))
			{
				// Same flow as the applicant case, using the beneficiary's user id and title.
				SwimRequestBean requestBean = (SwimRequestBean)((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
				UserBean userBean = null;
				
				if(requestBean.getBeneficiary_userid()!=null)
				{
					userBean = new UserBean();
					userBean.setCode(requestBean.getBeneficiary_userid()); 
				}

				if(userBean == null) 
				{
					Util.showMessageDialog(Messages.getString("user.notSelected")); //$NON-NLS-1$
					return;
				}
				if(userBean!=null)
					showInfoPopup(userBean, Messages.getString("request.beneficiary"));
			}
			
			if(command.equals(EVENT_NOTE))
			{
				// Shows the row's notes read-only in a resizable 600 by 390 popup. Both confirming
				// and cancelling close it. The notes button is disabled when notes are empty, as
				// getColumnValue sets it.
				SwimRequestBean requestBean = (SwimRequestBean)((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
				TextArea area = new TextArea();
				area.setSizeFull();
				area.setText(requestBean.getNotes());
				area.setEditable(false);
				MD2 md1 = new MD2(Messages.getString("title.note"), MD2.POPUP_TYPE.TYPE_CLOSE, null, area){
					
					private static final long serialVersionUID = 6841042103663028646L;

					@Override
					public void OK()
					{
						close();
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
	};


	/**
	 * Searches users with MdUser.find, using the given bean as a template. On the first match, it
	 * converts the user and shows a 750 by 500 detail popup under the given title.
	 */
	protected void showInfoPopup(UserBean userBean, String title)
	{

		MdUser mdUser = new MdUser();
		BeanList<UserBean> blUser = new BeanList<UserBean>();

		try 
		{
			// A lookup failure is logged and reported, and an empty result opens no popup at all;
			// only the first match is shown.
			blUser = mdUser.find(userBean, null);
		}
		catch (ExceptionConsole e)
		{
			logger.error("Error looking up user", e);
			Util.showWarningDialog(e.getMessage());
		}

		if (blUser!=null && !blUser.isEmpty()) 
		{
			userBean = blUser.get(0);

			SwimConverter2PM converter = new SwimConverter2PM();
			SwimUserBean swimUserBean = null;

			// A failed conversion is only logged; PersonDetailPane then receives a null user bean.
			try
			{
				swimUserBean =  converter.UserBean2SwimUserBean(userBean);
			}
			catch(BackendException e)
			{
				logger.error("Error executing UserBean to SwimUserBean conversion",e);
			}

			final PersonDetailPane pd = new PersonDetailPane(swimUserBean, false, title);

			MD2 md = new MD2(title, MD2.POPUP_TYPE.TYPE_CLOSE, null, pd){

				private static final long serialVersionUID = -7591981138272267727L;

				@Override
				public void OK() 
				{
					close();
				}

			};

			md.setWidth(750);
			md.setHeight(500);
			md.show();

		}


	}


	public void navigator_Select() 
	{

	}


	/**
	 * Reloads with the current filter bean, which is null until setFilters or init has run.
	 */
	@Override
	public void refresh() 
	{
		start(swimRequestBean);
	}


	protected void setFilters() 
	{
		// The start date may equal the end date; only a start strictly after the end is rejected.
		// The method then returns before the filter bean is replaced, so a refresh keeps the
		// previous filters.
		if(fieldcreatedOnStartDate.getDate() != null && fieldcreatedOnEndDate.getDate() != null)
		{
			if(fieldcreatedOnStartDate.getDate().compareTo(fieldcreatedOnEndDate.getDate()) > 0 )
			{
				Util.showMessageDialog(Messages.getString("message.data.iniziale") ); //The 'from date' needs to be earlier or equal the 'to date. Please, try again.
				return;
			}
		}

		// A fresh bean on each call, so that no filter from an earlier search carries over.
		this.swimRequestBean = new SwimRequestBean();

		this.swimRequestBean.setParentRequest_id(null);
		// The regex field should only yield digits. Text that still fails parsing, such as a value
		// too large for a long, shows a warning and filters by id 0 instead of ignoring the field.
		if(fieldReqCode.getText() != null && !fieldReqCode.getText().equalsIgnoreCase(""))
		{
			try
			{
				this.swimRequestBean.setParentRequest_id(Long.valueOf(fieldReqCode.getText()));
			}
			catch(NumberFormatException e)
			{
				Util.showWarningDialog(Messages.getString("numericValueOnlyParentRequestID"));
				this.swimRequestBean.setParentRequest_id(0L);
				
				logger.error("Error parsing parent-request id from what is specified.");
			}
		}

		

		
		this.swimRequestBean.setId(null);
		if(fieldSubCode.getText() != null && !fieldSubCode.getText().equalsIgnoreCase(""))
		{
			try
			{
				this.swimRequestBean.setId(Long.valueOf(fieldSubCode.getText()));
			}
			catch(NumberFormatException e)
			{
				Util.showWarningDialog(Messages.getString("numericValueOnlyRequestID"));
				this.swimRequestBean.setId(0L);
				
				logger.error("Error parsing request id from what is specified.");
			}
		}


		// A null or empty text gives a null filter; otherwise the text goes through the inherited
		// normalizedString.
		this.swimRequestBean.setApplicantGenericFilter(fieldApplicant.getText() != null && !fieldApplicant.getText().isEmpty() ? normalizedString(fieldApplicant.getText()) : null);
		this.swimRequestBean.setBeneficiaryGenericFilter(fieldBeneficiary.getText() != null && !fieldBeneficiary.getText().isEmpty() ? normalizedString(fieldBeneficiary.getText()) : null);

		this.swimRequestBean.setCreatedOnStartDate(fieldcreatedOnStartDate.getDate());
		this.swimRequestBean.setCreatedOnEndDate(fieldcreatedOnEndDate.getDate());

		this.swimRequestBean.setReqtype(null);
		// The selected label is compared case-insensitively with the localized label of every
		// RequestType. If no label matches, the type stays null. If several match, the last enum
		// value wins because the loop does not stop. The status loop below works the same way.
		String type = (String)selectType.getSelectedItem();
		if(type != null)
		{
			for(int i = 0; i < RequestType.values().length; i++)
			{
				if(type.equalsIgnoreCase(Messages.getString("request.type." + RequestType.values()[i].getCode())))
				{
					this.swimRequestBean.setReqtype(RequestType.values()[i].getCode());
				}
			}
		}

		this.swimRequestBean.setReqstatus(null);
		String status = (String)selectStatus.getSelectedItem();
		if(status != null)
		{
			for(int i = 0; i < RequestStatus.values().length; i++)
			{
				if(status.equalsIgnoreCase(Messages.getString("request.status." + RequestStatus.values()[i].getCode())))
				{
					this.swimRequestBean.setReqstatus(RequestStatus.values()[i].getCode());
				}
			}
		}
	}


	/**
	 * A null argument becomes an empty bean, which means no filters. A bean of another class makes
	 * Class.cast throw ClassCastException. Nothing is reloaded here; call refresh afterwards.
	 */
	public void init( AbstractBean ab )
	{
		if( ab == null )
		{
			ab = new SwimRequestBean();
		}
		
		//only SwimRequestBean instance is accepted.
		SwimRequestBean swimRequestBean = SwimRequestBean.class.cast( ab );
		
		this.swimRequestBean = swimRequestBean;
	}

	/**
	 * A drill-down's status (its text, under "reqstatus") is chosen in the status filter, and the
	 * requests are searched.
	 */
	public void search(Map<String, String> filter)
	{
		// The value is expected to be a localized status label, since setFilters matches the
		// selected item against localized labels.
		selectStatus.setSelectedItem(filter.get("reqstatus"));
		setFilters();
		refresh();
	}

	/**
	 * Names the only filter key that search reads.
	 */
	public Set<String> getFilterParameter()
	{
		return new HashSet<String>(Collections.singleton("reqstatus"));
	}



	/**
	 * Supplies each column's sort property, cell type, renderer and value. Columns not handled
	 * here fall back to BasicTableCellRenderer.
	 */
	protected class RequestHistoryTableCellRenderer extends BasicTableCellRenderer
	{

		private static final long serialVersionUID = -6164040942431691786L;

		@Override
		protected String getSortPropertyName( String property ) 
		{
			// Maps displayed columns to bean attributes; for example, "code" sorts on "id" and
			// "status" on "reqstatus". Other names, such as "type", pass through to the parent
			// unchanged, and provideComparator treats "type" specially.
			if( property.equalsIgnoreCase( "code" ) )
			{
				return "id";
			}
			else if( property.equalsIgnoreCase( "mastercode" ) )
			{
				return "parentRequest_id";
			}
			else if( property.equalsIgnoreCase( "applicant" ) )
			{
				return "applicant_name";
			}
			else if( property.equalsIgnoreCase( "beneficiary" ) )
			{
				return "beneficiary_name";
			}
			else if( property.equalsIgnoreCase( "status" ) )
			{
				return "reqstatus";
			}

			return super.getSortPropertyName( property );
		}

		public Set<String> craftedValueColumns()
		{
			// Upper-case names of all ten columns declared in setupTable.
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add( "ACTIONS" );
			craftedColumns.add( "CODE" );
			craftedColumns.add( "MASTERCODE" );
			craftedColumns.add( "APPLICANT" );
			craftedColumns.add( "BENEFICIARY" );
			craftedColumns.add( "ESCALATION" );
			craftedColumns.add( "CREATEDON" );
			craftedColumns.add( "TYPE" );
			craftedColumns.add( "STATUS" );
			craftedColumns.add( "WORKFLOWPRIORITY" );

			return craftedColumns;
		}

		@SuppressWarnings( "rawtypes" )
		@Override
		protected Class getColumnType( String columnName ) 
		{
			// These types must agree with the objects getColumnValue returns. The four
			// label-button columns return LabelButtonsState, and "escalation" returns an image
			// Resource.
			if( "actions".equalsIgnoreCase( columnName ) ||  "status".equalsIgnoreCase( columnName )  || "applicant".equalsIgnoreCase( columnName ) || "beneficiary".equalsIgnoreCase( columnName ) )
			{
				return LabelButtonsState.class;
			}
			else if( "escalation".equalsIgnoreCase( columnName ) )
			{
				return Resource.class;
			}
			else
			{
				return super.getColumnType( columnName );
			}
		}


		@SuppressWarnings( { "rawtypes", "unchecked" } )
		@Override
		public Renderer getColumnRenderer( String columnName ) 
		{			
			// Only these three columns are wired to actionListener, so only their buttons and
			// labels dispatch events. The status column uses a renderer without a listener, so it
			// is display only.
			if("actions".equalsIgnoreCase(columnName) || "applicant".equalsIgnoreCase(columnName) ||"beneficiary".equalsIgnoreCase(columnName) )
			{
				return new LabelButtonsRenderer(actionListener);
			}
			else if("status".equalsIgnoreCase(columnName)){
				return new LabelButtonsRenderer();
			}
			else if("escalation".equalsIgnoreCase(columnName))
			{
				return new ImageRenderer();
			}

			else
			{
				return super.getColumnRenderer(columnName);
			}
		}

		@Override
		protected Object getColumnValue( AbstractBean currentBean, String columnName )
		{


			if(currentBean instanceof SwimRequestBean)
			{	
				SwimRequestBean swimReqBean = (SwimRequestBean)(currentBean);

				if ( columnName.equalsIgnoreCase( "actions" ) )
				{
					// The inspect button is always enabled. The notes button shows the enabled
					// icon only when notes are non-blank; otherwise it gets the disabled icon and
					// enabled set to false.
					LabelButtonsState actionGrid = new LabelButtonsState();
					ButtonState bInspect = new ButtonState();
					bInspect.description = Messages.getString("button.Inspect.request.details");
					bInspect.id = EVENT_INSPECT;
					bInspect.styles = new ArrayList<String>();
					bInspect.styles.add("borderless v-button-borderless");
					bInspect.styles.add("borderless v-button-borderless v-button-default-right-padding");
					bInspect.resources.put("icon", ResourceReference.create(Styles.IMG_INSPECT, null, "icon") );

					ButtonState bNote = new ButtonState();
					bNote.id = EVENT_NOTE;
					bNote.description = Messages.getString("title.note");
					bNote.styles = new ArrayList<String>();
					bNote.styles.add("borderless v-button-borderless");

					if((swimReqBean.getNotes()!=null) && (!"".equalsIgnoreCase(swimReqBean.getNotes())))
					{
						bNote.resources.put("icon", ResourceReference.create(APStyle.IMG_NOTE, null, "icon") );
						bNote.enabled = true;
					}
					else
					{
						bNote.resources.put("icon", ResourceReference.create(APStyle.IMG_NOTE_DIS, null, "icon") );
						bNote.enabled = false;
					}
					
					actionGrid.setLabelButtonState(bInspect.id, null, bInspect);
					actionGrid.setLabelButtonState(bNote.id, null, bNote);
					

					return actionGrid;
				}
				else if(columnName.equalsIgnoreCase("applicant")) 
				{
					// The text is "name surname [userid]", with a missing name part becoming
					// empty. For example, name "Ann", no surname and userid "u1" give "Ann  [u1]",
					// with two spaces. Without a user id the label is blank and has no hyperlink
					// style.
					LabelButtonsState labelButtons = new LabelButtonsState();
					LabelState bLabel = new LabelState();

					bLabel.id = EVENT_APPLICANTINFO;

					String name = "";
					String surname = "";

					if (swimReqBean.getApplicant_name() != null)
					{
						name = name + swimReqBean.getApplicant_name();

					}
					if (swimReqBean.getApplicant_surname() != null)
					{
						surname = surname + swimReqBean.getApplicant_surname();	
					}   
					String code;

					if (swimReqBean.getApplicant_userid() != null)
					{
						code = ("["+swimReqBean.getApplicant_userid()+"]");
						bLabel.text = name + " " + surname + " " + code;

						bLabel.styles = new ArrayList<String>();
						bLabel.styles.add("display-label-hyperlink");
					}
					else
					{
						bLabel.text = "";
					}

					labelButtons.setLabelButtonState(bLabel.id, bLabel, null);
					return labelButtons;
				}
				else if(columnName.equalsIgnoreCase("beneficiary")) 
				{
					LabelButtonsState labelButtons = new LabelButtonsState();

					String name = "";
					String surname = "";
					String code = "";

					if (swimReqBean.getBeneficiary_name() != null)
					{
						name = name + swimReqBean.getBeneficiary_name();
					}
					if (swimReqBean.getBeneficiary_surname() != null)
					{
						surname = surname + swimReqBean.getBeneficiary_surname();	
					}

					LabelState bLabel = new LabelState();

					bLabel.id = EVENT_BENEFICIARYINFO;
					if (swimReqBean.getBeneficiary_userid() != null)
					{
						code = ("["+swimReqBean.getBeneficiary_userid()+"]");

						bLabel.text = name + " " + surname + " " + code;
						bLabel.styles = new ArrayList<String>();
						bLabel.styles.add("display-label-hyperlink");
					}
					else
					{	
						bLabel.text = "";
					}

					labelButtons.setLabelButtonState(bLabel.id, bLabel, null);
					return labelButtons;
				}
				else if(columnName.equalsIgnoreCase("code"))
				{	
					return swimReqBean.getId().toString();
				}

				else if(columnName.equalsIgnoreCase("MASTERCODE"))
				{	
					return swimReqBean.getParentRequest_id().toString();
				}
				else if(columnName.equalsIgnoreCase("escalation"))
				{
					// Any non-null incompatibility value shows the red dot; a null value leaves
					// the cell empty.
					Integer incomp = swimReqBean.getIncompatibility();
					Resource r = null;
					if(incomp != null)
						r = Styles.IMG_DOT_RED_VAADIN;
					return r;
				}
				else if(columnName.equalsIgnoreCase("createdon"))
				{
					// A null creation date yields null; otherwise the text uses the pattern of the
					// filter date fields.
					Date reqCreationDate = swimReqBean.getCreatedOn();
					String str = null;
					if(reqCreationDate != null)
					{
						SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
						str = sdf.format(Long.valueOf(reqCreationDate.getTime()));
					}
					return str;
				}
				else if(columnName.equalsIgnoreCase("type"))
				{
					Integer reqType = swimReqBean.getReqtype();
					// The label key is built from the numeric code; type 2, for example, looks up
					// "request.type.2".
					return Messages.getString("request.type." + reqType);
				}
				else if(columnName.equalsIgnoreCase("workflowPriority"))
				{
					// A null priority returns nothing here, so control falls through to the
					// superclass value below.
					WorkflowPriority wfPriority = swimReqBean.getWorkflowPriority();
					if(wfPriority!=null)
					{
						return Messages.getString("request.workflowPriority." + wfPriority.getCode());
					}
				}
				else if(columnName.equalsIgnoreCase("status"))
				{
					// The foreground style comes from RequestStyles for the status, and the text
					// is the localized "request.status.<code>".
					RequestStatus reqStatus = RequestStatus.get(swimReqBean.getReqstatus());
					LabelButtonsState labelButtons = new LabelButtonsState();
					LabelState l = new LabelState();
					l.id = ("status");
					l.styles = new ArrayList<>();
					String color = RequestStyles.getRequestStatusForeground(reqStatus);
					l.styles.add( color );
					l.text = Messages.getString("request.status." + swimReqBean.getReqstatus().toString());
					labelButtons.setLabelButtonState(l.id, l, null);
					return labelButtons;
				}

			}


			// Reached for non-SwimRequestBean rows, for column names not handled above, and for a
			// null workflow priority.
			return super.getColumnValue( currentBean, columnName );
		}
	}
}
