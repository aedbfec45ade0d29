/*
 * Turns the current Spieler's hand into moves by reading the Spiel's state and calling the same
 * ziehen, runterlegen, anlegen and abwerfen methods a human uses, so every rule check stays in
 * Spiel. The decisions rest on plan(), a backtracking search through suche() and kandidaten() that
 * scores how much of the Stufe the hand already covers. hilft() compares that score with and
 * without a Karte, and abwurfNormal() picks the discard whose removal lowers it least. The steps
 * must run in the order ziehen, legen, abwerfen, because each one returns early unless Spiel is in
 * the matching Zugphase.
 */
package de.zalvania.xtreme;

import de.zalvania.xtreme.karten.Farbe;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.phase.Legevariante;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The KI: plays the turn of the Spieler whose turn it is, through the same Spiel methods and rule
 * checks as the human. The turn can be played in steps (ziehen, legen, abwerfen) so the screen can
 * show them one by one, or all at once with spieleZug().
 * <p>
 * Normal: takes the top Karte of the Ablagestapel if it helps its Stufe, does Runterlegen and
 * Anlegen whenever it can, and discards the Karte that helps it least (Aussetzen first).
 * Beginner: always draws from the Ziehstapel and discards a random Karte that belongs to no
 * complete group. Hard: like normal, but discards no Karte the next Spieler can use for Anlegen,
 * as long as there is another one.
 */
public class KI {

	/**
	 * The Spiel whose state is read and whose move methods are called; the KI holds no other state
	 * between turns.
	 */
	private final Spiel spiel;

	public KI(Spiel spiel) {
		this.spiel = spiel;
	}

	/**
	 * Plays the whole turn: ziehen, legen, abwerfen.
	 */
	public void spieleZug() {
		// Each step checks the Zugphase itself, so if legen() empties the hand and the round ends,
		// abwerfen() does nothing.
		ziehen();
		legen();
		abwerfen();
	}

	/**
	 * The draw step.
	 *
	 * @return the drawn Karte (if it came from the Ablagestapel, it was its top Karte before), or
	 *         null if drawing is not allowed
	 */
	public Karte ziehen() {
		Spieler spieler = spiel.getSpielerAnDerReihe();
		if (spiel.getZugphase() != Spiel.Zugphase.ZIEHEN) {
			return null;
		}
		Karte oben = spiel.getAblagestapelOben();
		// The Ablagestapel is only taken when its top Karte raises the plan value or fits a laid
		// group; a beginner never takes it.
		if (!spiel.isKiAnfaenger() && oben != null && hilft(spieler, oben)) {
			return spiel.ziehenVomAblagestapel(spieler);
		}
		Karte karte = spiel.ziehenVomZiehstapel(spieler);
		// If the Ziehstapel and its reshuffle give nothing, the Ablagestapel is tried instead so
		// the turn can still leave the ZIEHEN phase.
		return karte != null ? karte : spiel.ziehenVomAblagestapel(spieler);
	}

	/**
	 * The laying step: Runterlegen of the Stufe if the hand allows it, then Anlegen of every Karte
	 * that fits anywhere.
	 *
	 * @return whether a Karte was laid
	 */
	public boolean legen() {
		Spieler spieler = spiel.getSpielerAnDerReihe();
		if (spiel.getZugphase() != Spiel.Zugphase.LEGEN) {
			return false;
		}
		boolean gelegt = false;
		if (!spieler.isStufeGelegt()) {
			List<List<Karte>> gruppen = findeStufe(spieler.getHand(), spieler.getLegevarianten());
			// runterlegen may still refuse the groups; then gelegt stays false and the Stufe stays
			// unlaid for this turn.
			gelegt = gruppen != null && spiel.runterlegen(spieler, gruppen);
		}
		boolean weiter = spieler.isStufeGelegt();
		while (weiter && spiel.getZugphase() == Spiel.Zugphase.LEGEN) {
			weiter = false;
			// Iterates a copy because a successful anlegen removes the Karte from the hand. After
			// each success the scan restarts, since an added Karte can change what fits next. The
			// loop ends when no Karte fits, or when the hand is empty and Spiel has moved to
			// RUNDENENDE.
			for (Karte karte : new ArrayList<Karte>(spieler.getHand())) {
				if (anlegen(spieler, karte)) {
					gelegt = true;
					weiter = true;
					break;
				}
			}
		}
		return gelegt;
	}

