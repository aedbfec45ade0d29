/*
 * Runs the rules of one Spiel as a state machine over Zugphase: neueRunde() deals and sets ZIEHEN,
 * a successful draw sets LEGEN, and abwerfen() passes the turn to the next Spieler in ZIEHEN. Any
 * move that empties a hand calls rundeBeenden() and sets RUNDENENDE until neueRunde() is called
 * again. Every move method first checks, through isAmZug() and the phase, that the caller may act,
 * and validates fully before changing anything. The hands, laid groups and stacks are lists handed
 * out to callers; the stufeG flags, Punkte, Stufen and rundenStarter carry over between rounds and
 * are what speichern() and laden() persist.
 */
package de.zalvania.xtreme;

import de.zalvania.xtreme.android.ui.util.SaveGameObject;
import de.zalvania.xtreme.karten.Farbe;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.phase.Legevariante;
import de.zalvania.xtreme.phase.Stufe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * A Spiel for four: the Spieler (index 0 the human at the bottom, 1 and 3 at the sides, 2 at the
 * top), the options, Ziehstapel and Ablagestapel, whose turn it is and which phase the turn is in.
 * <p>
 * All moves (human, KI, second phone) go through the same methods; a move that is not allowed is
 * rejected with null or false and changes nothing. The top of a stack is the last element of the
 * list.
 */
