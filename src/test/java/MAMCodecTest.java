import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;

import junit.framework.TestCase;

/**
 * Runs {@link MAMCodec} as the command line does.
 */
public class MAMCodecTest extends TestCase {

	/**
	 * Every encoder name, then its decoder, on standard input and output
	 * gives back each byte value and some text.
	 */
	public void testRoundTrips() {
		byte[] org = new byte[300];
		for (int i = 0; i < org.length; i++) {
			// Slots 0 to 255 take every byte value once, and the last 44 repeat text, so repeats
			// are covered too.
			org[i] = (byte) (i < 256 ? i : "abracadabra".charAt(i % 11));
		}
		for (String codec : new String[] {"BWT", "M2F", "Ari", "MAM", "ZIP"}) {
			byte[] res = run(codec + "Dec", run(codec + "Enc", org));
			assertTrue(codec, Arrays.equals(org, res));
		}
	}

	/**
	 * No name, an unknown name and a failing codec end with -1, -2 and -3.
	 * 
	 * @throws Exception when the process cannot be run
	 */
	public void testExitStatus() throws Exception {
		// A status of -1 is read back as 255, since the process status keeps only the low byte.
		assertEquals(255, exitStatus());
		assertEquals(254, exitStatus("Nothing"));
		// BWTDec fails on an empty input, which has no block size
		assertEquals(253, exitStatus("BWTDec"));
	}

	private static byte[] run(String name, byte[] input) {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream res = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(input));
			// Main writes to System.out, so the streams are swapped here and restored in finally
			// even when the codec throws.
			System.setOut(new PrintStream(res));
			MAMCodec.main(new String[] {name});
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return res.toByteArray();
	}

	private static int exitStatus(String... args) throws Exception {
		String[] cmd = new String[args.length + 4];
		cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = "MAMCodec";
		System.arraycopy(args, 0, cmd, 4, args.length);
		// A separate JVM is needed so the exit status can be read without ending this test run,
		// and its error output is dropped.
		Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// Closing its input hands the child an empty stream at once.
		p.getOutputStream().close();
		return p.waitFor();
	}
}
