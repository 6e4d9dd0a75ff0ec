/*
 * Wraps a Molecules.Ion fragment with a charge, an extra mass, a peptide number, a peptide letter
 * and a modification, and derives charged masses and display strings from them. Masses are longs
 * scaled by 100000000 and become doubles only in getRealMass. Each of the four loss methods builds
 * a new Ion from the wrapped fragment's matching loss variant. It carries over the charge, extra
 * mass, peptide data, modification and loss limits, so chained losses keep the same context.
 */
package Central;

import Main.Settings;

import Molecules.Molecule;

public class Ion {

	private Molecules.Ion ion;
	private long additionalMass;
	private int charge, pepNr;
	private String peptideLetter;
	private int maxWaterLoss, maxAmineLoss;

	private Molecule mod;
	public Molecule getMod() {
		return mod;
	}
	public Ion(){
	}
	public Ion(final Molecules.Ion ion, int charge, long mass, int pepNr) {
		this.ion= ion;
		this.charge= charge;	
		this.additionalMass= mass;
		this.pepNr= pepNr;
		// The short constructor gives a blank placeholder modification, so getMod and toSortString
		// still have a Molecule to read.
		mod= new Molecule(" ", "");
	}
	
	public Ion(Molecules.Ion ion, int charge, long mass, int pepNr, String peptideLetter, Molecule mod) {
		this.ion= ion;
		this.charge= charge;	
		this.additionalMass= mass;
		this.pepNr= pepNr;
		this.peptideLetter= peptideLetter;
		this.mod= mod;
	}
	
	public void setPeptideLetter(String pepLetter){
		peptideLetter= pepLetter;
	}
	public String getPeptideLetter(){
		return peptideLetter;
	}
	public int getPepNr(){
		return pepNr;
	}
	public Molecules.Ion getIon() {
		return ion;
	}
	public void setIon(Molecules.Ion ion){
		this.ion= ion;
	}	
	public String getSequence() {
		return  ion.getSequence();
	}
	public char getType() {
		return ion.getType();
	}
	public String getTypeString(){
		// A nonzero count gives a label such as "y3"; a count of zero gives the bare label after a
		// space.
		if(ion.getCount()!= 0){
			return IonType.getIonString(ion.getType())+ ion.getCount();
		}else{
			return " "+IonType.getIonString(ion.getType());
		}
	}
	public int getCount() {
		return ion.getCount();
	}
	/**
	 * Adds the extra mass and one proton for each charge beyond the first, then divides by the
	 * charge with long division, so the result is truncated toward zero.
	 */
	public long getMass(){
		return (ion.getMass()+ additionalMass + (charge-1)* Settings.Proton()) / charge;
	} 
	public int getCharge(){
		return charge;
	}
	
	public String getLoss() {
		return ion.getLoss();
	}
	
	public int getMaxWaterLoss() {
		return maxWaterLoss;
	}

	public int getMaxAmineLoss() {
		return maxAmineLoss;
	}
	
	public void setMaxWaterLoss(int maxWaterLoss) {
		this.maxWaterLoss = maxWaterLoss;
	}

	public void setMaxAmineLoss(int maxAmineLoss) {
		this.maxAmineLoss = maxAmineLoss;
	}
	
	//TODO: Ion creation could be merged
	public Ion specPrecloss() {
		Ion lossIon =new Ion(getIon().specPrecloss(), getCharge(), additionalMass, getPepNr(), getPeptideLetter(), getMod());
		lossIon.maxWaterLoss = getMaxWaterLoss();
		lossIon.maxAmineLoss = getMaxAmineLoss();
		return lossIon;
	}

	public Ion specificloss() {
		Ion lossIon =new Ion(getIon().specificloss(), getCharge(), additionalMass, getPepNr(), getPeptideLetter(), getMod());
		lossIon.maxWaterLoss = getMaxWaterLoss();
		lossIon.maxAmineLoss = getMaxAmineLoss();
		return lossIon;
	}

	public Ion waterloss() {
		Ion lossIon =new Ion(getIon().waterloss(), getCharge(), additionalMass, getPepNr(), getPeptideLetter(), getMod());
		lossIon.maxWaterLoss = getMaxWaterLoss();
		lossIon.maxAmineLoss = getMaxAmineLoss();
		return lossIon;
	}
	
	public Ion amineloss() {
		Ion lossIon =new Ion(getIon().amineloss(), getCharge(), additionalMass, getPepNr(), getPeptideLetter(), getMod());
		lossIon.maxWaterLoss = getMaxWaterLoss();
		lossIon.maxAmineLoss = getMaxAmineLoss();
		return lossIon;
	}
	
	public double getProbability() {
		return ion.getProbability();
	}
	/**
	 * Matches only when the wrapped fragments are equal, the charges agree, both refer to the same
	 * modification object and the charged masses are identical.
	 */
	public boolean equals(Ion ion){
		if (this.ion.equals(ion.getIon()) && this.charge== ion.charge && this.mod== ion.mod&& this.getMass()== ion.getMass())
			return true;
		else
			return false;		
	}
	public int getMassLoss(){
		return ion.getMassLoss();
	}
	public double getRealMass(){
		return (double)this.getMass()/100000000;
	}
	public String toString() {
		return String.format("%s %s%s+%s%s %s\t%s", ion.getSequence(), ion.getType(),ion.getCount(),charge,ion.getLoss(),this.getRealMass(),mod);
		
    	}
	public String toBoxString(){
		// A null letter is replaced by an empty string in the field itself, so later calls see ""
		// too.
		if(peptideLetter == null) peptideLetter= "";
		String lossString= "";
		int massLoss= ion.getMassLoss();
		if(massLoss != 0) lossString= "(-"+massLoss+ ")"; 

		String name;
		// A missing modification prints as an empty name.
		try{	name= mod.getName();
		}catch(NullPointerException e){ name= "";}
		
		int count= ion.getCount();
		// Counted ions print ion label, count, peptide letter, modification name, loss and charge.
		// A count of zero prints the sequence instead and leaves out the modification.
		if(count!= 0){
			return String.format("%s%s%s %s%s+%s", ion.getIonString(), count, peptideLetter, name,lossString, charge);
		}else{
			return String.format("%s%s%s+%s", ion.getSequence(), peptideLetter, lossString, charge);
		}
	}
	
	public String toSortString(){
		// Concatenates peptide number, type, charge, mass loss and modification name with no
		// separators. This is the key IdentifiedIon.toString prints first.
		return String.format("%s%s%s%s%s", pepNr ,ion.getType(), charge, ion.getMassLoss(), mod.getName());
	}
}
