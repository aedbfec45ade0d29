/*
 * The four colours a number card can have; Joker and Aussetzen cards have none.
 */
package de.zalvania.xtreme.karten;

/**
 * The four Farben of the number Karten.
 */
public enum Farbe {
	ROT, GELB, GRUEN, BLAU
}
