import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Codec implementation for arithmetic coding.
 * 
 * Iteratively refine single number interval within [0.0 .. 1.0) until symbol in stream depleted, and output it's binary representation.
 */
public class MAMEncode implements Codec {
	
	/** Requires internal model for calculation. */
	private ArithmeticModel model;
	
	/** Supply default {@link AdaptiveModel}. */
	public MAMEncode() {
		this(new AdaptiveModel());
	}
	
	/**
	 * Supply a {@link ArithmeticModel}-type.
	 * 
	 * @param mod -- instantiated model
	 */
	public MAMEncode(ArithmeticModel mod) {
		this.model = mod;
	}
	
	/**
	 * {@link ArithmeticModel} setter.
	 * 
	 * @param mod -- ref. model
	 */
	public void setModel(ArithmeticModel mod) {
		this.model = mod;
	}
	
	@Override
	public synchronized void processTransformation(InputStream in, OutputStream out) throws IOException {
		/* refresh model */
		model.reset();
		
		BinaryOutputStream bOut = new BinaryOutputStream(out);

		/* C() */
		int low = 0;
		int high = Integer.MAX_VALUE;
		// These must equal the decoder's quarter values, or the two sides renormalize differently.
		int firstQuarter =  (high / 4) + 1;
		int half = 2 * firstQuarter;
		int thirdQuarter = 3 * firstQuarter;
		
		/* 
		 * Variables used for underflow handling.
		 */
		int seen = 0;
		// Counts bits deferred while the interval straddles the middle. Each one is written
		// inverted after the next decided bit.
		int bitsToFollow = 0;
		
		// pre-condition
		int j;
		do {
			// read yields 0..255, or -1 at the end. The -1 is itself encoded as the end-of-stream
			// symbol, so every stream ends with it.
			j = in.read();
			
			// calculate new interval
			long range = ((long) high - low) + 1;			
			long tc = model.totalCount();
			if(tc == 0) {
				throw new IllegalStateException(this.model.getClass().getName() + ".totalCount() == 0");
			}
			
			// restrict on the number line
			high = low + (int) ((range * model.highInterval(j)) / tc) - 1;
			// high is computed first because both bounds must use the old low.
			low  = low + (int) ((range * model.lowInterval(j)) / tc);
			
			// input error?
			if(high < 0) {
				throw new IllegalArgumentException("Invalid input for the given model");
			}
			
			// expand range
			while (true) { /* consider underflows */
				if (high < half) {
					// Bottom half -> output 0 plus pending opposite bits
					bitPlusFollow(false, bOut, bitsToFollow);
					bitsToFollow = 0;
					low = 2 * low;
					high = 2 * high + 1;
				} else if (low >= half) {
					// Top half -> output 1 plus pending opposite bits
					bitPlusFollow(true, bOut, bitsToFollow);
					bitsToFollow = 0;
					low = 2 * (low - half);
					high = 2 * (high - half) + 1;
				} else if (low >= firstQuarter && high < thirdQuarter) {
					// interval straddles the middle: defer the bit
					bitsToFollow += 1;
					low -= firstQuarter;
					high -= firstQuarter;
					// range expansion happens
					low = 2 * low;
					high = 2 * high + 1;
				} else {
					break;
				}
			}
			// The model is updated after the bits for j are emitted, matching the decoder's order,
			// and this includes the end symbol.
			model.updateModel(j);			
		} while (j != -1);

		//  output two bits that select the quarter containing the current interval
		bitsToFollow += 1;
		bitPlusFollow(low >= firstQuarter, bOut, bitsToFollow);
		
		// Force output of rest (byte-aligned)
		bOut.flushBitBuffer();
		bOut.flush();
	}
	
	/**
	 * Writes the given bit followed by bitsToFollow inverted bits
	 * to the underlying BinaryOutputStream.
	 * 
	 * @param outBit -- bit to write
	 * @param out -- binary file transfer interface
	 * @param bitsToFollow -- number of inverted bits to append
	 * @throws IOException
	 */
	private void bitPlusFollow(boolean outBit, BinaryOutputStream out, int bitsToFollow) throws IOException {		
		// For example, with outBit true and bitsToFollow 2, this writes 1, 0, 0.
		out.writeBit(outBit);
		while (bitsToFollow > 0) {
			out.writeBit(!outBit);
			bitsToFollow--;
		}
	}

}
