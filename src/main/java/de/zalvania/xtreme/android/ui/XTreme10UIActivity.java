/*
 * Draws and drives one card game on an AndEngine scene. onLoadResources loads the textures and
 * creates, loads or connects the game; onLoadScene builds the table and a repeating timer for the
 * AI steps. neueRundeAnzeigen gives every card a sprite and builds the Abwurforte, and after every
 * move nachZug calls aktualisiereAnzeige, which hides all cards and shows again only those the
 * model places. Touches drag hand cards into ablegen, which changes the model through Spiel and
 * mirrors the move to the host with sende. In multiplayer, a thread in empfangen reads the other
 * phone and hands each message to the update thread.
 */
package de.zalvania.xtreme.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.io.IOException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import de.zalvania.xtreme.KI;
import de.zalvania.xtreme.Spiel;
import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.util.Ablageort;
import de.zalvania.xtreme.android.ui.util.Abwurfort;
import de.zalvania.xtreme.android.ui.util.HandkartenModifier;
import de.zalvania.xtreme.android.ui.util.Highscore;
import de.zalvania.xtreme.android.ui.util.ProgressBaseActivity;
import de.zalvania.xtreme.android.ui.util.SaveGameObject;
import de.zalvania.xtreme.android.ui.util.UIConstants;
import de.zalvania.xtreme.android.ui.util.UIContext;
import de.zalvania.xtreme.android.ui.util.Verbindung;
import de.zalvania.xtreme.android.ui.util.ZalvaniaBitmapTextureAtlas;
import de.zalvania.xtreme.android.ui.util.ZalvaniaLog;
import de.zalvania.xtreme.karten.Farbe;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.phase.Legevariante;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The game screen. The human player (index 0) plays at the bottom against three AI players at the
 * left (1), top (2) and right (3). Cards are dragged from the hand onto the own Abwurforte, the
 * Ablagestapel or a laid Abwurfort; the AI players take their turns step by step, paced by the
 * speed option. After each round the single-player game is saved; at the game's end the human's
 * points go to the highscores.
 * <p>
 * In a multiplayer game the host runs the game with the second phone's player in seat 2 and sends
 * it the state after every move; the client shows its seat at the bottom, makes its moves on its
 * own copy and sends them to the host, which checks them with the same rules.
 */
public class XTreme10UIActivity extends ProgressBaseActivity implements Scene.IOnSceneTouchListener {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final int CAMERA_WIDTH = 480;
	/**
	 * All positions in this class are in this 480x800 portrait camera space; FillResolutionPolicy
	 * stretches it to the screen.
	 */
	private static final int CAMERA_HEIGHT = 800;

	/** Ziehstapel and Ablagestapel in the middle of the table, each one card of 85x128. */
	private static final float ZIEHSTAPEL_X = 150;
	/**
	 * The Ablagestapel's hit box is x 245..330, y 300..428; onSceneTouchEvent and ablegen test it
	 * by hand with the same bounds.
	 */
	private static final float ABLAGESTAPEL_X = 245;
	private static final float STAPEL_Y = 300;

	/** The hand: a row from HAND_X_LINKS to HAND_X_RECHTS at HAND_Y, the cards at HAND_SCALE. */
	private static final float HAND_X_LINKS = 10;
	/**
	 * The row is 460 wide; at HAND_SCALE a card is 68 wide, so six cards fit side by side and more
	 * overlap.
	 */
	private static final float HAND_X_RECHTS = 470;
	private static final float HAND_Y = 620;
	private static final float HAND_SCALE = 0.8f;

	// ===========================================================
	// Fields
	// ===========================================================

	private Camera mCamera;
	private Scene mMainScene;
	/** Holds every card sprite, sorted by the cards' z-index. */
	private Entity spGroup;

	private Font mFont;
	private Font mFontSchwarz;
	private TextureRegion mHintergrundTextureRegion;
	private TextureRegion mRueckseiteTextureRegion;
	private TextureRegion mButtonTextureRegion;
	private TextureRegion mDialogTextureRegion;
	/** Card images by name: "r1".."y12", "joker", "aussetzen". */
	private final HashMap<String, TextureRegion> mKartenTextureRegions = new HashMap<String, TextureRegion>();
	/**
	 * Keyed "avatar1".."avatar4"; spielAnzeigen falls back to "avatar1" for any other name.
	 */
	private final HashMap<String, TextureRegion> mAvatarTextureRegions = new HashMap<String, TextureRegion>();

	private DataBase dataBase;
	private Spiel spiel;
	private KI ki;
	/** Seconds between two AI steps. */
	private float tempo;
	/** The AI's next step: 0 draw, 1 lay, 2 discard. */
	private int kiSchritt = 0;

	/**
	 * One Abwurfort per Legevariante of each player's Stufe, rebuilt every round; the list index j
	 * matches the index into getGelegteGruppen and the index sent in an ANLEGEN move.
	 */
	private final HashMap<Spieler, ArrayList<Abwurfort>> spielerAbwurf = new HashMap<Spieler, ArrayList<Abwurfort>>();
	/** The human's hand as shown: its cards less those placed on its own Abwurforte this turn. */
	private final ArrayList<Karte> handKarten = new ArrayList<Karte>();
	/**
	 * Lays out handKarten; it is rebuilt with each round.
	 */
	private Ablageort handAblage;
	/**
	 * The span the hand row was last drawn with, where the next animation starts.
	 * neueRundeAnzeigen resets it to the centre with width 0.
	 */
	private float handXVon = HAND_X_LINKS;
	private float handBreite = 0;
	/** All cards of the round, each with its sprite in spGroup. */
	private final ArrayList<Karte> rundenKarten = new ArrayList<Karte>();

	/** The card being dragged, and the Abwurfort shown large while it is touched. */
	private Karte aktiveKarte;
	private Abwurfort grossAngezeigt;

