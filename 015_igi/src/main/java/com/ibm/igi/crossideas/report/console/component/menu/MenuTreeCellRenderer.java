/*
 * Shows report beans as tree nodes. Each label's text is the message stored for the bean's
 * localization code in the current language, or the bean's name if there is none. Its tooltip is
 * the bean's DESCRIPTION attribute, passed through SecurityHandler.normalizeStringForSecurity.
 * Icons depend on the bean's leaf flag: a value of 1 gives the leaf image, and anything else gives
 * a closed or open folder image. getCaption uses the same label lookup, and initOptionsContextMenu
 * attaches a context menu whose actions go to the listener passed to the constructor.
 */
package com.ibm.igi.crossideas.report.console.component.menu;

import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.SecurityHandler;
import com.ibm.igi.norterix.report.console.model.configuration.MdLanguage;
import com.ibm.igi.norterix.report.console.model.report.MdLocalization;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultMenuModel;
import com.ibm.igi.toolkit.model.DefaultOptionModel;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.ContextMenu;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;

public class MenuTreeCellRenderer extends DefaultTreeCellRenderer {

  public static final String COPYRIGHT = "Licensed Materials - Property of Example Co"
      +"\n5725-T18"
      +"\n(C)Copyright Example Co. 2014-2016."
      +"\nUS Government Users Restricted Rights - Use, duplication or"
      +"\ndisclosure restricted by GSA ADP Schedule Contract with Example Co."
      +"\n\n";


  private static final long serialVersionUID = 5697805311876524847L;

  private ReportBean nodeDisabled;

  /**
   * Receives the actions of every context menu built by initOptionsContextMenu.
   */
  private ActionListener popupActionListener;


  public MenuTreeCellRenderer(ActionListener listener) {
    this.popupActionListener = listener;

  }

  public Label getTreeCellRendererText(Tree tree, Object value, boolean sel, boolean expanded,
      boolean leaf) {
    return null;

  }

  /**
   * Adds three options in the order details, localize, remove, each with its command id as the
   * first argument. The menu's own component is not returned; the label passed in comes back
   * unchanged.
   */
  private Component initOptionsContextMenu(Component label, AbstractBean bean) {

    DefaultMenuModel parent = new DefaultMenuModel();

    DefaultOptionModel details = new DefaultOptionModel("DETAILS",
        Messages.getString("label.details.text"), null);
    parent.addItem(details);


    DefaultOptionModel localize = new DefaultOptionModel("localize", Messages
        .getString("pane.report.end.+message.tooltip.text"), null);
    parent.addItem(localize);


    DefaultOptionModel delete = new DefaultOptionModel("remove",
        Messages.getCommonString("button.tooltip.remove"), null);
    parent.addItem(delete);


    ContextMenu popup = new ContextMenu(label, parent);
    popup.addActionListener(popupActionListener);
    popup.setEnabled(true);
    // The node's bean is stored on the popup under "CURRENT" next to the menu it belongs to.
    popup.set("CURRENT", bean);
    popup.setApplyTo(label);
    return label;
  }


  @Override
  public Component getTreeCellRendererComponent(Tree tree, AbstractBean bean) {
    Label label = new Label();
    AbstractBean currentBean = bean;

    // Only ReportBean nodes get a localized text and a tooltip; any other bean shows its
    // toString() and no description.
    if (currentBean instanceof ReportBean) {
      ReportBean item = ReportBean.class.cast(currentBean);
      String text = getDefaultLabel(ReportBean.class.cast(bean));
      String descr = (String) currentBean.getAttribute("DESCRIPTION");
      label.setText(text);
      // Only the tooltip goes through the security normalizer; the label text is set as it was
      // looked up.
      label.setDescription(SecurityHandler.normalizeStringForSecurity(descr));
    } else {
      label.setText(currentBean.toString());
    }

    return label;
  }

