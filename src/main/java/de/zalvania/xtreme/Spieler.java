package de.zalvania.xtreme;

import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.phase.Legevariante;
import de.zalvania.xtreme.phase.Stufe;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Ein Spieler: Name, Avatar, KI oder Mensch, die Hand, die Stufe, die er in dieser Runde legen muss
 * (1..10), seine Punkte, ob seine Stufe in dieser Runde liegt, seine gelegten Gruppen (eine Liste je
 * Legevariante seiner Stufe) und ob er seinen naechsten Zug aussetzen muss.
 */
public class Spieler {

	private String name;
	private String avatar;
	private boolean ki;
	private final ArrayList<Karte> hand = new ArrayList<Karte>();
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

	public void setKI(boolean ki) {
		this.ki = ki;
	}

	/**
	 * @return die Hand (die Liste selbst)
	 */
	public ArrayList<Karte> getHand() {
		return hand;
	}

	/**
	 * @return die Stufe dieser Runde; nach dem Rundenende die der naechsten Runde
	 */
	public int getStufe() {
		return stufe;
	}

	public void setStufe(int stufe) {
		this.stufe = stufe;
	}

	/**
	 * @return die Legevarianten von getStufe(), eine je Abwurfort
	 */
	public List<Legevariante> getLegevarianten() {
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
	 * @return die gelegten Gruppen, eine Liste je Legevariante; jede Runde neue, zu Rundenbeginn
	 *         leere Listen, die beim Runterlegen und Anlegen in sich wachsen
	 */
	public ArrayList<ArrayList<Karte>> getGelegteGruppen() {
		return gelegteGruppen;
	}

	void setGelegteGruppen(ArrayList<ArrayList<Karte>> gelegteGruppen) {
		this.gelegteGruppen = gelegteGruppen;
	}

	/**
	 * @return ob der Spieler seinen naechsten Zug aussetzen muss
	 */
	public boolean isAussetzen() {
		return aussetzen;
	}

	public void setAussetzen(boolean aussetzen) {
		this.aussetzen = aussetzen;
	}

	/**
	 * Sortiert die Hand nach Zahl, dann nach Farbe; Joker und Aussetzen kommen ans Ende.
	 */
	public void sortiereHand() {
		hand.sort(Comparator.comparingInt((Karte k) -> k.getZahl() == 0 ? (k.isJoker() ? 13 : 14) : k.getZahl())
				.thenComparingInt(k -> k.getFarbe() == null ? 0 : k.getFarbe().ordinal()));
	}

	@Override
	public String toString() {
		return name;
	}
}
