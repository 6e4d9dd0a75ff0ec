package Central;

/**
 * Record of one labelled peak for display: mass, relative intensity, ion type, box label,
 * position, peptide number, loss text and modification name. All of these are fixed by the
 * constructor.
 */
public class PrintIon {
	
	private double mass, relIntensity;
	private String boxText, lossString, modName;
	private char type;
	private int ionPos, peptide;
	
	public PrintIon(double mass, double relIntensity, char type, String boxText, int ionPos, int peptide, String lossString, String modName){
		this.mass= mass; this.relIntensity= relIntensity; this.boxText=boxText; this.type= type;
		this.ionPos= ionPos; this.peptide= peptide; this.lossString=lossString; this.modName=modName;
	}
	public String getModName(){
		return modName;
	}
	public String getLossString(){
		return lossString;
	}
	public int getIonPos(){
		return ionPos;
	}
	public int getPeptide(){
		return peptide;
	}
	public double getMass(){
		return mass;
	}
	public double getRelIntensity(){
		return relIntensity;
	}
	public String getBoxText(){
		return boxText;
	}
	public char getType(){
		return type;
	}
	public String toString(){
		// Writes mass, relative intensity and box label separated by semicolons.
		return String.format("%s;%s;%s", mass, relIntensity, boxText);
	}
}
