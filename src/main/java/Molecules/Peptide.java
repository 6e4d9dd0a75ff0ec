package Molecules;

import Main.Settings;

/**
 * A peptide of the 20 standard residues, with the protein and the places it comes from.
 */
public class Peptide {

	/**
	 * The residue letters, and at the same index the composition each adds to a chain
	 */
	private static final String RESIDUES = "GASPVTCLINDQKEMHFRYW";
	private static final String[] COMPOSITIONS = { "C2H3NO", "C3H5NO", "C3H5NO2", "C5H7NO", "C5H9NO",
			"C4H7NO2", "C3H5NOS", "C6H11NO", "C6H11NO", "C4H6N2O2", "C4H5NO3", "C5H8N2O2", "C6H12N2O",
			"C5H7NO3", "C5H9NOS", "C6H7N3O", "C9H9NO", "C6H12N4O", "C9H9NO2", "C11H10N2O" };
	private static final long[] RESIDUE_MASSES = new long[COMPOSITIONS.length];
	static {
		for (int i = 0; i < COMPOSITIONS.length; i++)
			RESIDUE_MASSES[i] = new Molecule(RESIDUES.substring(i, i + 1), COMPOSITIONS[i]).getMass();
	}
	private static final long WATER = new Molecule("water", "H2O").getMass();

	private String sequence, protein;
	private int from, to;

	public Peptide(String sequence, String protein, int from, int to) {
		this.sequence = sequence;
		this.protein = protein;
		this.from = from;
		this.to = to;
	}

	public String getSequence() {
		return sequence;
	}

	public String getProtein() {
		return protein;
	}

	public int getFrom() {
		return from;
	}

	public int getTo() {
		return to;
	}

	/**
	 * Returns the [M+H]+ of the peptide: residues + H2O + proton
	 */
	public long getMass() {
		return getResidueMass(sequence) + WATER + Settings.Proton();
	}

	public int getMaxWaterloss() {
		return getMaxWaterloss(sequence);
	}

	public int getMaxAmineloss() {
		return getMaxAmineloss(sequence);
	}

	/**
	 * Returns the summed mass of the residues, without any terminal group
	 */
	public static long getResidueMass(String residues) {
		long mass = 0;
		for (int i = 0; i < residues.length(); i++)
			mass += RESIDUE_MASSES[RESIDUES.indexOf(residues.charAt(i))];
		return mass;
	}

	/**
	 * Returns the number of residues that can lose water (S, T, E, D)
	 */
	public static int getMaxWaterloss(String residues) {
		return count(residues, "STED");
	}

	/**
	 * Returns the number of residues that can lose ammonia (R, K, N, Q)
	 */
	public static int getMaxAmineloss(String residues) {
		return count(residues, "RKNQ");
	}

	private static int count(String residues, String letters) {
		int count = 0;
		for (int i = 0; i < residues.length(); i++)
			if (letters.indexOf(residues.charAt(i)) >= 0)
				count++;
		return count;
	}
}
