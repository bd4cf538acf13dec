import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Codec that decompresses GZIP data with processTransformation()
 */
public class ZIPDecode implements Codec {

	/**
	 * Inflate the GZIP input into the output
	 * @param in the input stream whose bytes are transformed
	 * @param out the destination for the transformed bytes
	 * @throws IOException if the input or output cannot be processed
	 */
	public void processTransformation(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int gain;
		GZIPInputStream zIn = new GZIPInputStream(in);
		try {
			// GZIPInputStream.read returns -1 at the end of the data, which ends the loop.
			while ((gain = zIn.read(buffer)) > 0) {
				out.write(buffer, 0, gain);
			}
		} finally {
			// Closing zIn also closes the wrapped input stream.
			zIn.close();
		}
	}

}
