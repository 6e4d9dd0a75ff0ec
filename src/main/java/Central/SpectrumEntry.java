package Central;

/**
 * One peak's mass and intensity. The relative intensity stays 0 until Spectrum's finalize sets it.
 */
public class SpectrumEntry{

	private double mass, intensity, relIntensity;

	SpectrumEntry(double mass, double intensity){
		this.mass = mass;
		this.intensity = intensity;
	}
	public void setRelIntensity(double relIntensity){
		this.relIntensity= relIntensity;
	}
	public double getRelIntensity(){
		return relIntensity;
	}
	public double getMass(){
		return mass;
	}
	public double getIntensity(){
		return intensity;
	}
}
