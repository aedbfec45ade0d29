package de.zalvania.xtreme.karten;

import org.anddev.andengine.entity.sprite.Sprite;

/**
 * Eine Spielkarte: eine Zahlkarte (Farbe und Zahl 1-12), ein Joker oder eine Aussetzen-Karte.
 * <p>
 * Zwei gleiche Zahlkarten sind verschiedene Objekte; Karten werden nur ueber ihre Identitaet
 * verglichen.
 * <p>
 * Die Karte traegt ihr Sprite fuer den Bildschirm. Die Lage-Setter speichern ihren Wert und geben
 * ihn an das Sprite weiter, wenn eines gesetzt ist (ohne Sprite laufen die Regeln auf der reinen
 * JVM). Das Kartenbild ist 85 x 128 gross.
 */
public class Karte {

	private final Farbe farbe;
	private final int zahl;
	private final boolean joker;
	private final boolean aussetzen;

	private Sprite sprite;
	private float x;
	private float y;
	private float groesse = 1;
	private float rotation;
	private float rotationsZentrumX;
	private float rotationsZentrumY;
	private boolean sichtbar = true;
	private int zIndex;

	/**
	 * Eine Zahlkarte.
	 *
	 * @param farbe
	 *            die Farbe, nicht null
	 * @param zahl
	 *            1 bis 12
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
	 * @return ein neuer Joker
	 */
	public static Karte joker() {
		return new Karte(true);
	}

	/**
	 * @return eine neue Aussetzen-Karte
	 */
	public static Karte aussetzen() {
		return new Karte(false);
	}

	/**
	 * @return die Farbe, null bei Joker und Aussetzen
	 */
	public Farbe getFarbe() {
		return farbe;
	}

	/**
	 * @return die Zahl 1-12, 0 bei Joker und Aussetzen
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
	 * @return die Strafpunkte, wenn die Karte am Rundenende auf der Hand ist: 5 fuer 1-9, 10 fuer
	 *         10-12, 15 fuer Aussetzen, 25 fuer Joker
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
	 * Setzt das Sprite; die gespeicherten Lage-Werte werden erst mit dem naechsten Setter
	 * uebertragen.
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
	 * Sichtbarkeit beim ersten Auslegen; wirkt wie setSichtbar.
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
