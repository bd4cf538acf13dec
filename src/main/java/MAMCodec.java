import java.util.Arrays;

/**
 * Command-line entry point for running a single codec.
 */
public final class MAMCodec {
	
	/** No instantiation allowed. */
	private MAMCodec() {
		// no code
	}
	
    /**
     * Supported CODECs
     */
	public enum CodecNames {
		BWTEnc, BWTDec, M2FEnc, M2FDec,
		AriEnc, AriDec, MAMEnc, MAMDec,
        ZIPEnc, ZIPDec
	}

	/**
	 * Main entry point.
	 * Expects the first argument to be the CODEC to use.
	 * 
	 * @param argv - ref. on command line arguments
	 */
	public static void main(String[] argv) {
		if(argv.length < 1) {
			System.err.println("No codec specified.");
			System.err.println("Available codes are: " + Arrays.toString(CodecNames.values()));
			// Exit codes: -1 no codec given, -2 unknown name, -3 codec failure.
			System.exit(-1);
		}
		
		Codec codec;
		
		// resolve codec name
		CodecNames cName;
		try {
			// valueOf needs an exact, case-sensitive match of a constant name.
			cName = CodecNames.valueOf(argv[0]);
		} catch (IllegalArgumentException e) {
			System.err.println("Unsupported codec: " + argv[0]);
			System.exit(-2);
			// The return lets the compiler see that cName is assigned on every path.
			return;
		}
				
        switch (cName) {
		
			case BWTEnc:
				codec = new BWTEncode();
				break;
	
			case BWTDec:
				codec = new BWTDecode();
				break;
			
			case M2FEnc:
				codec = new M2FEncode();
				break;
	
			case M2FDec:
				codec = new M2FDecode();
				break;
	
			case MAMEnc:
				// MAM pairs use PPMModel and Ari pairs use the default model. Decoding only works
				// with the model type the encoder used.
				codec = new MAMEncode(new PPMModel());
				break;
	
			case MAMDec:
				codec = new MAMDecode(new PPMModel());
				break;
			
			case AriEnc:
				codec = new MAMEncode();
				break;
	
			case AriDec:
				codec = new MAMDecode();
				break;

            case ZIPEnc:
                codec = new ZIPEncode();
                break;

            case ZIPDec:
                codec = new ZIPDecode();
                break;
	
			default:
				// This is reached only if a constant is added to CodecNames without a case here.
				throw new IllegalStateException("Codec defined but not supported!");
		}

		// now go
		try {
			codec.processTransformation(System.in, System.out);
		} catch (Exception e) {
			System.err.println("Codec failed: " + e.getLocalizedMessage());
			e.printStackTrace();
			System.exit(-3);
		}
	}
}
