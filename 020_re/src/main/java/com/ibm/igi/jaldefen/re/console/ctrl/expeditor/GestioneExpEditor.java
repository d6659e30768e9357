/*
 * Drives a rule-expression editor whose shared text area holds the rule text. Selections made in
 * the function list, the center tree and the right list are turned into strings and added to that
 * text. If the text already contains tokens enclosed in dollar signs, the user first picks in a
 * dialog whether to replace one of them or to append. The panes have to be filled in order before
 * the matching add handler is called: one of the LeftListPane methods first, then a center tree
 * click, then the right list. getModifiedRuleBean writes the edited text, name and description
 * back into the rule bean.
 */
package com.ibm.igi.jaldefen.re.console.ctrl.expeditor;

import com.jaldefen.ruleengine.common.bean.FlowRuleBean;
import com.jaldefen.ruleengine.common.bean.WorkspaceBean;
import com.ibm.igi.jaldefen.re.console.component.expeditor.CenterTreePane;
import com.ibm.igi.jaldefen.re.console.component.expeditor.ExpEditorListDialog;
import com.ibm.igi.jaldefen.re.console.component.expeditor.ExpEditorPane;
import com.ibm.igi.jaldefen.re.console.component.expeditor.FunctionListPane;
import com.ibm.igi.jaldefen.re.console.component.expeditor.LeftTreePane;
import com.ibm.igi.jaldefen.re.console.component.expeditor.RightListPane;
import com.ibm.igi.jaldefen.re.console.model.expeditor.MdExpEditor;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.Tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GestioneExpEditor extends Ctrl {

	private static final long serialVersionUID = -8239451742520899848L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Shared editing buffer: every append, replace and rule load reads and writes this one text
	 * area.
	 */
	private final TextArea textArea;
	private final ExpEditorPane expEditor;
	/**
	 * Set only by LeftListPane_Functions, so FunctionListPane_Add must not run before it.
	 */
	private FunctionListPane funListPane;
	/**
	 * Replaced by each LeftListPane field or action method; both add handlers read its current
	 * selection.
	 */
	private CenterTreePane centerTreePane;
	private final LeftTreePane llp;
	private final WorkspaceBean wsBean;
	/**
	 * Built by CenterTreePane_valuechanged for the clicked tree item; RightListPane_Add needs it
	 * to exist.
	 */
	private RightListPane rightListPane;
	private FlowRuleBean ruleBean;

	public GestioneExpEditor(WorkspaceBean wsBean, FlowRuleBean rb, Locale locale) {
		this.wsBean = wsBean;
		this.ruleBean = rb;

		textArea = new TextArea();
		textArea.setStyleName("Default.TextArea.13");
		textArea.setWidth(100, Sizeable.Unit.PERCENTAGE);
		textArea.setHeight(new Extent(325, Extent.PX));
		llp = new LeftTreePane(this);

		// The text area and left tree pane go into the editor pane; the three null arguments leave
		// those panes empty until the LeftListPane methods fill panel 3.
		expEditor = new ExpEditorPane(textArea, llp, null, null, null, ruleBean, locale);
		TextArea txA = new TextArea();
		txA.setStyleName("Default.TextArea");
		txA.setHeight(100, Sizeable.Unit.PERCENTAGE);
		txA.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// Panel 5 shows a fixed localized description text in its own area, separate from the
		// editing buffer.
		txA.setText(Messages.getString("rules.expquery.node.description"));
		ContentPane cp = new ContentPane();
		cp.add(txA);
		expEditor.setPanel_5(cp);
	}

	public GestioneExpEditor(WorkspaceBean wsBean, FlowRuleBean rb) {
		this(wsBean, rb, null);
	}

	public Component getComponent() {
		return expEditor;
	}

	public void LeftListPane_Functions() {
		// Each call builds a fresh function list and clears panel 4 so no right-hand list from an
		// earlier selection stays visible.
		funListPane = new FunctionListPane(this, new MdExpEditor());
		expEditor.setPanel_3(funListPane);
		expEditor.resetPanel_4();
	}

	/**
	 * The four LeftListPane field and action methods differ only in the integer passed to the
	 * model's second init call; each one replaces the center tree and clears panel 4.
	 */
	public void LeftListPane_FieldBean() {
		MdExpEditor model = new MdExpEditor();
		model.init(wsBean);
		model.init(4);
		centerTreePane = new CenterTreePane(this, model);
		expEditor.setPanel_3(centerTreePane);
		expEditor.resetPanel_4();
	}

	public void LeftListPane_FieldCustom() {
		MdExpEditor model = new MdExpEditor();
		model.init(wsBean);
		model.init(6);
		centerTreePane = new CenterTreePane(this, model);
		expEditor.setPanel_3(centerTreePane);
		expEditor.resetPanel_4();
	}
	
	public void LeftListPane_PmAction() {
		MdExpEditor model = new MdExpEditor();
		model.init(wsBean);
		model.init(5);
		centerTreePane = new CenterTreePane(this, model);
		expEditor.setPanel_3(centerTreePane);
		expEditor.resetPanel_4();
	}
	
	public void LeftListPane_PmCustom() {
		MdExpEditor model = new MdExpEditor();
		model.init(wsBean);
		model.init(7);
		centerTreePane = new CenterTreePane(this, model);
		expEditor.setPanel_3(centerTreePane);
		expEditor.resetPanel_4();
	}

	public void FunctionListPane_Add() {
		String fun = funListPane.getFunction();
		appendTextArea(fun);
	}

	public void CenterTreePane_valuechanged(Tree.ItemClick params) throws ExceptionConsole {
		// A click that resolves to no object leaves the right list unchanged.
		Object obj = centerTreePane.getSelectedObject(params);
		if (obj != null) {
			rightListPane = new RightListPane(this, null, obj);
			expEditor.setPanel_4(rightListPane);
		}
	}

	/**
	 * Appends the selected tree item's string straight away when the text has no dollar-delimited
	 * tokens. Otherwise it lists the tokens in a dialog, where OK either replaces the chosen token
	 * or appends when nothing is selected.
	 */
	public void CenterTreePane_Add() {

		final String text = textArea.getText();
		final String selectedObjectString = centerTreePane.getSelectedObjectString();

		final ArrayList<String> al = parseString(text);
		if (al.isEmpty()) {
			appendTextArea(selectedObjectString);
		} else {

			final ExpEditorListDialog expEditorList = new ExpEditorListDialog(al);

			// The strings are captured as final locals, so the dialog inserts what was selected
			// when it opened, even if the tree selection changes later.
			final MD2 md = new MD2(Messages.getString("rules.expquery.replaceto"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, expEditorList) {
				private static final long serialVersionUID = 8806965493378114627L;

				@Override
				public void OK() {

					final ExpEditorListDialog pane = (ExpEditorListDialog) getPanel();
					final String selectedElement = pane.getSelectedElement();
					if (selectedElement == null)
						appendTextArea(selectedObjectString);
					else {
						final int selIndx = pane.getSelectedIndex();
						// The token's position in the parsed list is passed as the occurrence
						// index, so duplicate tokens such as two "$x$" are told apart.
						replaceInTextArea(selIndx, selectedElement, selectedObjectString);
					}
					close();
				}

			};
			md.setWidth(450);
			md.setHeight(400);
			md.addStyleName("white");
			md.show();
		}
	}

	/**
	 * Same flow as CenterTreePane_Add, but the inserted text is the tree object and the right-list
	 * method joined by a dot, e.g. "obj" and "m()" give "obj.m()".
	 */
	public void RightListPane_Add() {
		final String text = textArea.getText();
		final String selectedObjectString = centerTreePane.getSelectedObjectString();
		final String selectedRightObjectString = rightListPane.getSelectedMethod();

		final ArrayList<String> al = parseString(text);
		if (al.isEmpty()) {
			appendTextArea(selectedObjectString + "." + selectedRightObjectString);
		} else {

			final ExpEditorListDialog expEditorList = new ExpEditorListDialog(al);

			final MD2 md = new MD2(Messages.getString("rules.expquery.replaceto"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, expEditorList) {
				private static final long serialVersionUID = 1L;

				@Override
				public void OK() {

					final ExpEditorListDialog pane = (ExpEditorListDialog) getPanel();
					final String selectedElement = pane.getSelectedElement();
					if (selectedElement == null)
						appendTextArea(selectedObjectString + "." + selectedRightObjectString);
					else {
						final int selIndx = pane.getSelectedIndex();
						replaceInTextArea(selIndx, selectedElement, selectedObjectString + "." + selectedRightObjectString);
					}
					close();
				}

			};
			md.setWidth(450);
			md.setHeight(400);
			md.addStyleName("white");
			md.show();
		}
	}

	/**
	 * Appends the new bean's rule string after the existing text rather than replacing it.
	 */
	public void setRuleBean(FlowRuleBean rB) {
		this.ruleBean = rB;
		StringBuffer buf = new StringBuffer(1024);

		buf.append(textArea.getText());
		buf.append(ruleBean.getRuleStr());
		textArea.setText(buf.toString());
	}

	/**
	 * Wraps each condition on its own line between "when" and "then"; ["a","b"] gives
	 * "when\na\nb\nthen", and null or empty gives "when\nthen".
	 */
	public void setNewTextArea(List<String> list) {
		if (list == null)
			list = new ArrayList<String>();
		String text = "when\n";
		for (String str : list)
			text = text.concat(str + "\n");
		text = text.concat("then");

		textArea.setText(text);
	}

	private void appendTextArea(String text) {
		StringBuffer buf = new StringBuffer(1024);
		buf.append(textArea.getText());
		buf.append(text);
		textArea.setText(buf.toString());
	}

	/**
	 * Mutates and returns the same bean instance held since construction or setRuleBean, with the
	 * workspace id used as flow id.
	 */
	public FlowRuleBean getModifiedRuleBean() {
		ruleBean.setRuleStr(textArea.getText());
		ruleBean.setFlow_id(wsBean.getId());
		ruleBean.setName(expEditor.getRuleName());
		ruleBean.setDescription(expEditor.getRuleDescription());
		return ruleBean;
	}

	/**
	 * Collects each pair of dollar signs with the text between them; an unpaired trailing dollar
	 * is ignored. Example: "a $x$ b $y" yields ["$x$"], because after "$x$" the rest " b $y" has
	 * no second dollar.
	 */
	private ArrayList<String> parseString(String testo) {

		int first = 0;
		int second = 0;
		final ArrayList<String> alToken = new ArrayList<String>();
		boolean goOn = testo.contains("$");

		while (goOn) {
			first = testo.indexOf("$");
			testo = testo.substring(first);
			second = testo.indexOf("$", 1);

			if (second != -1) {
				alToken.add(testo.substring(0, second + 1));
				testo = testo.substring(second + 1);
				goOn = testo.contains("$");
			} else
				goOn = false;

		}
		return alToken;
	}

	/**
	 * Walks dollar-delimited tokens by occurrence count and splices newString over
	 * oldString.length() characters starting at the index-th token's opening dollar. Example: text
	 * "$a$ + $b$", index 1, oldString "$b$": the first pass skips "$a$" (i becomes 3), the second
	 * finds the dollar at 6, and the text becomes "$a$ + " followed by newString.
	 */
	protected void replaceInTextArea(int index, String oldString, String newString) {
		final String oldText = textArea.getText();
		int i = 0, first$Index = 0, second$Index = 0, occurrence = 0;
		boolean find = false;

		while (!find) {
			first$Index = oldText.indexOf("$", i);

			if (occurrence == index) {
				String subStr = oldText.substring(0, first$Index);
				String subStr2 = oldText.substring(first$Index + oldString.length());
				textArea.setText(subStr + newString + subStr2);
				return;
			} else {
				occurrence++;
				first$Index++;
				second$Index = oldText.indexOf("$", first$Index);
				String str1 = oldText.substring(first$Index - 1, second$Index + 1);
				int str1Length = str1.length();
				// Moves the search start just past the closing dollar of the skipped token so its
				// closing dollar is not counted as the next opening.
				i = first$Index - 1 + str1Length;
			}
		}
	}
}
