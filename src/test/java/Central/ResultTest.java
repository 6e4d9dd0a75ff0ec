/*
 * Checks a Result's file name, its precursor deviation in ppm and the semicolon-separated entry it
 * writes. It also checks that a LinkPositions survives being written to text and read back,
 * including from text with missing fields.
 */
package Central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import org.junit.Test;

public class ResultTest {

	@Test
	public void writesAnEntryFileNameAndDeviation() {
		final Vector<LinkPositions> positions = new Vector<LinkPositions>();
		positions.add(new LinkPositions(134, "K3", "K7", true));
		positions.add(new LinkPositions(92, "K8", "K3", false));
		final Result result = new Result(CoreTest.candidate("VEKLTDGKPR", "SAKEFIKGR"), CoreTest.spectrum(true), 134.49,
				positions, 7, positions.get(0));

		// The name joins both sequences and the number 7 given to the constructor.
		assertEquals("VEKLTDGKPR_SAKEFIKGR_7.txt", result.toFileName());
		// spectrum 3 * 791.77981 - 2 protons = 2373.32487706; candidate
		// 1142.65280 + 1035.59455 + 196.08479 - proton = 2373.32486862: 0.0036 ppm
		assertEquals(0.0036, result.getDeviation(), 0.0001);
		final String[] fields = result.toEntry().split(";");
		// The test fixes the layout: 24 fields, the score cut to an int first, the charge third,
		// sequences and proteins in between, then the best positions.
		assertEquals(24, fields.length);
		assertEquals("134", fields[0]);
		assertEquals("3", fields[2]);
		assertEquals("VEKLTDGKPR", fields[6]);
		assertEquals("P2", fields[11]);
		assertEquals("K3", fields[20]);
		assertEquals("K7", fields[21]);
		// Every LinkPositions is written as score~pos1~pos2~flag and joined with '#', where flag 0
		// stands for true and 1 for false.
		assertEquals("134~K3~K7~0#92~K8~K3~1", fields[22]);
	}

	@Test
	public void readsLinkPositionsBackFromText() {
		// Reading toString's text back gives the same score, positions and flag; getIntPos2 is the
		// number after the letter, so "K13" gives 13.
		final LinkPositions read = new LinkPositions(new LinkPositions(92, "K8", "K13", false).toString());
		assertEquals(92, read.getScore());
		assertEquals(13, read.getIntPos2());
		assertEquals("K8", read.getLinkPos1());
		assertFalse(read.getOneIsOne());

		// Text with only a score and one position still gives the score, and leaves the second
		// position null instead of failing.
		final LinkPositions malformed = new LinkPositions("92~K8");
		assertEquals(92, malformed.getScore());
		assertNull(malformed.getLinkPos2());
	}
}
