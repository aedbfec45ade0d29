/*
 * Plays single Zuege with hands the test sets, to check the rules for drawing, Runterlegen,
 * Anlegen and Aussetzen. It also checks the Punkte at Rundenende, the end after Stufe 10, and
 * gemeinsame Stufen with saving and loading. The static helpers are shared with KITest: vier
 * builds the Spieler, and spiel fixes seed 7 with the first Spieler not KI. gezogen performs the
 * draw and then swaps the hand, so each test starts after drawing with known Karten.
 */
package de.zalvania.xtreme;

import static de.zalvania.xtreme.karten.Farbe.BLAU;
import static de.zalvania.xtreme.karten.Farbe.GELB;
import static de.zalvania.xtreme.karten.Farbe.GRUEN;
import static de.zalvania.xtreme.karten.Farbe.ROT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.zalvania.xtreme.android.ui.util.SaveGameObject;
import de.zalvania.xtreme.karten.Farbe;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.phase.Stufe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

/**
 * The rules of Spiel: Runterlegen, Anlegen, Aussetzen, Punkte, gemeinsame Stufen, saving.
 */
public class SpielTest {

	static Karte k(Farbe farbe, int zahl) {
		return new Karte(farbe, zahl);
	}

	static ArrayList<Spieler> vier(boolean ki) {
		return new ArrayList<Spieler>(Arrays.asList(new Spieler("Mensch", "a0", ki),
				new Spieler("Links", "a1", true), new Spieler("Oben", "a2", true), new Spieler("Rechts", "a3", true)));
	}

	static Spiel spiel(boolean gemeinsam) {
		return new Spiel(vier(false), true, true, gemeinsam, false, false, new Random(7));
	}

	/** The Spieler whose turn it is draws; then his hand is exactly the given Karten. */
	static Spieler gezogen(Spiel spiel, Karte... hand) {
		Spieler spieler = spiel.getSpielerAnDerReihe();
		// Fails the test at once if the draw is refused, for example when the Spieler is not at
		// turn.
		assertNotNull(spiel.ziehenVomZiehstapel(spieler));
		spieler.getHand().clear();
		spieler.getHand().addAll(Arrays.asList(hand));
		return spieler;
	}

	/** Two Saetze of 3 (Stufe 1). */
	static List<List<Karte>> stufe1(List<Karte> hand) {
		// The two lists are views of the hand copy, Karten 0 to 2 and 3 to 5, for Stufe 1, which
		// asks for two Saetze of 3.
		return Arrays.asList(hand.subList(0, 3), hand.subList(3, 6));
	}

	@Test
	public void runterlegen() {
		Spiel spiel = spiel(false);
		Spieler spieler = spiel.getSpielerAnDerReihe();
		List<Karte> vorher = new ArrayList<Karte>(spieler.getHand());
		assertNull("nicht an der Reihe", spiel.ziehenVomZiehstapel(spiel.getSpielerListe().get(1)));
		// Laying before drawing is refused even though the Spieler holds the Karten.
		assertFalse("vor dem Ziehen", spiel.runterlegen(spieler, Arrays.asList(vorher.subList(0, 3), vorher.subList(3, 6))));

		spieler = gezogen(spiel, k(ROT, 7), k(BLAU, 7), Karte.joker(), k(ROT, 2), k(GELB, 2), k(BLAU, 2),
				k(GRUEN, 9), k(GRUEN, 9), k(GRUEN, 9), k(ROT, 1));
		List<Karte> hand = new ArrayList<Karte>(spieler.getHand());
		// Each list passes as a Satz of 3 on its own, but both contain the Joker at index 2, so
		// one Karte would be laid twice.
		assertFalse("ungueltige Gruppe", spiel.runterlegen(spieler, Arrays.asList(hand.subList(0, 3), hand.subList(2, 5))));
		assertFalse("zu wenige Gruppen", spiel.runterlegen(spieler, Arrays.asList(hand.subList(0, 3))));
		assertFalse("Karte nicht auf der Hand", spiel.runterlegen(spieler, Arrays.asList(hand.subList(0, 3),
				Arrays.asList(k(ROT, 4), k(ROT, 4), k(ROT, 4)))));
		assertEquals(10, spieler.getHand().size());
		assertFalse(spieler.isStufeGelegt());

		// Red 7, blue 7 and the Joker plus the three 2s are laid; the three green 9s and red 1
		// stay in hand.
		assertTrue(spiel.runterlegen(spieler, stufe1(hand)));
		assertTrue(spieler.isStufeGelegt());
		assertEquals(hand.subList(6, 10), spieler.getHand());
		assertEquals(3, spieler.getGelegteGruppen().get(1).size());
		// The green 9s would be a valid Satz, but the Stufe is already laid this Runde.
		assertFalse("nur einmal je Runde", spiel.runterlegen(spieler, Arrays.asList(hand.subList(6, 9), hand.subList(6, 9))));
	}

