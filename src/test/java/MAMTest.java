/*
 * Round-trips strings through MAMEncode and MAMDecode via MAMUtil.callCodec, first with the
 * codecs' default model and then with a fresh PPMModel on each side, and checks compression
 * ratios. Strings pass through getBytes and ByteArrayOutputStream.toString, so they are coded in
 * the platform default charset. The last test chains BWTEncode, M2FEncode and MAMEncode, then runs
 * MAMDecode.main with the standard streams redirected.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

public class MAMTest extends TestCase {
	public static void testCoding() {
		MAMEncode enc = new MAMEncode();
		MAMDecode dec = new MAMDecode();
		StringBuffer buf = new StringBuffer(50000);
		// 5000 repeats of ten digits give a 50000-character input.
		for (int i = 0; i < 5000; i++) {
			buf.append("0123456789");
		}
		String org = buf.toString();
		String res = MAMUtil.callCodec(enc, org);
		// Passes only if the output is under about 21739 characters.
		assertTrue(org.length() > res.length() * 2.3);
		assertEquals(org, MAMUtil.callCodec(dec, res));

		// Each side gets its own new PPMModel, so encoder and decoder start from the same state.
		enc.setModel(new PPMModel());
		dec.setModel(new PPMModel());
		res = MAMUtil.callCodec(enc, org);
		assertTrue(org.length() > res.length() * 2.3);
		assertEquals(org, MAMUtil.callCodec(dec, res));
	}

	public void testCompressionRate() {
		MAMEncode codec = new MAMEncode();
		// 100000 zero bytes; the first check needs under 334 output characters, the PPM check
		// under 1000.
		String input = new String(new byte[100000]);
		String res = MAMUtil.callCodec(codec, input);
		assertTrue("Compressing " + input.length() + " bytes into "
				+ res.length() + " bytes.", res.length() * 300 < input.length());

		codec.setModel(new PPMModel());
		res = MAMUtil.callCodec(codec, input);
		assertTrue("Compressing " + input.length() + " bytes into "
				+ res.length() + " bytes.", res.length() * 100 < input.length());
	}

	public void testByteEncodeDecodeCycle() {
		String I1 = "Each byte represents a symbol!";
		MAMEncode enc = new MAMEncode();
		MAMDecode dec = new MAMDecode();
		String res = MAMUtil.callCodec(enc, "Each byte represents a symbol!");
		res = MAMUtil.callCodec(dec, res);
		assertEquals("Each byte represents a symbol!".length(), res.length());
		assertEquals("Each byte represents a symbol!", res);

		enc.setModel(new PPMModel());
		dec.setModel(new PPMModel());
		res = MAMUtil.callCodec(enc, "Each byte represents a symbol!");
		res = MAMUtil.callCodec(dec, res);
		assertEquals("Each byte represents a symbol!".length(), res.length());
		assertEquals("Each byte represents a symbol!", res);
	}

	public void testBinaryContent() {
		// put a wide range of byte values into a string
		byte[] cnt = new byte[257];
		// fill the array with the byte values -128 through 126
		int j = 0;
		for (int i = -128; i < 127; i++) {
			cnt[j++] = (byte) i;
		}
		// the last slot holds -128 again
		cnt[256] = (byte) -128;

		// The loop never sets slot 255, which stays 0, so 0 and -128 each appear twice.
		String val = new String(cnt);
		String enc = MAMUtil.callCodec(new MAMEncode(), val);
		enc = MAMUtil.callCodec(new MAMDecode(), enc);
		assertEquals(val, enc);

		enc = MAMUtil.callCodec(new MAMEncode(new PPMModel()), val);
		enc = MAMUtil.callCodec(new MAMDecode(new PPMModel()), enc);
		assertEquals(val, enc);

	}

	/**
	 * The main method decodes what BWTEncode, M2FEncode and MAMEncode made in turn.
	 * 
	 * @throws IOException when the pipe of the result breaks
	 */
	public void testMainDecodesChain() throws IOException {
		String org = "SIX.MIXED.PIXIES.SIFT.SIXTY.PIXIE.DUST.BOXES";
		String enc = MAMUtil.callCodec(new MAMEncode(), MAMUtil.callCodec(new M2FEncode(),
				MAMUtil.callCodec(new BWTEncode(), org)));
		PipedInputStream res = new PipedInputStream();
		InputStream in = System.in;
		PrintStream out = System.out;
		try {
			// The swapped streams carry the encoded bytes in and the output into the pipe; the
			// finally block restores them even if main throws.
			System.setIn(new ByteArrayInputStream(enc.getBytes()));
			System.setOut(new PrintStream(new PipedOutputStream(res)));
			MAMDecode.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		// MAMUtil.read keeps reading until the pipe yields no more bytes.
		assertEquals(org, new String(MAMUtil.read(res)));
	}
}
