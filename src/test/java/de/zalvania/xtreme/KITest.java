/*
 * Runs KI Spieler through whole Spiele, and through single draws and discards with hands the test
 * sets, for each KI level. The helpers build a Spiel of four KI Spieler with a fixed seed, so
 * every run deals the same Karten. They also count every Karte in the Spiel, so a test can check
 * that none is lost or doubled.
 */
package de.zalvania.xtreme;

import static de.zalvania.xtreme.SpielTest.gezogen;
import static de.zalvania.xtreme.SpielTest.k;
import static de.zalvania.xtreme.SpielTest.vier;
import static de.zalvania.xtreme.karten.Farbe.BLAU;
import static de.zalvania.xtreme.karten.Farbe.GELB;
import static de.zalvania.xtreme.karten.Farbe.GRUEN;
import static de.zalvania.xtreme.karten.Farbe.ROT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.phase.Stufe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

/**
 * The KI: whole Spiele with four KI Spieler and the differences between the three levels.
 */
public class KITest {

	private static Spiel spiel(boolean gemeinsam, boolean anfaenger, boolean schwer, long seed) {
		// vier(true) makes all four Spieler KI. Jokers and Aussetzen stay on, and the three flags
		// that follow are gemeinsame Stufen, Anfaenger and Schwer.
		return new Spiel(vier(true), true, true, gemeinsam, anfaenger, schwer, new Random(seed));
	}

	private static int kartenImSpiel(Spiel spiel) {
		int summe = spiel.getZiehstapel().size() + spiel.getAblagestapel().size();
		for (Spieler spieler : spiel.getSpielerListe()) {
			summe += spieler.getHand().size();
			for (List<Karte> gruppe : spieler.getGelegteGruppen()) {
				summe += gruppe.size();
			}
		}
		return summe;
	}

	@Test
	public void vierKIspielenBisZumSpielende() {
		// One row per mode: plain, gemeinsame Stufen, Anfaenger and Schwer, in the order the spiel
		// helper takes its flags.
		boolean[][] varianten = { { false, false, false }, { true, false, false }, { false, true, false }, { false, false, true } };
		for (boolean[] v : varianten) {
			Spiel spiel = spiel(v[0], v[1], v[2], 42);
			KI ki = new KI(spiel);
			int runden = 0;
			while (!spiel.isSpielEnde()) {
				// The bounds of 100 Runden and 2000 Zuege turn an endless game into a failure
				// instead of a hang.
				assertTrue("zu viele Runden", ++runden < 100);
				for (int zug = 0; spiel.getZugphase() != Spiel.Zugphase.RUNDENENDE; zug++) {
					assertTrue("Runde endet nicht", zug < 2000);
					ki.spieleZug();
					// After every single Zug all 108 Karten must still be somewhere: in the
					// Ziehstapel, the Ablagestapel, a hand or a laid group.
					assertEquals(108, kartenImSpiel(spiel));
				}
				boolean leer = false;
				for (Spieler spieler : spiel.getSpielerListe()) {
					leer |= spieler.getHand().isEmpty();
				}
				assertTrue(leer);
				spiel.neueRunde();
			}
			Spieler gewinner = spiel.getGewinner();
			assertEquals(Stufe.ANZAHL, gewinner.getStufe());
			assertTrue(gewinner.isStufeGelegt());
			for (Spieler spieler : spiel.getSpielerListe()) {
				// No one else who also laid Stufe 10 may have fewer Punkte than the Gewinner.
				assertTrue(spieler.getPunkte() >= gewinner.getPunkte() || spieler.getStufe() < Stufe.ANZAHL || !spieler.isStufeGelegt());
			}
		}
	}

	@Test
	public void nurNormalNimmtVomAblagestapel() {
		for (boolean anfaenger : new boolean[] { false, true }) {
			Spiel spiel = spiel(false, anfaenger, false, 5);
			Spieler spieler = spiel.getSpielerAnDerReihe();
			spieler.getHand().clear();
			// Two 7s are in hand and a green 7 lies on the Ablagestapel, so taking it would give
			// the third Karte of a Satz.
			spieler.getHand().addAll(Arrays.asList(k(ROT, 7), k(BLAU, 7), k(GELB, 3), k(GRUEN, 11)));
			Karte gruen7 = k(GRUEN, 7);
			spiel.getAblagestapel().add(gruen7);
			Karte gezogen = new KI(spiel).ziehen();
			if (anfaenger) {
				// The Anfaenger draws from the Ziehstapel instead, so the same green 7 object
				// stays on top.
				assertNotSame(gruen7, gezogen);
				assertSame(gruen7, spiel.getAblagestapelOben());
			} else {
				assertSame(gruen7, gezogen);
			}
		}
	}

	@Test
	public void schwerWirftNichtsAnlegbaresAb() {
		for (boolean schwer : new boolean[] { false, true }) {
			Spiel spiel = spiel(false, false, schwer, 9);
			Spieler links = spiel.getSpielerListe().get(1);
			links.setStufeGelegt(true);
			links.getGelegteGruppen().get(0).addAll(Arrays.asList(k(ROT, 12), k(BLAU, 12), k(GRUEN, 12)));
			links.getGelegteGruppen().get(1).addAll(Arrays.asList(k(ROT, 5), k(BLAU, 5), k(GRUEN, 5)));
			Karte gelb12 = k(GELB, 12);
			Karte gelb3 = k(GELB, 3);
			gezogen(spiel, gelb12, gelb3);
			// The normal level discards yellow 12. Schwer discards yellow 3 instead and keeps the
			// Karte that fits the neighbour's laid Satz of 12s.
			assertSame(schwer ? gelb3 : gelb12, new KI(spiel).abwerfen());
		}
	}

	@Test
	public void anfaengerBehaeltFertigeGruppen() {
		for (long seed = 0; seed < 20; seed++) {
			Spiel spiel = spiel(false, true, false, seed);
			List<Karte> satz = Arrays.asList(k(ROT, 7), k(BLAU, 7), k(GELB, 7));
			List<Karte> hand = new ArrayList<Karte>(satz);
			hand.addAll(Arrays.asList(k(ROT, 1), k(BLAU, 9), k(GELB, 4)));
			gezogen(spiel, hand.toArray(new Karte[0]));
			// Over 20 seeds, the Anfaenger never discards a Karte of the finished Satz of three
			// 7s.
			assertFalse(satz.contains(new KI(spiel).abwerfen()));
		}
	}
}
