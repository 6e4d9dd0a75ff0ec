package Central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Main.Settings;

import Molecules.Peptide;

import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

public class CoreTest {

	/**
	 * Singly charged fragments of VEKLTDGKPR (α) and SAKEFIKGR (β) linked K3-K7 by DSBU, then
	 * low noise peaks.
	 */
	private static final double[][] PEAKS = { { 175.1190, 1000 }, { 229.1183, 420 }, { 232.1404, 380 },
			{ 272.1717, 610 }, { 287.1714, 350 }, { 400.2667, 820 }, { 416.2140, 300 }, { 445.2881, 380 },
			{ 457.2881, 510 }, { 554.3045, 150 }, { 563.2824, 270 }, { 572.3151, 700 }, { 673.3628, 460 }, { 676.3665, 240 },
			{ 786.4468, 650 }, { 1120.6473, 330 }, { 1146.6266, 290 }, { 1227.7056, 360 }, { 1253.6848, 310 },
			{ 1587.8853, 200 }, { 1697.9657, 260 }, { 130.0500, 12 }, { 140.0800, 10 }, { 301.1400, 15 },
			{ 366.1900, 13 }, { 515.2700, 9 }, { 612.3000, 7 }, { 699.3300, 14 }, { 902.4100, 11 },
			{ 1040.5200, 16 }, { 1333.6200, 8 } };

	static Candidate candidate(String sequence1, String sequence2) {
		return new Candidate(new Peptide(sequence1, "P1", 10, 19), new Peptide(sequence2, "P2", 30, 38),
				Settings.getCrosslinker());
	}

	/**
	 * @param linkerFragments with the four peptide + Bu or BuUr peaks (1120 to 1254)
	 */
	static Spectrum spectrum(boolean linkerFragments) {
		final Spectrum spectrum = new Spectrum();
		for (int i = 0; i < PEAKS.length; i++)
			if (linkerFragments || PEAKS[i][0] < 1120 || PEAKS[i][0] > 1254)
				spectrum.addEntry(PEAKS[i][0], PEAKS[i][1]);
		// [M+H]+ 2373.32487 at charge 3
		spectrum.setMass(791.77981);
		spectrum.setCharge(3);
		spectrum.finalize();
		return spectrum;
	}

	private static Core core(Candidate candidate, boolean linkerFragments) {
		final Core core = new Core(candidate, spectrum(linkerFragments));
		core.setIonType();
		return core;
	}

	@Test
	public void scoresTheTrueLinkPositionsAboveTheOthers() {
		final Core core = core(candidate("VEKLTDGKPR", "SAKEFIKGR"), true);
		final double trueScore = core.compare(new LinkPositions(0, "K3", "K7", true));
		assertTrue(trueScore > 0);
		assertTrue(trueScore > core.compare(new LinkPositions(0, "K8", "K7", true)));
		assertTrue(trueScore > core.compare(new LinkPositions(0, "K3", "K3", true)));
		// the complete set of cross-linker fragments raises the score well above the rest
		assertTrue(trueScore > 2 * core(candidate("VEKLTDGKPR", "SAKEFIKGR"), false)
				.compare(new LinkPositions(0, "K3", "K7", true)));
	}

	@Test
	public void rejectsACandidateThatExplainsAlmostNoPeaks() {
		assertEquals(-1, core(candidate("GGWGGKWGGH", "MMHKFFYH"), true).compare(new LinkPositions(0, "K6", "K4", true)), 0);
	}

	@Test
	public void annotatesFragmentsWithTheirMassesAndLabels() {
		final Vector<IdentifiedIon> ions = core(candidate("VEKLTDGKPR", "SAKEFIKGR"), true)
				.getIons(new LinkPositions(0, "K3", "K7", true));
		final HashMap<String, IdentifiedIon> byLabel = new HashMap<String, IdentifiedIon>();
		for (int i = 0; i < ions.size(); i++)
			byLabel.put(ions.get(i).getIon().toBoxString(), ions.get(i));

		// b2 of VE: 99.06841 + 129.04259 + proton 1.00728
		final IdentifiedIon b2 = byLabel.get("b2α  +1");
		assertEquals(229.11828, b2.getIon().getRealMass(), 0.0001);
		assertEquals(3, b2.getIonPos());
		assertTrue(Math.abs(b2.getDeviation()) < 10);
		// y3 of KPR: 128.09496 + 97.05276 + 156.10111 + H2O 18.01056 + proton
		assertEquals(400.26667, byLabel.get("y3α  +1").getIon().getRealMass(), 0.0001);
		assertEquals(6, byLabel.get("y3α  +1").getIonPos());
		// y5 of DGKPR may lose water (D): 572.31508 - 18.01056
		assertEquals(554.30452, byLabel.get("y5α  (-18)+1").getIon().getRealMass(), 0.0001);
		assertEquals("-H2O", byLabel.get("y5α  (-18)+1").getIon().getLoss());
		// b3 of VEK (357.21324) holds K3, so it carries β (1035.59455 - proton) and DSBU
		assertEquals(1587.88531, byLabel.get("b3α  +1").getIon().getRealMass(), 0.0001);
		// y3 of KGR (360.23537) holds K7, so it carries α (1142.65280 - proton) and DSBU (196.08479)
		assertEquals(1697.96568, byLabel.get("y3β  +1").getIon().getRealMass(), 0.0001);
		// the same y3 with the Bu stub (85.05276) of a cleaved linker
		assertEquals(445.28813, byLabel.get("y3β Bu+1").getIon().getRealMass(), 0.0001);
		assertEquals(2, byLabel.get("y3β Bu+1").getPeptide());
	}

	@Test
	public void formatsNumbersAndDates() {
		assertEquals("3.142", Core.doubleToString(3.14159, 3));
		assertEquals("2.5", Core.doubleToString(2.5, 3));
		assertEquals("2.0", Core.doubleToString(2, 2));
		assertEquals(1.23, Core.doubleCutDigits(1.23456, 2), 0);
		assertTrue(Core.getDate().endsWith(" \t- "));
	}
}
