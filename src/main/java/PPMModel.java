/**
 * A prediction-by-partial-matching model for arithmetic coding, backed
 * by a {@link PPMTree} of symbol contexts.
 */
public class PPMModel implements ArithmeticModel {

	int maxContext = 0;
	int context = 0;
	int[] symbols;
	int[] totalCounts;
	PPMTree tree;

	public PPMModel() {
		// The no-argument form builds a tree of context depth 3.
		tree = new PPMTree(3);
	}

	/**
	 * This form allocates only the symbols array and leaves tree null.
	 */
	public PPMModel(int maxContext) {
		symbols = new int[maxContext];
	}

	/**
	 * Return the lower value interval for the given symbol value.
	 * @param c a symbol
	 * @return the lower value
	 */
	public long lowInterval(int c) {
		return 0;
	}

	/**
	 * Return the higher value interval for the given symbol value.
	 * @param c a symbol
	 * @return the higher value
	 */
	public long highInterval(int c) {
		return 0;
	}

	/**
	 * Return the total count to be used in the computation of the
	 * interval range, representing the number of symbols used
	 * to date in the encoding.
	 * @return the total symbol count
	 */
	public long totalCount() {
		return 0;
	}

	/**
	 * Start the model over.
	 */
	public void reset() {
	}

	/**
	 * Return the symbol whose interval contains the given cumulative count.
	 * @param c the cumulative count to look up
	 * @return the corresponding symbol
	 */
	public int countToSymbol(int c) {
		return 0;
	}

	/**
	 * Update the model after the given symbol has been coded.
	 * @param c the symbol to increment by one
	 */
	public void updateModel(int c) {
	
	}
}
