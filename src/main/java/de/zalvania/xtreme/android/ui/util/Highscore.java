/*
 * Immutable value for one highscore entry. All fields are set in the constructor and only read
 * afterwards, and the date is kept as an unparsed String.
 */
package de.zalvania.xtreme.android.ui.util;

/**
 * One row of the highscore table: who, when and with how many points.
 */
public class Highscore {

	private final int id;
	private final String nickname;
	private final String datum;
	private final int punkte;

	public Highscore(int id, String nickname, String datum, int punkte) {
		this.id = id;
		this.nickname = nickname;
		this.datum = datum;
		this.punkte = punkte;
	}

	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getDatum() {
		return datum;
	}

	public int getPunkte() {
		return punkte;
	}
}