	@Test
	public void anlegen() {
		Spiel spiel = spiel(false);
		Karte rot7 = k(ROT, 7);
		Karte gelb5 = k(GELB, 5);
		Spieler spieler = gezogen(spiel, k(ROT, 7), k(BLAU, 7), k(GELB, 7), k(ROT, 2), k(GELB, 2), k(BLAU, 2), rot7, gelb5);
		Spieler links = spiel.getSpielerListe().get(1);
		assertFalse("eigene Stufe liegt noch nicht", spiel.anlegen(spieler, rot7, spieler, 0));

		assertTrue(spiel.runterlegen(spieler, stufe1(new ArrayList<Karte>(spieler.getHand()))));
		assertFalse("passt nicht", spiel.anlegen(spieler, gelb5, spieler, 0));
		assertFalse("Ziel hat nichts gelegt", spiel.anlegen(spieler, gelb5, links, 0));
		// rot7 is a separate object from the red 7 laid in group 0, so the hand check below shows
		// that exactly this Karte left the hand.
		assertTrue(spiel.anlegen(spieler, rot7, spieler, 0));
		assertEquals(4, spieler.getGelegteGruppen().get(0).size());
		assertEquals(Arrays.asList(gelb5), spieler.getHand());
	}

	@Test
	public void aussetzenLaesstDenNaechstenAus() {
		Spiel spiel = spiel(false);
		Karte aussetzen = Karte.aussetzen();
		Spieler spieler = gezogen(spiel, aussetzen, k(ROT, 3));
		assertNull("zweimal ziehen", spiel.ziehenVomAblagestapel(spieler));
		assertFalse("nicht an der Reihe", spiel.abwerfen(spiel.getSpielerListe().get(1), spiel.getSpielerListe().get(1).getHand().get(0)));
		assertTrue(spiel.abwerfen(spieler, aussetzen));
		assertSame(aussetzen, spiel.getAblagestapelOben());
		// Spieler 1 is skipped: the turn goes from 0 straight to 2, and the skip flag is not left
		// set on Spieler 1.
		assertEquals(2, spiel.getAnDerReihe());
		assertFalse(spiel.getSpielerListe().get(1).isAussetzen());
	}

	@Test
	public void rundenendePunkteUndStufen() {
		Spiel spiel = spiel(false);
		List<Spieler> liste = spiel.getSpielerListe();
		Spieler mensch = gezogen(spiel, k(ROT, 7), k(BLAU, 7), k(GELB, 7), k(ROT, 2), k(GELB, 2), k(BLAU, 2), k(ROT, 3));
		liste.get(1).getHand().clear();
		liste.get(1).getHand().addAll(Arrays.asList(k(ROT, 1), k(ROT, 10)));
		liste.get(2).getHand().clear();
		liste.get(2).getHand().addAll(Arrays.asList(Karte.joker(), Karte.aussetzen()));
		liste.get(3).getHand().clear();
		liste.get(3).getHand().add(k(BLAU, 12));
		assertTrue(spiel.runterlegen(mensch, stufe1(new ArrayList<Karte>(mensch.getHand()))));
		// Discarding red 3, the last Karte, empties the hand and ends the Runde.
		assertTrue(spiel.abwerfen(mensch, mensch.getHand().get(0)));

		assertEquals(Spiel.Zugphase.RUNDENENDE, spiel.getZugphase());
		// The remaining hands score 15 for red 1 and red 10, 40 for Joker and Aussetzen, and 10
		// for blue 12 alone. The Spieler who went out scores 0 and is the only one to move to
		// Stufe 2.
		int[] punkte = { 0, 15, 40, 10 };
		for (int i = 0; i < 4; i++) {
			assertEquals(punkte[i], liste.get(i).getPunkte());
			assertEquals(i == 0 ? 2 : 1, liste.get(i).getStufe());
		}
		assertFalse(spiel.isSpielEnde());
		assertTrue(spiel.neueRunde());
		assertEquals(1, spiel.getAnDerReihe());
		assertEquals(Spiel.Zugphase.ZIEHEN, spiel.getZugphase());
		assertEquals(10, liste.get(3).getHand().size());
		// Dealing takes 41 Karten from the Ziehstapel, 40 of them for four hands of 10.
		assertEquals(108 - 41, spiel.getZiehstapel().size());
		// Stufe 2 asks for two groups, a Satz of 3 and a Folge of 4, and the groups laid last
		// Runde are cleared.
		assertEquals(2, mensch.getLegevarianten().size());
		assertTrue(mensch.getGelegteGruppen().get(0).isEmpty());
	}

