/*
 * Builds a Decoy from ten data scores (2 to 20 in steps of 2) and three decoy scores (1, 3, 5). It
 * checks the false discovery rate at several cut-offs, the cut-off found for a wanted rate, the
 * case of an empty list, and the 20-bin histograms.
 */
package Central;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class DecoyTest {

	private static Decoy decoy() {
		return new Decoy(new Vector<Double>(Arrays.asList(20.0, 2.0, 4.0, 6.0, 8.0, 10.0, 12.0, 14.0, 16.0, 18.0)),
				new Vector<Double>(Arrays.asList(5.0, 1.0, 3.0)));
	}

	@Test
	public void findsTheCutOffForAWantedFdr() {
		final Decoy decoy = decoy();
		// at 4 one decoy (5) stands against nine data scores; from 6 on no decoy is left
		assertEquals(1.0 / 9, decoy.getFDR(4), 0.000001);
		// 1/9 at 4 is above 0.1, and 6 gives 0, so 6 is the cut-off expected.
		assertEquals(6, decoy.getScore(0.1));
		assertEquals(0, decoy.getFDR(6), 0);
		// At 2, two decoys (3 and 5) stand against all ten data scores.
		assertEquals(2.0 / 10, decoy.getFDR(2), 0.000001);
	}

	@Test
	public void anEmptyListGivesFdrZero() {
		final Vector<Double> scores = new Vector<Double>(Arrays.asList(2.0, 6.0));
		// An empty list on either side gives 0 rather than a division.
		assertEquals(0, new Decoy(scores, new Vector<Double>()).getFDR(4), 0);
		assertEquals(0, new Decoy(new Vector<Double>(), scores).getFDR(4), 0);
	}

	@Test
	public void binsScoresIntoHistograms() {
		final Decoy decoy = decoy();
		// the maximum 20 gives bins of 20 / 19 + 1 = 2
		assertEquals(2, decoy.getIncrement());
		// With bins of 2, a score s falls in bin s/2, so 2 to 20 fill bins 1 to 10.
		assertArrayEquals(new int[] { 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, decoy.getPositives());
		// The decoys 1, 3 and 5 fall in bins 0, 1 and 2.
		assertArrayEquals(new int[] { 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, decoy.getNegatives());
	}
}
