/*
 * Holds the domain node that a saved filter points at. FilterSerializator.deserializeDomain builds
 * it from the "node" object of the saved JSON. DomainNode keeps a no-argument constructor and
 * setters so that Jackson's convertValue can fill it by property name: fullPath, id, name and
 * nodePath.
 */
package pl.dormezo.mpp.ui.mp.parameter.filter;

import java.io.Serializable;

/**
 * A saved filter that opens a node of the domain tree.
 */
public class DomainFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private final DomainNode domainNode;

    public DomainFilter(DomainNode domainNode) {
        this.domainNode = domainNode;
    }

    public DomainNode getDomainNode() {
        return domainNode;
    }

    /**
     * A domain element as the tree shows it: its path in the tree, id, caption and path code.
     */
    public static class DomainNode implements Serializable {

        private static final long serialVersionUID = 1L;

        private String fullPath;
        /**
         * May be null, because FilterSerializator.serialize(TreeNode) writes a JSON null when the
         * tree node has no item id.
         */
        private Long id;
        private String name;
        private String nodePath;

        /**
         * Needed by Jackson, which creates the object empty and then calls the setters.
         */
        public DomainNode() {
        }

        public DomainNode(String fullPath, Long id, String name, String nodePath) {
            this.fullPath = fullPath;
            this.id = id;
            this.name = name;
            this.nodePath = nodePath;
        }

        public String getFullPath() {
            return fullPath;
        }

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNodePath() {
            return nodePath;
        }

        public void setFullPath(String fullPath) {
            this.fullPath = fullPath;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNodePath(String nodePath) {
            this.nodePath = nodePath;
        }
    }
}
