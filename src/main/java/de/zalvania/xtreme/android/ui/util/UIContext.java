/*
 * Immutable holder for the objects the running game screen shares, reached through the static
 * context field. The constructor stores each reference as given, and the getters return those same
 * objects. The game, the map, the entity and the scene therefore stay shared and can be changed
 * through them.
 */
package de.zalvania.xtreme.android.ui.util;

import de.zalvania.xtreme.Spiel;
import de.zalvania.xtreme.Spieler;

import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

/**
 * The running game's shared state, set by XTreme10UIActivity: the game, each player's
 * Abwurforte, the entity holding the card sprites, the main scene and the multiplayer game ID.
 */
public class UIContext {

	/**
	 * Mutable static slot: assigning a new UIContext replaces the old one, and readers see
	 * whichever was assigned last.
	 */
	public static UIContext context;

	private final Spiel spiel;
	private final HashMap<Spieler, ArrayList<Abwurfort>> spielerAbwurf;
	private final IEntity spGroup;
	private final Scene mMainScene;
	private final long spielID;

	/**
	 * Only the references are final; the map and the objects passed in are neither copied nor
	 * frozen.
	 */
	public UIContext(Spiel spiel, HashMap<Spieler, ArrayList<Abwurfort>> spielerAbwurf, IEntity spGroup, Scene mainScene, long spielID) {
		this.spiel = spiel;
		this.spielerAbwurf = spielerAbwurf;
		this.spGroup = spGroup;
		this.mMainScene = mainScene;
		this.spielID = spielID;
	}

	public Spiel getSpiel() {
		return spiel;
	}

	public HashMap<Spieler, ArrayList<Abwurfort>> getSpielerAbwurf() {
		return spielerAbwurf;
	}

	public IEntity getSpGroup() {
		return spGroup;
	}

	public Scene getmMainScene() {
		return mMainScene;
	}

	public long getSpielID() {
		return spielID;
	}
}
