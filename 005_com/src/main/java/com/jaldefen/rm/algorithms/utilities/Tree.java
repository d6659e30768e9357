package com.jaldefen.rm.algorithms.utilities;

import com.norterix.set.extras.IndexedExtraSet;
import com.norterix.set.extras.interfaces.ExtraSet;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A tree of nodes, given by its root and each other node's parent.
 */
public class Tree<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final T root;

	private final Map<T, T> parents;

	private final Map<T, IndexedExtraSet<T>> children = new LinkedHashMap<T, IndexedExtraSet<T>>();

	/**
	 * The tree of the root and the nodes whose parent (child to parent) leads to it.
	 */
	public Tree(T root, Map<T, T> parents) {
		this.root = root;
		this.parents = new HashMap<T, T>(parents);
		for (Map.Entry<T, T> e : this.parents.entrySet()) {
			IndexedExtraSet<T> c = children.get(e.getValue());
			if (c == null) {
				c = new IndexedExtraSet<T>();
				children.put(e.getValue(), c);
			}
			c.add(e.getKey());
		}
	}

	public Tree(Tree<T> tree) {
		this(tree.root, tree.parents);
	}

	public T root() {
		return root;
	}

	/**
	 * The root and every node below it.
	 */
	public ExtraSet<T> nodes() {
		IndexedExtraSet<T> result = new IndexedExtraSet<T>();
		result.add(root);
		result.addAll(parents.keySet());
		return result;
	}

	/**
	 * The children of the node (empty for a leaf or a node not in the tree).
	 */
	public ExtraSet<T> directChildren(T node) {
		IndexedExtraSet<T> c = children.get(node);
		return c == null ? new IndexedExtraSet<T>() : new IndexedExtraSet<T>(c);
	}

	/**
	 * The parent of the node (null for the root or a node not in the tree).
	 */
	public T directParent(T node) {
		return parents.get(node);
	}

	/**
	 * The ancestors of the node, from its parent up to the root.
	 */
	public ExtraSet<T> allParents(T node) {
		IndexedExtraSet<T> result = new IndexedExtraSet<T>();
		T p = parents.get(node);
		while (p != null && result.add(p)) {
			p = parents.get(p);
		}
		return result;
	}

	/**
	 * The tree of the given nodes and their ancestors, so that it stays connected to the root.
	 */
	public Tree<T> subTree(Set<T> nodes) {
		Map<T, T> sub = new HashMap<T, T>();
		for (T n : nodes) {
			T child = n;
			T p = parents.get(child);
			while (p != null && !sub.containsKey(child)) {
				sub.put(child, p);
				child = p;
				p = parents.get(child);
			}
		}
		return new Tree<T>(root, sub);
	}

	/**
	 * Whether the node is the branch's top node or lies below it.
	 */
	public boolean isInBranch(T node, T branch) {
		return node != null && (node.equals(branch) || allParents(node).contains(branch));
	}
}
