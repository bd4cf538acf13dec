import junit.framework.TestCase;

public class PPMModelTest extends TestCase {
	public void testTotalCount() {
		PPMModel model = new PPMModel();
		// A newly built model must report a positive total, since interval widths are computed
		// from it.
		assertTrue(model.totalCount() > 0);
	}
}