	/**
	 * The discard step.
	 *
	 * @return the discarded Karte, or null if discarding is not allowed
	 */
	public Karte abwerfen() {
		Spieler spieler = spiel.getSpielerAnDerReihe();
		if (spiel.getZugphase() != Spiel.Zugphase.LEGEN || spieler.getHand().isEmpty()) {
			return null;
		}
		Karte karte = spiel.isKiAnfaenger() ? abwurfAnfaenger(spieler) : abwurfNormal(spieler);
		// Returns null when Spiel rejects the chosen Karte.
		return spiel.abwerfen(spieler, karte) ? karte : null;
	}

	/**
	 * Tries every laid group of every Spieler in list order, own groups included, and stops at the
	 * first one Spiel accepts; the isStufeGelegt test in the loop condition skips Spieler who have
	 * not laid.
	 */
	private boolean anlegen(Spieler spieler, Karte karte) {
		for (Spieler ziel : spiel.getSpielerListe()) {
			for (int i = 0; ziel.isStufeGelegt() && i < ziel.getGelegteGruppen().size(); i++) {
				if (spiel.anlegen(spieler, karte, ziel, i)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return whether the Karte fits a laid group of any Spieler
	 */
	private boolean passtAn(Karte karte) {
		// The same scan as anlegen() but read-only: it asks the Legevariante directly and changes
		// nothing, so it can test Karten that are not about to be played.
		for (Spieler ziel : spiel.getSpielerListe()) {
			for (int i = 0; ziel.isStufeGelegt() && i < ziel.getGelegteGruppen().size(); i++) {
				if (ziel.getLegevarianten().get(i).passtDazu(ziel.getGelegteGruppen().get(i), karte)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return whether the Karte helps the Spieler: before Runterlegen it brings the hand closer to
	 *         the Stufe, after that it fits a laid group
	 */
	private boolean hilft(Spieler spieler, Karte karte) {
		if (karte.isAussetzen()) {
			return false;
		}
		if (spieler.isStufeGelegt()) {
			return passtAn(karte);
		}
		List<Karte> mit = new ArrayList<Karte>(spieler.getHand());
		mit.add(karte);
		List<Legevariante> varianten = spieler.getLegevarianten();
		// Before Runterlegen a Karte helps only if the best plan scores strictly higher with it.
		// For example, 31 without the Karte and 41 with it (one more Karte towards the Stufe)
		// helps; an equal score does not.
		return plan(mit, varianten).wert > plan(spieler.getHand(), varianten).wert;
	}

	private Karte abwurfNormal(Spieler spieler) {
		List<Karte> hand = spieler.getHand();
		for (Karte karte : hand) {
			// An Aussetzen Karte is always discarded first.
			if (karte.isAussetzen()) {
				return karte;
			}
		}
		List<Karte> auswahl = new ArrayList<Karte>(hand);
		if (spiel.isKiSchwer()) {
			// Hard level: if the next Spieler to draw has laid his Stufe, Karten that fit any laid
			// group are held back; if every Karte fits, the whole hand stays eligible.
			Spieler naechster = spiel.getSpielerListe().get(spiel.getNaechsterAmZug());
			if (naechster.isStufeGelegt()) {
				List<Karte> sicher = new ArrayList<Karte>();
				for (Karte karte : hand) {
					if (!passtAn(karte)) {
						sicher.add(karte);
					}
				}
				if (!sicher.isEmpty()) {
					auswahl = sicher;
				}
			}
		}
		int ganzerWert = spieler.isStufeGelegt() ? 0 : plan(hand, spieler.getLegevarianten()).wert;
		Karte beste = null;
		int besteHilfe = Integer.MAX_VALUE;
		for (Karte karte : auswahl) {
			int hilfe = 0;
			if (!spieler.isStufeGelegt()) {
				List<Karte> ohne = new ArrayList<Karte>(hand);
				ohne.remove(karte);
				// hilfe is how far the plan value drops without this Karte; after Runterlegen
				// every hilfe is 0, so the Karte with the most Punkte wins.
				hilfe = ganzerWert - plan(ohne, spieler.getLegevarianten()).wert;
			}
			// The smallest drop wins; on a tie the Karte with more Punkte goes, which lowers the
			// Punkte counted for the hand at the round's end.
			if (beste == null || hilfe < besteHilfe
					|| (hilfe == besteHilfe && karte.getPunkte() > beste.getPunkte())) {
				beste = karte;
				besteHilfe = hilfe;
			}
		}
		return beste;
	}

	private Karte abwurfAnfaenger(Spieler spieler) {
		List<Karte> frei = new ArrayList<Karte>(spieler.getHand());
		if (!spieler.isStufeGelegt()) {
			// Karten in complete groups are kept back; if every Karte is in one, the whole hand is
			// eligible again.
			frei.removeAll(plan(spieler.getHand(), spieler.getLegevarianten()).fertig);
		}
		if (frei.isEmpty()) {
			frei = spieler.getHand();
		}
		// Uses the Spiel's Random, so a fixed seed repeats the same discards.
		return frei.get(spiel.getRandom().nextInt(frei.size()));
	}

	/**
	 * @return groups from the hand that make the Stufe (filled up with Jokers), or null
	 */
	static List<List<Karte>> findeStufe(List<Karte> hand, List<Legevariante> varianten) {
		Plan plan = plan(hand, varianten);
		// The groups are returned only when every Legevariante got a complete group.
		return plan.vollstaendig == varianten.size() ? plan.gruppen : null;
	}

	/**
	 * The best choice of Karten from the hand per Legevariante.
	 */
	private static final class Plan {
		/**
		 * The Karten the Stufe already has (real ones and Jokers filling missing ones) times 10,
		 * plus the number of non-empty groups.
		 */
		int wert = -1;
		/** The real Karten per Legevariante. */
		List<List<Karte>> echte;
		/** The groups per Legevariante, filled up with Jokers as far as they go. */
		List<List<Karte>> gruppen = new ArrayList<List<Karte>>();
		/** The Karten of the complete groups. */
		List<Karte> fertig = new ArrayList<Karte>();
		/**
		 * The number of groups that plan() completed with real Karten and Jokers.
		 */
		int vollstaendig;
	}

	private static Plan plan(List<Karte> hand, List<Legevariante> varianten) {
		List<Karte> joker = new ArrayList<Karte>();
		for (Karte karte : hand) {
			if (karte.isJoker()) {
				joker.add(karte);
			}
		}
		Plan plan = new Plan();
		// suche counts Jokers only as a number when scoring; the concrete Jokers are handed out
		// afterwards.
		suche(hand, varianten, new ArrayList<List<Karte>>(), joker.size(), plan);
		int j = 0;
		for (int i = 0; i < varianten.size(); i++) {
			List<Karte> gruppe = new ArrayList<Karte>(plan.echte.get(i));
			int fehlt = varianten.get(i).getAnzahl() - gruppe.size();
			// Jokers go to groups in Legevariante order, only to a non-empty group, and only if
			// enough remain to complete it. For example, sizes 3 and 4 with 2 and 3 real Karten
			// and one Joker: the first group gets the Joker and is complete, and the second keeps
			// its 3 real Karten and stays incomplete. An incomplete group is still added to
			// gruppen.
			if (!gruppe.isEmpty() && fehlt <= joker.size() - j) {
				gruppe.addAll(joker.subList(j, j + fehlt));
				j += fehlt;
				plan.fertig.addAll(gruppe);
				plan.vollstaendig++;
			}
			plan.gruppen.add(gruppe);
		}
		return plan;
	}

	private static void suche(List<Karte> rest, List<Legevariante> varianten, List<List<Karte>> gewaehlt,
			int jokerAnzahl, Plan bester) {
		// Depth i is the Legevariante being chosen; once every Legevariante has a choice, the
		// choice is scored.
		int i = gewaehlt.size();
		if (i == varianten.size()) {
			int echte = 0;
			int fehlt = 0;
			int nichtLeer = 0;
			for (int v = 0; v < i; v++) {
				echte += gewaehlt.get(v).size();
				fehlt += varianten.get(v).getAnzahl() - gewaehlt.get(v).size();
				nichtLeer += gewaehlt.get(v).isEmpty() ? 0 : 1;
			}
			// Example: sizes 3 and 3, real groups of 2 and 0, one Joker gives echte 2, fehlt
			// 1+3=4, min(4,1)=1, so wert (2+1)*10+1 = 31. The factor 10 lets covered Karten count
			// first; nichtLeer only breaks ties.
			int wert = (echte + Math.min(fehlt, jokerAnzahl)) * 10 + nichtLeer;
			// Strict > keeps the first choice found among equal scores; gewaehlt is copied because
			// the list keeps changing while backtracking.
			if (wert > bester.wert) {
				bester.wert = wert;
				bester.echte = new ArrayList<List<Karte>>(gewaehlt);
			}
			return;
		}
		List<List<Karte>> kandidaten = kandidaten(varianten.get(i), rest);
		// The empty group lets a Legevariante stay unfilled, so its Karten can serve a later one.
		kandidaten.add(new ArrayList<Karte>());
		for (List<Karte> kandidat : kandidaten) {
			List<Karte> weiter = new ArrayList<Karte>(rest);
			// The chosen Karten are taken out of what the later Legevarianten may use; rest itself
			// is unchanged, since each branch works on a copy.
			weiter.removeAll(new HashSet<Karte>(kandidat));
			gewaehlt.add(kandidat);
			suche(weiter, varianten, gewaehlt, jokerAnzahl, bester);
			// Undoes the choice before the next candidate is tried.
			gewaehlt.remove(gewaehlt.size() - 1);
		}
	}

	/**
	 * @return the possible groups of real Karten (no Jokers, at most getAnzahl()) for the
	 *         Legevariante
	 */
	private static List<List<Karte>> kandidaten(Legevariante variante, List<Karte> karten) {
		List<List<Karte>> kandidaten = new ArrayList<List<Karte>>();
		int n = variante.getAnzahl();
		switch (variante.getTyp()) {
		case SATZ:
			// For each number 1..12, at most n Karten of that number, Jokers excluded.
			for (int zahl = 1; zahl <= 12; zahl++) {
				List<Karte> gruppe = new ArrayList<Karte>();
				for (Karte karte : karten) {
					if (!karte.isJoker() && karte.getZahl() == zahl && gruppe.size() < n) {
						gruppe.add(karte);
					}
				}
				if (!gruppe.isEmpty()) {
					kandidaten.add(gruppe);
				}
			}
			break;
		case FARBE:
			// For each Farbe, at most n Karten of that Farbe.
			for (Farbe farbe : Farbe.values()) {
				List<Karte> gruppe = new ArrayList<Karte>();
				for (Karte karte : karten) {
					if (karte.getFarbe() == farbe && gruppe.size() < n) {
						gruppe.add(karte);
					}
				}
				if (!gruppe.isEmpty()) {
					kandidaten.add(gruppe);
				}
			}
			break;
		default:
			// Each window of n consecutive numbers, so n=4 gives starts 1..9. The window takes one
			// Karte per number, so a candidate may have gaps. A Karte with number 0 never falls
			// into a window, because start is at least 1.
			for (int start = 1; start + n - 1 <= 12; start++) {
				List<Karte> gruppe = new ArrayList<Karte>();
				Set<Integer> zahlen = new HashSet<Integer>();
				for (Karte karte : karten) {
					int zahl = karte.getZahl();
					if (zahl >= start && zahl < start + n && zahlen.add(zahl)) {
						gruppe.add(karte);
					}
				}
				if (!gruppe.isEmpty()) {
					kandidaten.add(gruppe);
				}
			}
		}
		return kandidaten;
	}
}
