/*
 * Declares backend calls to load, save and delete a role's menu and to find or delete single tree
 * nodes. loadRoleMenu returns a MenuStructureBean, the same type saveMenu accepts, so a menu can
 * be read, changed and written back.
 */
package com.norterix.pd.common.interfaces;

import com.jaldefen.toolkit.common.BackendException;
import com.norterix.pd.common.bean.menu.MNTreeBean;
import com.norterix.pd.common.bean.menu.MenuStructureBean;

/**
 * Backend service "accessprovisioning.MenuDesignerEJB": the menu of the process designer.
 */
public interface IMenu {

	void deleteMenuNode(MNTreeBean mNTree, String token, String realm) throws BackendException;

	void deleteTreeMenu(String roleName, String token, String realm) throws BackendException;

	MNTreeBean findMnTreeBeanById(Long id, String token, String realm) throws BackendException;

	MenuStructureBean loadRoleMenu(String roleName, String token, String realm) throws BackendException;

	void saveMenu(MenuStructureBean menuStructure, String token, String realm) throws BackendException;
}
