/*
 * Holds the fixed Legevarianten of all Stufen in one unmodifiable table, which getLegevarianten
 * reads by Stufe number; the private helpers only build that table.
 */
package de.zalvania.xtreme.phase;

import de.zalvania.xtreme.phase.Legevariante.Typ;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The ten Stufen, each a list of Legevarianten (one per Abwurfort):
 * 1: two Saetze of 3, 2: Satz of 3 + Folge of 4, 3: Satz of 4 + Folge of 4, 4: Folge of 7,
 * 5: Folge of 8, 6: Folge of 9, 7: two Saetze of 4, 8: 7 Karten of one Farbe,
 * 9: Satz of 5 + Satz of 2, 10: Satz of 5 + Satz of 3.
 */
public final class Stufe {

	/** The number of Stufen. */
	public static final int ANZAHL = 10;

	/**
	 * Index 0 is Stufe 1. The outer and inner lists are unmodifiable and Legevariante has only
	 * final fields, so every caller gets the same instances.
	 */
	private static final List<List<Legevariante>> STUFEN = Collections.unmodifiableList(Arrays.asList(
			liste(satz(3), satz(3)),
			liste(satz(3), folge(4)),
			liste(satz(4), folge(4)),
			liste(folge(7)),
			liste(folge(8)),
			liste(folge(9)),
			liste(satz(4), satz(4)),
			liste(new Legevariante(Typ.FARBE, 7)),
			liste(satz(5), satz(2)),
			liste(satz(5), satz(3))));

	private Stufe() {
	}

	/**
	 * @param nummer
	 *            1 to 10
	 * @return the Legevarianten of the Stufe (unmodifiable)
	 */
	public static List<Legevariante> getLegevarianten(int nummer) {
		// Shifts the 1-based number to the 0-based index; a number outside 1..ANZAHL makes
		// List.get throw IndexOutOfBoundsException.
		return STUFEN.get(nummer - 1);
	}

	private static Legevariante satz(int anzahl) {
		return new Legevariante(Typ.SATZ, anzahl);
	}

	private static Legevariante folge(int anzahl) {
		return new Legevariante(Typ.FOLGE, anzahl);
	}

	private static List<Legevariante> liste(Legevariante... varianten) {
		return Collections.unmodifiableList(Arrays.asList(varianten));
	}
}
