package Molecules;

import java.util.Vector;

/**
 * A cross-linker: its mass is what it adds between the two peptides. The modification Vectors are
 * kept as given, so the options GUI edits them in place.
 */
public class CrossLinker extends Molecule {

	private String specificity1, specificity2;
	private Vector<Molecule> modSite1, modSite2;

	/**
	 * @param specificity1 residues that site 1 links, such as "K"
	 * @param modSite1 fragment modifications the linker leaves at site 1
	 */
	public CrossLinker(String name, String elementCode, String specificity1, String specificity2,
			Vector<Molecule> modSite1, Vector<Molecule> modSite2) {
		super(name, elementCode);
		this.specificity1 = specificity1;
		this.specificity2 = specificity2;
		this.modSite1 = modSite1;
		this.modSite2 = modSite2;
	}

	public String getSpecificity1() {
		return specificity1;
	}

	public String getSpecificity2() {
		return specificity2;
	}

	public Vector<Molecule> getModSite1() {
		return modSite1;
	}

	public Vector<Molecule> getModSite2() {
		return modSite2;
	}
}
