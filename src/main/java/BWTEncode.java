import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implementation of the Burrows-Wheeler-Transformation. 
 * 
 * Simply approached, the transformation works as follows:
 * 1. Sort all rotations of the block (merge sort).
 * 2. Output the last column of the sorted rotations.
 * 3. Output the row index where the uncoded text starts.
 * 
 */
public class BWTEncode implements Codec {

	/**
	 * Default block size: 500 KiB.
	 */
	public final static int DEFAULT_BLOCK_SIZE = 500 * 1024;
	
	/** current block size (in bytes) */
	private int blockSize;

	/** 2d-array of comparison byte array indexes (auxiliary cache) */
	int[][] compareCache;

	/**
	 * Creates a default {@link BWTEncode} using the default block size.
	 */
	public BWTEncode() {
		this.blockSize = BWTEncode.DEFAULT_BLOCK_SIZE;

	}

	@Override
	public void processTransformation(InputStream in, OutputStream out) throws IOException {		
		// The block length goes out as a header. BWTDecode rejects anything larger than
		// DEFAULT_BLOCK_SIZE, so blockSize must not exceed it.
		byte[] block = new byte[this.blockSize];
		
		// rotation indexes
		int[] indexes = null;
		
		// write conf info
		out.write(MAMUtil.toBytes(block.length));
				
		// pre-condition
		int avail;
		while ((avail = MAMUtil.read(in, block)) > 0) {
			
			// new indexes to suit new data with different available bytes?
			if ((indexes == null) || (indexes.length > avail)) {
				indexes = new int[avail];
			}
			// original string, unsorted
			for(int i = 0; i < indexes.length; i++) {
				indexes[i] = i;
			}
			
			// new cache
			this.compareCache = new int[3][3];
			
			// sort current chunk
			sort(0, indexes.length - 1, indexes, block);
			
			int start = -1;
			// transform
			for(int i = 0; i < avail; i++) {
				// last character (mod length)
				out.write(block[(indexes[i] + avail - 1) % avail]);
				
				// remember start of the original text (rotation 1, or 0 in a block of one byte)
				if(indexes[i] == 1 % avail) { 
					// This row's last character is block[0], so the decoder's walk from here
					// outputs the text starting at its first byte.
					start = i;
				}
			}
			
			// indicating start of original string
			out.write(MAMUtil.toBytes(start));
		
			out.flush();
		}

	}
	
	/**
	 * Sort the given array (merge sort with in-place rotation).
	 * 
	 * @param s -- start index
	 * @param e -- end index
	 * @param array -- rotation indexes (or plain values if data is null)
	 * @param data -- original data
	 */
	void sort(int s, int e, int[] array, byte[] data) {
		if(s >= e) {
			return;
		}
		final int mid = (s + e) / 2;
		
		sort(s, mid, array, data);
		sort(mid +1, e, array, data);

		// source & end -- before rotation
		int sE = mid;
		int eS = mid + 1;
		
		// no need to merge if the boundary elements are equal
		if(data != null && compare(array[sE], array[eS], array.length, data) == 0) {
			return;
		}
		
		// sort elements until one wall (start / end) reached
		while(s <= sE && e >= eS) {
			// With data null, array holds plain values compared directly. Otherwise its entries
			// are rotation start positions.
			if((data == null && array[s] < array[eS]) || (data != null && compare(array[s], array[eS], array.length, data) < 0)) {
				s++;
			} else {
				// temp
				int t = array[eS];
				
				// rotate forwards
				for(int i = eS - 1; i >= s; i--) {
					// Shifts [s, eS-1] right by one to make room for the right-half element at s.
					// The merge works in place at O(n) per insertion.
					array[i+1] = array[i];
				}				
				array[s++] = t;
				
				// recalculate partition borders
				sE++;
				// The whole left run moved right by one, so both borders move with it.
				eS++;
			}
		}
	}

	/**
	 * phase persists across calls and blocks, and it selects the next cache slot to overwrite.
	 */
	int phase = 0;
	/**
	 * Compare -- returns the difference between the two rotations.
	 * Memoization: 3-element cache.
	 * 
	 * @param a  -- value to be compared.
	 * @param b  -- value to be compared.
	 * @param size   -- size of the total array (!)
	 * @param data   -- original data
	 * 
	 * @return > 0 if a > b, 0 if equal, else a value < 0
	 */
	private int compare(int a, int b, int size, byte[] data) {
		// working copy
		int s = size;
		if (a == b) {
			return 0;
		}

		for (int j = 0; j < compareCache.length; j++) {
			if (compareCache[j][0] == a && compareCache[j][1] == b) {
				return compareCache[j][2];
			}
		}

		// Walks both rotations, wrapping at size. After size equal steps the rotations are
		// identical and compare as 0.
		while (data[a] == data[b]) {
			// rotate until the end is reached
			if (++a == size) {
				a = 0;
			}
			if (++b == size) {
				b = 0;
			}
			// reached bound?
			if (--s <= 0) {
				return 0;
			}
		}

		// The difference of signed bytes orders values from -128 to 127, matching the bucket order
		// in BWTDecode.
		final int d = data[a] - data[b];
		// remember results of long comparisons (more than 100 steps)
		if (s < size - 100) {
			// Cycles through the slots 1, 2, 0, 1, and so on. Only comparisons longer than 100
			// steps are stored.
			phase = (++phase > (compareCache.length - 1)) ? 0 : phase;

			compareCache[phase][0] = a;
			compareCache[phase][1] = b;
			compareCache[phase][2] = d;
		}

		return d;

	}
}
