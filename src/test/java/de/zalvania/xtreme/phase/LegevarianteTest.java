/*
 * Tests the group rules of Legevariante with hand-built cards: isGueltig for laying a group down,
 * isGueltigAnlegen for a group grown by laying on, passtDazu for adding one card, and ordnen for
 * where jokers go. k, j and l build a number card, a joker and a mutable card list. The last test
 * also reads Stufe's list of Legevarianten.
 */
package de.zalvania.xtreme.phase;

import static de.zalvania.xtreme.karten.Farbe.BLAU;
import static de.zalvania.xtreme.karten.Farbe.GELB;
import static de.zalvania.xtreme.karten.Farbe.GRUEN;
import static de.zalvania.xtreme.karten.Farbe.ROT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.zalvania.xtreme.karten.Farbe;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.phase.Legevariante.Typ;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The group check of the Legevarianten at its edges.
 */
public class LegevarianteTest {

	/**
	 * Each Legevariante is a Typ plus the number of cards the group needs.
	 */
	private static final Legevariante SATZ3 = new Legevariante(Typ.SATZ, 3);
	private static final Legevariante FOLGE4 = new Legevariante(Typ.FOLGE, 4);
	private static final Legevariante FARBE7 = new Legevariante(Typ.FARBE, 7);

	static Karte k(Farbe farbe, int zahl) {
		return new Karte(farbe, zahl);
	}

	static Karte j() {
		return Karte.joker();
	}

	static List<Karte> l(Karte... karten) {
		return new ArrayList<Karte>(Arrays.asList(karten));
	}

	@Test
	public void satz() {
		// Colours may repeat in a SATZ; only the number must match.
		assertTrue(SATZ3.isGueltig(l(k(ROT, 7), k(BLAU, 7), k(ROT, 7))));
		assertTrue(SATZ3.isGueltig(l(k(ROT, 7), j(), j())));
		assertFalse(SATZ3.isGueltig(l(k(ROT, 7), k(BLAU, 7), k(ROT, 8))));
		// Four 7s fail for SATZ3 on laying down, while isGueltigAnlegen below accepts five cards.
		assertFalse("genaue Anzahl beim Runterlegen", SATZ3.isGueltig(l(k(ROT, 7), k(BLAU, 7), k(GELB, 7), k(GRUEN, 7))));
		assertFalse(SATZ3.isGueltig(l(k(ROT, 7), k(BLAU, 7))));
		assertTrue("Anlegen laesst den Satz wachsen", SATZ3.isGueltigAnlegen(l(k(ROT, 7), k(BLAU, 7), k(GELB, 7), j(), k(GRUEN, 7))));
		assertFalse(SATZ3.passtDazu(l(k(ROT, 7), k(BLAU, 7), k(GELB, 7)), k(GELB, 8)));
	}

	@Test
	public void folge() {
		assertTrue("beliebige Reihenfolge", FOLGE4.isGueltig(l(k(ROT, 6), k(BLAU, 4), k(ROT, 5), k(GELB, 3))));
		// In 3, joker, 5, 6 the joker fills the 4. In 1, 2, joker, 5 two numbers are missing with
		// only one joker, so that group fails.
		assertTrue("Joker in der Luecke", FOLGE4.isGueltig(l(k(ROT, 3), j(), k(ROT, 5), k(GELB, 6))));
		assertTrue("Joker unten", FOLGE4.isGueltig(l(j(), j(), k(ROT, 11), k(GELB, 12))));
		assertTrue("Joker oben", FOLGE4.isGueltig(l(k(ROT, 1), k(BLAU, 2), j(), j())));
		assertFalse("Luecke zu gross", FOLGE4.isGueltig(l(k(ROT, 1), k(BLAU, 2), j(), k(GELB, 5))));
		assertFalse("doppelte Zahl", FOLGE4.isGueltig(l(k(ROT, 1), k(BLAU, 2), k(GELB, 2), k(GELB, 3))));
		// Ten numbers 1 to 12 with a joker as the 6 give a full FOLGE. A further joker has no
		// number left above 12 or below 1.
		List<Karte> zwoelf = l();
		for (int zahl = 1; zahl <= 12; zahl++) {
			zwoelf.add(zahl == 6 ? j() : k(ROT, zahl));
		}
		assertTrue(FOLGE4.isGueltigAnlegen(zwoelf));
		assertFalse("ueber 12 hinaus", FOLGE4.passtDazu(zwoelf, j()));
		// No wrap from 12 to 1, but 8 extends the run downwards.
		assertFalse(FOLGE4.passtDazu(l(k(ROT, 9), k(BLAU, 10), k(GELB, 11), k(ROT, 12)), k(ROT, 1)));
		assertTrue(FOLGE4.passtDazu(l(k(ROT, 9), k(BLAU, 10), k(GELB, 11), k(ROT, 12)), k(ROT, 8)));
	}

	@Test
	public void farbe() {
		// FARBE accepts repeated numbers and a joker, as long as all number cards share a colour.
		List<Karte> rot = l(k(ROT, 1), k(ROT, 1), k(ROT, 5), k(ROT, 12), j(), k(ROT, 3), k(ROT, 9));
		assertTrue(FARBE7.isGueltig(rot));
		assertTrue(FARBE7.passtDazu(rot, k(ROT, 4)));
		assertFalse(FARBE7.passtDazu(rot, k(BLAU, 4)));
	}

	@Test
	public void nurJokerUndAussetzenAbgelehnt() {
		// Groups with no number card, or containing an Aussetzen card, are rejected whatever the
		// count.
		assertFalse(SATZ3.isGueltig(l(j(), j(), j())));
		assertFalse(FOLGE4.isGueltig(l(j(), j(), j(), j())));
		assertFalse(SATZ3.isGueltig(l(k(ROT, 7), k(BLAU, 7), Karte.aussetzen())));
		assertFalse(FARBE7.passtDazu(l(k(ROT, 1), k(ROT, 1), k(ROT, 5), k(ROT, 12), j(), k(ROT, 3), k(ROT, 9)), Karte.aussetzen()));
	}

	@Test
	public void ordnenLegtJokerInDieLuecke() {
		Karte joker = j();
		List<Karte> gruppe = l(k(ROT, 12), joker, k(BLAU, 10), k(GELB, 11));
		// ordnen reorders the list in place. With 10, 11, 12 and one joker, the joker ends up
		// first and 12 last.
		FOLGE4.ordnen(gruppe);
		assertEquals(joker, gruppe.get(0));
		assertEquals(12, gruppe.get(3).getZahl());
		// Stufe 10 has two Legevarianten, and the first Legevariante of Stufe 8 is of Typ FARBE.
		assertEquals(2, Stufe.getLegevarianten(10).size());
		assertEquals(Typ.FARBE, Stufe.getLegevarianten(8).get(0).getTyp());
	}
}
