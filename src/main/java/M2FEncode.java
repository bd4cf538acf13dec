import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Codec implementation of a Move To Front Algorithm.
 */
public class M2FEncode implements Codec {

	/** 30 MB */
	private int blockSize = 30 * 1024 * 1024; 
		
	@Override
	public void processTransformation(InputStream in, OutputStream out) throws IOException {
		
		// This size is written as the header, and M2FDecode allocates a buffer of the same size.
		byte[] block = new byte[blockSize];
		byte[] table = MAMUtil.getDefaultByteOrder();

		// write configuration data
		out.write(MAMUtil.toBytes(block.length));
		
		// pre-condition
		int avail;
	    while ((avail = MAMUtil.read(in, block)) > 0) {
	    	// transform
	    	for(int i = 0; i < avail; i++) {
    			// process data
    			out.write(adjust(table, block[i]) - 128);
	    	}

	    	// skim this batch
	        out.flush();
	      }		
	}
	
	/**
	 * Shifts each element from the top to the previous index of the given element.
	 * Move item from its position to position 0.
	 * 
	 * @param table -- symbol strings array
	 * @param value -- byte to move to the front
	 * 
	 * @return previous location of given element
	 */
	private static int adjust(byte[] table, byte value) {
		
		// find element
		int i;
		for(i = 0; (i < table.length) && (table[i] != value); i++);
		
		// backup element
		byte v = table[i];
		
		if(i > 0) {
			// shift elements
			for(int j = i; j > 0; j--) {
				table[j] = table[j-1];
			}
			// move "marked" element to top
			table[0] = v;
		}
		
		// Returns the position before the move, which is what the decoder needs to undo it.
		return i;
	}
}
