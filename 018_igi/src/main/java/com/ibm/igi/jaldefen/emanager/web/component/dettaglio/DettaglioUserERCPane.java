/*
 * Shows one UserErcBean as a grid of labelled inputs and writes edits back through the IModel
 * given to the constructor. createDettagliPane builds the inputs once, adding a field only when
 * its label key resolves to text other than emanager.notUsed. viewDettagli copies the current
 * bean's attributes into those inputs. The salva command copies the bean, lays the input values
 * over the copy and hands it to model.modify. The shared state is the user field: init and clear
 * replace it, a successful save swaps in the saved copy, and refresh (also run by annulla) reloads
 * the inputs from it.
 */
package com.ibm.igi.jaldefen.emanager.web.component.dettaglio;

import com.jaldefen.profilemanager.common.bean.UserErcBean;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.interfaces.IModel;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.text.ParsePosition;
import java.util.Date;

import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.vaadin.ui.Component;

import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;

/**
 * Holds one input per possible field, the bean being edited and the model that stores it. Every
 * input is created by createDettagliPane from the constructor, so none is built later. At most 212
 * inputs exist, 211 text boxes and one checkbox, so with their captions the grid holds at most 424
 * components.
 */
public class DettaglioUserERCPane extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 1606389432586399992L;
	/**
	 * Input for the attribute "id". Like every input here, it stays null when its label key
	 * resolves to the notUsed text, because createDettagliPane then skips it; loading and saving
	 * apply the same test before touching it.
	 */
	private TextField fieldId;
	private TextField fieldName;
	private TextField fieldSurname;
	/**
	 * Checkbox for skip. It is selected when the stored value trims to "1", and it is saved back
	 * as the text "1" or "0".
	 */
	private CheckBox checkSkip;
	private TextField fieldUme;
	/**
	 * Input for last_mod_user. In the grid it comes after attr200, although loading and saving
	 * handle it before the keys.
	 */
	private TextField fieldLast_mod_user;
	/**
	 * Free text for last_mod_time. On save, a changed non-empty value must fit dd/MM/yyyy
	 * HH:mm:ss, and a date alone gets 00:00:00 appended.
	 */
	private TextField fieldLast_mod_time;
	
	/**
	 * Inputs for key1 to key5, each shown and saved under its own emanager.usererc.keyN label key
	 * and disabled through user.salva.keyN.
	 */
	private TextField fieldKey1;
	private TextField fieldKey2;
	private TextField fieldKey3;
	private TextField fieldKey4;
	private TextField fieldKey5;
	
	/**
	 * fieldattrN pairs with the bean attribute "attrN", the label key emanager.usererc.attrN and
	 * the enable key user.salva.attrN; the number in the names is the only link between them.
	 */
	private TextField fieldattr1;
	private TextField fieldattr2;
	private TextField fieldattr3;
	private TextField fieldattr4;
	private TextField fieldattr5;
	private TextField fieldattr6;
	private TextField fieldattr7;
	private TextField fieldattr8;
	private TextField fieldattr9;
	private TextField fieldattr10;
	private TextField fieldattr11;
	private TextField fieldattr12;
	private TextField fieldattr13;
	private TextField fieldattr14;
	private TextField fieldattr15;
	private TextField fieldattr16;
	private TextField fieldattr17;
	private TextField fieldattr18;
	private TextField fieldattr19;
	private TextField fieldattr20;
	private TextField fieldattr21;
	private TextField fieldattr22;
	private TextField fieldattr23;
	private TextField fieldattr24;
	private TextField fieldattr25;
	private TextField fieldattr26;
	private TextField fieldattr27;
	private TextField fieldattr28;
	private TextField fieldattr29;
	private TextField fieldattr30;
	private TextField fieldattr31;
	private TextField fieldattr32;
	private TextField fieldattr33;
	private TextField fieldattr34;
	private TextField fieldattr35;
	private TextField fieldattr36;
	private TextField fieldattr37;
	private TextField fieldattr38;
	private TextField fieldattr39;
	private TextField fieldattr40;
	private TextField fieldattr41;
	private TextField fieldattr42;
	private TextField fieldattr43;
	private TextField fieldattr44;
	private TextField fieldattr45;
	private TextField fieldattr46;
	private TextField fieldattr47;
	private TextField fieldattr48;
	private TextField fieldattr49;
	private TextField fieldattr50;
	private TextField fieldattr51;
	private TextField fieldattr52;
	private TextField fieldattr53;
	private TextField fieldattr54;
	private TextField fieldattr55;
	private TextField fieldattr56;
	private TextField fieldattr57;
	private TextField fieldattr58;
	private TextField fieldattr59;
	private TextField fieldattr60;
	private TextField fieldattr61;
	private TextField fieldattr62;
	private TextField fieldattr63;
	private TextField fieldattr64;
	private TextField fieldattr65;
	private TextField fieldattr66;
	private TextField fieldattr67;
	private TextField fieldattr68;
	private TextField fieldattr69;
	private TextField fieldattr70;
	private TextField fieldattr71;
	private TextField fieldattr72;
	private TextField fieldattr73;
	private TextField fieldattr74;
	private TextField fieldattr75;
	private TextField fieldattr76;
	private TextField fieldattr77;
	private TextField fieldattr78;
	private TextField fieldattr79;
	private TextField fieldattr80;
	private TextField fieldattr81;
	private TextField fieldattr82;
	private TextField fieldattr83;
	private TextField fieldattr84;
	private TextField fieldattr85;
	private TextField fieldattr86;
	private TextField fieldattr87;
	private TextField fieldattr88;
	private TextField fieldattr89;
	private TextField fieldattr90;
	private TextField fieldattr91;
	private TextField fieldattr92;
	private TextField fieldattr93;
	private TextField fieldattr94;
	private TextField fieldattr95;
	private TextField fieldattr96;
	private TextField fieldattr97;
	private TextField fieldattr98;
	private TextField fieldattr99;
	private TextField fieldattr100;
	private TextField fieldattr101;
	private TextField fieldattr102;
	private TextField fieldattr103;
	private TextField fieldattr104;
	private TextField fieldattr105;
	private TextField fieldattr106;
	private TextField fieldattr107;
	private TextField fieldattr108;
	private TextField fieldattr109;
	private TextField fieldattr110;
	private TextField fieldattr111;
	private TextField fieldattr112;
	private TextField fieldattr113;
	private TextField fieldattr114;
	private TextField fieldattr115;
	private TextField fieldattr116;
	private TextField fieldattr117;
	private TextField fieldattr118;
	private TextField fieldattr119;
	private TextField fieldattr120;
	private TextField fieldattr121;
	private TextField fieldattr122;
	private TextField fieldattr123;
	private TextField fieldattr124;
	private TextField fieldattr125;
	private TextField fieldattr126;
	private TextField fieldattr127;
	private TextField fieldattr128;
	private TextField fieldattr129;
	private TextField fieldattr130;
	private TextField fieldattr131;
	private TextField fieldattr132;
	private TextField fieldattr133;
	private TextField fieldattr134;
	private TextField fieldattr135;
	private TextField fieldattr136;
	private TextField fieldattr137;
	private TextField fieldattr138;
	private TextField fieldattr139;
	private TextField fieldattr140;
	private TextField fieldattr141;
	private TextField fieldattr142;
	private TextField fieldattr143;
	private TextField fieldattr144;
	private TextField fieldattr145;
	private TextField fieldattr146;
	private TextField fieldattr147;
	private TextField fieldattr148;
	private TextField fieldattr149;
	private TextField fieldattr150;
	private TextField fieldattr151;
	private TextField fieldattr152;
	private TextField fieldattr153;
	private TextField fieldattr154;
	private TextField fieldattr155;
	private TextField fieldattr156;
	private TextField fieldattr157;
	private TextField fieldattr158;
	private TextField fieldattr159;
	private TextField fieldattr160;
	private TextField fieldattr161;
	private TextField fieldattr162;
	private TextField fieldattr163;
	private TextField fieldattr164;
	private TextField fieldattr165;
	private TextField fieldattr166;
	private TextField fieldattr167;
	private TextField fieldattr168;
	private TextField fieldattr169;
	private TextField fieldattr170;
	private TextField fieldattr171;
	private TextField fieldattr172;
	private TextField fieldattr173;
	private TextField fieldattr174;
	private TextField fieldattr175;
	private TextField fieldattr176;
	private TextField fieldattr177;
	private TextField fieldattr178;
	private TextField fieldattr179;
	private TextField fieldattr180;
	private TextField fieldattr181;
	private TextField fieldattr182;
	private TextField fieldattr183;
	private TextField fieldattr184;
	private TextField fieldattr185;
	private TextField fieldattr186;
	private TextField fieldattr187;
	private TextField fieldattr188;
	private TextField fieldattr189;
	private TextField fieldattr190;
	private TextField fieldattr191;
	private TextField fieldattr192;
	private TextField fieldattr193;
	private TextField fieldattr194;
	private TextField fieldattr195;
	private TextField fieldattr196;
	private TextField fieldattr197;
	private TextField fieldattr198;
	private TextField fieldattr199;
	private TextField fieldattr200;
	/**
	 * Bean on screen. It is null until init or clear runs, and a successful save replaces it with
	 * the saved copy. The save handler and refresh test it for null and isEmpty before reading it.
	 */
	private UserErcBean user;
	/**
	 * Grid that receives each caption and its input in turn; getComponentiPane counts its
	 * children, two per shown field.
	 */
	private Grid grid1;
	/**
	 * Receives the edited copy through modify when salva runs; it is not read anywhere else in
	 * this pane.
	 */
	private final IModel model;
	

	/**
	 * The listener field is already set here, because instance field initializers run before the
	 * constructor body; setBottonRow receives it together with -35 and true. The main screen is
	 * built once, so which fields exist is fixed for the pane's lifetime.
	 */
	public DettaglioUserERCPane(final IModel model) {
		this.model = model;
		this.setBottonRow(this.mainActionProcessor, -35, true);
		this.setMainScreen(this.createDettagliPane());
	}


	/**
	 * Handles the bottom-row commands: "salva" checks and saves the inputs, and "annulla" reloads
	 * them from the current bean. Any other command falls through both tests and does nothing.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -8556344724562789791L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Save path. Every early return below happens before model.modify, so a refused input
			// saves nothing and the copy built so far is dropped.
			if (command.equals("salva")) {
				// A missing or empty bean has nothing to save, so the message under
				// emanager.usererc.notSelected is shown instead.
				if (user == null || user.isEmpty()) {
					Util
					.showMessageDialog(Messages
							.getString("emanager.usererc.notSelected"));
					return;
				} else {
					user.getAttribute("id");
					// Every stored attribute is copied first, so attributes that are hidden, or
					// that have no input at all, keep their stored values in what goes to the
					// model.
					UserErcBean userSalva = new UserErcBean();
					// A copy is edited, so a refused or failed save leaves the shown bean as stored.
					for (String f : user.getFields())
						userSalva.setAttribute(f, user.getAttribute(f));

					// Each field is written into the copy only when its label key is not the
					// notUsed text. This is the same test that decided whether createDettagliPane
					// built the input, so a hidden field's null input is never read. Each value
					// goes in with AbstractBean.EQUALS as the third argument.
					if(!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.id"))){
						if(fieldId.getText()!=userSalva.getAttribute("id"))
							userSalva.setAttribute("id", fieldId.getText(), AbstractBean.EQUALS);
					}
					// name is written under "name", the same attribute name viewDettagli reads, so
					// the box loads from and saves to one attribute.
					if(!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.name"))){
						if(fieldName.getText()!=userSalva.getAttribute("name"))
							userSalva.setAttribute("name", fieldName.getText(), AbstractBean.EQUALS);
					}
					// The enable key user.salva.surname plays no part here; a disabled surname box
					// is still read, and whatever viewDettagli put in it goes into the copy.
					if(!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.surname"))){		
						if(fieldSurname.getText()!=userSalva.getAttribute("surname"))
							userSalva.setAttribute("surname", fieldSurname.getText(), AbstractBean.EQUALS);
					}
					// The checkbox becomes text: selected gives "1" and cleared gives "0". For
					// example, a stored "0" loads as cleared, and if the user ticks the box, "1"
					// is put into the copy.
					if(!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.skip"))){
						if(((checkSkip.isSelected()?"1":"0")) != userSalva.getAttribute("skip"))
							userSalva.setAttribute("skip", (checkSkip.isSelected()?"1":"0"), AbstractBean.EQUALS);

					}
					// ume follows the same guard; its value is the text the box holds at the
					// moment salva is pressed.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.ume"))){
						if(fieldUme.getText()!=userSalva.getAttribute("ume"))
							userSalva.setAttribute("ume", fieldUme.getText(), AbstractBean.EQUALS);
					}
					// last_mod_user is saved from its box like any other text field; nothing here
					// fills it in, so it keeps the loaded text unless the user edits it.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.last_mod_user"))){
						if(fieldLast_mod_user.getText()!=userSalva.getAttribute("last_mod_user"))
							userSalva.setAttribute("last_mod_user", fieldLast_mod_user.getText(), AbstractBean.EQUALS);
					}

					// The date is the only field that is checked. It is checked only when its
					// label key is used and its text differs from the stored value, so an
					// unchanged value passes through as it was loaded.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.last_mod_time"))){
						// The pattern expects text such as 05/03/2021 14:30:00, with day, month
						// and a four-digit year, then hours, minutes and seconds.
						SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");					
						// Strict parsing is switched on before any text is parsed; the position p
						// below records how far the parse got.
						sdf1.setLenient(false);
						// Starting at 0 parses from the first character; afterwards p.getIndex()
						// tells how many characters parse consumed, which the length test below
						// needs.
						ParsePosition p = new ParsePosition(0);
						// Text equal to the stored value skips every check and leaves the copy's
						// value as loaded.
						if(!fieldLast_mod_time.getText().equals(userSalva.getAttribute("last_mod_time"))){
							// An emptied box clears the date: "" goes into the copy without any
							// parsing.
							if (fieldLast_mod_time.getText().equals("")) {
								userSalva.setAttribute("last_mod_time","",AbstractBean.EQUALS);
							} else {
								//se c'è solo data si aggiunge 00:00:00
								String d;
								// Example: "05/03/2021" has no colon and becomes "05/03/2021
								// 00:00:00". "05/03/2021 14:30" has a colon, so it is kept as
								// typed and parsed as it stands.
								if(fieldLast_mod_time.getText().indexOf(":")==-1)
									d = fieldLast_mod_time.getText().concat(" 00:00:00");
								else
									d = fieldLast_mod_time.getText();
								// If parse returns null, calling getTime on it throws
								// NullPointerException. The catch turns that into a log entry and
								// the emanager.date.notValid dialog, and the return stops the
								// save.
								try{
									// The Date built here is discarded; the line only serves to
									// make a failed parse throw.
									new Date(sdf1.parse(d,p).getTime());
								}catch (NullPointerException pe) {
									// The log line records the text tried and the ParsePosition,
									// which shows where parsing stopped.
									logger.error("Date not valid " + d + " " + p, pe);
									Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
									return;
								}
								// Refuses text the parse accepted but did not use in full, and
								// text whose year part is too long. Example: "05/03/2021 14:30:00"
								// has length 19 and p ends at 19; its space is at 10 and its last
								// slash at 5, a gap of 5, so it passes. With a five-digit year the
								// gap becomes 6, so it is refused, and trailing characters make
								// the length differ from p. The second test refuses text whose
								// last slash lies more than two characters after its first space.
								if ((d.length() != p.getIndex())
										||(((d.lastIndexOf(" ")-d.lastIndexOf("/"))>5)||((d.lastIndexOf("/")-d.indexOf(" "))>2)) ) {
									Util.showMessageDialog(Messages
											.getString("emanager.date.notValid"));
									return;
								}
								// The stored value is d, the possibly extended text, not a
								// reformatted date, so "05/03/2021" is saved as "05/03/2021
								// 00:00:00".
								userSalva.setAttribute("last_mod_time",d,AbstractBean.EQUALS);
							}
						}
					}
					// Keys come after the date, so a refused date returns before any key is read,
					// and the copy is dropped with the changes made so far.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.key1"))){
						if(fieldKey1.getText()!=userSalva.getAttribute("key1"))
							userSalva.setAttribute("key1", fieldKey1.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.key2"))){
						if(fieldKey2.getText() != userSalva.getAttribute("key2"))
							userSalva.setAttribute("key2", fieldKey2.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.key3"))){
						if(fieldKey3.getText() != userSalva.getAttribute("key3"))
							userSalva.setAttribute("key3", fieldKey3.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.key4"))){
						if(fieldKey4.getText() != userSalva.getAttribute("key4"))
							userSalva.setAttribute("key4", fieldKey4.getText(), AbstractBean.EQUALS);
					}
					// key5 closes the key blocks. Keys are plain text with no format check, unlike
					// last_mod_time.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.key5"))){
						if(fieldKey5.getText() != userSalva.getAttribute("key5"))
							userSalva.setAttribute("key5", fieldKey5.getText(), AbstractBean.EQUALS);
					}

					// From here each attrN block pairs fieldattrN with the attribute "attrN" and
					// the key emanager.usererc.attrN. The three numbers must match, or one box's
					// text would be saved under another attribute.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr1"))){
						if (fieldattr1.getText()!=userSalva.getAttribute("attr1")) 
							userSalva.setAttribute("attr1", fieldattr1.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr2"))){
						if (fieldattr2.getText()!=userSalva.getAttribute("attr2")) 
							userSalva.setAttribute("attr2", fieldattr2.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr3"))){
						if (fieldattr3.getText()!=userSalva.getAttribute("attr3")) 
							userSalva.setAttribute("attr3", fieldattr3.getText(), AbstractBean.EQUALS);
					}
					// attr4 is read only under this guard; without it, a hidden attr4 would leave
					// fieldattr4 null and the save would stop halfway through the copy.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr4"))){
						if (fieldattr4.getText()!=userSalva.getAttribute("attr4")) 
							userSalva.setAttribute("attr4", fieldattr4.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr5"))){
						if (fieldattr5.getText()!=userSalva.getAttribute("attr5")) 
							userSalva.setAttribute("attr5", fieldattr5.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr6"))){
						if (fieldattr6.getText()!=userSalva.getAttribute("attr6")) 
							userSalva.setAttribute("attr6", fieldattr6.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr7"))){
						if (fieldattr7.getText()!=userSalva.getAttribute("attr7")) 
							userSalva.setAttribute("attr7", fieldattr7.getText(), AbstractBean.EQUALS);
					}
					// A box disabled through user.salva.attr8 is still read here. The disable flag
					// only stops typing, so the text viewDettagli put in the box is what goes into
					// the copy.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr8"))){
						if (fieldattr8.getText()!=userSalva.getAttribute("attr8")) 
							userSalva.setAttribute("attr8", fieldattr8.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr9"))){
						if (fieldattr9.getText()!=userSalva.getAttribute("attr9")) 
							userSalva.setAttribute("attr9", fieldattr9.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr10"))){
						if (fieldattr10.getText()!=userSalva.getAttribute("attr10")) 
							userSalva.setAttribute("attr10", fieldattr10.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr11"))){
						if (fieldattr11.getText()!=userSalva.getAttribute("attr11")) 
							userSalva.setAttribute("attr11", fieldattr11.getText(), AbstractBean.EQUALS);
					}
					// Hidden fields are not written at all, so for a hidden attr12 the copy keeps
					// the value copied from the stored bean at the start of the save.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr12"))){
						if (fieldattr12.getText()!=userSalva.getAttribute("attr12")) 
							userSalva.setAttribute("attr12", fieldattr12.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr13"))){
						if (fieldattr13.getText()!=userSalva.getAttribute("attr13")) 
							userSalva.setAttribute("attr13", fieldattr13.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr14"))){
						if (fieldattr14.getText()!=userSalva.getAttribute("attr14")) 
							userSalva.setAttribute("attr14", fieldattr14.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr15"))){
						if (fieldattr15.getText()!=userSalva.getAttribute("attr15")) 
							userSalva.setAttribute("attr15", fieldattr15.getText(), AbstractBean.EQUALS);
					}
					// The name "attr16" must match the one viewDettagli reads into fieldattr16;
					// otherwise the box would load one attribute and save another.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr16"))){
						if (fieldattr16.getText()!=userSalva.getAttribute("attr16")) 
							userSalva.setAttribute("attr16", fieldattr16.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr17"))){
						if (fieldattr17.getText()!=userSalva.getAttribute("attr17")) 
							userSalva.setAttribute("attr17", fieldattr17.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr18"))){
						if (fieldattr18.getText()!=userSalva.getAttribute("attr18")) 
							userSalva.setAttribute("attr18", fieldattr18.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr19"))){
						if (fieldattr19.getText()!=userSalva.getAttribute("attr19")) 
							userSalva.setAttribute("attr19", fieldattr19.getText(), AbstractBean.EQUALS);
					}
					// No trimming or format check is applied to attr20; spaces and any characters
					// typed go into the copy as they stand.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr20"))){
						if (fieldattr20.getText()!=userSalva.getAttribute("attr20")) 
							userSalva.setAttribute("attr20", fieldattr20.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr21"))){
						if (fieldattr21.getText()!=userSalva.getAttribute("attr21")) 
							userSalva.setAttribute("attr21", fieldattr21.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr22"))){
						if (fieldattr22.getText()!=userSalva.getAttribute("attr22")) 
							userSalva.setAttribute("attr22", fieldattr22.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr23"))){
						if (fieldattr23.getText()!=userSalva.getAttribute("attr23")) 
							userSalva.setAttribute("attr23", fieldattr23.getText(), AbstractBean.EQUALS);
					}
					// Each attr block writes a different attribute and none returns early, so
					// their order among themselves does not change the result; only the date block
					// above can stop the save.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr24"))){
						if (fieldattr24.getText()!=userSalva.getAttribute("attr24")) 
							userSalva.setAttribute("attr24", fieldattr24.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr25"))){
						if (fieldattr25.getText()!=userSalva.getAttribute("attr25")) 
							userSalva.setAttribute("attr25", fieldattr25.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr26"))){
						if (fieldattr26.getText()!=userSalva.getAttribute("attr26")) 
							userSalva.setAttribute("attr26", fieldattr26.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr27"))){
						if (fieldattr27.getText()!=userSalva.getAttribute("attr27")) 
							userSalva.setAttribute("attr27", fieldattr27.getText(), AbstractBean.EQUALS);
					}
					// The message lookups repeat in every block: getString runs for
					// emanager.notUsed and for emanager.usererc.attr28 on each save, as it did
					// when the grid was built and the bean loaded.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr28"))){
						if (fieldattr28.getText()!=userSalva.getAttribute("attr28")) 
							userSalva.setAttribute("attr28", fieldattr28.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr29"))){
						if (fieldattr29.getText()!=userSalva.getAttribute("attr29")) 
							userSalva.setAttribute("attr29", fieldattr29.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr30"))){
						if (fieldattr30.getText()!=userSalva.getAttribute("attr30")) 
							userSalva.setAttribute("attr30", fieldattr30.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr31"))){
						if (fieldattr31.getText()!=userSalva.getAttribute("attr31")) 
							userSalva.setAttribute("attr31", fieldattr31.getText(), AbstractBean.EQUALS);
					}
					// The value read is the box's text at the moment salva is pressed, including
					// edits typed since the last refresh.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr32"))){
						if (fieldattr32.getText()!=userSalva.getAttribute("attr32")) 
							userSalva.setAttribute("attr32", fieldattr32.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr33"))){
						if (fieldattr33.getText()!=userSalva.getAttribute("attr33")) 
							userSalva.setAttribute("attr33", fieldattr33.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr34"))){
						if (fieldattr34.getText()!=userSalva.getAttribute("attr34")) 
							userSalva.setAttribute("attr34", fieldattr34.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr35"))){
						if (fieldattr35.getText()!=userSalva.getAttribute("attr35")) 
							userSalva.setAttribute("attr35", fieldattr35.getText(), AbstractBean.EQUALS);
					}

					// If model.modify later fails, this edit stays in fieldattr36 but not in user,
					// so pressing annulla afterwards brings back the stored attr36.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr36"))){
						if (fieldattr36.getText()!=userSalva.getAttribute("attr36")) 
							userSalva.setAttribute("attr36", fieldattr36.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr37"))){
						if (fieldattr37.getText()!=userSalva.getAttribute("attr37")) 
							userSalva.setAttribute("attr37", fieldattr37.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr38"))){
						if (fieldattr38.getText()!=userSalva.getAttribute("attr38")) 
							userSalva.setAttribute("attr38", fieldattr38.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr39"))){
						if (fieldattr39.getText()!=userSalva.getAttribute("attr39")) 
							userSalva.setAttribute("attr39", fieldattr39.getText(), AbstractBean.EQUALS);
					}
					// After a successful save, user becomes this copy, so the next refresh shows
					// attr40 as saved here without asking the model again.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr40"))){
						if (fieldattr40.getText()!=userSalva.getAttribute("attr40")) 
							userSalva.setAttribute("attr40", fieldattr40.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr41"))){
						if (fieldattr41.getText()!=userSalva.getAttribute("attr41")) 
							userSalva.setAttribute("attr41", fieldattr41.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr42"))){
						if (fieldattr42.getText()!=userSalva.getAttribute("attr42")) 
							userSalva.setAttribute("attr42", fieldattr42.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr43"))){
						if (fieldattr43.getText()!=userSalva.getAttribute("attr43")) 
							userSalva.setAttribute("attr43", fieldattr43.getText(), AbstractBean.EQUALS);
					}
					// The third argument AbstractBean.EQUALS is the same for every field in this
					// handler, including the date and the checkbox.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr44"))){
						if (fieldattr44.getText()!=userSalva.getAttribute("attr44")) 
							userSalva.setAttribute("attr44", fieldattr44.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr45"))){
						if (fieldattr45.getText()!=userSalva.getAttribute("attr45")) 
							userSalva.setAttribute("attr45", fieldattr45.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr46"))){
						if (fieldattr46.getText()!=userSalva.getAttribute("attr46")) 
							userSalva.setAttribute("attr46", fieldattr46.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr47"))){
						if (fieldattr47.getText()!=userSalva.getAttribute("attr47")) 
							userSalva.setAttribute("attr47", fieldattr47.getText(), AbstractBean.EQUALS);
					}
					// If the label key emanager.usererc.attr48 resolves to the notUsed text,
					// attr48 drops out of the grid, the load and this save at once, since all
					// three compare against the same text.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr48"))){
						if (fieldattr48.getText()!=userSalva.getAttribute("attr48")) 
							userSalva.setAttribute("attr48", fieldattr48.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr49"))){
						if (fieldattr49.getText()!=userSalva.getAttribute("attr49")) 
							userSalva.setAttribute("attr49", fieldattr49.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr50"))){
						if (fieldattr50.getText()!=userSalva.getAttribute("attr50")) 
							userSalva.setAttribute("attr50", fieldattr50.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr51"))){
						if (fieldattr51.getText()!=userSalva.getAttribute("attr51")) 
							userSalva.setAttribute("attr51", fieldattr51.getText(), AbstractBean.EQUALS);
					}
					// Only the emanager.usererc key is tested here; user.salva.attr52 plays no
					// part in saving, so a disabled field is still saved while a hidden one is
					// not.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr52"))){
						if (fieldattr52.getText()!=userSalva.getAttribute("attr52")) 
							userSalva.setAttribute("attr52", fieldattr52.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr53"))){
						if (fieldattr53.getText()!=userSalva.getAttribute("attr53")) 
							userSalva.setAttribute("attr53", fieldattr53.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr54"))){
						if (fieldattr54.getText()!=userSalva.getAttribute("attr54")) 
							userSalva.setAttribute("attr54", fieldattr54.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr55"))){
						if (fieldattr55.getText()!=userSalva.getAttribute("attr55")) 
							userSalva.setAttribute("attr55", fieldattr55.getText(), AbstractBean.EQUALS);
					}

					// attr56 was loaded through a cast to String and is saved as the box's text,
					// so it stays a String across the load and the save.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr56"))){
						if (fieldattr56.getText()!=userSalva.getAttribute("attr56")) 
							userSalva.setAttribute("attr56", fieldattr56.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr57"))){
						if (fieldattr57.getText()!=userSalva.getAttribute("attr57")) 
							userSalva.setAttribute("attr57", fieldattr57.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr58"))){
						if (fieldattr58.getText()!=userSalva.getAttribute("attr58")) 
							userSalva.setAttribute("attr58", fieldattr58.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr59"))){
						if (fieldattr59.getText()!=userSalva.getAttribute("attr59")) 
							userSalva.setAttribute("attr59", fieldattr59.getText(), AbstractBean.EQUALS);
					}
					// A field after attr200 would need four matching edits: a field declaration, a
					// grid block, a load block and a save block like this one, all using the same
					// number.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr60"))){
						if (fieldattr60.getText()!=userSalva.getAttribute("attr60")) 
							userSalva.setAttribute("attr60", fieldattr60.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr61"))){
						if (fieldattr61.getText()!=userSalva.getAttribute("attr61")) 
							userSalva.setAttribute("attr61", fieldattr61.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr62"))){
						if (fieldattr62.getText()!=userSalva.getAttribute("attr62")) 
							userSalva.setAttribute("attr62", fieldattr62.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr63"))){
						if (fieldattr63.getText()!=userSalva.getAttribute("attr63")) 
							userSalva.setAttribute("attr63", fieldattr63.getText(), AbstractBean.EQUALS);
					}
					// Only shown fields like attr64 can change here; attributes with no box, or
					// with a hidden one, pass through unchanged from the copy loop.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr64"))){
						if (fieldattr64.getText()!=userSalva.getAttribute("attr64")) 
							userSalva.setAttribute("attr64", fieldattr64.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr65"))){
						if (fieldattr65.getText()!=userSalva.getAttribute("attr65")) 
							userSalva.setAttribute("attr65", fieldattr65.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr66"))){
						if (fieldattr66.getText()!=userSalva.getAttribute("attr66")) 
							userSalva.setAttribute("attr66", fieldattr66.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr67"))){
						if (fieldattr67.getText()!=userSalva.getAttribute("attr67")) 
							userSalva.setAttribute("attr67", fieldattr67.getText(), AbstractBean.EQUALS);
					}
					// The handler changes only the copy; the bean in user sees attr68 change only
					// when the save succeeds and the copy replaces it.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr68"))){
						if (fieldattr68.getText()!=userSalva.getAttribute("attr68")) 
							userSalva.setAttribute("attr68", fieldattr68.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr69"))){
						if (fieldattr69.getText()!=userSalva.getAttribute("attr69")) 
							userSalva.setAttribute("attr69", fieldattr69.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr70"))){
						if (fieldattr70.getText()!=userSalva.getAttribute("attr70")) 
							userSalva.setAttribute("attr70", fieldattr70.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr71"))){
						if (fieldattr71.getText()!=userSalva.getAttribute("attr71")) 
							userSalva.setAttribute("attr71", fieldattr71.getText(), AbstractBean.EQUALS);
					}
					// Since the blocks are written out one by one, each must name fieldattr72,
					// "attr72" and emanager.usererc.attr72 together; checking that the three
					// numbers match is the key step when editing one.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr72"))){
						if (fieldattr72.getText()!=userSalva.getAttribute("attr72")) 
							userSalva.setAttribute("attr72", fieldattr72.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr73"))){
						if (fieldattr73.getText()!=userSalva.getAttribute("attr73")) 
							userSalva.setAttribute("attr73", fieldattr73.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr74"))){
						if (fieldattr74.getText()!=userSalva.getAttribute("attr74")) 
							userSalva.setAttribute("attr74", fieldattr74.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr75"))){
						if (fieldattr75.getText()!=userSalva.getAttribute("attr75")) 
							userSalva.setAttribute("attr75", fieldattr75.getText(), AbstractBean.EQUALS);
					}
					// No dialog is raised for attr76, whatever it holds; the date is the only
					// input that can make this handler refuse a save.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr76"))){
						if (fieldattr76.getText()!=userSalva.getAttribute("attr76")) 
							userSalva.setAttribute("attr76", fieldattr76.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr77"))){
						if (fieldattr77.getText()!=userSalva.getAttribute("attr77")) 
							userSalva.setAttribute("attr77", fieldattr77.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr78"))){
						if (fieldattr78.getText()!=userSalva.getAttribute("attr78")) 
							userSalva.setAttribute("attr78", fieldattr78.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr79"))){
						if (fieldattr79.getText()!=userSalva.getAttribute("attr79")) 
							userSalva.setAttribute("attr79", fieldattr79.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr80"))){
						if (fieldattr80.getText()!=userSalva.getAttribute("attr80")) 
							userSalva.setAttribute("attr80", fieldattr80.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr81"))){
						if (fieldattr81.getText()!=userSalva.getAttribute("attr81")) 
							userSalva.setAttribute("attr81", fieldattr81.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr82"))){
						if (fieldattr82.getText()!=userSalva.getAttribute("attr82")) 
							userSalva.setAttribute("attr82", fieldattr82.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr83"))){
						if (fieldattr83.getText()!=userSalva.getAttribute("attr83")) 
							userSalva.setAttribute("attr83", fieldattr83.getText(), AbstractBean.EQUALS);
					}
					// Example: with attr84 shown and its box changed from "A" to "B", the copy
					// ends with "B" for attr84, while every attribute not shown keeps its loaded
					// value.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr84"))){
						if (fieldattr84.getText()!=userSalva.getAttribute("attr84")) 
							userSalva.setAttribute("attr84", fieldattr84.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr85"))){
						if (fieldattr85.getText()!=userSalva.getAttribute("attr85")) 
							userSalva.setAttribute("attr85", fieldattr85.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr86"))){
						if (fieldattr86.getText()!=userSalva.getAttribute("attr86")) 
							userSalva.setAttribute("attr86", fieldattr86.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr87"))){
						if (fieldattr87.getText()!=userSalva.getAttribute("attr87")) 
							userSalva.setAttribute("attr87", fieldattr87.getText(), AbstractBean.EQUALS);
					}
					// The block runs inside the branch where user is known to be non-null and
					// non-empty, so the copy it writes into holds every stored attribute.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr88"))){
						if (fieldattr88.getText()!=userSalva.getAttribute("attr88")) 
							userSalva.setAttribute("attr88", fieldattr88.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr89"))){
						if (fieldattr89.getText()!=userSalva.getAttribute("attr89")) 
							userSalva.setAttribute("attr89", fieldattr89.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr90"))){
						if (fieldattr90.getText()!=userSalva.getAttribute("attr90")) 
							userSalva.setAttribute("attr90", fieldattr90.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr91"))){
						if (fieldattr91.getText()!=userSalva.getAttribute("attr91")) 
							userSalva.setAttribute("attr91", fieldattr91.getText(), AbstractBean.EQUALS);
					}


					// The save order follows the code, not the grid: id to ume, then
					// last_mod_user, last_mod_time, the keys and finally attr1 to attr200. The
					// grid puts the two last_mod fields after attr200.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr92"))){
						if (fieldattr92.getText()!=userSalva.getAttribute("attr92")) 
							userSalva.setAttribute("attr92", fieldattr92.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr93"))){
						if (fieldattr93.getText()!=userSalva.getAttribute("attr93")) 
							userSalva.setAttribute("attr93", fieldattr93.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr94"))){
						if (fieldattr94.getText()!=userSalva.getAttribute("attr94")) 
							userSalva.setAttribute("attr94", fieldattr94.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr95"))){
						if (fieldattr95.getText()!=userSalva.getAttribute("attr95")) 
							userSalva.setAttribute("attr95", fieldattr95.getText(), AbstractBean.EQUALS);
					}
					// Hidden or shown, attr96 ends up in the copy: as the stored value when
					// hidden, or as the box's value when shown and passed to setAttribute.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr96"))){
						if (fieldattr96.getText()!=userSalva.getAttribute("attr96")) 
							userSalva.setAttribute("attr96", fieldattr96.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr97"))){
						if (fieldattr97.getText()!=userSalva.getAttribute("attr97")) 
							userSalva.setAttribute("attr97", fieldattr97.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr98"))){
						if (fieldattr98.getText()!=userSalva.getAttribute("attr98")) 
							userSalva.setAttribute("attr98", fieldattr98.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr99"))){
						if (fieldattr99.getText()!=userSalva.getAttribute("attr99")) 
							userSalva.setAttribute("attr99", fieldattr99.getText(), AbstractBean.EQUALS);
					}
					// attr100 ends the first hundred; the blocks after it repeat the same guard,
					// read and setAttribute for attr101 to attr200.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr100"))){
						if (fieldattr100.getText()!=userSalva.getAttribute("attr100")) 
							userSalva.setAttribute("attr100", fieldattr100.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr101"))){
						if (fieldattr101.getText()!=userSalva.getAttribute("attr101")) 
							userSalva.setAttribute("attr101", fieldattr101.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr102"))){
						if (fieldattr102.getText()!=userSalva.getAttribute("attr102")) 
							userSalva.setAttribute("attr102", fieldattr102.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr103"))){
						if (fieldattr103.getText()!=userSalva.getAttribute("attr103")) 
							userSalva.setAttribute("attr103", fieldattr103.getText(), AbstractBean.EQUALS);
					}
					// The copy is changed in place by setAttribute; nothing is sent until every
					// block, attr104 included, has run.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr104"))){
						if (fieldattr104.getText()!=userSalva.getAttribute("attr104")) 
							userSalva.setAttribute("attr104", fieldattr104.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr105"))){
						if (fieldattr105.getText()!=userSalva.getAttribute("attr105")) 
							userSalva.setAttribute("attr105", fieldattr105.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr106"))){
						if (fieldattr106.getText()!=userSalva.getAttribute("attr106")) 
							userSalva.setAttribute("attr106", fieldattr106.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr107"))){
						if (fieldattr107.getText()!=userSalva.getAttribute("attr107")) 
							userSalva.setAttribute("attr107", fieldattr107.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr108"))){
						if (fieldattr108.getText()!=userSalva.getAttribute("attr108")) 
							userSalva.setAttribute("attr108", fieldattr108.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr109"))){
						if (fieldattr109.getText()!=userSalva.getAttribute("attr109")) 
							userSalva.setAttribute("attr109", fieldattr109.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr110"))){
						if (fieldattr110.getText()!=userSalva.getAttribute("attr110")) 
							userSalva.setAttribute("attr110", fieldattr110.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr111"))){
						if (fieldattr111.getText()!=userSalva.getAttribute("attr111")) 
							userSalva.setAttribute("attr111", fieldattr111.getText(), AbstractBean.EQUALS);
					}

					// Each block calls Messages.getString twice, so the attribute blocks alone
					// make 400 lookups per save: 2 per block across 200 blocks.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr112"))){
						if (fieldattr112.getText()!=userSalva.getAttribute("attr112")) 
							userSalva.setAttribute("attr112", fieldattr112.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr113"))){
						if (fieldattr113.getText()!=userSalva.getAttribute("attr113")) 
							userSalva.setAttribute("attr113", fieldattr113.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr114"))){
						if (fieldattr114.getText()!=userSalva.getAttribute("attr114")) 
							userSalva.setAttribute("attr114", fieldattr114.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr115"))){
						if (fieldattr115.getText()!=userSalva.getAttribute("attr115")) 
							userSalva.setAttribute("attr115", fieldattr115.getText(), AbstractBean.EQUALS);
					}
					// Whether attr116 counts as used depends only on what getString returns for
					// its label key, compared with the text of emanager.notUsed.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr116"))){
						if (fieldattr116.getText()!=userSalva.getAttribute("attr116")) 
							userSalva.setAttribute("attr116", fieldattr116.getText(), AbstractBean.EQUALS);
					}


					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr117"))){
						if (fieldattr117.getText()!=userSalva.getAttribute("attr117")) 
							userSalva.setAttribute("attr117", fieldattr117.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr118"))){
						if (fieldattr118.getText()!=userSalva.getAttribute("attr118")) 
							userSalva.setAttribute("attr118", fieldattr118.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr119"))){
						if (fieldattr119.getText()!=userSalva.getAttribute("attr119")) 
							userSalva.setAttribute("attr119", fieldattr119.getText(), AbstractBean.EQUALS);
					}
					// Each salva builds a fresh copy from user, so repeated saves read attr120
					// anew every time and do not pile edits onto an old copy.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr120"))){
						if (fieldattr120.getText()!=userSalva.getAttribute("attr120")) 
							userSalva.setAttribute("attr120", fieldattr120.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr121"))){
						if (fieldattr121.getText()!=userSalva.getAttribute("attr121")) 
							userSalva.setAttribute("attr121", fieldattr121.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr122"))){
						if (fieldattr122.getText()!=userSalva.getAttribute("attr122")) 
							userSalva.setAttribute("attr122", fieldattr122.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr123"))){
						if (fieldattr123.getText()!=userSalva.getAttribute("attr123")) 
							userSalva.setAttribute("attr123", fieldattr123.getText(), AbstractBean.EQUALS);
					}
					// The attr blocks use the three-argument setAttribute; the two-argument form
					// appears only in the copy loop at the start.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr124"))){
						if (fieldattr124.getText()!=userSalva.getAttribute("attr124")) 
							userSalva.setAttribute("attr124", fieldattr124.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr125"))){
						if (fieldattr125.getText()!=userSalva.getAttribute("attr125")) 
							userSalva.setAttribute("attr125", fieldattr125.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr126"))){
						if (fieldattr126.getText()!=userSalva.getAttribute("attr126")) 
							userSalva.setAttribute("attr126", fieldattr126.getText(), AbstractBean.EQUALS);
					}


					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr127"))){
						if (fieldattr127.getText()!=userSalva.getAttribute("attr127")) 
							userSalva.setAttribute("attr127", fieldattr127.getText(), AbstractBean.EQUALS);
					}
					// A box left as viewDettagli filled it shows the stored attr128, so an
					// untouched field leaves the copy holding text equal to the stored value.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr128"))){
						if (fieldattr128.getText()!=userSalva.getAttribute("attr128")) 
							userSalva.setAttribute("attr128", fieldattr128.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr129"))){
						if (fieldattr129.getText()!=userSalva.getAttribute("attr129")) 
							userSalva.setAttribute("attr129", fieldattr129.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr130"))){
						if (fieldattr130.getText()!=userSalva.getAttribute("attr130")) 
							userSalva.setAttribute("attr130", fieldattr130.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr131"))){
						if (fieldattr131.getText()!=userSalva.getAttribute("attr131")) 
							userSalva.setAttribute("attr131", fieldattr131.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr132"))){
						if (fieldattr132.getText()!=userSalva.getAttribute("attr132")) 
							userSalva.setAttribute("attr132", fieldattr132.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr133"))){
						if (fieldattr133.getText()!=userSalva.getAttribute("attr133")) 
							userSalva.setAttribute("attr133", fieldattr133.getText(), AbstractBean.EQUALS);
					}


					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr134"))){
						if (fieldattr134.getText()!=userSalva.getAttribute("attr134")) 
							userSalva.setAttribute("attr134", fieldattr134.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr135"))){
						if (fieldattr135.getText()!=userSalva.getAttribute("attr135")) 
							userSalva.setAttribute("attr135", fieldattr135.getText(), AbstractBean.EQUALS);
					}
					// A box the user never touched still holds what viewDettagli set, either the
					// stored text or "" for a null attribute, and attr136 is read from that.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr136"))){
						if (fieldattr136.getText()!=userSalva.getAttribute("attr136")) 
							userSalva.setAttribute("attr136", fieldattr136.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr137"))){
						if (fieldattr137.getText()!=userSalva.getAttribute("attr137")) 
							userSalva.setAttribute("attr137", fieldattr137.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr138"))){
						if (fieldattr138.getText()!=userSalva.getAttribute("attr138")) 
							userSalva.setAttribute("attr138", fieldattr138.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr139"))){
						if (fieldattr139.getText()!=userSalva.getAttribute("attr139")) 
							userSalva.setAttribute("attr139", fieldattr139.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr140"))){
						if (fieldattr140.getText()!=userSalva.getAttribute("attr140")) 
							userSalva.setAttribute("attr140", fieldattr140.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr141"))){
						if (fieldattr141.getText()!=userSalva.getAttribute("attr141")) 
							userSalva.setAttribute("attr141", fieldattr141.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr142"))){
						if (fieldattr142.getText()!=userSalva.getAttribute("attr142")) 
							userSalva.setAttribute("attr142", fieldattr142.getText(), AbstractBean.EQUALS);
					}


					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr143"))){
						if (fieldattr143.getText()!=userSalva.getAttribute("attr143")) 
							userSalva.setAttribute("attr143", fieldattr143.getText(), AbstractBean.EQUALS);
					}
					// A search for attr144 finds its field declaration, its grid block, its load
					// block and this block; all four must change together.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr144"))){
						if (fieldattr144.getText()!=userSalva.getAttribute("attr144")) 
							userSalva.setAttribute("attr144", fieldattr144.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr145"))){
						if (fieldattr145.getText()!=userSalva.getAttribute("attr145")) 
							userSalva.setAttribute("attr145", fieldattr145.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr146"))){
						if (fieldattr146.getText()!=userSalva.getAttribute("attr146")) 
							userSalva.setAttribute("attr146", fieldattr146.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr147"))){
						if (fieldattr147.getText()!=userSalva.getAttribute("attr147")) 
							userSalva.setAttribute("attr147", fieldattr147.getText(), AbstractBean.EQUALS);
					}



					// The OK dialog below appears only after the last block, attr200, has run and
					// modify has returned normally; until then nothing confirms the save.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr148"))){
						if (fieldattr148.getText()!=userSalva.getAttribute("attr148")) 
							userSalva.setAttribute("attr148", fieldattr148.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr149"))){
						if (fieldattr149.getText()!=userSalva.getAttribute("attr149")) 
							userSalva.setAttribute("attr149", fieldattr149.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr150"))){
						if (fieldattr150.getText()!=userSalva.getAttribute("attr150")) 
							userSalva.setAttribute("attr150", fieldattr150.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr151"))){
						if (fieldattr151.getText()!=userSalva.getAttribute("attr151")) 
							userSalva.setAttribute("attr151", fieldattr151.getText(), AbstractBean.EQUALS);
					}
					// After a refused date, the user corrects it and presses salva again; a new
					// copy is built, so attr152 is read again then.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr152"))){
						if (fieldattr152.getText()!=userSalva.getAttribute("attr152")) 
							userSalva.setAttribute("attr152", fieldattr152.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr153"))){
						if (fieldattr153.getText()!=userSalva.getAttribute("attr153")) 
							userSalva.setAttribute("attr153", fieldattr153.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr154"))){
						if (fieldattr154.getText()!=userSalva.getAttribute("attr154")) 
							userSalva.setAttribute("attr154", fieldattr154.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr155"))){
						if (fieldattr155.getText()!=userSalva.getAttribute("attr155")) 
							userSalva.setAttribute("attr155", fieldattr155.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr156"))){
						if (fieldattr156.getText()!=userSalva.getAttribute("attr156")) 
							userSalva.setAttribute("attr156", fieldattr156.getText(), AbstractBean.EQUALS);
					}


					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr157"))){
						if (fieldattr157.getText()!=userSalva.getAttribute("attr157")) 
							userSalva.setAttribute("attr157", fieldattr157.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr158"))){
						if (fieldattr158.getText()!=userSalva.getAttribute("attr158")) 
							userSalva.setAttribute("attr158", fieldattr158.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr159"))){
						if (fieldattr159.getText()!=userSalva.getAttribute("attr159")) 
							userSalva.setAttribute("attr159", fieldattr159.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr160"))){
						if (fieldattr160.getText()!=userSalva.getAttribute("attr160")) 
							userSalva.setAttribute("attr160", fieldattr160.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr161"))){
						if (fieldattr161.getText()!=userSalva.getAttribute("attr161")) 
							userSalva.setAttribute("attr161", fieldattr161.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr162"))){
						if (fieldattr162.getText()!=userSalva.getAttribute("attr162")) 
							userSalva.setAttribute("attr162", fieldattr162.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr163"))){
						if (fieldattr163.getText()!=userSalva.getAttribute("attr163")) 
							userSalva.setAttribute("attr163", fieldattr163.getText(), AbstractBean.EQUALS);
					}
					// Nothing reaches the model until every block has run, so an exception in any
					// later block would leave the stored attr164 as it was.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr164"))){
						if (fieldattr164.getText()!=userSalva.getAttribute("attr164")) 
							userSalva.setAttribute("attr164", fieldattr164.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr165"))){
						if (fieldattr165.getText()!=userSalva.getAttribute("attr165")) 
							userSalva.setAttribute("attr165", fieldattr165.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr166"))){
						if (fieldattr166.getText()!=userSalva.getAttribute("attr166")) 
							userSalva.setAttribute("attr166", fieldattr166.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr167"))){
						if (fieldattr167.getText()!=userSalva.getAttribute("attr167")) 
							userSalva.setAttribute("attr167", fieldattr167.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr168"))){
						if (fieldattr168.getText()!=userSalva.getAttribute("attr168")) 
							userSalva.setAttribute("attr168", fieldattr168.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr169"))){
						if (fieldattr169.getText()!=userSalva.getAttribute("attr169")) 
							userSalva.setAttribute("attr169", fieldattr169.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr170"))){
						if (fieldattr170.getText()!=userSalva.getAttribute("attr170")) 
							userSalva.setAttribute("attr170", fieldattr170.getText(), AbstractBean.EQUALS);
					}


					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr171"))){
						if (fieldattr171.getText()!=userSalva.getAttribute("attr171")) 
							userSalva.setAttribute("attr171", fieldattr171.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr172"))){
						if (fieldattr172.getText()!=userSalva.getAttribute("attr172")) 
							userSalva.setAttribute("attr172", fieldattr172.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr173"))){
						if (fieldattr173.getText()!=userSalva.getAttribute("attr173")) 
							userSalva.setAttribute("attr173", fieldattr173.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr174"))){
						if (fieldattr174.getText()!=userSalva.getAttribute("attr174")) 
							userSalva.setAttribute("attr174", fieldattr174.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr175"))){
						if (fieldattr175.getText()!=userSalva.getAttribute("attr175")) 
							userSalva.setAttribute("attr175", fieldattr175.getText(), AbstractBean.EQUALS);
					}


					// The handler works from the pane's own boxes and bean; it does not ask the
					// model for fresh data before saving attr176.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr176"))){
						if (fieldattr176.getText()!=userSalva.getAttribute("attr176")) 
							userSalva.setAttribute("attr176", fieldattr176.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr177"))){
						if (fieldattr177.getText()!=userSalva.getAttribute("attr177")) 
							userSalva.setAttribute("attr177", fieldattr177.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr178"))){
						if (fieldattr178.getText()!=userSalva.getAttribute("attr178")) 
							userSalva.setAttribute("attr178", fieldattr178.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr179"))){
						if (fieldattr179.getText()!=userSalva.getAttribute("attr179")) 
							userSalva.setAttribute("attr179", fieldattr179.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr180"))){
						if (fieldattr180.getText()!=userSalva.getAttribute("attr180")) 
							userSalva.setAttribute("attr180", fieldattr180.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr181"))){
						if (fieldattr181.getText()!=userSalva.getAttribute("attr181")) 
							userSalva.setAttribute("attr181", fieldattr181.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr182"))){
						if (fieldattr182.getText()!=userSalva.getAttribute("attr182")) 
							userSalva.setAttribute("attr182", fieldattr182.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr183"))){
						if (fieldattr183.getText()!=userSalva.getAttribute("attr183")) 
							userSalva.setAttribute("attr183", fieldattr183.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr184"))){
						if (fieldattr184.getText()!=userSalva.getAttribute("attr184")) 
							userSalva.setAttribute("attr184", fieldattr184.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr185"))){
						if (fieldattr185.getText()!=userSalva.getAttribute("attr185")) 
							userSalva.setAttribute("attr185", fieldattr185.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr186"))){
						if (fieldattr186.getText()!=userSalva.getAttribute("attr186")) 
							userSalva.setAttribute("attr186", fieldattr186.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr187"))){
						if (fieldattr187.getText()!=userSalva.getAttribute("attr187")) 
							userSalva.setAttribute("attr187", fieldattr187.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr188"))){
						if (fieldattr188.getText()!=userSalva.getAttribute("attr188")) 
							userSalva.setAttribute("attr188", fieldattr188.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr189"))){
						if (fieldattr189.getText()!=userSalva.getAttribute("attr189")) 
							userSalva.setAttribute("attr189", fieldattr189.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr190"))){
						if (fieldattr190.getText()!=userSalva.getAttribute("attr190")) 
							userSalva.setAttribute("attr190", fieldattr190.getText(), AbstractBean.EQUALS);
					}


					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr191"))){
						if (fieldattr191.getText()!=userSalva.getAttribute("attr191")) 
							userSalva.setAttribute("attr191", fieldattr191.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr192"))){
						if (fieldattr192.getText()!=userSalva.getAttribute("attr192")) 
							userSalva.setAttribute("attr192", fieldattr192.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr193"))){
						if (fieldattr193.getText()!=userSalva.getAttribute("attr193")) 
							userSalva.setAttribute("attr193", fieldattr193.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr194"))){
						if (fieldattr194.getText()!=userSalva.getAttribute("attr194")) 
							userSalva.setAttribute("attr194", fieldattr194.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr195"))){
						if (fieldattr195.getText()!=userSalva.getAttribute("attr195")) 
							userSalva.setAttribute("attr195", fieldattr195.getText(), AbstractBean.EQUALS);
					}


					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr196"))){
						if (fieldattr196.getText()!=userSalva.getAttribute("attr196")) 
							userSalva.setAttribute("attr196", fieldattr196.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr197"))){
						if (fieldattr197.getText()!=userSalva.getAttribute("attr197")) 
							userSalva.setAttribute("attr197", fieldattr197.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr198"))){
						if (fieldattr198.getText()!=userSalva.getAttribute("attr198")) 
							userSalva.setAttribute("attr198", fieldattr198.getText(), AbstractBean.EQUALS);
					}
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr199"))){
						if (fieldattr199.getText()!=userSalva.getAttribute("attr199")) 
							userSalva.setAttribute("attr199", fieldattr199.getText(), AbstractBean.EQUALS);
					}
					// attr200 is the last field copied; after it the copy holds every edit and
					// goes to model.modify in one call.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr200"))){
						if (fieldattr200.getText()!=userSalva.getAttribute("attr200")) 
							userSalva.setAttribute("attr200", fieldattr200.getText(), AbstractBean.EQUALS);
					}

					// A failure reported as ExceptionConsole shows the exception dialog and
					// returns, so user keeps its old bean and the boxes keep the user's edits.
					try {
						model.modify(userSalva);
					} catch (ExceptionConsole ec) {
						Util.showExceptionDialog(ec);
						return;
					}
					// Reached only when modify returned normally. The OK dialog is shown, then
					// user becomes the saved copy and refresh rewrites every box from it; a typed
					// "05/03/2021", for example, then reads "05/03/2021 00:00:00".
					Util.showOperazioneOKDialog();
					user =userSalva;
					refresh();
				}

			}
			// annulla reloads the boxes from user, replacing any unsaved edits; with no bean, or
			// an empty one, refresh leaves the boxes as they are.
			if (command.equals("annulla")) {
				refresh();
			}
		}
	};


	// Builds the detail grid: for each field whose label is configured as used, adds a
	// bold label and its input, disabled when saving that field is not used.
	private Component createDettagliPane() {

		// Both start as null and are assigned below. label is reused for every caption, and each
		// new Label is added to the grid before the variable moves on.
		Row rig = null;
		Label label = null;

		rig = new Row();

		// grid1 is assigned before any add call and kept in a field so getComponentiPane can count
		// it later; it is placed in the row before it is filled.
		grid1 = new Grid();
		grid1.setStyleName("Default.LayoutGrid4");
		rig.add(grid1);
		// A field is laid out only when its label key resolves to something other than the notUsed
		// text, and that resolved text becomes the caption. With id shown, its label is component
		// 1 and its box component 2.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.id"))) {

			label = new Label(Messages.getString("emanager.usererc.id"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldId = new TextField();
			fieldId.setStyleName("Default.TextField");
			fieldId.setWidth(new Extent(150, Extent.PX));

			// The second key, user.salva.id, only disables the box; the field is still loaded and,
			// on save, still read.
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.id"))) {
				fieldId.setEnabled(false);
			}

			// The box is added right after its label, keeping caption and input next to each
			// other; this pairing is why the component count grows by two per shown field.
			grid1.add(fieldId);
		}

		// name follows at positions 3 and 4 when id is shown, or at 1 and 2 when id is hidden.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.name"))) {

			label = new Label(Messages.getString("emanager.usererc.name"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldName = new TextField();
			fieldName.setStyleName("Default.TextField");
			fieldName.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.name"))) {
				fieldName.setEnabled(false);
			}

			grid1.add(fieldName);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.surname"))) {

			label = new Label(Messages.getString("emanager.usererc.surname"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldSurname = new TextField();
			fieldSurname.setStyleName("Default.TextField");
			fieldSurname.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.surname"))) {
				fieldSurname.setEnabled(false);
			}

			grid1.add(fieldSurname);
		}

		// skip uses a CheckBox with no style or width set, unlike the text boxes; it sits at
		// positions 7 and 8 when id, name and surname are shown.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.skip"))) {

			label = new Label(Messages.getString("emanager.usererc.skip"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			checkSkip = new CheckBox();

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.skip"))) {
				checkSkip.setEnabled(false);
			}

			grid1.add(checkSkip);
		}

		// ume takes positions 9 and 10 when every earlier field is shown.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.ume"))) {

			label = new Label(Messages.getString("emanager.usererc.ume"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldUme = new TextField();
			fieldUme.setStyleName("Default.TextField");
			fieldUme.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.ume"))) {
				fieldUme.setEnabled(false);
			}

			grid1.add(fieldUme);
		}

		// With every earlier field shown, key1's label and box are components 11 and 12; the five
		// key fields fill positions 11 to 20.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.key1"))) {

			label = new Label(Messages.getString("emanager.usererc.key1"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldKey1 = new TextField();
			fieldKey1.setStyleName("Default.TextField");
			fieldKey1.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.key1"))) {
				fieldKey1.setEnabled(false);
			}

			grid1.add(fieldKey1);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.key2"))) {

			label = new Label(Messages.getString("emanager.usererc.key2"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldKey2 = new TextField();
			fieldKey2.setStyleName("Default.TextField");
			fieldKey2.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.key2"))) {
				fieldKey2.setEnabled(false);
			}

			grid1.add(fieldKey2);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.key3"))) {

			label = new Label(Messages.getString("emanager.usererc.key3"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldKey3 = new TextField();
			fieldKey3.setStyleName("Default.TextField");
			fieldKey3.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.key3"))) {
				fieldKey3.setEnabled(false);
			}

			grid1.add(fieldKey3);
		}

		// key4 takes positions 17 and 18 in the full layout; the keys share the width and style of
		// the attribute boxes.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.key4"))) {

			label = new Label(Messages.getString("emanager.usererc.key4"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldKey4 = new TextField();
			fieldKey4.setStyleName("Default.TextField");
			fieldKey4.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.key4"))) {
				fieldKey4.setEnabled(false);
			}

			grid1.add(fieldKey4);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.key5"))) {

			label = new Label(Messages.getString("emanager.usererc.key5"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldKey5 = new TextField();
			fieldKey5.setStyleName("Default.TextField");
			fieldKey5.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.key5"))) {
				fieldKey5.setEnabled(false);
			}

			grid1.add(fieldKey5);
		}

		// attr1 starts at components 21 and 22 when all ten fixed fields are shown. For attribute
		// N the pair sits at 2N+19 and 2N+20, so attr101 is at 221 and 222.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr1"))) {

			label = new Label(Messages.getString("emanager.usererc.attr1"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr1 = new TextField();
			fieldattr1.setStyleName("Default.TextField");
			fieldattr1.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr1"))) {
				fieldattr1.setEnabled(false);
			}

			grid1.add(fieldattr1);
		}

		// With every earlier field shown, attr2's label and box are the 23rd and 24th components
		// in grid1; each hidden field before it moves them up two places.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr2"))) {

			label = new Label(Messages.getString("emanager.usererc.attr2"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr2 = new TextField();
			fieldattr2.setStyleName("Default.TextField");
			fieldattr2.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr2"))) {
				fieldattr2.setEnabled(false);
			}

			grid1.add(fieldattr2);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr3"))) {

			label = new Label(Messages.getString("emanager.usererc.attr3"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr3 = new TextField();
			fieldattr3.setStyleName("Default.TextField");
			fieldattr3.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr3"))) {
				fieldattr3.setEnabled(false);
			}

			grid1.add(fieldattr3);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr4"))) {

			label = new Label(Messages.getString("emanager.usererc.attr4"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr4 = new TextField();
			fieldattr4.setStyleName("Default.TextField");
			fieldattr4.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr4"))) {
				fieldattr4.setEnabled(false);
			}

			grid1.add(fieldattr4);
		}

		// attr5 lands at positions 29 and 30 when all earlier fields show. The caption is whatever
		// emanager.usererc.attr5 resolves to, so that one key both names the field and turns it on
		// or off.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr5"))) {

			label = new Label(Messages.getString("emanager.usererc.attr5"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr5 = new TextField();
			fieldattr5.setStyleName("Default.TextField");
			fieldattr5.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr5"))) {
				fieldattr5.setEnabled(false);
			}

			grid1.add(fieldattr5);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr6"))) {

			label = new Label(Messages.getString("emanager.usererc.attr6"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr6 = new TextField();
			fieldattr6.setStyleName("Default.TextField");
			fieldattr6.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr6"))) {
				fieldattr6.setEnabled(false);
			}

			grid1.add(fieldattr6);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr7"))) {

			label = new Label(Messages.getString("emanager.usererc.attr7"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr7 = new TextField();
			fieldattr7.setStyleName("Default.TextField");
			fieldattr7.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr7"))) {
				fieldattr7.setEnabled(false);
			}

			grid1.add(fieldattr7);
		}

		// attr8 takes positions 35 and 36 when everything before it is shown; the box width is
		// fixed at 150 pixels like the others, whatever the caption's length.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr8"))) {

			label = new Label(Messages.getString("emanager.usererc.attr8"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr8 = new TextField();
			fieldattr8.setStyleName("Default.TextField");
			fieldattr8.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr8"))) {
				fieldattr8.setEnabled(false);
			}

			grid1.add(fieldattr8);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr9"))) {

			label = new Label(Messages.getString("emanager.usererc.attr9"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr9 = new TextField();
			fieldattr9.setStyleName("Default.TextField");
			fieldattr9.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr9"))) {
				fieldattr9.setEnabled(false);
			}

			grid1.add(fieldattr9);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr10"))) {

			label = new Label(Messages.getString("emanager.usererc.attr10"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr10 = new TextField();
			fieldattr10.setStyleName("Default.TextField");
			fieldattr10.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr10"))) {
				fieldattr10.setEnabled(false);
			}

			grid1.add(fieldattr10);
		}

		//fine i 10

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr11"))) {

			// Inside attr11's guard: with all earlier fields shown, its label becomes component 41
			// and its box component 42. Reusing the label variable does not remove the previous
			// Label, which is already in the grid.
			label = new Label(Messages.getString("emanager.usererc.attr11"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr11 = new TextField();
			fieldattr11.setStyleName("Default.TextField");
			fieldattr11.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr11"))) {
				fieldattr11.setEnabled(false);
			}

			grid1.add(fieldattr11);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr12"))) {

			label = new Label(Messages.getString("emanager.usererc.attr12"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr12 = new TextField();
			fieldattr12.setStyleName("Default.TextField");
			fieldattr12.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr12"))) {
				fieldattr12.setEnabled(false);
			}

			grid1.add(fieldattr12);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr13"))) {

			label = new Label(Messages.getString("emanager.usererc.attr13"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr13 = new TextField();
			fieldattr13.setStyleName("Default.TextField");
			fieldattr13.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr13"))) {
				fieldattr13.setEnabled(false);
			}

			grid1.add(fieldattr13);
		}

		// attr14 occupies positions 47 and 48 if nothing earlier is hidden. Its box is disabled,
		// not hidden, when user.salva.attr14 resolves to the notUsed text, so it still counts
		// toward getComponentiPane.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr14"))) {

			label = new Label(Messages.getString("emanager.usererc.attr14"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr14 = new TextField();
			fieldattr14.setStyleName("Default.TextField");
			fieldattr14.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr14"))) {
				fieldattr14.setEnabled(false);
			}

			grid1.add(fieldattr14);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr15"))) {

			label = new Label(Messages.getString("emanager.usererc.attr15"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr15 = new TextField();
			fieldattr15.setStyleName("Default.TextField");
			fieldattr15.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr15"))) {
				fieldattr15.setEnabled(false);
			}

			grid1.add(fieldattr15);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr16"))) {

			label = new Label(Messages.getString("emanager.usererc.attr16"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr16 = new TextField();
			fieldattr16.setStyleName("Default.TextField");
			fieldattr16.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr16"))) {
				fieldattr16.setEnabled(false);
			}

			grid1.add(fieldattr16);
		}

		// In the full layout attr17 is at 53 and 54. If only id and attr17 were shown, they would
		// be 3 and 4, since hidden fields add nothing to the grid.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr17"))) {

			label = new Label(Messages.getString("emanager.usererc.attr17"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr17 = new TextField();
			fieldattr17.setStyleName("Default.TextField");
			fieldattr17.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr17"))) {
				fieldattr17.setEnabled(false);
			}

			grid1.add(fieldattr17);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr18"))) {

			label = new Label(Messages.getString("emanager.usererc.attr18"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr18 = new TextField();
			fieldattr18.setStyleName("Default.TextField");
			fieldattr18.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr18"))) {
				fieldattr18.setEnabled(false);
			}

			grid1.add(fieldattr18);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr19"))) {

			label = new Label(Messages.getString("emanager.usererc.attr19"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr19 = new TextField();
			fieldattr19.setStyleName("Default.TextField");
			fieldattr19.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr19"))) {
				fieldattr19.setEnabled(false);
			}

			grid1.add(fieldattr19);
		}

		// With the full layout attr20 ends at position 60, so the grid holds 60 components right
		// after this block; a disabled box is added just the same.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr20"))) {

			label = new Label(Messages.getString("emanager.usererc.attr20"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr20 = new TextField();
			fieldattr20.setStyleName("Default.TextField");
			fieldattr20.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr20"))) {
				fieldattr20.setEnabled(false);
			}

			grid1.add(fieldattr20);
		}

		//fine i 20

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr21"))) {

			label = new Label(Messages.getString("emanager.usererc.attr21"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr21 = new TextField();
			fieldattr21.setStyleName("Default.TextField");
			fieldattr21.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr21"))) {
				fieldattr21.setEnabled(false);
			}

			grid1.add(fieldattr21);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr22"))) {

			label = new Label(Messages.getString("emanager.usererc.attr22"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr22 = new TextField();
			fieldattr22.setStyleName("Default.TextField");
			fieldattr22.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr22"))) {
				fieldattr22.setEnabled(false);
			}

			grid1.add(fieldattr22);
		}

		// attr23 sits at 65 and 66 in the full layout. setEnabled is applied before grid1.add, so
		// the box enters the grid already in its final state.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr23"))) {

			label = new Label(Messages.getString("emanager.usererc.attr23"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr23 = new TextField();
			fieldattr23.setStyleName("Default.TextField");
			fieldattr23.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr23"))) {
				fieldattr23.setEnabled(false);
			}

			grid1.add(fieldattr23);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr24"))) {

			label = new Label(Messages.getString("emanager.usererc.attr24"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr24 = new TextField();
			fieldattr24.setStyleName("Default.TextField");
			fieldattr24.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr24"))) {
				fieldattr24.setEnabled(false);
			}

			grid1.add(fieldattr24);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr25"))) {

			label = new Label(Messages.getString("emanager.usererc.attr25"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr25 = new TextField();
			fieldattr25.setStyleName("Default.TextField");
			fieldattr25.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr25"))) {
				fieldattr25.setEnabled(false);
			}

			grid1.add(fieldattr25);
		}

		// attr26 takes positions 71 and 72. The number 26 must match in fieldattr26, the two
		// message keys and the attribute name used by the load and save blocks.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr26"))) {

			label = new Label(Messages.getString("emanager.usererc.attr26"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr26 = new TextField();
			fieldattr26.setStyleName("Default.TextField");
			fieldattr26.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr26"))) {
				fieldattr26.setEnabled(false);
			}

			grid1.add(fieldattr26);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr27"))) {

			label = new Label(Messages.getString("emanager.usererc.attr27"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr27 = new TextField();
			fieldattr27.setStyleName("Default.TextField");
			fieldattr27.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr27"))) {
				fieldattr27.setEnabled(false);
			}

			grid1.add(fieldattr27);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr28"))) {

			label = new Label(Messages.getString("emanager.usererc.attr28"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr28 = new TextField();
			fieldattr28.setStyleName("Default.TextField");
			fieldattr28.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr28"))) {
				fieldattr28.setEnabled(false);
			}

			grid1.add(fieldattr28);
		}

		// attr29 becomes components 77 and 78 when all earlier fields are present; the style names
		// Default.TextField and display-label-bold are shared by every text box and caption.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr29"))) {

			label = new Label(Messages.getString("emanager.usererc.attr29"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr29 = new TextField();
			fieldattr29.setStyleName("Default.TextField");
			fieldattr29.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr29"))) {
				fieldattr29.setEnabled(false);
			}

			grid1.add(fieldattr29);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr30"))) {

			label = new Label(Messages.getString("emanager.usererc.attr30"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr30 = new TextField();
			fieldattr30.setStyleName("Default.TextField");
			fieldattr30.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr30"))) {
				fieldattr30.setEnabled(false);
			}

			grid1.add(fieldattr30);
		}


		//fine i 30

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr31"))) {

			label = new Label(Messages.getString("emanager.usererc.attr31"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr31 = new TextField();
			fieldattr31.setStyleName("Default.TextField");
			fieldattr31.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr31"))) {
				fieldattr31.setEnabled(false);
			}

			grid1.add(fieldattr31);
		}

		// attr32 takes positions 83 and 84 in the full layout. Whether it appears is decided once,
		// when the constructor builds the pane; the grid is not rebuilt later.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr32"))) {

			label = new Label(Messages.getString("emanager.usererc.attr32"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr32 = new TextField();
			fieldattr32.setStyleName("Default.TextField");
			fieldattr32.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr32"))) {
				fieldattr32.setEnabled(false);
			}

			grid1.add(fieldattr32);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr33"))) {

			label = new Label(Messages.getString("emanager.usererc.attr33"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr33 = new TextField();
			fieldattr33.setStyleName("Default.TextField");
			fieldattr33.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr33"))) {
				fieldattr33.setEnabled(false);
			}

			grid1.add(fieldattr33);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr34"))) {

			label = new Label(Messages.getString("emanager.usererc.attr34"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr34 = new TextField();
			fieldattr34.setStyleName("Default.TextField");
			fieldattr34.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr34"))) {
				fieldattr34.setEnabled(false);
			}

			grid1.add(fieldattr34);
		}

		// attr35 is at 89 and 90 with nothing hidden before it. The enable test uses
		// user.salva.attr35, a different key from the one that hides the field.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr35"))) {

			label = new Label(Messages.getString("emanager.usererc.attr35"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr35 = new TextField();
			fieldattr35.setStyleName("Default.TextField");
			fieldattr35.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr35"))) {
				fieldattr35.setEnabled(false);
			}

			grid1.add(fieldattr35);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr36"))) {

			label = new Label(Messages.getString("emanager.usererc.attr36"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr36 = new TextField();
			fieldattr36.setStyleName("Default.TextField");
			fieldattr36.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr36"))) {
				fieldattr36.setEnabled(false);
			}

			grid1.add(fieldattr36);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr37"))) {

			label = new Label(Messages.getString("emanager.usererc.attr37"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr37 = new TextField();
			fieldattr37.setStyleName("Default.TextField");
			fieldattr37.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr37"))) {
				fieldattr37.setEnabled(false);
			}

			grid1.add(fieldattr37);
		}

		// attr38 takes positions 95 and 96. Because the label is added before the box, each
		// caption comes right before its input in the grid's order.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr38"))) {

			label = new Label(Messages.getString("emanager.usererc.attr38"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr38 = new TextField();
			fieldattr38.setStyleName("Default.TextField");
			fieldattr38.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr38"))) {
				fieldattr38.setEnabled(false);
			}

			grid1.add(fieldattr38);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr39"))) {

			label = new Label(Messages.getString("emanager.usererc.attr39"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr39 = new TextField();
			fieldattr39.setStyleName("Default.TextField");
			fieldattr39.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr39"))) {
				fieldattr39.setEnabled(false);
			}

			grid1.add(fieldattr39);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr40"))) {

			label = new Label(Messages.getString("emanager.usererc.attr40"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr40 = new TextField();
			fieldattr40.setStyleName("Default.TextField");
			fieldattr40.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr40"))) {
				fieldattr40.setEnabled(false);
			}

			grid1.add(fieldattr40);
		}

		//fine i 40

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr41"))) {

			// attr41's label is component 101 and its box 102 when every earlier field is shown;
			// hiding name and surname, for example, would move them to 97 and 98.
			label = new Label(Messages.getString("emanager.usererc.attr41"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr41 = new TextField();
			fieldattr41.setStyleName("Default.TextField");
			fieldattr41.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr41"))) {
				fieldattr41.setEnabled(false);
			}

			grid1.add(fieldattr41);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr42"))) {

			label = new Label(Messages.getString("emanager.usererc.attr42"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr42 = new TextField();
			fieldattr42.setStyleName("Default.TextField");
			fieldattr42.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr42"))) {
				fieldattr42.setEnabled(false);
			}

			grid1.add(fieldattr42);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr43"))) {

			label = new Label(Messages.getString("emanager.usererc.attr43"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr43 = new TextField();
			fieldattr43.setStyleName("Default.TextField");
			fieldattr43.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr43"))) {
				fieldattr43.setEnabled(false);
			}

			grid1.add(fieldattr43);
		}

		// attr44 falls at 107 and 108 in the full layout. fieldattr44 is assigned only here, so it
		// stays null for the pane's whole life when this guard is false.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr44"))) {

			label = new Label(Messages.getString("emanager.usererc.attr44"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr44 = new TextField();
			fieldattr44.setStyleName("Default.TextField");
			fieldattr44.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr44"))) {
				fieldattr44.setEnabled(false);
			}

			grid1.add(fieldattr44);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr45"))) {

			label = new Label(Messages.getString("emanager.usererc.attr45"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr45 = new TextField();
			fieldattr45.setStyleName("Default.TextField");
			fieldattr45.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr45"))) {
				fieldattr45.setEnabled(false);
			}

			grid1.add(fieldattr45);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr46"))) {

			label = new Label(Messages.getString("emanager.usererc.attr46"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr46 = new TextField();
			fieldattr46.setStyleName("Default.TextField");
			fieldattr46.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr46"))) {
				fieldattr46.setEnabled(false);
			}

			grid1.add(fieldattr46);
		}

		// attr47 takes positions 113 and 114. After this block the full grid holds 114 components,
		// 2 more than after attr46.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr47"))) {

			label = new Label(Messages.getString("emanager.usererc.attr47"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr47 = new TextField();
			fieldattr47.setStyleName("Default.TextField");
			fieldattr47.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr47"))) {
				fieldattr47.setEnabled(false);
			}

			grid1.add(fieldattr47);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr48"))) {

			label = new Label(Messages.getString("emanager.usererc.attr48"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr48 = new TextField();
			fieldattr48.setStyleName("Default.TextField");
			fieldattr48.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr48"))) {
				fieldattr48.setEnabled(false);
			}

			grid1.add(fieldattr48);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr49"))) {

			label = new Label(Messages.getString("emanager.usererc.attr49"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr49 = new TextField();
			fieldattr49.setStyleName("Default.TextField");
			fieldattr49.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr49"))) {
				fieldattr49.setEnabled(false);
			}

			grid1.add(fieldattr49);
		}

		// attr50 sits at 119 and 120 in the full layout; the attribute blocks run from attr1 to
		// attr200 in numeric order.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr50"))) {

			label = new Label(Messages.getString("emanager.usererc.attr50"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr50 = new TextField();
			fieldattr50.setStyleName("Default.TextField");
			fieldattr50.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr50"))) {
				fieldattr50.setEnabled(false);
			}

			grid1.add(fieldattr50);
		}


		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr51"))) {

			label = new Label(Messages.getString("emanager.usererc.attr51"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr51 = new TextField();
			fieldattr51.setStyleName("Default.TextField");
			fieldattr51.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr51"))) {
				fieldattr51.setEnabled(false);
			}

			grid1.add(fieldattr51);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr52"))) {

			label = new Label(Messages.getString("emanager.usererc.attr52"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr52 = new TextField();
			fieldattr52.setStyleName("Default.TextField");
			fieldattr52.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr52"))) {
				fieldattr52.setEnabled(false);
			}

			grid1.add(fieldattr52);
		}

		// attr53 takes positions 125 and 126. A new Label and TextField are created for each shown
		// field; none is shared between fields.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr53"))) {

			label = new Label(Messages.getString("emanager.usererc.attr53"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr53 = new TextField();
			fieldattr53.setStyleName("Default.TextField");
			fieldattr53.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr53"))) {
				fieldattr53.setEnabled(false);
			}

			grid1.add(fieldattr53);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr54"))) {

			label = new Label(Messages.getString("emanager.usererc.attr54"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr54 = new TextField();
			fieldattr54.setStyleName("Default.TextField");
			fieldattr54.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr54"))) {
				fieldattr54.setEnabled(false);
			}

			grid1.add(fieldattr54);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr55"))) {

			label = new Label(Messages.getString("emanager.usererc.attr55"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr55 = new TextField();
			fieldattr55.setStyleName("Default.TextField");
			fieldattr55.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr55"))) {
				fieldattr55.setEnabled(false);
			}

			grid1.add(fieldattr55);
		}

		// attr56 takes positions 131 and 132 in the full layout. When its label key is hidden,
		// nothing is built and the enable key user.salva.attr56 is never looked up, since that is
		// read only inside the guard.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr56"))) {

			label = new Label(Messages.getString("emanager.usererc.attr56"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr56 = new TextField();
			fieldattr56.setStyleName("Default.TextField");
			fieldattr56.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr56"))) {
				fieldattr56.setEnabled(false);
			}

			grid1.add(fieldattr56);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr57"))) {

			label = new Label(Messages.getString("emanager.usererc.attr57"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr57 = new TextField();
			fieldattr57.setStyleName("Default.TextField");
			fieldattr57.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr57"))) {
				fieldattr57.setEnabled(false);
			}

			grid1.add(fieldattr57);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr58"))) {

			label = new Label(Messages.getString("emanager.usererc.attr58"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr58 = new TextField();
			fieldattr58.setStyleName("Default.TextField");
			fieldattr58.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr58"))) {
				fieldattr58.setEnabled(false);
			}

			grid1.add(fieldattr58);
		}

		// attr59 lands at 137 and 138 when nothing earlier is hidden. The box starts empty; its
		// text arrives only when refresh runs viewDettagli.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr59"))) {

			label = new Label(Messages.getString("emanager.usererc.attr59"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr59 = new TextField();
			fieldattr59.setStyleName("Default.TextField");
			fieldattr59.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr59"))) {
				fieldattr59.setEnabled(false);
			}

			grid1.add(fieldattr59);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr60"))) {

			label = new Label(Messages.getString("emanager.usererc.attr60"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr60 = new TextField();
			fieldattr60.setStyleName("Default.TextField");
			fieldattr60.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr60"))) {
				fieldattr60.setEnabled(false);
			}

			grid1.add(fieldattr60);
		}

		//fine i 60

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr61"))) {

			label = new Label(Messages.getString("emanager.usererc.attr61"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr61 = new TextField();
			fieldattr61.setStyleName("Default.TextField");
			fieldattr61.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr61"))) {
				fieldattr61.setEnabled(false);
			}

			grid1.add(fieldattr61);
		}

		// attr62 takes positions 143 and 144 in the full layout. Each field's guard is tested on
		// its own, so any mix of shown and hidden fields is allowed.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr62"))) {

			label = new Label(Messages.getString("emanager.usererc.attr62"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr62 = new TextField();
			fieldattr62.setStyleName("Default.TextField");
			fieldattr62.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr62"))) {
				fieldattr62.setEnabled(false);
			}

			grid1.add(fieldattr62);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr63"))) {

			label = new Label(Messages.getString("emanager.usererc.attr63"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr63 = new TextField();
			fieldattr63.setStyleName("Default.TextField");
			fieldattr63.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr63"))) {
				fieldattr63.setEnabled(false);
			}

			grid1.add(fieldattr63);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr64"))) {

			label = new Label(Messages.getString("emanager.usererc.attr64"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr64 = new TextField();
			fieldattr64.setStyleName("Default.TextField");
			fieldattr64.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr64"))) {
				fieldattr64.setEnabled(false);
			}

			grid1.add(fieldattr64);
		}

		// attr65 occupies 149 and 150 with every earlier field shown. The field test and the
		// caption both read emanager.usererc.attr65, which is looked up twice in this block.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr65"))) {

			label = new Label(Messages.getString("emanager.usererc.attr65"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr65 = new TextField();
			fieldattr65.setStyleName("Default.TextField");
			fieldattr65.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr65"))) {
				fieldattr65.setEnabled(false);
			}

			grid1.add(fieldattr65);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr66"))) {

			label = new Label(Messages.getString("emanager.usererc.attr66"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr66 = new TextField();
			fieldattr66.setStyleName("Default.TextField");
			fieldattr66.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr66"))) {
				fieldattr66.setEnabled(false);
			}

			grid1.add(fieldattr66);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr67"))) {

			label = new Label(Messages.getString("emanager.usererc.attr67"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr67 = new TextField();
			fieldattr67.setStyleName("Default.TextField");
			fieldattr67.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr67"))) {
				fieldattr67.setEnabled(false);
			}

			grid1.add(fieldattr67);
		}

		// attr68 takes positions 155 and 156. Disabling it through user.salva.attr68 only changes
		// whether the user can type; the box is still loaded and still read on save.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr68"))) {

			label = new Label(Messages.getString("emanager.usererc.attr68"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr68 = new TextField();
			fieldattr68.setStyleName("Default.TextField");
			fieldattr68.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr68"))) {
				fieldattr68.setEnabled(false);
			}

			grid1.add(fieldattr68);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr69"))) {

			label = new Label(Messages.getString("emanager.usererc.attr69"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr69 = new TextField();
			fieldattr69.setStyleName("Default.TextField");
			fieldattr69.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr69"))) {
				fieldattr69.setEnabled(false);
			}

			grid1.add(fieldattr69);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr70"))) {

			label = new Label(Messages.getString("emanager.usererc.attr70"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr70 = new TextField();
			fieldattr70.setStyleName("Default.TextField");
			fieldattr70.setWidth(new Extent(150, Extent.PX));

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr70"))) {
				fieldattr70.setEnabled(false);
			}

			grid1.add(fieldattr70);
		}

		//fine i 70

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr71"))) {

			// With all earlier fields shown, attr71's label is component 161 and its box 162. From
			// here on the width call and the enable test sit on adjacent lines, with no change in
			// behaviour.
			label = new Label(Messages.getString("emanager.usererc.attr71"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr71 = new TextField();
			fieldattr71.setStyleName("Default.TextField");
			fieldattr71.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr71"))) {
				fieldattr71.setEnabled(false);
			}

			grid1.add(fieldattr71);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr72"))) {

			label = new Label(Messages.getString("emanager.usererc.attr72"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr72 = new TextField();
			fieldattr72.setStyleName("Default.TextField");
			fieldattr72.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr72"))) {
				fieldattr72.setEnabled(false);
			}

			grid1.add(fieldattr72);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr73"))) {

			label = new Label(Messages.getString("emanager.usererc.attr73"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr73 = new TextField();
			fieldattr73.setStyleName("Default.TextField");
			fieldattr73.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr73"))) {
				fieldattr73.setEnabled(false);
			}

			grid1.add(fieldattr73);
		}

		// attr74 takes positions 167 and 168 in the full layout, leaving 126 more attribute
		// fields, 252 components, plus four for the two last_mod fields.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr74"))) {

			label = new Label(Messages.getString("emanager.usererc.attr74"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr74 = new TextField();
			fieldattr74.setStyleName("Default.TextField");
			fieldattr74.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr74"))) {
				fieldattr74.setEnabled(false);
			}

			grid1.add(fieldattr74);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr75"))) {

			label = new Label(Messages.getString("emanager.usererc.attr75"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr75 = new TextField();
			fieldattr75.setStyleName("Default.TextField");
			fieldattr75.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr75"))) {
				fieldattr75.setEnabled(false);
			}

			grid1.add(fieldattr75);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr76"))) {

			label = new Label(Messages.getString("emanager.usererc.attr76"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr76 = new TextField();
			fieldattr76.setStyleName("Default.TextField");
			fieldattr76.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr76"))) {
				fieldattr76.setEnabled(false);
			}

			grid1.add(fieldattr76);
		}

		// attr77 takes positions 173 and 174. A field whose key resolves to the notUsed text is
		// never laid out, so the notUsed text itself never appears as a caption.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr77"))) {

			label = new Label(Messages.getString("emanager.usererc.attr77"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr77 = new TextField();
			fieldattr77.setStyleName("Default.TextField");
			fieldattr77.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr77"))) {
				fieldattr77.setEnabled(false);
			}

			grid1.add(fieldattr77);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr78"))) {

			label = new Label(Messages.getString("emanager.usererc.attr78"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr78 = new TextField();
			fieldattr78.setStyleName("Default.TextField");
			fieldattr78.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr78"))) {
				fieldattr78.setEnabled(false);
			}

			grid1.add(fieldattr78);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr79"))) {

			label = new Label(Messages.getString("emanager.usererc.attr79"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr79 = new TextField();
			fieldattr79.setStyleName("Default.TextField");
			fieldattr79.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr79"))) {
				fieldattr79.setEnabled(false);
			}

			grid1.add(fieldattr79);
		}

		// attr80 sits at 179 and 180 in the full layout. Only the label key hides a field; no bean
		// content affects the grid's shape.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr80"))) {

			label = new Label(Messages.getString("emanager.usererc.attr80"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr80 = new TextField();
			fieldattr80.setStyleName("Default.TextField");
			fieldattr80.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr80"))) {
				fieldattr80.setEnabled(false);
			}

			grid1.add(fieldattr80);
		}

		//fine i 80

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr81"))) {

			label = new Label(Messages.getString("emanager.usererc.attr81"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr81 = new TextField();
			fieldattr81.setStyleName("Default.TextField");
			fieldattr81.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr81"))) {
				fieldattr81.setEnabled(false);
			}

			grid1.add(fieldattr81);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr82"))) {

			label = new Label(Messages.getString("emanager.usererc.attr82"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr82 = new TextField();
			fieldattr82.setStyleName("Default.TextField");
			fieldattr82.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr82"))) {
				fieldattr82.setEnabled(false);
			}

			grid1.add(fieldattr82);
		}

		// attr83 takes positions 185 and 186 with nothing hidden before it. fieldattr83 is kept in
		// a field so viewDettagli and the save handler can reach it after this method returns.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr83"))) {

			label = new Label(Messages.getString("emanager.usererc.attr83"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr83 = new TextField();
			fieldattr83.setStyleName("Default.TextField");
			fieldattr83.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr83"))) {
				fieldattr83.setEnabled(false);
			}

			grid1.add(fieldattr83);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr84"))) {

			label = new Label(Messages.getString("emanager.usererc.attr84"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr84 = new TextField();
			fieldattr84.setStyleName("Default.TextField");
			fieldattr84.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr84"))) {
				fieldattr84.setEnabled(false);
			}

			grid1.add(fieldattr84);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr85"))) {

			label = new Label(Messages.getString("emanager.usererc.attr85"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr85 = new TextField();
			fieldattr85.setStyleName("Default.TextField");
			fieldattr85.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr85"))) {
				fieldattr85.setEnabled(false);
			}

			grid1.add(fieldattr85);
		}

		// attr86 falls at 191 and 192 in the full layout; since each box is added right after its
		// label, the count stays even after every block.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr86"))) {

			label = new Label(Messages.getString("emanager.usererc.attr86"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr86 = new TextField();
			fieldattr86.setStyleName("Default.TextField");
			fieldattr86.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr86"))) {
				fieldattr86.setEnabled(false);
			}

			grid1.add(fieldattr86);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr87"))) {

			label = new Label(Messages.getString("emanager.usererc.attr87"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr87 = new TextField();
			fieldattr87.setStyleName("Default.TextField");
			fieldattr87.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr87"))) {
				fieldattr87.setEnabled(false);
			}

			grid1.add(fieldattr87);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr88"))) {

			label = new Label(Messages.getString("emanager.usererc.attr88"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr88 = new TextField();
			fieldattr88.setStyleName("Default.TextField");
			fieldattr88.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr88"))) {
				fieldattr88.setEnabled(false);
			}

			grid1.add(fieldattr88);
		}

		// attr89 takes positions 197 and 198. The Extent gives a width of 150 in pixel units;
		// changing it here changes only this box's width.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr89"))) {

			label = new Label(Messages.getString("emanager.usererc.attr89"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr89 = new TextField();
			fieldattr89.setStyleName("Default.TextField");
			fieldattr89.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr89"))) {
				fieldattr89.setEnabled(false);
			}

			grid1.add(fieldattr89);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr90"))) {

			label = new Label(Messages.getString("emanager.usererc.attr90"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr90 = new TextField();
			fieldattr90.setStyleName("Default.TextField");
			fieldattr90.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr90"))) {
				fieldattr90.setEnabled(false);
			}

			grid1.add(fieldattr90);
		}

		//fine i 90

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr91"))) {

			label = new Label(Messages.getString("emanager.usererc.attr91"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr91 = new TextField();
			fieldattr91.setStyleName("Default.TextField");
			fieldattr91.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr91"))) {
				fieldattr91.setEnabled(false);
			}

			grid1.add(fieldattr91);
		}

		// attr92's label and box are components 203 and 204 when the ten fixed fields and attr1 to
		// attr91 are all shown.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr92"))) {

			label = new Label(Messages.getString("emanager.usererc.attr92"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr92 = new TextField();
			fieldattr92.setStyleName("Default.TextField");
			fieldattr92.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr92"))) {
				fieldattr92.setEnabled(false);
			}

			grid1.add(fieldattr92);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr93"))) {

			label = new Label(Messages.getString("emanager.usererc.attr93"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr93 = new TextField();
			fieldattr93.setStyleName("Default.TextField");
			fieldattr93.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr93"))) {
				fieldattr93.setEnabled(false);
			}

			grid1.add(fieldattr93);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr94"))) {

			label = new Label(Messages.getString("emanager.usererc.attr94"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr94 = new TextField();
			fieldattr94.setStyleName("Default.TextField");
			fieldattr94.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr94"))) {
				fieldattr94.setEnabled(false);
			}

			grid1.add(fieldattr94);
		}

		// attr95 takes positions 209 and 210. Nothing in this method reads the bean, so the grid
		// can be built before init sets any bean.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr95"))) {

			label = new Label(Messages.getString("emanager.usererc.attr95"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr95 = new TextField();
			fieldattr95.setStyleName("Default.TextField");
			fieldattr95.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr95"))) {
				fieldattr95.setEnabled(false);
			}

			grid1.add(fieldattr95);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr96"))) {

			label = new Label(Messages.getString("emanager.usererc.attr96"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr96 = new TextField();
			fieldattr96.setStyleName("Default.TextField");
			fieldattr96.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr96"))) {
				fieldattr96.setEnabled(false);
			}

			grid1.add(fieldattr96);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr97"))) {

			label = new Label(Messages.getString("emanager.usererc.attr97"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr97 = new TextField();
			fieldattr97.setStyleName("Default.TextField");
			fieldattr97.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr97"))) {
				fieldattr97.setEnabled(false);
			}

			grid1.add(fieldattr97);
		}

		// attr98 is at 215 and 216 in the full layout. Both message keys follow the field's
		// numbering: emanager.usererc.attr98 for showing and user.salva.attr98 for editing.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr98"))) {

			label = new Label(Messages.getString("emanager.usererc.attr98"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr98 = new TextField();
			fieldattr98.setStyleName("Default.TextField");
			fieldattr98.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr98"))) {
				fieldattr98.setEnabled(false);
			}

			grid1.add(fieldattr98);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr99"))) {

			label = new Label(Messages.getString("emanager.usererc.attr99"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr99 = new TextField();
			fieldattr99.setStyleName("Default.TextField");
			fieldattr99.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr99"))) {
				fieldattr99.setEnabled(false);
			}

			grid1.add(fieldattr99);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr100"))) {

			label = new Label(Messages.getString("emanager.usererc.attr100"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr100 = new TextField();
			fieldattr100.setStyleName("Default.TextField");
			fieldattr100.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr100"))) {
				fieldattr100.setEnabled(false);
			}

			grid1.add(fieldattr100);
		}

		//fine i 100

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr101"))) {

			// Inside attr101's guard: with all earlier fields shown, the label is component 221
			// and the box 222, the first pair after the hundredth attribute.
			label = new Label(Messages.getString("emanager.usererc.attr101"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr101 = new TextField();
			fieldattr101.setStyleName("Default.TextField");
			fieldattr101.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr101"))) {
				fieldattr101.setEnabled(false);
			}

			grid1.add(fieldattr101);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr102"))) {

			label = new Label(Messages.getString("emanager.usererc.attr102"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr102 = new TextField();
			fieldattr102.setStyleName("Default.TextField");
			fieldattr102.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr102"))) {
				fieldattr102.setEnabled(false);
			}

			grid1.add(fieldattr102);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr103"))) {

			label = new Label(Messages.getString("emanager.usererc.attr103"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr103 = new TextField();
			fieldattr103.setStyleName("Default.TextField");
			fieldattr103.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr103"))) {
				fieldattr103.setEnabled(false);
			}

			grid1.add(fieldattr103);
		}

		// attr104 takes positions 227 and 228 in the full layout. Hiding one earlier field moves
		// them to 225 and 226, and hiding ten moves them to 207 and 208.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr104"))) {

			label = new Label(Messages.getString("emanager.usererc.attr104"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr104 = new TextField();
			fieldattr104.setStyleName("Default.TextField");
			fieldattr104.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr104"))) {
				fieldattr104.setEnabled(false);
			}

			grid1.add(fieldattr104);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr105"))) {

			label = new Label(Messages.getString("emanager.usererc.attr105"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr105 = new TextField();
			fieldattr105.setStyleName("Default.TextField");
			fieldattr105.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr105"))) {
				fieldattr105.setEnabled(false);
			}

			grid1.add(fieldattr105);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr106"))) {

			label = new Label(Messages.getString("emanager.usererc.attr106"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr106 = new TextField();
			fieldattr106.setStyleName("Default.TextField");
			fieldattr106.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr106"))) {
				fieldattr106.setEnabled(false);
			}

			grid1.add(fieldattr106);
		}

		// attr107 falls at 233 and 234 in the full layout. The box stays enabled unless its
		// user.salva key resolves to the notUsed text, so editable is the default.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr107"))) {

			label = new Label(Messages.getString("emanager.usererc.attr107"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr107 = new TextField();
			fieldattr107.setStyleName("Default.TextField");
			fieldattr107.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr107"))) {
				fieldattr107.setEnabled(false);
			}

			grid1.add(fieldattr107);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr108"))) {

			label = new Label(Messages.getString("emanager.usererc.attr108"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr108 = new TextField();
			fieldattr108.setStyleName("Default.TextField");
			fieldattr108.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr108"))) {
				fieldattr108.setEnabled(false);
			}

			grid1.add(fieldattr108);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr109"))) {

			label = new Label(Messages.getString("emanager.usererc.attr109"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr109 = new TextField();
			fieldattr109.setStyleName("Default.TextField");
			fieldattr109.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr109"))) {
				fieldattr109.setEnabled(false);
			}

			grid1.add(fieldattr109);
		}

		// attr110 takes positions 239 and 240. getComponentiPane counts these two whether or not
		// the box is enabled.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr110"))) {

			label = new Label(Messages.getString("emanager.usererc.attr110"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr110 = new TextField();
			fieldattr110.setStyleName("Default.TextField");
			fieldattr110.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr110"))) {
				fieldattr110.setEnabled(false);
			}

			grid1.add(fieldattr110);
		}

		//fine i 110

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr111"))) {

			label = new Label(Messages.getString("emanager.usererc.attr111"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr111 = new TextField();
			fieldattr111.setStyleName("Default.TextField");
			fieldattr111.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr111"))) {
				fieldattr111.setEnabled(false);
			}

			grid1.add(fieldattr111);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr112"))) {

			label = new Label(Messages.getString("emanager.usererc.attr112"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr112 = new TextField();
			fieldattr112.setStyleName("Default.TextField");
			fieldattr112.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr112"))) {
				fieldattr112.setEnabled(false);
			}

			grid1.add(fieldattr112);
		}

		// attr113 takes 245 and 246 with nothing hidden earlier. Each test compares strings with
		// equals, so it depends on the text, not on the two lookups returning the same String
		// object.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr113"))) {

			label = new Label(Messages.getString("emanager.usererc.attr113"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr113 = new TextField();
			fieldattr113.setStyleName("Default.TextField");
			fieldattr113.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr113"))) {
				fieldattr113.setEnabled(false);
			}

			grid1.add(fieldattr113);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr114"))) {

			label = new Label(Messages.getString("emanager.usererc.attr114"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr114 = new TextField();
			fieldattr114.setStyleName("Default.TextField");
			fieldattr114.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr114"))) {
				fieldattr114.setEnabled(false);
			}

			grid1.add(fieldattr114);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr115"))) {

			label = new Label(Messages.getString("emanager.usererc.attr115"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr115 = new TextField();
			fieldattr115.setStyleName("Default.TextField");
			fieldattr115.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr115"))) {
				fieldattr115.setEnabled(false);
			}

			grid1.add(fieldattr115);
		}

		// attr116 takes positions 251 and 252 in the full layout; every caption shares the
		// display-label-bold style name.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr116"))) {

			label = new Label(Messages.getString("emanager.usererc.attr116"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr116 = new TextField();
			fieldattr116.setStyleName("Default.TextField");
			fieldattr116.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr116"))) {
				fieldattr116.setEnabled(false);
			}

			grid1.add(fieldattr116);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr117"))) {

			label = new Label(Messages.getString("emanager.usererc.attr117"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr117 = new TextField();
			fieldattr117.setStyleName("Default.TextField");
			fieldattr117.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr117"))) {
				fieldattr117.setEnabled(false);
			}

			grid1.add(fieldattr117);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr118"))) {

			label = new Label(Messages.getString("emanager.usererc.attr118"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr118 = new TextField();
			fieldattr118.setStyleName("Default.TextField");
			fieldattr118.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr118"))) {
				fieldattr118.setEnabled(false);
			}

			grid1.add(fieldattr118);
		}

		// attr119 lands at 257 and 258. A pane shows the same fields for every bean it is given,
		// since init and clear never rebuild the grid.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr119"))) {

			label = new Label(Messages.getString("emanager.usererc.attr119"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr119 = new TextField();
			fieldattr119.setStyleName("Default.TextField");
			fieldattr119.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr119"))) {
				fieldattr119.setEnabled(false);
			}

			grid1.add(fieldattr119);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr120"))) {

			label = new Label(Messages.getString("emanager.usererc.attr120"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr120 = new TextField();
			fieldattr120.setStyleName("Default.TextField");
			fieldattr120.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr120"))) {
				fieldattr120.setEnabled(false);
			}

			grid1.add(fieldattr120);
		}

		//fine i 120

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr121"))) {

			label = new Label(Messages.getString("emanager.usererc.attr121"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr121 = new TextField();
			fieldattr121.setStyleName("Default.TextField");
			fieldattr121.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr121"))) {
				fieldattr121.setEnabled(false);
			}

			grid1.add(fieldattr121);
		}

		// attr122 takes positions 263 and 264 when all earlier fields show; 242 of the 262
		// components before it belong to attr1 to attr121.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr122"))) {

			label = new Label(Messages.getString("emanager.usererc.attr122"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr122 = new TextField();
			fieldattr122.setStyleName("Default.TextField");
			fieldattr122.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr122"))) {
				fieldattr122.setEnabled(false);
			}

			grid1.add(fieldattr122);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr123"))) {

			label = new Label(Messages.getString("emanager.usererc.attr123"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr123 = new TextField();
			fieldattr123.setStyleName("Default.TextField");
			fieldattr123.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr123"))) {
				fieldattr123.setEnabled(false);
			}

			grid1.add(fieldattr123);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr124"))) {

			label = new Label(Messages.getString("emanager.usererc.attr124"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr124 = new TextField();
			fieldattr124.setStyleName("Default.TextField");
			fieldattr124.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr124"))) {
				fieldattr124.setEnabled(false);
			}

			grid1.add(fieldattr124);
		}

		// attr125 sits at 269 and 270 in the full layout. The box is created even when it will be
		// disabled, so viewDettagli finds it whenever the label key is used.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr125"))) {

			label = new Label(Messages.getString("emanager.usererc.attr125"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr125 = new TextField();
			fieldattr125.setStyleName("Default.TextField");
			fieldattr125.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr125"))) {
				fieldattr125.setEnabled(false);
			}

			grid1.add(fieldattr125);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr126"))) {

			label = new Label(Messages.getString("emanager.usererc.attr126"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr126 = new TextField();
			fieldattr126.setStyleName("Default.TextField");
			fieldattr126.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr126"))) {
				fieldattr126.setEnabled(false);
			}

			grid1.add(fieldattr126);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr127"))) {

			label = new Label(Messages.getString("emanager.usererc.attr127"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr127 = new TextField();
			fieldattr127.setStyleName("Default.TextField");
			fieldattr127.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr127"))) {
				fieldattr127.setEnabled(false);
			}

			grid1.add(fieldattr127);
		}

		// attr128 takes positions 275 and 276. Removing this block would need matching removals in
		// viewDettagli and the save handler to keep their guards in step.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr128"))) {

			label = new Label(Messages.getString("emanager.usererc.attr128"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr128 = new TextField();
			fieldattr128.setStyleName("Default.TextField");
			fieldattr128.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr128"))) {
				fieldattr128.setEnabled(false);
			}

			grid1.add(fieldattr128);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr129"))) {

			label = new Label(Messages.getString("emanager.usererc.attr129"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr129 = new TextField();
			fieldattr129.setStyleName("Default.TextField");
			fieldattr129.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr129"))) {
				fieldattr129.setEnabled(false);
			}

			grid1.add(fieldattr129);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr130"))) {

			label = new Label(Messages.getString("emanager.usererc.attr130"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr130 = new TextField();
			fieldattr130.setStyleName("Default.TextField");
			fieldattr130.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr130"))) {
				fieldattr130.setEnabled(false);
			}

			grid1.add(fieldattr130);
		}

		//fine i 130

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr131"))) {

			// Inside attr131's guard: the full layout places it at 281 and 282. The caption is
			// built from the same key that opened the guard, so its text is exactly the text the
			// guard tested.
			label = new Label(Messages.getString("emanager.usererc.attr131"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr131 = new TextField();
			fieldattr131.setStyleName("Default.TextField");
			fieldattr131.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr131"))) {
				fieldattr131.setEnabled(false);
			}

			grid1.add(fieldattr131);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr132"))) {

			label = new Label(Messages.getString("emanager.usererc.attr132"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr132 = new TextField();
			fieldattr132.setStyleName("Default.TextField");
			fieldattr132.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr132"))) {
				fieldattr132.setEnabled(false);
			}

			grid1.add(fieldattr132);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr133"))) {

			label = new Label(Messages.getString("emanager.usererc.attr133"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr133 = new TextField();
			fieldattr133.setStyleName("Default.TextField");
			fieldattr133.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr133"))) {
				fieldattr133.setEnabled(false);
			}

			grid1.add(fieldattr133);
		}

		// attr134 occupies 287 and 288 with every earlier field shown; at that point the grid has
		// passed two thirds of its full size of 424.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr134"))) {

			label = new Label(Messages.getString("emanager.usererc.attr134"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr134 = new TextField();
			fieldattr134.setStyleName("Default.TextField");
			fieldattr134.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr134"))) {
				fieldattr134.setEnabled(false);
			}

			grid1.add(fieldattr134);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr135"))) {

			label = new Label(Messages.getString("emanager.usererc.attr135"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr135 = new TextField();
			fieldattr135.setStyleName("Default.TextField");
			fieldattr135.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr135"))) {
				fieldattr135.setEnabled(false);
			}

			grid1.add(fieldattr135);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr136"))) {

			label = new Label(Messages.getString("emanager.usererc.attr136"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr136 = new TextField();
			fieldattr136.setStyleName("Default.TextField");
			fieldattr136.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr136"))) {
				fieldattr136.setEnabled(false);
			}

			grid1.add(fieldattr136);
		}

		// attr137 takes positions 293 and 294. Nothing after construction calls setEnabled, so a
		// box disabled here stays disabled for the pane's life.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr137"))) {

			label = new Label(Messages.getString("emanager.usererc.attr137"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr137 = new TextField();
			fieldattr137.setStyleName("Default.TextField");
			fieldattr137.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr137"))) {
				fieldattr137.setEnabled(false);
			}

			grid1.add(fieldattr137);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr138"))) {

			label = new Label(Messages.getString("emanager.usererc.attr138"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr138 = new TextField();
			fieldattr138.setStyleName("Default.TextField");
			fieldattr138.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr138"))) {
				fieldattr138.setEnabled(false);
			}

			grid1.add(fieldattr138);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr139"))) {

			label = new Label(Messages.getString("emanager.usererc.attr139"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr139 = new TextField();
			fieldattr139.setStyleName("Default.TextField");
			fieldattr139.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr139"))) {
				fieldattr139.setEnabled(false);
			}

			grid1.add(fieldattr139);
		}

		// attr140 lands at 299 and 300 in the full layout, so the full grid holds exactly 300
		// components after this block.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr140"))) {

			label = new Label(Messages.getString("emanager.usererc.attr140"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr140 = new TextField();
			fieldattr140.setStyleName("Default.TextField");
			fieldattr140.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr140"))) {
				fieldattr140.setEnabled(false);
			}

			grid1.add(fieldattr140);
		}

		//fine i 140
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr141"))) {

			label = new Label(Messages.getString("emanager.usererc.attr141"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr141 = new TextField();
			fieldattr141.setStyleName("Default.TextField");
			fieldattr141.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr141"))) {
				fieldattr141.setEnabled(false);
			}

			grid1.add(fieldattr141);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr142"))) {

			label = new Label(Messages.getString("emanager.usererc.attr142"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr142 = new TextField();
			fieldattr142.setStyleName("Default.TextField");
			fieldattr142.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr142"))) {
				fieldattr142.setEnabled(false);
			}

			grid1.add(fieldattr142);
		}

		// attr143 takes positions 305 and 306. If attr1 to attr142 were all hidden but the ten
		// fixed fields shown, they would be 21 and 22.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr143"))) {

			label = new Label(Messages.getString("emanager.usererc.attr143"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr143 = new TextField();
			fieldattr143.setStyleName("Default.TextField");
			fieldattr143.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr143"))) {
				fieldattr143.setEnabled(false);
			}

			grid1.add(fieldattr143);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr144"))) {

			label = new Label(Messages.getString("emanager.usererc.attr144"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr144 = new TextField();
			fieldattr144.setStyleName("Default.TextField");
			fieldattr144.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr144"))) {
				fieldattr144.setEnabled(false);
			}

			grid1.add(fieldattr144);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr145"))) {

			label = new Label(Messages.getString("emanager.usererc.attr145"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr145 = new TextField();
			fieldattr145.setStyleName("Default.TextField");
			fieldattr145.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr145"))) {
				fieldattr145.setEnabled(false);
			}

			grid1.add(fieldattr145);
		}

		// attr146 is at 311 and 312. The caption Label is created only inside the guard, so a
		// hidden field leaves no empty caption behind.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr146"))) {

			label = new Label(Messages.getString("emanager.usererc.attr146"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr146 = new TextField();
			fieldattr146.setStyleName("Default.TextField");
			fieldattr146.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr146"))) {
				fieldattr146.setEnabled(false);
			}

			grid1.add(fieldattr146);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr147"))) {

			label = new Label(Messages.getString("emanager.usererc.attr147"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr147 = new TextField();
			fieldattr147.setStyleName("Default.TextField");
			fieldattr147.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr147"))) {
				fieldattr147.setEnabled(false);
			}

			grid1.add(fieldattr147);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr148"))) {

			label = new Label(Messages.getString("emanager.usererc.attr148"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr148 = new TextField();
			fieldattr148.setStyleName("Default.TextField");
			fieldattr148.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr148"))) {
				fieldattr148.setEnabled(false);
			}

			grid1.add(fieldattr148);
		}

		// attr149 takes positions 317 and 318 in the full layout; each label key is looked up once
		// for the test and once for the caption.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr149"))) {

			label = new Label(Messages.getString("emanager.usererc.attr149"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr149 = new TextField();
			fieldattr149.setStyleName("Default.TextField");
			fieldattr149.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr149"))) {
				fieldattr149.setEnabled(false);
			}

			grid1.add(fieldattr149);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr150"))) {

			label = new Label(Messages.getString("emanager.usererc.attr150"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr150 = new TextField();
			fieldattr150.setStyleName("Default.TextField");
			fieldattr150.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr150"))) {
				fieldattr150.setEnabled(false);
			}

			grid1.add(fieldattr150);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr151"))) {

			label = new Label(Messages.getString("emanager.usererc.attr151"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr151 = new TextField();
			fieldattr151.setStyleName("Default.TextField");
			fieldattr151.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr151"))) {
				fieldattr151.setEnabled(false);
			}

			grid1.add(fieldattr151);
		}

		//fine i 151

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr152"))) {

			// Inside attr152's guard: its label and box are components 323 and 324 when everything
			// earlier is shown.
			label = new Label(Messages.getString("emanager.usererc.attr152"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr152 = new TextField();
			fieldattr152.setStyleName("Default.TextField");
			fieldattr152.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr152"))) {
				fieldattr152.setEnabled(false);
			}

			grid1.add(fieldattr152);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr153"))) {

			label = new Label(Messages.getString("emanager.usererc.attr153"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr153 = new TextField();
			fieldattr153.setStyleName("Default.TextField");
			fieldattr153.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr153"))) {
				fieldattr153.setEnabled(false);
			}

			grid1.add(fieldattr153);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr154"))) {

			label = new Label(Messages.getString("emanager.usererc.attr154"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr154 = new TextField();
			fieldattr154.setStyleName("Default.TextField");
			fieldattr154.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr154"))) {
				fieldattr154.setEnabled(false);
			}

			grid1.add(fieldattr154);
		}

		// attr155 sits at 329 and 330 in the full layout. The grid's order is the order of these
		// blocks: attr1 to attr200, then the two last_mod fields.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr155"))) {

			label = new Label(Messages.getString("emanager.usererc.attr155"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr155 = new TextField();
			fieldattr155.setStyleName("Default.TextField");
			fieldattr155.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr155"))) {
				fieldattr155.setEnabled(false);
			}

			grid1.add(fieldattr155);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr156"))) {

			label = new Label(Messages.getString("emanager.usererc.attr156"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr156 = new TextField();
			fieldattr156.setStyleName("Default.TextField");
			fieldattr156.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr156"))) {
				fieldattr156.setEnabled(false);
			}

			grid1.add(fieldattr156);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr157"))) {

			label = new Label(Messages.getString("emanager.usererc.attr157"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr157 = new TextField();
			fieldattr157.setStyleName("Default.TextField");
			fieldattr157.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr157"))) {
				fieldattr157.setEnabled(false);
			}

			grid1.add(fieldattr157);
		}

		// attr158 takes positions 335 and 336. No listener is added to the box here; its edits are
		// picked up only when salva reads getText.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr158"))) {

			label = new Label(Messages.getString("emanager.usererc.attr158"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr158 = new TextField();
			fieldattr158.setStyleName("Default.TextField");
			fieldattr158.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr158"))) {
				fieldattr158.setEnabled(false);
			}

			grid1.add(fieldattr158);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr159"))) {

			label = new Label(Messages.getString("emanager.usererc.attr159"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr159 = new TextField();
			fieldattr159.setStyleName("Default.TextField");
			fieldattr159.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr159"))) {
				fieldattr159.setEnabled(false);
			}

			grid1.add(fieldattr159);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr160"))) {

			label = new Label(Messages.getString("emanager.usererc.attr160"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr160 = new TextField();
			fieldattr160.setStyleName("Default.TextField");
			fieldattr160.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr160"))) {
				fieldattr160.setEnabled(false);
			}

			grid1.add(fieldattr160);
		}

		//fine i 160

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr161"))) {

			// Inside attr161's guard: the full layout places it at 341 and 342, leaving 39
			// attribute pairs and the two last_mod pairs still to be added.
			label = new Label(Messages.getString("emanager.usererc.attr161"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr161 = new TextField();
			fieldattr161.setStyleName("Default.TextField");
			fieldattr161.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr161"))) {
				fieldattr161.setEnabled(false);
			}

			grid1.add(fieldattr161);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr162"))) {

			label = new Label(Messages.getString("emanager.usererc.attr162"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr162 = new TextField();
			fieldattr162.setStyleName("Default.TextField");
			fieldattr162.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr162"))) {
				fieldattr162.setEnabled(false);
			}

			grid1.add(fieldattr162);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr163"))) {

			label = new Label(Messages.getString("emanager.usererc.attr163"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr163 = new TextField();
			fieldattr163.setStyleName("Default.TextField");
			fieldattr163.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr163"))) {
				fieldattr163.setEnabled(false);
			}

			grid1.add(fieldattr163);
		}

		// attr164 occupies 347 and 348 with nothing hidden before it. Captions and boxes all go
		// into the single grid1; nothing is nested per field.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr164"))) {

			label = new Label(Messages.getString("emanager.usererc.attr164"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr164 = new TextField();
			fieldattr164.setStyleName("Default.TextField");
			fieldattr164.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr164"))) {
				fieldattr164.setEnabled(false);
			}

			grid1.add(fieldattr164);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr165"))) {

			label = new Label(Messages.getString("emanager.usererc.attr165"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr165 = new TextField();
			fieldattr165.setStyleName("Default.TextField");
			fieldattr165.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr165"))) {
				fieldattr165.setEnabled(false);
			}

			grid1.add(fieldattr165);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr166"))) {

			label = new Label(Messages.getString("emanager.usererc.attr166"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr166 = new TextField();
			fieldattr166.setStyleName("Default.TextField");
			fieldattr166.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr166"))) {
				fieldattr166.setEnabled(false);
			}

			grid1.add(fieldattr166);
		}

		// attr167 takes positions 353 and 354. The block writes only fieldattr167 and the shared
		// label variable, so moving it would change only where the field appears in the grid.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr167"))) {

			label = new Label(Messages.getString("emanager.usererc.attr167"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr167 = new TextField();
			fieldattr167.setStyleName("Default.TextField");
			fieldattr167.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr167"))) {
				fieldattr167.setEnabled(false);
			}

			grid1.add(fieldattr167);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr168"))) {

			label = new Label(Messages.getString("emanager.usererc.attr168"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr168 = new TextField();
			fieldattr168.setStyleName("Default.TextField");
			fieldattr168.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr168"))) {
				fieldattr168.setEnabled(false);
			}

			grid1.add(fieldattr168);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr169"))) {

			label = new Label(Messages.getString("emanager.usererc.attr169"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr169 = new TextField();
			fieldattr169.setStyleName("Default.TextField");
			fieldattr169.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr169"))) {
				fieldattr169.setEnabled(false);
			}

			grid1.add(fieldattr169);
		}

		// attr170 lands at 359 and 360 in the full layout, 60 components before the attribute
		// blocks end at 420.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr170"))) {

			label = new Label(Messages.getString("emanager.usererc.attr170"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr170 = new TextField();
			fieldattr170.setStyleName("Default.TextField");
			fieldattr170.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr170"))) {
				fieldattr170.setEnabled(false);
			}

			grid1.add(fieldattr170);
		}
		//fine i 170

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr171"))) {

			label = new Label(Messages.getString("emanager.usererc.attr171"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr171 = new TextField();
			fieldattr171.setStyleName("Default.TextField");
			fieldattr171.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr171"))) {
				fieldattr171.setEnabled(false);
			}

			grid1.add(fieldattr171);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr172"))) {

			label = new Label(Messages.getString("emanager.usererc.attr172"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr172 = new TextField();
			fieldattr172.setStyleName("Default.TextField");
			fieldattr172.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr172"))) {
				fieldattr172.setEnabled(false);
			}

			grid1.add(fieldattr172);
		}

		// attr173 takes positions 365 and 366. Whether the message source defines its key matters
		// only through what getString returns, compared with the notUsed text.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr173"))) {

			label = new Label(Messages.getString("emanager.usererc.attr173"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr173 = new TextField();
			fieldattr173.setStyleName("Default.TextField");
			fieldattr173.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr173"))) {
				fieldattr173.setEnabled(false);
			}

			grid1.add(fieldattr173);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr174"))) {

			label = new Label(Messages.getString("emanager.usererc.attr174"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr174 = new TextField();
			fieldattr174.setStyleName("Default.TextField");
			fieldattr174.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr174"))) {
				fieldattr174.setEnabled(false);
			}

			grid1.add(fieldattr174);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr175"))) {

			label = new Label(Messages.getString("emanager.usererc.attr175"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr175 = new TextField();
			fieldattr175.setStyleName("Default.TextField");
			fieldattr175.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr175"))) {
				fieldattr175.setEnabled(false);
			}

			grid1.add(fieldattr175);
		}

		// attr176 takes 371 and 372 when all earlier fields show. A new Extent is created for each
		// box; no sizing object is shared between boxes.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr176"))) {

			label = new Label(Messages.getString("emanager.usererc.attr176"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr176 = new TextField();
			fieldattr176.setStyleName("Default.TextField");
			fieldattr176.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr176"))) {
				fieldattr176.setEnabled(false);
			}

			grid1.add(fieldattr176);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr177"))) {

			label = new Label(Messages.getString("emanager.usererc.attr177"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr177 = new TextField();
			fieldattr177.setStyleName("Default.TextField");
			fieldattr177.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr177"))) {
				fieldattr177.setEnabled(false);
			}

			grid1.add(fieldattr177);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr178"))) {

			label = new Label(Messages.getString("emanager.usererc.attr178"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr178 = new TextField();
			fieldattr178.setStyleName("Default.TextField");
			fieldattr178.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr178"))) {
				fieldattr178.setEnabled(false);
			}

			grid1.add(fieldattr178);
		}

		// attr179 takes positions 377 and 378. Since the constructor builds the whole grid,
		// getComponentiPane never sees a partly built grid.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr179"))) {

			label = new Label(Messages.getString("emanager.usererc.attr179"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr179 = new TextField();
			fieldattr179.setStyleName("Default.TextField");
			fieldattr179.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr179"))) {
				fieldattr179.setEnabled(false);
			}

			grid1.add(fieldattr179);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr180"))) {

			label = new Label(Messages.getString("emanager.usererc.attr180"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr180 = new TextField();
			fieldattr180.setStyleName("Default.TextField");
			fieldattr180.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr180"))) {
				fieldattr180.setEnabled(false);
			}

			grid1.add(fieldattr180);
		}

		//fine i 180

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr181"))) {

			label = new Label(Messages.getString("emanager.usererc.attr181"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr181 = new TextField();
			fieldattr181.setStyleName("Default.TextField");
			fieldattr181.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr181"))) {
				fieldattr181.setEnabled(false);
			}

			grid1.add(fieldattr181);
		}

		// attr182 sits at 383 and 384 in the full layout. A shown but disabled box still gets
		// loaded text, so it acts as a read-only display of the stored attribute.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr182"))) {

			label = new Label(Messages.getString("emanager.usererc.attr182"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr182 = new TextField();
			fieldattr182.setStyleName("Default.TextField");
			fieldattr182.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr182"))) {
				fieldattr182.setEnabled(false);
			}

			grid1.add(fieldattr182);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr183"))) {

			label = new Label(Messages.getString("emanager.usererc.attr183"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr183 = new TextField();
			fieldattr183.setStyleName("Default.TextField");
			fieldattr183.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr183"))) {
				fieldattr183.setEnabled(false);
			}

			grid1.add(fieldattr183);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr184"))) {

			label = new Label(Messages.getString("emanager.usererc.attr184"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr184 = new TextField();
			fieldattr184.setStyleName("Default.TextField");
			fieldattr184.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr184"))) {
				fieldattr184.setEnabled(false);
			}

			grid1.add(fieldattr184);
		}

		// attr185 takes positions 389 and 390. Its enable key user.salva.attr185 is read only when
		// the label key passes, so a hidden field never looks up its enable key.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr185"))) {

			label = new Label(Messages.getString("emanager.usererc.attr185"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr185 = new TextField();
			fieldattr185.setStyleName("Default.TextField");
			fieldattr185.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr185"))) {
				fieldattr185.setEnabled(false);
			}

			grid1.add(fieldattr185);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr186"))) {

			label = new Label(Messages.getString("emanager.usererc.attr186"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr186 = new TextField();
			fieldattr186.setStyleName("Default.TextField");
			fieldattr186.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr186"))) {
				fieldattr186.setEnabled(false);
			}

			grid1.add(fieldattr186);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr187"))) {

			label = new Label(Messages.getString("emanager.usererc.attr187"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr187 = new TextField();
			fieldattr187.setStyleName("Default.TextField");
			fieldattr187.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr187"))) {
				fieldattr187.setEnabled(false);
			}

			grid1.add(fieldattr187);
		}

		// attr188 is at 395 and 396 in the full layout. If fieldattr188 stays null here, loading
		// and saving skip it through their own copies of this same test.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr188"))) {

			label = new Label(Messages.getString("emanager.usererc.attr188"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr188 = new TextField();
			fieldattr188.setStyleName("Default.TextField");
			fieldattr188.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr188"))) {
				fieldattr188.setEnabled(false);
			}

			grid1.add(fieldattr188);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr189"))) {

			label = new Label(Messages.getString("emanager.usererc.attr189"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr189 = new TextField();
			fieldattr189.setStyleName("Default.TextField");
			fieldattr189.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr189"))) {
				fieldattr189.setEnabled(false);
			}

			grid1.add(fieldattr189);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr190"))) {

			label = new Label(Messages.getString("emanager.usererc.attr190"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr190 = new TextField();
			fieldattr190.setStyleName("Default.TextField");
			fieldattr190.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr190"))) {
				fieldattr190.setEnabled(false);
			}

			grid1.add(fieldattr190);
		}

		// attr191 takes positions 401 and 402; nine more attribute pairs follow before
		// last_mod_user.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr191"))) {

			label = new Label(Messages.getString("emanager.usererc.attr191"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr191 = new TextField();
			fieldattr191.setStyleName("Default.TextField");
			fieldattr191.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr191"))) {
				fieldattr191.setEnabled(false);
			}

			grid1.add(fieldattr191);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr192"))) {

			label = new Label(Messages.getString("emanager.usererc.attr192"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr192 = new TextField();
			fieldattr192.setStyleName("Default.TextField");
			fieldattr192.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr192"))) {
				fieldattr192.setEnabled(false);
			}

			grid1.add(fieldattr192);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr193"))) {

			label = new Label(Messages.getString("emanager.usererc.attr193"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr193 = new TextField();
			fieldattr193.setStyleName("Default.TextField");
			fieldattr193.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr193"))) {
				fieldattr193.setEnabled(false);
			}

			grid1.add(fieldattr193);
		}

		// attr194 lands at 407 and 408 with nothing hidden before it; its box holds whatever a new
		// TextField starts with until viewDettagli sets it.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr194"))) {

			label = new Label(Messages.getString("emanager.usererc.attr194"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr194 = new TextField();
			fieldattr194.setStyleName("Default.TextField");
			fieldattr194.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr194"))) {
				fieldattr194.setEnabled(false);
			}

			grid1.add(fieldattr194);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr195"))) {

			label = new Label(Messages.getString("emanager.usererc.attr195"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr195 = new TextField();
			fieldattr195.setStyleName("Default.TextField");
			fieldattr195.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr195"))) {
				fieldattr195.setEnabled(false);
			}

			grid1.add(fieldattr195);
		}

		//fine i 195

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr196"))) {

			label = new Label(Messages.getString("emanager.usererc.attr196"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr196 = new TextField();
			fieldattr196.setStyleName("Default.TextField");
			fieldattr196.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr196"))) {
				fieldattr196.setEnabled(false);
			}

			grid1.add(fieldattr196);
		}

		// attr197 takes positions 413 and 414. Each of these pairs adds two to what
		// getComponentiPane returns, whether or not a bean has been loaded.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr197"))) {

			label = new Label(Messages.getString("emanager.usererc.attr197"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr197 = new TextField();
			fieldattr197.setStyleName("Default.TextField");
			fieldattr197.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr197"))) {
				fieldattr197.setEnabled(false);
			}

			grid1.add(fieldattr197);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr198"))) {

			label = new Label(Messages.getString("emanager.usererc.attr198"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr198 = new TextField();
			fieldattr198.setStyleName("Default.TextField");
			fieldattr198.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr198"))) {
				fieldattr198.setEnabled(false);
			}

			grid1.add(fieldattr198);
		}

		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr199"))) {

			label = new Label(Messages.getString("emanager.usererc.attr199"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr199 = new TextField();
			fieldattr199.setStyleName("Default.TextField");
			fieldattr199.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr199"))) {
				fieldattr199.setEnabled(false);
			}

			grid1.add(fieldattr199);
		}

		// attr200, the last attribute, takes 419 and 420 in the full layout; only the
		// last_mod_user and last_mod_time pairs come after it.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.attr200"))) {

			label = new Label(Messages.getString("emanager.usererc.attr200"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldattr200 = new TextField();
			fieldattr200.setStyleName("Default.TextField");
			fieldattr200.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.attr200"))) {
				fieldattr200.setEnabled(false);
			}

			grid1.add(fieldattr200);
		}

		// last_mod_user is laid out after every attribute, at 421 and 422 in the full layout,
		// although viewDettagli and the save handler deal with it before the keys.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.last_mod_user"))) {

			label = new Label(Messages.getString("emanager.usererc.last_mod_user"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldLast_mod_user = new TextField();
			fieldLast_mod_user.setStyleName("Default.TextField");
			fieldLast_mod_user.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
					.getString("user.salva.last_mod_user"))) {
				fieldLast_mod_user.setEnabled(false);
			}

			grid1.add(fieldLast_mod_user);
		}

		// last_mod_time closes the grid at 423 and 424, so a pane with every field shown reports
		// 424 from getComponentiPane. Its box takes free text; the date rules apply only on save.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.last_mod_time"))) {

			label = new Label(Messages.getString("emanager.usererc.last_mod_time"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldLast_mod_time = new TextField();
			fieldLast_mod_time.setStyleName("Default.TextField");
			fieldLast_mod_time.setWidth(new Extent(150, Extent.PX));
			if(Messages.getString("emanager.notUsed").equals(Messages
					.getString("user.salva.last_mod_time"))) {
				fieldLast_mod_time.setEnabled(false);
			}

			grid1.add(fieldLast_mod_time);
		}

		// The row is returned rather than the grid; grid1 stays reachable through its field for
		// getComponentiPane.
		return rig;
	}


	

	/**
	 * Popolazione della pagina
	 */
	private void viewDettagli() {
		// appo is assigned in both branches of every block below, so no box receives text meant
		// for the previous one.
		String appo = "";
		
		/**
		 * GESTIONE CAMPIO UTENTE
		 */
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.id")))
		{
			// viewDettagli needs user to be set, and refresh calls it only for a non-null,
			// non-empty bean. Each shown box gets the stored text, or "" when the attribute is
			// null.
			if (null != user.getAttribute("id"))
			{
				// id is turned into text by concatenation, so a non-String value such as a number
				// shows through its toString; the other fields are cast to String instead.
				appo = user.getAttribute("id") + "";
			} else
			{
				appo = "";
			}
			fieldId.setText(appo);
		}
		
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.name")))
		{
			if (null != user.getAttribute("name"))
			{
				// The cast requires name to be a String when present; any other type throws
				// ClassCastException and stops the remaining fields from loading.
				appo = (String) user.getAttribute("name");
			} else
			{
				appo = "";
			}
			fieldName.setText(appo);
		}
		
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.surname")))
		{
			if (null != user.getAttribute("surname"))
			{
				appo = (String) user.getAttribute("surname");
			} else
			{
				appo = "";
			}
			fieldSurname.setText(appo);
		}
		
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.skip")))
		{
			if (null != user.getAttribute("skip"))
			{
				appo = (String) user.getAttribute("skip");
				// Trailing spaces are ignored, so "1" and "1  " both select the box. Any other
				// value, such as "0  ", leaves it unselected.
				if (appo.trim().equals("1"))
					checkSkip.setSelected(true);
				else
					checkSkip.setSelected(false);
			} else
			{
				// A missing skip attribute clears the box, so unless the user ticks it, a bean
				// without the attribute gets "0" in the copy on save.
				checkSkip.setSelected(false);
			}
		}
		
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.ume")))
		{
			if (null != user.getAttribute("ume"))
			{
				appo = (String) user.getAttribute("ume");
			} else
			{
				appo = "";
			}
			fieldUme.setText(appo);
		}
		
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.last_mod_user")))
		{
			if (null != user.getAttribute("last_mod_user"))
			{
				appo = (String) user.getAttribute("last_mod_user");
			} else
			{
				appo = "";
			}
			fieldLast_mod_user.setText(appo);
		}
		
		// last_mod_time is shown as stored, without formatting; a value saved from "05/03/2021"
		// reads back as "05/03/2021 00:00:00".
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.last_mod_time")))
		{
			if (null != user.getAttribute("last_mod_time"))
			{
				appo = (String) user.getAttribute("last_mod_time");
			} else
			{
				appo = "";
			}
			fieldLast_mod_time.setText(appo);
		}
		
		// Keys are loaded after the last_mod fields, although the grid shows them before the
		// attributes; the order has no effect because each block sets a different box.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.key1")))
		{
			if (null != user.getAttribute("key1"))
			{
				appo = (String) user.getAttribute("key1");
			} else
			{
				appo = "";
			}
			fieldKey1.setText(appo);
		}
		
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.key2")))
		{
			if (null != user.getAttribute("key2"))
			{
				appo = (String) user.getAttribute("key2");
			} else
			{
				appo = "";
			}
			fieldKey2.setText(appo);
		}
		
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.key3")))
		{
			if (null != user.getAttribute("key3"))
			{
				appo = (String) user.getAttribute("key3");
			} else
			{
				appo = "";
			}
			fieldKey3.setText(appo);
		}
		
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.key4")))
		{
			if (null != user.getAttribute("key4"))
			{
				appo = (String) user.getAttribute("key4");
			} else
			{
				appo = "";
			}
			fieldKey4.setText(appo);
		}
		
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.key5")))
		{
			if (null != user.getAttribute("key5"))
			{
				appo = (String) user.getAttribute("key5");
			} else
			{
				appo = "";
			}
			fieldKey5.setText(appo);
		}
		
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr1")))
		{
			if (null != user.getAttribute("attr1"))
			{
				appo = (String) user.getAttribute("attr1");
			} else
			{
				appo = "";
			}
			fieldattr1.setText(appo);
		}
		
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr2")))
		{
			if (null != user.getAttribute("attr2"))
			{
				appo = (String) user.getAttribute("attr2");
			} else
			{
				appo = "";
			}
			fieldattr2.setText(appo);
		}
		
		// A null attr3 gives an empty box, so text from a bean shown earlier in this pane does not
		// linger after init loads a new one.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr3")))
		{
			if (null != user.getAttribute("attr3"))
			{
				appo = (String) user.getAttribute("attr3");
			} else
			{
				appo = "";
			}
			fieldattr3.setText(appo);
		}
		
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr4")))
		{
			if (null != user.getAttribute("attr4"))
			{
				appo = (String) user.getAttribute("attr4");
			} else
			{
				appo = "";
			}
			fieldattr4.setText(appo);
		}
		
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr5")))
		{
			if (null != user.getAttribute("attr5"))
			{
				appo = (String) user.getAttribute("attr5");
			} else
			{
				appo = "";
			}
			fieldattr5.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr6")))
		{
			if (null != user.getAttribute("attr6"))
			{
				appo = (String) user.getAttribute("attr6");
			} else
			{
				appo = "";
			}
			fieldattr6.setText(appo);
		}

		// attr7 must be a String or null, since it is cast; only id is converted by concatenation.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr7")))
		{
			if (null != user.getAttribute("attr7"))
			{
				appo = (String) user.getAttribute("attr7");
			} else
			{
				appo = "";
			}
			fieldattr7.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr8")))
		{
			if (null != user.getAttribute("attr8"))
			{
				appo = (String) user.getAttribute("attr8");
			} else
			{
				appo = "";
			}
			fieldattr8.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr9")))
		{
			if (null != user.getAttribute("attr9"))
			{
				appo = (String) user.getAttribute("attr9");
			} else
			{
				appo = "";
			}
			fieldattr9.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr10")))
		{
			if (null != user.getAttribute("attr10"))
			{
				appo = (String) user.getAttribute("attr10");
			} else
			{
				appo = "";
			}
			fieldattr10.setText(appo);
		}

		// getAttribute("attr11") runs twice, once for the test and once for the value; the test
		// protects the cast only if both calls return the same thing.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr11")))
		{
			if (null != user.getAttribute("attr11"))
			{
				appo = (String) user.getAttribute("attr11");
			} else
			{
				appo = "";
			}
			fieldattr11.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr12")))
		{
			if (null != user.getAttribute("attr12"))
			{
				appo = (String) user.getAttribute("attr12");
			} else
			{
				appo = "";
			}
			fieldattr12.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr13")))
		{
			if (null != user.getAttribute("attr13"))
			{
				appo = (String) user.getAttribute("attr13");
			} else
			{
				appo = "";
			}
			fieldattr13.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr14")))
		{
			if (null != user.getAttribute("attr14"))
			{
				appo = (String) user.getAttribute("attr14");
			} else
			{
				appo = "";
			}
			fieldattr14.setText(appo);
		}

		// Example: attr15 = "ABC" shows ABC, while attr15 = "" passes the null test and shows an
		// empty box that looks the same as a null attr15.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr15")))
		{
			if (null != user.getAttribute("attr15"))
			{
				appo = (String) user.getAttribute("attr15");
			} else
			{
				appo = "";
			}
			fieldattr15.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr16")))
		{
			if (null != user.getAttribute("attr16"))
			{
				appo = (String) user.getAttribute("attr16");
			} else
			{
				appo = "";
			}
			fieldattr16.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr17")))
		{
			if (null != user.getAttribute("attr17"))
			{
				appo = (String) user.getAttribute("attr17");
			} else
			{
				appo = "";
			}
			fieldattr17.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr18")))
		{
			if (null != user.getAttribute("attr18"))
			{
				appo = (String) user.getAttribute("attr18");
			} else
			{
				appo = "";
			}
			fieldattr18.setText(appo);
		}

		// setText is called whether or not fieldattr19 is enabled, so a read-only box still
		// displays the stored attr19.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr19")))
		{
			if (null != user.getAttribute("attr19"))
			{
				appo = (String) user.getAttribute("attr19");
			} else
			{
				appo = "";
			}
			fieldattr19.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr20")))
		{
			if (null != user.getAttribute("attr20"))
			{
				appo = (String) user.getAttribute("attr20");
			} else
			{
				appo = "";
			}
			fieldattr20.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr21")))
		{
			if (null != user.getAttribute("attr21"))
			{
				appo = (String) user.getAttribute("attr21");
			} else
			{
				appo = "";
			}
			fieldattr21.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr22")))
		{
			if (null != user.getAttribute("attr22"))
			{
				appo = (String) user.getAttribute("attr22");
			} else
			{
				appo = "";
			}
			fieldattr22.setText(appo);
		}

		// This guard repeats the one that built fieldattr23; keeping the two tests identical is
		// what ensures the box exists when setText runs.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr23")))
		{
			if (null != user.getAttribute("attr23"))
			{
				appo = (String) user.getAttribute("attr23");
			} else
			{
				appo = "";
			}
			fieldattr23.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr24")))
		{
			if (null != user.getAttribute("attr24"))
			{
				appo = (String) user.getAttribute("attr24");
			} else
			{
				appo = "";
			}
			fieldattr24.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr25")))
		{
			if (null != user.getAttribute("attr25"))
			{
				appo = (String) user.getAttribute("attr25");
			} else
			{
				appo = "";
			}
			fieldattr25.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr26")))
		{
			if (null != user.getAttribute("attr26"))
			{
				appo = (String) user.getAttribute("attr26");
			} else
			{
				appo = "";
			}
			fieldattr26.setText(appo);
		}

		// A hidden attr27 is neither shown nor cleared here, yet it stays in user and goes along
		// in the copy on the next save.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr27")))
		{
			if (null != user.getAttribute("attr27"))
			{
				appo = (String) user.getAttribute("attr27");
			} else
			{
				appo = "";
			}
			fieldattr27.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr28")))
		{
			if (null != user.getAttribute("attr28"))
			{
				appo = (String) user.getAttribute("attr28");
			} else
			{
				appo = "";
			}
			fieldattr28.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr29")))
		{
			if (null != user.getAttribute("attr29"))
			{
				appo = (String) user.getAttribute("attr29");
			} else
			{
				appo = "";
			}
			fieldattr29.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr30")))
		{
			if (null != user.getAttribute("attr30"))
			{
				appo = (String) user.getAttribute("attr30");
			} else
			{
				appo = "";
			}
			fieldattr30.setText(appo);
		}

		// Loading overwrites anything typed in fieldattr31, which is how the annulla command
		// discards edits.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr31")))
		{
			if (null != user.getAttribute("attr31"))
			{
				appo = (String) user.getAttribute("attr31");
			} else
			{
				appo = "";
			}
			fieldattr31.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr32")))
		{
			if (null != user.getAttribute("attr32"))
			{
				appo = (String) user.getAttribute("attr32");
			} else
			{
				appo = "";
			}
			fieldattr32.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr33")))
		{
			if (null != user.getAttribute("attr33"))
			{
				appo = (String) user.getAttribute("attr33");
			} else
			{
				appo = "";
			}
			fieldattr33.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr34")))
		{
			if (null != user.getAttribute("attr34"))
			{
				appo = (String) user.getAttribute("attr34");
			} else
			{
				appo = "";
			}
			fieldattr34.setText(appo);
		}

		// Stored text is shown untrimmed, so "  x " appears with its spaces, unlike the skip flag,
		// which is trimmed before the comparison.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr35")))
		{
			if (null != user.getAttribute("attr35"))
			{
				appo = (String) user.getAttribute("attr35");
			} else
			{
				appo = "";
			}
			fieldattr35.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr36")))
		{
			if (null != user.getAttribute("attr36"))
			{
				appo = (String) user.getAttribute("attr36");
			} else
			{
				appo = "";
			}
			fieldattr36.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr37")))
		{
			if (null != user.getAttribute("attr37"))
			{
				appo = (String) user.getAttribute("attr37");
			} else
			{
				appo = "";
			}
			fieldattr37.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr38")))
		{
			if (null != user.getAttribute("attr38"))
			{
				appo = (String) user.getAttribute("attr38");
			} else
			{
				appo = "";
			}
			fieldattr38.setText(appo);
		}

		// Loading never changes user; it only copies attr39 from the bean into the box.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr39")))
		{
			if (null != user.getAttribute("attr39"))
			{
				appo = (String) user.getAttribute("attr39");
			} else
			{
				appo = "";
			}
			fieldattr39.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr40")))
		{
			if (null != user.getAttribute("attr40"))
			{
				appo = (String) user.getAttribute("attr40");
			} else
			{
				appo = "";
			}
			fieldattr40.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr41")))
		{
			if (null != user.getAttribute("attr41"))
			{
				appo = (String) user.getAttribute("attr41");
			} else
			{
				appo = "";
			}
			fieldattr41.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr42")))
		{
			if (null != user.getAttribute("attr42"))
			{
				appo = (String) user.getAttribute("attr42");
			} else
			{
				appo = "";
			}
			fieldattr42.setText(appo);
		}

		// After a successful save, user is the copy that was sent, so attr43 shows what the save
		// handler put into that copy.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr43")))
		{
			if (null != user.getAttribute("attr43"))
			{
				appo = (String) user.getAttribute("attr43");
			} else
			{
				appo = "";
			}
			fieldattr43.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr44")))
		{
			if (null != user.getAttribute("attr44"))
			{
				appo = (String) user.getAttribute("attr44");
			} else
			{
				appo = "";
			}
			fieldattr44.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr45")))
		{
			if (null != user.getAttribute("attr45"))
			{
				appo = (String) user.getAttribute("attr45");
			} else
			{
				appo = "";
			}
			fieldattr45.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr46")))
		{
			if (null != user.getAttribute("attr46"))
			{
				appo = (String) user.getAttribute("attr46");
			} else
			{
				appo = "";
			}
			fieldattr46.setText(appo);
		}

		// When refresh runs twice on the same bean, attr47 is simply written again; loading keeps
		// no state of its own beyond the local appo.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr47")))
		{
			if (null != user.getAttribute("attr47"))
			{
				appo = (String) user.getAttribute("attr47");
			} else
			{
				appo = "";
			}
			fieldattr47.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr48")))
		{
			if (null != user.getAttribute("attr48"))
			{
				appo = (String) user.getAttribute("attr48");
			} else
			{
				appo = "";
			}
			fieldattr48.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr49")))
		{
			if (null != user.getAttribute("attr49"))
			{
				appo = (String) user.getAttribute("attr49");
			} else
			{
				appo = "";
			}
			fieldattr49.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr50")))
		{
			if (null != user.getAttribute("attr50"))
			{
				appo = (String) user.getAttribute("attr50");
			} else
			{
				appo = "";
			}
			fieldattr50.setText(appo);
		}

		// Calling viewDettagli with user null would fail at the first getAttribute; that is why
		// refresh tests user before calling it.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr51")))
		{
			if (null != user.getAttribute("attr51"))
			{
				appo = (String) user.getAttribute("attr51");
			} else
			{
				appo = "";
			}
			fieldattr51.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr52")))
		{
			if (null != user.getAttribute("attr52"))
			{
				appo = (String) user.getAttribute("attr52");
			} else
			{
				appo = "";
			}
			fieldattr52.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr53")))
		{
			if (null != user.getAttribute("attr53"))
			{
				appo = (String) user.getAttribute("attr53");
			} else
			{
				appo = "";
			}
			fieldattr53.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr54")))
		{
			if (null != user.getAttribute("attr54"))
			{
				appo = (String) user.getAttribute("attr54");
			} else
			{
				appo = "";
			}
			fieldattr54.setText(appo);
		}

		// Each block touches one box only, so if a cast fails, for example on a non-String attr55,
		// the boxes after it keep their earlier text.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr55")))
		{
			if (null != user.getAttribute("attr55"))
			{
				appo = (String) user.getAttribute("attr55");
			} else
			{
				appo = "";
			}
			fieldattr55.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr56")))
		{
			if (null != user.getAttribute("attr56"))
			{
				appo = (String) user.getAttribute("attr56");
			} else
			{
				appo = "";
			}
			fieldattr56.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr57")))
		{
			if (null != user.getAttribute("attr57"))
			{
				appo = (String) user.getAttribute("attr57");
			} else
			{
				appo = "";
			}
			fieldattr57.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr58")))
		{
			if (null != user.getAttribute("attr58"))
			{
				appo = (String) user.getAttribute("attr58");
			} else
			{
				appo = "";
			}
			fieldattr58.setText(appo);
		}

		// The name "attr59" read here must equal the one the save handler writes, or the box would
		// show one attribute and save another.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr59")))
		{
			if (null != user.getAttribute("attr59"))
			{
				appo = (String) user.getAttribute("attr59");
			} else
			{
				appo = "";
			}
			fieldattr59.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr60")))
		{
			if (null != user.getAttribute("attr60"))
			{
				appo = (String) user.getAttribute("attr60");
			} else
			{
				appo = "";
			}
			fieldattr60.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr61")))
		{
			if (null != user.getAttribute("attr61"))
			{
				appo = (String) user.getAttribute("attr61");
			} else
			{
				appo = "";
			}
			fieldattr61.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr62")))
		{
			if (null != user.getAttribute("attr62"))
			{
				appo = (String) user.getAttribute("attr62");
			} else
			{
				appo = "";
			}
			fieldattr62.setText(appo);
		}

		// Disabled or not, fieldattr63 gets the stored value; only the label key decides whether
		// this block runs.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr63")))
		{
			if (null != user.getAttribute("attr63"))
			{
				appo = (String) user.getAttribute("attr63");
			} else
			{
				appo = "";
			}
			fieldattr63.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr64")))
		{
			if (null != user.getAttribute("attr64"))
			{
				appo = (String) user.getAttribute("attr64");
			} else
			{
				appo = "";
			}
			fieldattr64.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr65")))
		{
			if (null != user.getAttribute("attr65"))
			{
				appo = (String) user.getAttribute("attr65");
			} else
			{
				appo = "";
			}
			fieldattr65.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr66")))
		{
			if (null != user.getAttribute("attr66"))
			{
				appo = (String) user.getAttribute("attr66");
			} else
			{
				appo = "";
			}
			fieldattr66.setText(appo);
		}

		// The message lookups run on every refresh, so each load makes two getString calls per
		// field before any box is touched.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr67")))
		{
			if (null != user.getAttribute("attr67"))
			{
				appo = (String) user.getAttribute("attr67");
			} else
			{
				appo = "";
			}
			fieldattr67.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr68")))
		{
			if (null != user.getAttribute("attr68"))
			{
				appo = (String) user.getAttribute("attr68");
			} else
			{
				appo = "";
			}
			fieldattr68.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr69")))
		{
			if (null != user.getAttribute("attr69"))
			{
				appo = (String) user.getAttribute("attr69");
			} else
			{
				appo = "";
			}
			fieldattr69.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr70")))
		{
			if (null != user.getAttribute("attr70"))
			{
				appo = (String) user.getAttribute("attr70");
			} else
			{
				appo = "";
			}
			fieldattr70.setText(appo);
		}

		// Loading does not follow the grid's order: the two last_mod fields were loaded near the
		// start, before the keys and attr1 to attr200.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr71")))
		{
			if (null != user.getAttribute("attr71"))
			{
				appo = (String) user.getAttribute("attr71");
			} else
			{
				appo = "";
			}
			fieldattr71.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr72")))
		{
			if (null != user.getAttribute("attr72"))
			{
				appo = (String) user.getAttribute("attr72");
			} else
			{
				appo = "";
			}
			fieldattr72.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr73")))
		{
			if (null != user.getAttribute("attr73"))
			{
				appo = (String) user.getAttribute("attr73");
			} else
			{
				appo = "";
			}
			fieldattr73.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr74")))
		{
			if (null != user.getAttribute("attr74"))
			{
				appo = (String) user.getAttribute("attr74");
			} else
			{
				appo = "";
			}
			fieldattr74.setText(appo);
		}

		// Text typed into fieldattr75 and not saved is replaced here; refresh rebuilds the box
		// from user without merging.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr75")))
		{
			if (null != user.getAttribute("attr75"))
			{
				appo = (String) user.getAttribute("attr75");
			} else
			{
				appo = "";
			}
			fieldattr75.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr76")))
		{
			if (null != user.getAttribute("attr76"))
			{
				appo = (String) user.getAttribute("attr76");
			} else
			{
				appo = "";
			}
			fieldattr76.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr77")))
		{
			if (null != user.getAttribute("attr77"))
			{
				appo = (String) user.getAttribute("attr77");
			} else
			{
				appo = "";
			}
			fieldattr77.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr78")))
		{
			if (null != user.getAttribute("attr78"))
			{
				appo = (String) user.getAttribute("attr78");
			} else
			{
				appo = "";
			}
			fieldattr78.setText(appo);
		}

		// Every attribute block follows one pattern, and each sets its own box, so the order of
		// the blocks does not change the result.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr79")))
		{
			if (null != user.getAttribute("attr79"))
			{
				appo = (String) user.getAttribute("attr79");
			} else
			{
				appo = "";
			}
			fieldattr79.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr80")))
		{
			if (null != user.getAttribute("attr80"))
			{
				appo = (String) user.getAttribute("attr80");
			} else
			{
				appo = "";
			}
			fieldattr80.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr81")))
		{
			if (null != user.getAttribute("attr81"))
			{
				appo = (String) user.getAttribute("attr81");
			} else
			{
				appo = "";
			}
			fieldattr81.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr82")))
		{
			if (null != user.getAttribute("attr82"))
			{
				appo = (String) user.getAttribute("attr82");
			} else
			{
				appo = "";
			}
			fieldattr82.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr83")))
		{
			if (null != user.getAttribute("attr83"))
			{
				appo = (String) user.getAttribute("attr83");
			} else
			{
				appo = "";
			}
			fieldattr83.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr84")))
		{
			if (null != user.getAttribute("attr84"))
			{
				appo = (String) user.getAttribute("attr84");
			} else
			{
				appo = "";
			}
			fieldattr84.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr85")))
		{
			if (null != user.getAttribute("attr85"))
			{
				appo = (String) user.getAttribute("attr85");
			} else
			{
				appo = "";
			}
			fieldattr85.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr86")))
		{
			if (null != user.getAttribute("attr86"))
			{
				appo = (String) user.getAttribute("attr86");
			} else
			{
				appo = "";
			}
			fieldattr86.setText(appo);
		}

		// If clear replaced user and refresh skipped the load because the new bean is empty,
		// attr87 keeps its old text; this block runs only for a non-empty bean.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr87")))
		{
			if (null != user.getAttribute("attr87"))
			{
				appo = (String) user.getAttribute("attr87");
			} else
			{
				appo = "";
			}
			fieldattr87.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr88")))
		{
			if (null != user.getAttribute("attr88"))
			{
				appo = (String) user.getAttribute("attr88");
			} else
			{
				appo = "";
			}
			fieldattr88.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr89")))
		{
			if (null != user.getAttribute("attr89"))
			{
				appo = (String) user.getAttribute("attr89");
			} else
			{
				appo = "";
			}
			fieldattr89.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr90")))
		{
			if (null != user.getAttribute("attr90"))
			{
				appo = (String) user.getAttribute("attr90");
			} else
			{
				appo = "";
			}
			fieldattr90.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr91")))
		{
			if (null != user.getAttribute("attr91"))
			{
				appo = (String) user.getAttribute("attr91");
			} else
			{
				appo = "";
			}
			fieldattr91.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr92")))
		{
			if (null != user.getAttribute("attr92"))
			{
				appo = (String) user.getAttribute("attr92");
			} else
			{
				appo = "";
			}
			fieldattr92.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr93")))
		{
			if (null != user.getAttribute("attr93"))
			{
				appo = (String) user.getAttribute("attr93");
			} else
			{
				appo = "";
			}
			fieldattr93.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr94")))
		{
			if (null != user.getAttribute("attr94"))
			{
				appo = (String) user.getAttribute("attr94");
			} else
			{
				appo = "";
			}
			fieldattr94.setText(appo);
		}

		// Every shown box ends a load with non-null text: either the stored String or "".
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr95")))
		{
			if (null != user.getAttribute("attr95"))
			{
				appo = (String) user.getAttribute("attr95");
			} else
			{
				appo = "";
			}
			fieldattr95.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr96")))
		{
			if (null != user.getAttribute("attr96"))
			{
				appo = (String) user.getAttribute("attr96");
			} else
			{
				appo = "";
			}
			fieldattr96.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr97")))
		{
			if (null != user.getAttribute("attr97"))
			{
				appo = (String) user.getAttribute("attr97");
			} else
			{
				appo = "";
			}
			fieldattr97.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr98")))
		{
			if (null != user.getAttribute("attr98"))
			{
				appo = (String) user.getAttribute("attr98");
			} else
			{
				appo = "";
			}
			fieldattr98.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr99")))
		{
			if (null != user.getAttribute("attr99"))
			{
				appo = (String) user.getAttribute("attr99");
			} else
			{
				appo = "";
			}
			fieldattr99.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr100")))
		{
			if (null != user.getAttribute("attr100"))
			{
				appo = (String) user.getAttribute("attr100");
			} else
			{
				appo = "";
			}
			fieldattr100.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr101")))
		{
			if (null != user.getAttribute("attr101"))
			{
				appo = (String) user.getAttribute("attr101");
			} else
			{
				appo = "";
			}
			fieldattr101.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr102")))
		{
			if (null != user.getAttribute("attr102"))
			{
				appo = (String) user.getAttribute("attr102");
			} else
			{
				appo = "";
			}
			fieldattr102.setText(appo);
		}

		// Attributes 101 to 200 load exactly like the first hundred; nothing in this method
		// depends on the number beyond the names.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr103")))
		{
			if (null != user.getAttribute("attr103"))
			{
				appo = (String) user.getAttribute("attr103");
			} else
			{
				appo = "";
			}
			fieldattr103.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr104")))
		{
			if (null != user.getAttribute("attr104"))
			{
				appo = (String) user.getAttribute("attr104");
			} else
			{
				appo = "";
			}
			fieldattr104.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr105")))
		{
			if (null != user.getAttribute("attr105"))
			{
				appo = (String) user.getAttribute("attr105");
			} else
			{
				appo = "";
			}
			fieldattr105.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr106")))
		{
			if (null != user.getAttribute("attr106"))
			{
				appo = (String) user.getAttribute("attr106");
			} else
			{
				appo = "";
			}
			fieldattr106.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr107")))
		{
			if (null != user.getAttribute("attr107"))
			{
				appo = (String) user.getAttribute("attr107");
			} else
			{
				appo = "";
			}
			fieldattr107.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr108")))
		{
			if (null != user.getAttribute("attr108"))
			{
				appo = (String) user.getAttribute("attr108");
			} else
			{
				appo = "";
			}
			fieldattr108.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr109")))
		{
			if (null != user.getAttribute("attr109"))
			{
				appo = (String) user.getAttribute("attr109");
			} else
			{
				appo = "";
			}
			fieldattr109.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr110")))
		{
			if (null != user.getAttribute("attr110"))
			{
				appo = (String) user.getAttribute("attr110");
			} else
			{
				appo = "";
			}
			fieldattr110.setText(appo);
		}

		// Example: for a bean where only attr111 is set and shown, fieldattr111 ends with that
		// text and every other shown attribute box with "".
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr111")))
		{
			if (null != user.getAttribute("attr111"))
			{
				appo = (String) user.getAttribute("attr111");
			} else
			{
				appo = "";
			}
			fieldattr111.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr112")))
		{
			if (null != user.getAttribute("attr112"))
			{
				appo = (String) user.getAttribute("attr112");
			} else
			{
				appo = "";
			}
			fieldattr112.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr113")))
		{
			if (null != user.getAttribute("attr113"))
			{
				appo = (String) user.getAttribute("attr113");
			} else
			{
				appo = "";
			}
			fieldattr113.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr114")))
		{
			if (null != user.getAttribute("attr114"))
			{
				appo = (String) user.getAttribute("attr114");
			} else
			{
				appo = "";
			}
			fieldattr114.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr115")))
		{
			if (null != user.getAttribute("attr115"))
			{
				appo = (String) user.getAttribute("attr115");
			} else
			{
				appo = "";
			}
			fieldattr115.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr116")))
		{
			if (null != user.getAttribute("attr116"))
			{
				appo = (String) user.getAttribute("attr116");
			} else
			{
				appo = "";
			}
			fieldattr116.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr117")))
		{
			if (null != user.getAttribute("attr117"))
			{
				appo = (String) user.getAttribute("attr117");
			} else
			{
				appo = "";
			}
			fieldattr117.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr118")))
		{
			if (null != user.getAttribute("attr118"))
			{
				appo = (String) user.getAttribute("attr118");
			} else
			{
				appo = "";
			}
			fieldattr118.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr119")))
		{
			if (null != user.getAttribute("attr119"))
			{
				appo = (String) user.getAttribute("attr119");
			} else
			{
				appo = "";
			}
			fieldattr119.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr120")))
		{
			if (null != user.getAttribute("attr120"))
			{
				appo = (String) user.getAttribute("attr120");
			} else
			{
				appo = "";
			}
			fieldattr120.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr121")))
		{
			if (null != user.getAttribute("attr121"))
			{
				appo = (String) user.getAttribute("attr121");
			} else
			{
				appo = "";
			}
			fieldattr121.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr122")))
		{
			if (null != user.getAttribute("attr122"))
			{
				appo = (String) user.getAttribute("attr122");
			} else
			{
				appo = "";
			}
			fieldattr122.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr123")))
		{
			if (null != user.getAttribute("attr123"))
			{
				appo = (String) user.getAttribute("attr123");
			} else
			{
				appo = "";
			}
			fieldattr123.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr124")))
		{
			if (null != user.getAttribute("attr124"))
			{
				appo = (String) user.getAttribute("attr124");
			} else
			{
				appo = "";
			}
			fieldattr124.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr125")))
		{
			if (null != user.getAttribute("attr125"))
			{
				appo = (String) user.getAttribute("attr125");
			} else
			{
				appo = "";
			}
			fieldattr125.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr126")))
		{
			if (null != user.getAttribute("attr126"))
			{
				appo = (String) user.getAttribute("attr126");
			} else
			{
				appo = "";
			}
			fieldattr126.setText(appo);
		}

		// The bean is not asked for a hidden field's value, because the block is skipped before
		// getAttribute runs.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr127")))
		{
			if (null != user.getAttribute("attr127"))
			{
				appo = (String) user.getAttribute("attr127");
			} else
			{
				appo = "";
			}
			fieldattr127.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr128")))
		{
			if (null != user.getAttribute("attr128"))
			{
				appo = (String) user.getAttribute("attr128");
			} else
			{
				appo = "";
			}
			fieldattr128.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr129")))
		{
			if (null != user.getAttribute("attr129"))
			{
				appo = (String) user.getAttribute("attr129");
			} else
			{
				appo = "";
			}
			fieldattr129.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr130")))
		{
			if (null != user.getAttribute("attr130"))
			{
				appo = (String) user.getAttribute("attr130");
			} else
			{
				appo = "";
			}
			fieldattr130.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr131")))
		{
			if (null != user.getAttribute("attr131"))
			{
				appo = (String) user.getAttribute("attr131");
			} else
			{
				appo = "";
			}
			fieldattr131.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr132")))
		{
			if (null != user.getAttribute("attr132"))
			{
				appo = (String) user.getAttribute("attr132");
			} else
			{
				appo = "";
			}
			fieldattr132.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr133")))
		{
			if (null != user.getAttribute("attr133"))
			{
				appo = (String) user.getAttribute("attr133");
			} else
			{
				appo = "";
			}
			fieldattr133.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr134")))
		{
			if (null != user.getAttribute("attr134"))
			{
				appo = (String) user.getAttribute("attr134");
			} else
			{
				appo = "";
			}
			fieldattr134.setText(appo);
		}

		// No check happens on load; attr135 shows whatever it holds, since the only check in this
		// pane is on last_mod_time during save.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr135")))
		{
			if (null != user.getAttribute("attr135"))
			{
				appo = (String) user.getAttribute("attr135");
			} else
			{
				appo = "";
			}
			fieldattr135.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr136")))
		{
			if (null != user.getAttribute("attr136"))
			{
				appo = (String) user.getAttribute("attr136");
			} else
			{
				appo = "";
			}
			fieldattr136.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr137")))
		{
			if (null != user.getAttribute("attr137"))
			{
				appo = (String) user.getAttribute("attr137");
			} else
			{
				appo = "";
			}
			fieldattr137.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr138")))
		{
			if (null != user.getAttribute("attr138"))
			{
				appo = (String) user.getAttribute("attr138");
			} else
			{
				appo = "";
			}
			fieldattr138.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr139")))
		{
			if (null != user.getAttribute("attr139"))
			{
				appo = (String) user.getAttribute("attr139");
			} else
			{
				appo = "";
			}
			fieldattr139.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr140")))
		{
			if (null != user.getAttribute("attr140"))
			{
				appo = (String) user.getAttribute("attr140");
			} else
			{
				appo = "";
			}
			fieldattr140.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr141")))
		{
			if (null != user.getAttribute("attr141"))
			{
				appo = (String) user.getAttribute("attr141");
			} else
			{
				appo = "";
			}
			fieldattr141.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr142")))
		{
			if (null != user.getAttribute("attr142"))
			{
				appo = (String) user.getAttribute("attr142");
			} else
			{
				appo = "";
			}
			fieldattr142.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr143")))
		{
			if (null != user.getAttribute("attr143"))
			{
				appo = (String) user.getAttribute("attr143");
			} else
			{
				appo = "";
			}
			fieldattr143.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr144")))
		{
			if (null != user.getAttribute("attr144"))
			{
				appo = (String) user.getAttribute("attr144");
			} else
			{
				appo = "";
			}
			fieldattr144.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr145")))
		{
			if (null != user.getAttribute("attr145"))
			{
				appo = (String) user.getAttribute("attr145");
			} else
			{
				appo = "";
			}
			fieldattr145.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr146")))
		{
			if (null != user.getAttribute("attr146"))
			{
				appo = (String) user.getAttribute("attr146");
			} else
			{
				appo = "";
			}
			fieldattr146.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr147")))
		{
			if (null != user.getAttribute("attr147"))
			{
				appo = (String) user.getAttribute("attr147");
			} else
			{
				appo = "";
			}
			fieldattr147.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr148")))
		{
			if (null != user.getAttribute("attr148"))
			{
				appo = (String) user.getAttribute("attr148");
			} else
			{
				appo = "";
			}
			fieldattr148.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr149")))
		{
			if (null != user.getAttribute("attr149"))
			{
				appo = (String) user.getAttribute("attr149");
			} else
			{
				appo = "";
			}
			fieldattr149.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr150")))
		{
			if (null != user.getAttribute("attr150"))
			{
				appo = (String) user.getAttribute("attr150");
			} else
			{
				appo = "";
			}
			fieldattr150.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr151")))
		{
			if (null != user.getAttribute("attr151"))
			{
				appo = (String) user.getAttribute("attr151");
			} else
			{
				appo = "";
			}
			fieldattr151.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr152")))
		{
			if (null != user.getAttribute("attr152"))
			{
				appo = (String) user.getAttribute("attr152");
			} else
			{
				appo = "";
			}
			fieldattr152.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr153")))
		{
			if (null != user.getAttribute("attr153"))
			{
				appo = (String) user.getAttribute("attr153");
			} else
			{
				appo = "";
			}
			fieldattr153.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr154")))
		{
			if (null != user.getAttribute("attr154"))
			{
				appo = (String) user.getAttribute("attr154");
			} else
			{
				appo = "";
			}
			fieldattr154.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr155")))
		{
			if (null != user.getAttribute("attr155"))
			{
				appo = (String) user.getAttribute("attr155");
			} else
			{
				appo = "";
			}
			fieldattr155.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr156")))
		{
			if (null != user.getAttribute("attr156"))
			{
				appo = (String) user.getAttribute("attr156");
			} else
			{
				appo = "";
			}
			fieldattr156.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr157")))
		{
			if (null != user.getAttribute("attr157"))
			{
				appo = (String) user.getAttribute("attr157");
			} else
			{
				appo = "";
			}
			fieldattr157.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr158")))
		{
			if (null != user.getAttribute("attr158"))
			{
				appo = (String) user.getAttribute("attr158");
			} else
			{
				appo = "";
			}
			fieldattr158.setText(appo);
		}

		// Each refresh calls setText on every shown box, so one load makes up to 211 setText calls
		// plus the checkbox update.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr159")))
		{
			if (null != user.getAttribute("attr159"))
			{
				appo = (String) user.getAttribute("attr159");
			} else
			{
				appo = "";
			}
			fieldattr159.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr160")))
		{
			if (null != user.getAttribute("attr160"))
			{
				appo = (String) user.getAttribute("attr160");
			} else
			{
				appo = "";
			}
			fieldattr160.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr161")))
		{
			if (null != user.getAttribute("attr161"))
			{
				appo = (String) user.getAttribute("attr161");
			} else
			{
				appo = "";
			}
			fieldattr161.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr162")))
		{
			if (null != user.getAttribute("attr162"))
			{
				appo = (String) user.getAttribute("attr162");
			} else
			{
				appo = "";
			}
			fieldattr162.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr163")))
		{
			if (null != user.getAttribute("attr163"))
			{
				appo = (String) user.getAttribute("attr163");
			} else
			{
				appo = "";
			}
			fieldattr163.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr164")))
		{
			if (null != user.getAttribute("attr164"))
			{
				appo = (String) user.getAttribute("attr164");
			} else
			{
				appo = "";
			}
			fieldattr164.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr165")))
		{
			if (null != user.getAttribute("attr165"))
			{
				appo = (String) user.getAttribute("attr165");
			} else
			{
				appo = "";
			}
			fieldattr165.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr166")))
		{
			if (null != user.getAttribute("attr166"))
			{
				appo = (String) user.getAttribute("attr166");
			} else
			{
				appo = "";
			}
			fieldattr166.setText(appo);
		}

		// The value shown is the bean's value at refresh time; init keeps the bean object itself,
		// so changes made to it elsewhere appear on the next refresh.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr167")))
		{
			if (null != user.getAttribute("attr167"))
			{
				appo = (String) user.getAttribute("attr167");
			} else
			{
				appo = "";
			}
			fieldattr167.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr168")))
		{
			if (null != user.getAttribute("attr168"))
			{
				appo = (String) user.getAttribute("attr168");
			} else
			{
				appo = "";
			}
			fieldattr168.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr169")))
		{
			if (null != user.getAttribute("attr169"))
			{
				appo = (String) user.getAttribute("attr169");
			} else
			{
				appo = "";
			}
			fieldattr169.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr170")))
		{
			if (null != user.getAttribute("attr170"))
			{
				appo = (String) user.getAttribute("attr170");
			} else
			{
				appo = "";
			}
			fieldattr170.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr171")))
		{
			if (null != user.getAttribute("attr171"))
			{
				appo = (String) user.getAttribute("attr171");
			} else
			{
				appo = "";
			}
			fieldattr171.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr172")))
		{
			if (null != user.getAttribute("attr172"))
			{
				appo = (String) user.getAttribute("attr172");
			} else
			{
				appo = "";
			}
			fieldattr172.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr173")))
		{
			if (null != user.getAttribute("attr173"))
			{
				appo = (String) user.getAttribute("attr173");
			} else
			{
				appo = "";
			}
			fieldattr173.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr174")))
		{
			if (null != user.getAttribute("attr174"))
			{
				appo = (String) user.getAttribute("attr174");
			} else
			{
				appo = "";
			}
			fieldattr174.setText(appo);
		}

		// A box hidden by its label key is never created and never loaded, so hiding attr175
		// leaves no old text on screen.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr175")))
		{
			if (null != user.getAttribute("attr175"))
			{
				appo = (String) user.getAttribute("attr175");
			} else
			{
				appo = "";
			}
			fieldattr175.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr176")))
		{
			if (null != user.getAttribute("attr176"))
			{
				appo = (String) user.getAttribute("attr176");
			} else
			{
				appo = "";
			}
			fieldattr176.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr177")))
		{
			if (null != user.getAttribute("attr177"))
			{
				appo = (String) user.getAttribute("attr177");
			} else
			{
				appo = "";
			}
			fieldattr177.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr178")))
		{
			if (null != user.getAttribute("attr178"))
			{
				appo = (String) user.getAttribute("attr178");
			} else
			{
				appo = "";
			}
			fieldattr178.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr179")))
		{
			if (null != user.getAttribute("attr179"))
			{
				appo = (String) user.getAttribute("attr179");
			} else
			{
				appo = "";
			}
			fieldattr179.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr180")))
		{
			if (null != user.getAttribute("attr180"))
			{
				appo = (String) user.getAttribute("attr180");
			} else
			{
				appo = "";
			}
			fieldattr180.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr181")))
		{
			if (null != user.getAttribute("attr181"))
			{
				appo = (String) user.getAttribute("attr181");
			} else
			{
				appo = "";
			}
			fieldattr181.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr182")))
		{
			if (null != user.getAttribute("attr182"))
			{
				appo = (String) user.getAttribute("attr182");
			} else
			{
				appo = "";
			}
			fieldattr182.setText(appo);
		}

		// Loading goes on after a null attribute: a null attr183 just puts "" in the box and the
		// next block runs.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr183")))
		{
			if (null != user.getAttribute("attr183"))
			{
				appo = (String) user.getAttribute("attr183");
			} else
			{
				appo = "";
			}
			fieldattr183.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr184")))
		{
			if (null != user.getAttribute("attr184"))
			{
				appo = (String) user.getAttribute("attr184");
			} else
			{
				appo = "";
			}
			fieldattr184.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr185")))
		{
			if (null != user.getAttribute("attr185"))
			{
				appo = (String) user.getAttribute("attr185");
			} else
			{
				appo = "";
			}
			fieldattr185.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr186")))
		{
			if (null != user.getAttribute("attr186"))
			{
				appo = (String) user.getAttribute("attr186");
			} else
			{
				appo = "";
			}
			fieldattr186.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr187")))
		{
			if (null != user.getAttribute("attr187"))
			{
				appo = (String) user.getAttribute("attr187");
			} else
			{
				appo = "";
			}
			fieldattr187.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr188")))
		{
			if (null != user.getAttribute("attr188"))
			{
				appo = (String) user.getAttribute("attr188");
			} else
			{
				appo = "";
			}
			fieldattr188.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr189")))
		{
			if (null != user.getAttribute("attr189"))
			{
				appo = (String) user.getAttribute("attr189");
			} else
			{
				appo = "";
			}
			fieldattr189.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr190")))
		{
			if (null != user.getAttribute("attr190"))
			{
				appo = (String) user.getAttribute("attr190");
			} else
			{
				appo = "";
			}
			fieldattr190.setText(appo);
		}

		// Example: with attr191 = "7" the box shows 7, and saving without touching it leaves the
		// copy holding "7" for attr191.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr191")))
		{
			if (null != user.getAttribute("attr191"))
			{
				appo = (String) user.getAttribute("attr191");
			} else
			{
				appo = "";
			}
			fieldattr191.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr192")))
		{
			if (null != user.getAttribute("attr192"))
			{
				appo = (String) user.getAttribute("attr192");
			} else
			{
				appo = "";
			}
			fieldattr192.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr193")))
		{
			if (null != user.getAttribute("attr193"))
			{
				appo = (String) user.getAttribute("attr193");
			} else
			{
				appo = "";
			}
			fieldattr193.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr194")))
		{
			if (null != user.getAttribute("attr194"))
			{
				appo = (String) user.getAttribute("attr194");
			} else
			{
				appo = "";
			}
			fieldattr194.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr195")))
		{
			if (null != user.getAttribute("attr195"))
			{
				appo = (String) user.getAttribute("attr195");
			} else
			{
				appo = "";
			}
			fieldattr195.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr196")))
		{
			if (null != user.getAttribute("attr196"))
			{
				appo = (String) user.getAttribute("attr196");
			} else
			{
				appo = "";
			}
			fieldattr196.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr197")))
		{
			if (null != user.getAttribute("attr197"))
			{
				appo = (String) user.getAttribute("attr197");
			} else
			{
				appo = "";
			}
			fieldattr197.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr198")))
		{
			if (null != user.getAttribute("attr198"))
			{
				appo = (String) user.getAttribute("attr198");
			} else
			{
				appo = "";
			}
			fieldattr198.setText(appo);
		}

		// attr199 and attr200 are the last blocks of the load; nothing after them updates other
		// parts of the pane.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr199")))
		{
			if (null != user.getAttribute("attr199"))
			{
				appo = (String) user.getAttribute("attr199");
			} else
			{
				appo = "";
			}
			fieldattr199.setText(appo);
		}

		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr200")))
		{
			if (null != user.getAttribute("attr200"))
			{
				appo = (String) user.getAttribute("attr200");
			} else
			{
				appo = "";
			}
			fieldattr200.setText(appo);
		}
	}

	/**
	 * Counts grid1's children, two per shown field: with only id, name and skip shown it returns
	 * 6, and with every field shown 424. grid1 is assigned during construction, so it is set
	 * whenever this runs.
	 */
	public int getComponentiPane() 
	{
        return grid1.getComponentCount();
    }
	
    /**
     * Reloads the boxes from user. With no bean, or an empty one, it does nothing, leaving the
     * boxes as they were.
     */
    public void refresh()
    {
        if (null == user || user.isEmpty()) {
        } else {
            viewDettagli();
        }
    }

    /**
     * Takes the bean to show. The cast requires a UserErcBean and throws ClassCastException for
     * any other AbstractBean; the bean is kept as given, not copied.
     */
    public void init(AbstractBean ab) 
    {
        user = (UserErcBean) ab;
        refresh();
    }

    /**
     * Replaces user with a new UserErcBean and refreshes; if the new bean reports isEmpty, refresh
     * leaves the boxes untouched.
     */
    public void clear() 
    {
        user = new UserErcBean();
    	refresh();
    }

    /**
     * Returns the bean the pane works from, which after a successful save is the saved copy;
     * callers get that same object, not a copy.
     */
    public UserErcBean getUser()
    {
        return user;
    }
}
