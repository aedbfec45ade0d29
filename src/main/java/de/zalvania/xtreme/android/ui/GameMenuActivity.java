/*
 * Runs the game's start menu on an AndEngine layout activity: a 480x800 portrait camera, textures
 * and fonts loaded once, and a main scene whose background stays drawn under one modal child scene
 * at a time. That child is the animated menu, a buy dialog or a rate dialog. Menu clicks launch
 * XTreme10UIActivity with extras for new or load, single or multiplayer, host or client, and WiFi
 * or mobile. In builds that are neither PAYED nor UNDERGROUND, the 3G items show the buy dialog
 * instead. The request code of whichever activity returns is kept in resumeCode, which onResume
 * and onLoadComplete read to finish, re-show the menu or show the rate prompt. In FREE builds an
 * ad view is added to the layout on resume and removed on pause.
 */
package de.zalvania.xtreme.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import javax.microedition.khronos.opengles.GL10;

import de.zalvania.xtreme.android.ui.util.ApplicationHelper;
import de.zalvania.xtreme.android.ui.util.ZalvaniaBitmapTextureAtlas;
import de.zalvania.xtreme.android.ui.util.BuildProperties;
import de.zalvania.xtreme.android.ui.util.UIConstants;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.IconAndTextMenuItem;
import org.anddev.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.anddev.andengine.entity.sprite.IconAndTextSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.modifier.IModifier;

