/*
 * Supplies the children shown under a collection node of the domain tree and turns collection DTOs
 * into tree nodes. getChildren takes the collection node's parent element as context and asks
 * DomainCacheService for the collection's elements under that element's path and the filter text.
 * It wraps each element as an element node, or as a link node for references. convertToNode, given
 * a list of collections, keeps each visible collection as a node that uses this provider for its
 * own children, while an invisible collection is flattened into its elements. Element nodes get
 * ElementsChildrenProvider for their own children.
 */
package pl.dormezo.mpp.ui.domain.view.domaintree;

import com.vaadin.icons.VaadinIcons;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.mp.api.dto.domain.DomainTreeElementDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTreeElementReferenceDto;
import pl.dormezo.mpp.mp.service.domain.DomainCacheService;
import pl.dormezo.mpp.ui.domain.view.DomainFilter;
import pl.dormezo.mpp.ui.domain.view.collection.DomainCollectionPresenter;
import pl.dormezo.mpp.ui.domain.view.collection.PathResolver;
import pl.dormezo.mpp.ui.domain.view.element.DomainElementPresenter;
import pl.dormezo.mpp.ui.layout.main.TreeLabel;
import pl.dormezo.mpp.ui.tree.TreeNode;
import pl.dormezo.mpp.ui.tree.TreeNodeChildrenProvider;

@Component
public class CollectionChildrenProvider implements TreeNodeChildrenProvider {

    @Autowired
    private DomainCacheService dCacheService;

    @Autowired
    private ElementsChildrenProvider domainElementsProvider;

    @Override
    public List<TreeNode> getChildren(TreeNode parentNode, DomainFilter filter) {
        List<TreeNode> result = new ArrayList<>();

        // The collection's own id selects its elements, while its parent element's id and path
        // give the context; a top-level collection has no parent element, so the id passed on is
        // null. The empty prefix makes node codes plain bracketed codes.
        Integer parentElementId = parentNode.getParentNode() == null ? null : (Integer) parentNode.getParentNode().getItemId();
        String parentPath = PathResolver.getPath(parentNode.getParentNode());
        findElementsChild(result, (Integer) parentNode.getItemId(), "", parentElementId, parentPath, filter);
        return result;

    }

    public void convertToNode(List<DomainTreeElementDto> collections, List<TreeNode> list, Integer parentElementId, String parentPath, DomainFilter filter) {
        for (DomainTreeElementDto dto : collections) {

            if(dto.isVisible()) {
                // A visible collection is listed only if the filter shows empty collections or the
                // collection has children, and only if the cache service accepts it for the filter
                // text at this path.
                if ((filter.isWithEmptyChildren() || dto.isHasChildren()) &&
                        dCacheService.fulfillFilter(dto, filter.getFilter(), parentPath)) {
                    // Collection nodes use this provider for their children and
                    // DomainCollectionPresenter when opened, and their node path code is the bare
                    // collection code.
                    TreeNode element = new TreeNode.TreeNodeBuilder(getCaption(dto, filter), TreeLabel.class, dto.getId(), dto)
                            .setPresenterClass(DomainCollectionPresenter.class)
                            .setNodePathCode(dto.getCode())
                            .setChildrenProvider(this)
                            .build();
                    element.setStyle("collection-element");
                    list.add(element);
                }

            }
            else {
                // an invisible collection shows its elements directly under the parent
                findElementsChild(list, dto.getId(), dto.getCode(), parentElementId, parentPath, filter);
            }
        }
    }

    /**
     * Builds the label from the filter's flags: the code only, the name only, or "code - name"
     * when both are on. With neither flag set, the caption is empty.
     */
    private String getCaption(DomainTreeElementDto dto, DomainFilter filter) {
        StringBuilder result = new StringBuilder();

        if(filter.isWithCode()) {
            result.append(dto.getCode());
        }
        if(filter.isWithName()) {
            if(result.length() > 0) {
                result.append(" - ");
            }
            result.append(dto.getName());
        }
        return result.toString();
    }

    @SuppressWarnings("java:S3740")
    private void findElementsChild(List<TreeNode> list, Integer collectionId, String nodePrefix, Integer parentElementId, String parentPath, DomainFilter filter) {
        List<DomainTreeElementDto> elementsOfCollection = dCacheService.findCollectionElements(parentPath, collectionId, filter.getFilter());
        for (DomainTreeElementDto elementDto : elementsOfCollection) {
            StringBuilder nodeCode = new StringBuilder();
            // The node path code is the prefix followed by the element code in brackets. Element 7
            // in a visible collection gives [7], and in an invisible collection coded ADDR it
            // gives ADDR[7].
            nodeCode.append(nodePrefix).append("[")
                    .append(elementDto.getCode())
                    .append("]");
            TreeNode element;
            // References become nodes without a children provider. They carry the target's path,
            // normalized to end with a slash, as their full path, and get a link icon only when
            // the filter asks for icons.
            if (elementDto instanceof DomainTreeElementReferenceDto) {

                element = new TreeNode.TreeNodeBuilder(
                        getCaption(elementDto, filter),
                        TreeLabel.class,
                        elementDto.getId(),
                        elementDto)
                        .addIcon(filter.isWithIcons() ? VaadinIcons.LINK : null)
                        .setPresenterClass(DomainElementPresenter.class)
                        .setFullPath(normalize(((DomainTreeElementReferenceDto) elementDto).getPath()))
                        .setReference(true)
                        .setNodePathCode(nodeCode.toString())
                        .build();
            } else {
                element = createElementTreeNode(nodeCode, elementDto, domainElementsProvider, filter);
            }
            list.add(element);
        }
    }

    /**
     * Appends a slash only when one is missing, so /a/b and /a/b/ both become /a/b/.
     */
    private String normalize(String path) {
        if(path.endsWith("/")) {
            return path;
        }
        return path + "/";
    }

    /**
     * Builds a node for a plain element from its DTO, using the caption rules above and the given
     * provider for its children.
     */
    TreeNode createElementTreeNode(StringBuilder nodeCode, DomainTreeElementDto elementDto, ElementsChildrenProvider elementsProvider, DomainFilter filter) {
        return new TreeNode.TreeNodeBuilder(getCaption(elementDto, filter), TreeLabel.class, elementDto.getId(), elementDto)
                .setPresenterClass(DomainElementPresenter.class)
                .setChildrenProvider(elementsProvider)
                .setNodePathCode(nodeCode.toString())
                .build();
    }

    /**
     * Builds an element node without a DTO, taking the caption, full path and node path code
     * directly from the caller.
     */
    public static TreeNode createElementTreeNode(String fullPath, Integer id, String name, String nodePath, ElementsChildrenProvider elementsProvider) {
        return new TreeNode.TreeNodeBuilder(
                name,
                TreeLabel.class,
                id,
                null)
                .setPresenterClass(DomainElementPresenter.class)
                .setChildrenProvider(elementsProvider)
                .setNodePathCode(nodePath)
                .setFullPath(fullPath)
                .build();
    }

}