public class Spiel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The phase of the turn: ZIEHEN (must draw), LEGEN (may do Runterlegen and Anlegen, ends the
	 * turn with abwerfen), RUNDENENDE (a hand is empty; continue with neueRunde()).
	 */
	public enum Zugphase {
		ZIEHEN, LEGEN, RUNDENENDE
	}

	private final ArrayList<Spieler> spielerListe;
	private final boolean withJoker;
	private final boolean withSkip;
	private final boolean gemeinsameStufen;
	private final boolean kiAnfaenger;
	private final boolean kiSchwer;
	private final Random random;

	private final ArrayList<Karte> ziehstapel = new ArrayList<Karte>();
	private final ArrayList<Karte> ablagestapel = new ArrayList<Karte>();
	/** The flags stufeG1..10 of the gemeinsame Stufen, index 1..10. */
	private final boolean[] stufeG = new boolean[Stufe.ANZAHL + 1];
	/**
	 * Index 0..3 into spielerListe of the Spieler whose turn it is.
	 */
	private int anDerReihe;
	/**
	 * Index of the Spieler who starts the round; rundeBeenden() already moves it on to the next
	 * round's starter.
	 */
	private int rundenStarter;
	/**
	 * RUNDENENDE only until the constructor's neueRunde() sets ZIEHEN.
	 */
	private Zugphase zugphase = Zugphase.RUNDENENDE;
	private boolean spielEnde;
	/**
	 * Set only in rundeBeenden().
	 */
	private Spieler gewinner;

	/**
	 * Builds the Spiel and deals the first round; rundenStarter is Spieler 0.
	 *
	 * @param spielerListe
	 *            the four Spieler
	 * @param kiAnfaenger
	 *            KI level beginner (otherwise normal, or hard with kiSchwer)
	 * @param random
	 *            for shuffling and for the KI (with a fixed seed in tests)
	 */
	public Spiel(ArrayList<Spieler> spielerListe, boolean withJoker, boolean withSkip,
			boolean gemeinsameStufen, boolean kiAnfaenger, boolean kiSchwer, Random random) {
		// Starts with all flags false and Spieler 0 as rundenStarter.
		this(spielerListe, withJoker, withSkip, gemeinsameStufen, kiAnfaenger, kiSchwer, random,
				new boolean[Stufe.ANZAHL + 1], 0);
	}

	private Spiel(ArrayList<Spieler> spielerListe, boolean withJoker, boolean withSkip,
			boolean gemeinsameStufen, boolean kiAnfaenger, boolean kiSchwer, Random random,
			boolean[] stufeG, int rundenStarter) {
		this.spielerListe = spielerListe;
		this.withJoker = withJoker;
		this.withSkip = withSkip;
		this.gemeinsameStufen = gemeinsameStufen;
		this.kiAnfaenger = kiAnfaenger;
		this.kiSchwer = kiSchwer;
		this.random = random;
		// Copies the flags into the field array so the caller's array is not shared; an array
		// longer than Stufe.ANZAHL + 1 makes arraycopy throw.
		System.arraycopy(stufeG, 0, this.stufeG, 0, stufeG.length);
		this.rundenStarter = rundenStarter;
		// Deals at once, so a new Spiel is always in ZIEHEN for the rundenStarter.
		neueRunde();
	}

	/**
	 * Restores a saved Spiel and deals a new round. The KI Spieler 1-3 are named after their
	 * avatar (setName changes that).
	 */
	public static Spiel laden(SaveGameObject sgo, Random random) {
		ArrayList<Spieler> liste = new ArrayList<Spieler>();
		// Hands are not saved, so a loaded Spiel always begins with a freshly dealt round.
		liste.add(new Spieler(sgo.getNickname(), sgo.getAvatar(), false));
		liste.add(new Spieler(sgo.getAvatar1(), sgo.getAvatar1(), true));
		liste.add(new Spieler(sgo.getAvatar2(), sgo.getAvatar2(), true));
		liste.add(new Spieler(sgo.getAvatar3(), sgo.getAvatar3(), true));
		int[] punkte = { sgo.getPunkte0(), sgo.getPunkte1(), sgo.getPunkte2(), sgo.getPunkte3() };
		int[] stufen = { sgo.getStufe0(), sgo.getStufe1(), sgo.getStufe2(), sgo.getStufe3() };
		for (int i = 0; i < 4; i++) {
			liste.get(i).setPunkte(punkte[i]);
			// Clamps the Stufe into 1..Stufe.ANZAHL; for example, a stored 0 becomes 1.
			liste.get(i).setStufe(Math.max(1, Math.min(Stufe.ANZAHL, stufen[i])));
		}
		// Index 0 is a placeholder so that index n matches Stufe n.
		boolean[] flaggen = { false, sgo.isStufeG1(), sgo.isStufeG2(), sgo.isStufeG3(), sgo.isStufeG4(),
				sgo.isStufeG5(), sgo.isStufeG6(), sgo.isStufeG7(), sgo.isStufeG8(), sgo.isStufeG9(),
				sgo.isStufeG10() };
		// floorMod maps the stored index into 0..3 even when it is negative: -1 becomes 3 and 5
		// becomes 1.
		return new Spiel(liste, sgo.isWithJoker(), sgo.isWithSkip(), sgo.isGemeinsameStufen(),
				sgo.isKiAnfaenger(), sgo.isKiSchwer(), random, flaggen, Math.floorMod(sgo.getAnderreihe(), 4));
	}

	/**
	 * Writes the state into the SaveGameObject: profile and avatars, options, Punkte, Stufen (after
	 * the round's end those of the next round), who starts the next round, the ten flags.
	 */
	public void speichern(SaveGameObject sgo) {
		sgo.setNickname(spielerListe.get(0).getName());
		sgo.setAvatar(spielerListe.get(0).getAvatar());
		sgo.setAvatar1(spielerListe.get(1).getAvatar());
		sgo.setAvatar2(spielerListe.get(2).getAvatar());
		sgo.setAvatar3(spielerListe.get(3).getAvatar());
		sgo.setKiAnfaenger(kiAnfaenger);
		sgo.setKiSchwer(kiSchwer);
		sgo.setWithJoker(withJoker);
		sgo.setWithSkip(withSkip);
		sgo.setGemeinsameStufen(gemeinsameStufen);
		sgo.setPunkte0(spielerListe.get(0).getPunkte());
		sgo.setPunkte1(spielerListe.get(1).getPunkte());
		sgo.setPunkte2(spielerListe.get(2).getPunkte());
		sgo.setPunkte3(spielerListe.get(3).getPunkte());
		sgo.setStufe0(spielerListe.get(0).getStufe());
		sgo.setStufe1(spielerListe.get(1).getStufe());
		sgo.setStufe2(spielerListe.get(2).getStufe());
		sgo.setStufe3(spielerListe.get(3).getStufe());
		// Stores rundenStarter, not anDerReihe, and laden() reads it back as rundenStarter; after
		// rundeBeenden() this is already the next round's starter.
		sgo.setAnderreihe(rundenStarter);
		sgo.setStufeG1(stufeG[1]);
		sgo.setStufeG2(stufeG[2]);
		sgo.setStufeG3(stufeG[3]);
		sgo.setStufeG4(stufeG[4]);
		sgo.setStufeG5(stufeG[5]);
		sgo.setStufeG6(stufeG[6]);
		sgo.setStufeG7(stufeG[7]);
		sgo.setStufeG8(stufeG[8]);
		sgo.setStufeG9(stufeG[9]);
		sgo.setStufeG10(stufeG[10]);
	}

	/**
	 * Deals a new round: shuffles the deck, ten Karten per Spieler, one Karte onto the
	 * Ablagestapel, the rest is the Ziehstapel; the rundenStarter has the turn and must draw.
	 *
	 * @return false if the Spiel is over (then nothing happens)
	 */
	public boolean neueRunde() {
		if (spielEnde) {
			return false;
		}
		ArrayList<Karte> deck = new ArrayList<Karte>();
		// Two Karten of each number 1..12 per Farbe; the 8 Jokers and 4 Aussetzen are added only
		// when their options are on.
		for (Farbe farbe : Farbe.values()) {
			for (int zahl = 1; zahl <= 12; zahl++) {
				deck.add(new Karte(farbe, zahl));
				deck.add(new Karte(farbe, zahl));
			}
		}
		for (int i = 0; withJoker && i < 8; i++) {
			deck.add(Karte.joker());
		}
		for (int i = 0; withSkip && i < 4; i++) {
			deck.add(Karte.aussetzen());
		}
		// The shared Random makes dealing repeatable with a fixed seed.
		Collections.shuffle(deck, random);

		for (Spieler spieler : spielerListe) {
			if (gemeinsameStufen) {
				// With gemeinsame Stufen the Stufe is set before the groups are built, because the
				// number of group lists must match getLegevarianten() of the new Stufe.
				spieler.setStufe(getGemeinsameStufe());
			}
			spieler.getHand().clear();
			spieler.setStufeGelegt(false);
			spieler.setAussetzen(false);
			ArrayList<ArrayList<Karte>> gruppen = new ArrayList<ArrayList<Karte>>();
			for (int i = 0; i < spieler.getLegevarianten().size(); i++) {
				gruppen.add(new ArrayList<Karte>());
			}
			// Fresh lists each round, one empty list per Legevariante; anyone still holding the
			// old lists keeps the previous round's groups.
			spieler.setGelegteGruppen(gruppen);
		}
		// Ten passes, each giving one Karte per Spieler from the end of the deck.
		for (int i = 0; i < 10; i++) {
			for (Spieler spieler : spielerListe) {
				spieler.getHand().add(deck.remove(deck.size() - 1));
			}
		}
		ablagestapel.clear();
		ablagestapel.add(deck.remove(deck.size() - 1));
		ziehstapel.clear();
		ziehstapel.addAll(deck);
		anDerReihe = rundenStarter;
		zugphase = Zugphase.ZIEHEN;
		return true;
	}

	/**
	 * Draws the top Karte of the Ziehstapel (if it is empty, the Ablagestapel except its top Karte
	 * is reshuffled into it).
	 *
	 * @return the drawn Karte, or null if the Spieler may not draw or nothing is there
	 */
	public Karte ziehenVomZiehstapel(Spieler spieler) {
		if (!isAmZug(spieler) || zugphase != Zugphase.ZIEHEN) {
			return null;
		}
		// Reshuffles only if the Ablagestapel has more than its top Karte; otherwise an empty
		// Ziehstapel stays empty, ziehen() returns null and the phase stays ZIEHEN.
		if (ziehstapel.isEmpty() && ablagestapel.size() > 1) {
			Karte oben = ablagestapel.remove(ablagestapel.size() - 1);
			ziehstapel.addAll(ablagestapel);
			ablagestapel.clear();
			ablagestapel.add(oben);
			Collections.shuffle(ziehstapel, random);
		}
		return ziehen(spieler, ziehstapel);
	}

	/**
	 * @return the top Karte of the Ablagestapel, or null if the Spieler may not draw or the stack
	 *         is empty
	 */
	public Karte ziehenVomAblagestapel(Spieler spieler) {
		if (!isAmZug(spieler) || zugphase != Zugphase.ZIEHEN) {
			return null;
		}
		return ziehen(spieler, ablagestapel);
	}

	private Karte ziehen(Spieler spieler, ArrayList<Karte> stapel) {
		if (stapel.isEmpty()) {
			return null;
		}
		Karte karte = stapel.remove(stapel.size() - 1);
		spieler.getHand().add(karte);
		// The phase moves to LEGEN only when a Karte was actually drawn.
		zugphase = Zugphase.LEGEN;
		return karte;
	}

	/**
	 * Lays down the whole Stufe at once: one group from the hand per Legevariante of the Spieler.
	 * Once per round, after drawing; each group must be valid for its Legevariante.
	 *
	 * @return whether it was laid down (otherwise everything stays as it was)
	 */
	public boolean runterlegen(Spieler spieler, List<? extends List<Karte>> gruppen) {
		if (!isAmZug(spieler) || zugphase != Zugphase.LEGEN || spieler.isStufeGelegt()) {
			return false;
		}
		List<Legevariante> varianten = spieler.getLegevarianten();
		if (gruppen.size() != varianten.size()) {
			return false;
		}
		// Every group is checked before anything moves, so a refused Runterlegen leaves hand and
		// groups untouched. benutzt rejects a Karte placed in two groups, and every Karte must be
		// in the hand.
		Set<Karte> benutzt = new HashSet<Karte>();
		for (int i = 0; i < gruppen.size(); i++) {
			if (!varianten.get(i).isGueltig(gruppen.get(i))) {
				return false;
			}
			for (Karte karte : gruppen.get(i)) {
				if (!benutzt.add(karte) || !spieler.getHand().contains(karte)) {
					return false;
				}
			}
		}
		for (int i = 0; i < gruppen.size(); i++) {
			ArrayList<Karte> gelegt = spieler.getGelegteGruppen().get(i);
			gelegt.addAll(gruppen.get(i));
			varianten.get(i).ordnen(gelegt);
		}
		spieler.getHand().removeAll(benutzt);
		spieler.setStufeGelegt(true);
		if (gemeinsameStufen) {
			// Marks this Stufe as laid, so getGemeinsameStufe() skips it from the next round on.
			stufeG[spieler.getStufe()] = true;
		}
		// Laying the whole hand ends the round at once, without a discard.
		pruefeHandLeer(spieler);
		return true;
	}

	/**
	 * Anlegen: adds a hand Karte to a laid group of any Spieler (own ones too); only after drawing
	 * and once the own Stufe is laid, and only if the group stays valid.
	 *
	 * @return whether the Karte was added
	 */
	public boolean anlegen(Spieler spieler, Karte karte, Spieler ziel, int gruppenIndex) {
		if (!isAmZug(spieler) || zugphase != Zugphase.LEGEN || !spieler.isStufeGelegt()
				|| !spieler.getHand().contains(karte) || !ziel.isStufeGelegt()
				|| gruppenIndex < 0 || gruppenIndex >= ziel.getGelegteGruppen().size()) {
			return false;
		}
		// The group belongs to ziel, who may be spieler himself; the checks above ensure ziel has
		// laid and the index names one of ziel's groups.
		Legevariante variante = ziel.getLegevarianten().get(gruppenIndex);
		ArrayList<Karte> gruppe = ziel.getGelegteGruppen().get(gruppenIndex);
		if (!variante.passtDazu(gruppe, karte)) {
			return false;
		}
		spieler.getHand().remove(karte);
		gruppe.add(karte);
		variante.ordnen(gruppe);
		// Anlegen of the last hand Karte ends the round.
		pruefeHandLeer(spieler);
		return true;
	}

	/**
	 * Discards a hand Karte onto the Ablagestapel and ends the turn. An Aussetzen Karte makes the
	 * next Spieler skip his next turn. If the hand is empty, the round ends; otherwise the turn
	 * goes to the next Spieler who need not skip.
	 *
	 * @return whether the Karte was discarded
	 */
	public boolean abwerfen(Spieler spieler, Karte karte) {
		// remove() both checks that the Karte is in the hand and takes it out.
		if (!isAmZug(spieler) || zugphase != Zugphase.LEGEN || !spieler.getHand().remove(karte)) {
			return false;
		}
		ablagestapel.add(karte);
		if (karte.isAussetzen()) {
			// The flag goes to the next seat, whether or not that Spieler already has one.
			spielerListe.get((anDerReihe + 1) % 4).setAussetzen(true);
		}
		// On an empty hand the round has ended, so the turn does not pass.
		if (!pruefeHandLeer(spieler)) {
			int naechster = (anDerReihe + 1) % 4;
			// Every skipped Spieler's flag is cleared while passing, so the loop ends. For
			// example, Spieler 0 discards Aussetzen: Spieler 1 is flagged, cleared and skipped,
			// and Spieler 2 gets the turn.
			while (spielerListe.get(naechster).isAussetzen()) {
				spielerListe.get(naechster).setAussetzen(false);
				naechster = (naechster + 1) % 4;
			}
			anDerReihe = naechster;
			zugphase = Zugphase.ZIEHEN;
		}
		return true;
	}

	/**
	 * @return the index of the Spieler who draws after the current one if a Karte other than
	 *         Aussetzen is discarded now
	 */
	int getNaechsterAmZug() {
		// The same walk as abwerfen() but read-only: it clears no flags and skips at most three
		// seats.
		int naechster = (anDerReihe + 1) % 4;
		for (int i = 0; i < 3 && spielerListe.get(naechster).isAussetzen(); i++) {
			naechster = (naechster + 1) % 4;
		}
		return naechster;
	}

	private boolean pruefeHandLeer(Spieler spieler) {
		if (!spieler.getHand().isEmpty()) {
			return false;
		}
		rundeBeenden();
		return true;
	}

	/**
	 * End of round: Punkte for the hand Karten, whoever laid his Stufe moves up (gemeinsame
	 * Stufen: everyone plays the lowest Stufe without a flag), end of Spiel and winner, the next
	 * rundenStarter.
	 */
	private void rundeBeenden() {
		// Set first so that isAmZug() refuses every move from now on.
		zugphase = Zugphase.RUNDENENDE;
		for (Spieler spieler : spielerListe) {
			int summe = 0;
			for (Karte karte : spieler.getHand()) {
				summe += karte.getPunkte();
			}
			// Each hand Karte adds its Punkte; the Spieler who emptied his hand adds 0.
			spieler.setPunkte(spieler.getPunkte() + summe);
		}
		for (Spieler spieler : spielerListe) {
			// Anyone who laid the last Stufe ends the Spiel; among them the fewest Punkte win, and
			// an earlier gewinner is replaced only by fewer Punkte.
			if (spieler.getStufe() == Stufe.ANZAHL && spieler.isStufeGelegt()) {
				spielEnde = true;
				if (gewinner == null || spieler.getPunkte() < gewinner.getPunkte()) {
					gewinner = spieler;
				}
			}
		}
		if (gemeinsameStufen) {
			// With gemeinsame Stufen the end depends only on the flag of the last Stufe.
			spielEnde = stufeG[Stufe.ANZAHL];
		}
		if (!spielEnde) {
			// Stufen change only if the Spiel goes on, so at the end each Spieler keeps the Stufe
			// he finished on.
			for (Spieler spieler : spielerListe) {
				if (gemeinsameStufen) {
					spieler.setStufe(getGemeinsameStufe());
				} else if (spieler.isStufeGelegt()) {
					spieler.setStufe(spieler.getStufe() + 1);
				}
			}
		}
		// The starter moves on every round, including the last one.
		rundenStarter = (rundenStarter + 1) % 4;
	}

	private boolean isAmZug(Spieler spieler) {
		// indexOf compares with equals, which Spieler does not override, so the very object from
		// spielerListe must be passed.
		return zugphase != Zugphase.RUNDENENDE && spielerListe.indexOf(spieler) == anDerReihe;
	}

	/**
	 * @return the four Spieler: 0 the human at the bottom, 1 and 3 at the sides, 2 at the top
	 */
	public ArrayList<Spieler> getSpielerListe() {
		return spielerListe;
	}

	/**
	 * @return the index of the Spieler whose turn it is
	 */
	public int getAnDerReihe() {
		return anDerReihe;
	}

	public Spieler getSpielerAnDerReihe() {
		return spielerListe.get(anDerReihe);
	}

	public Zugphase getZugphase() {
		return zugphase;
	}

	/**
	 * @return the Ziehstapel (the list itself, the top is the last element)
	 */
	public ArrayList<Karte> getZiehstapel() {
		return ziehstapel;
	}

	/**
	 * @return the Ablagestapel (the list itself, the top is the last element)
	 */
	public ArrayList<Karte> getAblagestapel() {
		return ablagestapel;
	}

	/**
	 * @return the top Karte of the Ablagestapel, or null
	 */
	public Karte getAblagestapelOben() {
		return ablagestapel.isEmpty() ? null : ablagestapel.get(ablagestapel.size() - 1);
	}

	/**
	 * @return the Stufe everyone plays with gemeinsame Stufen: the lowest without a flag
	 */
	public int getGemeinsameStufe() {
		// Example: flags 1 and 2 set and 3 not gives 3. If 1..ANZAHL-1 are all set, the last Stufe
		// is returned whatever its flag.
		for (int nummer = 1; nummer < Stufe.ANZAHL; nummer++) {
			if (!stufeG[nummer]) {
				return nummer;
			}
		}
		return Stufe.ANZAHL;
	}

	/**
	 * @return the flag stufeG of Stufe 1..10: whether it was already laid with gemeinsame Stufen
	 */
	public boolean isGemeinsameStufeGelegt(int nummer) {
		// Index 0 is never set; a nummer outside 0..Stufe.ANZAHL throws.
		return stufeG[nummer];
	}

	/**
	 * @return whether the Spiel is over (after the round in which someone laid Stufe 10)
	 */
	public boolean isSpielEnde() {
		return spielEnde;
	}

	/**
	 * @return at the end of the Spiel, the Spieler with the fewest Punkte among those who laid
	 *         Stufe 10; otherwise null
	 */
	public Spieler getGewinner() {
		return gewinner;
	}

	public boolean isWithJoker() {
		return withJoker;
	}

	public boolean isWithSkip() {
		return withSkip;
	}

	public boolean isGemeinsameStufen() {
		return gemeinsameStufen;
	}

	public boolean isKiAnfaenger() {
		return kiAnfaenger;
	}

	public boolean isKiSchwer() {
		return kiSchwer;
	}

	/**
	 * Package-private, for the KI's random discard.
	 */
	Random getRandom() {
		return random;
	}
}
