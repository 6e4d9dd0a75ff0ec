/*
 * Checks that Molecule weighs formulas, with getMass scaled by 10^8, and returns small codes for
 * formulas it rejects.
 */
package Molecules;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MoleculeTest {

	@Test
	public void weighsCompositionsAndSignalsErrors() {
		// 9 * 12 + 12 * 1.00782503 + 2 * 14.00307400 + 3 * 15.99491462
		assertEquals(19608479222l, new Molecule("DSBU", "C9H12N2O3").getMass());
		assertEquals(-18.01056468, new Molecule("water loss", "-H2O").getRealMass(), 0.00000001);
		// 103.06332851 for C4H9NO2 minus 18.01056468 for H2O gives 85.05276383.
		assertEquals(85.05276383, new Molecule("Bu as water loss", "C4H9NO2-H2O").getRealMass(), 0.00000001);
		assertEquals(0, new Molecule("none", "").getMass());
		// Cl and the stray X both yield 1, while two minus signs yield 2.
		assertEquals(1, new Molecule("chloride", "Cl").getMass());
		assertEquals(1, new Molecule("unknown", "C2X").getMass());
		assertEquals(2, new Molecule("two minus", "C2-H2-O").getMass());
	}
}
