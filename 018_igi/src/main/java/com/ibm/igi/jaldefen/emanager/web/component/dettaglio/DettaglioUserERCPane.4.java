package com.ibm.igi.jaldefen.emanager.web.component.dettaglio;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserErcBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;

/**
 * Detail pane for one UserErcBean. Each bean attribute has its own widget, and that widget is
 * filled only when the attribute's label is switched on in the message resources.
 */
public class DettaglioUserERCPane extends DefaultPMPane  
{
    /**
     * Every widget pairs with a bean attribute of the same suffix and a label key
     * "emanager.usererc.<suffix>". Renaming any one of the three on its own breaks the link
     * between them.
     */
    private TextField fieldId = null;
	private TextField fieldName = null;
	private TextField fieldSurname = null;
	/**
	 * skip is the one attribute shown as a check box instead of a text field, so it has its own
	 * selection rule in viewDettagli.
	 */
	private CheckBox checkSkip = null;
	private TextField fieldUme = null;
	private TextField fieldLast_mod_user = null;
	private TextField fieldLast_mod_time = null;
	private TextField fieldKey1 = null;
	private TextField fieldKey2 = null;
	private TextField fieldKey3 = null;
	private TextField fieldKey4 = null;
	private TextField fieldKey5 = null;
	/**
	 * fieldattrN shows bean attribute "attrN", and its label key is "emanager.usererc.attrN". The
	 * numbering has to stay aligned across the field, the attribute name and the key.
	 */
	private TextField fieldattr1 = null;
	private TextField fieldattr2 = null;
	private TextField fieldattr3 = null;
	private TextField fieldattr4 = null;
	private TextField fieldattr5 = null;
	private TextField fieldattr6 = null;
	private TextField fieldattr7 = null;
	private TextField fieldattr8 = null;
	private TextField fieldattr9 = null;
	private TextField fieldattr10 = null;
	private TextField fieldattr11 = null;
	private TextField fieldattr12 = null;
	private TextField fieldattr13 = null;
	private TextField fieldattr14 = null;
	private TextField fieldattr15 = null;
	private TextField fieldattr16 = null;
	private TextField fieldattr17 = null;
	private TextField fieldattr18 = null;
	private TextField fieldattr19 = null;
	private TextField fieldattr20 = null;
	private TextField fieldattr21 = null;
	private TextField fieldattr22 = null;
	private TextField fieldattr23 = null;
	private TextField fieldattr24 = null;
	private TextField fieldattr25 = null;
	private TextField fieldattr26 = null;
	private TextField fieldattr27 = null;
	private TextField fieldattr28 = null;
	private TextField fieldattr29 = null;
	private TextField fieldattr30 = null;
	private TextField fieldattr31 = null;
	private TextField fieldattr32 = null;
	private TextField fieldattr33 = null;
	private TextField fieldattr34 = null;
	private TextField fieldattr35 = null;
	private TextField fieldattr36 = null;
	private TextField fieldattr37 = null;
	private TextField fieldattr38 = null;
	private TextField fieldattr39 = null;
	private TextField fieldattr40 = null;
	private TextField fieldattr41 = null;
	private TextField fieldattr42 = null;
	private TextField fieldattr43 = null;
	private TextField fieldattr44 = null;
	private TextField fieldattr45 = null;
	private TextField fieldattr46 = null;
	private TextField fieldattr47 = null;
	private TextField fieldattr48 = null;
	private TextField fieldattr49 = null;
	private TextField fieldattr50 = null;
	private TextField fieldattr51 = null;
	private TextField fieldattr52 = null;
	private TextField fieldattr53 = null;
	private TextField fieldattr54 = null;
	private TextField fieldattr55 = null;
	private TextField fieldattr56 = null;
	private TextField fieldattr57 = null;
	private TextField fieldattr58 = null;
	private TextField fieldattr59 = null;
	private TextField fieldattr60 = null;
	private TextField fieldattr61 = null;
	private TextField fieldattr62 = null;
	private TextField fieldattr63 = null;
	private TextField fieldattr64 = null;
	private TextField fieldattr65 = null;
	private TextField fieldattr66 = null;
	private TextField fieldattr67 = null;
	private TextField fieldattr68 = null;
	private TextField fieldattr69 = null;
	private TextField fieldattr70 = null;
	private TextField fieldattr71 = null;
	private TextField fieldattr72 = null;
	private TextField fieldattr73 = null;
	private TextField fieldattr74 = null;
	private TextField fieldattr75 = null;
	private TextField fieldattr76 = null;
	private TextField fieldattr77 = null;
	private TextField fieldattr78 = null;
	private TextField fieldattr79 = null;
	private TextField fieldattr80 = null;
	private TextField fieldattr81 = null;
	private TextField fieldattr82 = null;
	private TextField fieldattr83 = null;
	private TextField fieldattr84 = null;
	private TextField fieldattr85 = null;
	private TextField fieldattr86 = null;
	private TextField fieldattr87 = null;
	private TextField fieldattr88 = null;
	private TextField fieldattr89 = null;
	private TextField fieldattr90 = null;
	private TextField fieldattr91 = null;
	private TextField fieldattr92 = null;
	private TextField fieldattr93 = null;
	private TextField fieldattr94 = null;
	private TextField fieldattr95 = null;
	private TextField fieldattr96 = null;
	private TextField fieldattr97 = null;
	private TextField fieldattr98 = null;
	private TextField fieldattr99 = null;
	private TextField fieldattr100 = null;
	private TextField fieldattr101 = null;
	private TextField fieldattr102 = null;
	private TextField fieldattr103 = null;
	private TextField fieldattr104 = null;
	private TextField fieldattr105 = null;
	private TextField fieldattr106 = null;
	private TextField fieldattr107 = null;
	private TextField fieldattr108 = null;
	private TextField fieldattr109 = null;
	private TextField fieldattr110 = null;
	private TextField fieldattr111 = null;
	private TextField fieldattr112 = null;
	private TextField fieldattr113 = null;
	private TextField fieldattr114 = null;
	private TextField fieldattr115 = null;
	private TextField fieldattr116 = null;
	private TextField fieldattr117 = null;
	private TextField fieldattr118 = null;
	private TextField fieldattr119 = null;
	private TextField fieldattr120 = null;
	private TextField fieldattr121 = null;
	private TextField fieldattr122 = null;
	private TextField fieldattr123 = null;
	private TextField fieldattr124 = null;
	private TextField fieldattr125 = null;
	private TextField fieldattr126 = null;
	private TextField fieldattr127 = null;
	private TextField fieldattr128 = null;
	private TextField fieldattr129 = null;
	private TextField fieldattr130 = null;
	private TextField fieldattr131 = null;
	private TextField fieldattr132 = null;
	private TextField fieldattr133 = null;
	private TextField fieldattr134 = null;
	private TextField fieldattr135 = null;
	private TextField fieldattr136 = null;
	private TextField fieldattr137 = null;
	private TextField fieldattr138 = null;
	private TextField fieldattr139 = null;
	private TextField fieldattr140 = null;
	
