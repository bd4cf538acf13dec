import java.util.Arrays;

/**
 * An adaptive ArithmeticModel for compressing a stream of bytes within an arithmetic encoder / decoder.
 * 
 * It keeps an array of cumulative byte counters (plus one slot for the end of stream)
 * and updates these counters with each symbol processed.
 */
public class AdaptiveModel implements ArithmeticModel{

	/** byte counters */
	int[] counts;
	/** index -> byte */
	byte[] chars;
	
	/** The current index in {@link #counts} that is used to count */
	int currentIndex;
	/** flag to avoid double counting */
	boolean indexOk;
	
	/**
	 * Constructor.
	 */
	public AdaptiveModel() {
		// counts is cumulative: slot i holds the upper bound of the symbol at index i, and slot
		// 256 (end of stream) holds the total.
		this.counts = MAMUtil.setDefaultDistribution();
		this.chars = MAMUtil.setChars();
		this.currentIndex = -1;
		this.indexOk = false;
	}
	
	@Override
	public long lowInterval(int n) {
		// lowInterval and highInterval share one index. Whichever runs first computes it, and it
		// is reused until updateModel clears indexOk.
		if(!this.indexOk) {
			this.currentIndex = symbolToIndex(n);
			this.indexOk = true;
		}
		return previousCount();
	}

	/**
	 * Helper properly returning previous (lowInterval) counts / symbol.
	 * Ignores "empty" counters.
	 * 
	 * @return previous -- or 0 if none.
	 */
	private long previousCount() {
		int temp;
		// Scans back past zero-width slots. When the scan reaches index 0, temp ends at 0, which
		// becomes the low bound of the first slot.
		for(temp = currentIndex; temp > 0; temp--) {			
			if(this.counts[temp - 1] != 0) {
				return this.counts[temp - 1];
			}
		}
		return temp;
	}

	@Override
	public long highInterval(int n) {
		if(!this.indexOk) {
			this.currentIndex = symbolToIndex(n);
			this.indexOk = true;
		}
		return this.counts[this.currentIndex];
	}

	@Override
	public long totalCount() {
		// The last slot's cumulative count equals the sum of all symbol counts, end of stream
		// included.
		return this.counts[256];
	}

	@Override
	public void updateModel(int symbol) {
		// Adding one to every slot from the symbol's index onward widens only that symbol and
		// keeps the array cumulative. This leaves currentIndex at counts.length, so it must be
		// recomputed before the next use.
		while(this.currentIndex < this.counts.length) {
			this.counts[this.currentIndex]++;
			this.currentIndex++;
		}
		if(this.counts[255] >= Integer.MAX_VALUE - 2) {
			rescaleCounts();
		}
		this.indexOk = false;
	}	
	
	/**
	 * Rescaling the byte counts (array entries) in case too many increments were made.
	 * Calculates halved differences, then accumulates them again.
	 * 
	 * Reasoning: overflow prevention.
	 */
	private void rescaleCounts() {
		int[] freqs = new int[this.counts.length];
		for(int i = 1; i < freqs.length; i++) {
			// Halves each width, rounding up, so a width of 1 stays 1 and a symbol that has been
			// seen keeps a nonzero interval. Example: widths 3, 1, 0 become 2, 1, 0.
			freqs[i] = (this.counts[i] - this.counts[i - 1] + 1) / 2;
		}
		// halve the first count
		this.counts[0] = (this.counts[0] + 1) / 2;		
		// rewrite cumulative count values
		for(int i = 1; i < this.counts.length; i++) {
			this.counts[i] = this.counts[i - 1] + freqs[i];
		}		
	}	

	@Override
	public int countToSymbol(int cum) {
		int index;
		// run until finding an index with cumulative count past this (cum)
		for(index = 0; this.counts[index] <= cum; index++);		
		
		// re-sync internal state
		this.currentIndex = index;
		// The decoder's symbol is a signed byte, so byte 0xFF arrives as -1 and symbolToIndex
		// would map it to the end-of-stream slot. Setting the index here keeps the following
		// interval calls on the right slot.
		this.indexOk = true;
	
		// end of stream?
		if(index == 256) {
			// -129 lies outside -128..127, so it cannot collide with any chars value.
			return -129;
		}		
		return chars[index];
	}
	
	@Override
	public void reset() {
		this.counts = MAMUtil.setDefaultDistribution();
		this.chars = MAMUtil.setChars();
		this.currentIndex = -1;
		this.indexOk = false;
	}

	/**
	 * Maps a symbol to its index using a binary search; -1 (end of stream) maps to 256.
	 * 
	 * Pre-condition: {@link #chars} must be initialized.
	 * 
	 * @param symbol -- a byte
	 * 
	 * @return -- byte-array index 
	 */
	private int symbolToIndex(int symbol) {
		// Arrays.binarySearch needs chars sorted ascending as signed bytes and returns a negative
		// value on a miss.
		return symbol == -1 ? 256 : Arrays.binarySearch(this.chars, (byte)symbol);
	}
}
