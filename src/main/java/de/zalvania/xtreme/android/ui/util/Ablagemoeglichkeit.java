/*
 * Base for table areas that hold cards. Subclasses fill in the bounds, the scale and the two card
 * lists, and they implement hit-testing and layout; callers then read the lists through getKarten
 * and getOriginal.
 */
package de.zalvania.xtreme.android.ui.util;

import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.phase.Legevariante;

import java.util.ArrayList;

/**
 * A place on the table where cards lie, bounded by xLinks..xRechts and yOben..yUnten. original
 * holds the cards that are laid, neueKarten those plus the ones placed during this turn.
 */
public abstract class Ablagemoeglichkeit {

	protected float xLinks;
	protected float xRechts;
	protected float yOben;
	protected float yUnten;
	protected float scale;
	protected Legevariante legevariante;
	protected ArrayList<Karte> original;
	protected ArrayList<Karte> neueKarten;

	/**
	 * Returns the stored list itself, so changes made through it change this place's cards.
	 */
	public ArrayList<Karte> getKarten() {
		return neueKarten;
	}

	public ArrayList<Karte> getOriginal() {
		return original;
	}

	public abstract void setKartenPositionen(boolean mitAktiver, Karte aktiv);

	public abstract boolean isInAblageort(float x, float y);
}
