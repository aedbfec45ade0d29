/*
 * Checks whether a list of Karten forms the group a Stufe asks for, and orders such a group for
 * display. isGueltig and isGueltigAnlegen differ only in the count rule, and both hand the content
 * check to passt. passtDazu tries one Karte on a copy of a laid group through isGueltigAnlegen. An
 * instance cannot change once built, since both fields are final.
 */
package de.zalvania.xtreme.phase;

import de.zalvania.xtreme.karten.Karte;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A group a Stufe asks for: a Satz (same number), a Folge (consecutive numbers within 1..12) or a
 * Farbe (same Farbe), with the number of Karten.
 * <p>
 * A Joker stands for any Karte, at least one Karte is not a Joker, an Aussetzen Karte never
 * belongs in a group. The order of the Karten does not matter.
 */
public class Legevariante implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum Typ {
		SATZ, FOLGE, FARBE
	}

	private final Typ typ;
	private final int anzahl;

	public Legevariante(Typ typ, int anzahl) {
		this.typ = typ;
		this.anzahl = anzahl;
	}

	public Typ getTyp() {
		return typ;
	}

	/**
	 * @return the number of Karten on Runterlegen
	 */
	public int getAnzahl() {
		return anzahl;
	}

	/**
	 * @return whether the Karten are a valid group on Runterlegen (exactly getAnzahl() Karten)
	 */
	public boolean isGueltig(List<Karte> karten) {
		return karten.size() == anzahl && passt(karten);
	}

	/**
	 * @return whether the Karten are a valid group grown by Anlegen (at least getAnzahl() Karten;
	 *         a Folge at most 12)
	 */
	public boolean isGueltigAnlegen(List<Karte> karten) {
		// The cap of 12 Karten for a Folge is applied inside passt, not here.
		return karten.size() >= anzahl && passt(karten);
	}

	/**
	 * @return whether the Karte can be added to the laid group (Anlegen)
	 */
	public boolean passtDazu(List<Karte> gruppe, Karte karte) {
		// The check runs on a copy, so the laid group itself is never changed, whether the Karte
		// fits or not.
		List<Karte> neu = new ArrayList<Karte>(gruppe);
		neu.add(karte);
		return isGueltigAnlegen(neu);
	}

	private boolean passt(List<Karte> karten) {
		List<Karte> echte = new ArrayList<Karte>();
		for (Karte karte : karten) {
			// A single Aussetzen Karte rejects the whole group, whatever the Typ.
			if (karte.isAussetzen()) {
				return false;
			}
			if (!karte.isJoker()) {
				echte.add(karte);
			}
		}
		// A list of only Jokers, or an empty list, never forms a group.
		if (echte.isEmpty()) {
			return false;
		}
		Karte erste = echte.get(0);
		switch (typ) {
		case SATZ:
			for (Karte karte : echte) {
				if (karte.getZahl() != erste.getZahl()) {
					return false;
				}
			}
			return true;
		case FARBE:
			for (Karte karte : echte) {
				if (karte.getFarbe() != erste.getFarbe()) {
					return false;
				}
			}
			return true;
		default:
			// Each number at most once; the Jokers fill the gaps between the lowest and the
			// highest number and extend at one end as long as 1..12 allows.
			boolean[] belegt = new boolean[13];
			// min starts at 12 and max at 1, so the first real Karte sets both; with one real
			// Karte the span is 1.
			int min = 12;
			int max = 1;
			for (Karte karte : echte) {
				if (belegt[karte.getZahl()]) {
					return false;
				}
				belegt[karte.getZahl()] = true;
				min = Math.min(min, karte.getZahl());
				max = Math.max(max, karte.getZahl());
			}
			// The real numbers must fit in a span no wider than the group. For example 3, 5 and
			// one Joker give a span of 3 for 3 Karten and pass, while 3, 6 and one Joker give a
			// span of 4 for 3 Karten and fail.
			return karten.size() <= 12 && max - min + 1 <= karten.size();
		}
	}

	/**
	 * Orders a valid group for display: a Folge ascending with the Jokers in its gaps (and above
	 * it, below it when it ends at 12), otherwise by number with the Jokers at the end.
	 */
	public void ordnen(List<Karte> gruppe) {
		List<Karte> joker = new ArrayList<Karte>();
		List<Karte> echte = new ArrayList<Karte>();
		for (Karte karte : gruppe) {
			(karte.isJoker() ? joker : echte).add(karte);
		}
		echte.sort(Comparator.comparingInt(Karte::getZahl).thenComparing(Karte::getFarbe));
		gruppe.clear();
		if (typ != Typ.FOLGE || echte.isEmpty()) {
			gruppe.addAll(echte);
			gruppe.addAll(joker);
			return;
		}
		int n = echte.size() + joker.size();
		// The run starts at the lowest real number, pulled down if it would pass 12 but never
		// below 1. For example real 10 and 12 with two Jokers give n = 4 and start = min(10, 9) =
		// 9, laid out as Joker, 10, Joker, 12.
		int start = Math.max(1, Math.min(echte.get(0).getZahl(), 13 - n));
		int e = 0;
		for (int zahl = start; zahl < start + n; zahl++) {
			if (e < echte.size() && echte.get(e).getZahl() == zahl) {
				gruppe.add(echte.get(e++));
			} else if (!joker.isEmpty()) {
				gruppe.add(joker.remove(0));
			}
		}
		// Only invalid groups leave something over.
		gruppe.addAll(echte.subList(e, echte.size()));
		gruppe.addAll(joker);
	}

	@Override
	public String toString() {
		return typ + " " + anzahl;
	}
}
