import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Static utility methods to make it easier to work with arithmetic coding.
 */
public final class MAMUtil {

	private MAMUtil() {
		// this is a utility class that cannot be instantiated
	}

	/**
	 * Create an array of counts for each possible value of
	 * a byte in the 8-bit character set.  This assumes a uniform distribution
	 * of probabilities, giving every character a count of 1.
	 * @return an array of cumulative counts
	 */
	public static int[] setDefaultDistribution() {
		// There are 257 slots: one for each byte value plus one extra.
		int counts[] = new int[257];
		for (int j = 0; j < counts.length; j++) {
			counts[j] = 1;
		}

		int total = 0;
		// Counts of 1 become running totals 1, 2, ..., 257, so the last entry is the overall
		// total.
		for (int i = 0; i < counts.length; i++) {
			total += counts[i];
			counts[i] = total;
		}

		return counts;
	}

	/**
	 * Set an array with every possible value of an 8-bit byte
	 * @return an array of bytes containing all possible values
	 */
	public static byte[] setChars() {
		byte chars[] = new byte[256];

		for (int i = -128; i <= 127; i++) {
			// Subtracting -128 shifts byte values -128..127 onto indices 0..255.
			chars[i - -128] = (byte) i;
		}
		return chars;
	}

	/**
	 * Turn the given frequencies into cumulative counts scaled to a total
	 * of about 10000.  Entries whose count is not positive are left untouched.
	 * @param counts a reference to an array to be populated
	 * @param chars the frequency of each entry
	 * @return the highest cumulative count, or -1 if no entry was set
	 */
	public static int setFrequencyDistribution(int counts[], int chars[]) {
		int total = 0;
		for (int i = 0; i < chars.length; i++) {
			total += chars[i];
		}
		// For example, frequencies summing to 500 give a rate of 20, so a frequency of 3 becomes
		// 60. A total of zero makes the rate infinite.
		double rate = 10000.0 / total;
		int totalOld = -1;
		for (int i = 0; i < counts.length; i++) {
			// excluded chars have counts of zero
			if (counts[i] <= 0) {
				continue;
			}
			// assign an actual count 
			counts[i] = Math.max(1, (int) (chars[i] * rate));
			// totalOld stays -1 until the first included entry, which has nothing to add.
			if (totalOld > 0) {
				counts[i] += totalOld;
			}
			totalOld = counts[i];
		}
		return totalOld;
	}

	/**
	 * Wrapper to deliver the results of a Codec processTransformation() call
	 * as a String.
	 */
	public static String callCodec(Codec codec, String input) {
		// getBytes here and toString below both use the platform default charset, so bytes that
		// charset cannot map may change.
		ByteArrayInputStream iS = new ByteArrayInputStream(input.getBytes());
		// The buffer grows as needed; 1 is only its starting size.
		ByteArrayOutputStream oS = new ByteArrayOutputStream(1);
		try {
			codec.processTransformation(iS, oS);
		} catch (IOException e) { // should not really happen, because...
			// ...we're dealing with byte array structures, all in memory
			throw new IllegalStateException("IOException from byte array structures: " + e.toString());
		}
		return oS.toString();
	}

	/**
	 * Encapsulate the Codec and process the actual byte streams in a
	 * Thread.
	 * @param codec the transformation routine to apply to the input 
	 * @param in the input stream of bytes to treat
	 * @param out the destination of the processed bytes
	 */
	public static void callCodec(Codec codec, InputStream in, OutputStream out) {
		// create the new thread as an anonymous Thread subclass
		Thread th = new Thread() {
			@Override
			public void run() {
				try {
					codec.processTransformation(in, out);
					out.flush();
					out.close();
				} catch (Exception e) {
					System.err.println("Fatal problem in " + codec.getClass().getName()
							+ ".processTransformation(): " + e.getLocalizedMessage());
					System.err.println("Make sure that the input format is OK.\n");
					e.printStackTrace();
					// Any failure in the worker thread ends the whole JVM with status -1.
					System.exit(-1);
				}
			}
		};
		//  now actually execute the thread, processing the bytes
		th.start();
	}

	/**
	 * Read from a stream until the byte array is full or the stream ends.
	 * @return the number of bytes read
	 */
	public static int read(InputStream in, byte[] buffer) throws IOException {
		int gain = 0;
		int avail;
		// The loop stops when the buffer is full, because a zero-length read returns 0, or when
		// the stream ends and read returns -1.
		while ((avail = in.read(buffer, gain, buffer.length - gain)) > 0) {
			gain += avail;
		}
		return gain;
	}

