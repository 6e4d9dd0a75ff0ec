package Main;

import Molecules.CrossLinker;
import Molecules.Molecule;

import java.util.Vector;

/**
 * The search settings read by the engine and the options GUI. Masses are longs scaled by 10^8.
 */
public class Settings {

	private static CrossLinker crosslinker = new CrossLinker("DSBU", "C9H12N2O3", "K", "K", getDefaultMods(), getDefaultMods());
	private static String specPrecLoss = "";
	private static boolean includeSpecPrec = false;

	/**
	 * The fragment modifications each site of the default linker gets, in a Vector of its own
	 */
	private static Vector<Molecule> getDefaultMods() {
		Vector<Molecule> mods = new Vector<Molecule>();
		mods.add(new Molecule("Bu", "C4H7NO"));
		mods.add(new Molecule("BuUr", "C5H5NO2"));
		return mods;
	}

	public static String getIonType() {
		return "by";
	}

	public static boolean getPreScore() {
		return true;
	}

	public static boolean getIncludeSpecPrec() {
		return includeSpecPrec;
	}

	public static void setIncludeSpecPrec(boolean include) {
		includeSpecPrec = include;
	}

	public static boolean getIncludeSpecific() {
		return false;
	}

	/** number of shifted spectra on each side; Core has room for 5 at most */
	public static int getScoreDepth() {
		return 2;
	}

	/** 2: losses of identified ions, 3: losses of all ions */
	public static int getLossSetting() {
		return 2;
	}

	public static int getMaxLosses() {
		return 2;
	}

	/** fraction of the base peak above which a peak counts as intense */
	public static double getMaxRange() {
		return 0.1;
	}

	public static double getSnRatio() {
		return 2;
	}

	public static double getPrecisionMS2() {
		return 10;
	}

	/** true: the MS2 precision is in ppm */
	public static boolean getMS2Unit() {
		return true;
	}

	public static long Proton() {
		return 100727647;
	}

	public static String getSpecPrecLoss() {
		return specPrecLoss;
	}

	public static void setSpecPrecLoss(String loss) {
		specPrecLoss = loss;
	}

	public static CrossLinker getCrosslinker() {
		return crosslinker;
	}

	public static void setCrosslinker(CrossLinker linker) {
		crosslinker = linker;
	}
}
