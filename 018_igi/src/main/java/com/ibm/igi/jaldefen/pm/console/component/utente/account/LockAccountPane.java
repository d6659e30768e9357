/*
 * Shows an account's six lock positions as digit drop-downs and reports which ones the user
 * changed. The constructor first builds the layout, which creates the six SelectField fields, and
 * then loads the given Block into them; that order matters because setBlockCode writes to those
 * fields. The same Block is kept in initBlock as the baseline. getBlockCode compares each
 * drop-down's selected index with the baseline's lock for the matching LockType and returns a new
 * Block holding only the differing positions.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.account;

import com.jaldefen.profilemanager.common.bean.Block;
import com.jaldefen.profilemanager.common.enumerations.LockType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class LockAccountPane extends ContentPane{
	private static final long serialVersionUID = -7380272601526967955L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
									   "5725-T18\n" +
									   "(C)Copyright IBM Corp. 2014-2016.\n" +
									   "US Government Users Restricted Rights - Use, duplication or\n" +
									   "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Drop-downs for lock positions 0 to 5, mapped in order to TECHNICAL, SECURITY, TERMINATED,
	 * AUTHORITATIVE, EXPIRE and MAINTENANCE by both setBlockCode and getBlockCode.
	 */
	private SelectField selectPos0;
	private SelectField selectPos1;
	private SelectField selectPos2;
	private SelectField selectPos3;
	private SelectField selectPos4;
	private SelectField selectPos5;
	/**
	 * Baseline for change detection; it is null until setBlockCode runs, so getBlockCode relies on
	 * the constructor having loaded a Block.
	 */
	private Block initBlock; 
	

	/**
	 * initComponent must run before setBlockCode, otherwise the selectPos fields are still null
	 * when the Block's values are loaded into them.
	 */
	public LockAccountPane(Block blocco)
	{
		add(initComponent());
		
		setBlockCode(blocco);
	}
	
	/**
	 * Lays out a Row of two two-column grids of bold label and drop-down pairs: positions 0 to 2
	 * on the left, positions 3 to 5 on the right, both centred in the row.
	 */
	private Component initComponent()
	{
		Row row = new Row();
		row.setSpacing(true);
		row.setSizeFull();
		
		//TECHNICAL 0 - SECURITY 1
		Grid gridLeft = new Grid(2);
		gridLeft.setStyleName("Default.LayoutGrid");
		gridLeft.setSizeUndefined();
		gridLeft.setMargin(true);
		row.add(gridLeft);
		row.setComponentAlignment(gridLeft, Alignment.MIDDLE_CENTER);
		
		Label lblPos0 = new Label(Messages.getString("utente.dettaglio.account.blocco.pos0"));
		lblPos0.setStyleName("display-label-bold");
		gridLeft.add(lblPos0);
		gridLeft.setComponentAlignment(lblPos0, Alignment.MIDDLE_RIGHT);
		
		// Each drop-down gets its own list model from a separate getCodiceBloccoAccount call, and
		// is 50 pixels wide, enough for one digit.
		selectPos0 = new SelectField(getCodiceBloccoAccount());
		selectPos0.setStyleName("Default.SelectField");
		selectPos0.setWidth(50, Sizeable.Unit.PIXELS);
		gridLeft.add(selectPos0);
		gridLeft.setComponentAlignment(selectPos0, Alignment.MIDDLE_LEFT);
		
		Label lblPos1 = new Label(Messages.getString("utente.dettaglio.account.blocco.pos1"));
		lblPos1.setStyleName("display-label-bold");
		gridLeft.add(lblPos1);
		gridLeft.setComponentAlignment(lblPos1, Alignment.MIDDLE_RIGHT);
		
		selectPos1 = new SelectField(getCodiceBloccoAccount());
		selectPos1.setStyleName("Default.SelectField");
		selectPos1.setWidth(50, Sizeable.Unit.PIXELS);
		gridLeft.add(selectPos1);
		gridLeft.setComponentAlignment(selectPos1, Alignment.MIDDLE_LEFT);
		
		//TERMINATED 2
		Label lblPos2 = new Label(Messages.getString("utente.dettaglio.account.blocco.pos2"));
		lblPos2.setStyleName("display-label-bold");
		gridLeft.add(lblPos2);
		gridLeft.setComponentAlignment(lblPos2, Alignment.MIDDLE_RIGHT);
		
		selectPos2 = new SelectField(getCodiceBloccoAccount());
		selectPos2.setStyleName("Default.SelectField");
		selectPos2.setWidth(50, Sizeable.Unit.PIXELS);
		gridLeft.add(selectPos2);
		gridLeft.setComponentAlignment(selectPos2, Alignment.MIDDLE_LEFT);
		
		//Right: AUTHORITATIVE 3
		Grid gridRight = new Grid(2);
		gridRight.setStyleName("Default.LayoutGrid");
		gridRight.setSizeUndefined();
		gridRight.setMargin(true);
		// Only the right grid fixes its label column, at 250 pixels, so its longer labels get
		// room; the left grid sizes itself.
		gridRight.setColumnWidth(0, new Extent(250, Sizeable.Unit.PIXELS));
		row.add(gridRight);
		row.setComponentAlignment(gridRight, Alignment.MIDDLE_CENTER);
		
		Label lblPos3 = new Label(Messages.getString("utente.dettaglio.account.blocco.pos3"));
		lblPos3.setStyleName("display-label-bold");
		gridRight.add(lblPos3);
		gridRight.setComponentAlignment(lblPos3, Alignment.MIDDLE_RIGHT);
		
		selectPos3 = new SelectField(getCodiceBloccoAccount());
		selectPos3.setStyleName("Default.SelectField");
		selectPos3.setWidth(50, Sizeable.Unit.PIXELS);
		gridRight.add(selectPos3);
		gridRight.setComponentAlignment(selectPos3, Alignment.MIDDLE_LEFT);
		
		//Expire 4 - Maintenance 5
		Label lblPos4 = new Label(Messages.getString("utente.dettaglio.account.blocco.pos4"));
		lblPos4.setStyleName("display-label-bold");
		gridRight.add(lblPos4);
		gridRight.setComponentAlignment(lblPos4, Alignment.MIDDLE_RIGHT);
		
		selectPos4 = new SelectField(getCodiceBloccoAccount());
		selectPos4.setStyleName("Default.SelectField");
		selectPos4.setWidth(50, Sizeable.Unit.PIXELS);
		gridRight.add(selectPos4);
		gridRight.setComponentAlignment(selectPos4, Alignment.MIDDLE_LEFT);
		
		Label lblPos5 = new Label(Messages.getString("utente.dettaglio.account.blocco.pos5"));
		lblPos5.setStyleName("display-label-bold");
		gridRight.add(lblPos5);
		gridRight.setComponentAlignment(lblPos5, Alignment.MIDDLE_RIGHT);
		
		selectPos5 = new SelectField(getCodiceBloccoAccount());
		selectPos5.setStyleName("Default.SelectField");
		selectPos5.setWidth(50, Sizeable.Unit.PIXELS);
		gridRight.add(selectPos5);
		gridRight.setComponentAlignment(selectPos5, Alignment.MIDDLE_LEFT);
		
		return row;
	}
	
	/**
	 * Offers the digits 0 to 9 in order, so an option's index equals its digit: selecting "7"
	 * gives index 7, and index 7 selects "7". Lock values outside 0 to 9 have no matching option.
	 */
	private DefaultListModel getCodiceBloccoAccount(){
		String[] blocco = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
		
		return (new DefaultListModel(blocco));
	}
	
	/**
	 * Ritorna un block con i valori cambiati rispetto a quelli iniziali
	 */
	public Block getBlockCode(){
		// Starts from a fresh Block, so positions the user left untouched keep whatever a new
		// Block holds. Example: baseline TECHNICAL 0 and SECURITY 2; the user picks "3" for
		// TECHNICAL and leaves SECURITY alone, so only TECHNICAL is set to 3.
		Block blockMod = new Block();
		// The selected index stands for the digit because the options are 0 to 9 in order; each of
		// the six checks follows the same pattern.
		if (initBlock.getLock(LockType.TECHNICAL) != selectPos0.getSelectedIndex()){
			blockMod.setLock(LockType.TECHNICAL, selectPos0.getSelectedIndex());
		}
		if (initBlock.getLock(LockType.SECURITY) != selectPos1.getSelectedIndex()){
			blockMod.setLock(LockType.SECURITY, selectPos1.getSelectedIndex());
		}
		if (initBlock.getLock(LockType.TERMINATED) != selectPos2.getSelectedIndex()){
			blockMod.setLock(LockType.TERMINATED, selectPos2.getSelectedIndex());
		}
		if (initBlock.getLock(LockType.AUTHORITATIVE) != selectPos3.getSelectedIndex()){
			blockMod.setLock(LockType.AUTHORITATIVE, selectPos3.getSelectedIndex());
		}
		if (initBlock.getLock(LockType.EXPIRE) != selectPos4.getSelectedIndex()){
			blockMod.setLock(LockType.EXPIRE, selectPos4.getSelectedIndex());
		}
		if (initBlock.getLock(LockType.MAINTENANCE) != selectPos5.getSelectedIndex()){
			blockMod.setLock(LockType.MAINTENANCE, selectPos5.getSelectedIndex());
		}
		
		return blockMod;
	}
	
	/**
	 * Selects the option whose index equals each lock value, then stores the Block as the baseline
	 * that getBlockCode compares against.
	 */
	private void setBlockCode(Block block)
	{
		selectPos0.setSelectedIndex(block.getLock(LockType.TECHNICAL));
		selectPos1.setSelectedIndex(block.getLock(LockType.SECURITY));
		selectPos2.setSelectedIndex(block.getLock(LockType.TERMINATED));
		selectPos3.setSelectedIndex(block.getLock(LockType.AUTHORITATIVE));
		selectPos4.setSelectedIndex(block.getLock(LockType.EXPIRE));
		selectPos5.setSelectedIndex(block.getLock(LockType.MAINTENANCE));
		// The Block is stored as passed, so the baseline is that same object.
		initBlock = block;
	}
	
	/**
	 * Builds a Block from its string form with Block.parse and then loads it like any other Block.
	 */
	private void setBlockCode(String strBlocco)
	{
		Block block = new Block();
		block.parse(strBlocco);
		setBlockCode(block);
	}
}
