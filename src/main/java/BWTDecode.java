import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Decodes the previously compressed input.
 */
public class BWTDecode implements Codec {

	@Override
	public void processTransformation(InputStream in, OutputStream out) throws IOException {		
		// Subtracting -128 maps a signed byte from -128..127 to a bucket from 0..255.
		int offset = -128; // byte to int via: rawByte - (-128)
				
		// read configuration data: Block-size
		int bSize = MAMUtil.readInt(in);
		// Caps the allocation at the encoder's default block size before any data is read.
		if (bSize < 0 || bSize > BWTEncode.DEFAULT_BLOCK_SIZE) {
			throw new IOException("Invalid block size: " + bSize);
		}
		// read raw data
		byte[] block = new byte[bSize + 4]; // account for starting index of original text in int format
		// auxiliary buffer to avoid allocation of a byte[] with each loop-step
		byte[] buffer = new byte[block.length];
		
		int[] indexes = null;
		int[] buckets = new int[256];

		// pre-condition
		int avail;
		// Each block holds avail payload bytes followed by a 4-byte start index.
		while ((avail = MAMUtil.read(in, block)) > 0) {
			
			// don't account for start of original bwt text
			avail -= 4;
			if (avail < 0) {
				throw new IOException("Truncated block");
			}
			
			// allocate if capacity 'old' and not suited for 'new'
			if ((indexes == null) || (indexes.length > avail)) {
				indexes = new int[avail];
			}
			// reset sorting buckets
			Arrays.fill(buckets, 0);
			
			// count byte occurrences
			for (int i = 0; i < avail; i++) {
				buckets[block[i] - offset] += 1;
			}
			
			// sort buckets
			int k = 0;
			for (int i = 0; i < buckets.length; i++) {
				for (int j = 0; j < buckets[i]; j++) {
					buffer[k++] = (byte)(i + offset);
				}
			}
			assert (k == avail);
			
			// convert bucket counts to indexes
			k = 0;
			// buckets[i] becomes the first position of byte value i in the sorted column. Example:
			// block {b,a,b} sorts to {a,b,b}, so a starts at 0 and b at 1.
			for (int i = 0; i < buckets.length; i++) {
				for (; (i + offset > buffer[k]) && (k < avail); k++);
				buckets[i] = k;
			}
			
			// This stable counting pass maps each sorted position to its position in the block,
			// and the output walk follows that mapping.
			for (int i = 0; i < avail; i++) {
				// store the position of each sorted character 
				indexes[buckets[block[i] - offset]++] = i;
			}
						
			// The start index sits right after the payload, at offset avail.
			int startIndex = MAMUtil.toInt(block, avail);
			if (avail > 0 && (startIndex < 0 || startIndex >= avail)) {
				throw new IOException("Invalid start index: " + startIndex);
			}
			// Follows the chain from the start row and emits exactly avail bytes.
			for (int cIndex = startIndex, i = 0; i < avail; i++) {
				out.write(block[cIndex]);
				cIndex = indexes[cIndex];
			}
			out.flush();
			
		}
	}

}
