package pl.dormezo.mpp.ui.tree;

import com.vaadin.server.Resource;
import com.vaadin.ui.Component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.dormezo.mpp.mp.api.dto.domain.DomainElementCollectionDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTreeElementDto;
import pl.dormezo.mpp.ui.domain.view.DomainFilter;

/**
 * A node of a lazily loaded tree: its caption, the screen a click opens ({@link #getPresenterClass()}) and the
 * provider of its children. Its full path is the parent's full path and its path code, e.g. "/addr[A1]/".
 */
public class TreeNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String caption;
    private final Class<? extends Component> componentClass;
    private final Object itemId;
    private final Object data;
    private Class<?> presenterClass;
    private String nodePathCode;
    private transient TreeNodeChildrenProvider childrenProvider;
    private String fullPath;
    private boolean reference;
    private boolean broken;
    private Resource icon;
    private String style;
    private TreeNode parentNode;
    private boolean invisibleCollection;
    private final List<TreeNode> childs = new ArrayList<>();
    private boolean childLoaded;

    private TreeNode(TreeNodeBuilder builder) {
        this.caption = builder.caption;
        this.componentClass = builder.componentClass;
        this.itemId = builder.itemId;
        this.data = builder.data;
        this.presenterClass = builder.presenterClass;
        this.nodePathCode = builder.nodePathCode;
        this.childrenProvider = builder.childrenProvider;
        this.fullPath = builder.fullPath;
        this.reference = builder.reference;
        this.broken = builder.broken;
        this.icon = builder.icon;
    }

    public String getCaption() {
        return caption;
    }

    public Class<? extends Component> getComponentClass() {
        return componentClass;
    }

    public Object getItemId() {
        return itemId;
    }

    public Object getData() {
        return data;
    }

    public Class<?> getPresenterClass() {
        return presenterClass;
    }

    public String getNodePathCode() {
        return nodePathCode;
    }

    /**
     * The path given to the node, else the parent's full path followed by this node's path code and "/".
     */
    public String getFullPath() {
        return fullPath != null ? fullPath : getFullPathByParent();
    }

    /**
     * The path from the parent's: an element code ("[code]") joins the path of its collection
     * ("/coll/" and "[c]" give "/coll[c]/"), any other code is appended ("/coll[c]/" and "sub" give
     * "/coll[c]/sub/").
     */
    public String getFullPathByParent() {
        String parentPath = parentNode == null ? "/" : parentNode.getFullPath();
        if (nodePathCode != null && nodePathCode.startsWith("[") && parentPath.length() > 1 && parentPath.endsWith("/")) {
            return parentPath.substring(0, parentPath.length() - 1) + nodePathCode + "/";
        }
        return parentPath + nodePathCode + "/";
    }

    /**
     * For a collection node: the collection's code.
     */
    public String getCollectionCode() {
        return nodePathCode;
    }

    /**
     * For a collection node: the code of the type the collection belongs to.
     */
    public String getCollectionParentTypeCode() {
        if (data instanceof DomainTreeElementDto) {
            return ((DomainTreeElementDto) data).getCollectionParentTypeCode();
        }
        if (data instanceof DomainElementCollectionDto) {
            return ((DomainElementCollectionDto) data).getCollectionParentTypeCode();
        }
        return null;
    }

    public boolean isReference() {
        return reference;
    }

    public boolean isBroken() {
        return broken;
    }

    public Resource getIcon() {
        return icon;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public TreeNode getParentNode() {
        return parentNode;
    }

    /**
     * Hangs the node under the given parent. The node of an invisible collection has no place of its own in paths:
     * its elements are reached through the parent.
     */
    public void setParentNode(TreeNode parentNode, boolean invisibleCollection) {
        this.parentNode = parentNode;
        this.invisibleCollection = invisibleCollection;
    }

    public boolean isInvisibleCollection() {
        return invisibleCollection;
    }

    public List<TreeNode> getChilds() {
        return childs;
    }

    public boolean isChildLoaded() {
        return childLoaded;
    }

    public void loadChildren(DomainFilter filter) {
        childs.clear();
        if (childrenProvider != null) {
            for (TreeNode child : childrenProvider.getChildren(this, filter)) {
                child.parentNode = this;
                childs.add(child);
            }
        }
        childLoaded = true;
    }

    public void clearChildren() {
        childs.clear();
        childLoaded = false;
    }

    @Override
    public String toString() {
        return caption;
    }

    public static class TreeNodeBuilder {
        private final String caption;
        private final Class<? extends Component> componentClass;
        private final Object itemId;
        private final Object data;
        private Class<?> presenterClass;
        private String nodePathCode;
        private TreeNodeChildrenProvider childrenProvider;
        private String fullPath;
        private boolean reference;
        private boolean broken;
        private Resource icon;

        public TreeNodeBuilder(String caption, Class<? extends Component> componentClass, Object itemId, Object data) {
            this.caption = caption;
            this.componentClass = componentClass;
            this.itemId = itemId;
            this.data = data;
        }

        public TreeNodeBuilder setPresenterClass(Class<?> presenterClass) {
            this.presenterClass = presenterClass;
            return this;
        }

        public TreeNodeBuilder setNodePathCode(String nodePathCode) {
            this.nodePathCode = nodePathCode;
            return this;
        }

        public TreeNodeBuilder setChildrenProvider(TreeNodeChildrenProvider childrenProvider) {
            this.childrenProvider = childrenProvider;
            return this;
        }

        public TreeNodeBuilder setFullPath(String fullPath) {
            this.fullPath = fullPath;
            return this;
        }

        public TreeNodeBuilder setReference(boolean reference) {
            this.reference = reference;
            return this;
        }

        public TreeNodeBuilder setBroken(boolean broken) {
            this.broken = broken;
            return this;
        }

        public TreeNodeBuilder addIcon(Resource icon) {
            this.icon = icon;
            return this;
        }

        public TreeNode build() {
            return new TreeNode(this);
        }
    }
}
