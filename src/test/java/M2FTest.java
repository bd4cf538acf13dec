import junit.framework.TestCase;

/**
 * JUnit test cases for {@link M2FEncode} and {@link M2FDecode}.
 */
public class M2FTest extends TestCase {

	/**
	 * Indexes follow the table of {@link MAMUtil#getDefaultByteOrder()}, shifted by -128,
	 * and decode back.
	 */
	public void testRoundTrip() {
		// 9 heads the table, 8 ends it; a byte just used moves to the front
		String org = "\t\t\b\t";
		String enc = MAMUtil.callCodec(new M2FEncode(), org);
		// The output opens with four bytes for 30 * 1024 * 1024, then one index byte per input
		// byte.
		assertEquals(new String(MAMUtil.toBytes(30 * 1024 * 1024))
				+ new String(new byte[] {-128, -128, 127, -127}), enc);
		assertEquals(org, MAMUtil.callCodec(new M2FDecode(), enc));
	}
}
