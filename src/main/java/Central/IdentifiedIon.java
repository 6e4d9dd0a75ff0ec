/*
 * Pairs a theoretical Ion with the measured peak that matched it. The mass deviation and the
 * residue position the ion covers are fixed at construction; the getters only return stored
 * values.
 */
package Central;

import Main.Settings;

public class IdentifiedIon {
	private Ion ion;
	private double measured, intensity, relIntensity, deviation;
	private int ionPos, peptide;
	
	IdentifiedIon(Ion ion, double measured, double intensity, double relIntensity){
		this.ion=ion; this.measured=measured;
		this.intensity=intensity; this.relIntensity=relIntensity;
		// Deviation is measured minus theoretical mass in mass units when the MS2 unit setting is
		// false, and in ppm otherwise.
		if(!Settings.getMS2Unit()) deviation=measured - ion.getRealMass();
		else deviation= (measured - ion.getRealMass()) / ion.getRealMass() *1000000;
		peptide=ion.getPepNr();
		// N-terminal types count from the front, so b with count 2 gives 3. C-terminal types count
		// from the back, so y with count 3 on a 10-residue sequence gives 6. Any other type gets
		// -1.
		switch (ion.getType()){
		case 'a': case 'b': case 'c': ionPos=ion.getCount()+1; break;
		case 'x': case 'y': case 'z': case 'v': case 'w': ionPos=(ion.getSequence().length()-ion.getCount())-1; break;
		default : ionPos= -1;
		}
		
	
	}
	
	public double getRelIntensity(){
		return relIntensity;
	}
	public int getPeptide(){
		return peptide;
	}
	public int getIonPos(){
		return ionPos;
	}
	public double getMeasured(){
		return measured;
	}
	public double getIntensity(){
		return intensity;
	}
	public double getDeviation(){
		return deviation;
	}
	public Ion getIon(){
		return ion;
	}
	public String toString(){
		return String.format("%s %s;%s;%s;%s", ion.toSortString(), ion.getLoss(), ion.getRealMass(),measured,intensity);
	}
}
