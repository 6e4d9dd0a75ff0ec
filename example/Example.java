/*
 * Shows the options dialog on the event thread and waits for it to close, then builds a spectrum
 * from a fixed peak list. It forms a candidate of two peptides joined by the linker that Settings
 * holds at that point. It scores the candidate at every residue pair that the linker's two
 * specificities allow, printing and keeping each pair. The highest-scoring pair is then printed
 * ion by ion and as one result entry. Settings.getCrosslinker must be read only after the modal
 * dialog returns, so any linker set by OK is the one used.
 */
import Central.*;
import GUI.SettingsDialog;
import Main.Settings;
import Molecules.CrossLinker;
import Molecules.Peptide;
import java.util.Vector;
import javax.swing.SwingUtilities;

// Opens the options dialog, then scores a linked pair at every pair of link positions the linker allows
public class Example {
	// m/z and intensity: singly charged fragments of the pair linked K3-K7 by DSBU, then noise
	static final double[][] PEAKS = { { 175.1190, 1000 }, { 229.1183, 420 }, { 232.1404, 380 }, { 272.1717, 610 },
			{ 287.1714, 350 }, { 400.2667, 820 }, { 416.2140, 300 }, { 445.2881, 380 }, { 457.2881, 510 },
			{ 554.3045, 150 }, { 563.2824, 270 }, { 572.3151, 700 }, { 673.3628, 460 }, { 676.3665, 240 },
			{ 786.4468, 650 }, { 1120.6473, 330 }, { 1146.6266, 290 }, { 1227.7056, 360 },
			{ 1253.6848, 310 }, { 1587.8853, 200 }, { 1697.9657, 260 }, { 130.0500, 12 },
			{ 140.0800, 10 }, { 301.1400, 15 }, { 366.1900, 13 }, { 515.2700, 9 }, { 612.3000, 7 },
			{ 699.3300, 14 }, { 902.4100, 11 }, { 1040.5200, 16 }, { 1333.6200, 8 } };

	public static void main(String[] args) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new SettingsDialog().setVisible(true); // modal: returns when OK or Cancel is pressed
			}
		});
		final Spectrum spectrum = new Spectrum();
		for (int i = 0; i < PEAKS.length; i++)
			spectrum.addEntry(PEAKS[i][0], PEAKS[i][1]);
		spectrum.setMass(791.77981); // precursor m/z at charge 3
		spectrum.setCharge(3);
		spectrum.finalize();
		// Read after the dialog closes. Cancel leaves whatever linker Settings already held, DSBU
		// by default.
		final CrossLinker xl = Settings.getCrosslinker();
		final Candidate candidate = new Candidate(new Peptide("VEKLTDGKPR", "P1", 10, 19),
				new Peptide("SAKEFIKGR", "P2", 30, 38), xl);
		final String seq1 = candidate.getPeptide(true).getSequence(), seq2 = candidate.getPeptide(false).getSequence();
		final Core core = new Core(candidate, spectrum);
		core.setIonType();
		final Vector<LinkPositions> positions = new Vector<LinkPositions>();
		LinkPositions best = null;
		// Starting at -1 means a pair becomes best only with a score above -1. CoreTest shows
		// compare gives -1 for a rejected candidate, so best also stays null when every pair is
		// rejected.
		double bestScore = -1;
		// With the default linker, which links K on both sites, VEKLTDGKPR has K at indexes 2 and
		// 7 and SAKEFIKGR at 2 and 6. That gives four pairs: K3-K3, K3-K7, K8-K3 and K8-K7.
		for (int i = 0; i < seq1.length(); i++)
			for (int j = 0; j < seq2.length(); j++)
				if (xl.getSpecificity1().indexOf(seq1.charAt(i)) >= 0 && xl.getSpecificity2().indexOf(seq2.charAt(j)) >= 0) {
					// Labels are the residue letter plus its 1-based position, so index 2 becomes
					// "K3".
					final LinkPositions pos = new LinkPositions(0, seq1.charAt(i) + "" + (i + 1), seq2.charAt(j) + "" + (j + 1), true);
					final double score = core.compare(pos);
					// LinkPositions stores the score cut to an int, while bestScore keeps the
					// double for the comparison and the Result.
					pos.setScore((int) score);
					positions.add(pos);
					System.out.println(pos.getLinkPos1() + "-" + pos.getLinkPos2() + " score " + Core.doubleToString(score, 2));
					// A strict comparison keeps the first of several equal scores.
					if (score > bestScore) {
						best = pos;
						bestScore = score;
					}
				}
		if (best == null)
			return; // the linker's specificities allow no link position in these peptides
		System.out.println("Best " + best.getLinkPos1() + "-" + best.getLinkPos2() + ": mass;relative intensity;ion");
		for (IdentifiedIon ion : core.getIons(best))
			System.out.println(new PrintIon(ion.getMeasured(), ion.getRelIntensity(), ion.getIon().getType(),
					ion.getIon().toBoxString(), ion.getIonPos(), ion.getPeptide(), ion.getIon().getLoss(), ion.getIon().getMod().getName()));
		// As in ResultTest, the number after the positions (1 here) ends up in the file name.
		System.out.println(new Result(candidate, spectrum, bestScore, positions, 1, best).toEntry());
	}
}
