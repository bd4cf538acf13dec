import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Move-To-Front decoder: Returns data to their original order.
 * 
 * Each read symbol is an index into the MTF table; the entry at that index
 * is moved to the front of the table and written to output.
 */
public class M2FDecode implements Codec {

	@Override
	public void processTransformation(InputStream in, OutputStream out) throws IOException {
		
		// read configuration data: Block size
		int bSize = MAMUtil.readInt(in);
		// A negative size is rejected before the array is allocated.
		if (bSize < 0) {
			throw new IOException("Invalid block size: " + bSize);
		}
		// read raw data: Content
		byte[] block = new byte[bSize];
		// The table must start in the same order as M2FEncode's, or every index decodes to a
		// different byte.
		byte[] table = MAMUtil.getDefaultByteOrder();
		
		// pre-condition
		int available;
	    while ((available = MAMUtil.read(in, block)) > 0) {
	    	// transform
	    	for(int i = 0; i < available; i++) {
	    		// move decoded byte to the front of the MTF list
	    		int v = block[i] - -128; // extended byte offset 
	    		adjust(table, v);
	    		
	    		// write restored char
	    		out.write(table[0]);	    		    		
	    	}

	    	// skim this batch
	        out.flush();
	      }
	}
	
	/**
	 * Rotates the given array.
	 * Moves the element at the given index to the front.
	 * 
	 * @param table -- given array
	 * @param index -- starting point for rotation
	 */
	private static void adjust(byte[] table, int index) {
		// Index 0 is already at the front.
		if(index < 1) {
			// unchanged
			return;
		}
		// backup char at associated list
		byte v = table[index];
		
		// rotate from top to the given element
		for(int i = index; i > 0; i--) {
			table[i] = table[i-1];
		}
		table[0] = v;
	}

}
