package com.ibm.igi.jaldefen.emanager.web.component.dettaglio;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserErcBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.text.ParsePosition;
import java.util.Date;

// Detail pane for a user ERC. Its click handler, on "salva", copies every edited field back
// into the user bean and saves it; on "annulla" it refreshes the pane.
public class DettaglioUserERCPane extends DefaultPMPane {

	private TextField fieldId;
	private TextField fieldName;
	private TextField fieldSurname;
	private CheckBox  checkSkip;
	private TextField fieldUme;
	private TextField fieldLast_mod_user;
	private TextField fieldLast_mod_time;

	private TextField fieldKey1;
	private TextField fieldKey2;
	private TextField fieldKey3;
	private TextField fieldKey4;
	private TextField fieldKey5;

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

	/**
	 * Handles the two commands from the detail pane. "salva" copies the fields into the bean and
	 * saves it, and "annulla" only calls refresh(). Any other command falls through both checks
	 * and does nothing.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		// A fixed id keeps the serialized form of this listener stable when the class is
		// recompiled with changes.
		private static final long serialVersionUID = -8556344724562789791L;

		@Override
		public void actionPerformed(ActionEvent e) {
			// The command string is compared exactly and is case-sensitive, so the buttons must
			// emit "salva" and "annulla" spelled exactly like this.
			String command = e.getActionCommand();
			if (command.equals("salva")) {
				// With no bean selected, or an empty one, the user only gets a message. No field
				// is read and model.modify is never reached.
				if (user == null || user.isEmpty()) {
					Util
					.showMessageDialog(Messages
							.getString("emanager.usererc.notSelected"));
					return;
				} else {
					user.getAttribute("id");
					UserErcBean userSalva = new UserErcBean();
					userSalva = user;

					// Each attribute is guarded by its own label message. If the message for
					// "emanager.usererc.<attr>" has the same text as "emanager.notUsed", that
					// attribute is not copied back. The bean then keeps whatever value it already
					// had. Both messages are looked up again on every click, so editing the
					// message bundle switches attributes on or off without code changes.
					if(!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.id"))){
						if(fieldId.getText()!=userSalva.getAttribute("id"))
							userSalva.setAttribute("id", fieldId.getText(), AbstractBean.EQUALS);
					}
					// Same label-message switch as for "id", here keyed on
					// "emanager.usererc.name".
					if(!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.name"))){
						if(fieldName.getText()!=userSalva.getAttribute("name"))
							userSalva.setAttribute("name", fieldName.getText(), AbstractBean.EQUALS);
					}
					// Same switch, keyed on "emanager.usererc.surname".
					if(!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.surname"))){		
						if(fieldSurname.getText()!=userSalva.getAttribute("surname"))
							userSalva.setAttribute("surname", fieldSurname.getText(), AbstractBean.EQUALS);
					}
					// The checkbox is stored as the text "1" when selected and "0" when not, never
					// as a boolean. Any reader of "skip" must expect those two strings.
					if(!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.skip"))){
						if(((checkSkip.isSelected()?"1":"0")) != userSalva.getAttribute("skip"))
							userSalva.setAttribute("skip", (checkSkip.isSelected()?"1":"0"), AbstractBean.EQUALS);

					}
					// Same label-message switch, keyed on "emanager.usererc.ume".
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.ume"))){
						if(fieldUme.getText()!=userSalva.getAttribute("ume"))
							userSalva.setAttribute("ume", fieldUme.getText(), AbstractBean.EQUALS);
					}
					// last_mod_user is saved exactly as typed in the field. Nothing in this
					// handler stamps the current user or time into it.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.last_mod_user"))){
						if(fieldLast_mod_user.getText()!=userSalva.getAttribute("last_mod_user"))
							userSalva.setAttribute("last_mod_user", fieldLast_mod_user.getText(), AbstractBean.EQUALS);
					}

					// last_mod_time is the only attribute that is validated before being stored.
					// It is also the only step that can abort the save after copying has started.
					// It runs before the keys and attributes, so an invalid date stops the handler
					// before any key or attr field is copied.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.last_mod_time"))){
						// The pattern fixes the stored layout: two-digit day, two-digit month,
						// four-digit year, then time with seconds, all 19 characters long.
						// Anything written here must match the checks that follow.
						SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");					
						// Strict parsing is requested. The length and separator checks below add
						// further rules on top of the parser.
						sdf1.setLenient(false);
						// A fresh position is created on every click, so parsing always starts at
						// index 0. After a successful parse, its index tells how many characters
						// the parser consumed.
						ParsePosition p = new ParsePosition(0);
						// If the text equals the stored value, the whole block is skipped. An
						// unchanged value is neither re-validated nor rewritten, even if it does
						// not fit the pattern.
						if(!fieldLast_mod_time.getText().equals(userSalva.getAttribute("last_mod_time"))){
							// An empty field clears the stored time to "" rather than failing
							// validation, so the attribute can be blanked from this pane.
							if (fieldLast_mod_time.getText().equals("")) {
								userSalva.setAttribute("last_mod_time","",AbstractBean.EQUALS);
							} else {
								//se c'è solo data si aggiunge 00:00:00
								String d;
								// Text without any colon is treated as a bare date and gets
								// midnight appended. A 10-character "dd/MM/yyyy" entry becomes the
								// 19-character "dd/MM/yyyy 00:00:00". Text that has a colon is not
								// padded, so "dd/MM/yyyy HH:mm" without seconds goes to the parser
								// as typed.
								if(fieldLast_mod_time.getText().indexOf(":")==-1)
									d = fieldLast_mod_time.getText().concat(" 00:00:00");
								else
									d = fieldLast_mod_time.getText();
								// The Date object is only built to force a dereference of the
								// parse result. Its value is not kept; the string d is what gets
								// stored.
								try{
									// A parse that yields null makes getTime() throw
									// NullPointerException. That exception is used here as the
									// "could not parse" signal.
									new Date(sdf1.parse(d,p).getTime());
								}catch (NullPointerException pe) {
									// Both the completed text d and the parse position are logged,
									// so the log shows the string actually tried, including any
									// appended " 00:00:00".
									logger.error("Date not valid " + d + " " + p, pe);
									Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
									// The handler returns before model.modify, so nothing is saved
									// for this click. The message asks the user to correct the
									// date.
									return;
								}
								// A successful parse can still stop early. If p's index is less
								// than d's length, trailing characters were left unread and the
								// entry is refused. For example, 19 characters parsed out of a
								// 21-character string is refused.
								if ((d.length() != p.getIndex())
										||(((d.lastIndexOf(" ")-d.lastIndexOf("/"))>5)||((d.lastIndexOf("/")-d.indexOf(" "))>2)) ) {
									Util.showMessageDialog(Messages
											.getString("emanager.date.notValid"));
									// Same early exit as a failed parse: no call to model.modify
									// and the same "emanager.date.notValid" message.
									return;
								}
								// The stored value is d, not the raw field text. A date-only entry
								// is therefore saved with " 00:00:00" appended, and the field will
								// differ from the stored value until the pane is refreshed.
								userSalva.setAttribute("last_mod_time",d,AbstractBean.EQUALS);
							}
						}
					}
					// The five keys follow the same rule as the plain fields. Each is copied only
					// if its "emanager.usererc.keyN" label differs from the "emanager.notUsed"
					// text, and is saved under the attribute name "keyN".
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.key1"))){
						if(fieldKey1.getText()!=userSalva.getAttribute("key1"))
							userSalva.setAttribute("key1", fieldKey1.getText(), AbstractBean.EQUALS);
					}
					// Same rule as key1, keyed on "emanager.usererc.key2".
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.key2"))){
						if(fieldKey2.getText() != userSalva.getAttribute("key2"))
							userSalva.setAttribute("key2", fieldKey2.getText(), AbstractBean.EQUALS);
					}
					// Same rule, keyed on "emanager.usererc.key3".
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.key3"))){
						if(fieldKey3.getText() != userSalva.getAttribute("key3"))
							userSalva.setAttribute("key3", fieldKey3.getText(), AbstractBean.EQUALS);
					}
					// Same rule, keyed on "emanager.usererc.key4".
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.key4"))){
						if(fieldKey4.getText() != userSalva.getAttribute("key4"))
							userSalva.setAttribute("key4", fieldKey4.getText(), AbstractBean.EQUALS);
					}
					// Same rule, keyed on "emanager.usererc.key5".
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.key5"))){
						if(fieldKey5.getText() != userSalva.getAttribute("key5"))
							userSalva.setAttribute("key5", fieldKey5.getText(), AbstractBean.EQUALS);
					}

					// From here on, every block repeats one rule for one attribute. Field
					// fieldattrN is copied into attribute "attrN" unless the label message
					// "emanager.usererc.attrN" reads the same as "emanager.notUsed". The field
					// number, the attribute name and the message key must all carry the same N. A
					// mismatch writes a value into the wrong attribute or gates it on the wrong
					// label.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr1"))){
						if (fieldattr1.getText()!=userSalva.getAttribute("attr1")) 
							userSalva.setAttribute("attr1", fieldattr1.getText(), AbstractBean.EQUALS);
					}
					// Same rule for attr2. The blank lines between groups of blocks have no effect
					// on the order or the behaviour of the copy.
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr2"))){
						if (fieldattr2.getText()!=userSalva.getAttribute("attr2")) 
							userSalva.setAttribute("attr2", fieldattr2.getText(), AbstractBean.EQUALS);
					}

					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr3"))){
						if (fieldattr3.getText()!=userSalva.getAttribute("attr3")) 
							userSalva.setAttribute("attr3", fieldattr3.getText(), AbstractBean.EQUALS);
					}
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
					if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr200"))){
						if (fieldattr200.getText()!=userSalva.getAttribute("attr200")) 
							userSalva.setAttribute("attr200", fieldattr200.getText(), AbstractBean.EQUALS);
					}

					// The save happens once, after every enabled field has been copied, and never
					// per attribute. Only an ExceptionConsole is caught here; any other exception
					// from modify leaves this method without the dialogs below.
					try {
						model.modify(userSalva);
					} catch (ExceptionConsole ec) {
						// On failure the error is shown and the method returns. No OK dialog
						// appears, user is not reassigned, refresh() is not called, and the fields
						// keep what the user typed so the save can be retried.
						Util.showExceptionDialog(ec);
						return;
					}
					// The success dialog is shown before the pane is refreshed, so it appears
					// while the edited values are still on screen.
					Util.showOperazioneOKDialog();
					// This runs only after modify succeeded, so user points at the bean that was
					// saved before refresh() redraws from it.
					user =userSalva;
					// Refreshing after the save makes the fields show the stored form of each
					// value, such as a date completed with " 00:00:00".
					refresh();
				}

			}
			// Cancel saves nothing and copies nothing into the bean. It only calls refresh(),
			// which redraws the pane from the current user.
			if (command.equals("annulla")) {
				refresh();
			}
		}
	};
}