	private Sprite ziehstapelSprite;
	/**
	 * Indexed by seat, not by screen position.
	 */
	private final ChangeableText[] spielerTexte = new ChangeableText[4];
	private ChangeableText statusText;
	/** The round-end or game-end dialog while it shows. */
	private Sprite dialog;

	/** The seat of the one who plays on this phone: 0, or 2 for the client of a multiplayer game. */
	private int eigenerSitz = 0;
	/**
	 * Stays null in a single-player game.
	 */
	private Verbindung verbindung;
	/** The client's server address and game ID, given in the connect dialog. */
	private String adresse;
	private String spielIdEingabe;
	/**
	 * Released once by either button of the connect dialog; client() waits on it on the loader
	 * thread.
	 */
	private final CountDownLatch eingabe = new CountDownLatch(1);
	/**
	 * Makes sure only one receiving thread starts, even when the engine resumes more than once.
	 */
	private boolean empfangGestartet = false;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		errorVerbindung = false;
		// The client sits in seat 2, so getPosition shows it at the bottom. The dialog opens on
		// the UI thread while onLoadResources later blocks on the latch.
		if (multiplayer && !server) {
			eigenerSitz = 2;
			zeigeVerbindenDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (verbindung != null) {
			verbindung.schliessen();
		}
	}