    /**
     * This is the bean currently shown. It is null until init runs, and init and clear each
     * replace it with a different instance.
     */
    private UserErcBean user = null;
    /**
     * Only getComponentiPane reads this grid.
     */
    private Grid grid1 = null;	

	/**
	 * Popolazione della pagina
	 */
	private void viewDettagli() {
		// Every block below follows the same rule. The widget is written only when the label text
		// for its key differs from the text behind "emanager.notUsed". The test compares resolved
		// text, not key names, so any key whose text equals the notUsed text counts as switched
		// off. A switched-off widget is left untouched and keeps whatever it showed before. appo
		// is a shared scratch value, and every branch assigns it before the setText call. A value
		// from one block therefore never reaches the next block's widget.
		String appo = "";
		
		/**
		 * GESTIONE CAMPIO UTENTE
		 */
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.id")))
		{
			// The attribute is read twice, once for the null test and once for the value. Both
			// reads are expected to return the same object.
			if (null != user.getAttribute("id"))
			{
				// id is turned into text by concatenation, so a non-String id is accepted. For
				// example, an Integer 42 becomes "42". Every other text attribute below is cast to
				// String instead.
				appo = user.getAttribute("id") + "";
			} else
			{
				// A missing id blanks the field rather than leaving the previous bean's id on
				// screen.
				appo = "";
			}
			fieldId.setText(appo);
		}
		
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.name")))
		{
			// Null becomes an empty field. A non-null value that is not a String throws
			// ClassCastException at the cast, and the widgets after it are not filled.
			if (null != user.getAttribute("name"))
			{
				// The cast requires name to be stored as a String.
				appo = (String) user.getAttribute("name");
			} else
			{
				// Writing "" on null matters when a second bean is shown in the same pane. Without
				// it the previous bean's name would stay visible.
				appo = "";
			}
			fieldName.setText(appo);
		}
		
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.surname")))
		{
			if (null != user.getAttribute("surname"))
			{
				// Same cast rule as name: surname must be a String or the cast throws.
				appo = (String) user.getAttribute("surname");
			} else
			{
				appo = "";
			}
			fieldSurname.setText(appo);
		}
		
		// skip goes through the same label check as the text fields. When it is switched off, the
		// check box keeps its earlier state.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.skip")))
		{
			if (null != user.getAttribute("skip"))
			{
				// skip must be stored as a String. A Boolean or a number would throw
				// ClassCastException here.
				appo = (String) user.getAttribute("skip");
				// The match is exact, including the two trailing spaces. "1" or "1 " leaves the
				// box unselected, as does any other value such as "0  ".
				if (appo.equals("1  "))
					checkSkip.setSelected(true);
				else
					checkSkip.setSelected(false);
			} else
			{
				// A missing skip clears the box, so a selection from a previously shown bean does
				// not carry over.
				checkSkip.setSelected(false);
			}
		}
		
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.ume")))
		{
			// ume is copied as stored, with no trimming or conversion.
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
			// last_mod_user is displayed as stored. This pane only reads it and never writes it
			// back.
			if (null != user.getAttribute("last_mod_user"))
			{
				appo = (String) user.getAttribute("last_mod_user");
			} else
			{
				appo = "";
			}
			fieldLast_mod_user.setText(appo);
		}
		
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.last_mod_time")))
		{
			// last_mod_time must already be a String in the bean. No date parsing or formatting
			// happens here, so the field shows the stored text exactly.
			if (null != user.getAttribute("last_mod_time"))
			{
				appo = (String) user.getAttribute("last_mod_time");
			} else
			{
				appo = "";
			}
			// Because the text is shown verbatim, any format change in the stored value shows up
			// directly in this field.
			fieldLast_mod_time.setText(appo);
		}
		
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.key1")))
		{
			// key1 to key5 use the same pattern: a String cast, with an empty field on null.
			if (null != user.getAttribute("key1"))
			{
				appo = (String) user.getAttribute("key1");
			} else
			{
				appo = "";
			}
			// Whether the key fields can be edited is decided where the widgets are built, not
			// here.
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
		
		// attr1 onwards use an identical pattern, each keyed by "attrN". The label key, the bean
		// attribute name and the widget number must all use the same N.
		if (!Messages.getString("emanager.notUsed").equals(Messages.getString("emanager.usererc.attr1")))
		{
			if (null != user.getAttribute("attr1"))
			{
				appo = (String) user.getAttribute("attr1");
			} else
			{
				appo = "";
			}
			// Each block is independent. A ClassCastException in one block stops every block after
			// it, so a single attribute of the wrong type leaves the later widgets showing old
			// values.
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
	 * Returns how many components grid1 holds. The count comes from the grid, not from how many
	 * attributes the bean has.
	 */
	public int getComponentiPane() 
	{
        // grid1 must be assigned before this is called, or the call fails with a
        // NullPointerException.
        return grid1.getComponentCount();
    }
	
    /**
     * Re-reads the current bean into the widgets. It is called by init and clear, and it can also
     * be called from outside after the bean has changed.
     */
    public void refresh()
    {
        // With no bean, or a bean that reports isEmpty, nothing is written, and every widget keeps
        // its last text and selection. The null test has to come first because isEmpty cannot be
        // called on null.
        if (null == user || user.isEmpty()) {
        } else {
            // viewDettagli dereferences user without checking it, so it may only be reached
            // through the guard above.
            viewDettagli();
        }
    }

    /**
     * Shows the given bean. The argument must be a UserErcBean. Any other AbstractBean subclass
     * throws ClassCastException at the cast. A null argument is accepted and leaves the widgets
     * unchanged.
     */
    public void init(AbstractBean ab) 
    {
        // The pane keeps the reference it was given rather than a copy of the bean.
        user = (UserErcBean) ab;
        // Refresh runs straight away, so the widgets reflect the bean as soon as init returns.
        refresh();
    }

    /**
     * Replaces the shown bean with a newly constructed UserErcBean and refreshes.
     */
    public void clear() 
    {
        // The widgets are rewritten only if the new bean does not report isEmpty. If it does,
        // refresh does nothing and the previous bean's values stay on screen, even though getUser
        // now returns the new bean.
        user = new UserErcBean();
    	refresh();
    }

    /**
     * Returns the same instance held by the pane. Changes made through it appear in the widgets on
     * the next refresh.
     */
    public UserErcBean getUser()
    {
        return user;
    }

}
