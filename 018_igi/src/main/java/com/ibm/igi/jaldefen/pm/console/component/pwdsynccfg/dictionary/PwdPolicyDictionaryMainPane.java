/*
 * Combines a checkbox that enables the password dictionary with a dictionary table below it in a
 * split layout. Clicking the checkbox, or calling init, passes the checkbox state to the table
 * through abilitoVocabolario. init first reads the PWD_DICTIONARY property through
 * mdPwdPolicyProperties to set the checkbox, then initializes the table with the given bean.
 * Outside callers reach the table through getTable and setModifiable.
 */
package com.ibm.igi.jaldefen.pm.console.component.pwdsynccfg.dictionary;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.pwdsynccfg.MdPwdPolicyProperties;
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

public class PwdPolicyDictionaryMainPane extends ContentPane {

	private static final long serialVersionUID = 2852535734932278946L;

	/**
	 * Marked transient, so the logger is left out when the pane is serialized.
	 */
	protected transient ILogger logger = LogConsole.getLogger();
	
	private static final String EVENT_SELECT_VOCABOLARIO = "select_vocabolario";
	private CheckBox checkVocabolario;	
	private PwdPolicyDictionaryPane vocabolarioTable;
	private Ctrl ctrl;
	private IModel model;
	private MdPwdPolicyProperties mdPwdPolicyProperties;
	
	public PwdPolicyDictionaryMainPane(Ctrl ctrl, IModel model, MdPwdPolicyProperties mdPwdPolicyProperties) {
		this.ctrl = ctrl;
		this.model = model;
		this.mdPwdPolicyProperties = mdPwdPolicyProperties;
		initComponent();
		this.setContainsTable(true);
	}
	
	/**
	 * Reacts only to the checkbox command and forwards its new selection to the table.
	 */
	private ActionListener selectEvent = new ActionListener() {
		private static final long serialVersionUID = -3385155599208334618L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			
			if (command.equals(EVENT_SELECT_VOCABOLARIO)) {
				abilitoVocabolario(checkVocabolario.isSelected());
			}
		}
	};
	
	private void initComponent() {
		TwoHorizontalPane split = new TwoHorizontalPane();
		Extent e = new Extent(60);
		split.setSeparatorPosition(e);
		split.setSeparatorVisible(false);
		
		this.checkVocabolario = new CheckBox(Messages.getString("cfgpwd.vocabolario.check.abilita"));
		checkVocabolario.setStyleName("display-label-bold");
		checkVocabolario.setActionCommand(EVENT_SELECT_VOCABOLARIO);
		checkVocabolario.addActionListener(selectEvent);
				
		VerticalLayout vl = new VerticalLayout(new Component[]{checkVocabolario});
		vl.setMargin(true);
		AssignListenerUtil.addListeners(vl);
		split.setTopPane(vl);
		
		// The table shares this pane's ctrl, model and properties model; it is not rendered in MD2
		// and adds rows in the same table.
		vocabolarioTable = new PwdPolicyDictionaryPane(ctrl, model, mdPwdPolicyProperties);
		vocabolarioTable.getNavigationTable().setRenderedInMD2(false);
		vocabolarioTable.setAddInSameTable(true);
		split.setBottomPane(vocabolarioTable);
		add(split);
		
	} 
	
	/**
	 * Only forwards the flag, so the checkbox is the sole record of whether the dictionary is
	 * enabled.
	 */
	private void abilitoVocabolario(boolean flag) {
		vocabolarioTable.setSelectVocabulary(flag);
	}

	public void setModifiable(boolean b)
	{
		vocabolarioTable.setModifiable(b);
	}
	
	public void init(AbstractBean bean) {
		
		BeanList blProp = null;
		try {
			// If the lookup fails, the error is logged and the checkbox keeps its previous state,
			// but the table is still initialized with the new bean.
			blProp = mdPwdPolicyProperties.find(null, null);
		} catch (ExceptionConsole e) {
			logger.error(e);
			vocabolarioTable.init(bean);
			return;
		}
		
		// appo starts as "", so a missing PWD_DICTIONARY entry (index -1) clears the checkbox; a
		// found entry whose value is null skips the block below and keeps the previous state.
		String appo = "";
		PropertyBean tester = new PropertyBean();
		tester.setName("PWD_DICTIONARY");
		// indexOf is handed a bean that carries only the name PWD_DICTIONARY, so the match depends
		// on how BeanList and PropertyBean compare entries.
		int index = blProp.indexOf(tester);
		if(index >-1) {
			appo = ((PropertyBean)blProp.get(index)).getValue();
		}
		
		if (appo != null) {
			// For example, a stored value of "1" selects the checkbox, while "0" or "" clears it.
			if (appo.equals("1")) {
				this.checkVocabolario.setSelected(true);
			} else {
				this.checkVocabolario.setSelected(false);
			}
		}
		
		// The state is pushed even when unchanged, so the table agrees with the checkbox after
		// every init, including the null-value case.
		this.abilitoVocabolario(this.checkVocabolario.isSelected());
		
		
		vocabolarioTable.init(bean);
	}
	
	@Override
	public PwdPolicyDictionaryPane getTable() {
		return this.vocabolarioTable;
	}
	
}
