/*
 * Declares a tree table typed to abstract beans, adding nothing to the toolkit tree table it
 * extends.
 */
package com.norterix.certification.component.reviewer.person.tree.common;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;

public class RightTreeTable<T extends AbstractBean> extends TreeTable<T> {}
