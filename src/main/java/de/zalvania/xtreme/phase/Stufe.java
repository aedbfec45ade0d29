package de.zalvania.xtreme.phase;

import de.zalvania.xtreme.phase.Legevariante.Typ;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Die zehn Stufen, jede eine Liste von Legevarianten (eine je Abwurfort):
 * 1: zwei Saetze zu 3, 2: Satz zu 3 + Folge zu 4, 3: Satz zu 4 + Folge zu 4, 4: Folge zu 7,
 * 5: Folge zu 8, 6: Folge zu 9, 7: zwei Saetze zu 4, 8: 7 Karten einer Farbe,
 * 9: Satz zu 5 + Satz zu 2, 10: Satz zu 5 + Satz zu 3.
 */
public final class Stufe {

	/** Die Zahl der Stufen. */
	public static final int ANZAHL = 10;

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
	 *            1 bis 10
	 * @return die Legevarianten der Stufe (nicht veraenderbar)
	 */
	public static List<Legevariante> getLegevarianten(int nummer) {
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
