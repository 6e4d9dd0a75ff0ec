package Sorter;

import Central.Ion;

import java.util.Comparator;

/**
 * Sorts ions by ascending mass, as Core's peak matching needs them.
 */
public class SortIons implements Comparator<Ion> {

	public int compare(Ion ion1, Ion ion2) {
		return Long.compare(ion1.getMass(), ion2.getMass());
	}
}
