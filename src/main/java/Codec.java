import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A Codec contains here an algorithm for encoding or
 * decoding a stream of data.
 */
public interface Codec {

	/**
	 * This method invokes the underlying Codec-algorithm and
	 * transforms the input stream into the output stream.
	 * @param  in           the input stream that has to be changed
	 * @param  out          stream for writing the resulting stream into
	 * @throws IOException  in case something can not be read properly
	 * or written correctly
	 */
	public void processTransformation(InputStream in, OutputStream out) throws IOException;
		
}