public class GameMenuActivity extends LayoutGameActivity implements
		MenuScene.IOnMenuItemClickListener {

	/**
	 * Menu item IDs read in onMenuItemClicked. Values 2 and 3 are also reused as request codes for
	 * the browser intents, and onActivityResult's test for 1 or 2 tells those returns apart.
	 */
	protected static final int MENU_GAME_START = 0;
	protected static final int MENU_LOAD_GAME = 1;
	protected static final int MENU_MULTIPLAYER_HOST_WIFI = 2;
	protected static final int MENU_MULTIPLAYER_HOST_3G = 3;
	protected static final int MENU_MULTIPLAYER_CLIENT_WIFI = 4;
	protected static final int MENU_MULTIPLAYER_CLIENT_3G = 5;
	/**
	 * Root scene returned from onLoadScene. It only holds the menu background; the menu and the
	 * dialogs are swapped in as its child scene.
	 */
	protected Scene mMainScene;
	protected Scene mBuyDialogScene;
	/**
	 * Either the rate-only or the rate-and-buy dialog, chosen by product version. It is null until
	 * onLoadScene runs, and onResume tests that to leave a pending return to onLoadComplete.
	 */
	protected Scene mRateBuyDialogScene;
	protected MenuScene mMenuScene;
	protected Camera mCamera;
	/**
	 * Logical scene size, set to 480x800 in onLoadEngine and used by every layout calculation.
	 * Both are 0 before that call, so no scene should be built earlier.
	 */
	int width = 0;
	int height = 0;
	/**
	 * Each atlas holds one image at (0,0), and its region is cut from that corner. Every atlas
	 * size is a power of two at least as large as the rectangle cut from it, e.g. 512x128 for the
	 * 480x100 tab.
	 */
	private ZalvaniaBitmapTextureAtlas mTopBackTextureAtlas;
	private TextureRegion mTopBackTextureRegion;
	private ZalvaniaBitmapTextureAtlas mGameMenuTextureAtlas;
	private TextureRegion mGameMenuTextureRegion;
	private ZalvaniaBitmapTextureAtlas mExitTextureAtlas;
	private TextureRegion mExitTextureRegion;
	private TextureRegion mMenuTextureRegion;
	private ZalvaniaBitmapTextureAtlas mMenuTextureAtlas;
	private TextureRegion mBlackBackTextureRegion;
	private ZalvaniaBitmapTextureAtlas mBlackBackTextureAtlas;
	private ZalvaniaBitmapTextureAtlas mDialogButtonTextureAtlas;
	private TextureRegion mDialogButtonTextureRegion;
	private ZalvaniaBitmapTextureAtlas mDialogTextureAtlas;
	private TextureRegion mDialogTextureRegion;
	private ZalvaniaBitmapTextureAtlas mNewGameMenuTextureAtlas;
	private TextureRegion mNewGameMenuTextureRegion;

	private ZalvaniaBitmapTextureAtlas mLoadGameMenuTextureAtlas;
	private TextureRegion mLoadGameMenuTextureRegion;

	private ZalvaniaBitmapTextureAtlas mNewLanGameMenuTextureAtlas;
	private TextureRegion mNewLanGameMenuTextureRegion;

	private ZalvaniaBitmapTextureAtlas mConnectLanGameMenuTextureAtlas;
	private TextureRegion mConnectLanGameMenuTextureRegion;

	private ZalvaniaBitmapTextureAtlas mNewInetGameMenuTextureAtlas;
	private TextureRegion mNewInetGameMenuTextureRegion;

	private ZalvaniaBitmapTextureAtlas mConnectInetGameMenuTextureAtlas;
	private TextureRegion mConnectInetGameMenuTextureRegion;

	private ZalvaniaBitmapTextureAtlas mButtonBackTextureAtlas;

	/**
	 * mFontMenu and mFontTop are white at sizes taken from UIConstants; mFontBlack is a fixed
	 * size-20 black font used for every dialog text and label.
	 */
	private Font mFontMenu;
	private Font mFontTop;
	private Font mFontBlack;

	private TextureRegion mButtonBackTextureRegion;
	/**
	 * Decorated items are kept as fields so that the title modifier's listener, which fires a
	 * second after creation, can start their fly-in animations. Each createMenuScene call
	 * reassigns them.
	 */
	private IMenuItem startMenuItem;
	private IMenuItem loadMenuItem;
	private IMenuItem hostWiFiMenuItem;
	private IMenuItem host3gMenuItem;
	private IMenuItem clientWiFiMenuItem;
	private IMenuItem client3gMenuItem;

	/**
	 * Request code of the last activity that returned, set in onActivityResult: 1 after the game,
	 * 2 after the buy page. 0 means nothing is pending, and it is reset to 0 once onResume or
	 * onLoadComplete has acted on it.
	 */
	private int resumeCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only delegates; the engine, resources and scene come from the onLoad callbacks below.
		super.onCreate(savedInstanceState);

	}

	/**
	 * Fixes a 480x800 camera, and FillResolutionPolicy stretches it over the whole render view. As
	 * a result, every coordinate in this class is in that 480x800 space whatever the device
	 * screen. The first true requests fullscreen.
	 */
	@Override
	public Engine onLoadEngine() {
		width = 480;
		height = 800;
		this.mCamera = new Camera(0, 0, width, height);
		return new Engine(new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT,
				new FillResolutionPolicy(), mCamera));
	}

	/**
	 * Each image follows the same steps: create an atlas, place the asset at (0,0), replace the
	 * returned region with a fixed rectangle cut from the atlas corner, then hand the atlas to the
	 * engine's texture manager so it can be drawn.
	 */
	@Override
	public void onLoadResources() {

		// The three font atlases are created up front but filled only at the end of this method,
		// when the fonts are built from them.
		ZalvaniaBitmapTextureAtlas fontMenuAtlas = new ZalvaniaBitmapTextureAtlas(
				512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR);
		ZalvaniaBitmapTextureAtlas fontTopAtlas = new ZalvaniaBitmapTextureAtlas(
				512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR);
		ZalvaniaBitmapTextureAtlas fontBlackAtlas = new ZalvaniaBitmapTextureAtlas(
				512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// TAB
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// Asset names below resolve under the gfx/ base path set just above. The tab background is
		// cut to 480x100, matching the camera width.
		this.mTopBackTextureAtlas = new ZalvaniaBitmapTextureAtlas(512, 128,
				BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR);
		this.mTopBackTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mTopBackTextureAtlas, this,
						"topBack.png", 0, 0);
		// Replaces the region from createFromAsset with an explicit 480x100 rectangle from the
		// atlas origin, so the tab's size is fixed here rather than by the image.
		this.mTopBackTextureRegion = TextureRegionFactory.extractFromTexture(
				this.mTopBackTextureAtlas, 0, 0, 480, 100, true);
		this.mEngine.getTextureManager().loadTexture(
				this.mTopBackTextureAtlas);

		// Game Menu
		this.mGameMenuTextureAtlas = new ZalvaniaBitmapTextureAtlas(128, 128,
				BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR);
		this.mGameMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mGameMenuTextureAtlas, this,
						"playGameIcon.png", 0, 0);
		this.mGameMenuTextureRegion = TextureRegionFactory.extractFromTexture(
				this.mGameMenuTextureAtlas, 0, 0, 128, 128, true);
		this.mEngine.getTextureManager().loadTexture(
				this.mGameMenuTextureAtlas);

		// BACK Button
		this.mExitTextureAtlas = new ZalvaniaBitmapTextureAtlas(128, 128,
				BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR);
		this.mExitTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mExitTextureAtlas, this,
						"backIcon128.png", 0, 0);
		this.mExitTextureRegion = TextureRegionFactory.extractFromTexture(
				this.mExitTextureAtlas, 0, 0, 128, 128, true);
		this.mEngine.getTextureManager().loadTexture(
				this.mExitTextureAtlas);

		// Button Back
		this.mButtonBackTextureAtlas = new ZalvaniaBitmapTextureAtlas(512, 64,
				BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR);
		this.mButtonBackTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mButtonBackTextureAtlas, this,
						"buttonBack.png", 0, 0);
		// A 480x60 strip, reused as the background of every menu item and of the back button.
		this.mButtonBackTextureRegion = TextureRegionFactory
				.extractFromTexture(this.mButtonBackTextureAtlas, 0, 0, 480,
						60, true);
		this.mEngine.getTextureManager().loadTexture(
				this.mButtonBackTextureAtlas);

		// back
		this.mMenuTextureAtlas = new ZalvaniaBitmapTextureAtlas(1024, 1024,
				BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR);
		this.mMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mMenuTextureAtlas, this, "menu.png", 0, 0);
		// Full-screen menu background cut to 576x1024; onLoadScene stretches it to 480x800 by
		// giving the sprite an explicit size.
		this.mMenuTextureRegion = TextureRegionFactory.extractFromTexture(
				this.mMenuTextureAtlas, 0, 0, 576, 1024, true);
		this.mEngine.getTextureManager()
				.loadTexture(this.mMenuTextureAtlas);


		// Full-screen backdrop placed behind every dialog; each dialog builder stretches it to
		// 480x800.
		this.mBlackBackTextureAtlas = new ZalvaniaBitmapTextureAtlas(1024, 1024,
				BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR);
		this.mBlackBackTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBlackBackTextureAtlas, this, "back.png",
						0, 0);
		this.mBlackBackTextureRegion = TextureRegionFactory.extractFromTexture(
				this.mBlackBackTextureAtlas, 0, 0, 576, 1024, true);
		this.mEngine.getTextureManager().loadTexture(
				this.mBlackBackTextureAtlas);

		// Dialog panel of 450x250, centred by each dialog builder: x = 240 - 225 = 15 and y = 400
		// - 125 = 275.
		this.mDialogTextureAtlas = new ZalvaniaBitmapTextureAtlas(512, 512,
				BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR);
		this.mDialogTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mDialogTextureAtlas, this,
						"Dialog.png", 0, 0);
		this.mDialogTextureRegion = TextureRegionFactory.extractFromTexture(
				this.mDialogTextureAtlas, 0, 0, 450, 250, true);
		this.mEngine.getTextureManager().loadTexture(
				this.mDialogTextureAtlas);

		// Button plate cut to 120x35; the dialog builders place one behind each touchable label.
		this.mDialogButtonTextureAtlas = new ZalvaniaBitmapTextureAtlas(128, 64,
				BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR);
		this.mDialogButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mDialogButtonTextureAtlas, this,
						"dialogButton.png", 0, 0);
		this.mDialogButtonTextureRegion = TextureRegionFactory
				.extractFromTexture(this.mDialogButtonTextureAtlas, 0, 0, 120,
						35, true);
		this.mEngine.getTextureManager().loadTexture(
				this.mDialogButtonTextureAtlas);

		// New Game
		this.mNewGameMenuTextureAtlas = new ZalvaniaBitmapTextureAtlas(128, 128,
				BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR);
		// Each menu icon from here on gets its own 128x128 atlas, and createMenuScene pairs it
		// with the shared button strip.
		this.mNewGameMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mNewGameMenuTextureAtlas, this,
						"newGameIcon.png", 0, 0);
		this.mNewGameMenuTextureRegion = TextureRegionFactory
				.extractFromTexture(this.mNewGameMenuTextureAtlas, 0, 0, 128,
						128, true);
		this.mEngine.getTextureManager().loadTexture(
				this.mNewGameMenuTextureAtlas);

		// Load Game
		this.mLoadGameMenuTextureAtlas = new ZalvaniaBitmapTextureAtlas(128, 128,
				BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR);
		this.mLoadGameMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mLoadGameMenuTextureAtlas, this,
						"loadGameIcon.png", 0, 0);
		this.mLoadGameMenuTextureRegion = TextureRegionFactory
				.extractFromTexture(this.mLoadGameMenuTextureAtlas, 0, 0, 128,
						128, true);
		this.mEngine.getTextureManager().loadTexture(
				this.mLoadGameMenuTextureAtlas);

		// New Lan Game
		this.mNewLanGameMenuTextureAtlas = new ZalvaniaBitmapTextureAtlas(128,
				128, BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR);
		this.mNewLanGameMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mNewLanGameMenuTextureAtlas, this,
						"newLanGameIcon.png", 0, 0);
		this.mNewLanGameMenuTextureRegion = TextureRegionFactory
				.extractFromTexture(this.mNewLanGameMenuTextureAtlas, 0, 0,
						128, 128, true);
		this.mEngine.getTextureManager().loadTexture(
				this.mNewLanGameMenuTextureAtlas);

		// Connect Lan Game
		this.mConnectLanGameMenuTextureAtlas = new ZalvaniaBitmapTextureAtlas(
				128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR);
		this.mConnectLanGameMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mConnectLanGameMenuTextureAtlas, this,
						"connectLanGameIcon.png", 0, 0);
		this.mConnectLanGameMenuTextureRegion = TextureRegionFactory
				.extractFromTexture(this.mConnectLanGameMenuTextureAtlas, 0, 0,
						128, 128, true);
		this.mEngine.getTextureManager().loadTexture(
				this.mConnectLanGameMenuTextureAtlas);

		// New Internet Game
		this.mNewInetGameMenuTextureAtlas = new ZalvaniaBitmapTextureAtlas(128,
				128, BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR);
		this.mNewInetGameMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mNewInetGameMenuTextureAtlas, this,
						"newInetIcon.png", 0, 0);
		this.mNewInetGameMenuTextureRegion = TextureRegionFactory
				.extractFromTexture(this.mNewInetGameMenuTextureAtlas, 0, 0,
						128, 128, true);
		this.mEngine.getTextureManager().loadTexture(
				this.mNewInetGameMenuTextureAtlas);

		// Connect Internet Game
		this.mConnectInetGameMenuTextureAtlas = new ZalvaniaBitmapTextureAtlas(
				128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR);
		this.mConnectInetGameMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mConnectInetGameMenuTextureAtlas, this,
						"connectInetIcon.png", 0, 0);
		this.mConnectInetGameMenuTextureRegion = TextureRegionFactory
				.extractFromTexture(this.mConnectInetGameMenuTextureAtlas, 0,
						0, 128, 128, true);
		this.mEngine.getTextureManager().loadTexture(
				this.mConnectInetGameMenuTextureAtlas);

		// Fonts resolve under font/. Each font has its atlas loaded into the texture manager and
		// is itself registered with the font manager before its glyphs are used.
		FontFactory.setAssetBasePath("font/");
		this.mFontMenu = FontFactory.createFromAsset(fontMenuAtlas, this,
				"berlin-sans-fb-demi-bold.ttf", UIConstants.FONTSIZEMENU,
				true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(fontMenuAtlas);
		this.mEngine.getFontManager().loadFont(this.mFontMenu);
		this.mFontTop = FontFactory.createFromAsset(fontTopAtlas, this,
				"berlin-sans-fb-demi-bold.ttf", UIConstants.FONTSIZETOP, true,
				Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(fontTopAtlas);
		this.mEngine.getFontManager().loadFont(this.mFontTop);
		// Dialog font: fixed size 20 in black, on the atlas created with premultiplied-alpha
		// filtering.
		this.mFontBlack = FontFactory.createFromAsset(fontBlackAtlas, this,
				"berlin-sans-fb-demi-bold.ttf", 20, true, Color.BLACK);
		this.mEngine.getTextureManager().loadTexture(fontBlackAtlas);
		this.mEngine.getFontManager().loadFont(this.mFontBlack);
	}

	/**
	 * Builds the menu and the dialog scenes up front, so that later switching only changes the
	 * main scene's child. PAYED and UNDERGROUND builds get the rate-only dialog; every other
	 * version gets rate plus buy.
	 */
	@Override
	public Scene onLoadScene() {

		// Menu
		this.mMenuScene = createMenuScene();

		this.mBuyDialogScene = createBuyDialogScene();

		if (UIConstants.PRODUCTVERSION
				.equals(BuildProperties.PRODUCTVERSION.PAYED)
				|| UIConstants.PRODUCTVERSION
						.equals(BuildProperties.PRODUCTVERSION.UNDERGROUND)) {
			mRateBuyDialogScene = createRateDialogScene();
		} else {
			mRateBuyDialogScene = createRateAndBuyDialogScene();
		}
		this.mMainScene = new Scene();

		// The explicit size stretches the 576x1024 region to 480x800; z index -1000 marks it as
		// the lowest layer.
		final Sprite background = new Sprite(0, 0, width, height,
				this.mMenuTextureRegion);
		background.setZIndex(-1000);
		this.mMainScene.attachChild(background);

		// Non-modal drawing keeps this background visible under the menu, while modal update and
		// touch stop the main scene from updating or taking touches while the menu is up.
		this.mMainScene.setChildScene(this.mMenuScene, false, true, true);

		return this.mMainScene;

	}

	/**
	 * Handles a pending resumeCode once the engine has finished loading. This covers returns that
	 * onResume left alone because mRateBuyDialogScene did not exist yet. Code 1 (back from the
	 * game) shows the rate prompt or finishes; code 2 (back from the buy page) re-shows the menu.
	 */
	@Override
	public void onLoadComplete() {
		if (resumeCode == 1) {
			// Example: rating enabled with count 0 calls increaseRateCount(0) and shows the
			// prompt. Enabled with count 3 calls increaseRateCount(3) and then finishes. Disabled
			// finishes without touching the count.
			if (((XTreme10Application) getApplication()).getDataBase()
					.isRateCountEnabled()
					&& ((XTreme10Application) getApplication()).getDataBase()
							.getRateCount() == 0) {
				((XTreme10Application) getApplication())
						.getDataBase()
						.increaseRateCount(
								((XTreme10Application) getApplication())
										.getDataBase().getRateCount());
				// Built on demand if still missing, using the same product-version choice as
				// onLoadScene.
				if (mRateBuyDialogScene == null) {
					if (UIConstants.PRODUCTVERSION
							.equals(BuildProperties.PRODUCTVERSION.PAYED)
							|| UIConstants.PRODUCTVERSION
									.equals(BuildProperties.PRODUCTVERSION.UNDERGROUND)) {
						mRateBuyDialogScene = createRateDialogScene();
					} else {
						mRateBuyDialogScene = createRateAndBuyDialogScene();
					}
				}
				// The rate dialog becomes the modal child in place of the menu, with the same
				// modal flags.
				mMainScene.setChildScene(mRateBuyDialogScene, false, true, true);
			} else {
				if (((XTreme10Application) getApplication()).getDataBase()
						.isRateCountEnabled()) {
					((XTreme10Application) getApplication())
							.getDataBase()
							.increaseRateCount(
									((XTreme10Application) getApplication())
											.getDataBase().getRateCount());
				}
				// Ends the menu activity without showing the prompt.
				finish();
			}
		} else if (resumeCode == 2) {
			if (mMenuScene == null) {
				mMenuScene = createMenuScene();
			}
			mMainScene.setChildScene(mMenuScene, false, true, true);
		}
		// Cleared on every path so that the same return is not acted on again.
		resumeCode = 0;
	}

	/**
	 * Assembles the menu in the order the items are added: start, load (only when the database
	 * returns a saved game), host WiFi, client WiFi, host 3G, client 3G. Every item starts at
	 * scale 0, so nothing shows until the title's slide-in finishes and its listener animates the
	 * items into place. buildAnimations lays them out, and clicks go to this activity.
	 */
	protected MenuScene createMenuScene() {
		MenuScene menuScene = new MenuScene(this.mCamera);

		// The back button is a plain sprite rather than a menu item, so it handles its own touch.
		// A release on it finishes the activity, and every touch event on it is reported as
		// handled.
		IconAndTextSprite backSprite = new IconAndTextSprite(
				this.mButtonBackTextureRegion, this.mExitTextureRegion,
				this.mFontMenu, getString(R.string.backTxt), 1f, 1f, 1f, 1f, 10) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					GameMenuActivity.this.finish();
				}
				return true;
			}
		};
		// Starts invisible and below the 800-pixel screen. Over one second it fades in and scales
		// in while moving from y=800 to y=750.
		backSprite.setScale(0f);
		backSprite.setPosition(0, 900);
		backSprite.registerEntityModifier(new SequenceEntityModifier(
				new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
						new ScaleModifier(1, 0, 1), new MoveYModifier(1,
								height, height - 50))));
		// Standard alpha blending, so that the alpha modifier's fade is visible; each item below
		// sets the same.
		backSprite.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		menuScene.attachChild(backSprite);
		menuScene.registerTouchArea(backSprite);

		IconAndTextMenuItem gameNewMenuItem = new IconAndTextMenuItem(
				MENU_GAME_START, this.mButtonBackTextureRegion,
				this.mNewGameMenuTextureRegion, this.mFontMenu,
				getString(R.string.startNewGame), 1f, 1f, 1f, 1f, 10);
		// The decorator draws the item at 0.9 while it is selected and at 1.0 otherwise. The
		// initial scale of 0 is later driven to 1 by the fly-in's scale modifier.
		this.startMenuItem = new ScaleMenuItemDecorator(gameNewMenuItem, 0.9f,
				1.0f);
		this.startMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.startMenuItem.setScale(0f);
		menuScene.addMenuItem(this.startMenuItem);

		// loadMenuItem is only assigned in this branch, so it stays without a new item when no
		// saved game exists.
		if (((XTreme10Application) getApplication()).getDataBase()
				.loadGame() != null) {
			IconAndTextMenuItem gameLoadMenuItem = new IconAndTextMenuItem(
					MENU_LOAD_GAME, this.mButtonBackTextureRegion,
					this.mLoadGameMenuTextureRegion, this.mFontMenu,
					getString(R.string.loadGame), 1f, 1f, 1f, 1f, 10);
			this.loadMenuItem = new ScaleMenuItemDecorator(gameLoadMenuItem,
					0.9f, 1.0f);
			this.loadMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			this.loadMenuItem.setScale(0f);
			menuScene.addMenuItem(this.loadMenuItem);
		}

		IconAndTextMenuItem gameLanHostMenuItem = new IconAndTextMenuItem(
				MENU_MULTIPLAYER_HOST_WIFI, this.mButtonBackTextureRegion,
				this.mNewLanGameMenuTextureRegion, this.mFontMenu,
				getString(R.string.hostWiFi), 1f, 1f, 1f, 1f, 10);
		this.hostWiFiMenuItem = new ScaleMenuItemDecorator(gameLanHostMenuItem,
				0.9f, 1.0f);
		this.hostWiFiMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.hostWiFiMenuItem.setScale(0f);
		menuScene.addMenuItem(this.hostWiFiMenuItem);

		IconAndTextMenuItem gameLanClientMenuItem = new IconAndTextMenuItem(
				MENU_MULTIPLAYER_CLIENT_WIFI, this.mButtonBackTextureRegion,
				this.mConnectLanGameMenuTextureRegion, this.mFontMenu,
				getString(R.string.clientWiFi), 1f, 1f, 1f, 1f, 10);
		this.clientWiFiMenuItem = new ScaleMenuItemDecorator(
				gameLanClientMenuItem, 0.9f, 1.0f);
		this.clientWiFiMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.clientWiFiMenuItem.setScale(0f);
		menuScene.addMenuItem(this.clientWiFiMenuItem);

		IconAndTextMenuItem gameInetHostMenuItem = new IconAndTextMenuItem(
				MENU_MULTIPLAYER_HOST_3G, this.mButtonBackTextureRegion,
				this.mNewInetGameMenuTextureRegion, this.mFontMenu,
				getString(R.string.host3g), 1f, 1f, 1f, 1f, 10);
		this.host3gMenuItem = new ScaleMenuItemDecorator(gameInetHostMenuItem,
				0.9f, 1.0f);
		this.host3gMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.host3gMenuItem.setScale(0f);
		menuScene.addMenuItem(this.host3gMenuItem);

		IconAndTextMenuItem gameInetClientMenuItem = new IconAndTextMenuItem(
				MENU_MULTIPLAYER_CLIENT_3G, this.mButtonBackTextureRegion,
				this.mConnectInetGameMenuTextureRegion, this.mFontMenu,
				getString(R.string.client3g), 1f, 1f, 1f, 1f, 10);

		this.client3gMenuItem = new ScaleMenuItemDecorator(gameInetClientMenuItem,
				0.9f, 1.0f);
		this.client3gMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.client3gMenuItem.setScale(0f);
		menuScene.addMenuItem(this.client3gMenuItem);


		// Title tab drawn over the 480x100 tab strip, with the play icon and the top font.
		IconAndTextSprite gameMenuTab = new IconAndTextSprite(
				this.mTopBackTextureRegion, this.mGameMenuTextureRegion,
				this.mFontTop, getString(R.string.gameMenuText), 1f, 1f, 1f,
				1f, 10);
		gameMenuTab.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Title animation: over one second the tab fades from 0 to 1, scales from 0 to 1 and drops
		// from minus its own height to y=0. Its finish starts the item animations.
		SequenceEntityModifier titleModifier = new SequenceEntityModifier(
				new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
						new ScaleModifier(1, 0, 1), new MoveYModifier(1, -gameMenuTab.getHeight(),
								0)));

		// once the title has slid in, the menu items fly in from alternating sides
		titleModifier.addModifierListener(new IModifier.IModifierListener<IEntity>() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

			}

			// Each item moves horizontally to the centred x = width/2 - itemWidth/2 while scaling
			// from 0 to 1. For a 480-wide item that is 240 - 240 = 0, starting from -480 on the
			// left or from 480 on the right. Items entering from the right also fade in.
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				startMenuItem
						.registerEntityModifier(new SequenceEntityModifier(
								new ParallelEntityModifier(
										new MoveXModifier(1, -startMenuItem
												.getWidth(),
												(width / 2)
														- (startMenuItem
																.getWidth() / 2)),
										new ScaleModifier(1, 0, 1))));

				// Re-queries the database, and the result has to match the check made when the
				// items were built, because loadMenuItem only exists if a save was present then.
				// With a save: start from the left, load from the right, host WiFi from the left,
				// host 3G from the right, client WiFi from the left, client 3G from the right.
				if (((XTreme10Application) getApplication()).getDataBase()
						.loadGame() != null) {
					loadMenuItem
							.registerEntityModifier(new SequenceEntityModifier(
									new ParallelEntityModifier(new AlphaModifier(
											1, 0, 1),
											new MoveXModifier(1, width,
													(width / 2)
															- (loadMenuItem
																	.getWidth() / 2)),
											new ScaleModifier(1, 0, 1))));

					hostWiFiMenuItem
							.registerEntityModifier(new SequenceEntityModifier(
									new ParallelEntityModifier(
											new MoveXModifier(1,
													-hostWiFiMenuItem.getWidth(),
													(width / 2)
															- (hostWiFiMenuItem
																	.getWidth() / 2)),
											new ScaleModifier(1, 0, 1))));

					host3gMenuItem
							.registerEntityModifier(new SequenceEntityModifier(
									new ParallelEntityModifier(new AlphaModifier(
											1, 0, 1),
											new MoveXModifier(1, width,
													(width / 2)
															- (host3gMenuItem
																	.getWidth() / 2)),
											new ScaleModifier(1, 0, 1))));

					clientWiFiMenuItem.registerEntityModifier(new SequenceEntityModifier(
							new ParallelEntityModifier(new MoveXModifier(1,
									-clientWiFiMenuItem.getWidth(),
									(width / 2)
											- (clientWiFiMenuItem.getWidth() / 2)),
								new ScaleModifier(1, 0, 1))));

					client3gMenuItem.registerEntityModifier(new SequenceEntityModifier(
							new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
									new MoveXModifier(1, width,
											(width / 2)
													- (client3gMenuItem.getWidth() / 2)),
								new ScaleModifier(1, 0, 1))));

				} else {
					// Without a save, the sides for the remaining items flip: host WiFi from the
					// right, host 3G from the left, client WiFi from the right, client 3G from the
					// left.
					hostWiFiMenuItem.registerEntityModifier(new SequenceEntityModifier(
							new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
									new MoveXModifier(1, width,
											(width / 2)
													- (hostWiFiMenuItem.getWidth() / 2)),
								new ScaleModifier(1, 0, 1))));

					host3gMenuItem.registerEntityModifier(new SequenceEntityModifier(
							new ParallelEntityModifier(new MoveXModifier(1,
									-host3gMenuItem.getWidth(),
									(width / 2)
											- (host3gMenuItem.getWidth() / 2)),
								new ScaleModifier(1, 0, 1))));

					clientWiFiMenuItem.registerEntityModifier(new SequenceEntityModifier(
							new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
									new MoveXModifier(1, width,
											(width / 2)
													- (clientWiFiMenuItem.getWidth() / 2)),
								new ScaleModifier(1, 0, 1))));

					client3gMenuItem.registerEntityModifier(new SequenceEntityModifier(
							new ParallelEntityModifier(new MoveXModifier(1,
									-client3gMenuItem.getWidth(),
									(width / 2)
											- (client3gMenuItem.getWidth() / 2)),
								new ScaleModifier(1, 0, 1))));


				}
			}
		});

		// Centred horizontally at x = 240 - tabWidth/2. A y of -300 keeps the tab off-screen until
		// the title modifier starts moving it from minus its height.
		gameMenuTab.setPosition((width / 2) - (gameMenuTab.getWidth() / 2),
				-300);
		gameMenuTab.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		gameMenuTab.registerEntityModifier(titleModifier);

		menuScene.attachChild(gameMenuTab);

		// Lays out the menu items added above, so it comes after the last addMenuItem. The
		// disabled background lets the main scene's picture show through.
		menuScene.buildAnimations();
		menuScene.setBackgroundEnabled(false);

		menuScene.setOnMenuItemClickListener(this);

		return menuScene;
	}

	/**
	 * Builds the modal buy prompt: full-screen backdrop, centred panel, three text lines and two
	 * button plates with touchable labels. 'Yes' opens UIConstants.BUYURL with request code 2, so
	 * onActivityResult keeps the activity alive and leaves resumeCode 2 for onResume. 'No' swaps
	 * the menu back in directly.
	 */
	protected Scene createBuyDialogScene() {
		Scene buyScene = new Scene();

		final Sprite background = new Sprite(0, 0, width, height,
				this.mBlackBackTextureRegion);
		background.setZIndex(-900);
		buyScene.attachChild(background);

		final Sprite dialog = new Sprite((width / 2)
				- (this.mDialogTextureRegion.getWidth() / 2), (height / 2)
				- (this.mDialogTextureRegion.getHeight() / 2),
				this.mDialogTextureRegion);

		dialog.setZIndex(-800);
		buyScene.attachChild(dialog);

		// The three lines are centred horizontally, with their middles 70, 20 and 0 pixels above
		// the screen centre.
		final Text text = new Text(0, 0, this.mFontBlack, getString(R.string.buyMultiplayerVersion));
		text.setPosition((width / 2) - (text.getWidth() / 2),
				(height / 2) - (text.getHeight() / 2) - 70);
		buyScene.attachChild(text);

		final Text text2 = new Text(0, 0, this.mFontBlack, getString(R.string.demoNotSupported1));
		text2.setPosition((width / 2) - (text2.getWidth() / 2),
				(height / 2) - (text2.getHeight() / 2) - 20);
		buyScene.attachChild(text2);
		final Text text3 = new Text(0, 0, this.mFontBlack, getString(R.string.demoNotSupported2));
		text3.setPosition((width / 2) - (text3.getWidth() / 2),
				(height / 2) - (text3.getHeight() / 2) - 0);
		buyScene.attachChild(text3);

		// Plates are created off-screen, then centred 100 pixels left or right of the middle and
		// 60 below it. For a 120x35 plate: x = 240 - 60 - 100 = 80, y = 400 - 17.5 + 60 = 442.5.
		final Sprite dialogButton1 = new Sprite(-1000, -1000, this.mDialogButtonTextureRegion);
		dialogButton1.setPosition(((width / 2) - (dialogButton1.getWidth() / 2)) - 100,
				(height / 2) - (dialogButton1.getHeight() / 2) + 60);
		dialogButton1.setZIndex(-700);
		buyScene.attachChild(dialogButton1);
		final Sprite dialogButton2 = new Sprite(-1000, -1000, this.mDialogButtonTextureRegion);
		dialogButton2.setPosition(((width / 2) - (dialogButton2.getWidth() / 2)) + 100,
				(height / 2) - (dialogButton2.getHeight() / 2) + 60);
		dialogButton2.setZIndex(-700);
		buyScene.attachChild(dialogButton2);

		// Touch pattern shared by every dialog label. Cancel resets the colour to (0,0,0) and down
		// sets (255,255,255). A move past the left, right or top edge resets the colour, and an up
		// within those edges runs the action. The bottom edge is not tested, and every event is
		// reported as handled.
		this.buy = new Text(0, 0, this.mFontBlack, getString(R.string.buyMultiplayerversionYes)) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionCancel()) {
					GameMenuActivity.this.buy.setColor(0, 0, 0);
					return true;
				}

				if (pSceneTouchEvent.isActionDown()) {
					GameMenuActivity.this.buy.setColor(255, 255, 255);
				}
				if (pSceneTouchEvent.isActionMove()
						&& (pSceneTouchEvent.getX() < GameMenuActivity.this.buy
								.getX()
								|| pSceneTouchEvent.getX() > GameMenuActivity.this.buy
										.getX()
										+ GameMenuActivity.this.buy.getWidth()
								|| pSceneTouchEvent.getY() < GameMenuActivity.this.buy
										.getY())) {
					GameMenuActivity.this.buy.setColor(0, 0, 0);
				}

				if (pSceneTouchEvent.isActionUp()) {
					if (pSceneTouchEvent.getX() < GameMenuActivity.this.buy
							.getX()
							|| pSceneTouchEvent.getX() > GameMenuActivity.this.buy
									.getX()
									+ GameMenuActivity.this.buy.getWidth()
							|| pSceneTouchEvent.getY() < GameMenuActivity.this.buy
									.getY()) {
						GameMenuActivity.this.buy.setColor(0, 0, 0);
						return true;
					} else {
						GameMenuActivity.this.buy.setColor(0, 0, 0);
						Intent i = new Intent(Intent.ACTION_VIEW, Uri
								.parse(UIConstants.BUYURL));
						// Request code 2 is the only browser launch that onActivityResult does not
						// finish on.
						startActivityForResult(i, MENU_MULTIPLAYER_HOST_WIFI);

						return true;
					}
				}
				return true;
			}
		};
		this.buy.setPosition(((width / 2) - (this.buy.getWidth() / 2)) - 100,
				(height / 2) - (this.buy.getHeight() / 2) + 60);
		this.buy.setZIndex(-600);
		buyScene.attachChild(this.buy);

		// Label text reuses R.string.ratingNo. A hit detaches this dialog and makes the menu the
		// modal child again.
		this.noBuy = new Text(0, 0, this.mFontBlack, getString(R.string.ratingNo)) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionCancel()) {
					GameMenuActivity.this.noBuy.setColor(0, 0, 0);
					return true;
				}

				if (pSceneTouchEvent.isActionDown()) {
					GameMenuActivity.this.noBuy.setColor(255, 255, 255);
				}
				if (pSceneTouchEvent.isActionMove()
						&& (pSceneTouchEvent.getX() < GameMenuActivity.this.noBuy
								.getX()
								|| pSceneTouchEvent.getX() > GameMenuActivity.this.noBuy
										.getX()
										+ GameMenuActivity.this.noBuy
												.getWidth() || pSceneTouchEvent
								.getY() < GameMenuActivity.this.noBuy.getY())) {
					GameMenuActivity.this.noBuy.setColor(0, 0, 0);
				}

				if (pSceneTouchEvent.isActionUp()) {
					if (pSceneTouchEvent.getX() < GameMenuActivity.this.noBuy
							.getX()
							|| pSceneTouchEvent.getX() > GameMenuActivity.this.noBuy
									.getX()
									+ GameMenuActivity.this.noBuy.getWidth()
							|| pSceneTouchEvent.getY() < GameMenuActivity.this.noBuy
									.getY()) {
						GameMenuActivity.this.noBuy.setColor(0, 0, 0);
						return true;
					} else {
						GameMenuActivity.this.noBuy.setColor(0, 0, 0);
						GameMenuActivity.this.mMainScene.detachChild(GameMenuActivity.this.mBuyDialogScene);
						mMainScene.setChildScene(mMenuScene, false, true, true);

						return true;
					}
				}
				return true;
			}
		};
		this.noBuy.setPosition(((width / 2) - (this.noBuy.getWidth() / 2)) + 100,
				(height / 2) - (this.noBuy.getHeight() / 2) + 60);
		this.noBuy.setZIndex(-600);
		buyScene.attachChild(this.noBuy);

		buyScene.setBackgroundEnabled(false);

		// Only the two labels are touch areas. Binding keeps the down, move and up of one gesture
		// on the same label even after the finger leaves it, which is why the handlers test the
		// bounds themselves.
		buyScene.registerTouchArea(this.buy);
		buyScene.registerTouchArea(this.noBuy);
		buyScene.setTouchAreaBindingEnabled(true);

		return buyScene;

	}

	/**
	 * Rate-only prompt: backdrop, panel, two text lines and two plates with labels. 'Yes' turns
	 * rate counting off and opens UIConstants.RATEURL with request code 3, after which
	 * onActivityResult finishes the activity. 'No' finishes at once.
	 */
	protected Scene createRateDialogScene() {
		Scene rateDialogScene = new Scene();
		final Sprite background = new Sprite(0, 0, width, height,
				this.mBlackBackTextureRegion);
		rateDialogScene.attachChild(background);
		final Sprite dialog = new Sprite((width / 2)
				- (this.mDialogTextureRegion.getWidth() / 2), (height / 2)
				- (this.mDialogTextureRegion.getHeight() / 2),
				this.mDialogTextureRegion);
		rateDialogScene.attachChild(dialog);

		final Text text = new Text(0, 0, this.mFontBlack, getString(R.string.appRating));
		text.setPosition((width / 2) - (text.getWidth() / 2),
				(height / 2) - (text.getHeight() / 2) - 70);
		rateDialogScene.attachChild(text);

		final Text text1 = new Text(0, 0, this.mFontBlack, getString(R.string.rateMessage1));
		text1.setPosition((width / 2) - (text1.getWidth() / 2),
				(height / 2) - (text1.getHeight() / 2) - 20);
		rateDialogScene.attachChild(text1);

		// Plates are laid left to right from the panel. The first is at panel x + 35 = 15 + 35 =
		// 50, the second 10 pixels past the first's right edge at 50 + 120 + 10 = 180, both 60
		// below centre.
		final Sprite dialogButton1 = new Sprite(0, 0,
				this.mDialogButtonTextureRegion);
		dialogButton1.setPosition(dialog.getX() + 35,
				(height / 2) - (dialogButton1.getHeight() / 2) + 60);
		rateDialogScene.attachChild(dialogButton1);
		final Sprite dialogButton2 = new Sprite(0, 0,
				this.mDialogButtonTextureRegion);
		dialogButton2.setPosition(dialogButton1.getX()
				+ dialogButton1.getWidth() + 10,
				(height / 2) - (dialogButton2.getHeight() / 2) + 60);
		rateDialogScene.attachChild(dialogButton2);

		// Assigned to the shared rate field, which the handler reads back through the outer
		// instance, so whichever rate builder ran last owns the field.
		this.rate = new Text(0, 0, this.mFontBlack, getString(R.string.ratingYes)) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionCancel()) {
					GameMenuActivity.this.rate.setColor(0, 0, 0);
					return true;
				}

				if (pSceneTouchEvent.isActionDown()) {
					GameMenuActivity.this.rate.setColor(255, 255, 255);
				}
				if (pSceneTouchEvent.isActionMove()
						&& (pSceneTouchEvent.getX() < GameMenuActivity.this.rate
								.getX()
								|| pSceneTouchEvent.getX() > GameMenuActivity.this.rate
										.getX()
										+ GameMenuActivity.this.rate
												.getWidth() || pSceneTouchEvent
								.getY() < GameMenuActivity.this.rate.getY())) {
					GameMenuActivity.this.rate.setColor(0, 0, 0);
				}

				if (pSceneTouchEvent.isActionUp()) {
					if (pSceneTouchEvent.getX() < GameMenuActivity.this.rate
							.getX()
							|| pSceneTouchEvent.getX() > GameMenuActivity.this.rate
									.getX()
									+ GameMenuActivity.this.rate.getWidth()
							|| pSceneTouchEvent.getY() < GameMenuActivity.this.rate
									.getY()) {
						GameMenuActivity.this.rate.setColor(0, 0, 0);
						return true;
					} else {
						// Turning counting off means later returns from the game make onResume
						// finish at once, without the prompt or a count increase.
						GameMenuActivity.this.rate.setColor(0, 0, 0);
						((XTreme10Application) getApplication()).getDataBase()
								.setRateCountEnabled(false);

						Intent i = new Intent(Intent.ACTION_VIEW, Uri
								.parse(UIConstants.RATEURL));
						startActivityForResult(i, MENU_MULTIPLAYER_HOST_3G);

						return true;
					}
				}
				return true;
			}
		};
		// Label centred on its plate: x = plateX + (60 - labelWidth/2); a 50-wide label on the
		// plate at 50 lands at 85. z index 5000 puts it above the plate.
		this.rate.setPosition(dialogButton1.getX()
				+ ((dialogButton1.getWidth() / 2.0f) - (this.rate.getWidth() / 2.0f)),
				(height / 2) - (rate.getHeight() / 2.0f) + 60);
		this.rate.setZIndex(5000);
		rateDialogScene.attachChild(this.rate);

		this.rateNoBuy = new Text(0, 0, this.mFontBlack, getString(R.string.ratingNo)) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionCancel()) {
					GameMenuActivity.this.rateNoBuy.setColor(0, 0, 0);
					return true;
				}

				if (pSceneTouchEvent.isActionDown()) {
					GameMenuActivity.this.rateNoBuy.setColor(255, 255, 255);
				}
				if (pSceneTouchEvent.isActionMove()
						&& (pSceneTouchEvent.getX() < GameMenuActivity.this.rateNoBuy
								.getX()
								|| pSceneTouchEvent.getX() > GameMenuActivity.this.rateNoBuy
										.getX()
										+ GameMenuActivity.this.rateNoBuy
												.getWidth() || pSceneTouchEvent
								.getY() < GameMenuActivity.this.rateNoBuy
								.getY())) {
					GameMenuActivity.this.rateNoBuy.setColor(0, 0, 0);
				}

				if (pSceneTouchEvent.isActionUp()) {
					if (pSceneTouchEvent.getX() < GameMenuActivity.this.rateNoBuy
							.getX()
							|| pSceneTouchEvent.getX() > GameMenuActivity.this.rateNoBuy
									.getX()
									+ GameMenuActivity.this.rateNoBuy.getWidth()
							|| pSceneTouchEvent.getY() < GameMenuActivity.this.rateNoBuy
									.getY()) {
						GameMenuActivity.this.rateNoBuy.setColor(0, 0, 0);
						return true;
					} else {
						GameMenuActivity.this.rateNoBuy.setColor(0, 0, 0);
						// Declining closes the menu activity outright.
						finish();
						return true;
					}
				}
				return true;
			}
		};
		this.rateNoBuy.setPosition(dialogButton2.getX()
				+ ((dialogButton2.getWidth() / 2.0f) - (this.rateNoBuy.getWidth() / 2.0f)),
				(height / 2) - (rateNoBuy.getHeight() / 2.0f) + 60);
		this.rateNoBuy.setZIndex(5000);
		rateDialogScene.attachChild(this.rateNoBuy);

		rateDialogScene.setBackgroundEnabled(false);
		// Registers only the two labels; touch-area binding is not enabled here, unlike in the buy
		// dialog.
		rateDialogScene.registerTouchArea(this.rate);
		rateDialogScene.registerTouchArea(this.rateNoBuy);

		return rateDialogScene;

	}

	/**
	 * Prompt that offers rating and buying: the rate dialog's layout plus a third text line, a
	 * third plate and a buy label between rate and no. Rate and buy both open the browser with
	 * request code 3, so returning from either ends the activity; no finishes directly.
	 */
	protected Scene createRateAndBuyDialogScene() {
		Scene rateBuyDialogScene = new Scene();
		final Sprite background = new Sprite(0, 0, width, height,
				this.mBlackBackTextureRegion);
		rateBuyDialogScene.attachChild(background);
		final Sprite dialog = new Sprite((width / 2)
				- (this.mDialogTextureRegion.getWidth() / 2), (height / 2)
				- (this.mDialogTextureRegion.getHeight() / 2),
				this.mDialogTextureRegion);
		rateBuyDialogScene.attachChild(dialog);

		final Text text = new Text(0, 0, this.mFontBlack, getString(R.string.appRating));
		text.setPosition((width / 2) - (text.getWidth() / 2),
				(height / 2) - (text.getHeight() / 2) - 70);
		rateBuyDialogScene.attachChild(text);

		final Text text1 = new Text(0, 0, this.mFontBlack, getString(R.string.rateMessage1));
		text1.setPosition((width / 2) - (text1.getWidth() / 2),
				(height / 2) - (text1.getHeight() / 2) - 20);
		rateBuyDialogScene.attachChild(text1);

		final Text text2 = new Text(0, 0, this.mFontBlack, getString(R.string.rateMessage2));
		text2.setPosition((width / 2) - (text2.getWidth() / 2),
				(height / 2) - (text2.getHeight() / 2) - 0);
		rateBuyDialogScene.attachChild(text2);

		final Sprite dialogButton1 = new Sprite(0, 0,
				this.mDialogButtonTextureRegion);
		dialogButton1.setPosition(dialog.getX() + 35,
				(height / 2) - (dialogButton1.getHeight() / 2) + 60);
		rateBuyDialogScene.attachChild(dialogButton1);
		final Sprite dialogButton2 = new Sprite(0, 0,
				this.mDialogButtonTextureRegion);
		dialogButton2.setPosition(dialogButton1.getX()
				+ dialogButton1.getWidth() + 10,
				(height / 2) - (dialogButton2.getHeight() / 2) + 60);
		rateBuyDialogScene.attachChild(dialogButton2);
		// The third plate continues the row at 180 + 120 + 10 = 310, so the row ends at 430,
		// inside the panel's right edge at 465.
		final Sprite dialogButton3 = new Sprite(0, 0,
				this.mDialogButtonTextureRegion);
		dialogButton3.setPosition(dialogButton2.getX()
				+ dialogButton2.getWidth() + 10,
				(height / 2) - (dialogButton3.getHeight() / 2) + 60);
		rateBuyDialogScene.attachChild(dialogButton3);

		this.rate = new Text(0, 0, this.mFontBlack, getString(R.string.ratingYes)) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionCancel()) {
					GameMenuActivity.this.rate.setColor(0, 0, 0);
					return true;
				}

				if (pSceneTouchEvent.isActionDown()) {
					GameMenuActivity.this.rate.setColor(255, 255, 255);
				}
				if (pSceneTouchEvent.isActionMove()
						&& (pSceneTouchEvent.getX() < GameMenuActivity.this.rate
								.getX()
								|| pSceneTouchEvent.getX() > GameMenuActivity.this.rate
										.getX()
										+ GameMenuActivity.this.rate
												.getWidth() || pSceneTouchEvent
								.getY() < GameMenuActivity.this.rate.getY())) {
					GameMenuActivity.this.rate.setColor(0, 0, 0);
				}

				if (pSceneTouchEvent.isActionUp()) {
					if (pSceneTouchEvent.getX() < GameMenuActivity.this.rate
							.getX()
							|| pSceneTouchEvent.getX() > GameMenuActivity.this.rate
									.getX()
									+ GameMenuActivity.this.rate.getWidth()
							|| pSceneTouchEvent.getY() < GameMenuActivity.this.rate
									.getY()) {
						GameMenuActivity.this.rate.setColor(0, 0, 0);
						return true;
					} else {
						// As in the rate-only dialog, further rate prompts are disabled before the
						// rating page opens.
						GameMenuActivity.this.rate.setColor(0, 0, 0);
						((XTreme10Application) getApplication()).getDataBase()
								.setRateCountEnabled(false);

						Intent i = new Intent(Intent.ACTION_VIEW, Uri
								.parse(UIConstants.RATEURL));
						startActivityForResult(i, MENU_MULTIPLAYER_HOST_3G);

						return true;
					}
				}
				return true;
			}
		};
		this.rate.setPosition(dialogButton1.getX()
				+ ((dialogButton1.getWidth() / 2.0f) - (this.rate.getWidth() / 2.0f)),
				(height / 2) - (this.rate.getHeight() / 2.0f) + 60);
		this.rate.setZIndex(5000);
		rateBuyDialogScene.attachChild(this.rate);

		// Buy opens UIConstants.BUYURL and, unlike rate, leaves rate counting enabled.
		this.rateBuy = new Text(0, 0, this.mFontBlack, getString(R.string.buyMultiplayerversionYes)) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionCancel()) {
					GameMenuActivity.this.rateBuy.setColor(0, 0, 0);
					return true;
				}

				if (pSceneTouchEvent.isActionDown()) {
					GameMenuActivity.this.rateBuy.setColor(255, 255, 255);
				}
				if (pSceneTouchEvent.isActionMove()
						&& (pSceneTouchEvent.getX() < GameMenuActivity.this.rateBuy
								.getX()
								|| pSceneTouchEvent.getX() > GameMenuActivity.this.rateBuy
										.getX()
										+ GameMenuActivity.this.rateBuy
												.getWidth() || pSceneTouchEvent
								.getY() < GameMenuActivity.this.rateBuy.getY())) {
					GameMenuActivity.this.rateBuy.setColor(0, 0, 0);
				}

				if (pSceneTouchEvent.isActionUp()) {
					if (pSceneTouchEvent.getX() < GameMenuActivity.this.rateBuy
							.getX()
							|| pSceneTouchEvent.getX() > GameMenuActivity.this.rateBuy
									.getX()
									+ GameMenuActivity.this.rateBuy.getWidth()
							|| pSceneTouchEvent.getY() < GameMenuActivity.this.rateBuy
									.getY()) {
						GameMenuActivity.this.rateBuy.setColor(0, 0, 0);
						return true;
					} else {
						GameMenuActivity.this.rateBuy.setColor(0, 0, 0);

						Intent i = new Intent(Intent.ACTION_VIEW, Uri
								.parse(UIConstants.BUYURL));
						// Request code 3 here as well, so onActivityResult finishes the activity
						// when this page returns, unlike the buy dialog's code 2.
						startActivityForResult(i, MENU_MULTIPLAYER_HOST_3G);

						return true;
					}
				}
				return true;
			}
		};
		this.rateBuy.setPosition(dialogButton2.getX()
				+ ((dialogButton2.getWidth() / 2.0f) - (this.rateBuy.getWidth() / 2.0f)),
				(height / 2) - (this.rateBuy.getHeight() / 2.0f) + 60);
		this.rateBuy.setZIndex(5000);
		rateBuyDialogScene.attachChild(this.rateBuy);

		this.rateNoBuy = new Text(0, 0, this.mFontBlack, getString(R.string.ratingNo)) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionCancel()) {
					GameMenuActivity.this.rateNoBuy.setColor(0, 0, 0);
					return true;
				}

				if (pSceneTouchEvent.isActionDown()) {
					GameMenuActivity.this.rateNoBuy.setColor(255, 255, 255);
				}
				if (pSceneTouchEvent.isActionMove()
						&& (pSceneTouchEvent.getX() < GameMenuActivity.this.rateNoBuy
								.getX()
								|| pSceneTouchEvent.getX() > GameMenuActivity.this.rateNoBuy
										.getX()
										+ GameMenuActivity.this.rateNoBuy
												.getWidth() || pSceneTouchEvent
								.getY() < GameMenuActivity.this.rateNoBuy
								.getY())) {
					GameMenuActivity.this.rateNoBuy.setColor(0, 0, 0);
				}

				if (pSceneTouchEvent.isActionUp()) {
					if (pSceneTouchEvent.getX() < GameMenuActivity.this.rateNoBuy
							.getX()
							|| pSceneTouchEvent.getX() > GameMenuActivity.this.rateNoBuy
									.getX()
									+ GameMenuActivity.this.rateNoBuy.getWidth()
							|| pSceneTouchEvent.getY() < GameMenuActivity.this.rateNoBuy
									.getY()) {
						GameMenuActivity.this.rateNoBuy.setColor(0, 0, 0);
						return true;
					} else {
						GameMenuActivity.this.rateNoBuy.setColor(0, 0, 0);
						finish();
						return true;
					}
				}
				return true;
			}
		};
		this.rateNoBuy.setPosition(dialogButton3.getX()
				+ ((dialogButton3.getWidth() / 2.0f) - (this.rateNoBuy.getWidth() / 2.0f)),
				(height / 2) - (this.rateNoBuy.getHeight() / 2.0f) + 60);
		this.rateNoBuy.setZIndex(5000);
		rateBuyDialogScene.attachChild(this.rateNoBuy);

		rateBuyDialogScene.setBackgroundEnabled(false);
		rateBuyDialogScene.registerTouchArea(this.rate);
		rateBuyDialogScene.registerTouchArea(this.rateBuy);
		rateBuyDialogScene.registerTouchArea(this.rateNoBuy);

		return rateBuyDialogScene;

	}

	/**
	 * Touchable dialog labels. rate and rateNoBuy are set by whichever rate builder runs, buy and
	 * noBuy only by createBuyDialogScene, and rateBuy only by the rate-and-buy builder.
	 */
	private Text rate;

	private Text rateBuy;

	private Text buy;

	private Text rateNoBuy;

	private Text noBuy;

	/**
	 * Maps each menu ID to a launch of XTreme10UIActivity with request code 1 and five boolean
	 * extras. The static UIConstants.NEUESSPIEL is set true for new games and false for loading;
	 * the two 3G cases leave it unchanged. In builds other than PAYED and UNDERGROUND, the 3G
	 * cases show the buy dialog instead.
	 */
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene,
			IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		switch (pMenuItem.getID()) {
		case MENU_GAME_START:
			// New single-player game: newGame is true and the other four extras are false.
			Intent gameIntent = new Intent(this, XTreme10UIActivity.class);
			UIConstants.NEUESSPIEL = true;
			gameIntent.putExtra("loadGame", false);
			gameIntent.putExtra("newGame", true);
			gameIntent.putExtra("isMultiplayer", false);
			gameIntent.putExtra("isHost", false);
			gameIntent.putExtra("wifi", false);
			startActivityForResult(gameIntent, 1);
			return true;
		case MENU_LOAD_GAME:
			// Loading: loadGame is true and the other four extras are false.
			gameIntent = new Intent(this, XTreme10UIActivity.class);
			UIConstants.NEUESSPIEL = false;
			gameIntent.putExtra("loadGame", true);
			gameIntent.putExtra("newGame", false);
			gameIntent.putExtra("isMultiplayer", false);
			gameIntent.putExtra("isHost", false);
			gameIntent.putExtra("wifi", false);
			startActivityForResult(gameIntent, 1);
			return true;
		case MENU_MULTIPLAYER_HOST_WIFI:
			// WiFi host: a new multiplayer game with isHost and wifi both true.
			gameIntent = new Intent(this, XTreme10UIActivity.class);
			UIConstants.NEUESSPIEL = true;
			gameIntent.putExtra("loadGame", false);
			gameIntent.putExtra("newGame", true);
			gameIntent.putExtra("isMultiplayer", true);
			gameIntent.putExtra("isHost", true);
			gameIntent.putExtra("wifi", true);
			startActivityForResult(gameIntent, 1);
			return true;
		case MENU_MULTIPLAYER_CLIENT_WIFI:
			// WiFi client: the same as the host case but with isHost false.
			gameIntent = new Intent(this, XTreme10UIActivity.class);
			UIConstants.NEUESSPIEL = true;
			gameIntent.putExtra("loadGame", false);
			gameIntent.putExtra("newGame", true);
			gameIntent.putExtra("isMultiplayer", true);
			gameIntent.putExtra("isHost", false);
			gameIntent.putExtra("wifi", true);
			startActivityForResult(gameIntent, 1);
			return true;
		case MENU_MULTIPLAYER_HOST_3G:
			if (UIConstants.PRODUCTVERSION
					.equals(BuildProperties.PRODUCTVERSION.PAYED)
					|| UIConstants.PRODUCTVERSION
							.equals(BuildProperties.PRODUCTVERSION.UNDERGROUND)) {
				// Mobile-network host: multiplayer and isHost true, wifi false.
				gameIntent = new Intent(this, XTreme10UIActivity.class);
				gameIntent.putExtra("newGame", true);
				gameIntent.putExtra("loadGame", false);
				gameIntent.putExtra("isMultiplayer", true);
				gameIntent.putExtra("isHost", true);
				gameIntent.putExtra("wifi", false);
				startActivityForResult(gameIntent, 1);
				return true;

			} else {
				// Removes the menu and makes the buy dialog the modal child; noBuy or the back key
				// restores the menu.
				mMainScene.detachChild(mMenuScene);

				mMainScene
						.setChildScene(mBuyDialogScene, false, true, true);
				return true;
			}
		case MENU_MULTIPLAYER_CLIENT_3G:
			if (UIConstants.PRODUCTVERSION
					.equals(BuildProperties.PRODUCTVERSION.PAYED)
					|| UIConstants.PRODUCTVERSION
							.equals(BuildProperties.PRODUCTVERSION.UNDERGROUND)) {
				// Mobile-network client: multiplayer true, isHost and wifi false.
				gameIntent = new Intent(this, XTreme10UIActivity.class);
				gameIntent.putExtra("newGame", true);
				gameIntent.putExtra("loadGame", false);
				gameIntent.putExtra("isMultiplayer", true);
				gameIntent.putExtra("isHost", false);
				gameIntent.putExtra("wifi", false);
				startActivityForResult(gameIntent, 1);
				return true;
			} else {
				mMainScene.detachChild(mMenuScene);

				mMainScene
						.setChildScene(mBuyDialogScene, false, true, true);
				// This path leaves the switch and reaches the final return false, whereas the
				// host-3G path returns true.
				break;
			}
		default:
			return false;
		}
		return false;
	}

	@Override
	protected void onActivityResult(final int pRequestCode,
			final int pResultCode, final Intent pIntent) {
		// Keeps the code for onResume and onLoadComplete. Codes 1 (the game) and 2 (the buy page
		// from the buy dialog) keep the activity; code 3 from the rate dialogs, or any other code,
		// ends it.
		resumeCode = pRequestCode;
		// only request codes 1 and 2 return to this menu
		if (pRequestCode != 1 && pRequestCode != 2) {
			finish();
		}

	}

	/**
	 * On each resume, adds the ad view in FREE builds and then acts on resumeCode. A pending code
	 * finishes the activity unless rating is enabled with count 0. When it is, code 1 shows the
	 * rate prompt and code 2 re-shows the menu.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The ad view is inserted at index 0 of the root LinearLayout with the helper's layout
		// parameters; onPause removes the view fetched for ONPAUSE.
		if (UIConstants.PRODUCTVERSION
				.equals(BuildProperties.PRODUCTVERSION.FREE)) {
			((LinearLayout) findViewById(R.id.rootViewId)).addView(
					((XTreme10Application) getApplication()).getAdView(
							getApplication(), this,
							ApplicationHelper.ActivityState.ONRESUME), 0,
					ApplicationHelper.getAdvertisingLayoutParams());
		}

		// Example: resumeCode 2 with rating disabled makes this true and finishes without changing
		// the count. resumeCode 1 with rating enabled and count 2 calls increaseRateCount(2) and
		// finishes. Enabled with count 0 goes to the else branch.
		if (resumeCode != 0
				&& (!((XTreme10Application) getApplication()).getDataBase()
						.isRateCountEnabled() || ((XTreme10Application) getApplication()).getDataBase()
						.getRateCount() != 0)) {
			if (((XTreme10Application) getApplication()).getDataBase()
					.isRateCountEnabled()) {
				((XTreme10Application) getApplication())
						.getDataBase()
						.increaseRateCount(
								((XTreme10Application) getApplication())
										.getDataBase().getRateCount());
			}
			finish();
		} else {
			// Null until onLoadScene has run. In that case resumeCode is left untouched so that
			// onLoadComplete handles it after loading.
			if (mRateBuyDialogScene != null) {
				if (resumeCode == 1) {
					if (((XTreme10Application) getApplication()).getDataBase()
							.isRateCountEnabled()
							&& ((XTreme10Application) getApplication()).getDataBase()
									.getRateCount() == 0) {
						((XTreme10Application) getApplication())
								.getDataBase()
								.increaseRateCount(
										((XTreme10Application) getApplication())
												.getDataBase().getRateCount());
						if (mRateBuyDialogScene == null) {
							if (UIConstants.PRODUCTVERSION
									.equals(BuildProperties.PRODUCTVERSION.PAYED)
									|| UIConstants.PRODUCTVERSION
											.equals(BuildProperties.PRODUCTVERSION.UNDERGROUND)) {
								mRateBuyDialogScene = createRateDialogScene();
							} else {
								mRateBuyDialogScene = createRateAndBuyDialogScene();
							}
						}
						mMainScene.setChildScene(mRateBuyDialogScene, false,
								true, true);
					} else {
						if (((XTreme10Application) getApplication())
								.getDataBase().isRateCountEnabled()) {
							((XTreme10Application) getApplication())
									.getDataBase()
									.increaseRateCount(
											((XTreme10Application) getApplication())
													.getDataBase()
													.getRateCount());
						}
						finish();
					}
				} else if (resumeCode == 2) {
					if (mMenuScene == null) {
						mMenuScene = createMenuScene();
					}
					mMainScene.setChildScene(mMenuScene, false, true, true);
				}
				// Reset only when the scene existed, so a code that is still pending survives for
				// onLoadComplete.
				resumeCode = 0;
			}
		}
	}

	@Override
	protected void onPause() {
		// Removes the ad view added in onResume, for FREE builds only.
		super.onPause();
		if (UIConstants.PRODUCTVERSION
				.equals(BuildProperties.PRODUCTVERSION.FREE)) {
			((LinearLayout) findViewById(R.id.rootViewId))
					.removeView(((XTreme10Application) getApplication())
							.getAdView(getApplication(), this,
									ApplicationHelper.ActivityState.ONPAUSE));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Back while the buy dialog is the child returns to the menu, and back anywhere else goes to
	 * the default handling. Every other key is consumed by returning true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mMainScene != null && mMainScene.getChildScene() != null
					&& mMainScene.getChildScene().equals(mBuyDialogScene)) {
				this.mMainScene.detachChild(mBuyDialogScene);
				this.mMainScene.setChildScene(this.mMenuScene);
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * Layout the activity inflates; it has to contain the LinearLayout with id rootViewId that
	 * onResume and onPause cast for the ads.
	 */
	@Override
	protected int getLayoutID() {

		return R.layout.main;
	}

	/**
	 * ID of the render surface view inside R.layout.main that the engine draws into.
	 */
	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.game_rendersurfaceview;
	}
}
