package de.zalvania.xtreme;

import de.zalvania.xtreme.android.ui.util.SaveGameObject;
import de.zalvania.xtreme.karten.Farbe;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.phase.Legevariante;
import de.zalvania.xtreme.phase.Stufe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Ein Spiel zu viert: die Spieler (Index 0 der Mensch unten, 1 und 3 an den Seiten, 2 oben), die
 * Optionen, Ziehstapel und Ablagestapel, wer an der Reihe ist und in welcher Phase sein Zug ist.
 * <p>
 * Alle Zuege (Mensch, KI, zweites Telefon) laufen ueber dieselben Methoden; ein nicht erlaubter Zug
 * wird mit null oder false abgelehnt und aendert nichts. Oben auf einem Stapel liegt das letzte
 * Element der Liste.
 */
public class Spiel {

	/**
	 * Die Phase des Zuges: ZIEHEN (muss ziehen), LEGEN (darf runterlegen und anlegen, beendet den
	 * Zug mit abwerfen), RUNDENENDE (eine Hand ist leer; weiter mit neueRunde()).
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
	/** Die Flaggen stufeG1..10 der gemeinsamen Stufen, Index 1..10. */
	private final boolean[] stufeG = new boolean[Stufe.ANZAHL + 1];
	private int anDerReihe;
	private int rundenStarter;
	private Zugphase zugphase = Zugphase.RUNDENENDE;
	private boolean spielEnde;
	private Spieler gewinner;

	/**
	 * Baut das Spiel und gibt die erste Runde aus; rundenStarter ist Spieler 0.
	 *
	 * @param spielerListe
	 *            die vier Spieler
	 * @param kiAnfaenger
	 *            KI-Stufe Anfaenger (sonst normal, oder schwer mit kiSchwer)
	 * @param random
	 *            zum Mischen und fuer die KI (mit festem Seed in Tests)
	 */
	public Spiel(ArrayList<Spieler> spielerListe, boolean withJoker, boolean withSkip,
			boolean gemeinsameStufen, boolean kiAnfaenger, boolean kiSchwer, Random random) {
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
		System.arraycopy(stufeG, 0, this.stufeG, 0, stufeG.length);
		this.rundenStarter = rundenStarter;
		neueRunde();
	}

	/**
	 * Stellt ein gespeichertes Spiel wieder her und gibt eine neue Runde aus. Die KI-Spieler 1-3
	 * heissen wie ihr Avatar (setName aendert das).
	 */
	public static Spiel laden(SaveGameObject sgo, Random random) {
		ArrayList<Spieler> liste = new ArrayList<Spieler>();
		liste.add(new Spieler(sgo.getNickname(), sgo.getAvatar(), false));
		liste.add(new Spieler(sgo.getAvatar1(), sgo.getAvatar1(), true));
		liste.add(new Spieler(sgo.getAvatar2(), sgo.getAvatar2(), true));
		liste.add(new Spieler(sgo.getAvatar3(), sgo.getAvatar3(), true));
		int[] punkte = { sgo.getPunkte0(), sgo.getPunkte1(), sgo.getPunkte2(), sgo.getPunkte3() };
		int[] stufen = { sgo.getStufe0(), sgo.getStufe1(), sgo.getStufe2(), sgo.getStufe3() };
		for (int i = 0; i < 4; i++) {
			liste.get(i).setPunkte(punkte[i]);
			liste.get(i).setStufe(Math.max(1, Math.min(Stufe.ANZAHL, stufen[i])));
		}
		boolean[] flaggen = { false, sgo.isStufeG1(), sgo.isStufeG2(), sgo.isStufeG3(), sgo.isStufeG4(),
				sgo.isStufeG5(), sgo.isStufeG6(), sgo.isStufeG7(), sgo.isStufeG8(), sgo.isStufeG9(),
				sgo.isStufeG10() };
		return new Spiel(liste, sgo.isWithJoker(), sgo.isWithSkip(), sgo.isGemeinsameStufen(),
				sgo.isKiAnfaenger(), sgo.isKiSchwer(), random, flaggen, Math.floorMod(sgo.getAnderreihe(), 4));
	}