  /**
   * Get the label for the input object
   * 
   * @param treeBean the ReportBean to localize
   * @return the relative localized value if exist; the value of name attribute otherwise
   */
  private String getDefaultLabel(ReportBean treeBean) {
    // Falls back to the bean name at each step that finds nothing. For example, a bean with no
    // localization code returns its name at once, and so does a bean whose code has no message in
    // the current language.
    String defaultLabel = null;
    String localizationCode = treeBean.getLocalization_code();
    if (localizationCode == null) {
      return treeBean.getName();
    }
    try {
      // retrieved the label for the language selected
      MdLocalization radical = new MdLocalization();
      MdLanguage language = new MdLanguage();
      // The current language is lowercased before it is used as the search language name.
      String currentLanguage = language.getCurrentLanguage().getLanguage().toLowerCase();
      I18nMessageBean outBean = new I18nMessageBean();
      outBean.setLanguage_name(currentLanguage);
      outBean.setLocalization_code(localizationCode);
      // Only the first entry of the returned list is used.
      BeanList<I18nMessageBean> list = radical.findI18n(outBean, new Paging(1));
      if (list != null && !list.isEmpty()) {
        I18nMessageBean lBean = list.get(0);
        defaultLabel = lBean.getMessage();
      } else {
        return treeBean.getName();
      }
    } catch (ExceptionConsole e) {
      // On a lookup error the user sees a dialog and the method returns null, so the node's text
      // is null and not the name.
      Util.showExceptionDialog(e);
      return null;
    }
    // A message row that exists but holds a null message still falls back to the name.
    if (defaultLabel == null) {
      return treeBean.getName();
    } else {
      return defaultLabel;
    }
  }

  public void setNodeDisabled(Object obj) {
    // Casts without a check, so an argument that is not a ReportBean throws ClassCastException.
    nodeDisabled = (ReportBean) obj;
  }

  public ReportBean getNodeDisabled() {
    return nodeDisabled;
  }

  @Override
  public ExternalResource getTreeCellRendererLeafIcon(Tree tree, AbstractBean value) {

    // The icon methods cast the value to ReportBean, so they work only on report trees.
    if (((ReportBean) value).getLeaf() == 1) {
      return Styles.getImage("/images/igi/images16x16/leaf.gif");
    } else
      return Styles.getImage("/images/igi/images16x16/node_close.png");

  }

  @Override
  public ExternalResource getTreeCellRendererExpandIcon(Tree tree, AbstractBean value) {
    // An expanded non-leaf node shows the open-folder image; a leaf looks the same whether
    // expanded or not.
    if (((ReportBean) value).getLeaf() == 1) {
      return Styles.getImage("/images/igi/images16x16/leaf.gif");
    } else
      return Styles.getImage("/images/igi/images16x16/node_open.png");
  }

  @Override
  public ExternalResource getTreeCellRendererCollapseIcon(Tree tree, AbstractBean value) {
    if (((ReportBean) value).getLeaf() == 1) {
      return Styles.getImage("/images/igi/images16x16/leaf.gif");
    } else
      return Styles.getImage("/images/igi/images16x16/node_close.png");
  }

  /**
   * Gives the same text as the tree label, including null after a lookup error, but returns it as
   * a plain string with no component.
   */
  public String getCaption(final AbstractBean obj) {

    String caption = null, description = null;

    if (obj instanceof ReportBean) {
      ReportBean itemBean = ReportBean.class.cast(obj);
      String text = getDefaultLabel(ReportBean.class.cast(obj));
      String descr = (String) obj.getAttribute("DESCRIPTION");
      caption = text;
      description = descr;
    } else {
      caption = obj.toString();
    }

    return caption;
  }

  /**
   * Picks the same image as the collapse icon: the leaf image for leaf flag 1 and the closed
   * folder otherwise.
   */
  public Resource getItemIcon(final AbstractBean value) {

    ReportBean rBean = ReportBean.class.cast(value);

    if (rBean.getLeaf() == 1)
      return Styles.getImage("/images/igi/images16x16/leaf.gif");

    return Styles.getImage("/images/igi/images16x16/node_close.png");

  }

}
