/*
 * Shows a portrait menu screen drawn with AndEngine inside an Android layout. It has a stretched
 * background image, a title bar, four icon-and-text menu items and a back button. The four items
 * each open a fixed web address, and the back button closes the activity. The engine calls
 * onLoadEngine, then onLoadResources, then onLoadScene, so the camera size and every texture
 * region and font exist before createMenuScene builds the items. The title's entrance animation,
 * once it finishes, starts the slide-in of the four items, which stay at scale zero until then. In
 * the free product version, onResume inserts an ad view into the root layout and onPause removes
 * it.
 */
package de.zalvania.xtreme.android.ui;

import static javax.microedition.khronos.opengles.GL10.GL_ONE_MINUS_SRC_ALPHA;
import static javax.microedition.khronos.opengles.GL10.GL_SRC_ALPHA;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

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

public class TutorialActivity extends LayoutGameActivity implements
		MenuScene.IOnMenuItemClickListener {
	// ===========================================================
	// Constants
	// ===========================================================

	protected static final int MENU_SORTIEREN = 0;
	/**
	 * Menu item ids run 0, 1, 2, 3 by chaining from the first; onMenuItemClicked switches on these
	 * ids, so each must stay unique.
	 */
	protected static final int MENU_RUNTERLEGEN = MENU_SORTIEREN + 1;
	protected static final int MENU_ANLEGEN = MENU_RUNTERLEGEN + 1;
	protected static final int MENU_AUSSETZEN = MENU_ANLEGEN + 1;

	/**
	 * Logical screen size in pixels. It stays 0 until onLoadEngine sets 480 by 800, and the
	 * scaling and centring in onLoadScene and createMenuScene depend on that call having run
	 * first.
	 */
	int width = 0;
	int height = 0;

	// ===========================================================
	// Fields
	// ===========================================================
	protected Camera mCamera;

	/**
	 * Texture regions filled by onLoadResources; the tutorial icon region is shared by the title
	 * and by all four menu items.
	 */
	private TextureRegion mTutorialMenuTextureRegion;
	private TextureRegion mMenuTextureRegion;
	private TextureRegion mTopBackTextureRegion;
	private TextureRegion mButtonBackTextureRegion;
	private TextureRegion mExitTextureRegion;

	/**
	 * Decorated menu items kept as fields so the title modifier's finish listener can start their
	 * slide-in after createMenuScene has returned.
	 */
	private IMenuItem sortierenMenuItem;
	private IMenuItem runterlegenMenuItem;
	private IMenuItem anlegenMenuItem;
	private IMenuItem aussetzenMenuItem;
	/**
	 * Two fonts built from the same typeface: the menu size for the buttons and the top size for
	 * the title.
	 */
	private Font mFontMenu;
	private Font mFontTop;
	protected Scene mMainScene;
	protected MenuScene mMenuScene;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
	}

	@Override
	public Engine onLoadEngine() {
		width = 480;
		height = 800;
		// The camera covers a fixed 480x800 world whatever the device size; FillResolutionPolicy
		// stretches it to fill the whole render surface.
		this.mCamera = new Camera(0.0F, 0.0F, width, height);
		// The first argument requests full screen, and portrait orientation matches the
		// taller-than-wide camera.
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT,
				new FillResolutionPolicy(), this.mCamera));
	}

	@Override
	public void onLoadResources() {
		// Each font gets its own 512x512 atlas; the atlas is loaded into the texture manager only
		// after FontFactory has created the font on it below.
		final ZalvaniaBitmapTextureAtlas fontMenuTexture = new ZalvaniaBitmapTextureAtlas(
				512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		final ZalvaniaBitmapTextureAtlas fontTopTexture = new ZalvaniaBitmapTextureAtlas(
				512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);

		// The base path is static on the factory, so it applies to every asset name below and to
		// any later caller of the factory.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// Top
		ZalvaniaBitmapTextureAtlas topBackBitmapTextureAtlas = new ZalvaniaBitmapTextureAtlas(
				512, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		// Pattern repeated for each image: draw the asset into the atlas at 0,0, then cut a region
		// of the image's used size (here 480x100 out of a 512x128 atlas). Finally load the atlas
		// through the texture manager so it can be drawn.
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				topBackBitmapTextureAtlas, this, "topBack.png", 0, 0);
		this.mTopBackTextureRegion = TextureRegionFactory.extractFromTexture(
				topBackBitmapTextureAtlas, 0, 0, 480, 100, true);
		this.mEngine.getTextureManager().loadTexture(
				topBackBitmapTextureAtlas);

		ZalvaniaBitmapTextureAtlas tutorialMenuBitmapTextureAtlas = new ZalvaniaBitmapTextureAtlas(
				128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				tutorialMenuBitmapTextureAtlas, this, "tutorialIcon.png", 0, 0);
		this.mTutorialMenuTextureRegion = TextureRegionFactory
				.extractFromTexture(tutorialMenuBitmapTextureAtlas, 0, 0, 128,
						128, true);
		this.mEngine.getTextureManager().loadTexture(
				tutorialMenuBitmapTextureAtlas);
		// end:Top

		// backIcon
		final ZalvaniaBitmapTextureAtlas exitBitmapTextureAtlas = new ZalvaniaBitmapTextureAtlas(
				128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				exitBitmapTextureAtlas, this, "backIcon128.png", 0, 0);
		this.mExitTextureRegion = TextureRegionFactory.extractFromTexture(
				exitBitmapTextureAtlas, 0, 0, 128, 128, true);
		this.mEngine.getTextureManager().loadTexture(exitBitmapTextureAtlas);
		// end : backicons

		ZalvaniaBitmapTextureAtlas buttonBackBitmapTextureAtlas = new ZalvaniaBitmapTextureAtlas(
				512, 64, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				buttonBackBitmapTextureAtlas, this, "buttonBack.png", 0, 0);
		// The 480x60 region matches the camera width, so each button background spans the full
		// screen width.
		this.mButtonBackTextureRegion = TextureRegionFactory
				.extractFromTexture(buttonBackBitmapTextureAtlas, 0, 0, 480,
						60, true);
		this.mEngine.getTextureManager().loadTexture(
				buttonBackBitmapTextureAtlas);

		// Menu
		ZalvaniaBitmapTextureAtlas menuBitmapTextureAtlas = new ZalvaniaBitmapTextureAtlas(
				1024, 1024, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				menuBitmapTextureAtlas, this, "menu.png", 0, 0);
		// The menu image fills 576x1024 of a 1024x1024 atlas; onLoadScene scales it to the camera
		// size.
		this.mMenuTextureRegion = TextureRegionFactory.extractFromTexture(
				menuBitmapTextureAtlas, 0, 0, 576, 1024, true);
		this.mEngine.getTextureManager().loadTexture(menuBitmapTextureAtlas);
		// The Font which is used in the Menus
		FontFactory.setAssetBasePath("font/");
		// A font needs both its atlas and itself loaded through the managers. The true flag turns
		// on anti-aliasing, and white is the base glyph colour.
		this.mFontMenu = FontFactory.createFromAsset(fontMenuTexture, this,
				"berlin-sans-fb-demi-bold.ttf",
				UIConstants.FONTSIZEMENU, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(fontMenuTexture);
		this.mEngine.getFontManager().loadFont(this.mFontMenu);

		this.mFontTop = FontFactory.createFromAsset(fontTopTexture, this,
				"berlin-sans-fb-demi-bold.ttf",
				UIConstants.FONTSIZETOP, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(fontTopTexture);
		this.mEngine.getFontManager().loadFont(this.mFontTop);
		// end: Menu
	}

	@Override
	public Scene onLoadScene() {
		this.mMenuScene = this.createMenuScene();
		this.mMainScene = new Scene();
		// Separate factors stretch the background to exactly the camera area. For example,
		// 800/1024 = 0.78125 vertically and 480/576 ≈ 0.833 horizontally, so the scaling is not
		// uniform.
		float scalingFactorY = (float) height / this.mMenuTextureRegion.getHeight();
		float scalingFactorX = (float) width / this.mMenuTextureRegion.getWidth();
		Sprite backgroundSprite = new Sprite(0, 0, this.mMenuTextureRegion);
		// With the scale centre at the top-left, the scaled sprite stays anchored at 0,0; a
		// centred scale would shift it away from the corner.
		backgroundSprite.setScaleCenter(0, 0);
		backgroundSprite.setScale(scalingFactorX, scalingFactorY);
		this.mMainScene.attachChild(backgroundSprite);
		// The menu is a child scene. The main scene keeps drawing beneath it (modal draw false),
		// but it stops updating and receiving touches while the menu is set (modal update and
		// touch true).
		this.mMainScene.setChildScene(mMenuScene, false, true, true);
		return this.mMainScene;
	}

	/**
	 * Builds the menu overlay: a back sprite that handles its own touch, four decorated items
	 * starting at scale zero, and a title whose entrance triggers the items' entrance. It must run
	 * after onLoadResources, since every region and font it uses is set there, and after
	 * onLoadEngine, for width and height.
	 */
	protected MenuScene createMenuScene() {
		final MenuScene menuScene = new MenuScene(this.mCamera);
		// exit Button
		final IconAndTextSprite exitSprite = new IconAndTextSprite(
				this.mButtonBackTextureRegion, this.mExitTextureRegion,
				this.mFontMenu, this.getString(R.string.backTxt), 1f, 1f,
				1f, 1, 10) {

			// The back button is a plain sprite, not a menu item, so it is registered as a touch
			// area and closes the activity itself on finger-up. Returning true consumes the down
			// and move events too.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp())
					finish();
				return true;
			}
		};
		// It starts at scale zero. The one-second modifier then fades it in, grows it to full size
		// and moves it from y = height (800, the bottom edge) to 750. The y of 900 set here is
		// replaced once the MoveYModifier starts.
		exitSprite.setScale(0);
		exitSprite.setPosition(0, 900);
		exitSprite
				.registerEntityModifier(new SequenceEntityModifier(
						new ParallelEntityModifier(new AlphaModifier(1, 0,
								1), new ScaleModifier(1, 0, 1),
								new MoveYModifier(1, height,
										750))));
		// Standard alpha blending, so the AlphaModifier fade is visible.
		exitSprite.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		menuScene.attachChild(exitSprite);
		menuScene.registerTouchArea(exitSprite);

		final IconAndTextMenuItem sortierenItem = new IconAndTextMenuItem(
				MENU_SORTIEREN, this.mButtonBackTextureRegion,
				this.mTutorialMenuTextureRegion, this.mFontMenu,
				this.getString(R.string.sortieren), 1, 1, 1, 1, 10);
		// The decorator draws the item at 0.9 while it is selected and at 1.0 otherwise.
		this.sortierenMenuItem = new ScaleMenuItemDecorator(sortierenItem, 0.9f,
				1.0f);
		sortierenMenuItem.setBlendFunction(GL_SRC_ALPHA,
				GL_ONE_MINUS_SRC_ALPHA);
		// Scale zero hides the item until the title's finish listener animates its scale from 0 to
		// 1.
		sortierenMenuItem.setScale(0);
		// Items are added in top-to-bottom display order, and buildAnimations lays them out in
		// that order.
		menuScene.addMenuItem(this.sortierenMenuItem);

		final IconAndTextMenuItem runterlegenItem = new IconAndTextMenuItem(
				MENU_RUNTERLEGEN, this.mButtonBackTextureRegion,
				this.mTutorialMenuTextureRegion, this.mFontMenu,
				this.getString(R.string.runterlegen), 1, 1, 1, 1, 10);
		this.runterlegenMenuItem = new ScaleMenuItemDecorator(runterlegenItem,
				0.9f, 1.0f);
		runterlegenMenuItem.setBlendFunction(GL_SRC_ALPHA,
				GL_ONE_MINUS_SRC_ALPHA);
		runterlegenMenuItem.setScale(0);
		menuScene.addMenuItem(this.runterlegenMenuItem);

		final IconAndTextMenuItem anlegenItem = new IconAndTextMenuItem(
				MENU_ANLEGEN, this.mButtonBackTextureRegion,
				this.mTutorialMenuTextureRegion, this.mFontMenu,
				this.getString(R.string.anlegen), 1, 1, 1, 1, 10);
		this.anlegenMenuItem = new ScaleMenuItemDecorator(anlegenItem,
				0.9f, 1.0f);
		anlegenMenuItem.setBlendFunction(GL_SRC_ALPHA,
				GL_ONE_MINUS_SRC_ALPHA);
		anlegenMenuItem.setScale(0);
		menuScene.addMenuItem(this.anlegenMenuItem);

		final IconAndTextMenuItem aussetzenItem = new IconAndTextMenuItem(
				MENU_AUSSETZEN, this.mButtonBackTextureRegion,
				this.mTutorialMenuTextureRegion, this.mFontMenu,
				this.getString(R.string.aussetzen), 1, 1, 1, 1, 10);
		this.aussetzenMenuItem = new ScaleMenuItemDecorator(aussetzenItem,
				0.9f, 1.0f);
		aussetzenMenuItem.setBlendFunction(GL_SRC_ALPHA,
				GL_ONE_MINUS_SRC_ALPHA);
		aussetzenMenuItem.setScale(0);
		menuScene.addMenuItem(this.aussetzenMenuItem);

		final IconAndTextSprite tutorialSprite = new IconAndTextSprite(
				this.mTopBackTextureRegion, this.mTutorialMenuTextureRegion,
				this.mFontTop, this.getString(R.string.tutorial), 1f, 1f,
				1f, 1f, 10);
		tutorialSprite.setBlendFunction(GL_SRC_ALPHA,
				GL_ONE_MINUS_SRC_ALPHA);
		// One-second entrance that runs three changes together: fade in, grow from 0 to 1, and
		// drop from just above the screen (y = minus the sprite height) to y = 0.
		SequenceEntityModifier tutorialModifier = new SequenceEntityModifier(
				new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
						new ScaleModifier(1, 0, 1), new MoveYModifier(1, 0
								- tutorialSprite.getHeight(), 0)));
		// once the title has arrived, slide the menu items in from alternating sides
		tutorialModifier
				.addModifierListener(new IModifier.IModifierListener<IEntity>() {

					@Override
					public void onModifierStarted(
							final IModifier<IEntity> pModifier,
							final IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							final IModifier<IEntity> pModifier,
							final IEntity pItem) {
						// Each item slides to the centred x = width/2 - itemWidth/2; for example,
						// a 480-wide button ends at 240 - 240 = 0. The first and third items start
						// at -itemWidth on the left, and the second and fourth start at x = width
						// on the right. Each also grows from 0 to 1 over the same second.
						sortierenMenuItem
								.registerEntityModifier(new SequenceEntityModifier(
										new ParallelEntityModifier(
												new MoveXModifier(
														1,
														0
																- sortierenMenuItem
																		.getWidth(),
														width
																/ 2
																- sortierenMenuItem
																		.getWidth()
																/ 2),
												new ScaleModifier(1, 0, 1))));
						runterlegenMenuItem
								.registerEntityModifier(new SequenceEntityModifier(
										new ParallelEntityModifier(
												new MoveXModifier(
														1,
														width,
														width
																/ 2
																- runterlegenMenuItem
																		.getWidth()
																/ 2),
												new ScaleModifier(1, 0, 1))));
						anlegenMenuItem
								.registerEntityModifier(new SequenceEntityModifier(
										new ParallelEntityModifier(
												new MoveXModifier(
														1,
														0
																- anlegenMenuItem
																		.getWidth(),
														width
																/ 2
																- anlegenMenuItem
																		.getWidth()
																/ 2),
												new ScaleModifier(1, 0, 1))));
						aussetzenMenuItem
								.registerEntityModifier(new SequenceEntityModifier(
										new ParallelEntityModifier(
												new MoveXModifier(
														1,
														width,
														width
																/ 2
																- aussetzenMenuItem
																		.getWidth()
																/ 2),
												new ScaleModifier(1, 0, 1))));
					}
				});
		// Centres the title horizontally. The y of -300 only holds until the modifier starts at
		// minus the sprite height.
		tutorialSprite.setPosition(width / 2 - tutorialSprite.getWidth() / 2,
				-300);
		tutorialSprite.setBlendFunction(GL_SRC_ALPHA,
				GL_ONE_MINUS_SRC_ALPHA);
		// Registering the modifier starts the whole entrance chain as soon as the scene begins
		// updating.
		tutorialSprite.registerEntityModifier(tutorialModifier);
		menuScene.attachChild(tutorialSprite);

		// Lays out the items added so far through the scene's menu animator, so it must come after
		// the last addMenuItem call.
		menuScene.buildAnimations();

		// With the background off, the main scene's stretched image stays visible beneath the
		// menu.
		menuScene.setBackgroundEnabled(false);
		// Clicks on the four items come to onMenuItemClicked; the back sprite handles its own
		// touches instead.
		menuScene.setOnMenuItemClickListener(this);
		return menuScene;
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) {
		// Each known id opens its fixed web address with ACTION_VIEW in whatever app handles it,
		// using request code 1. Returning true marks the click handled, and an unknown id returns
		// false.
		switch (pMenuItem.getID()) {
		case MENU_SORTIEREN:
			final Intent tutorialIntentSortieren = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://www.youtube.com/watch?v=SVEIpxv3DlI"));
			startActivityForResult(tutorialIntentSortieren, 1);
			return true;
		case MENU_RUNTERLEGEN:
			final Intent tutorialIntentRunterlegen = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://www.youtube.com/watch?v=hfJO-0bJMcE"));
			startActivityForResult(tutorialIntentRunterlegen, 1);
			return true;
		case MENU_ANLEGEN:
			final Intent tutorialIntentAnlegen = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.youtube.com/watch?v=IHLHZQb3EnI"));
			startActivityForResult(tutorialIntentAnlegen, 1);
			return true;
		case MENU_AUSSETZEN:
			final Intent tutorialIntentAussetzen = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.youtube.com/watch?v=QkOTQY5zRBw"));
			startActivityForResult(tutorialIntentAussetzen, 1);
			
			return true;	
		default:
			return false;
		}
	}

	/**
	 * No work is needed here, because the scene from onLoadScene already starts its animations
	 * when it first updates.
	 */
	@Override
	public void onLoadComplete() {

	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	protected void onResume() {
		super.onResume();

		// Only the free product version shows ads, and the application object supplies the view
		// for the resume state.
		if (UIConstants.PRODUCTVERSION
				.equals(BuildProperties.PRODUCTVERSION.FREE)) {
			LinearLayout rootview = (LinearLayout) findViewById(R.id.rootViewId);
			View adView = ((XTreme10Application) getApplication())
					.getAdView(getApplication(), this,
							ApplicationHelper.ActivityState.ONRESUME);
			// Index 0 makes the ad the first child of the root layout, ahead of whatever the
			// layout already holds.
			rootview.addView(adView, 0,
					ApplicationHelper.getAdvertisingLayoutParams());

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (UIConstants.PRODUCTVERSION
				.equals(BuildProperties.PRODUCTVERSION.FREE)) {
			// removeView takes out the view that getAdView returns for the pause state, so removal
			// works only when that is the view added in onResume.
			LinearLayout rootview = (LinearLayout) findViewById(R.id.rootViewId);
			View adView = ((XTreme10Application) getApplication())
					.getAdView(getApplication(), this,
							ApplicationHelper.ActivityState.ONPAUSE);
			rootview.removeView(adView);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
	 * The layout must contain the rootViewId LinearLayout used for ads and the render surface view
	 * named below, which LayoutGameActivity binds the engine to.
	 */
	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.game_rendersurfaceview;
	}

}
