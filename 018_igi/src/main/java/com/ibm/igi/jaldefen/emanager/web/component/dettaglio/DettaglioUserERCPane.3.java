package com.ibm.igi.jaldefen.emanager.web.component.dettaglio;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.ui.Component;

/**
 * Detail pane with one input per configurable user attribute. Which inputs exist, and which can be
 * edited, is decided entirely by localized message texts rather than by a data model.
 */
public class DettaglioUserERCPane extends DefaultPMPane {

	/**
	 * Each input field is assigned only inside its own block in createDettagliPane. When a label
	 * is hidden, its field keeps its previous value, which is null if it was never built, so code
	 * reading these fields must expect null.
	 */
	private TextField fieldId;
	private TextField fieldName;
	private TextField fieldSurname;
	/**
	 * This is the only non-text input. Unlike the text fields, it gets no style name and no width.
	 */
	private CheckBox checkSkip;
	private TextField fieldUme;
	/**
	 * These two are declared next to the fixed fields, but their blocks run last, after attr200,
	 * so they appear at the end of the grid.
	 */
	private TextField fieldLast_mod_user;
	private TextField fieldLast_mod_time;

	/**
	 * The key fields share the same message key pattern as the others: emanager.usererc.keyN for
	 * the label and user.salva.keyN for editability.
	 */
	private TextField fieldKey1;
	private TextField fieldKey2;
	private TextField fieldKey3;
	private TextField fieldKey4;
	private TextField fieldKey5;

	/**
	 * The number in each field name matches the suffix of its two message keys,
	 * emanager.usererc.attrN and user.salva.attrN. A field, its two keys and its block must keep
	 * the same N, or a label ends up controlling the wrong input.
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

	// Builds the detail grid: for each field whose label is configured as used, adds a
	// bold label and its input, disabled when saving that field is not used.
	private Component createDettagliPane() {

		// The method reuses one label variable for every block, and each block creates a new Label
		// instance, so nothing added earlier is changed by a later assignment.
		Row rig = null;
		Label label = null;

		rig = new Row();

		// A new grid replaces any grid1 from an earlier call, and every shown field is rebuilt
		// too. Calling this method twice leaves the fields pointing at the newest grid's inputs.
		grid1 = new Grid();
		grid1.setStyleName("Default.LayoutGrid4");
		// The grid is added to the row before it is filled. Later grid1.add calls still land
		// inside this row, because the row holds the same grid instance.
		rig.add(grid1);
		// Visibility rule used by every block below: the input is shown only when its label text
		// differs from the text of emanager.notUsed. The comparison is String.equals, so it is
		// exact and case-sensitive. A label differing only in case or spaces counts as used and is
		// shown with that text.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.id"))) {

			// The same message text serves both as the visibility flag and as the visible caption,
			// so a shown label always carries text that is not the not-used marker.
			label = new Label(Messages.getString("emanager.usererc.id"));
			label.setStyleName("display-label-bold");
			// Each block adds its label and then its input, or adds nothing at all. This keeps
			// every label directly before its own input in add order. Adding only one of the two
			// would shift every later pair.
			grid1.add(label);

			fieldId = new TextField();
			fieldId.setStyleName("Default.TextField");
			// Every text field gets the same fixed width of 150 pixels.
			fieldId.setWidth(new Extent(150, Extent.PX));

			// Editability uses a second key family, user.salva.*, which is checked only once the
			// label has been shown. A field hidden by its label key is never tested against its
			// save key.
			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.id"))) {
				// The field stays in the grid but is disabled, so a value can still be displayed
				// without being editable.
				fieldId.setEnabled(false);
			}

			grid1.add(fieldId);
		}

		// Same pattern as the id block, using the name keys.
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

		// Same pattern, using the surname keys.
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

		// Same visibility and editability rules, but the input is a check box instead of a text
		// field.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.skip"))) {

			label = new Label(Messages.getString("emanager.usererc.skip"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			// No style name or width is set here, unlike every text field in this method.
			checkSkip = new CheckBox();

			if(Messages.getString("emanager.notUsed").equals(Messages
				.getString("user.salva.skip"))) {
				// Disabling follows user.salva.skip in the same way as the text fields.
				checkSkip.setEnabled(false);
			}

			grid1.add(checkSkip);
		}

		// Same pattern, using the ume keys.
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

		// Start of the five key fields. Each block follows the id pattern, with key1 to key5 in
		// both key families.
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

		// Start of the numbered attribute blocks, attr1 through attr200, all identical except for
		// the suffix. Adding an attribute needs a new field, both message keys and a block placed
		// where it should appear, because grid order follows block order.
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


		// This block begins a run with no marker comment at its end. The next marker appears only
		// after attr60.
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

		// attr151 still belongs to the group that starts at attr141, which is why the following
		// marker reads 151.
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

		// The group ending at the next marker runs from attr181 to attr195, fifteen blocks, so the
		// markers do not fall every ten attributes.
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

		// This block runs after every numbered attribute, so its pair always comes last but one,
		// whatever order the fields are declared in.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.last_mod_user"))) {

			label = new Label(Messages.getString("emanager.usererc.last_mod_user"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldLast_mod_user = new TextField();
			fieldLast_mod_user.setStyleName("Default.TextField");
			fieldLast_mod_user.setWidth(new Extent(150, Extent.PX));
			// Same editability rule, using user.salva.last_mod_user.
			if(Messages.getString("emanager.notUsed").equals(Messages
					.getString("user.salva.last_mod_user"))) {
				fieldLast_mod_user.setEnabled(false);
			}

			grid1.add(fieldLast_mod_user);
		}

		// This is the final pair added to the grid.
		if(!Messages.getString("emanager.notUsed").equals(Messages
				.getString("emanager.usererc.last_mod_time"))) {

			label = new Label(Messages.getString("emanager.usererc.last_mod_time"));
			label.setStyleName("display-label-bold");
			grid1.add(label);

			fieldLast_mod_time = new TextField();
			fieldLast_mod_time.setStyleName("Default.TextField");
			fieldLast_mod_time.setWidth(new Extent(150, Extent.PX));
			// Same editability rule, using user.salva.last_mod_time.
			if(Messages.getString("emanager.notUsed").equals(Messages
					.getString("user.salva.last_mod_time"))) {
				fieldLast_mod_time.setEnabled(false);
			}

			grid1.add(fieldLast_mod_time);
		}

		// The row is returned, not the grid. Callers reach the inputs through this row, or through
		// the fields assigned above.
		return rig;
	}


}
