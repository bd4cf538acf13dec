import java.io.ByteArrayOutputStream;
import java.io.IOException;

import junit.framework.TestCase;

/**
 * Tests {@link BinaryOutputStream}'s functionalities.
 */
public class BinaryOutputStreamTest extends TestCase {
	
	/**
	 * A byte is written only once eight bits are buffered.
	 * 
	 * @throws IOException
	 */
	public void testByteSize() throws IOException {
		
		// setup
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		BinaryOutputStream out = new BinaryOutputStream(bOut);

		// test execution
		assertEquals(0, bOut.size());
		// Seven bits stay buffered, and nothing reaches the stream.
		assertFalse(out.writeBit(false));
		assertFalse(out.writeBit(false));
		assertFalse(out.writeBit(false));
		assertFalse(out.writeBit(false));
		assertFalse(out.writeBit(false));
		assertFalse(out.writeBit(false));
		assertFalse(out.writeBit(false));
		assertEquals(0, bOut.size());
		
		// here actual byte output happens
		assertTrue(out.writeBit(true));
		assertEquals(1, bOut.size());
		assertEquals(0x01, bOut.toByteArray()[0]);
		
		// writing into the buffer again
		assertFalse(out.writeBit(true));
		assertFalse(out.writeBit(false));
		assertFalse(out.writeBit(false));
		assertFalse(out.writeBit(false));
		assertFalse(out.writeBit(false));
		assertFalse(out.writeBit(false));
		assertFalse(out.writeBit(false));
		assertEquals(1, bOut.size());
		
		// second byte will occur
		assertTrue(out.writeBit(false));
		assertEquals(2, bOut.size());
		// The cast is needed because toByteArray returns signed bytes, where 0x80 is -128.
		assertEquals((byte)0x80, bOut.toByteArray()[1]);
	}

	/**
	 * Flushing pads the pending bits with zeros.
	 * 
	 * @throws IOException
	 */
	public void testFlushBitBuffer() throws IOException {
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		BinaryOutputStream out = new BinaryOutputStream(bOut);

		// test execution
		assertEquals(0, bOut.size());
		assertFalse(out.writeBit(true));
		// A single 1 bit padded with seven zero bits gives 0x80.
		out.flushBitBuffer();
		assertEquals((byte)0x80, bOut.toByteArray()[0]);
	}	
}
