import java.util.Arrays;

/** a PPM tree starts at a null node called the "root" which contains all possible
 * contexts in its branches.  The depth of the tree and the implied contexts are
 * variable 0 to n, where n is the maximum size of a context for prediction.
 */
class PPMTree {
	private int nodeCount = 0;
	public PPMTreeNode root;
	public int[] totalCounts;

	/**
	 * Construct the base tree for counting.  At the outset the tree
	 * has just one node, the "root".
	 * @param maxContext the maximum context depth for prediction
	 */
	public PPMTree(int maxContext) {
		/* the total counts in each context is kept in an array at
		 * the level of the tree
		 */
		totalCounts = new int[maxContext];
		root = new PPMTreeNode();
		// The root is its own parent and root, so walking upward never reaches null.
		root.parent = root;
		root.root = root;
	}

	/**
	 * Add a path from the root for every suffix of the given symbol
	 * sequence, creating the nodes that are missing.
	 */
	public void addNodes(int[] sequence) {
		// Every suffix gets a path: {a, b, c} adds a-b-c, b-c and c under the root.
		for (int i = 0; i < sequence.length; i++) {
			PPMTreeNode prev = root;
			PPMTreeNode curr = prev;
			for (int j = i; j < sequence.length; j++) {
				Integer symbol = new Integer(sequence[j]);
				// prev keeps the node that a newly created child is attached to.
				prev = curr;
				curr = (PPMTreeNode) curr.children.get(symbol);
				if (curr == null) {
					PPMTreeNode temp = new PPMTreeNode(symbol.intValue(), prev);
					prev.children.put(symbol, temp);
					curr = temp;
					nodeCount++;
				}
			}
		}
	}

	/**
	 * Look for the tree node that reflects the path down the tree represented
	 * by the given int array of symbols
	 */
	public PPMTreeNode find(int[] sequence) {
		PPMTreeNode temp = root;

		// An empty sequence returns the root itself.
		for (int i = 0; i < sequence.length; i++) {
			temp = (PPMTreeNode) temp.children.get(new Integer(sequence[i]));
			if (temp == null) {
				return null;
			}
		}
		return temp;
	}

	/**
	 * increment the counts of the nodes ending every suffix of the sequence
	 * and the totals for the matching context sizes.
	 */
	public void increment(int[] sequence) {
		for (int i = 0; i < sequence.length; i++) {
			PPMTreeNode temp = root;
			for (int j = i; j < sequence.length; j++) {
				// This walk requires addNodes to have run for the same sequence; a missing path
				// leaves temp null, and temp.count throws NullPointerException.
				temp = (PPMTreeNode) temp.children.get(new Integer(sequence[j]));
			}
			temp.count++;
			// A suffix of length n counts toward totalCounts[n - 1], so the sequence must be no
			// longer than maxContext.
			totalCounts[sequence.length - i - 1]++;
		}
	}

	/**
	 * Get the count corresponding to the set of symbols whose counts are wanted.
	 * @param sequence the sequence of symbols identifiying a context in the tree
	 * @return the accrued symbol counts held at the last node
	 * @throws Exception when the symbol cannot be found in the tree
	 */
	public int getCount(int[] sequence) throws Exception {
		PPMTreeNode temp = find(sequence);
		if (temp == null) {
			throw new Exception("Count for " + Arrays.toString(sequence) + " not found");
		}
		return temp.count;
	}

	/**
	 * get the total count of symbols in a given context
	 */
	public int getTotalCount(int context) {
		// The index is the context length minus one, matching increment.
		return totalCounts[context];
	}

}
