/*
 * Builds and drives a detail form for one work record: a grid on the left holds name, class name,
 * context and description, and a property table sits on the right. The constructor wires the save
 * and cancel row, checks the modify permission and builds the layout. init stores the bean and
 * creates a new context model, then refresh either fills the fields from it or clears them. On
 * save, getModifiedBean copies the form into a clone of the current bean and validates it, and the
 * listener then inserts or modifies through the model and reloads the result list. Two popups let
 * the user edit and pick class names and contexts, writing the choice back into read-only labels.
 */
package com.ibm.igi.scheduler.console.component.work;

import com.norterix.scheduler.common.frontendbean.ClassNameBean;
import com.norterix.scheduler.common.frontendbean.WorkBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.scheduler.console.component.classname.vaadin.ClassNameTablePane;
import com.ibm.igi.scheduler.console.component.work.vaadin.WorkPropTablePane;
import com.ibm.igi.scheduler.console.model.MdClassName;
import com.ibm.igi.scheduler.console.model.MdWork;
import com.ibm.igi.scheduler.console.model.MdWorkContext;
import com.ibm.igi.scheduler.console.model.MdWorkProp;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Relies on the superclass for the button row, the save and cancel enabling, the main screen,
 * cancel and the logger, all called here without being declared.
 */
public class WorkDetailPane extends DefaultDetailPane {
    
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n" +
    "5725-T18\n" +
    "(C)Copyright Acme Software 2014-2016.\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

    private static final long serialVersionUID = -1661661418859002301L;

    // Campi
    private Label				name;
	private TextField 			fieldName;

	/**
	 * Shows the chosen class name; getModifiedBean uses its exact text as the key into
	 * hashClassNames, so it must match a loaded name.
	 */
	private Label               fieldClassName;
	private static final String EVENT_CLASSNAME_EDIT = "EVENT_CLASSNAME_EDIT";
	private Label               classname;
	
	/**
	 * Maps class name to bean and is rebuilt by getClassNames; save resolves the label text
	 * through it to get the id and value.
	 */
	private HashMap<String,ClassNameBean> hashClassNames;
	private Button				buttonClassNameEdit;

	private Label               fieldContext;
    private static final String EVENT_CONTEXT_EDIT = "EVENT_CONTEXT_EDIT";
    private Button              buttonContextEdit;

	private TextArea 			areaDescription;

	private TwoHorizontalPane twoHorizontalPane;
	
	/**
	 * Feeds the right-hand table; viewDetail initializes it with the current bean and clear with
	 * null, each followed by a table refresh.
	 */
	private final MdWorkProp             mdWorkProp;

	private WorkPropTablePane  workAttributesTablePane;

	/**
	 * The hidden placeholders take the left grid cell of each warning row, so the warning text
	 * lines up under the input column; they are shown and hidden together with their warning.
	 */
	private Label fakeLabelForName;
	private Label nameMissingLabel;
	private Label fakeLabelForJobClass;
	private Label JobClassMissingLabel;
	
	/**
	 * Holds the result of the find run after the last successful save and is returned by
	 * getModifiedList; it starts as an empty list.
	 */
	private BeanList blist = new BeanList();
	/**
	 * The bean on display; clear sets it to null, so every reader must allow null, and
	 * getModifiedBean edits a copy from WorkBean.cloneBean instead of this object.
	 */
	private WorkBean workBean = new WorkBean();
	private final Ctrl	 ctrl;
	
	private final MdWork			model;
	/**
	 * Created only in init, so it is null until init runs; the context popup passes it to its
	 * table pane.
	 */
	private       MdWorkContext     mdWorkContext;

    /**
     * Java runs field initializers after the superclass constructor and before this body, so
     * mainActionListener is already set when the button row is built.
     */
    public WorkDetailPane(boolean viewEditFlag, MdWork model, Ctrl ctrl) {
		super(viewEditFlag);

		this.ctrl	 = ctrl;
		this.model   = model ;
		mdWorkProp = new MdWorkProp();
		
		setBottonRow(mainActionListener, 0, true);
		
		try {
			// A failed permission lookup is treated like missing permission: save and cancel are
			// disabled and the error is logged.
			if (!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_WORK")) {
				enableButtonSave(false);
				enableButtonCancel(false);
			}
		}catch (Exception e) {
				enableButtonSave(false);
				enableButtonCancel(false);
				logger.error(e.getMessage(),e);
		}

		// Building the pane also calls getClassNames, so the class name map is filled before any
		// save.
		setMainScreen(createDettagliPane());
	}

