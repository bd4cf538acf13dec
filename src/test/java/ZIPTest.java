import junit.framework.TestCase;

/**
 * JUnit test cases for {@link ZIPEncode} and {@link ZIPDecode}.
 */
public class ZIPTest extends TestCase {

	/**
	 * The output starts with the GZIP magic number and decodes back.
	 */
	public void testRoundTrip() {
		String org = "SIX.MIXED.PIXIES.SIFT.SIXTY.PIXIE.DUST.BOXES";
		String enc = MAMUtil.callCodec(new ZIPEncode(), org);
		// The check is done on the string form, where the first two characters must carry the
		// magic bytes 0x1F and 0x8B.
		assertEquals("\u001f\u008b", enc.substring(0, 2));
		assertEquals(org, MAMUtil.callCodec(new ZIPDecode(), enc));
	}
}
