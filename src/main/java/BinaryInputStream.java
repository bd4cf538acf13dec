import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the input one bit at the time.
 */
public class BinaryInputStream extends InputStream {
	
	/**
	 * Underlying input stream.
	 */
	private InputStream in;
	/** Current byte read. */
	private byte buffer = 0;
	/** position in byte read. Starting conditions are: not at zero to trigger first read. */
	private int pointer = 8;

	/**
	 * Set internal {@link InputStream}.
	 * 
	 * @param stream -- ref. {@link InputStream}
	 */
	public BinaryInputStream(InputStream stream) {
		this.in = stream;
	}

	/**
	 * Bulk count of available bytes.
	 * 
	 * @return number of available bytes in input stream
	 */
	public int available() throws IOException {
		return this.in.available();
	}

	/**
	 * Fetches next bit.
	 * 
	 * @return 0 or 1
	 * @throws IOException 
	 */
	public int nextBit() throws IOException {
		// pointer 8 means the buffered byte is used up. Its initial value of 8 forces a read on
		// the first call.
		if (this.pointer == 8) {
			int bytevalue = read();
			if (bytevalue == -1) {
				// End of input throws rather than returning a bit, so callers cannot mistake -1
				// for data.
				throw new EOFException();
			}
			this.buffer = (byte) bytevalue;
			this.pointer = 0;
		}
		// count from the MSB / bit 7 -> LSB / bit 0
		int result = ((this.buffer >>> (7 - this.pointer)) & 1);
		this.pointer++; // next bit

		return result;
	}

	/**
	 * Reads one byte.
	 * 
	 * @return -1 if end of stream
	 * @throws IOException
	 */
	public int read() throws IOException {
		return this.in.read();
	}	
	
	/**
	 * Reads the given number of bits.
	 * 
	 * @param count Number of bits to read
	 * @return Integer containing all the (0 and/or 1) bits
	 */
	public int readBits(int count) throws IOException {
		/*
		 * Reads bits and "adds" them to an int, count times.
		 */
		int value = nextBit();
		// The first bit is read outside the try, so end of input before any bit propagates as
		// EOFException.
		int i = 1;

		// until filled or out of bits
		while (i < count) {
			try {
				int bit = nextBit();
				value <<= 1;
				value += bit;
				i++;
			} catch (EOFException e) {
				/*
				 * If less than count bits are available at the end of the input the
				 * value is shifted to compensate the missing bits.
				 */
				value <<= count - i;
				break;
			}
		}
		return value;
	}
}