	@Override
	public Engine onLoadEngine() {
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), this.mCamera));
	}

	/**
	 * Runs on the loader thread: textures, fonts and the game itself (new or loaded).
	 */
	@Override
	public void onLoadResources() {
		// The same DataBase instance that the other screens use.
		dataBase = ((XTreme10Application) getApplication()).getDataBase();
		enableVibrator();

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		ZalvaniaBitmapTextureAtlas atlas = new ZalvaniaBitmapTextureAtlas(1024, 1024, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		this.mHintergrundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "spielfeld.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(atlas);

		// Colour-blind players get the card images that show the colour's initial.
		SharedPreferences settings = getSharedPreferences("XT10Pref", MODE_PRIVATE);
		String kartenPfad = settings.getBoolean("forColorBlind", false) ? "karten/cb/" : "karten/";
		// 51 cards of 85x128 fill a 1024x1024 atlas in rows of twelve.
		atlas = new ZalvaniaBitmapTextureAtlas(1024, 1024, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		int index = 0;
		for (Farbe farbe : Farbe.values()) {
			for (int zahl = 1; zahl <= 12; zahl++) {
				String name = getKartenName(farbe, zahl);
				// Cells run left to right, twelve to a row: index 13 lands in column 1, row 1, at
				// (85, 128).
				this.mKartenTextureRegions.put(name, BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, kartenPfad + name + ".png", (index % 12) * 85, (index / 12) * 128));
				index++;
			}
		}
		// Joker, Aussetzen and the card back take the next three cells after the coloured cards.
		this.mKartenTextureRegions.put("joker", BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "karten/joker.png", (index % 12) * 85, (index / 12) * 128));
		index++;
		this.mKartenTextureRegions.put("aussetzen", BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "karten/aussetzen.png", (index % 12) * 85, (index / 12) * 128));
		index++;
		this.mRueckseiteTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "karten/rueckseite.png", (index % 12) * 85, (index / 12) * 128);
		this.mEngine.getTextureManager().loadTexture(atlas);

		atlas = new ZalvaniaBitmapTextureAtlas(512, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		for (int i = 1; i <= 4; i++) {
			// Avatars sit 96 pixels apart, so avatar3 starts at x 192.
			this.mAvatarTextureRegions.put("avatar" + i, BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "avatar" + i + ".png", (i - 1) * 96, 0));
		}
		this.mEngine.getTextureManager().loadTexture(atlas);

		atlas = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		this.mDialogTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "Dialog.png", 0, 0);
		// The button image lies below the dialog image in the same atlas, starting at y 256.
		this.mButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "dialogButton.png", 0, 256);
		this.mEngine.getTextureManager().loadTexture(atlas);

		FontFactory.setAssetBasePath("font/");
		ZalvaniaBitmapTextureAtlas fontAtlas = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		// White 16 is used for the table texts; the black 18 below is for the button labels and
		// the dialog lines.
		this.mFont = FontFactory.createFromAsset(fontAtlas, this, "berlin-sans-fb-demi-bold.ttf", 16, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(fontAtlas);
		this.mEngine.getFontManager().loadFont(this.mFont);
		fontAtlas = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		this.mFontSchwarz = FontFactory.createFromAsset(fontAtlas, this, "berlin-sans-fb-demi-bold.ttf", 18, true, Color.BLACK);
		this.mEngine.getTextureManager().loadTexture(fontAtlas);
		this.mEngine.getFontManager().loadFont(this.mFontSchwarz);

		// One second for normal speed and 0.4 seconds for fast. It is the timer period for AI
		// steps, and half of it is the hand animation's duration; it is read only here.
		tempo = dataBase.isNormaleGeschwindigkeit() ? 1.0f : 0.4f;
		// If passt is false, no game is made and spiel stays null; the scene and the touch handler
		// check for that.
		if (!multiplayer) {
			erstelleSpiel();
		} else if (server && passt) {
			host();
		} else if (passt) {
			client();
		}
	}

	@Override
	public Scene onLoadScene() {
		this.mMainScene = new Scene();
		Sprite hintergrund = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, this.mHintergrundTextureRegion);
		// Children draw in attach order, so the background goes first. neueRundeAnzeigen later
		// moves spGroup to the end.
		this.mMainScene.attachChild(hintergrund);

		this.spGroup = new Entity();
		this.mMainScene.attachChild(this.spGroup);

		this.ziehstapelSprite = new Sprite(ZIEHSTAPEL_X, STAPEL_Y, this.mRueckseiteTextureRegion);
		this.mMainScene.attachChild(this.ziehstapelSprite);
		// Holds at most 48 characters; it shows the client's title until aktualisiereAnzeige sets
		// the turn text.
		this.statusText = new ChangeableText(110, 250, this.mFont, getString(R.string.clientGame), 48);
		this.mMainScene.attachChild(this.statusText);

		Sprite runterlegenButton = erstelleButton(40, 755, R.string.runterlegen);
		Sprite sortierenButton = erstelleButton(320, 755, R.string.sortieren);
		// Only the two buttons are touch areas; every other touch goes to onSceneTouchEvent.
		this.mMainScene.registerTouchArea(runterlegenButton);
		this.mMainScene.registerTouchArea(sortierenButton);
		this.mMainScene.setOnSceneTouchListener(this);

		// The AI players take one step of their turn per tick.
		this.mMainScene.registerUpdateHandler(new TimerHandler(tempo, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				kiSchritt();
			}
		}));

		// A client without WLAN shows the game once the host's first state arrives.
		if (spiel != null) {
			// spiel is null for a client without WLAN or after a failed connection; zeigeStand
			// calls spielAnzeigen when the first state comes.
			spielAnzeigen();
		}
		return this.mMainScene;
	}

	@Override
	public void onLoadComplete() {
	}

	/**
	 * Once the engine runs, a multiplayer game listens to the other phone.
	 */
	@Override
	public void onResumeGame() {
		if (verbindung != null && !empfangGestartet) {
			empfangGestartet = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Blocking reads run here, off the UI and update threads.
					empfangen();
				}
			}).start();
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * The players' avatars and texts around the table, then the round.
	 */
	private void spielAnzeigen() {
		// Avatars and texts: bottom, left, top, right
		float[][] avatarPositionen = { { 10, 575 }, { 5, 100 }, { 10, 5 }, { 427, 100 } };
		// Both tables are indexed by screen position, not by seat.
		float[][] textPositionen = { { 65, 585 }, { 5, 150 }, { 65, 15 }, { 380, 150 } };
		for (int sitz = 0; sitz < 4; sitz++) {
			// For the client (own seat 2), the host's seat 0 becomes position 2, the top.
			int position = getPosition(sitz);
			Spieler spieler = spiel.getSpielerListe().get(sitz);
			TextureRegion avatarRegion = this.mAvatarTextureRegions.get(spieler.getAvatar());
			if (avatarRegion == null) {
				avatarRegion = this.mAvatarTextureRegions.get("avatar1");
			}
			Sprite avatar = new Sprite(avatarPositionen[position][0], avatarPositionen[position][1], 48, 48, avatarRegion);
			this.mMainScene.attachChild(avatar);
			// Stored by seat, so aktualisiereAnzeige can address them with the model's indices.
			this.spielerTexte[sitz] = new ChangeableText(textPositionen[position][0], textPositionen[position][1], this.mFont, "", 48);
			this.mMainScene.attachChild(this.spielerTexte[sitz]);
		}
		neueRundeAnzeigen();
	}

	/**
	 * Where a seat is shown: 0 bottom, 1 left, 2 top, 3 right, seen from the own seat.
	 */
	private int getPosition(int sitz) {
		// Adding 4 keeps the value non-negative before the modulo: for own seat 2, seat 0 gives
		// (0-2+4)%4 = 2 (top) and seat 3 gives 1 (left).
		return (sitz - eigenerSitz + 4) % 4;
	}

	private Spieler getMensch() {
		return spiel.getSpielerListe().get(eigenerSitz);
	}

	/**
	 * A new game from the profile and the stored options, or the saved one.
	 */
	private void erstelleSpiel() {
		// dataBase.loadGame() is read twice: once to test that a save exists, once to restore it.
		if (loadGame && !UIConstants.NEUESSPIEL && dataBase.loadGame() != null) {
			spiel = Spiel.laden(dataBase.loadGame(), new Random());
		} else {
			ArrayList<Spieler> spielerListe = new ArrayList<Spieler>();
			spielerListe.add(new Spieler(dataBase.getNickname(), dataBase.getAvatar(), false));
			for (int i = 1; i <= 3; i++) {
				spielerListe.add(new Spieler("", "avatar" + i, true));
			}
			spiel = new Spiel(spielerListe, dataBase.isWithJoker(), dataBase.isWithSkipcards(), dataBase.isAndererModus(),
					dataBase.isKIanfaenger(), dataBase.isKIschwer(), new Random());
		}
		// The names are set after both paths, so a loaded game also gets AI names in the current
		// language.
		for (int i = 1; i <= 3; i++) {
			spiel.getSpielerListe().get(i).setName(getString(R.string.kiName) + " " + i);
		}
		// The AI acts on this spiel; only a device in seat 0 uses it.
		ki = new KI(spiel);
	}

	private Sprite erstelleButton(float x, float y, final int textId) {
		Sprite button = new Sprite(x, y, this.mButtonTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Acts only on release, on the own turn and with no dialog open. It returns true
				// either way, so an ignored touch still goes no further.
				if (pSceneTouchEvent.isActionUp() && isMenschAmZug() && dialog == null) {
					if (textId == R.string.runterlegen) {
						runterlegen();
					} else {
						getMensch().sortiereHand();
						// The host sorts its copy as well, so the hand order matches the client's.
						sende("SORTIEREN");
						nachZug();
					}
				}
				return true;
			}
		};
		this.mMainScene.attachChild(button);
		Text label = new Text(0, 0, this.mFontSchwarz, getString(textId));
		// Centres the label on the button.
		label.setPosition(x + (button.getWidth() - label.getWidth()) / 2, y + (button.getHeight() - label.getHeight()) / 2);
		this.mMainScene.attachChild(label);
		return button;
	}

	/**
	 * The card's image name, which also names it in the moves sent to the host.
	 */
	private static String getKartenName(Karte karte) {
		// Both copies of a card get the same name, so nimmKarte may take either one.
		return karte.isJoker() ? "joker" : karte.isAussetzen() ? "aussetzen" : getKartenName(karte.getFarbe(), karte.getZahl());
	}

	private static String getKartenName(Farbe farbe, int zahl) {
		switch (farbe) {
		case ROT:
			return "r" + zahl;
		case GELB:
			return "y" + zahl;
		case GRUEN:
			return "g" + zahl;
		// Every colour other than red, yellow and green maps to "b".
		default:
			return "b" + zahl;
		}
	}

	private boolean isMenschAmZug() {
		// Own turn means the seat is at turn and the round is not over.
		return spiel != null && spiel.getAnDerReihe() == eigenerSitz && spiel.getZugphase() != Spiel.Zugphase.RUNDENENDE;
	}

	/**
	 * Gives every card of the new round (or of the host's state) its sprite, builds the Abwurforte
	 * of the players' Stufen and hands the game to UIContext.
	 */
	private void neueRundeAnzeigen() {
		// Replaced every round so that it refers to the current spiel, spielerAbwurf and spielID.
		UIContext.context = new UIContext(spiel, spielerAbwurf, spGroup, mMainScene, spielID);
		// The old round's sprites are detached first, so they do not pile up in spGroup.
		for (Karte karte : rundenKarten) {
			spGroup.detachChild(karte.getSprite());
		}
		rundenKarten.clear();
		// Collects every card of the round: draw pile, discard pile, each hand and each laid
		// group.
		rundenKarten.addAll(spiel.getZiehstapel());
		rundenKarten.addAll(spiel.getAblagestapel());
		for (Spieler spieler : spiel.getSpielerListe()) {
			rundenKarten.addAll(spieler.getHand());
			for (ArrayList<Karte> gruppe : spieler.getGelegteGruppen()) {
				rundenKarten.addAll(gruppe);
			}
		}
		for (Karte karte : rundenKarten) {
			Sprite sprite = new Sprite(0, 0, this.mKartenTextureRegions.get(getKartenName(karte)));
			// New sprites start hidden; aktualisiereAnzeige shows the ones it places.
			sprite.setVisible(false);
			karte.setSprite(sprite);
			spGroup.attachChild(sprite);
		}

		// Abwurforte: the human's below the piles, the top player's under its name, the side
		// players' in columns at the screen's edges. The frames of the last round go.
		for (int i = mMainScene.getChildCount() - 1; i >= 0; i--) {
			if (mMainScene.getChild(i) instanceof Line) {
				mMainScene.detachChild(mMainScene.getChild(i));
			}
		}
		// Detached while the Abwurforte are built and reattached below, so it becomes the scene's
		// last child.
		mMainScene.detachChild(spGroup);
		spielerAbwurf.clear();
		for (int sitz = 0; sitz < 4; sitz++) {
			Spieler spieler = spiel.getSpielerListe().get(sitz);
			List<Legevariante> legevarianten = spieler.getLegevarianten();
			ArrayList<Abwurfort> orte = new ArrayList<Abwurfort>();
			for (int j = 0; j < legevarianten.size(); j++) {
				Abwurfort ort;
				// For example, the human's second Abwurfort (j = 1) starts at x 250; the side
				// players' columns step 120 down from y 300.
				switch (getPosition(sitz)) {
				case 0:
					ort = new Abwurfort(spieler.getGelegteGruppen().get(j), 20 + j * 230, 210, 500, 0.5f, legevarianten.get(j));
					// Only the bottom player's places get frame lines.
					ort.zeichneLinien();
					break;
				case 1:
					ort = new Abwurfort(spieler.getGelegteGruppen().get(j), 0, 110, 300 + j * 120, 0.4f, legevarianten.get(j));
					break;
				case 2:
					ort = new Abwurfort(spieler.getGelegteGruppen().get(j), 100 + j * 150, 130, 110, 0.4f, legevarianten.get(j));
					break;
				default:
					ort = new Abwurfort(spieler.getGelegteGruppen().get(j), 370, 110, 300 + j * 120, 0.4f, legevarianten.get(j));
					break;
				}
				// The code is seat times ten plus place index: seat 3's second place gets 31.
				ort.setCode(sitz * 10 + j);
				orte.add(ort);
			}
			spielerAbwurf.put(spieler, orte);
		}
		// The cards lie above the frames of the Abwurforte.
		mMainScene.attachChild(spGroup);

		handKarten.clear();
		// Starts from the full hand; aktualisiereAnzeige then drops the cards that lie on the own
		// Abwurforte.
		handKarten.addAll(getMensch().getHand());
		handAblage = new Ablageort(handKarten, HAND_X_LINKS, HAND_X_RECHTS, HAND_Y, HAND_SCALE);
		handBreite = 0;
		// The hand row unfolds from the screen's centre (x 240) with zero width.
		handXVon = CAMERA_WIDTH / 2;
		// The next AI turn begins with drawing.
		kiSchritt = 0;
		aktualisiereAnzeige();
		// The human who opens the round gets the turn vibration, since nachZug has not run yet.
		if (isMenschAmZug() && spiel.getZugphase() == Spiel.Zugphase.ZIEHEN) {
			menschAmZug();
		}
	}

	/**
	 * Shows the model as it is: the hand, the Abwurforte, the Ablagestapel's top card, the texts.
	 */
	private void aktualisiereAnzeige() {
		Spieler mensch = getMensch();
		for (Karte karte : rundenKarten) {
			// Everything is hidden first, so cards in other hands and deep in the piles stay
			// hidden.
			karte.setSichtbar(false);
		}

		// Abwurforte: laid ones show what is laid, the human's open ones keep the cards placed
		// this turn as long as they are still in its hand.
		for (Spieler spieler : spiel.getSpielerListe()) {
			for (Abwurfort ort : spielerAbwurf.get(spieler)) {
				// Laid places and other players' places show their original group. Only the
				// human's unlaid places keep the cards it put there, and only those still in its
				// hand.
				if (spieler.isStufeGelegt() || spieler != mensch) {
					ort.getKarten().clear();
					ort.getKarten().addAll(ort.getOriginal());
				} else {
					// Drops cards that have left the hand, for example one just discarded.
					ort.getKarten().retainAll(mensch.getHand());
				}
				ort.setKartenPositionen(false, null);
			}
		}

		handKarten.clear();
		for (Karte karte : mensch.getHand()) {
			if (!isAufEigenemAbwurfort(karte)) {
				handKarten.add(karte);
			}
		}
		// The row grows or shrinks from its old span to the new one.
		float neueBreite = Math.min(HAND_X_RECHTS - HAND_X_LINKS, handKarten.size() * 85 * HAND_SCALE);
		float neuesXVon = CAMERA_WIDTH / 2 - neueBreite / 2;
		// The animation runs over tempo/2 from the stored old span to the new one.
		HandkartenModifier modifier = new HandkartenModifier(tempo / 2, handXVon, neuesXVon, HAND_Y, HAND_Y, handBreite, neueBreite);
		modifier.ablage = handAblage;
		modifier.aktiveKarte = null;
		// Any animation still running is dropped, so only the new one moves the hand.
		spGroup.clearEntityModifiers();
		spGroup.registerEntityModifier(modifier);
		// Stored so the next call animates from here.
		handXVon = neuesXVon;
		handBreite = neueBreite;

		Karte oben = spiel.getAblagestapelOben();
		if (oben != null) {
			oben.setGroesse(1);
			oben.setRotation(0);
			// zIndex 50 keeps it below a dragged card's 2000.
			oben.setZIndex(50);
			oben.setPosition(ABLAGESTAPEL_X, STAPEL_Y);
			oben.setSichtbar(true);
		}
		// The card back hides once the Ziehstapel is empty.
		ziehstapelSprite.setVisible(!spiel.getZiehstapel().isEmpty());
		spGroup.sortChildren();

		for (int i = 0; i < 4; i++) {
			Spieler spieler = spiel.getSpielerListe().get(i);
			String text = spieler.getName() + "  " + getString(R.string.stufe) + " " + spieler.getStufe() + "  " + spieler.getPunkte() + " P";
			if (i != eigenerSitz) {
				// Other players get four lines, including their hand size; the own line has no
				// card count.
				text = spieler.getName() + "\n" + getString(R.string.stufe) + " " + spieler.getStufe() + "\n" + spieler.getPunkte() + " P\n" + spieler.getHand().size() + " " + getString(R.string.karten);
			}
			spielerTexte[i].setText(text);
			if (i == spiel.getAnDerReihe()) {
				// The player at turn is drawn in yellow.
				spielerTexte[i].setColor(1, 1, 0);
			} else {
				spielerTexte[i].setColor(1, 1, 1);
			}
		}
		if (isMenschAmZug()) {
			statusText.setText(getString(spiel.getZugphase() == Spiel.Zugphase.ZIEHEN ? R.string.deinZugZiehen : R.string.deinZugLegen));
		} else if (spiel.getZugphase() != Spiel.Zugphase.RUNDENENDE) {
			statusText.setText(getString(R.string.amZug, spiel.getSpielerAnDerReihe().getName()));
		}
	}

	private boolean isAufEigenemAbwurfort(Karte karte) {
		for (Abwurfort ort : spielerAbwurf.get(getMensch())) {
			if (ort.getKarten().contains(karte)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The human's turn starts: a short vibration when the option is on.
	 */
	private void menschAmZug() {
		// Vibrates for 200 ms.
		if (dataBase.isVibrationEnabled()) {
			mEngine.vibrate(200);
		}
	}

	/**
	 * One step of an AI player's turn: draw, lay, discard.
	 */
	private void kiSchritt() {
		// Only seat 0 (single player or host) runs the AI; the client sees AI moves through the
		// host's states. Steps wait while a dialog shows, at round end, and while a human, the
		// client included, is at turn.
		if (spiel == null || eigenerSitz != 0 || dialog != null || spiel.getZugphase() == Spiel.Zugphase.RUNDENENDE || !spiel.getSpielerAnDerReihe().isKI()) {
			return;
		}
		// One step per tick: at tempo 1.0 an AI draws at t, lays at t+1 and discards at t+2. Then
		// kiSchritt is 0 again for the next player.
		switch (kiSchritt) {
		case 0:
			ki.ziehen();
			kiSchritt = 1;
			break;
		case 1:
			ki.legen();
			kiSchritt = 2;
			break;
		default:
			ki.abwerfen();
			kiSchritt = 0;
			break;
		}
		// Runs after every step, so the screen, and in multiplayer the client, follow each step.
		nachZug();
	}

	/**
	 * After every move: the view, the round's end, or the human's turn.
	 */
	private void nachZug() {
		aktualisiereAnzeige();
		if (multiplayer && server) {
			// The host sends the full state after every move, whether its own, the AI's or the
			// client's.
			verbindung.sende(spiel);
		}
		if (spiel.getZugphase() == Spiel.Zugphase.RUNDENENDE) {
			rundenEnde();
		} else if (kiSchritt == 0 && isMenschAmZug() && spiel.getZugphase() == Spiel.Zugphase.ZIEHEN) {
			menschAmZug();
		}
	}

	/**
	 * Sends a move of the client to the host, which checks it with the same rules (fuehreAus).
	 * The client has made the move on its own copy already.
	 */
	private void sende(String zug) {
		// Only the client sends moves, for example "ZIEHEN\tZ" or "ABWERFEN\tr5"; for the host and
		// for single player this does nothing.
		if (multiplayer && !server) {
			verbindung.sende(zug);
		}
	}

	private void runterlegen() {
		Spieler mensch = getMensch();
		ArrayList<ArrayList<Karte>> gruppen = new ArrayList<ArrayList<Karte>>();
		// Built as one tab-separated part per Abwurfort, each a list of card names with a trailing
		// comma, for example "RUNTERLEGEN\tr3,y3,g3,\tb7,b8,b9,".
		StringBuilder zug = new StringBuilder("RUNTERLEGEN");
		for (Abwurfort ort : spielerAbwurf.get(mensch)) {
			// The groups are copies, so the model does not share the Abwurforte's lists.
			gruppen.add(new ArrayList<Karte>(ort.getKarten()));
			zug.append('\t');
			for (Karte karte : ort.getKarten()) {
				zug.append(getKartenName(karte)).append(',');
			}
		}
		// The move is sent only when the local rules accept it.
		if (spiel.runterlegen(mensch, gruppen)) {
			sende(zug.toString());
		} else {
			// The cards go back to the hand.
			for (Abwurfort ort : spielerAbwurf.get(mensch)) {
				// The cleared places let the next aktualisiereAnzeige put their cards back into
				// the hand row.
				ort.getKarten().clear();
			}
			toast(getString(R.string.stufeUngueltig));
		}
		nachZug();
	}

	/**
	 * The host makes a move that the client sent, through the same rule checks as its own.
	 */
	private void fuehreAus(Spieler spieler, String zug) {
		// Limit -1 keeps trailing empty parts, so an empty Abwurfort still gives an empty group
		// and the group count stays right: "RUNTERLEGEN\tr3,\t" splits into three parts.
		String[] teile = zug.split("\t", -1);
		// nimmKarte removes from this copy, not from the model's hand, so one card cannot be used
		// twice within one move.
		ArrayList<Karte> hand = new ArrayList<Karte>(spieler.getHand());
		if (teile[0].equals("ZIEHEN")) {
			// "A" draws from the Ablagestapel; anything else draws from the Ziehstapel.
			if (teile[1].equals("A")) {
				spiel.ziehenVomAblagestapel(spieler);
			} else {
				spiel.ziehenVomZiehstapel(spieler);
			}
		} else if (teile[0].equals("RUNTERLEGEN")) {
			ArrayList<ArrayList<Karte>> gruppen = new ArrayList<ArrayList<Karte>>();
			for (int i = 1; i < teile.length; i++) {
				ArrayList<Karte> gruppe = new ArrayList<Karte>();
				for (String name : teile[i].split(",")) {
					if (name.length() > 0) {
						gruppe.add(nimmKarte(hand, name));
					}
				}
				gruppen.add(gruppe);
			}
			// The result is not checked here; nachZug sends the host's state back either way, and
			// that replaces the client's copy.
			spiel.runterlegen(spieler, gruppen);
		} else if (teile[0].equals("ANLEGEN")) {
			// The parts are the card name, the target player's seat and the place index j.
			spiel.anlegen(spieler, nimmKarte(hand, teile[1]), spiel.getSpielerListe().get(Integer.parseInt(teile[2])), Integer.parseInt(teile[3]));
		} else if (teile[0].equals("ABWERFEN")) {
			spiel.abwerfen(spieler, nimmKarte(hand, teile[1]));
		} else if (teile[0].equals("SORTIEREN")) {
			spieler.sortiereHand();
		}
		nachZug();
	}

	/**
	 * Takes a card of that name out of the list; the two copies of a card are alike for the rules.
	 */
	private static Karte nimmKarte(ArrayList<Karte> karten, String name) {
		for (Karte karte : karten) {
			if (getKartenName(karte).equals(name)) {
				// It returns right after removing, so the loop never goes on over the changed
				// list. If no card of that name is left, it returns null.
				karten.remove(karte);
				return karte;
			}
		}
		return null;
	}

	/**
	 * The dragged card is dropped at x, y: on the Ablagestapel, on an own open Abwurfort, or on a
	 * laid Abwurfort. Anywhere else it goes back to the hand.
	 */
	private void ablegen(Karte karte, float x, float y) {
		Spieler mensch = getMensch();
		// The same Ablagestapel bounds as the draw check in onSceneTouchEvent.
		if (x > ABLAGESTAPEL_X && x < ABLAGESTAPEL_X + 85 && y > STAPEL_Y && y < STAPEL_Y + 128) {
			if (spiel.abwerfen(mensch, karte)) {
				sende("ABWERFEN\t" + getKartenName(karte));
				// Cards placed on the own Abwurforte but not laid go back to the hand.
				for (Abwurfort ort : spielerAbwurf.get(mensch)) {
					// Discarding ends the turn, so cards placed on the own unlaid places but not
					// laid return to the hand.
					ort.getKarten().retainAll(ort.getOriginal());
				}
			}
			// The next AI turn starts with drawing.
			kiSchritt = 0;
		} else {
			for (Spieler spieler : spiel.getSpielerListe()) {
				ArrayList<Abwurfort> orte = spielerAbwurf.get(spieler);
				for (int j = 0; j < orte.size(); j++) {
					if (!orte.get(j).isInAblageort(x, y)) {
						continue;
					}
					// On the own unlaid places the card is only placed; nothing changes in the
					// model and nothing is sent until runterlegen.
					if (spieler == mensch && !mensch.isStufeGelegt()) {
						orte.get(j).getKarten().add(karte);
					} else if (spieler.isStufeGelegt() && spiel.anlegen(mensch, karte, spieler, j)) {
						sende("ANLEGEN\t" + getKartenName(karte) + "\t" + spiel.getSpielerListe().indexOf(spieler) + "\t" + j);
					} else if (spieler.isStufeGelegt()) {
						toast(getString(R.string.anlegenUngueltig));
					}
					nachZug();
					// Only the first place under the finger counts.
					return;
				}
			}
		}
		nachZug();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		float x = pSceneTouchEvent.getX();
		float y = pSceneTouchEvent.getY();
		if (pSceneTouchEvent.isActionDown()) {
			if (dialog != null) {
				// Any touch-down while a dialog shows closes it and does nothing else.
				dialogBeruehrt();
				return true;
			}
			if (spiel == null) {
				return true;
			}
			if (isMenschAmZug() && spiel.getZugphase() == Spiel.Zugphase.ZIEHEN) {
				// In the draw phase a touch can only draw; no card can be dragged.
				if (ziehstapelSprite.contains(x, y)) {
					spiel.ziehenVomZiehstapel(getMensch());
					sende("ZIEHEN\tZ");
					nachZug();
				} else if (x > ABLAGESTAPEL_X && x < ABLAGESTAPEL_X + 85 && y > STAPEL_Y && y < STAPEL_Y + 128) {
					spiel.ziehenVomAblagestapel(getMensch());
					sende("ZIEHEN\tA");
					nachZug();
				}
				return true;
			}
			if (isMenschAmZug()) {
				// The topmost hand card under the finger
				for (int i = handKarten.size() - 1; i >= 0; i--) {
					if (handKarten.get(i).getSprite().contains(x, y)) {
						aktiveKarte = handKarten.get(i);
						// zIndex 2000 lifts the dragged card above every other card.
						aktiveKarte.setZIndex(2000);
						spGroup.sortChildren();
						return true;
					}
				}
			}
			// A laid Abwurfort shows its cards large while it is touched.
			for (Spieler spieler : spiel.getSpielerListe()) {
				for (Abwurfort ort : spielerAbwurf.get(spieler)) {
					if (spieler.isStufeGelegt() && ort.isInAblageort(x, y)) {
						grossAngezeigt = ort;
						// The cards stay large until the finger lifts.
						ort.setKartenPositionenGrossOhneAktive();
						return true;
					}
				}
			}
		} else if (pSceneTouchEvent.isActionMove()) {
			if (aktiveKarte != null) {
				// Half a card's 85x128, so the card sits centred under the finger.
				aktiveKarte.setPosition(x - 42.5f, y - 64);
			}
		} else if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
			if (aktiveKarte != null) {
				Karte karte = aktiveKarte;
				aktiveKarte = null;
				// On cancel, or when the turn has passed, the card just returns through a redraw.
				if (pSceneTouchEvent.isActionUp() && isMenschAmZug()) {
					ablegen(karte, x, y);
				} else {
					aktualisiereAnzeige();
				}
			}
			if (grossAngezeigt != null) {
				grossAngezeigt = null;
				// The redraw puts the large cards back in their normal positions.
				aktualisiereAnzeige();
			}
		}
		return true;
	}

	/**
	 * The round is over: the points are shown and the single-player game is saved; at the game's
	 * end the winner and the human's rank are shown instead.
	 */
	private void rundenEnde() {
		// Only one dialog at a time, so further nachZug calls at round end add nothing.
		if (dialog != null) {
			return;
		}
		Spieler mensch = getMensch();
		ArrayList<String> zeilen = new ArrayList<String>();
		if (spiel.isSpielEnde()) {
			zeilen.add(getString(R.string.spielEnde));
			zeilen.add(getString(R.string.gewinner, spiel.getGewinner().getName(), spiel.getGewinner().getPunkte()));
			// The client writes no highscore.
			if (!multiplayer || server) {
				dataBase.setHighscore(mensch.getName(), new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date()), mensch.getPunkte());
				// getRang looks for the last inserted highscore, so it must run after
				// setHighscore.
				zeilen.add(getString(R.string.deinePunkte, mensch.getPunkte(), getRang()));
			}
			if (!multiplayer) {
				dataBase.deleteSaveGame();
			}
		} else {
			zeilen.add(getString(R.string.rundenEnde));
			for (Spieler spieler : spiel.getSpielerListe()) {
				int rundenPunkte = 0;
				// A player's round points are the sum of its hand cards, printed beside its total.
				for (Karte karte : spieler.getHand()) {
					rundenPunkte += karte.getPunkte();
				}
				zeilen.add(spieler.getName() + ": +" + rundenPunkte + " = " + spieler.getPunkte() + " P");
			}
			if (!multiplayer) {
				// A single-player game is saved after every round; a multiplayer game is never
				// saved.
				SaveGameObject sgo = new SaveGameObject();
				spiel.speichern(sgo);
				dataBase.saveGame(sgo);
			}
		}
		zeilen.add(getString(R.string.weiter));

		// Centred horizontally at y 200; the lines stack from the top with 4 pixels between them.
		dialog = new Sprite((CAMERA_WIDTH - mDialogTextureRegion.getWidth()) / 2, 200, mDialogTextureRegion);
		float y = 15;
		for (String zeile : zeilen) {
			Text text = new Text(15, y, mFontSchwarz, zeile);
			dialog.attachChild(text);
			y += text.getHeight() + 4;
		}
		mMainScene.attachChild(dialog);
		statusText.setText("");
		ZalvaniaLog.v("XTREMEAPP", "rundenEnde " + zeilen);
	}

	/**
	 * The human's rank among all highscores, counted from 1, of the score just written.
	 */
	private int getRang() {
		ArrayList<Highscore> highscores = dataBase.getHighscoreAll();
		int id = dataBase.getLastInsertedHighscoreId();
		// Returns 0 when the list is null or the id is not in it; the rank follows the order of
		// getHighscoreAll.
		for (int i = 0; highscores != null && i < highscores.size(); i++) {
			if (highscores.get(i).getId() == id) {
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * A touch on the dialog: the next round, or back to the game menu after the game's end.
	 */
	private void dialogBeruehrt() {
		mMainScene.detachChild(dialog);
		dialog = null;
		if (spiel.isSpielEnde()) {
			// After the game's end, the touch closes the screen.
			finish();
		} else if (eigenerSitz == 0) {
			// the client's next round comes with the host's state
			spiel.neueRunde();
			neueRundeAnzeigen();
			if (multiplayer) {
				// The host sends the new round to the client.
				verbindung.sende(spiel);
			}
		}
	}

	// ===========================================================
	// Multiplayer
	// ===========================================================

	/**
	 * The client asks for the server's address and the game ID; the loader thread waits for them.
	 */
	private void zeigeVerbindenDialog() {
		final View eingabeView = getLayoutInflater().inflate(R.layout.verbinden, null);
		((EditText) eingabeView.findViewById(R.id.adresse)).setText(((XTreme10Application) getApplication()).getDataBase().getMultiplayerIP());
		new AlertDialog.Builder(this)
		.setTitle(R.string.clientGame)
		.setView(eingabeView)
		.setCancelable(false)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				adresse = ((EditText) eingabeView.findViewById(R.id.adresse)).getText().toString().trim();
				spielIdEingabe = ((EditText) eingabeView.findViewById(R.id.spielId)).getText().toString().trim();
				((XTreme10Application) getApplication()).getDataBase().setMultiplayerIP(adresse);
				eingabe.countDown();
			}
		})
		.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// client() sees this flag after the latch and returns without connecting.
				errorVerbindung = true;
				eingabe.countDown();
			}
		})
		.create()
		.show();
	}

	/**
	 * The host gets its game ID from the server, shows it and waits for the client's profile; the
	 * client takes seat 2 in place of an AI player. Runs on the loader thread.
	 */
	private void host() {
		try {
			// Blocks the loader thread until the server answers with a game ID.
			verbindung = new Verbindung(dataBase.getMultiplayerIP(), "HOST");
			spielID = verbindung.getSpielID();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Shows the game ID on the UI thread while this thread goes on to wait.
					showCustomDialog(1);
				}
			});
			// Expects the client's "PROFIL\tname\tavatar": part 1 is the name and part 2 the
			// avatar.
			String[] profil = ((String) verbindung.empfange()).split("\t");
			ArrayList<Spieler> spielerListe = new ArrayList<Spieler>();
			spielerListe.add(new Spieler(dataBase.getNickname(), dataBase.getAvatar(), false));
			// AI players take seats 1 and 3 with fixed names; the client takes seat 2.
			spielerListe.add(new Spieler(getString(R.string.kiName) + " 1", "avatar1", true));
			spielerListe.add(new Spieler(profil[1], profil[2], false));
			spielerListe.add(new Spieler(getString(R.string.kiName) + " 3", "avatar3", true));
			spiel = new Spiel(spielerListe, dataBase.isWithJoker(), dataBase.isWithSkipcards(), dataBase.isAndererModus(),
					dataBase.isKIanfaenger(), dataBase.isKIschwer(), new Random());
			ki = new KI(spiel);
			// The first state is sent to the client, which waits for it in client() or gets it
			// through empfangen.
			verbindung.sende(spiel);
		} catch (IOException e) {
			ZalvaniaLog.w("XTREMEAPP", "host " + e.getMessage());
			toast(getString(R.string.verbindungFehler) + " " + e.getMessage());
			// With passt false, onLoadScene finds no game.
			passt = false;
		}
	}

	/**
	 * The client joins the game under its ID and sends its profile. With WLAN it waits here for the
	 * host's first state. Runs on the loader thread.
	 */
	private void client() {
		try {
			// Blocks the loader thread until a button in the connect dialog is pressed.
			eingabe.await();
			if (errorVerbindung) {
				return;
			}
			verbindung = new Verbindung(adresse, "JOIN " + spielIdEingabe);
			verbindung.sende("PROFIL\t" + dataBase.getNickname() + "\t" + dataBase.getAvatar());
			if (wifi) {
				// With WLAN, the first state arrives before the scene is built. Without it, spiel
				// stays null and zeigeStand draws the game later.
				spiel = (Spiel) verbindung.empfange();
				initObjectAvailable = true;
			}
		} catch (IOException e) {
			ZalvaniaLog.w("XTREMEAPP", "client " + e.getMessage());
			errorVerbindung = true;
			toast(getString(R.string.verbindungFehler) + " " + e.getMessage());
		} catch (InterruptedException e) {
			// An interrupted wait counts as a failed connection.
			errorVerbindung = true;
		}
	}

	/**
	 * Listens to the other phone: the host gets the client's moves, the client the host's states.
	 * A lost connection ends the game.
	 */
	private void empfangen() {
		try {
			while (true) {
				final Object nachricht = verbindung.empfange();
				// Each message is handled on the update thread, where the timer's kiSchritt also
				// runs, so the model and the scene change on one thread.
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						if (server) {
							// Every message reaching the host is read as a move of seat 2.
							fuehreAus(spiel.getSpielerListe().get(2), (String) nachricht);
						} else {
							zeigeStand((Spiel) nachricht);
						}
					}
				});
			}
		} catch (IOException e) {
			// When the activity is already finishing, there is no toast and no second finish.
			if (!isFinishing()) {
				toast(getString(R.string.verbindungFehler) + " " + e.getMessage());
				finish();
			}
		}
	}

	/**
	 * The client shows the host's state: its own copy is replaced and drawn anew.
	 */
	private void zeigeStand(Spiel stand) {
		// The first state builds the avatars and texts; later ones only redraw the round.
		boolean erster = spiel == null;
		spiel = stand;
		if (erster) {
			spielAnzeigen();
		} else {
			neueRundeAnzeigen();
		}
		if (spiel.getZugphase() == Spiel.Zugphase.RUNDENENDE) {
			// When the host's state is not at round end, any round-end dialog still open here
			// goes, for example once the host starts the next round.
			rundenEnde();
		} else if (dialog != null) {
			mMainScene.detachChild(dialog);
			dialog = null;
		}
	}
}
