/*
 * Holds one Spieler's state, which Spiel changes as the rules run: Spiel fills and empties the
 * hand, replaces gelegteGruppen each round, and sets stufe, punkte, stufeGelegt and aussetzen. The
 * Legevarianten are not stored but looked up from the current stufe on every call. So after
 * setStufe the laid groups match them again only once Spiel builds new lists.
 */
package de.zalvania.xtreme;

import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.phase.Legevariante;
import de.zalvania.xtreme.phase.Stufe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A Spieler: name, avatar, KI or human, the hand, the Stufe he must lay this round (1..10), his
 * Punkte, whether his Stufe is laid this round, his laid groups (one list per Legevariante of his
 * Stufe) and whether he must skip his next turn (Aussetzen).
 */
public class Spieler implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String avatar;
	private final boolean ki;
	private final ArrayList<Karte> hand = new ArrayList<Karte>();
	/**
	 * Every Spieler starts at Stufe 1.
	 */
	private int stufe = 1;
	private int punkte;
	private boolean stufeGelegt;
	private ArrayList<ArrayList<Karte>> gelegteGruppen = new ArrayList<ArrayList<Karte>>();
	private boolean aussetzen;

	public Spieler(String name, String avatar, boolean ki) {
		this.name = name;
		this.avatar = avatar;
		this.ki = ki;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public boolean isKI() {
		return ki;
	}

	/**
	 * @return the hand (the list itself)
	 */
	public ArrayList<Karte> getHand() {
		return hand;
	}

	/**
	 * @return the Stufe of this round; after the round's end that of the next round
	 */
	public int getStufe() {
		return stufe;
	}

	public void setStufe(int stufe) {
		this.stufe = stufe;
	}

	/**
	 * @return the Legevarianten of getStufe(), one per Abwurfort
	 */
	public List<Legevariante> getLegevarianten() {
		// Looked up anew on each call, so it follows setStufe at once.
		return Stufe.getLegevarianten(stufe);
	}

	public int getPunkte() {
		return punkte;
	}

	public void setPunkte(int punkte) {
		this.punkte = punkte;
	}

	public boolean isStufeGelegt() {
		return stufeGelegt;
	}

	public void setStufeGelegt(boolean stufeGelegt) {
		this.stufeGelegt = stufeGelegt;
	}

	/**
	 * @return the laid groups, one list per Legevariante; new lists each round, empty at its
	 *         start, that grow in place on Runterlegen and Anlegen
	 */
	public ArrayList<ArrayList<Karte>> getGelegteGruppen() {
		return gelegteGruppen;
	}

	/**
	 * Package-private, so only classes of this package swap in the lists.
	 */
	void setGelegteGruppen(ArrayList<ArrayList<Karte>> gelegteGruppen) {
		this.gelegteGruppen = gelegteGruppen;
	}

	/**
	 * @return whether the Spieler must skip his next turn (Aussetzen)
	 */
	public boolean isAussetzen() {
		return aussetzen;
	}

	public void setAussetzen(boolean aussetzen) {
		this.aussetzen = aussetzen;
	}

	/**
	 * Sorts the hand by number, then by Farbe; Joker and Aussetzen go to the end.
	 */
	public void sortiereHand() {
		// The key is getZahl(), with 0 mapped to 13 for a Joker and to 14 otherwise, so 12 sorts
		// before Joker and Joker before Aussetzen. Ties sort by Farbe ordinal, with a null Farbe
		// as 0.
		hand.sort(Comparator.comparingInt((Karte k) -> k.getZahl() == 0 ? (k.isJoker() ? 13 : 14) : k.getZahl())
				.thenComparingInt(k -> k.getFarbe() == null ? 0 : k.getFarbe().ordinal()));
	}

	@Override
	public String toString() {
		return name;
	}
}
