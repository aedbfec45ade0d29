/*
 * Carries a saved single-player game as plain mutable fields with one getter and one setter each.
 * Nothing is validated or derived: a new object reads false, 0 and null until its setters run, and
 * every getter returns exactly what was last set. The state is spread over separate scalar fields
 * rather than arrays, so the save and load code must name each one. Any field added here is
 * therefore only persisted if both the save and the load side are extended to handle it.
 */
package de.zalvania.xtreme.android.ui.util;

/**
 * The saved single-player game: profile, AI avatars, the options the game started with, points and
 * Stufen of the four players, who starts the next round and the ten flags of the gemeinsame Stufen.
 * DataBase.saveGame and DataBase.loadGame write and read it field by field.
 */
public class SaveGameObject {

	/**
	 * The human player's profile: nickname together with avatar.
	 */
	private String nickname;
	private String avatar;
	/**
	 * Avatars of the three AI players, numbered 1 to 3.
	 */
	private String avatar1;
	private String avatar2;
	private String avatar3;
	/**
	 * Difficulty and rule options are independent booleans, each stored and restored on its own.
	 */
	private boolean kiSchwer;
	private boolean kiAnfaenger;
	private boolean withJoker;
	private boolean withSkip;
	private boolean gemeinsameStufen;
	/**
	 * Points of the four players, numbered 0 to 3 in the same way as stufe0 to stufe3.
	 */
	private int punkte0;
	private int punkte1;
	private int punkte2;
	private int punkte3;
	/**
	 * Stufe values of the same four players, indexed like the punkte fields.
	 */
	private int stufe0;
	private int stufe1;
	private int stufe2;
	private int stufe3;
	/**
	 * Kept as a plain int; the name is used as it stands.
	 */
	private int anderreihe;
	/**
	 * The ten shared-Stufe flags, each with its own getter and setter pair instead of an index.
	 */
	private boolean stufeG1;
	private boolean stufeG2;
	private boolean stufeG3;
	private boolean stufeG4;
	private boolean stufeG5;
	private boolean stufeG6;
	private boolean stufeG7;
	private boolean stufeG8;
	private boolean stufeG9;
	private boolean stufeG10;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar1() {
		return avatar1;
	}

	public void setAvatar1(String avatar1) {
		this.avatar1 = avatar1;
	}

	public String getAvatar2() {
		return avatar2;
	}

	public void setAvatar2(String avatar2) {
		this.avatar2 = avatar2;
	}

	public String getAvatar3() {
		return avatar3;
	}

	public void setAvatar3(String avatar3) {
		this.avatar3 = avatar3;
	}

	public boolean isKiSchwer() {
		return kiSchwer;
	}

	public void setKiSchwer(boolean kiSchwer) {
		this.kiSchwer = kiSchwer;
	}

	public boolean isKiAnfaenger() {
		return kiAnfaenger;
	}

	public void setKiAnfaenger(boolean kiAnfaenger) {
		this.kiAnfaenger = kiAnfaenger;
	}

	public boolean isWithJoker() {
		return withJoker;
	}

	public void setWithJoker(boolean withJoker) {
		this.withJoker = withJoker;
	}

	public boolean isWithSkip() {
		return withSkip;
	}

	public void setWithSkip(boolean withSkip) {
		this.withSkip = withSkip;
	}

	public boolean isGemeinsameStufen() {
		return gemeinsameStufen;
	}

	public void setGemeinsameStufen(boolean gemeinsameStufen) {
		this.gemeinsameStufen = gemeinsameStufen;
	}

	public int getPunkte0() {
		return punkte0;
	}

	public void setPunkte0(int punkte0) {
		this.punkte0 = punkte0;
	}

	public int getPunkte1() {
		return punkte1;
	}

	public void setPunkte1(int punkte1) {
		this.punkte1 = punkte1;
	}

	public int getPunkte2() {
		return punkte2;
	}

	public void setPunkte2(int punkte2) {
		this.punkte2 = punkte2;
	}

	public int getPunkte3() {
		return punkte3;
	}

	public void setPunkte3(int punkte3) {
		this.punkte3 = punkte3;
	}

	public int getStufe0() {
		return stufe0;
	}

	public void setStufe0(int stufe0) {
		this.stufe0 = stufe0;
	}

	public int getStufe1() {
		return stufe1;
	}

	public void setStufe1(int stufe1) {
		this.stufe1 = stufe1;
	}

	public int getStufe2() {
		return stufe2;
	}

	public void setStufe2(int stufe2) {
		this.stufe2 = stufe2;
	}

	public int getStufe3() {
		return stufe3;
	}

	public void setStufe3(int stufe3) {
		this.stufe3 = stufe3;
	}

	public int getAnderreihe() {
		return anderreihe;
	}

	public void setAnderreihe(int anderreihe) {
		this.anderreihe = anderreihe;
	}

	public boolean isStufeG1() {
		return stufeG1;
	}

	public void setStufeG1(boolean stufeG1) {
		this.stufeG1 = stufeG1;
	}

	public boolean isStufeG2() {
		return stufeG2;
	}

	public void setStufeG2(boolean stufeG2) {
		this.stufeG2 = stufeG2;
	}

	public boolean isStufeG3() {
		return stufeG3;
	}

	public void setStufeG3(boolean stufeG3) {
		this.stufeG3 = stufeG3;
	}

	public boolean isStufeG4() {
		return stufeG4;
	}

	public void setStufeG4(boolean stufeG4) {
		this.stufeG4 = stufeG4;
	}

	public boolean isStufeG5() {
		return stufeG5;
	}

	public void setStufeG5(boolean stufeG5) {
		this.stufeG5 = stufeG5;
	}

	public boolean isStufeG6() {
		return stufeG6;
	}

	public void setStufeG6(boolean stufeG6) {
		this.stufeG6 = stufeG6;
	}

	public boolean isStufeG7() {
		return stufeG7;
	}

	public void setStufeG7(boolean stufeG7) {
		this.stufeG7 = stufeG7;
	}

	public boolean isStufeG8() {
		return stufeG8;
	}

	public void setStufeG8(boolean stufeG8) {
		this.stufeG8 = stufeG8;
	}

	public boolean isStufeG9() {
		return stufeG9;
	}

	public void setStufeG9(boolean stufeG9) {
		this.stufeG9 = stufeG9;
	}

	public boolean isStufeG10() {
		return stufeG10;
	}

	public void setStufeG10(boolean stufeG10) {
		this.stufeG10 = stufeG10;
	}
}
