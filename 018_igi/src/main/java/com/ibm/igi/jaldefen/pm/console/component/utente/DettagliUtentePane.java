/*
 * Shows one user record from a UserBean in a Vaadin detail pane and lets the user edit it. The
 * pane builds two grids of labelled fields: system data, and personal data that stays hidden
 * unless sensitive data may be shown or a new user is being inserted. viewDettagliUtente copies
 * the bean into the fields, and saveOperation copies them back before issuing
 * "DettagliUtentePane_Save" to the controller. init must set the bean before refresh, because
 * refresh, viewDettagliUtente, refrehDettagliUtente and enableFieldUME read userBean without a
 * null check. Button commands go through mainActionProcessor, which opens popups to pick an
 * organizational unit, kept in ouMove, or to manage user types, after which the type list and its
 * index-aligned hashTipo are rebuilt.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserTypeBean;
import com.jaldefen.profilemanager.common.enumerations.UmeType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUserType;
import com.ibm.igi.jaldefen.pm.utility.component.type.TypeManagePane;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Date;

public class DettagliUtentePane extends DefaultDetailPane {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /**
     * Action command strings. EVENT_OU_MOVE and EVENT_USER_TYPE are handled by
     * mainActionProcessor, and the two select commands by selectFieldEvent.
     */
    private static final String EVENT_OU_MOVE         = "EVENT_OU_MOVE";
    private static final String EVENT_SELECT_TIPO     = "seleziona";
    private static final String EVENT_SELECT_SEX      = "seleziona_sex";

    private static final String EVENT_OWNER           = "owner";
    private static final String EVENT_OWNER_CLEAR     = "owner_clear";
    private static final String EVENT_USER_TYPE       = "usertype";           // Edit type
    private static final long serialVersionUID = -864422642684490958L;
    private Label      lblParentID;
    private TextField  fieldParentID;
    private Label      lblDescrizione;
    private TextArea   fieldDescrizione;
    private              Label         lblOU;
    private              TextField       fieldNome;
    private              TextField       fieldSurname;
    private              TextField       fieldMasterID;
    private              TextField       fieldSystemID;
    private              TextField       fieldIdentityID;
    private              TextField       fieldDN;
    private              TextField       fieldCodFiscale;
    private              EngiDateField   fieldDataNascita;
    private              TextField       fieldLuogoNascita;
    private              TextArea        fieldIndirizzo;
    private              TextField       fieldLocality;
    private              TextField       fieldEmail;
    private              SelectField     selectTipoUtente;
    private              TextField       fieldScadenzaAccount;
    private Button       buttonUser;
    private Button       btnClean;
    private TextField    fieldNation;
    private TextField    fieldZipcode;
    private TextField    fieldCountry;
    private TextField    fieldPhoneNumber;
    /**
     * Controller that receives the save command and the "SpostaUtente" confirmation command.
     */
    private final Ctrl ctrl;
    /**
     * Bean on display. init sets it, clear replaces it with an empty bean, and saveOperation
     * writes the edited field values into it.
     */
    private UserBean userBean;
    /**
     * Model queried by getListTipoUtente for every user type.
     */
    private final IModel modelloTipo;
    /**
     * Kept index-aligned with the entries of selectTipoUtente: slot 0 holds an empty string for
     * the blank entry and every other slot holds the user type bean for that entry, so
     * saveOperation can turn a selected index into a bean.
     */
    private ArrayList    hashTipo;
    
    private SelectField selectSex;
    /**
     * The three sex options in the order blank, male label, female label; selezionaSex and setSex
     * depend on these positions.
     */
    private String[] listaSesso;
    
    /**
     * Decides whether the organizational unit move button is added to the layout.
     */
    private final boolean isEditable;

    private Button btnMove;

    /**
     * Organizational unit chosen in the move popup; null until a unit is picked, reset by clear,
     * and required before saving a new user.
     */
    private GroupBean ouMove;
    

   /**
    * Kept as a field because init toggles its visibility after construction.
    */
   Group groupPersonalData;
   /**
    * Visibility of the personal data group for existing users; new users always see it.
    */
   boolean viewSensibleData;

    
    /**
     * Shows the sensitive personal data group by default.
     */
    public DettagliUtentePane(Ctrl ctrl, IModel aUser, IModel userType, boolean isEditable) {
        this(ctrl, aUser, userType, isEditable, true);
    }
    
    /**
     * Field initializers such as mainActionProcessor and selectFieldEvent run right after super,
     * so they are non-null when the button row and the grids attach them as listeners. modelloTipo
     * and viewSensibleData must be set before createDettagliUtente, which reads both while
     * building the layout.
     */
    public DettagliUtentePane(Ctrl ctrl, IModel aUser, IModel userType, boolean isEditable, boolean sensibleData) {
        super(isEditable);
        InspectEdit.setEdit(false);
        this.isEditable = isEditable;
        this.ctrl = ctrl;
        this.modelloTipo = userType;
        this.viewSensibleData = sensibleData;
        // The bottom button row sends its commands to the same dispatcher as the pane's own
        // buttons.
        setBottonRow(mainActionProcessor, 50, true);
        setMainScreen(createDettagliUtente());
    }
    
    /**
     * Dispatches on the action command string. The checks for "salva" and EVENT_USER_TYPE stand
     * alone, while "annulla", "edit" and EVENT_OU_MOVE form one else-if chain; each command string
     * matches only one branch.
     */
    ActionListener mainActionProcessor = new ActionListener() {
        private static final long serialVersionUID = -8556344724562789791L;

        @Override public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            if (command.equals("salva")) saveOperation();
            if (command.equals("annulla")) {
                cancel();
            } else if (command.equals("edit")) {
                // Editing is only enabled once a user bean is loaded; otherwise a "not selected"
                // message is shown.
                if (userBean != null) setEditEnabled(true);
                else Util.showMessageDialog(Messages.getString("utente.notSelected"));
            } else if(command.equals(EVENT_OU_MOVE)){
                
                // A move needs a loaded user, because the confirmation text is built from its name
                // and code.
                if (userBean == null) {
                    Util.showMessageDialog(Messages.getString("utente.notSelected"));
                    return;
                }
                // A fresh navigator and search model are built for each popup, so no tree state
                // carries over from an earlier move.
                MdOUNavigator modNavigator = new MdOUNavigator();
                modNavigator.initHierarchy(null);
                MdOUSearch modSearch = new MdOUSearch();
                modSearch.initHierarchy(null);
                final OrgUnitPane ouPane = new OrgUnitPane(ctrl, modNavigator, modSearch);
                ouPane.setRenderedInMD2(true);
                // Add, remove and move are disabled, so the embedded unit pane serves only to
                // select a unit.
                ouPane.disabilitaAdd();
                ouPane.disabilitaRemove();
                ouPane.disabilitaMove();
                ouPane.setActiveTabIndex(0);
                ouPane.getSearchComponent().removeRootFilter(true);

                MD2 md = new MD2(Messages.getString("utente.sposta.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane){
                    
                    private static final long serialVersionUID = -3487942491867360224L;

                    // The popup closes first, then the selection is read. With nothing selected,
                    // ouMove keeps its previous value. When inserting, only the label changes,
                    // because the user does not exist yet; the unit is applied later, when the
                    // save reaches the controller through getOUMove. For an existing user, a
                    // confirmation goes to ctrl under the "SpostaUtente" command.
                    public void OK(){
                        close();
                        
                        GroupBean aouMove = (GroupBean) ouPane.getSelectedBean();
                        if(aouMove==null) return;
                        ouMove = aouMove;

                        // isInsert is inherited from the base pane. When both the code and the
                        // name of the unit are null, the label keeps its old text.
                        if(isInsert) {
                            if(ouMove.getCode() != null || ouMove.getName() != null) {
                                if (ouMove.getCode() == null)
                                    lblOU.setText(ouMove.getName());
                                else
                                    lblOU.setText(ouMove.getName() + " [" + ouMove.getCode() + "]");
                            }
                        }
                        else {
                            // Missing parts become empty strings so that "null" never appears in
                            // the message. For example, surname "S", name "N" and code "42" give
                            // "S  N (42)".
                            String surname = "";
                            if(userBean.getSurname() != null)
                             surname = userBean.getSurname();
                            String name = "";
                            if(userBean.getName() != null)
                                name = userBean.getName();
                            String code = "";
                            if(userBean.getCode() != null)
                                code =" ("+userBean.getCode()+")";
                            String userInfo =  surname+ "  "+ name+ code;
                            String msg = Messages.getFormattedString("utente.sposta.conferma", new Object[]{userInfo, ouMove.getName()});
                             Util.showConfirmMessage(Messages.getString("utente.sposta.title"), msg, "SpostaUtente", ctrl);
                        }
                    }
                    public void KO(){
                        close();
                    }
                };
                // Fixed start size of the unit picker; setResizable lets the user enlarge it.
                md.setWidth(570);
                md.setHeight(450);
                md.setResizable(true);
                md.show();
            }
            if (command.equals(EVENT_USER_TYPE)) searchUserType();
            else return;
        }
    };
    
    /**
     * Only the type selection is logged. Sex changes need no handling here, because setSex reads
     * the selected index at save time.
     */
    private final ActionListener selectFieldEvent = new ActionListener() {
        private static final long serialVersionUID = -8231011062587285485L;

        @Override public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            if (command.equals(EVENT_SELECT_TIPO)) logger.debug("Selected type=" + (String) selectTipoUtente.getSelectedItem());
            if (command.equals(EVENT_SELECT_SEX)) ;
        }
    };
    
    /**
     * Stacks the system data group above the personal data group in one column. The personal
     * group's visibility is set here from viewSensibleData and set again by init once the insert
     * mode is known.
     */
    private Component createDettagliUtente() {
        Column col = new Column();
        col.setSpacing(true);
        Group groupSystemData = new Group();
        groupSystemData.setStyleName("DefaultGroup");
        groupSystemData.setTitle(Messages.getString("utente.dettaglio.group.data.system"));
        groupSystemData.add(getComponentSystemData());
        col.add(groupSystemData);
        
        groupPersonalData = new Group();
        groupPersonalData.setStyleName("DefaultGroup");

        groupPersonalData.setTitle(Messages.getString("utente.dettaglio.group.data.personal"));
        groupPersonalData.add(getComponentPersonalData());
        col.add(groupPersonalData);
        groupPersonalData.setVisible(viewSensibleData);
        return col;
    }
    
    /**
     * Builds a two-column grid that fills row by row, so each label must be added right before its
     * field. Dropping or adding one component shifts every later label into the value column.
     * Expand ratios 3 and 96 keep the right-aligned label column narrow.
     */
    private Component getComponentSystemData(){
        Grid grid = new Grid(2);
        grid.setWidth(99, Extent.PERCENT);
        grid.setColumnExpandRatio(0, 3);
        grid.setColumnExpandRatio(1, 96);

        // Parent ID and description start hidden; enableFieldUME shows them only for UME users.
        lblParentID = new Label(Messages.getString("utente.dettaglio.idparent"));
        lblParentID.setStyleName("display-label-bold");
        lblParentID.setVisible(false);
        lblParentID.setWidthUndefined();
        grid.add(lblParentID);
        grid.setComponentAlignment(lblParentID, Alignment.MIDDLE_RIGHT);
        fieldParentID = new TextField();
        fieldParentID.setStyleName("Default.TextField");
        fieldParentID.setVisible(false);
        fieldParentID.setEnabled(false);
        fieldParentID.setWidth(96, Extent.PERCENT);
        grid.add(fieldParentID);
        Label lblTipoUtente = new Label(Messages.getString("utente.dettaglio.tipoutente"));
        lblTipoUtente.setStyleName("display-label-bold");
        lblTipoUtente.setWidthUndefined();
        grid.add(lblTipoUtente);
        grid.setComponentAlignment(lblTipoUtente, Alignment.MIDDLE_RIGHT);
        Row rowUserType = new Row();
        rowUserType.setSpacing(true);
        
        // getListTipoUtente also rebuilds hashTipo, so the select entries and hashTipo start out
        // aligned.
        selectTipoUtente = new SelectField(getListTipoUtente());
        selectTipoUtente.setTrackEdits(true);
        selectTipoUtente.setStyleName("Default.SelectField");
        selectTipoUtente.setActionCommand(EVENT_SELECT_TIPO);
        selectTipoUtente.addActionListener(selectFieldEvent);
        // With text input off, the selection is always one of the list entries, so its index can
        // be used to look up hashTipo.
        selectTipoUtente.setTextInputAllowed(false);
        rowUserType.add(selectTipoUtente);
        
        Row rowInnerType = new Row();
        
        Button buttonUserType = new Button();
        // The button disables itself on click, so a double click does not open two type popups.
        buttonUserType.setDisableOnClick(true);
        buttonUserType.setIcon(Styles.IMG_SEARCH_VAADIN);
        buttonUserType.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
        buttonUserType.setStyleName("borderless v-button-borderless");
        buttonUserType.setActionCommand(EVENT_USER_TYPE);
        buttonUserType.setDescription(Messages.getString("utente.dettaglio.tipoutente.modify"));
        buttonUserType.addActionListener(mainActionProcessor);
        rowInnerType.add(buttonUserType);
        
        rowUserType.add(rowInnerType);
        
        // Ratios 96 and 4 give almost the full row width to the select and leave a narrow slot for
        // the search button.
        rowUserType.setExpandRatio(selectTipoUtente, 96F);
        rowUserType.setExpandRatio(rowInnerType, 4F);
        
        grid.add(rowUserType);
        
        Label labelOU = new Label(Messages.getString("utente.dettaglio.ou"));
        labelOU.setStyleName("display-label-bold");
        labelOU.setWidthUndefined();
        grid.add(labelOU);
        grid.setComponentAlignment(labelOU, Alignment.MIDDLE_RIGHT);

        Row rowOu = new Row();
        rowOu.setSpacing(true);

        // Filled by viewDettagliUtente or by the move popup; it is a label, so the unit can only
        // change through the picker.
        lblOU = new Label();
        lblOU.setStyleName("display-label-bold");
        rowOu.add(lblOU);

        btnMove = new Button();
        btnMove.setDisableOnClick(true);
        btnMove.setStyleName("borderless v-button-borderless");
        btnMove.setIcon(Styles.IMG_SEARCH_VAADIN);
        btnMove.setActionCommand(EVENT_OU_MOVE);
        btnMove.addActionListener(mainActionProcessor);
        btnMove.setDescription(Messages.getString("button.tooltip.ou.move"));
        btnMove.setWidthUndefined();
        // The move button is added only in editable panes; read-only panes show the unit without a
        // way to change it.
        if (isEditable) rowOu.add(btnMove);

        grid.add(rowOu);
        
        Label lblMasterID = new Label(Messages.getString("utente.dettaglio.identificativo"));
        lblMasterID.setStyleName("display-label-bold");
        lblMasterID.setWidthUndefined();
        grid.add(lblMasterID);
        grid.setComponentAlignment(lblMasterID, Alignment.MIDDLE_RIGHT);
        fieldMasterID = new TextField();
        fieldMasterID.setStyleName("Default.TextField");
        fieldMasterID.setWidth(96, Extent.PERCENT);
        grid.add(fieldMasterID);
        Label lblSystemID = new Label(Messages.getString("utente.dettaglio.idsystem"));
        lblSystemID.setStyleName("display-label-bold");
        lblSystemID.setWidthUndefined();
        grid.add(lblSystemID);
        grid.setComponentAlignment(lblSystemID, Alignment.MIDDLE_RIGHT);
        // System ID, identity ID and account expiration are always disabled; they are filled from
        // the bean and never read back by saveOperation.
        fieldSystemID = new TextField();
        fieldSystemID.setStyleName("Default.TextField");
        fieldSystemID.setEnabled(false);
        fieldSystemID.setWidth(96, Extent.PERCENT);
        grid.add(fieldSystemID);
        Label lblIdentityID = new Label(Messages.getString("utente.dettaglio.ididentity"));
        lblIdentityID.setStyleName("display-label-bold");
        lblIdentityID.setWidthUndefined();
        grid.add(lblIdentityID);
        grid.setComponentAlignment(lblIdentityID, Alignment.MIDDLE_RIGHT);
        fieldIdentityID = new TextField();
        fieldIdentityID.setStyleName("Default.TextField");
        fieldIdentityID.setEnabled(false);
        fieldIdentityID.setWidth(96, Extent.PERCENT);
        grid.add(fieldIdentityID);
        // Hidden by default; saveOperation copies the description back only while this field is
        // visible.
        lblDescrizione = new Label(Messages.getString("descrizione"));
        lblDescrizione.setStyleName("display-label-bold");
        lblDescrizione.setWidthUndefined();
        lblDescrizione.setVisible(false);
        grid.add(lblDescrizione);
        grid.setComponentAlignment(lblDescrizione, Alignment.MIDDLE_RIGHT);
        fieldDescrizione = new TextArea();
        fieldDescrizione.setStyleName("Default.TextArea");
        fieldDescrizione.setWidth(new Extent(400, Extent.PX));
        fieldDescrizione.setHeight(new Extent(70, Extent.PX));
        fieldDescrizione.setVisible(false);
        fieldDescrizione.setWidth(96, Extent.PERCENT);
        grid.add(fieldDescrizione);
        Label lblScadenzaAccount = new Label(Messages.getString("utente.dettaglio.account.expiration"));
        lblScadenzaAccount.setStyleName("display-label-bold");
        lblScadenzaAccount.setWidthUndefined();
        grid.add(lblScadenzaAccount);
        grid.setComponentAlignment(lblScadenzaAccount, Alignment.MIDDLE_RIGHT);
        fieldScadenzaAccount = new TextField();
        fieldScadenzaAccount.setStyleName("Default.TextField");
        fieldScadenzaAccount.setEnabled(false);
        fieldScadenzaAccount.setWidth(96, Extent.PERCENT);
        grid.add(fieldScadenzaAccount);
        Label lblNome = new Label(Messages.getString("utente.dettaglio.nome"));
        lblNome.setStyleName("display-label-bold");
        lblNome.setWidthUndefined();
        grid.add(lblNome);
        grid.setComponentAlignment(lblNome, Alignment.MIDDLE_RIGHT);
        fieldNome = new TextField();
        fieldNome.setStyleName("Default.TextField");
        fieldNome.setWidth(96, Extent.PERCENT);
        grid.add(fieldNome);
        Label lblSurname = new Label(Messages.getString("utente.dettaglio.cognome"));
        lblSurname.setStyleName("display-label-bold");
        lblSurname.setWidthUndefined();
        grid.add(lblSurname);
        grid.setComponentAlignment(lblSurname, Alignment.MIDDLE_RIGHT);
        fieldSurname = new TextField();
        fieldSurname.setStyleName("Default.TextField");
        fieldSurname.setWidth(96, Extent.PERCENT);
        grid.add(fieldSurname);
        Label lblEmail = new Label(Messages.getString("email"));
        lblEmail.setStyleName("display-label-bold");
        lblEmail.setWidthUndefined();
        grid.add(lblEmail);
        grid.setComponentAlignment(lblEmail, Alignment.MIDDLE_RIGHT);
        fieldEmail = new TextField();
        fieldEmail.setStyleName("Default.TextField");
        fieldEmail.setWidth(96, Extent.PERCENT);
        grid.add(fieldEmail);

        Label lblPhoneNumber = new Label(Messages.getString("utente.dettaglio.phonenumber"));
        lblPhoneNumber.setStyleName("display-label-bold");
        lblPhoneNumber.setWidthUndefined();
        grid.add(lblPhoneNumber);
        grid.setComponentAlignment(lblPhoneNumber, Alignment.MIDDLE_RIGHT);
        fieldPhoneNumber = new TextField();
        fieldPhoneNumber.setStyleName("Default.TextField");
        fieldPhoneNumber.setWidth(96, Extent.PERCENT);
        grid.add(fieldPhoneNumber);
        
        Label lblDN = new Label(Messages.getString("dn"));
        lblDN.setStyleName("display-label-bold");
        lblDN.setWidthUndefined();
        grid.add(lblDN);
        grid.setComponentAlignment(lblDN, Alignment.MIDDLE_RIGHT);
        fieldDN = new TextField();
        fieldDN.setStyleName("Default.TextField");
        fieldDN.setWidth(96, Extent.PERCENT);
        grid.add(fieldDN);
        AssignListenerUtil.addListeners(grid);
        return grid;
    
    }
    
    /**
     * Same label-then-field order as the system data grid; ratios 4 and 95.5 widen the label
     * column slightly for this group.
     */
    private Component getComponentPersonalData(){
     
        Grid grid = new Grid(2);
        grid.setWidth(99.5F, Extent.PERCENT);
        grid.setColumnExpandRatio(0, 4);
        grid.setColumnExpandRatio(1, 95.5F);

       
        Label lblCodFiscale = new Label(Messages.getString("codfiscale"));
        lblCodFiscale.setStyleName("display-label-bold");
        lblCodFiscale.setWidthUndefined();
        grid.add(lblCodFiscale);
        grid.setComponentAlignment(lblCodFiscale, Alignment.MIDDLE_RIGHT);
        fieldCodFiscale = new TextField();
        fieldCodFiscale.setStyleName("Default.TextField");
        fieldCodFiscale.setWidth(95, Extent.PERCENT);
        grid.add(fieldCodFiscale);
        Label lblSex = new Label(Messages.getString("sesso"));
        lblSex.setStyleName("display-label-bold");
        lblSex.setWidthUndefined();
        grid.add(lblSex);
        grid.setComponentAlignment(lblSex, Alignment.MIDDLE_RIGHT);

        // Index 0 is blank, index 1 the male label and index 2 the female label, matching the
        // stored codes "0" and "1" handled by selezionaSex and setSex.
        selectSex = new SelectField(getListSex());
        selectSex.setTrackEdits(true);
        selectSex.setActionCommand(EVENT_SELECT_SEX);
        selectSex.addActionListener(selectFieldEvent);
        selectSex.setStyleName("Default.SelectField");
        selectSex.setWidth(95F, Extent.PERCENT);
        selectSex.setTextInputAllowed(false);
        grid.add(selectSex);


        Label lblDataNascita = new Label(Messages.getString("datanascita"));
        lblDataNascita.setStyleName("display-label-bold");
        lblDataNascita.setWidthUndefined();
        grid.add(lblDataNascita);
        grid.setComponentAlignment(lblDataNascita, Alignment.MIDDLE_RIGHT);
        // Date picker; its value goes into the bean as a Date and is not formatted as text.
        fieldDataNascita = new EngiDateField();
        fieldDataNascita.setWidth(95, Extent.PERCENT);
        grid.add(fieldDataNascita);
        Label lblLuogoNascita = new Label(Messages.getString("luogonascita"));
        lblLuogoNascita.setStyleName("display-label-bold");
        lblLuogoNascita.setWidthUndefined();
        grid.add(lblLuogoNascita);
        grid.setComponentAlignment(lblLuogoNascita, Alignment.MIDDLE_RIGHT);
        fieldLuogoNascita = new TextField();
        fieldLuogoNascita.setStyleName("Default.TextField");
        fieldLuogoNascita.setWidth(95, Extent.PERCENT);
        grid.add(fieldLuogoNascita);

        Label lblIndirizzo = new Label(Messages.getString("indirizzo"));
        lblIndirizzo.setStyleName("display-label-bold");
        lblIndirizzo.setWidthUndefined();
        grid.add(lblIndirizzo);
        grid.setComponentAlignment(lblIndirizzo, Alignment.MIDDLE_RIGHT);
        fieldIndirizzo = new TextArea();
        fieldIndirizzo.setStyleName("textArea.AddressTextArea");
        fieldIndirizzo.setWidth(95, Extent.PERCENT);
        grid.add(fieldIndirizzo);

        Label lblLocality = new Label(Messages.getString("localita"));
        lblLocality.setStyleName("display-label-bold");
        lblLocality.setWidthUndefined();
        grid.add(lblLocality);
        grid.setComponentAlignment(lblLocality, Alignment.MIDDLE_RIGHT);
        fieldLocality = new TextField();
        fieldLocality.setStyleName("Default.TextField");
        fieldLocality.setWidth(95F, Extent.PERCENT);
        grid.add(fieldLocality);
        
        Label lblNation = new Label(Messages.getString("utente.dettaglio.nation"));
        lblNation.setStyleName("display-label-bold");
        lblNation.setWidthUndefined();
        grid.add(lblNation);
        grid.setComponentAlignment(lblNation, Alignment.MIDDLE_RIGHT);
        fieldNation = new TextField();
        fieldNation.setStyleName("Default.TextField");
        fieldNation.setWidth(95F, Extent.PERCENT);
        grid.add(fieldNation);

        Label lblCountry = new Label(Messages.getString("utente.dettaglio.country"));
        lblCountry.setStyleName("display-label-bold");
        lblCountry.setWidthUndefined();
        grid.add(lblCountry);
        grid.setComponentAlignment(lblCountry, Alignment.MIDDLE_RIGHT);
        fieldCountry = new TextField();
        fieldCountry.setStyleName("Default.TextField");
        fieldCountry.setWidth(95, Extent.PERCENT);
        grid.add(fieldCountry);

        Label lblZipcode = new Label(Messages.getString("utente.dettaglio.zipcode"));
        lblZipcode.setStyleName("display-label-bold");
        lblZipcode.setWidthUndefined();
        grid.add(lblZipcode);
        grid.setComponentAlignment(lblZipcode, Alignment.MIDDLE_RIGHT);
        fieldZipcode = new TextField();
        fieldZipcode.setStyleName("Default.TextField");
        fieldZipcode.setWidth(95, Extent.PERCENT);
        grid.add(fieldZipcode);

        AssignListenerUtil.addListeners(grid);
        return grid;
    }

    /**
     * Copies each bean attribute into its field and turns null into an empty string, so no field
     * shows "null". userBean must be non-null.
     */
    public void viewDettagliUtente() {
        String appo = "";
        String tmp = userBean.getCodfisc();
        if (tmp != null) appo = tmp;
        else appo = "";
        fieldCodFiscale.setText(appo);

        fieldDataNascita.setDate(userBean.getDateOfBirth());
        tmp = userBean.getDn();
        if (tmp != null) appo = tmp;
        else appo = "";
        fieldDN.setText(appo);
        tmp = userBean.getEmail();
        if (tmp != null) appo = tmp;
        else appo = "";
        fieldEmail.setText(appo);
        tmp = userBean.getNation();
        if (tmp != null) appo = tmp;
        else appo = "";
        fieldNation.setText(appo);
        tmp = userBean.getZipcode();
        if (tmp != null) appo = tmp;
        else appo = "";
        fieldZipcode.setText(appo);
        tmp = userBean.getCountry();
        if (tmp != null) appo = tmp;
        else appo = "";
        fieldCountry.setText(appo);
        tmp = userBean.getPhoneNumber();
        if (tmp != null) appo = tmp;
        else appo = "";
        fieldPhoneNumber.setText(appo);
        tmp = userBean.getCode();
        if (tmp != null) appo = tmp;
        else appo = "";
        fieldMasterID.setText(appo);
        
        // The ID is not a String, so it is converted with toString when present.
        if(userBean.getId()!=null)
           fieldSystemID.setText(userBean.getId().toString());
        else fieldSystemID.setText("");
        tmp = userBean.getIdentityUID();
        if (tmp != null) appo = tmp;
        else appo = "";
        fieldIdentityID.setText(appo);
        tmp = userBean.getAddress();
        if (tmp != null) appo = tmp;
        else appo = "";
        fieldIndirizzo.setText(appo);
        tmp = userBean.getLocality();
        if (tmp != null) appo = tmp;
        else appo = "";
        fieldLocality.setText(appo);
        tmp = userBean.getPlaceOfBirth();
        if (tmp != null) appo = tmp;
        else appo = "";
        fieldLuogoNascita.setText(appo);
        tmp = userBean.getName();
        if (tmp != null) appo = tmp;
        else appo = "";
        fieldNome.setText(appo);
        
        tmp = userBean.getSex();
        if (tmp != null) appo = tmp;
        else appo = "";
        selezionaSex(appo);
        
        
        tmp = userBean.getSurname();
        if (tmp != null) appo = tmp;
        else appo = "";
        fieldSurname.setText(appo);

        // The type name is compared case-insensitively with the text of each entry. A null name
        // becomes "", which matches no entry because the blank entry is made of spaces, so it
        // falls back to index 0, as does any unknown name.
        tmp = userBean.getPersontype_name();
        appo = tmp;
        if (tmp != null) appo = tmp;
        else appo = "";
        // *** Tipo utente
        boolean found = false;
        for (int i = 0; i < selectTipoUtente.getSize(); i++) {
            String str = selectTipoUtente.getObjectAtIndex(i).toString();
            if (str.equalsIgnoreCase(appo)) {
                selectTipoUtente.setSelectedIndex(i);
                found = true;
                break;
            }
        }
        if (!found) selectTipoUtente.setSelectedIndex(0);
        // The expiry date is shown as day/month/four-digit year; with no date the field is
        // blanked, so an earlier user's value does not remain.
        Date date = userBean.getPwdmanagement_expire();
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            fieldScadenzaAccount.setText(sdf.format(date));
        }
        else fieldScadenzaAccount.setText("");
        // Label text for the unit: "---" when both parts are null, the name alone, "[code]" alone,
        // or both. For example, name "Sales" and code "S01" give "Sales [S01]".
        String ouUserCode =userBean.getOrganizationalunit_code();
        String ouUserName =userBean.getOrganizationalunit_name();
        if(ouUserCode==null && ouUserName==null)
            lblOU.setText("---");
        else
        {
            if (ouUserCode == null)
                appo = ouUserName;
            else if (ouUserName == null)
                appo = "["+ouUserCode+"]";
            else
                appo = ouUserName+" ["+ouUserCode+"]";
            lblOU.setText(appo);
        }
        // Parent ID and description are loaded only for UME users; for others these fields may
        // keep older text, but enableFieldUME hides them.
        if (userBean.getUmeType().equals(UmeType.UME)){
            tmp = userBean.getMaster_code();
            if (tmp != null) appo = tmp;
            else appo = "";
            fieldParentID.setText(appo);
            tmp = userBean.getDescription();
            if (tmp != null) appo = tmp;
            else appo = "";
            fieldDescrizione.setText(appo);
        }
        // Runs after the fields are filled so their enabled state and visibility match this bean.
        enableFieldUME();

    }
    
    /**
     * Blanks every field for a new bean. ouMove is left as it is here; clear resets it. userBean
     * must still be non-null because its UME type is read.
     */
    public void refrehDettagliUtente(){
        fieldCodFiscale.setText("");
        fieldDataNascita.setDate(null);
        fieldDN.setText("");
        fieldEmail.setText("");
        fieldNation.setText("");
        fieldZipcode.setText("");
        fieldCountry.setText("");
        fieldPhoneNumber.setText("");
        fieldMasterID.setText("");
        fieldSystemID.setText("");
        fieldIdentityID.setText("");
        fieldIndirizzo.setText("");
        fieldLocality.setText("");
        fieldLuogoNascita.setText("");
        fieldNome.setText("");
        selezionaSex("");
        fieldSurname.setText("");
        selectTipoUtente.setSelectedIndex(0);
        fieldScadenzaAccount.setText("");
        lblOU.setText("");

        if (userBean.getUmeType().equals(UmeType.UME)){
            fieldParentID.setText("");
            fieldDescrizione.setText("");
        }

    }
    
    /**
     * For UME users the personal fields are disabled and parent ID and description are shown; for
     * other users the reverse holds.
     */
    private void enableFieldUME() {
        boolean isUme = false;
        if (userBean.getUmeType().equals(UmeType.UME)){
            isUme = true;
        }
                
        fieldNome.setEnabled(!isUme);
        fieldSurname.setEnabled(!isUme);
        fieldCodFiscale.setEnabled(!isUme);
        selectSex.setEnabled(!isUme);
        fieldDataNascita.setEnabled(!isUme);
        fieldLuogoNascita.setEnabled(!isUme);
        fieldIndirizzo.setEnabled(!isUme);
        fieldLocality.setEnabled(!isUme);
        fieldZipcode.setEnabled(!isUme);
        fieldCountry.setEnabled(!isUme);
        fieldNation.setEnabled(!isUme);
        lblParentID.setVisible(isUme);
        fieldParentID.setVisible(isUme);
        lblDescrizione.setVisible(isUme);
        fieldDescrizione.setVisible(isUme);
    }

    /**
     * Asks modelloTipo for all user types. A failure shows an error dialog and returns an empty
     * model, and a null or empty result also returns an empty model; in these cases hashTipo stays
     * empty. Otherwise it builds n+1 keys with a blank at 0 and the names at i+1, fills hashTipo
     * with "" followed by each bean in the same order, and lets SortList reorder both lists
     * together so they stay index-aligned.
     */
    private DefaultListModel getListTipoUtente() {
        hashTipo = new ArrayList();
        BeanList lista;
        try {
            AbstractBean aB = new UserTypeBean();
            lista = modelloTipo.find(aB, null);
        } catch (ExceptionConsole e) {
            Util.showExceptionDialog(e);
            return new DefaultListModel();
        }
        if (lista == null) return new DefaultListModel();
        else if (lista.size() != 0) {
            String[] tipi = new String[lista.size() + 1];
            // Blank entry that lets "no type" be chosen; saveOperation treats an index below 1 as
            // no type.
            tipi[0] = "          ";
            hashTipo.add("");
            for (int i = 0; i < lista.size(); i++) {
                AbstractBean aB = (AbstractBean) lista.get(i);
                tipi[i + 1] = (String) aB.getAttribute("NAME");
                hashTipo.add(aB);
            }
            SortList sL = new SortList(tipi, hashTipo);
            hashTipo = sL.getListOrd();
            tipi = sL.getKeyOrd();
            return new DefaultListModel(tipi);
        } else return new DefaultListModel();
    }
    /**
     * Rebuilds listaSesso from localized labels, with a blank first entry so that "not set" can be
     * selected.
     */
    private DefaultListModel getListSex() {
        String m = Messages.getString("utente.dettaglio.sex.m");
        String f = Messages.getString("utente.dettaglio.sex.f");
        
        listaSesso = new String[] {"", m,f};
        return new DefaultListModel(listaSesso);
    }
    
    /**
     * Maps a stored code to a list index: "0" goes to 1, "1" goes to 2, and anything else,
     * including "", goes to 0. A null argument would throw, so callers pass "" for missing values.
     */
    private void selezionaSex(String sex){
        if(sex.equals("0"))
            selectSex.setSelectedIndex(1);
        else
            if(sex.equals("1"))
                selectSex.setSelectedIndex(2);
            else selectSex.setSelectedIndex(0);
    }

    
    /**
     * Inverse of selezionaSex. Index 1 gives "0" and index 2 gives "1"; the blank entry or no
     * selection gives null, which clears the bean's sex on save.
     */
    private String setSex(){
        int indexSex = selectSex.getSelectedIndex();
        String sex = null;
        if(indexSex== 1) sex="0";
        if(indexSex== 2) sex="1";
        
        return sex; 
    }
    
    /**
     * Does nothing when no bean or an empty bean is loaded. A bean without an ID whose pane is not
     * flagged UME is a new record, so its fields are blanked; any other bean is displayed.
     */
    public void refresh() {
        if(userBean!=null && !userBean.isEmpty()){
            if (userBean.getId() == null && !isUme())
            {
            //on insert bean fields empty
                refrehDettagliUtente();
            }
            else
            {               
                viewDettagliUtente();                
            }        
        }
    }

    /**
     * The argument must be a UserBean. The personal group is always visible while inserting and
     * otherwise follows viewSensibleData.
     */
    public void init(AbstractBean ab) {
        userBean = (UserBean) ab;
        if (isInsert) groupPersonalData.setVisible(true);
        else groupPersonalData.setVisible(viewSensibleData);        
    }

    /**
     * Drops the displayed user and any chosen unit, so a later save on an insert asks for a unit
     * again.
     */
    public void clear() {
        InspectEdit.setEdit(false);
        userBean = new UserBean();
        ouMove=null;
    }

    public AbstractBean getCurrent() {
        return userBean;
    }

    /**
     * Opens the type management pane in a popup. OK saves the modified type beans through
     * ModUserType; a failure shows an error dialog but the list is still reloaded. Both OK and
     * cancel reload the select through getListTipoUtente, which also rebuilds hashTipo, because
     * types may have changed while the popup was open.
     */
    private void searchUserType() {
        final ModUserType mdUserType = new ModUserType();
        final TypeManagePane typePane = new TypeManagePane(ctrl, mdUserType, UserTypeBean.class);
        typePane.setRenderedInMD2(true);
        typePane.init(new UserTypeBean());
        typePane.refresh();
        // Wraps the type pane in a single tab for the popup.
        GenericSingleTabPane pane = new GenericSingleTabPane(Messages.getString("utente.tipo.titolo"), typePane);

        MD2 md = new MD2(Messages.getString("utente.tipo.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, pane){

            private static final long serialVersionUID = -5690727109272033776L;
            
            public void OK() {
                BeanList bl = typePane.getModifiedBeans();
                try{
                    mdUserType.modifyBL(bl);      
                }catch(ExceptionConsole e1){
                    Util.showExceptionDialog(e1);
                }
                selectTipoUtente.setModel(getListTipoUtente());
                close();
            }

            public void KO() {
                selectTipoUtente.setModel(getListTipoUtente());
                close();
            }
        };

        md.setWidth(500);
        md.setHeight(500);
        md.show();
    }
        
    /**
     * Adds the inherited color_dis style to every input to give it the disabled look; enabled
     * states are left unchanged.
     */
    public void setViewMode() {
        fieldDataNascita.addStyleName(color_dis);
        fieldParentID.addStyleName(color_dis);
        
        fieldNome.addStyleName(color_dis);
        fieldSurname.addStyleName(color_dis);
        fieldMasterID.addStyleName(color_dis);
        fieldSystemID.addStyleName(color_dis);
        fieldIdentityID.addStyleName(color_dis);
        fieldDN.addStyleName(color_dis);
        fieldEmail.addStyleName(color_dis);
        selectTipoUtente.addStyleName(color_dis);
        
        fieldScadenzaAccount.addStyleName(color_dis);
        fieldPhoneNumber.addStyleName(color_dis);
        fieldCodFiscale.addStyleName(color_dis);
        selectSex.addStyleName(color_dis);
        fieldLuogoNascita.addStyleName(color_dis);
        fieldIndirizzo.addStyleName(color_dis);
        fieldLocality.addStyleName(color_dis);
        fieldNation.addStyleName(color_dis);
        fieldZipcode.addStyleName(color_dis);
        fieldCountry.addStyleName(color_dis);

    }

    /**
     * Same bean as getCurrent, holding the edited values once saveOperation has run.
     */
    public AbstractBean getModifiedBean() {
        return userBean;
    }
    /**
     * Lets the controller read the unit picked in the move popup, or null when none was chosen.
     */
    public GroupBean getOUMove(){
        return ouMove;
    } 

    /**
     * Stops with a warning if the master ID is empty, or if a new user has no unit yet. Otherwise
     * it copies the editable fields into userBean and then issues the save command. System ID,
     * identity ID, expiration, parent ID and the unit label are not copied back.
     */
    public void saveOperation() {
        if (userBean != null) {
            if (fieldMasterID.getText() == null || fieldMasterID.getText().length() == 0) Util.showMessageDialog(Messages.getString("message.warning"), Messages.getString("utente.code.notsetted"),null,null);
            else {
                
                if (isInsert && ouMove==null) {
                     Util.showMessageDialog(Messages.getString("message.warning"), Messages.getString("utente.ou.notAssigned"),null,null);
                    return;
                }
                userBean.setAddress(fieldIndirizzo.getText());
                userBean.setCodfisc(fieldCodFiscale.getText());
                userBean.setDateOfBirth(fieldDataNascita.getDate());
                userBean.setDn(fieldDN.getText());
                userBean.setEmail(fieldEmail.getText());
                userBean.setZipcode(fieldZipcode.getText());
                userBean.setCountry(fieldCountry.getText());
                userBean.setPhoneNumber(fieldPhoneNumber.getText());
                userBean.setNation(fieldNation.getText());
                userBean.setCode(fieldMasterID.getText());
                userBean.setLocality(fieldLocality.getText());
                userBean.setName(fieldNome.getText());
                userBean.setPlaceOfBirth(fieldLuogoNascita.getText());
                userBean.setSex(setSex());
                userBean.setSurname(fieldSurname.getText());
                
                // An index below 1, meaning the blank entry or no selection, clears both type
                // attributes. Any other index picks the bean at the same slot of hashTipo; for
                // example, index 2 gives the ID and NAME of the bean stored at hashTipo slot 2.
                int posizione = selectTipoUtente.getSelectedIndex();
                if (posizione < 1) {
                    userBean.setPersontype_name(null);
                    userBean.setPersontype_id(null);
                }
                else {
                    AbstractBean aB_tipo = (AbstractBean) hashTipo.get(posizione);
                    userBean.setPersontype_id((Long) aB_tipo.getAttribute("ID"));
                    userBean.setPersontype_name((String) aB_tipo.getAttribute("NAME"));
                }
                // se UME aggiorno i dati
                if (fieldDescrizione.isVisible())
                    userBean.setDescription(fieldDescrizione.getText());
                
                // Persistence is left to the controller, which can read the bean through
                // getModifiedBean and the unit through getOUMove.
                ctrl.execute("DettagliUtentePane_Save");
            }
        }
    }

    /**
     * Pane-level flag, separate from the bean's UmeType. It is set only through setUme and read by
     * refresh to decide whether a bean without an ID is displayed rather than blanked.
     */
    boolean isUme = false;
    
    public boolean isUme() {
        return isUme;
    }
    public void setUme(boolean isUme) {
        this.isUme = isUme;
    }
 
}
