import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import junit.framework.TestCase;

public class PPMModelTest extends TestCase {
	public void testTotalCount() {
		PPMModel model = new PPMModel();
		// A newly built model must report a positive total, since interval widths are computed
		// from it.
		assertTrue(model.totalCount() > 0);
	}

	/**
	 * Every byte value, 0xFF included, comes back; 0xFF is not taken for the end of stream.
	 * 
	 * @throws IOException never, on byte arrays
	 */
	public void testEveryByte() throws IOException {
		byte[] org = new byte[512];
		for (int i = 0; i < org.length; i++) {
			org[i] = (byte) i;
		}
		ByteArrayOutputStream enc = new ByteArrayOutputStream();
		new MAMEncode(new PPMModel()).processTransformation(new ByteArrayInputStream(org), enc);
		ByteArrayOutputStream dec = new ByteArrayOutputStream();
		new MAMDecode(new PPMModel()).processTransformation(new ByteArrayInputStream(enc.toByteArray()), dec);
		assertTrue(Arrays.equals(org, dec.toByteArray()));
	}

	/**
	 * The contexts make text smaller than the adaptive model does.
	 */
	public void testContextsHelp() {
		String org = "SIX.MIXED.PIXIES.SIFT.SIXTY.PIXIE.DUST.BOXES.".repeat(20);
		int ppm = MAMUtil.callCodec(new MAMEncode(new PPMModel()), org).length();
		assertTrue(ppm < MAMUtil.callCodec(new MAMEncode(), org).length());
	}
}
