import java.io.IOException;
import java.io.OutputStream;

/**
 * An OutputStream that can also write single bits.
 */
public class BinaryOutputStream extends OutputStream {

	private OutputStream out;
	/**
	 * Holds the pending bits in its low bCounter bits, with the first bit written ending up as the
	 * MSB.
	 */
	private byte buffer = 0;
	private int bCounter = 0;

	/**
	 * Wraps the given stream.
	 * 
	 * @param stream
	 */
	public BinaryOutputStream(OutputStream stream) {
		this.out = stream;
	}

	@Override
	public void write(int b) throws IOException {
		// A byte write first pads the pending bits with zeros, keeping whole bytes aligned.
		if (this.bCounter > 0) {
			flushBitBuffer();
		}
		this.out.write(b);
	}

	/**
	 * Flushes the bit buffer into the stream byte-aligned.
	 * 
	 * @throws IOException
	 */
	public void flushBitBuffer() throws IOException {
		// Each padding bit raises bCounter until the eighth writes the byte and resets it to 0.
		while (this.bCounter != 0) {
			writeBit(false);
		}
		this.out.flush();
	}

	/**
	 * Used to write bit by bit.
	 * 
	 * @param bit
	 *            - bit that will be saved to the buffer
	 * @return true if a byte was just written to the stream, otherwise false
	 * 
	 * @throws IOException on low level I/O problems
	 */
	public boolean writeBit(boolean bit) throws IOException {
		boolean ret = false;

		// add bit to buffer (fix-size shifting)
		this.buffer <<= 1;
		if (bit) {
			this.buffer |= 1;
		}

		// byte-complete?
		this.bCounter++;
		if (this.bCounter > 7) {
			ret = true;
			// reset bit counter
			this.bCounter = 0;
			// Older bits have already shifted out, so the low 8 bits are exactly the last eight
			// bits written.
			this.out.write(this.buffer);
		}
		return ret;
	}

}
