import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * Arithmetic decoder.
 * 
 * The decoder reads the code value bit by bit and determines the symbol
 * whose interval contains it, narrowing the interval as the encoder did.
 */
public class MAMDecode implements Codec {
	
	/** Requires internal model for calculation. */
	private ArithmeticModel model;
	
	/** Supply default {@link AdaptiveModel}. */
	public MAMDecode() {
		this(new AdaptiveModel());
	}
	
	/**
	 * Supply a {@link ArithmeticModel}-type.
	 * 
	 * @param mod -- instantiated model
	 */
	public MAMDecode(ArithmeticModel mod) {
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
	public synchronized void processTransformation(InputStream in, OutputStream o) throws IOException {
		/* refresh model */
		model.reset();
		
		BinaryInputStream bIn = new BinaryInputStream(in);
		BinaryOutputStream out = new BinaryOutputStream(o);

		/* C() */
		int bits = 31;
		int maxValue = Integer.MAX_VALUE;		
		int firstQuarterValue =  (maxValue / 4) + 1;
		int halfValue = 2 * firstQuarterValue;
		int thirdQuarterValue = 3 * firstQuarterValue;

		/* initialize() */
		int low = 0;
		int high = maxValue;
		// Input shorter than 31 bits is padded with zero bits.
		int value = bIn.readBits(bits);

		// pre-condition
		while (true) {
			/* getCount */
			long range = ((long) high - low) + 1;
			// Long arithmetic avoids overflow. The result lies in [0, totalCount) and selects the
			// symbol whose interval contains value.
			int cum = (int)((((((long) value - low) + 1) * model.totalCount()) - 1) / range);
			
			/* getSymbol & getSymbolValues */
			int symbol = model.countToSymbol(cum);
			
			/* restrict in order to get new borders*/
			high = low + (int) ((range * model.highInterval(symbol)) / model.totalCount()) - 1;
			// high is computed first because both bounds must use the old low.
			low  = low + (int) ((range * model.lowInterval(symbol)) / model.totalCount());
			
			// end of stream?
			if (symbol == -129) {
				// The end-of-stream symbol is neither written nor counted in the model.
				break;
			}
			out.write(symbol);

			// renormalize
			while (true) {
				// These three cases mirror the encoder, and value gets the same offsets so it
				// stays within [low, high].
				if (high < halfValue) {
					// bottom half: expand only
				} else if (low >= halfValue) {
					/*
					 * Subtract offset to top.
					 */				
					value -= halfValue;
					low   -= halfValue;
					high  -= halfValue;
				} else if (low >= firstQuarterValue && high < thirdQuarterValue) {
					value -= firstQuarterValue;
					low   -= firstQuarterValue;
					high  -= firstQuarterValue;
				} else {
					// The model is updated once per symbol, after renormalization, matching the
					// encoder's order.
					model.updateModel(symbol);
					break;
				}
				// range expansion happens
				low = 2 * low;
				high = 2 * high + 1;
				try {
					// Past the end of input, zero bits are shifted in, matching the encoder's zero
					// padding.
					value = 2 * value + bIn.nextBit();
				} catch (IOException e) {
					// pad with zeros past the end of the input
					value = 2 * value;
				}
			}			
		} // end while
		
		// Force output of rest (byte-aligned)
		out.flushBitBuffer();
		out.flush();
	}

	/**
	 * Perform manual test.
	 * Make BWT, then M2F and finally the AriEnc -- reversed above order for decoding.
	 * 
	 * @param argv
	 * @throws IOException ignored exception on command-line execution
	 */
	public static void main(String[] argv) throws IOException {
		
		// Decoding runs in reverse of encoding: arithmetic first, then MTF, then BWT, joined by
		// pipes.
		final Codec bwt = new BWTDecode();
		final Codec m2f = new M2FDecode();
		final Codec mam = new MAMDecode();
		
		final PipedOutputStream outMAM = new PipedOutputStream();
		final PipedInputStream inM2F = new PipedInputStream(outMAM);
		final PipedOutputStream outM2F = new PipedOutputStream();
		final PipedInputStream inBWT = new PipedInputStream(outM2F);
		
		// reverse: mam -> m2f -> bwt
		MAMUtil.callCodec(mam, System.in, outMAM);		
		MAMUtil.callCodec(m2f, inM2F, outM2F);
		MAMUtil.callCodec(bwt, inBWT, System.out);
	}


}
