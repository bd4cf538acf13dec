import java.util.Arrays;

/**
 * A prediction-by-partial-matching model for arithmetic coding, backed
 * by a {@link PPMTree} of symbol contexts.
 * 
 * Each step codes with one cumulative distribution over the 256 byte values
 * (index = byte &amp; 255) and the end of stream (index 256): every symbol counts
 * at least 1, plus what the tree counted after the current contexts,
 * each longer context counting 16 times more.
 */
public class PPMModel implements ArithmeticModel {

	int maxContext = 0;
	int context = 0;
	int[] symbols;
	int[] totalCounts;
	PPMTree tree;

	/** The current index in {@link #totalCounts} that is used to count */
	int currentIndex;
	/** flag to avoid mapping the symbol twice */
	boolean indexOk;

	/**
	 * Constructor of a model of context depth 3.
	 */
	public PPMModel() {
		this(3);
	}

	/**
	 * Constructor.
	 * @param maxContext the maximum context depth for prediction
	 */
	public PPMModel(int maxContext) {
		this.maxContext = maxContext;
		reset();
	}

	/**
	 * Return the lower value interval for the given symbol value.
	 * @param c a symbol
	 * @return the lower value
	 */
	public long lowInterval(int c) {
		setIndex(c);
		return currentIndex == 0 ? 0 : totalCounts[currentIndex - 1];
	}

	/**
	 * Return the higher value interval for the given symbol value.
	 * @param c a symbol
	 * @return the higher value
	 */
	public long highInterval(int c) {
		setIndex(c);
		return totalCounts[currentIndex];
	}

	/**
	 * Return the total count to be used in the computation of the
	 * interval range, representing the number of symbols used
	 * to date in the encoding.
	 * @return the total symbol count
	 */
	public long totalCount() {
		return totalCounts[256];
	}

	/**
	 * Start the model over.
	 */
	public void reset() {
		tree = new PPMTree(maxContext);
		symbols = new int[maxContext];
		context = 0;
		indexOk = false;
		totalCounts = new int[257];
		setDistribution();
	}

	/**
	 * Return the symbol whose interval contains the given cumulative count.
	 * @param c the cumulative count to look up
	 * @return the corresponding symbol
	 */
	public int countToSymbol(int c) {
		int index;
		for (index = 0; totalCounts[index] <= c; index++);
		this.currentIndex = index;
		this.indexOk = true;
		return index == 256 ? -129 : (byte) index;
	}

	/**
	 * Update the model after the given symbol has been coded.
	 * @param c the symbol to increment by one
	 */
	public void updateModel(int c) {
		setIndex(c);
		// the history keeps the last maxContext symbols, the new one last
		if (context == maxContext) {
			System.arraycopy(symbols, 1, symbols, 0, maxContext - 1);
			context--;
		}
		symbols[context++] = currentIndex;
		int[] sequence = Arrays.copyOf(symbols, context);
		tree.addNodes(sequence);
		tree.increment(sequence);
		indexOk = false;
		setDistribution();
	}

	/**
	 * Maps an encoder's symbol (0..255, -1 for end of stream) to its index,
	 * unless {@link #countToSymbol(int)} has already found it.
	 * @param symbol a symbol
	 */
	private void setIndex(int symbol) {
		if (!indexOk) {
			currentIndex = symbol == -1 ? 256 : symbol & 255;
			indexOk = true;
		}
	}

	/**
	 * Builds the cumulative counts from the children of the nodes of the
	 * current contexts, the last 0 to maxContext - 1 symbols.
	 */
	private void setDistribution() {
		long[] freqs = new long[257];
		long sum = 0;
		for (int k = 0; k < maxContext && k <= context; k++) {
			PPMTreeNode node = tree.find(Arrays.copyOfRange(symbols, context - k, context));
			if (node == null) {
				break;
			}
			for (Object child : node.children.values()) {
				long weighted = (long) ((PPMTreeNode) child).count << (4 * k);
				freqs[((PPMTreeNode) child).symbol] += weighted;
				sum += weighted;
			}
		}
		// keep the total within the coder's precision
		int shift = 0;
		while ((sum >> shift) > (1 << 28)) {
			shift++;
		}
		int total = 0;
		for (int i = 0; i < totalCounts.length; i++) {
			total += 1 + (int) (freqs[i] >> shift);
			totalCounts[i] = total;
		}
	}
}
