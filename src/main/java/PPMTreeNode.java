import java.util.HashMap;
import java.util.Map;

/**
 * Nodes in the {@link PPMTree} have references to their parent, the root node,
 * references to a map of their children, and integer count.
 *
 */
class PPMTreeNode {
	public int count;
	public int symbol;
	public int context;
	public Map children;
	public PPMTreeNode parent;
	public PPMTreeNode root;

	public PPMTreeNode() {
		parent = null;
		root = null;
		// The -1 values mark the root, so its direct children get context 0.
		count = -1;
		symbol = -1;
		context = -1;
		children = new HashMap();
	}

	public PPMTreeNode(int symbol, PPMTreeNode parent) {
		this.parent = parent;
		this.root = parent.root;
		this.count = 0;
		this.symbol = symbol;
		// Each child sits one level deeper than its parent.
		this.context = parent.context + 1;
		this.children = new HashMap();
	}

	@Override
	public String toString() {
		return "Tree node with symbol " + symbol + ", context " + context
				+ ", count " + count + ", children " + children.size();
	}
}
