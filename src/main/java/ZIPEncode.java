import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Codec that compresses data into GZIP format with processTransformation()
 */
public class ZIPEncode implements Codec {

	/**
	 * Deflate the input into GZIP output
	 * @param in the input stream whose bytes are transformed
	 * @param out the destination for the transformed bytes
	 * @throws IOException if the input or output cannot be processed
	 */
	public void processTransformation(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int gain;
		// The GZIP header is written to out when this stream is constructed.
		GZIPOutputStream zOut = new GZIPOutputStream(out);
		while ((gain = in.read(buffer)) > 0) {
			zOut.write(buffer, 0, gain);
		}
		// close writes the GZIP trailer and also closes out, so out cannot be written to
		// afterwards.
		zOut.close();
	}

}
