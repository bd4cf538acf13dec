/*
 * Checks that toBytes and toInt round-trip ints and that toBinaryBytes lists bits highest first.
 */
import java.util.Arrays;

import junit.framework.TestCase;

public class MAMUtilTest extends TestCase {
	public void testIntConversions() {
		int X = 123456789;
		int Y = -123;
		byte[] a = MAMUtil.toBytes(123456789);
		assertEquals(123456789, MAMUtil.toInt(a));
		// -123 has its top bits set, so the sign must survive the four-byte split.
		assertEquals(-123, MAMUtil.toInt(MAMUtil.toBytes(-123)));
	}
	
	public void testToBinaryBytes() {
		assertTrue(Arrays.equals(new byte[]{0,0,0,0,0,0,0,0},
				MAMUtil.toBinaryBytes((byte)0)));
		assertTrue(Arrays.equals(new byte[]{0,0,0,0,0,0,0,1},
				MAMUtil.toBinaryBytes((byte)1)));
		// -128 is the pattern 10000000, so only the first slot is 1.
		assertTrue(Arrays.equals(new byte[]{1,0,0,0,0,0,0,0},
				MAMUtil.toBinaryBytes((byte)-128)));
		assertTrue(Arrays.equals(new byte[]{1,1,1,1,1,1,1,1},
				MAMUtil.toBinaryBytes((byte)-1)));
	}
}
