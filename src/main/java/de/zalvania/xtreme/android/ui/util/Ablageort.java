/*
 * Lays out the human player's hand as one horizontal row and hit-tests drops on it. The override
 * forwards the stored bounds to the public overload, which can also be called directly with other
 * bounds to place the row elsewhere.
 */
package de.zalvania.xtreme.android.ui.util;

import de.zalvania.xtreme.karten.Karte;

import java.util.ArrayList;

/**
 * The human player's hand at the bottom of the screen: the cards lie in a row, the active one
 * raised. HandkartenModifier animates the row by calling setKartenPositionen with moving bounds.
 */
public class Ablageort extends Ablagemoeglichkeit {

	public Ablageort(ArrayList<Karte> karten, float xLinks, float xRechts, float yOben, float scale) {
		this.xLinks = xLinks;
		this.xRechts = xRechts;
		this.yOben = yOben;
		// The area is exactly one scaled card high, since 128 is the card image height.
		this.yUnten = yOben + 128 * scale;
		this.scale = scale;
		// The hand has no laid cards: both lists are the player's hand itself.
		this.original = karten;
		this.neueKarten = karten;
	}

	@Override
	public void setKartenPositionen(boolean mitAktiver, Karte aktiv) {
		setKartenPositionen(getKarten(), xLinks, xRechts, yOben, mitAktiver ? aktiv : null);
	}

	/**
	 * Lays the cards in a row from xVon to xBis at y. The cards overlap when the row is too short
	 * for them; the active card stands 40 higher.
	 */
	public void setKartenPositionen(ArrayList<Karte> karten, float xVon, float xBis, float y, Karte aktiv) {
		// Kartenbild ist 85 x 128 gross, scaled about its centre
		float breite = 85 * scale;
		float abstand = 0;
		if (karten.size() > 1) {
			// The step is the free width spread over the gaps, capped at one card width. At scale
			// 1 from 0 to 400, five cards give (400 - 85) / 4 = 78.75, so they overlap; three
			// cards give 157.5, which is capped to 85, so they sit edge to edge.
			abstand = Math.min(breite, (xBis - xVon - breite) / (karten.size() - 1));
		}
		// The sprite shrinks about its centre, so it is shifted left by half the lost width. At
		// scale 0.5 that shift is 85 * 0.5 / 2 = 21.25, which puts the visible left edge at xVon.
		float x = xVon - 85 * (1 - scale) / 2;
		float yKarte = y - 128 * (1 - scale) / 2;
		// Z-indices rise along the row, so where cards overlap each card lies above its left
		// neighbour.
		int zIndex = 100;
		for (Karte karte : karten) {
			karte.setGroesse(scale);
			karte.setRotationsZentrum(42.5f, 64);
			karte.setRotation(0);
			karte.setZIndex(zIndex++);
			karte.setSichtbar(true);
			// aktiv is compared by identity, and a null aktiv raises no card.
			karte.setPosition(x, karte == aktiv ? yKarte - 40 : yKarte);
			x += abstand;
		}
	}

	@Override
	public boolean isInAblageort(float x, float y) {
		// The comparisons are strict, so a point exactly on an edge counts as outside.
		return x > xLinks && x < xRechts && y > yOben && y < yUnten;
	}
}
