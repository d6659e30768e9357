/*
 * Builds a search form for user accounts and turns its inputs into an AccountBean of filter
 * criteria. The constructor creates every widget through createMainScreen and buildGridBlock, so
 * the widget fields are set before initAccountBean or cleanScreen read them. The upper side of a
 * locked split panel holds the account code, the force-change-password flag, the expiry date and
 * the disabled flag. The lower side holds six lock-position selects, each offering the digits 0 to
 * 9. initAccountBean builds a new bean from only the criteria the user chose and returns null when
 * none are chosen. The clear action resets every widget, drops the stored bean and then runs a
 * Ctrl command.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.account;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.Block;
import com.jaldefen.profilemanager.common.enumerations.LockType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.AAccountUser;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalSplitPanel;

/**
 * Vaadin version of IIA Console component.<br>
 * Form:  user account list page details form
 *
 */
public class UserAccountFilterPane extends DefaultPMPane {
    private static final long serialVersionUID = 6352498668728526908L;
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Kept for the clear action, which runs a command through it after the form has been reset.
     */
    private final Ctrl ctrl;
    
    
    /**
     * The only action command that mainActionProcessor answers; any other command from the bottom
     * row is ignored.
     */
    private static final String EVENT_CLEAR = "clear";

    private TextField fieldCode;
    private SelectField selectFieldForceChangePwd;
    private SelectField selectFieldDisabled;
    private SelectField selectPos0, selectPos1, selectPos2, selectPos3, selectPos4, selectPos5;
    private EngiDateField fieldScadenzaAccount;
    /**
     * Holds the bean built by the last initAccountBean call; cleanScreen sets it back to null.
     */
    private AccountBean accountBean;
    
    /**
     * Create component
     * @param ctrl
     * @param model
     */
    public UserAccountFilterPane(Ctrl ctrl, AAccountUser model) {
		
    	this.ctrl = ctrl;
    	
    	// mainActionProcessor is an instance field initializer, which Java runs before this
    	// constructor body, so the listener is already set when it is handed to the bottom row.
    	setBottonRow(mainActionProcessor, 70, false);
    	// Building the screen here also creates every widget field that initAccountBean and
    	// cleanScreen later read.
    	setMainScreen(createMainScreen());
    }