	/**
	 * Schreibt den Stand in das SaveGameObject: Profil und Avatare, Optionen, Punkte, Stufen (nach
	 * dem Rundenende die der naechsten Runde), wer die naechste Runde beginnt, die zehn Flaggen.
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
	 * Gibt eine neue Runde aus: mischt das Deck, zehn Karten je Spieler, eine Karte auf den
	 * Ablagestapel, der Rest ist der Ziehstapel; der rundenStarter ist an der Reihe und muss ziehen.
	 *
	 * @return false, wenn das Spiel zu Ende ist (dann geschieht nichts)
	 */
	public boolean neueRunde() {
		if (spielEnde) {
			return false;
		}
		ArrayList<Karte> deck = new ArrayList<Karte>();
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
		Collections.shuffle(deck, random);

		for (Spieler spieler : spielerListe) {
			if (gemeinsameStufen) {
				spieler.setStufe(getGemeinsameStufe());
			}
			spieler.getHand().clear();
			spieler.setStufeGelegt(false);
			spieler.setAussetzen(false);
			ArrayList<ArrayList<Karte>> gruppen = new ArrayList<ArrayList<Karte>>();
			for (int i = 0; i < spieler.getLegevarianten().size(); i++) {
				gruppen.add(new ArrayList<Karte>());
			}
			spieler.setGelegteGruppen(gruppen);
		}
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
	 * Zieht die oberste Karte des Ziehstapels (ist er leer, wird der Ablagestapel bis auf seine
	 * oberste Karte neu gemischt).
	 *
	 * @return die gezogene Karte, oder null wenn der Spieler nicht ziehen darf oder nichts da ist
	 */
	public Karte ziehenVomZiehstapel(Spieler spieler) {
		if (!isAmZug(spieler) || zugphase != Zugphase.ZIEHEN) {
			return null;
		}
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
	 * @return die oberste Karte des Ablagestapels, oder null wenn der Spieler nicht ziehen darf
	 *         oder der Stapel leer ist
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
		zugphase = Zugphase.LEGEN;
		return karte;
	}

	/**
	 * Legt die ganze Stufe auf einmal: je Legevariante des Spielers eine Gruppe aus seiner Hand.
	 * Einmal je Runde, nach dem Ziehen; jede Gruppe muss fuer ihre Legevariante gueltig sein.
	 *
	 * @return ob gelegt wurde (sonst bleibt alles, wie es war)
	 */
	public boolean runterlegen(Spieler spieler, List<? extends List<Karte>> gruppen) {
		if (!isAmZug(spieler) || zugphase != Zugphase.LEGEN || spieler.isStufeGelegt()) {
			return false;
		}
		List<Legevariante> varianten = spieler.getLegevarianten();
		if (gruppen.size() != varianten.size()) {
			return false;
		}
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
			stufeG[spieler.getStufe()] = true;
		}
		pruefeHandLeer(spieler);
		return true;
	}

	/**
	 * Legt eine Handkarte an eine gelegte Gruppe eines Spielers (auch eine eigene) an; nur nach
	 * dem Ziehen und wenn die eigene Stufe liegt, und nur wenn die Gruppe gueltig bleibt.
	 *
	 * @return ob angelegt wurde
	 */
	public boolean anlegen(Spieler spieler, Karte karte, Spieler ziel, int gruppenIndex) {
		if (!isAmZug(spieler) || zugphase != Zugphase.LEGEN || !spieler.isStufeGelegt()
				|| !spieler.getHand().contains(karte) || !ziel.isStufeGelegt()
				|| gruppenIndex < 0 || gruppenIndex >= ziel.getGelegteGruppen().size()) {
			return false;
		}
		Legevariante variante = ziel.getLegevarianten().get(gruppenIndex);
		ArrayList<Karte> gruppe = ziel.getGelegteGruppen().get(gruppenIndex);
		if (!variante.passtDazu(gruppe, karte)) {
			return false;
		}
		spieler.getHand().remove(karte);
		gruppe.add(karte);
		variante.ordnen(gruppe);
		pruefeHandLeer(spieler);
		return true;
	}

