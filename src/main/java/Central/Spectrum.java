package Central;

import Main.Settings;

import java.util.UUID;
import java.util.Vector;

/**
 * Collects peaks through addEntry; finalize then turns the m/z and charge into a scaled precursor
 * mass, normalises intensities against the maximum and estimates a noise level. Set mass and
 * charge and add all entries before calling finalize, because getPeakSum, getIntenseSum,
 * getHighIntensity and getDataCount read the values it stores. With a charge of 0 or below,
 * finalize computes nothing. Masses use the same 100000000 scale as ion masses.
 */
public class Spectrum {

	private double mass;
	private int charge, dataCount;
	private String scan;
	private double noise;
	private long precursor;
	private int highIntensity;
	private double max; 
	private String retention= " ";
	private Vector<SpectrumEntry> spectrum = new Vector<SpectrumEntry>();
	private UUID uuid;
	{uuid = UUID.randomUUID();}
	
	public UUID getUUID(){return uuid;}
	public void setUUID(String id){uuid = UUID.fromString(id);}
	
	public SpectrumEntry[] getSpectrum(){
		// Returns a new array, but it holds the same entry objects.
		final SpectrumEntry[] temp = new SpectrumEntry[spectrum.size()];
		for(int i = 0; i < spectrum.size(); i++){
			temp[i] = spectrum.get(i);
		}
		return temp;
	}
	public double getPeakSum(){
		double peakSum=0;
		for(int i=0; i<spectrum.size(); i++) {
			// Uses the noise level last stored by finalize or getNoise.
			if( spectrum.get(i).getIntensity()> noise* Settings.getSnRatio() ) peakSum+= spectrum.get(i).getIntensity();
		}
		return peakSum;
	}
	public double getIntenseSum(){
		double intenseSum=0;
		double intensity;
		// Sums only peaks above the fraction getMaxRange of the maximum intensity, the same cut
		// that calcHighIntens counts.
		double cMax=max* Settings.getMaxRange();
		for(int i=0; i<spectrum.size(); i++) {
			intensity= spectrum.get(i).getIntensity();
			if(intensity> cMax) {
				intenseSum+=intensity;
			}
		}
		return intenseSum;
	}
	public String getRetention(){
		return retention;
	}
	public void setRetention(String retention){
		if(retention.length()>0) this.retention = retention;
	}
	public void setMass(double mass){
		this.mass = mass;
	}
	public double getNoise(){
		calcNoise();
		return noise;
	}
	/** count of entries above the signal to noise threshold */
	public int getDataCount(){
		return dataCount;
	}
	
	public double getMass() {
		return mass;
	}
	public double getRealMass(){
		return (double)precursor/100000000;
	}
	public void setCharge(int charge){
		this.charge= charge;
	}	
	public int getCharge(){
		return charge;
	}
	public void setScan(String scan){
		this.scan= scan;
	}
	public String getScan(){
		return scan;
	}
	public long getPrecursorMass(){
		return precursor;
	}
	public double getMax(){
		return max;
	}
	public int getHighIntensity(){
		return highIntensity;
	}
	public void finalize(){ 
		if(charge > 0){
			// Neutral precursor mass: m/z times charge, scaled, minus the extra protons. The long
			// cast truncates.
			precursor = (long)(mass*charge*100000000) - (charge-1)* Settings.Proton();
			calcHighIntens();
			calcNoise();
		}
	}
	
	public void addEntry(double mass, double intensity){
		spectrum.add(new SpectrumEntry(mass, intensity)); 
	} 
	
	private void calcHighIntens(){
		final double maxRange= Settings.getMaxRange();
		//get maximum intensity
		max = 0;
		for(int i = 0; i < spectrum.size(); i++){
			max= Math.max( spectrum.get(i).getIntensity(), max);
		}
		
		//count intensities that are high in compare to maximum intensity
		highIntensity = 0;
		for(int i = 0; i < spectrum.size(); i++){
			double intensity= spectrum.get(i).getIntensity();
			// With a max of 200 and a range of 0.5, only peaks above 100 count.
			if(intensity > max* maxRange ){
				highIntensity++;
			}
		}
		
		//calculate relative intensity 
		for(int i = 0; i < spectrum.size(); i++){
			// Each entry's relative intensity is its share of the maximum, so the most intense
			// peak gets 1.
			spectrum.get(i).setRelIntensity(spectrum.get(i).getIntensity()/ max);
		}
	}
	
	
	private void calcNoise(){
		double tempNoise= 0;
		double noise;
		int j;
		for(int i = 0; i < spectrum.size(); i++){
			tempNoise+= spectrum.get(i).getIntensity();
		}
	    // The first noise estimate is the mean of all intensities.
	    tempNoise/= spectrum.size();
	    // average the entries below the threshold until the noise level stops falling
	    do {
	    	noise= tempNoise;
	    	tempNoise=0;
	        j= 0;
	        for(int i = 0; i < spectrum.size(); i++) {
	            if( spectrum.get(i).getIntensity()<= noise* Settings.getSnRatio() ) {  //intensity lower than signal to noise ratio, so its noise
	                tempNoise+=spectrum.get(i).getIntensity();
	                j++;
	            }
	        }
	        tempNoise/= j;
	    } while(tempNoise < noise);
	    dataCount= spectrum.size() - j; //Count of entries higher than signal to noise ratio
		this.noise= tempNoise;
	}

    public String toString(){
    	return String.format("Precursor: %s\t Charge: %s\t Scan: %s\t Entries: %s\t Noise: %s", precursor, charge, scan,spectrum.size(), noise);        
    }
}
