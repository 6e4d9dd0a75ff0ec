package Molecules;

/**
 * A named composition such as "C9H12N2O3". Masses are monoisotopic longs scaled by 10^8.
 */
public class Molecule {

	private String name, elementCode;
	private long mass;

	/**
	 * @param elementCode element symbols, each with an optional count; what stands after a '-' is
	 *            subtracted
	 */
	public Molecule(String name, String elementCode) {
		this.name = name;
		this.elementCode = elementCode;
		mass = calcMass(elementCode);
	}

	public String getName() {
		return name;
	}

	public String getElementCode() {
		return elementCode;
	}

	/**
	 * Returns the mass, or 1 for an element that is not in the element table and 2 for more than
	 * one '-'
	 */
	public long getMass() {
		return mass;
	}

	public double getRealMass() {
		return (double) mass / 100000000;
	}

	public String toString() {
		return name;
	}

	/**
	 * Returns the monoisotopic mass of an element, or -1 if it is not in the table
	 */
	private static long getElementMass(char element) {
		switch (element) {
		case 'H': return 100782503;
		case 'C': return 1200000000;
		case 'N': return 1400307400;
		case 'O': return 1599491462;
		case 'P': return 3097376163l;
		case 'S': return 3197207100l;
		default : return -1;
		}
	}

	private static long calcMass(String elementCode) {
		final String[] parts = elementCode.split("-", -1);
		if (parts.length > 2)
			return 2;
		long mass = 0;
		for (int p = 0; p < parts.length; p++) {
			final String part = parts[p];
			long partMass = 0;
			int i = 0;
			while (i < part.length()) {
				final long element = getElementMass(part.charAt(i++));
				if (element < 0)
					return 1;
				final int start = i;
				while (i < part.length() && Character.isDigit(part.charAt(i)))
					i++;
				partMass += element * (start < i ? Integer.parseInt(part.substring(start, i)) : 1);
			}
			// the part after the '-' is subtracted
			mass += p == 0 ? partMass : -partMass;
		}
		return mass;
	}
}
