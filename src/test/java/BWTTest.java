import java.util.Arrays;

import junit.framework.TestCase;

/**
 * JUnit test cases for {@link BWTEncode} and {@link BWTDecode}.
 */
public class BWTTest extends TestCase {

	private final static String E1_ORIGINAL = "SIX.MIXED.PIXIES.SIFT.SIXTY.PIXIE.DUST.BOXES";
	
	/**
	 * The expected form is four bytes for the default block size, then the transformed text, then
	 * four bytes for 18.
	 */
	private final static String E1_ENCODED = 
		new String(MAMUtil.toBytes(BWTEncode.DEFAULT_BLOCK_SIZE)).concat("TEXYDST.E.IXIXIXXSSMPPS.B..E.S.EUSFXDIIOIIIT").concat(
		new String(MAMUtil.toBytes(18)));
	
	/**
	 * Encoding is tested here against a manually verified result.
	 */
	public void testEncoding() {
		String ret = MAMUtil.callCodec(new BWTEncode(), E1_ORIGINAL);
		// The eight extra characters are the two four-byte values around the transformed text.
		assertEquals(E1_ORIGINAL.length() + 4 + 4, ret.length());		
		assertEquals(E1_ENCODED, ret);
	}
	
	/**
	 * Decode previously encoded text.
	 */
	public void testDecoding() {
		String ret = MAMUtil.callCodec(new BWTDecode(), E1_ENCODED);
		assertEquals(E1_ENCODED.length() - 8, ret.length());
		assertEquals(E1_ORIGINAL, ret);
	}

	/**
	 * Test a non-realistic input: All bytes with value 0x0.
	 */
	public void testSingleCharSeqeuence() {
		long st = System.currentTimeMillis();
		// In a block of equal bytes every rotation is the same, so each comparison runs the full
		// block; the limit catches a sort that crawls on that.
		MAMUtil.callCodec(new BWTEncode(), new String(new byte[10000]));
		long et = System.currentTimeMillis();

		// timing check
		assertTrue("Conversion took " + ( (double)(et - st) / 1000.) + "s",
				(et - st) < 5000);		
	}

	/**
	 * Ensure binary data is processed consistently.
	 */
	public void testBinaryContent() {
		// all possible bytes v
		byte[] cnt = new byte[256];
		int j = 0;
		// This runs over each of the 256 byte values once and leaves j at 256.
		for (int i = -128; i <= 127; i++) {
			cnt[j++] = (byte)i;
		}

		// encode & decode
		String val = new String(cnt);
		String enc = MAMUtil.callCodec(new BWTEncode(), val);
		enc        = MAMUtil.callCodec(new BWTDecode(), enc);
		
		assertEquals(val, enc);
	}

	/**
	 * A block of one byte starts at rotation 0.
	 */
	public void testOneByte() {
		String enc = MAMUtil.callCodec(new BWTEncode(), "x");
		assertEquals("x", MAMUtil.callCodec(new BWTDecode(), enc));
	}

	/**
	 * Tests sorting of plain integer arrays.
	 * 
	 * @see BWTEncode#sort(int, int, int[], byte[])
	 */
	public void testSort() {
		int a[] = new int[] {1, 2, 3, 4, 5};
		int b[] = new int[] {8, 4, 6, 1, 9};
		int c[] = new int[] {4, 3, 2, 1};
		int d[] = new int[] {9, 3, 2, 1, 0};

		BWTEncode inst = new BWTEncode();
		// A null byte array sorts the ints by their own values.
		inst.sort(0, a.length - 1, a, null);
		inst.sort(0, b.length - 1, b, null);	
		inst.sort(0, c.length - 1, c, null);
		// Only indexes 1 to 3 are sorted, so the first and last entries stay put, as in [9, 1, 2,
		// 3, 0].
		inst.sort(1, d.length - 2, d, null);
		
		assertEquals("[1, 2, 3, 4, 5]", Arrays.toString(a));
		assertEquals("[1, 4, 6, 8, 9]", Arrays.toString(b));
		assertEquals("[1, 2, 3, 4]", Arrays.toString(c));
		assertEquals("[9, 1, 2, 3, 0]", Arrays.toString(d));
	}

}
