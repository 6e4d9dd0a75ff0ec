package Central;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SpectrumTest {

	@Test
	public void readsPrecursorNoiseAndIntensePeaks() {
		final Spectrum spectrum = new Spectrum();
		final double[] intensities = { 10, 12, 8, 11, 9, 200, 500, 1000 };
		for (int i = 0; i < intensities.length; i++)
			spectrum.addEntry(100 + i * 50, intensities[i]);
		spectrum.setMass(500.0);
		spectrum.setCharge(2);
		spectrum.finalize();

		// 2 * 500.0 less one proton (1.00727647)
		assertEquals(998.99272353, spectrum.getRealMass(), 0.000001);
		// the mean of all is 218.75; the peaks up to twice that average 41.67, and up to twice that 10
		assertEquals(10, spectrum.getNoise(), 0.000001);
		assertEquals(3, spectrum.getDataCount());
		assertEquals(3, spectrum.getHighIntensity());
		assertEquals(1000, spectrum.getMax(), 0);
		assertEquals(1700, spectrum.getPeakSum(), 0);
		assertEquals(0.5, spectrum.getSpectrum()[6].getRelIntensity(), 0);
	}
}
