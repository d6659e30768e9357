/*
 * Builds the vocabulary configuration pane: an enable checkbox in the top half of a split and a
 * VocabolarioPane table in the bottom half. The constructor builds both widgets before callers use
 * init or setModifiable. init loads all configuration properties through mdCfgCnt and looks up
 * PWD_DICTIONARY. It ticks the checkbox only when the value is "1", then passes the checkbox state
 * to the table before the table loads its data. Later ticks and unticks reach the table through
 * the checkbox's action listener, with the same flag.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.vocabulary;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdPwdCfgCnt;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

public class VocabularyMainPane extends ContentPane {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
        "5725-T18\n" +
        "(C)Copyright IBM Corp. 2014-2016.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = -1409563922603641875L;

    protected transient ILogger logger = LogConsole.getLogger();

    private static final String EVENT_SELECT_VOCABOLARIO = "select_vocabolario";

    private CheckBox checkVocabolario;
    private VocabolarioPane vocabolarioTable;
    private Ctrl ctrl;
    private IModel model;
    private MdPwdCfgCnt mdCfgCnt;
    private boolean hasPwdPolicy;

    public VocabularyMainPane(Ctrl ctrl, IModel model, MdPwdCfgCnt mdCfgCnt, boolean hasPwdPolicy) {
        super();
        this.ctrl = ctrl;
        this.model = model;
        this.mdCfgCnt = mdCfgCnt;
        this.hasPwdPolicy = hasPwdPolicy;

        // Must run before init or setModifiable, which both dereference vocabolarioTable created
        // here.
        initComponent();
        setContainsTable(true);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initComponent registers it.
     */
    private ActionListener selectEvent = new ActionListener() {

        private static final long serialVersionUID = -3385155599208334618L;

        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            // Ignores action commands from any other source, so only the checkbox toggles the
            // table.
            if (command.equals(EVENT_SELECT_VOCABOLARIO))
                abilitoVocabolario(checkVocabolario.isSelected());
        }
    };

    /**
     * Initialize components in house handled.
     */
    private void initComponent() {
        TwoHorizontalPane split = new TwoHorizontalPane();
        split.setSeparatorPosition( new Extent(60) );
        split.setSeparatorVisible( false );

        checkVocabolario = new CheckBox( Messages.getString("cfgpwd.vocabolario.check.abilita") );
        checkVocabolario.setStyleName("display-label-bold");
        checkVocabolario.setActionCommand( EVENT_SELECT_VOCABOLARIO );
        checkVocabolario.addActionListener( selectEvent );
        // vocabolario is not editable if there is a password policy
        if (hasPwdPolicy)
            checkVocabolario.setEnabled( false );

        VerticalLayout vl = new VerticalLayout( checkVocabolario );
        vl.setMargin(true);
        AssignListenerUtil.addListeners(vl);
        split.setTopPane( vl );

        vocabolarioTable = new VocabolarioPane(ctrl, this.model, this.mdCfgCnt, this.hasPwdPolicy);
        vocabolarioTable.getNavigationTable().setRenderedInMD2(false);
        vocabolarioTable.setAddInSameTable(true);
        split.setBottomPane( vocabolarioTable );

        add( split );
    }

    /**
     * Enable/disable vocabolario table buttons.
     *
     * @param flag
     */
    private void abilitoVocabolario(boolean flag) {
        vocabolarioTable.setSelectVocabulary(flag);
    }

    /**
     * Set modifiable false i.e. only navigation.
     *
     * @param b
     */
    public void setModifiable(boolean b) {
        vocabolarioTable.setModifiable(b);
    }

    /**
     * init data.
     */
    public void init(AbstractBean bean)
    {
        BeanList blProp = null;
        try
        {
            // On failure the error is logged and init returns early. The checkbox keeps its state
            // and the table is not initialised for this bean.
            blProp = this.mdCfgCnt.find(null,null);
        }
        catch (ExceptionConsole e)
        {
            logger.error(e);
            return;
                    }
        String appo = "";
        PropertyBean tester = new PropertyBean();
        tester.setName("PWD_DICTIONARY");

        // Only the name is set on the probe bean, so the property is found only if PropertyBean
        // equality depends on the name alone. A miss leaves appo as "".
        int index = blProp.indexOf(tester);

        if ( index >  -1)
        {
            tester = (PropertyBean) blProp.get(index);
            appo = tester.getValue();
        }
        // A stored null value leaves the checkbox as it was. A missing property ("") or any value
        // other than "1" unticks it; for example "0" or "true" gives unticked.
        if (appo != null)
        {
            if (appo.equals("1"))
            {
                checkVocabolario.setSelected(true);
            }
            else
            {
                checkVocabolario.setSelected(false);
            }
        }
        // Runs in every branch, so the table's state always matches the checkbox before its data
        // is loaded on the next line.
        abilitoVocabolario( checkVocabolario.isSelected());
        vocabolarioTable.init(bean);
    }

    /**
     * Covariant override that exposes the concrete VocabolarioPane so callers can reach its
     * table-specific methods.
     */
    @Override
    public VocabolarioPane getTable() {
        return vocabolarioTable;
    }

}
