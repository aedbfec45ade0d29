/*
 * Models a card as immutable game data plus an optional sprite. Number cards come from the public
 * constructor, which checks colour and range, while Joker and Aussetzen share a private
 * constructor. Each object is therefore exactly one of the three kinds. Rule code reads the
 * getters and getPunkte, while the layout setters change only the sprite.
 */
package de.zalvania.xtreme.karten;

import java.io.Serializable;

import org.anddev.andengine.entity.sprite.Sprite;

/**
 * A playing Karte: a number Karte (Farbe and number 1-12), a Joker or an Aussetzen Karte.
 * <p>
 * Two equal number Karten are different objects; Karten are compared by identity only.
 * <p>
 * The Karte carries its sprite for the screen. The layout setters pass their value on to the
 * sprite if one is set (without a sprite the rules run on the plain JVM). The sprite is
 * transient: after deserialization it is null until setSprite. The card image is 85 x 128.
 */
public class Karte implements Serializable {

	/**
	 * The sending and receiving sides must have compatible class versions with this same id, or
	 * deserialization fails.
	 */
	private static final long serialVersionUID = 1L;

	private final Farbe farbe;
	private final int zahl;
	private final boolean joker;
	private final boolean aussetzen;

	/**
	 * transient keeps the engine sprite out of the serialized form.
	 */
	private transient Sprite sprite;

	/**
	 * A number Karte.
	 *
	 * @param farbe
	 *            the Farbe, not null
	 * @param zahl
	 *            1 to 12
	 */
	public Karte(Farbe farbe, int zahl) {
		// Rejects, for example, zahl 0 or 13 or a null Farbe, and puts both values in the
		// exception message.
		if (farbe == null || zahl < 1 || zahl > 12) {
			throw new IllegalArgumentException("Karte " + farbe + " " + zahl);
		}
		this.farbe = farbe;
		this.zahl = zahl;
		this.joker = false;
		this.aussetzen = false;
	}

	private Karte(boolean joker) {
		this.farbe = null;
		this.zahl = 0;
		this.joker = joker;
		// aussetzen is the negation of joker, so a card built here is always exactly one of the
		// two.
		this.aussetzen = !joker;
	}

	/**
	 * @return a new Joker
	 */
	public static Karte joker() {
		return new Karte(true);
	}

	/**
	 * @return a new Aussetzen Karte
	 */
	public static Karte aussetzen() {
		return new Karte(false);
	}

	/**
	 * @return the Farbe, null for Joker and Aussetzen
	 */
	public Farbe getFarbe() {
		return farbe;
	}

	/**
	 * @return the number 1-12, 0 for Joker and Aussetzen
	 */
	public int getZahl() {
		return zahl;
	}

	public boolean isJoker() {
		return joker;
	}

	public boolean isAussetzen() {
		return aussetzen;
	}

	/**
	 * @return the penalty Punkte if the Karte is in the hand at the round's end: 5 for 1-9, 10 for
	 *         10-12, 15 for Aussetzen, 25 for Joker
	 */
	public int getPunkte() {
		if (joker) {
			return 25;
		}
		if (aussetzen) {
			return 15;
		}
		// For example, a 9 scores 5, and a 10, 11 or 12 scores 10.
		return zahl >= 10 ? 10 : 5;
	}

	public Sprite getSprite() {
		return sprite;
	}

	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}

	public void setPosition(float x, float y) {
		// Each layout setter does nothing without a sprite, so layout code may run on cards whose
		// sprite is not set yet.
		if (sprite != null) {
			sprite.setPosition(x, y);
		}
	}

	public void setGroesse(float groesse) {
		if (sprite != null) {
			sprite.setScale(groesse);
		}
	}

	public void setSichtbar(boolean sichtbar) {
		if (sprite != null) {
			sprite.setVisible(sichtbar);
		}
	}

	/**
	 * Visibility when first laid out; works like setSichtbar.
	 */
	public void setSichtbarInit(boolean sichtbar) {
		setSichtbar(sichtbar);
	}

	public void setRotationsZentrum(float x, float y) {
		if (sprite != null) {
			sprite.setRotationCenter(x, y);
		}
	}

	public void setRotation(float rotation) {
		if (sprite != null) {
			sprite.setRotation(rotation);
		}
	}

	public void setZIndex(int zIndex) {
		if (sprite != null) {
			sprite.setZIndex(zIndex);
		}
	}

	@Override
	public String toString() {
		if (joker) {
			return "Joker";
		}
		if (aussetzen) {
			return "Aussetzen";
		}
		// For example, Karte(ROT, 7) gives "ROT 7", from the enum name followed by the number.
		return farbe + " " + zahl;
	}
}
