package de.zalvania.xtreme.karten;

import java.io.Serializable;

import org.anddev.andengine.entity.sprite.Sprite;

/**
 * A playing Karte: a number Karte (Farbe and number 1-12), a Joker or an Aussetzen Karte.
 * <p>
 * Two equal number Karten are different objects; Karten are compared by identity only.
 * <p>
 * The Karte carries its sprite for the screen. The layout setters store their value and pass it on
 * to the sprite if one is set (without a sprite the rules run on the plain JVM). The sprite is
 * transient: after deserialization it is null until setSprite. The card image is 85 x 128.
 */
public class Karte implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Farbe farbe;
	private final int zahl;
	private final boolean joker;
	private final boolean aussetzen;

	private transient Sprite sprite;
	private float x;
	private float y;
	private float groesse = 1;
	private float rotation;
	private float rotationsZentrumX;
	private float rotationsZentrumY;
	private boolean sichtbar = true;
	private int zIndex;

	/**
	 * A number Karte.
	 *
	 * @param farbe
	 *            the Farbe, not null
	 * @param zahl
	 *            1 to 12
	 */
	public Karte(Farbe farbe, int zahl) {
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
		return zahl >= 10 ? 10 : 5;
	}

	public Sprite getSprite() {
		return sprite;
	}

	/**
	 * Sets the sprite; the stored layout values are only passed on with the next setter.
	 */
	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
		if (sprite != null) {
			sprite.setPosition(x, y);
		}
	}

	public void setGroesse(float groesse) {
		this.groesse = groesse;
		if (sprite != null) {
			sprite.setScale(groesse);
		}
	}

	public void setSichtbar(boolean sichtbar) {
		this.sichtbar = sichtbar;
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
		rotationsZentrumX = x;
		rotationsZentrumY = y;
		if (sprite != null) {
			sprite.setRotationCenter(x, y);
		}
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
		if (sprite != null) {
			sprite.setRotation(rotation);
		}
	}

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
		if (sprite != null) {
			sprite.setZIndex(zIndex);
		}
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getGroesse() {
		return groesse;
	}

	public float getRotation() {
		return rotation;
	}

	public boolean isSichtbar() {
		return sichtbar;
	}

	public int getZIndex() {
		return zIndex;
	}

	@Override
	public String toString() {
		if (joker) {
			return "Joker";
		}
		if (aussetzen) {
			return "Aussetzen";
		}
		return farbe + " " + zahl;
	}
}