    private Component createMainScreen() {

    	VerticalSplitPanel splitMain = new VerticalSplitPanel();
        // With the divider fixed at 60, the criteria grid takes the upper part of the panel and
        // the lock-position grid the lower part.
        splitMain.setSplitPosition(60.0F);
        splitMain.setLocked(true);  // il divisore di pagina non mi serve

        Column column = new Column();

        // layout a griglia
        final Grid griglia = new Grid(2);
        griglia.setWidth(new Extent(90, Extent.PERCENT));
        griglia.setColumnExpandRatio(0, 14F);		        
        griglia.setColumnExpandRatio(1, 70F);		        


        Label lblPMCode = new Label(Messages.getString("utente.account.dettaglio.pmpersoncode"));
        lblPMCode.setStyleName("display-label-bold");
        // The label goes in before its field so both share one row of the two-column grid; every
        // criterion below keeps the same label-then-field order.
        griglia.add(lblPMCode);
        griglia.setComponentAlignment(lblPMCode, Alignment.MIDDLE_RIGHT);
        lblPMCode.setWidthUndefined();

        fieldCode = new TextField();
        fieldCode.setStyleName("Default.TextField");
        fieldCode.setWidthOverride(new Extent(97, Extent.PERCENT));
        griglia.add(fieldCode);


        // Force change password + Scadenza account
        Label forceChangePwd = new Label(Messages.getString("utente.account.dettaglio.forcechangepwd"));
        forceChangePwd.setStyleName("display-label-bold");
        forceChangePwd.setWidthUndefined();
        griglia.add(forceChangePwd);
        griglia.setComponentAlignment(forceChangePwd, Alignment.MIDDLE_RIGHT);
        // The same three entries back both yes/no selects. Index 0 is a blank entry meaning no
        // filter, index 1 is the localized yes and index 2 the localized no. initAccountBean
        // matches the selected text against those localized strings, so the blank entry sets
        // nothing.
        String elements[] = {"  ", Messages.getString("si"), Messages.getString("no")};	        
        DefaultListModel fcpListModel = new DefaultListModel(elements);
        selectFieldForceChangePwd = new SelectField(fcpListModel);
        selectFieldForceChangePwd.setStyleName("Default.SelectField");
        selectFieldForceChangePwd.setWidth(new Extent(98, Extent.PERCENT));
        selectFieldForceChangePwd.setNullSelectionAllowed(true);
        // Starting on index 0 shows the blank entry, so the form opens with no
        // force-change-password criterion.
        selectFieldForceChangePwd.setSelectedIndex(0);
        griglia.add(selectFieldForceChangePwd);
        
        
       
        Label lblScadenza = new Label(Messages.getString("account.scadenza.data"));
        lblScadenza.setStyleName("display-label-bold");
        griglia.add(lblScadenza);
        lblScadenza.setWidthUndefined();
        griglia.setComponentAlignment(lblScadenza, Alignment.MIDDLE_RIGHT);
        // The date starts empty; initAccountBean copies whatever is here, empty or not, into the
        // bean's expiry.
        fieldScadenzaAccount = new EngiDateField();
        griglia.add(fieldScadenzaAccount);
        
        
        // disable
        Label disabled = new Label(Messages.getString("utente.dettaglio.account.disable"));
        disabled.setStyleName("display-label-bold");

        disabled.setWidthUndefined();
        griglia.add(disabled);
        griglia.setComponentAlignment(disabled, Alignment.MIDDLE_RIGHT);
        DefaultListModel disabledListModel = new DefaultListModel(elements);
        selectFieldDisabled = new SelectField(disabledListModel);
        selectFieldDisabled.setStyleName("Default.SelectField");
        selectFieldDisabled.setWidth(new Extent(98, Extent.PERCENT));
        selectFieldDisabled.setNullSelectionAllowed(true);
        selectFieldDisabled.setSelectedIndex(0);
        griglia.add(selectFieldDisabled);

        
        
        // The criteria grid is added first and so fills the upper side of the split; the lock grid
        // added next fills the lower side.
        splitMain.addComponent(griglia);
        
        // inserisco tabella
		Component block = buildGridBlock();
	    splitMain.addComponent(block);

        return splitMain;
    }

    
	/**
	 * Costruisco la tabella di blocco
	 * @return
	 */
	private Component buildGridBlock () {
		
		// Four columns hold two label/select pairs per row, so the six lock positions fill three
		// rows; the widths 15, 30, 15 and 30 percent add up to 90.
		Grid grid = new Grid(4);
		grid.setStyleName("Default.LayoutGrid");

		grid.setColumnWidth(0, new Extent(15, Extent.PERCENT));
		grid.setColumnWidth(1, new Extent(30, Extent.PERCENT));
		grid.setColumnWidth(2, new Extent(15, Extent.PERCENT));
		grid.setColumnWidth(3, new Extent(30, Extent.PERCENT));

		Label lblPos0 = new Label(Messages.getString("utente.dettaglio.account.blocco.pos0"));
		lblPos0.setStyleName("display-label-bold");
		grid.add(lblPos0);
		grid.setComponentAlignment(lblPos0, Alignment.MIDDLE_RIGHT);
		// Each select gets its own model of the digits 0 to 9, so the selected index equals the
		// digit shown; initAccountBean treats index 0, the digit 0, as no lock criterion.
		selectPos0 = new SelectField(getCodiceBloccoAccount());
		selectPos0.setStyleName("Default.SelectField");
		selectPos0.setWidth(new Extent(98, Extent.PERCENT));
		selectPos0.setSelectedIndex(0);
		grid.add(selectPos0);

		Label lblPos1 = new Label(Messages.getString("utente.dettaglio.account.blocco.pos1"));
		lblPos1.setStyleName("display-label-bold");
		grid.add(lblPos1);
		grid.setComponentAlignment(lblPos1, Alignment.MIDDLE_RIGHT);
		selectPos1 = new SelectField(getCodiceBloccoAccount());
		selectPos1.setStyleName("Default.SelectField");
		selectPos1.setWidth(new Extent(98, Extent.PERCENT));
		selectPos1.setSelectedIndex(0);
		grid.add(selectPos1);
		
		Label lblPos2 = new Label(Messages.getString("utente.dettaglio.account.blocco.pos2"));
		lblPos2.setStyleName("display-label-bold");
		grid.add(lblPos2);
		grid.setComponentAlignment(lblPos2, Alignment.MIDDLE_RIGHT);
		selectPos2 = new SelectField(getCodiceBloccoAccount());
		selectPos2.setStyleName("Default.SelectField");
		selectPos2.setWidth(new Extent(98, Extent.PERCENT));
		selectPos2.setSelectedIndex(0);
		grid.add(selectPos2);
		
		Label lblPos3 = new Label(Messages.getString("utente.dettaglio.account.blocco.pos3"));
		lblPos3.setStyleName("display-label-bold");
		grid.add(lblPos3);
		grid.setComponentAlignment(lblPos3, Alignment.MIDDLE_RIGHT);
		selectPos3 = new SelectField(getCodiceBloccoAccount());
		selectPos3.setStyleName("Default.SelectField");
		selectPos3.setWidth(new Extent(98, Extent.PERCENT));
		selectPos3.setSelectedIndex(0);
		grid.add(selectPos3);
		
		Label lblPos4 = new Label(Messages.getString("utente.dettaglio.account.blocco.pos4"));
		lblPos4.setStyleName("display-label-bold");
		grid.add(lblPos4);
		grid.setComponentAlignment(lblPos4, Alignment.MIDDLE_RIGHT);
		selectPos4 = new SelectField(getCodiceBloccoAccount());
		selectPos4.setStyleName("Default.SelectField");
		selectPos4.setWidth(new Extent(98, Extent.PERCENT));
		selectPos4.setSelectedIndex(0);
		grid.add(selectPos4);
		
		Label lblPos5 = new Label(Messages.getString("utente.dettaglio.account.blocco.pos5"));
		lblPos5.setStyleName("display-label-bold");
		grid.add(lblPos5);
		grid.setComponentAlignment(lblPos5, Alignment.MIDDLE_RIGHT);
		selectPos5 = new SelectField(getCodiceBloccoAccount());
		selectPos5.setStyleName("Default.SelectField");
		selectPos5.setWidth(new Extent(98, Extent.PERCENT));
		selectPos5.setSelectedIndex(0);
		grid.add(selectPos5);

		
		
		return grid;
		
	}
    
    
    
    
    /**
     * Bottom-row listener; only the clear command does anything.
     */
    ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4483675361670730621L;
		@Override
		public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            if (command.equals(EVENT_CLEAR)) {
                // The form is reset before the command runs, so whatever that command triggers
                // already sees empty widgets and a null accountBean.
                cleanScreen();
                ctrl.execute("UserAccountFilterPane_clear");
                return;
            }
        }
    };
    
    
    
    
    /**
     * Returns every widget to its opening state, except that the lock selects go to index -1
     * rather than 0. initAccountBean only uses an index above 0, so -1 and the digit 0 both mean
     * no lock criterion.
     */
    private void cleanScreen() {

        fieldCode.setText("");	
        selectFieldForceChangePwd.setSelectedIndex(0);
        selectFieldDisabled.setSelectedIndex(0);
        fieldScadenzaAccount.setDate(null);
        selectPos0.setSelectedIndex(-1);
        selectPos1.setSelectedIndex(-1);
        selectPos2.setSelectedIndex(-1);
        selectPos3.setSelectedIndex(-1);
        selectPos4.setSelectedIndex(-1);
        selectPos5.setSelectedIndex(-1);
        accountBean = null;
    }

    
    
    
	/**
	 * Set ListModel for selectPos object. 
	 * @return
	 */
	private DefaultListModel getCodiceBloccoAccount () {
		// The position in this array is the digit itself: choosing "7" gives selected index 7,
		// which initAccountBean passes on as lock value 7.
		String blocco[] = {"0","1","2","3","4","5","6","7","8","9"};
		return new DefaultListModel(blocco);
	}

	public void clear() {	    
	    //all'uscita della maschera
	}

	/**
	 * Like clear and refresh, this does nothing, so the form keeps whatever the user last entered.
	 */
	public void init(AbstractBean ab) {
	}
	
	/* Set data on accountBean */
	public AccountBean initAccountBean() {

	    // Each call starts from a new bean, so only the criteria chosen now are set.
	    accountBean = new AccountBean();	
	    
	
        // The code counts only when it has a non-blank character, but it is stored untrimmed, so "
        // ab " is kept with its spaces.
        String code = fieldCode.getText();
        if(code != null) {
            if(code.trim().length()!=0) {
                accountBean.setCode(code);
            }
        }

	    
        // The blank entry, or no selection at all, matches neither localized string and leaves
        // forceChangePwd null; yes stores 1 and no stores 0.
        String fcpSelItem = (String) selectFieldForceChangePwd.getSelectedItem();
	    if(Messages.getString("si").equalsIgnoreCase(fcpSelItem)) {
	        accountBean.setForceChangePwd(1L);	
	    }
	    else if( Messages.getString("no").equalsIgnoreCase(fcpSelItem)) {
	        accountBean.setForceChangePwd(0L);	
	    }
	    
	    
        // Same mapping for the disabled flag: yes gives 1, no gives 0, and blank leaves it null.
        String disabledSelItem = (String) selectFieldDisabled.getSelectedItem();
        if(Messages.getString("si").equalsIgnoreCase(disabledSelItem)) {
            accountBean.setDisabled(1L);   
        }
        else if( Messages.getString("no").equalsIgnoreCase(disabledSelItem)) {
            accountBean.setDisabled(0L);    
        }
        
        
        // An empty date field leaves the expiry null, which counts as no criterion in the final
        // check.
        accountBean.setExpire(fieldScadenzaAccount.getDate());
        
        // Blocco
        int selIdx;
        // The six selects map in order to TECHNICAL, SECURITY, TERMINATED, AUTHORITATIVE, EXPIRE
        // and MAINTENANCE, and the chosen digit becomes that type's lock value.
        Block blocco = new Block();
        
   
        selIdx = selectPos0.getSelectedIndex();
        // Index 0 (the digit 0) and -1 (no selection after cleanScreen) both skip the lock. For
        // example, picking "2" in the second select calls setLock(SECURITY, 2).
        if (selIdx>0 ) {
                blocco.setLock(LockType.TECHNICAL, selIdx );
        }

        selIdx = selectPos1.getSelectedIndex();
        if (selIdx>0 ) {
                blocco.setLock(LockType.SECURITY, selIdx );
        }	        

        selIdx = selectPos2.getSelectedIndex();
        if (selIdx>0 ) {
                blocco.setLock(LockType.TERMINATED, selIdx );
        }	        

        selIdx = selectPos3.getSelectedIndex();
        if (selIdx>0 ) {
                blocco.setLock(LockType.AUTHORITATIVE, selIdx );
        }	        
        
        selIdx = selectPos4.getSelectedIndex();
        if (selIdx>0 ) {
                blocco.setLock(LockType.EXPIRE, selIdx );
        }	        

        selIdx = selectPos5.getSelectedIndex();
        if (selIdx>0 ) {
                blocco.setLock(LockType.MAINTENANCE, selIdx );
        }
        
        // The block is attached only when isEmpty reports false, so a search with no lock digits
        // leaves getBlock null for the check below.
        if(!blocco.isEmpty()) {
            accountBean.setBlock(blocco); 
        }
	    

        
        // When no criterion was set, the method returns null instead of an empty bean and also
        // clears the stored field. For example, a blank code, blank selects, no date and every
        // lock digit at 0 give null.
        if(accountBean.getBlock() == null && accountBean.getExpire() == null && 
                        accountBean.getForceChangePwd() == null&& accountBean.getDisabled() == null &&
                        accountBean.getCode() == null) {
            accountBean = null;
        }
        
        return accountBean;	
	}

    public void refresh() {
    }
}