	// listener dei pulsanti (salva, annulla, modifica classname e context)
	ActionListener mainActionListener = new ActionListener() {
		private static final long serialVersionUID = 4109399992322701971L;

		// Dispatches on the command string: salva and annulla come from the bottom row, the two
		// EVENT constants from the search buttons; any other command is ignored.
		public void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("salva")) {
				// salvataggio dati per task
				WorkBean clonedBean = (WorkBean)getModifiedBean();
				
				// A null result means validation failed; the warnings are already shown and
				// nothing is saved.
				if (clonedBean != null) {
					// A null id marks a new record, which is inserted as built; an existing record
					// first gets the table's property beans attached, then is modified. Both paths
					// reload blist with the bean as filter.
					if (clonedBean.getId() == null) {
						try {
							model.insert(clonedBean);
							blist = model.find(clonedBean, null);
						} catch (ExceptionConsole e1) {
							clonedBean = null;
							Util.showExceptionDialog(e1);
							// Returning here keeps the form in edit mode so the user can correct
							// and retry.
							return;
						}
					} else {
						try {
							clonedBean.setProps(workAttributesTablePane.getAllBeans());
							model.modify(clonedBean);
							blist = model.find(clonedBean, null);
						} catch (ExceptionConsole e1) {
							Util.showExceptionDialog(e1);
							return;
						}
					}
					// The controller is notified and edit mode is switched off only after the
					// model call succeeded.
					ctrl.execute("workDetail_Save");
					InspectEdit.setEdit(false);
				}
			} else if (command.equals("annulla")) {
				// cancellazione

				cancel();
			} else if (command.equals(EVENT_CLASSNAME_EDIT)) {
				// A fresh class name model for each popup; OK writes the rows edited in its table
				// back through modifyBL.
				final MdClassName mdClassName = new MdClassName();
				
				final ClassNameTablePane classNamePane = new ClassNameTablePane(ctrl, mdClassName);
				classNamePane.refresh();
				classNamePane.setRenderedInMD2(true);
				
				GenericSingleTabPane pane = new GenericSingleTabPane(Messages.getString("classname.search.title"), classNamePane);
				pane.setSizeFull();
				
				MD2 md = new MD2(null, MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, pane){
					private static final long serialVersionUID = -6138431043195558241L;

					public void OK() {
						// OK saves the class name edits even if no row is chosen; a save error is
						// shown but the map is still reloaded and the dialog closed. The label
						// changes only for exactly one selected row, so selecting two leaves it
						// unchanged.
						BeanList<ClassNameBean> bl = classNamePane.getModifiedBeans();
						try {
							mdClassName.modifyBL(bl);
						} catch (ExceptionConsole e1) {
							Util.showExceptionDialog(e1);
						}
						// Reloading lets a class name added in the popup be found by
						// getModifiedBean.
						getClassNames();
						if (classNamePane.getSelectedBeans() != null &&
							!classNamePane.getSelectedBeans().isEmpty() &&
							classNamePane.getSelectedBeans().size() == 1	) {
							fieldClassName.setValue(((ClassNameBean) classNamePane.getSelectedBeans().get(0)).getName());
						}
						close();
					}
					public void KO() {
					    // Cancel also reloads the map, so it is rebuilt whichever way the popup
					    // closes.
					    getClassNames();
						close();
					}
				};
				md.addStyleName("job-class-popup");
				md.setWidth(500);
				md.setHeight(500);
				md.show();
			} else if (command.equals(EVENT_CONTEXT_EDIT)) {
				// Needs init to have set mdWorkContext; the pane is initialized with the current
				// workBean.
				final WorkContextTablePane contextPane = new WorkContextTablePane(ctrl, mdWorkContext);
				contextPane.removeNavigationRow();
				contextPane.setTrackNavigationTableEdits(false);
				contextPane.setRenderedInMD2(true);
				contextPane.init(workBean);
				contextPane.refresh();
				
				GenericSingleTabPane pane = new GenericSingleTabPane(Messages.getString("family.search.title"), contextPane);
				pane.setSizeFull();
				
				MD2 md = new MD2(null, MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, pane){
					private static final long serialVersionUID = 7023985309532663488L;

					public void OK() {
						BeanList<WorkBean> bl = contextPane.getModifiedBeans();
						try {
							mdWorkContext.modifyBL(bl);
						} catch (ExceptionConsole e1) {
							Util.showExceptionDialog(e1);
						}
						// One selected row sets the context, an empty selection sets it to null,
						// and more than one row leaves the label as it was.
						if (contextPane.getSelectedBeans() != null &&
                            !contextPane.getSelectedBeans().isEmpty() &&
                            contextPane.getSelectedBeans().size() == 1  ) {
                            fieldContext.setValue(((WorkBean) contextPane.getSelectedBeans().get(0)).getContext());
                        } else if (contextPane.getSelectedBeans() != null &&
                                   contextPane.getSelectedBeans().isEmpty()) {
                            fieldContext.setValue(null);
						}
						close();
					}
					public void KO() {
					    close();
					}
				};
				md.addStyleName("context-popup");
				md.setWidth(500);
				md.setHeight(500);
				md.show();
			}
		}
	};

	// metodo privato - creazione dettagli per task
	private Component createDettagliPane() {
		// Components are added in pairs, label then field; ratios 1 and 5 give the field column
		// five sixths of the width.
		Grid leftGrid = new Grid(2, 6);
		leftGrid.setWidth(100, Sizeable.Unit.PERCENTAGE);
        
		leftGrid.setColumnExpandRatio(0, 1);
		leftGrid.setColumnExpandRatio(1, 5);
		
		leftGrid.setStyleName("Default.LayoutGrid");
		
		name = new Label(Messages.getString("work.name"));
		leftGrid.add(name);
		name.addStyleName("display-label-bold");
		leftGrid.setComponentAlignment(name,Alignment.TOP_RIGHT);
		
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(90,Extent.PERCENT));
		// Marks the property table as edited on any name change; refresh resets the flag after
		// viewDetail, so values set while loading do not count as user edits.
		fieldName.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
		        workAttributesTablePane.setHasPreviousEdits(true);
		});
		leftGrid.add(fieldName);
		leftGrid.setComponentAlignment(fieldName,Alignment.TOP_LEFT);
		
		fakeLabelForName = new Label();
		fakeLabelForName.setVisible(false);
		leftGrid.add(fakeLabelForName);

		nameMissingLabel = new Label(Messages.getString("work.insert.name.missing"));
		nameMissingLabel.setVisible(false);
        nameMissingLabel.addStyleName("error");
		leftGrid.add(nameMissingLabel);
		leftGrid.setComponentAlignment(nameMissingLabel,Alignment.TOP_LEFT);
		
        classname = new Label(Messages.getString("work.classname"));
		leftGrid.add(classname);
        classname.addStyleName("display-label-bold");
        leftGrid.setComponentAlignment(classname,Alignment.MIDDLE_RIGHT);

        Row classNameRow = new Row ();
        classNameRow.setSpacing(true);
        leftGrid.add(classNameRow);
        leftGrid.setComponentAlignment(classNameRow,Alignment.MIDDLE_LEFT);
		
		buttonClassNameEdit = new Button();
		buttonClassNameEdit.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonClassNameEdit.setToolTipText(Messages.getString("work.detail.button.classname.tooltip"));
		buttonClassNameEdit.setStyleName("borderless v-button-borderless");
		buttonClassNameEdit.addStyleName("no-padding");
		buttonClassNameEdit.setActionCommand(EVENT_CLASSNAME_EDIT);
		buttonClassNameEdit.addActionListener(mainActionListener);
		buttonClassNameEdit.addVisibilityListener(mainActionListener);
		// Hidden until setButtonClassNameEditVisible is called.
		buttonClassNameEdit.setVisible(false);
		classNameRow.add(buttonClassNameEdit);
		classNameRow.setComponentAlignment(buttonClassNameEdit,Alignment.MIDDLE_LEFT);
		// Permission enables the button; a failed lookup disables it with the greyed icon, and
		// without permission and no error it keeps its default state.
		try {
			if (Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_WORK")) {
				buttonClassNameEdit.setEnabled(true);
				buttonClassNameEdit.setIcon(Styles.IMG_SEARCH_VAADIN);
			}
		}catch (Exception e) {
			buttonClassNameEdit.setEnabled(false);
			buttonClassNameEdit.setIcon(Styles.IMG_SEARCH_DIS_VAADIN);
			logger.error(e.getMessage(),e);
		}

		fieldClassName = new Label();
		classNameRow.add(fieldClassName);
		
		fakeLabelForJobClass = new Label();
		fakeLabelForJobClass.setVisible(false);
		leftGrid.add(fakeLabelForJobClass);

		JobClassMissingLabel = new Label(Messages.getString("work.insert.classname.missing"));
		JobClassMissingLabel.setVisible(false);
        JobClassMissingLabel.addStyleName("error");
		leftGrid.add(JobClassMissingLabel);
        leftGrid.setComponentAlignment(JobClassMissingLabel,Alignment.TOP_LEFT);
		
        Label context = new Label(Messages.getString("work.context"));
        leftGrid.add(context);
        context.addStyleName("display-label-bold");
        leftGrid.setComponentAlignment(context,Alignment.MIDDLE_RIGHT);

        Row contextRow = new Row ();
        contextRow.setSpacing(true);
        leftGrid.add(contextRow);
        
        buttonContextEdit = new Button();
        buttonContextEdit.setIcon(Styles.IMG_SEARCH_VAADIN);
        buttonContextEdit.setToolTipText(Messages.getString("work.detail.button.context.tooltip"));
        buttonContextEdit.setStyleName("borderless v-button-borderless");
        buttonContextEdit.addStyleName("no-padding");
        buttonContextEdit.setActionCommand(EVENT_CONTEXT_EDIT);
        buttonContextEdit.addActionListener(mainActionListener);
        buttonContextEdit.setVisible(false);
        contextRow.add(buttonContextEdit);
        contextRow.setComponentAlignment(buttonContextEdit,Alignment.MIDDLE_LEFT);
        try {
            if (Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_WORK")) {
                buttonContextEdit.setEnabled(true);
                buttonContextEdit.setIcon(Styles.IMG_SEARCH_VAADIN);
            }
        }catch (Exception e) {
            buttonContextEdit.setEnabled(false);
            buttonContextEdit.setIcon(Styles.IMG_SEARCH_DIS_VAADIN);
            logger.error(e.getMessage(),e);
        }
        fieldContext = new Label();
        contextRow.add(fieldContext);

        // The empty labels fill the context row's warning slot so the description pair starts on
        // its own row.
        Label fakeLabelForContext = new Label("");
        fakeLabelForContext.addStyleName("error");
        leftGrid.add(fakeLabelForContext);
        
        Label fakeLabelForContextVal = new Label("");
        fakeLabelForContextVal.addStyleName("error");
        leftGrid.add(fakeLabelForContextVal);
		
        
		Label description = new Label(Messages.getString("work.description"));
		leftGrid.add(description);
		description.addStyleName("display-label-bold");
		leftGrid.setComponentAlignment(description,Alignment.TOP_RIGHT);
		
		areaDescription = new TextArea();
		areaDescription.setStyleName("Default.TextArea");
		areaDescription.setWidth(90,Sizeable.Unit.PERCENTAGE);
		areaDescription.setHeight(70,Sizeable.Unit.PIXELS);
		// Same edit tracking as the name field.
		areaDescription.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
            workAttributesTablePane.setHasPreviousEdits(true);
        });
		leftGrid.add(areaDescription);
		leftGrid.setComponentAlignment(areaDescription,Alignment.TOP_LEFT);
		
		workAttributesTablePane = new WorkPropTablePane(ctrl, mdWorkProp, false);
		workAttributesTablePane.addStyleName("jobs-attributes-table");
		workAttributesTablePane.setRenderedInMD2(true);
		workAttributesTablePane.setTrackNavigationTableEdits(false);
		workAttributesTablePane.getNavigationTable().setRenderedInMD2(true);
		workAttributesTablePane.getNavigationRow().setRenderedInMD2(true);

		AssignListenerUtil.addListeners(leftGrid);
		twoHorizontalPane = new TwoHorizontalPane(leftGrid, workAttributesTablePane);
		twoHorizontalPane.setSeparatorPosition(210);
		// Table buttons are removed after construction, leaving the table without its own action
		// buttons here.
		workAttributesTablePane.removeAllTableButtons();
		getClassNames();
		return twoHorizontalPane;
	}

	/**
	 * Rebuilds the map from every class name; on a load error or an empty list the map stays
	 * empty, so any save then fails with the class warning. With duplicate names the later entry
	 * wins.
	 */
	public void getClassNames() {
		hashClassNames = new HashMap<String, ClassNameBean>();

		BeanList<ClassNameBean> lista;
		try {
			lista = new MdClassName().findAll(new ClassNameBean());
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		if (lista == null || lista.size() == 0) {
			return;
		}
	    for (int i=0; i<lista.size(); i++) {
	    	hashClassNames.put(lista.get(i).getName(), lista.get(i));
	    }
	}

	// metodi pubblici
	public void init(AbstractBean ab) {
		// The argument must be a WorkBean or null, otherwise the cast throws ClassCastException.
		workBean = (WorkBean) ab;
		
		mdWorkContext = new MdWorkContext();
		
		refresh();
	}

	/**
	 * A null bean clears the form and hides the table's refresh button; both paths leave edit
	 * mode.
	 */
	public void refresh() {
		if (workBean != null) {
			setNameMissingWarningVisible(false);
			workAttributesTablePane.buttonRefreshSetVisible(true);
			viewDetail();
			workAttributesTablePane.setHasPreviousEdits(false);
		} else {
			workAttributesTablePane.buttonRefreshSetVisible(false);
			workAttributesTablePane.setHasPreviousEdits(false);
			clear();
		}
		InspectEdit.setEdit(false);
	}

	/**
	 * A bean without id clears the form, which also sets workBean to null, so a later save takes
	 * the insert path. Null fields show as empty text.
	 */
	public void viewDetail() {
		String tmp = "";
		if (workBean.getId() == null) {
			clear();
			return;
		}
		if ( workBean.getName() != null) {
			tmp = workBean.getName();
		} else {
			tmp = "";
		}
		
		fieldName.setText(tmp);

		// A class name without its id is treated as broken data: an error dialog is shown and the
		// form cleared.
		if ( workBean.getClassName_name() != null) {
			if ( workBean.getClassName_id() == null) {
				Util.showExceptionDialog(Messages.getString("work.view.classNameId.missing"));
				clear();
				return;
			}
			tmp = workBean.getClassName_name();
		} else {
			tmp = "";
		}
		
		fieldClassName.setValue(tmp);

		if ( workBean.getContext() != null) {
			tmp = workBean.getContext();
		} else {
			tmp = "";
		}
		
		fieldContext.setValue(tmp);

		if (workBean.getDescription() != null) {
			tmp = workBean.getDescription();
		} else {
			tmp = "";
		}
		
		areaDescription.setText(tmp);
			
		mdWorkProp.init(workBean);
		workAttributesTablePane.refresh();
	}

	/**
	 * Resets every field, the property table and both warnings, and drops the current bean.
	 */
	public void clear() {

		workBean= null;
		fieldName.setText("");
		areaDescription.setText("");
		fieldClassName.setValue("");
		fieldContext.setValue("");
		mdWorkProp.init(null);
		workAttributesTablePane.refresh();
		
		setNameMissingWarningVisible(false);
		setJobClassMissingWarningVisible(false);
	}

	public void setViewMode() {
	}

	/**
	 * Returns null on any validation failure. Example: name "Nightly" with an empty class label
	 * shows the class warning and returns null; an empty name shows the name warning and skips the
	 * uniqueness lookup.
	 */
	public AbstractBean getModifiedBean() {
		WorkBean clonedBean = new WorkBean();
		if (workBean != null) {
			clonedBean = WorkBean.cloneBean(workBean);
		}
		boolean keyUsed = false;
		if ( fieldName.getText() != null || !"".equals(fieldName.getText())) {
			clonedBean.setName(fieldName.getText());
			boolean nameWarning = false;
			nameWarning = fieldName.getText() == null || "".equals(fieldName.getText());
			setNameMissingWarningVisible(nameWarning);
			if (!nameWarning) {
			    clonedBean.setName(fieldName.getText());
				// The unchanged stored bean is passed so the lookup can tell an unchanged name
				// from a renamed one.
				keyUsed = nameAlreadyExist(clonedBean,workBean);
			}
			boolean JobClassWarning = false;
			JobClassWarning = fieldClassName.getValue() == null || "".equals(fieldClassName.getValue());
			setJobClassMissingWarningVisible(JobClassWarning);
			if ( nameWarning || JobClassWarning || keyUsed) {
				return null;
			}
		}

		// A label text missing from the map, for instance a name removed since the last
		// getClassNames, blocks the save with the class warning.
		ClassNameBean newClassName = hashClassNames.get(fieldClassName.getValue());
		if (newClassName == null) {
			setJobClassMissingWarningVisible(true);
			return null;
		}
		clonedBean.setClassName_id(newClassName.getId());
		clonedBean.setClassName_name(newClassName.getName());
		clonedBean.setClassName_value(newClassName.getValue());

		// The context may be null after the popup cleared it.
		clonedBean.setContext(fieldContext.getValue());

		clonedBean.setDescription(areaDescription.getText());

		return clonedBean;
	}

	@Override
	public void setEnabled(boolean arg0) {
		super.setEnabled(arg0);
		if (arg0) {
			try {
				if (Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_WORK")) {
					buttonClassNameEdit.setEnabled(true);
					buttonContextEdit.setEnabled(true);
					buttonClassNameEdit.setIcon(Styles.IMG_SEARCH_VAADIN);
					buttonContextEdit.setIcon(Styles.IMG_SEARCH_VAADIN);
				}
			}catch (Exception e) {
				buttonClassNameEdit.setEnabled(false);
				buttonContextEdit.setEnabled(false);
				buttonClassNameEdit.setIcon(Styles.IMG_SEARCH_DIS_VAADIN);
				buttonContextEdit.setIcon(Styles.IMG_SEARCH_DIS_VAADIN);
				logger.error(e.getMessage(),e);
			}
		}
	}

	// altri metodi pubblici
	public void setButtonClassNameEditVisible(boolean isVisible) {
		buttonClassNameEdit.setVisible(isVisible);
	}

	public void setButtonContextEditVisible(boolean isVisible) {
	    buttonContextEdit.setVisible(isVisible);
	}

	/**
	 * Shows or hides the class warning row and toggles the error style on the class name caption.
	 */
	public void setJobClassMissingWarningVisible(boolean isRed) {
		if (isRed) {
			fakeLabelForJobClass.setVisible(true);
			JobClassMissingLabel.setVisible(true);
			classname.addStyleName("error");
		} else {
			fakeLabelForJobClass.setVisible(false);
			JobClassMissingLabel.setVisible(false);
			classname.removeStyleName("error");
			classname.addStyleName("dark-grey");
		}
	}

	/**
	 * Showing the warning resets its text to the missing-name message, so a different message must
	 * be set afterwards, as nameAlreadyExist does.
	 */
	public void setNameMissingWarningVisible(boolean isRed) {
		if (isRed) {
			fakeLabelForName.setVisible(true);
			nameMissingLabel.setVisible(true);
			setTextChangeNameColor(Messages.getString("work.insert.name.missing"),true);
		} else {
			fakeLabelForName.setVisible(false);
			nameMissingLabel.setVisible(false);
			name.removeStyleName("error");
			setTextChangeNameColor("",false);
		}
	}

	/**
	 * Sets the caption style and the warning text in one call; an empty text is used when hiding
	 * the warning.
	 */
	public void setTextChangeNameColor(String text, boolean redLabel) {
		if (redLabel) {
			name.addStyleName("error");
		} else {
			name.addStyleName("dark-grey");
		}
		nameMissingLabel.setValue(text);
	}

	/**
	 * The second argument is the stored bean, null for a new record. An unchanged name compared
	 * case-insensitively, such as Job against JOB, skips the lookup and returns false; a lookup
	 * error returns true so the save is blocked.
	 */
	private boolean nameAlreadyExist(WorkBean logicalBean, WorkBean classNameBean) {
		boolean keyUsed = false;
		WorkBean testBean = new WorkBean();
		if( classNameBean != null) {
			//modificato
			if (classNameBean.getName().toUpperCase().equals(logicalBean.getName().toUpperCase())) {
				return false;
			} else {
				//nome cambiato
				try {
				    testBean.setName(logicalBean.getName());
					keyUsed = model.isLogicKeyUsed(testBean);
				} catch (Exception e1) {
					Util.showExceptionDialog(e1);
					return true;
				}
				if (keyUsed) {
					//disabilita il salvataggio e segnala il problema
					setNameMissingWarningVisible(true);
				    // Replaces the warning text with the name-in-use message after the warning was
				    // made visible.
				    setTextChangeNameColor(Messages.getString("classname.message.save.name_used"),false);
				}
			}
		} else {
			//test inserimento
			try {
			    testBean.setName(logicalBean.getName());
				// For a new record every name is checked against the model.
				keyUsed = model.isLogicKeyUsed(testBean);
			} catch (Exception e1) {
				Util.showExceptionDialog(e1);
				return true;
			}
			if (keyUsed) {
				//disabilita il salvataggio e segnala il problema
				setNameMissingWarningVisible(true);
			    setTextChangeNameColor(Messages.getString("classname.message.save.name_used"),false);
			}
		}
		return keyUsed;
	}

	/**
	 * Result list from the last successful save, or the initial empty list.
	 */
	public BeanList getModifiedList() {
		return blist;
	}

	/**
	 * Exposes the property table so callers can work with it as a generic pane table.
	 */
	public DefaultPMPaneTable getTable() {

		return workAttributesTablePane;
	}
}