	/**
	 * Wirft eine Handkarte auf den Ablagestapel und beendet den Zug. Eine Aussetzen-Karte laesst den
	 * naechsten Spieler seinen naechsten Zug aussetzen. Ist die Hand leer, endet die Runde; sonst ist
	 * der naechste Spieler an der Reihe, der nicht aussetzen muss.
	 *
	 * @return ob abgeworfen wurde
	 */
	public boolean abwerfen(Spieler spieler, Karte karte) {
		if (!isAmZug(spieler) || zugphase != Zugphase.LEGEN || !spieler.getHand().remove(karte)) {
			return false;
		}
		ablagestapel.add(karte);
		if (karte.isAussetzen()) {
			spielerListe.get((anDerReihe + 1) % 4).setAussetzen(true);
		}
		if (!pruefeHandLeer(spieler)) {
			int naechster = (anDerReihe + 1) % 4;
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
	 * @return der Index des Spielers, der nach dem aktuellen zieht, wenn jetzt eine Karte ausser
	 *         Aussetzen abgeworfen wird
	 */
	int getNaechsterAmZug() {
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
	 * Rundenende: Punkte fuer die Handkarten, wer seine Stufe gelegt hat, steigt auf (gemeinsame
	 * Stufen: alle spielen die niedrigste Stufe ohne Flagge), Spielende und Gewinner, der naechste
	 * rundenStarter.
	 */
	private void rundeBeenden() {
		zugphase = Zugphase.RUNDENENDE;
		for (Spieler spieler : spielerListe) {
			int summe = 0;
			for (Karte karte : spieler.getHand()) {
				summe += karte.getPunkte();
			}
			spieler.setPunkte(spieler.getPunkte() + summe);
		}
		for (Spieler spieler : spielerListe) {
			if (spieler.getStufe() == Stufe.ANZAHL && spieler.isStufeGelegt()) {
				spielEnde = true;
				if (gewinner == null || spieler.getPunkte() < gewinner.getPunkte()) {
					gewinner = spieler;
				}
			}
		}
		if (gemeinsameStufen) {
			spielEnde = stufeG[Stufe.ANZAHL];
		}
		if (!spielEnde) {
			for (Spieler spieler : spielerListe) {
				if (gemeinsameStufen) {
					spieler.setStufe(getGemeinsameStufe());
				} else if (spieler.isStufeGelegt()) {
					spieler.setStufe(spieler.getStufe() + 1);
				}
			}
		}
		rundenStarter = (rundenStarter + 1) % 4;
	}

	private boolean isAmZug(Spieler spieler) {
		return zugphase != Zugphase.RUNDENENDE && spielerListe.indexOf(spieler) == anDerReihe;
	}

	/**
	 * @return die vier Spieler: 0 der Mensch unten, 1 und 3 an den Seiten, 2 oben
	 */
	public ArrayList<Spieler> getSpielerListe() {
		return spielerListe;
	}

	/**
	 * @return der Index des Spielers, der an der Reihe ist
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
	 * @return der Ziehstapel (die Liste selbst, oben ist das letzte Element)
	 */
	public ArrayList<Karte> getZiehstapel() {
		return ziehstapel;
	}

	/**
	 * @return der Ablagestapel (die Liste selbst, oben ist das letzte Element)
	 */
	public ArrayList<Karte> getAblagestapel() {
		return ablagestapel;
	}

	/**
	 * @return die oberste Karte des Ablagestapels oder null
	 */
	public Karte getAblagestapelOben() {
		return ablagestapel.isEmpty() ? null : ablagestapel.get(ablagestapel.size() - 1);
	}

	/**
	 * @return der Index des Spielers, der die naechste Runde beginnt (nach dem Rundenende), sonst
	 *         der, der diese begonnen hat
	 */
	public int getRundenStarter() {
		return rundenStarter;
	}

	/**
	 * @return die Stufe, die bei gemeinsamen Stufen alle spielen: die niedrigste ohne Flagge
	 */
	public int getGemeinsameStufe() {
		for (int nummer = 1; nummer < Stufe.ANZAHL; nummer++) {
			if (!stufeG[nummer]) {
				return nummer;
			}
		}
		return Stufe.ANZAHL;
	}

	/**
	 * @return die Flagge stufeG der Stufe 1..10: ob sie bei gemeinsamen Stufen schon gelegt wurde
	 */
	public boolean isStufeGelegt(int nummer) {
		return stufeG[nummer];
	}

	/**
	 * @return ob das Spiel zu Ende ist (nach der Runde, in der jemand Stufe 10 gelegt hat)
	 */
	public boolean isSpielEnde() {
		return spielEnde;
	}

	/**
	 * @return am Spielende der Spieler mit den wenigsten Punkten unter denen, die Stufe 10 gelegt
	 *         haben; sonst null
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

	Random getRandom() {
		return random;
	}
}
