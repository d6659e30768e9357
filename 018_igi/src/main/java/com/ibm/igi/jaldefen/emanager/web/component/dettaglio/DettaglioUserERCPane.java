package com.ibm.igi.jaldefen.emanager.web.component.dettaglio;

import com.jaldefen.profilemanager.common.bean.UserErcBean;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.interfaces.IModel;

/**
 * Pane built on DefaultPMPane. It declares editors for id, name, surname, a skip check box, ume,
 * last-modification user and time, key1 to key5 and attr1 to attr200, plus a grid and the model it
 * was built with.
 */
public class DettaglioUserERCPane extends DefaultPMPane {

	/**
	 * This is a compile-time constant, so any class that reads it gets a copy of the text when it
	 * is compiled. If the text changes, those classes must be recompiled to see the new value.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * The pane is serializable. Changing this value makes instances serialized under the old value
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1606389432586399992L;
	private TextField fieldId;
	private TextField fieldName;
	private TextField fieldSurname;
	private CheckBox checkSkip;
	private TextField fieldUme;
	private TextField fieldLast_mod_user;
	private TextField fieldLast_mod_time;
	
	/**
	 * The five key editors are separate named fields, not an array. Adding or removing one means
	 * changing its declaration and every place that names it.
	 */
	private TextField fieldKey1;
	private TextField fieldKey2;
	private TextField fieldKey3;
	private TextField fieldKey4;
	private TextField fieldKey5;
	
	/**
	 * The 200 attribute editors follow the same pattern, one field per number from 1 to 200, each
	 * reached only by its own name.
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
	private UserErcBean user;
	private Grid grid1;
	/**
	 * Final and set only in the constructor, so a pane stays bound to one model for its whole
	 * life.
	 */
	private final IModel model;
	

	public DettaglioUserERCPane(final IModel model) {
		// Assigned before the calls below. Anything they read through this field sees the model
		// rather than null.
		this.model = model;
		// The value passed here is whatever the superclass construction left in
		// mainActionProcessor. If that is null, null is what gets passed.
		this.setBottonRow(this.mainActionProcessor, -35, true);
		// This call runs while the object is still being constructed. At this point model is set,
		// but every other field declared in this class is still null until something assigns it.
		this.setMainScreen(this.createDettagliPane());
	}
}
