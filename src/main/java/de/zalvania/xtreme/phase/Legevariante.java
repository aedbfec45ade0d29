package de.zalvania.xtreme.phase;

import de.zalvania.xtreme.karten.Karte;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Eine Gruppe, die eine Stufe verlangt: ein Satz (gleiche Zahl), eine Folge (aufeinanderfolgende
 * Zahlen innerhalb 1..12) oder eine Farbe (gleiche Farbe), mit der Anzahl der Karten.
 * <p>
 * Ein Joker steht fuer jede Karte, mindestens eine Karte ist kein Joker, eine Aussetzen-Karte
 * gehoert nie in eine Gruppe. Die Reihenfolge der Karten ist beliebig.
 */
public class Legevariante {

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
	 * @return die Anzahl der Karten beim Runterlegen
	 */
	public int getAnzahl() {
		return anzahl;
	}

	/**
	 * @return ob die Karten beim Runterlegen eine gueltige Gruppe sind (genau getAnzahl() Karten)
	 */
	public boolean isGueltig(List<Karte> karten) {
		return karten.size() == anzahl && passt(karten);
	}

	/**
	 * @return ob die Karten eine gueltige, durch Anlegen gewachsene Gruppe sind (mindestens
	 *         getAnzahl() Karten; eine Folge hoechstens 12)
	 */
	public boolean isGueltigAnlegen(List<Karte> karten) {
		return karten.size() >= anzahl && passt(karten);
	}

	/**
	 * @return ob die Karte an die gelegte Gruppe angelegt werden kann
	 */
	public boolean passtDazu(List<Karte> gruppe, Karte karte) {
		List<Karte> neu = new ArrayList<Karte>(gruppe);
		neu.add(karte);
		return isGueltigAnlegen(neu);
	}

	private boolean passt(List<Karte> karten) {
		List<Karte> echte = new ArrayList<Karte>();
		for (Karte karte : karten) {
			if (karte.isAussetzen()) {
				return false;
			}
			if (!karte.isJoker()) {
				echte.add(karte);
			}
		}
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
			// Jede Zahl hoechstens einmal; die Joker fuellen die Luecken zwischen der kleinsten
			// und der groessten Zahl und verlaengern an einem Ende, solange 1..12 reicht.
			boolean[] belegt = new boolean[13];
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
			return karten.size() <= 12 && max - min + 1 <= karten.size();
		}
	}

	/**
	 * Ordnet eine gueltige Gruppe fuer die Anzeige: eine Folge aufsteigend mit den Jokern in ihren
	 * Luecken (und darueber, am Ende 12 darunter), sonst nach Zahl mit den Jokern am Ende.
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
		int start = Math.max(1, Math.min(echte.get(0).getZahl(), 13 - n));
		int e = 0;
		for (int zahl = start; zahl < start + n; zahl++) {
			if (e < echte.size() && echte.get(e).getZahl() == zahl) {
				gruppe.add(echte.get(e++));
			} else if (!joker.isEmpty()) {
				gruppe.add(joker.remove(0));
			}
		}
		// Nur bei ungueltigen Gruppen bleibt etwas uebrig.
		gruppe.addAll(echte.subList(e, echte.size()));
		gruppe.addAll(joker);
	}

	@Override
	public String toString() {
		return typ + " " + anzahl;
	}
}
