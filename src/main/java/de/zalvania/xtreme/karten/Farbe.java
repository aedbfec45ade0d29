package de.zalvania.xtreme.karten;

/**
 * Die vier Farben der Zahlkarten.
 */
public enum Farbe {
	ROT, GELB, GRUEN, BLAU
}
