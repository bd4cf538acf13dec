/**
 * Encoder and decoder must call the same methods in the same order on models of the same type, so
 * that both keep identical counts.
 */
public interface ArithmeticModel {

	/**
	 * Refresh internal counters of the model by incrementing / updating it.
	 * 
	 * @param symbol to be encoded / decoded
	 */
	public abstract void updateModel(int symbol);

	/**
	 * Fetch internal counter.
	 * 
	 * @return totalCount
	 */
	public abstract long totalCount();

	/**
	 * Obtain lowInterval (upper end of previous interval of symbol),
	 * or 0 if lowest in current order.
	 * 
	 * @param n -- a char
	 */
	public abstract long lowInterval(int n);

	/**
	 * Obtain highInterval (lower end of next interval of symbol)
	 * @param symbol
	 * 
	 * @return highInterval
	 */
	public abstract long highInterval(int symbol);

	
	/**
	 * Translate a cumulative count into its respective symbol.
	 * 
	 * @param cumulativeCount
	 * @return byte
	 */
	public int countToSymbol(int cumulativeCount);
	
	/**
	 * Resets the ArithmeticModel.
	 */
	public abstract void reset();

}