	@Test
	public void spielendeNachStufe10() {
		Spiel spiel = spiel(false);
		Spieler mensch = spiel.getSpielerAnDerReihe();
		mensch.setStufe(Stufe.ANZAHL);
		mensch = gezogen(spiel, k(ROT, 4), k(ROT, 4), k(BLAU, 4), k(GELB, 4), Karte.joker(), k(ROT, 9), k(BLAU, 9), k(GELB, 9), k(ROT, 3));
		List<Karte> hand = new ArrayList<Karte>(mensch.getHand());
		// Stufe 10 is laid with four 4s and a Joker as the Satz of 5 and three 9s as the Satz of
		// 3. Discarding red 3 then ends the whole Spiel, so neueRunde is refused.
		assertTrue(spiel.runterlegen(mensch, Arrays.asList(hand.subList(0, 5), hand.subList(5, 8))));
		assertTrue(spiel.abwerfen(mensch, hand.get(8)));
		assertTrue(spiel.isSpielEnde());
		assertSame(mensch, spiel.getGewinner());
		assertFalse(spiel.neueRunde());
	}

	@Test
	public void gemeinsameStufenUndSpeichern() {
		Spiel spiel = spiel(true);
		Spieler mensch = gezogen(spiel, k(ROT, 7), k(BLAU, 7), k(GELB, 7), k(ROT, 2), k(GELB, 2), k(BLAU, 2), k(ROT, 3), k(ROT, 12));
		assertTrue(spiel.runterlegen(mensch, stufe1(new ArrayList<Karte>(mensch.getHand()))));
		// With gemeinsame Stufen the shared flag is set the moment Stufe 1 is laid, but the other
		// Spieler keep Stufe 1 until the Runde ends.
		assertTrue("Flagge gleich beim Legen", spiel.isGemeinsameStufeGelegt(1));
		assertEquals("Stufe dieser Runde bleibt", 1, spiel.getSpielerListe().get(2).getStufe());
		assertTrue(spiel.abwerfen(mensch, mensch.getHand().get(0)));
		Spieler links = spiel.getSpielerAnDerReihe();
		// Links holds only green 5 and discards it, so his empty hand ends the Runde. All four
		// then reach Stufe 2, though only the first Spieler laid.
		gezogen(spiel, k(GRUEN, 5));
		assertTrue(spiel.abwerfen(links, links.getHand().get(0)));
		assertEquals(Spiel.Zugphase.RUNDENENDE, spiel.getZugphase());
		for (Spieler spieler : spiel.getSpielerListe()) {
			assertEquals(2, spieler.getStufe());
		}

		SaveGameObject sgo = new SaveGameObject();
		// The save keeps the first Spieler's name, the starter of the next Runde, and which
		// gemeinsame Stufen are laid.
		spiel.speichern(sgo);
		assertEquals("Mensch", sgo.getNickname());
		assertEquals(1, sgo.getAnderreihe());
		assertTrue(sgo.isStufeG1() && !sgo.isStufeG2() && sgo.isGemeinsameStufen());
		Spiel geladen = Spiel.laden(sgo, new Random(1));
		assertEquals(1, geladen.getAnDerReihe());
		assertEquals(2, geladen.getGemeinsameStufe());
		assertTrue(geladen.isWithJoker() && geladen.isWithSkip() && geladen.isGemeinsameStufen());
		assertFalse(geladen.isKiAnfaenger() || geladen.isKiSchwer());
		for (int i = 0; i < 4; i++) {
			Spieler alt = spiel.getSpielerListe().get(i);
			Spieler neu = geladen.getSpielerListe().get(i);
			assertEquals(alt.getPunkte(), neu.getPunkte());
			assertEquals(2, neu.getStufe());
			assertEquals(alt.getAvatar(), neu.getAvatar());
			assertEquals(i > 0, neu.isKI());
			// Every loaded hand holds 10 Karten, although at saving the first Spieler held one and
			// links none, so loading deals new hands.
			assertEquals(10, neu.getHand().size());
		}
	}
}
