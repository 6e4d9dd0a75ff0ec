package Molecules;

import Central.IonType;

import Main.Settings;

/**
 * A singly charged ion, [M+H]+, of one fragment, with the neutral losses it has had. Central.Ion
 * adds the charge.
 */
public class Ion {

	private static final Molecule WATER = new Molecule("H2O", "H2O");
	private static final Molecule AMMONIA = new Molecule("NH3", "NH3");

	private String sequence;
	private char type;
	private int count;
	private long mass;
	/** the losses so far as text, such as "-H2O-NH3" */
	private String loss = "";
	/** nominal mass of the losses so far */
	private int massLoss = 0;
	private double probability = 1;

	/**
	 * @param sequence the whole peptide's sequence, or a name for precursor and cross-linker ions
	 * @param count the number of residues of the fragment, 0 for precursor and cross-linker ions
	 * @param mass the [M+H]+, scaled by 10^8
	 */
	public Ion(String sequence, char type, int count, long mass) {
		this.sequence = sequence;
		this.type = type;
		this.count = count;
		this.mass = mass;
	}

	public String getSequence() {
		return sequence;
	}

	public char getType() {
		return type;
	}

	public int getCount() {
		return count;
	}

	public long getMass() {
		return mass;
	}

	public String getIonString() {
		return IonType.getIonString(type);
	}

	public String getLoss() {
		return loss;
	}

	public int getMassLoss() {
		return massLoss;
	}

	/**
	 * Returns the weight of a match of this ion: 1, halved by each loss
	 */
	public double getProbability() {
		return probability;
	}

	public Ion waterloss() {
		return loss(WATER);
	}

	public Ion amineloss() {
		return loss(AMMONIA);
	}

	public Ion specificloss() {
		return loss(new Molecule(Settings.getSpecPrecLoss(), Settings.getSpecPrecLoss()));
	}

	public Ion specPrecloss() {
		return specificloss();
	}

	/**
	 * Returns a new ion with the molecule off
	 */
	private Ion loss(Molecule lost) {
		final Ion lossIon = new Ion(sequence, type, count, mass - lost.getMass());
		lossIon.loss = loss + "-" + lost.getElementCode();
		lossIon.massLoss = massLoss + (int) Math.round(lost.getRealMass());
		lossIon.probability = probability / 2;
		return lossIon;
	}

	public boolean equals(Ion ion) {
		return type == ion.type && count == ion.count && mass == ion.mass && sequence.equals(ion.sequence)
				&& loss.equals(ion.loss);
	}
}
