package Central;

import Main.Settings;

import Molecules.CrossLinker;
import Molecules.Molecule;
import Molecules.Peptide;

/**
 * Two peptides joined by a cross-linker, and the fragment ions of each. Masses are [M+H]+, scaled
 * by 10^8.
 */
public class Candidate {

	private static final long HYDROGEN = new Molecule("H", "H").getMass();
	private static final long HYDROXYL = new Molecule("OH", "OH").getMass();

	private Peptide pep1, pep2;
	private CrossLinker linker;
	private int folder;

	public Candidate(Peptide pep1, Peptide pep2, CrossLinker linker) {
		this.pep1 = pep1;
		this.pep2 = pep2;
		this.linker = linker;
	}

	public CrossLinker getLinker() {
		return linker;
	}

	public Peptide getPeptide(boolean first) {
		return first ? pep1 : pep2;
	}

	/**
	 * Returns the [M+H]+ of the linked pair: both peptides and the linker, less one proton
	 */
	public long getMass() {
		return pep1.getMass() + pep2.getMass() + linker.getMass() - Settings.Proton();
	}

	public double getRealMass() {
		return (double) getMass() / 100000000;
	}

	public String getPep1Letter() {
		return "α";
	}

	public String getPep2Letter() {
		return "β";
	}

	public String toFileName() {
		return pep1.getSequence() + "_" + pep2.getSequence();
	}

	public void setFolder(int folder) {
		this.folder = folder;
	}

	public int getFolder() {
		return folder;
	}

	public String toString() {
		return String.format("%s %s %s", pep1.getSequence(), pep2.getSequence(), linker.getName());
	}

	/**
	 * Returns the fragment of count residues of peptide 1 or 2: N-terminal types hold the first
	 * residues, C-terminal types the last.
	 *
	 * @param linkPos 1-based link position in that peptide
	 * @param mod null for a fragment that carries the other peptide and the linker when it holds
	 *            the link site; else a linker modification, and null is returned for a fragment
	 *            without the site
	 */
	public Ion getIon(char type, int count, boolean first, int linkPos, int charge, Molecule mod) {
		final Peptide pep = getPeptide(first);
		final Peptide other = getPeptide(!first);
		final String sequence = pep.getSequence();
		final IonType ionType = IonType.getIonType(type);
		final boolean nTerminal = ionType.isNTerminal();
		final String residues = nTerminal ? sequence.substring(0, count) : sequence.substring(sequence.length() - count);
		final boolean holdsSite = nTerminal ? linkPos <= count : linkPos > sequence.length() - count;
		if (mod != null && !holdsSite)
			return null;

		long mass = Peptide.getResidueMass(residues) + (nTerminal ? HYDROGEN : HYDROXYL) + Settings.Proton()
				+ ionType.getSpecificMass();
		int maxWaterLoss = Peptide.getMaxWaterloss(residues);
		int maxAmineLoss = Peptide.getMaxAmineloss(residues);
		final int pepNr = first ? 1 : 2;
		final String letter = first ? getPep1Letter() : getPep2Letter();
		Ion ion;
		if (mod != null) {
			ion = new Ion(new Molecules.Ion(sequence, type, count, mass + mod.getMass()), charge, 0, pepNr, letter, mod);
		} else {
			if (holdsSite) {
				mass += other.getMass() - Settings.Proton() + linker.getMass();
				maxWaterLoss += other.getMaxWaterloss();
				maxAmineLoss += other.getMaxAmineloss();
			}
			ion = new Ion(new Molecules.Ion(sequence, type, count, mass), charge, 0, pepNr);
			ion.setPeptideLetter(letter);
		}
		ion.setMaxWaterLoss(maxWaterLoss);
		ion.setMaxAmineLoss(maxAmineLoss);
		return ion;
	}
}
