/*
 * Checks that BinaryInputStream yields each byte's bits most significant first, and that read()
 * passes through to the underlying stream once both bytes are consumed.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;

import junit.framework.TestCase;

/**
 * Tests fetching of {@link BinaryInputStream}.
 */
public class BinaryInputStreamTest extends TestCase {

	public void testNextBit() throws IOException {
		// 0x80 should read as a one then seven zeros; 0xFF as eight ones.
		byte[] buffer = { (byte) 0x80, (byte) 0xFF };
		ByteArrayInputStream bIn = new ByteArrayInputStream(buffer);
		BinaryInputStream in = new BinaryInputStream(bIn);
		
		// nextBit() only
		assertTrue(in.nextBit() == 1);
		for(int i=0; i<7; i++ ) {
			assertTrue(in.nextBit() == 0);
		}
		for(int i=0; i<8; i++ ) {
			assertTrue(in.nextBit() == 1);
		}
		// Both bytes were drained by nextBit(), so the wrapped stream is at its end.
		assertEquals(-1, in.read());
	}
}