	/**
	 * Fully read the contents of an input stream, taking as many bytes
	 * as the input stream contains.
	 * @param in the input stream
	 * @return a byte array containing the contents of the stream
	 * @throws IOException when the input stream is not readable
	 */
	public static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int avail;
		while ((avail = in.read(buffer)) > 0) {
			out.write(buffer, 0, avail);
		}
		return out.toByteArray();
	}

	/**
	 * Read an int from an input stream
	 * @param in the input stream
	 * @return the integer value read
	 * @throws IOException when the next byte set in the input stream
	 * does not form an 32-bit integer
	 */
	public static int readInt(InputStream in) throws IOException {
		byte[] bytes = new byte[4];
		// Fewer than four bytes means the stream ended in the middle of an int.
		if (read(in, bytes) < 4) {
			throw new EOFException("Premature end of stream");
		}
		return toInt(bytes);
	}

	/**
	 * Convert an int to a 4-byte array
	 * @param number an integer
	 * @return an array of bytes
	 */
	public static byte[] toBytes(int number) {
		byte[] b = new byte[4];
		// The bytes are little-endian, least significant first: 0x01020304 becomes {4, 3, 2, 1}.
		b[0] = (byte) (number & 255);
		b[1] = (byte) ((number >> 8) & 255);
		b[2] = (byte) ((number >> 16) & 255);
		b[3] = (byte) ((number >> 24) & 255);
		return b;
	}

	/**
	 * Get an int from four bytes in a byte array
	 * @param b a byte array
	 * @return the int value
	 */
	public static int toInt(byte[] b) {	return  toInt(b, 0); }

	/**
	 * Get an int from four bytes in a byte array but specify an
	 * offset to point "past" bytes in the array
	 * @param b a byte array
	 * @param offset positions to move into the b array before taking the
	 * bytes to be converted
	 * @return the int value
	 */
	public static int toInt(byte[] b, int offset) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			// Masking with 255 stops negative bytes from sign-extending, so -123 survives a round
			// trip through toBytes.
			value += (b[i + offset] & 255) << (8 * i);
		}
		return value;
	}
	
	/**
	 * Convert a byte to an array of bytes, each being the ones and zeros
	 * comprising the byte value
	 * @param bits A byte containing the bits to be arrayed
	 * @return the binary set of bits of the byte represented in an array
	 * of bytes
	 */
	public static byte[] toBinaryBytes(byte bits) {
		/* take each of the 8 bits, highest first, by shifting it down
		 * to the lowest place and "and"-ing out the higher bits  */
		byte[] array = new byte[8];
		for (int i = 0; i < array.length; i++) {
			// Each slot starts at 0, so adding the bit sets it to that bit.
			array[i] += (bits >>> (7 - i)) & 1;
		}
		return array;
	}
	
	/**
	 * Set the distribution of counts for each byte in the byte set
	 * from a given set of integer frequencies of symbols
	 * based on a correspondence set of symbols and their associated frequencies
	 * @param frequencies the frequency of each symbol
	 * @param symbols the integer key mapping to a symbol
	 * @return an array of cumulative frequencies
	 */
	public static int[] setInitialCounts(int[] frequencies, int[] symbols) {
		int counts[] = new int[257];
		int chars[] = new int[257];
		long temp;
		int tempTotal;
		// Each product is formed in a long so it cannot overflow before the division.
		int total = Integer.MAX_VALUE - 1;
		int counter = 0;
		// Slots 0..254 hold -128..126 in ascending order, which binarySearch requires; 127 and 128
		// follow.
		for (byte i = -128; i < 127; i++) {
			chars[counter] += i;
			counter++;
		}
		chars[255] = 127;
		chars[256] = 128;

		tempTotal = 0;
		for (int k = 0; k < frequencies.length; k++) {
			tempTotal += frequencies[k];
		}

		for (int j = 0; j < symbols.length; j++) {
			temp = (long) total * frequencies[j];
			temp = temp / tempTotal;
			// A symbol outside -128..128 gives a negative index and throws
			// ArrayIndexOutOfBoundsException.
			counts[Arrays.binarySearch(chars, symbols[j])] = (int) temp;
		}

		total = 0;
		for (int i = 0; i < counts.length; i++) {
			total += counts[i];
			counts[i] = total;
		}

		return counts;
	}

	/**
	 * Build a table of all 256 byte values, starting at 9 and
	 * wrapping from 127 to -128.
	 * @return an array holding every byte value in that order
	 */
	public static byte[] getDefaultByteOrder() { 
		byte[] table = new byte[256];
		int v = 9;

		for(int i=0; i< table.length; i++) {
			// Index 0 holds 9, index 118 holds 127, index 119 wraps to -128 and index 255 holds 8.
			table[i] = (byte)v++;
			if(v > 127) { v = -128; }
		}
		return table;
	}

}
