/*
 * Builds an AndEngine options screen in a 480x800 portrait camera, where each setting is a
 * touchable text line with a check mark or crossed-out marker to its left. onLoadEngine sets the
 * size, onLoadResources loads the textures and three fonts, and onLoadScene builds the scene from
 * those fields, so the engine must call them in that order. Touching a line writes a flag on the
 * application's database object, or for color-blind mode to SharedPreferences, and swaps the
 * markers at once. The header slides in first; when it finishes, the option texts slide in, and
 * when the last one arrives the markers are shown from the stored values. In the free product
 * version an ad view is added to the layout on resume and removed on pause.
 */
package de.zalvania.xtreme.android.ui;

import javax.microedition.khronos.opengles.GL10;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import de.zalvania.xtreme.android.ui.util.ApplicationHelper;
import de.zalvania.xtreme.android.ui.util.ApplicationHelper.ActivityState;
import de.zalvania.xtreme.android.ui.util.ZalvaniaBitmapTextureAtlas;
import de.zalvania.xtreme.android.ui.util.BuildProperties;
import de.zalvania.xtreme.android.ui.util.UIConstants;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.IconAndTextSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture.BitmapTextureFormat;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.IModifier.IModifierListener;

/**
 * The options are drawn by the engine inside the layout's render surface rather than by Android
 * views; only the ad is a regular view, placed in the root layout next to that surface.
 */
public class OptionsActivity extends LayoutGameActivity {

	// ===========================================================
	// Fields
	// ===========================================================
	private TextureRegion mTopBackTextureRegion;
	
	/**
	 * Header font at UIConstants.FONTSIZETOP, used only by the title sprite built at the end of
	 * onLoadScene.
	 */
	private Font mFontTop;
	/**
	 * Fixed size-22 font shared by all eleven option texts.
	 */
	private Font mFont;
	/**
	 * Menu-size font, used for the back button's label.
	 */
	private Font mFontMenu;
	/**
	 * Icon drawn beside the title text in the header.
	 */
	private TextureRegion mOptionsMenuTextureRegion;
	/**
	 * Icon on the back button; releasing a touch on that button finishes the activity.
	 */
	private TextureRegion mExitTextureRegion;
	/**
	 * Bar behind the back button, cut to 480x60 out of a 512x64 atlas.
	 */
	private TextureRegion mButtonBackTextureRegion;
	/**
	 * Full-screen background of 576x1024, stretched to the 480x800 camera in onLoadScene.
	 */
	private TextureRegion mBackgroundTextureRegion;
	
	/**
	 * The option texts are fields rather than locals because each anonymous touch handler reaches
	 * its own text through OptionsActivity.this, and the header's finish listener registers the
	 * slide-in modifiers on all of them.
	 */
	private Text vibrationText;
	private Text jokerText;
	private Text skipText;
	private Text colorBlindText;
	private Text anfaengerKIText;
	private Text normalKIText;
	private Text hardKIText;
	private Text individuelleStufenText;
	private Text gemeinsameStufenText;
	private Text normaleGeschwindigkeitText;
	private Text schnelleGeschwindigkeitText;
	
	/**
	 * 30x30 check mark shown left of an enabled on/off option or the selected entry of a choice
	 * group.
	 */
	private TextureRegion mHakenTextureRegion;
	/**
	 * 30x30 marker for a disabled on/off option; the AI, stage and speed groups use check marks
	 * only, so an unselected entry there shows no marker at all.
	 */
	private TextureRegion mDeaktiviertTextureRegion;
	
	/**
	 * Camera size in scene units. Both stay 0 until onLoadEngine runs, and onLoadScene divides by
	 * them and places every row from them.
	 */
	private int width = 0;
	private int height = 0;

	/**
	 * All positions and touch bounds in the scene are in this fixed 480x800 space, whatever the
	 * device's resolution.
	 */
	protected Camera mCamera;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		// The base class creates the engine here by calling onLoadEngine; resources and the scene
		// are loaded later by its own lifecycle handling.
		super.onCreate(pSavedInstanceState);
	}
	
	@Override
	public Engine onLoadEngine() {
		// Virtual resolution only; the device surface is mapped onto it by the resolution policy
		// below.
		this.width = 480;
		this.height = 800;
		
		this.mCamera = new Camera(0, 0, this.width, this.height);
		// true requests full screen; portrait orientation matches the taller-than-wide camera, and
		// FillResolutionPolicy stretches the camera to fill the surface.
		return new Engine(new EngineOptions(true, ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), this.mCamera));
	}

	@Override
	public void onLoadResources() {
		// One 512x512 atlas per font size, so each of the three fonts gets its own texture for its
		// glyphs.
		ZalvaniaBitmapTextureAtlas fontAtlas = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		ZalvaniaBitmapTextureAtlas fontTopAtlas = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		ZalvaniaBitmapTextureAtlas fontMenuAtlas = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		
		// The asset base path is static state of the factory and must be set before the
		// createFromAsset calls below, which resolve their file names under gfx/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		ZalvaniaBitmapTextureAtlas topBackAtlas = new ZalvaniaBitmapTextureAtlas(512, 128, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		// Each image is drawn at the atlas origin; the region sprites use is then cut from that
		// same corner at the image's own size, which is smaller than the power-of-two atlas
		// (480x100 inside 512x128 here).
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(topBackAtlas, this, "topBack.png", 0, 0);
		this.mTopBackTextureRegion = TextureRegionFactory.extractFromTexture(topBackAtlas, 0, 0, 480, 100, true);
		// An atlas must be loaded into the texture manager before anything using its regions is
		// drawn; every image below repeats this create, extract, load sequence.
		this.mEngine.getTextureManager().loadTexture(topBackAtlas);
		
		ZalvaniaBitmapTextureAtlas optionsIconAtlas = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(optionsIconAtlas, this, "optionsIcon.png", 0, 0);
		// The options icon fills its whole 128x128 atlas.
		this.mOptionsMenuTextureRegion = TextureRegionFactory.extractFromTexture(optionsIconAtlas, 0, 0, 128, 128, true);
		this.mEngine.getTextureManager().loadTexture(optionsIconAtlas);
		
		ZalvaniaBitmapTextureAtlas backIconAtlas = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(backIconAtlas, this, "backIcon128.png", 0, 0);
		// The back icon is likewise the full 128x128 atlas.
		this.mExitTextureRegion = TextureRegionFactory.extractFromTexture(backIconAtlas, 0, 0, 128, 128, true);
		this.mEngine.getTextureManager().loadTexture(backIconAtlas);
		
		ZalvaniaBitmapTextureAtlas buttonBackAtlas = new ZalvaniaBitmapTextureAtlas(512, 64, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonBackAtlas, this, "buttonBack.png", 0, 0);
		// 480 wide so the bar spans the full camera width.
		this.mButtonBackTextureRegion = TextureRegionFactory.extractFromTexture(buttonBackAtlas, 0, 0, 480, 60, true);
		this.mEngine.getTextureManager().loadTexture(buttonBackAtlas);
		
		ZalvaniaBitmapTextureAtlas menuAtlas = new ZalvaniaBitmapTextureAtlas(1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, this, "menu.png", 0, 0);
		// 576x1024 occupies only part of the 1024x1024 atlas width; the region's width and height
		// are what onLoadScene divides by to get its two scale factors.
		this.mBackgroundTextureRegion = TextureRegionFactory.extractFromTexture(menuAtlas, 0, 0, 576, 1024, true);
		this.mEngine.getTextureManager().loadTexture(menuAtlas);
		
		ZalvaniaBitmapTextureAtlas deaktiviertAtlas = new ZalvaniaBitmapTextureAtlas(32, 32, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(deaktiviertAtlas, this, "deaktiviert.png", 0, 0);
		// The disabled marker is the same 30x30 as the check mark; onLoadScene places both kinds
		// using the check mark's width and height, so the two images need to keep the same size to
		// line up.
		this.mDeaktiviertTextureRegion = TextureRegionFactory.extractFromTexture(deaktiviertAtlas, 0, 0, 30, 30, true);
		this.mEngine.getTextureManager().loadTexture(deaktiviertAtlas);
		
		ZalvaniaBitmapTextureAtlas hakenAtlas = new ZalvaniaBitmapTextureAtlas(32, 32, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(hakenAtlas, this, "haken.png", 0, 0);
		this.mHakenTextureRegion = TextureRegionFactory.extractFromTexture(hakenAtlas, 0, 0, 30, 30, true);
		this.mEngine.getTextureManager().loadTexture(hakenAtlas);
		
		// Separate base path for fonts; it affects FontFactory only and must be set before the
		// three createFromAsset calls below.
		FontFactory.setAssetBasePath("font/");
		
		// Each font needs both steps before any Text uses it: its atlas loaded as a texture and
		// the font loaded into the font manager.
		this.mFontTop = FontFactory.createFromAsset(fontTopAtlas, this, "berlin-sans-fb-demi-bold.ttf", UIConstants.FONTSIZETOP, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(fontTopAtlas);
		this.mEngine.getFontManager().loadFont(this.mFontTop);
		
		// The option texts use this hard-coded size, unlike the other two fonts, whose sizes come
		// from UIConstants.
		this.mFont = FontFactory.createFromAsset(fontAtlas, this, "berlin-sans-fb-demi-bold.ttf", 22, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(fontAtlas);
		this.mEngine.getFontManager().loadFont(this.mFont);
		
		// Same font file as the other two, at the menu size, for the back button label.
		this.mFontMenu = FontFactory.createFromAsset(fontMenuAtlas, this, "berlin-sans-fb-demi-bold.ttf", UIConstants.FONTSIZEMENU, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(fontMenuAtlas);
		this.mEngine.getFontManager().loadFont(this.mFontMenu);
	}


	@Override
	public Scene onLoadScene() {
		// Everything is attached straight to this one scene; no child scenes or layers are used.
		final Scene scene = new Scene();
		// Left edge of every option text: 17% of the width in integer arithmetic, 480*17/100 =
		// 8160/100 = 81, then widened to 81.0.
		final float marginLeft = this.width * 17 / 100;
		
		// Separate scales stretch the 576x1024 image to exactly 480x800: scaleX = 480/576 ≈ 0.833,
		// scaleY = 800/1024 = 0.78125. The cast prevents integer division, which would give 0.
		float scaleY = (float)this.height / this.mBackgroundTextureRegion.getHeight();
		float scaleX = (float)this.width / this.mBackgroundTextureRegion.getWidth();
		Sprite backSprite = new Sprite(0, 0, this.mBackgroundTextureRegion);
		// Scaling around the top-left corner keeps the shrunken image anchored at 0,0; scaling
		// around the default center would shrink it toward the middle and leave empty borders.
		backSprite.setScaleCenter(0, 0);
		backSprite.setScale(scaleX, scaleY);
		scene.setBackground(new SpriteBackground(backSprite));
		
		// Back button combining the button bar, the back icon and a translated label; down and
		// move events are consumed without effect.
		final IconAndTextSprite backIcon = new IconAndTextSprite(this.mButtonBackTextureRegion, this.mExitTextureRegion, this.mFontMenu, this.getString(R.string.backTxt), 1, 1, 1, 1, 10) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,	final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Only the release finishes the activity, so a press that ends in a cancel does
				// not close the screen.
				if (pSceneTouchEvent.isActionUp()) {
					OptionsActivity.this.finish();
				}
				return true;
			}
		};
		// Scale 0 and y=900, below the 800-high camera, keep the button hidden before its
		// animation runs.
		backIcon.setScale(0);
		backIcon.setPosition(0, 900);
		// One-second entrance in parallel: alpha 0 to 1, scale 0 to 1 and y from 800 (the camera
		// height) up to 750, so the button ends near the bottom edge.
		backIcon.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
	    		new ScaleModifier(1, 0, 1),
	    		new MoveYModifier(1, this.height, 750))));
		// Standard alpha blending so transparent texture and glyph pixels let the background show;
		// the same call is made for every text and marker below.
		backIcon.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		scene.attachChild(backIcon);
		// Registering as a touch area is what makes onAreaTouched fire; attaching alone only draws
		// it.
		scene.registerTouchArea(backIcon);
		
		// Both markers start hidden and stay hidden until the last slide-in finishes, when the
		// listener near the end of this method shows one of them from the stored value.
		final Sprite vibrationHaken = new Sprite(0, 0, this.mHakenTextureRegion);
		final Sprite vibrationDeaktiviert = new Sprite(0, 0, this.mDeaktiviertTextureRegion);
		vibrationHaken.setVisible(false);
		vibrationDeaktiviert.setVisible(false);
		
		// The option texts share this press handling: down turns the text black as a pressed
		// highlight, cancel or a move outside its box turns it white again, an up outside the box
		// changes no setting, and only an up inside applies the change. The handler returns true
		// in each case, consuming the event.
		this.vibrationText = new Text(0, 0, this.mFont, this.getString(R.string.vibration), HorizontalAlign.CENTER) {
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Cancel returns at once so none of the later branches run for it.
				if (pSceneTouchEvent.isActionCancel()){
					OptionsActivity.this.vibrationText.setColor(255, 255, 255);
					return true;
				}

				if (pSceneTouchEvent.isActionDown()){
					// Black while pressed; every path that ends the press sets white again, except
					// an up outside the box that had no move outside first.
					OptionsActivity.this.vibrationText.setColor(0, 0, 0);
				}

				if (pSceneTouchEvent.isActionMove()){
					// Bounds test in scene coordinates against the text's position and unscaled
					// size; for example with x=81 and width 150 the box ends at 231, so a move to
					// x=240 is outside and clears the highlight.
					if (pSceneTouchEvent.getX() < OptionsActivity.this.vibrationText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.vibrationText.getX() + OptionsActivity.this.vibrationText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.vibrationText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.vibrationText.getY() + OptionsActivity.this.vibrationText.getHeight()){
						OptionsActivity.this.vibrationText.setColor(255, 255, 255);
					}
				}

				if (pSceneTouchEvent.isActionUp()){
					// Touch area binding, enabled at the end of this method, keeps sending move
					// and up events to this text after the finger leaves it, which is why the up
					// is checked against the box before acting.
					if (pSceneTouchEvent.getX() < OptionsActivity.this.vibrationText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.vibrationText.getX() + OptionsActivity.this.vibrationText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.vibrationText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.vibrationText.getY() + OptionsActivity.this.vibrationText.getHeight()){
						return true;
					}
					
					OptionsActivity.this.vibrationText.setColor(255, 255, 255);
					// Flips the stored vibration flag and swaps the markers to the new value; the
					// markers are set here directly rather than reread from the database.
					if (((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().isVibrationEnabled()){
						((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().setVibrationEnabled(false);
						vibrationHaken.setVisible(false);
						vibrationDeaktiviert.setVisible(true);
					}else{
						((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().setVibrationEnabled(true);
						vibrationHaken.setVisible(true);
						vibrationDeaktiviert.setVisible(false);
					}
				}
				return true;
			}
		};
		// The first row sits at the fixed y=170; every later row is placed relative to the row
		// above it.
		this.vibrationText.setPosition(marginLeft, 170);
		this.vibrationText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Scale 0 hides the text until the header's finish listener animates it in.
		this.vibrationText.setScale(0);
		
		scene.attachChild(this.vibrationText);
		scene.registerTouchArea(this.vibrationText);
		
		// Marker x is marginLeft - 30 - 480*2/100 = 81 - 30 - 9 = 42, leaving a 9-unit gap before
		// the text; y centers the 30-unit marker on the row as text y + half the text height - 15.
		vibrationHaken.setPosition(marginLeft - this.mHakenTextureRegion.getWidth() - this.width * 2 / 100, vibrationText.getY() + vibrationText.getHeight() / 2 - mHakenTextureRegion.getHeight() / 2);
		vibrationHaken.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(vibrationHaken);
		
		// Same spot as the check mark, so exactly one of the two shows once the row's state is
		// known.
		vibrationDeaktiviert.setPosition(marginLeft - this.mHakenTextureRegion.getWidth() - this.width * 2 / 100, vibrationText.getY() + vibrationText.getHeight() / 2 - mHakenTextureRegion.getHeight() / 2);
		vibrationDeaktiviert.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(vibrationDeaktiviert);
		
		final Sprite jokerHaken = new Sprite(0, 0, this.mHakenTextureRegion);
		final Sprite jokerDeaktiviert = new Sprite(0, 0, this.mDeaktiviertTextureRegion);
		jokerHaken.setVisible(false);
		jokerDeaktiviert.setVisible(false);
		
		this.jokerText = new Text(0, 0, this.mFont, this.getString(R.string.withJoker), HorizontalAlign.CENTER) {
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionCancel()){
					OptionsActivity.this.jokerText.setColor(255, 255, 255);
					return true;
				}

				if (pSceneTouchEvent.isActionDown()){
					OptionsActivity.this.jokerText.setColor(0, 0, 0);
				}

				if (pSceneTouchEvent.isActionMove()){
					if (pSceneTouchEvent.getX() < OptionsActivity.this.jokerText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.jokerText.getX() + OptionsActivity.this.jokerText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.jokerText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.jokerText.getY() + OptionsActivity.this.jokerText.getHeight()){
						OptionsActivity.this.jokerText.setColor(255, 255, 255);
					}
				}

				if (pSceneTouchEvent.isActionUp()){
					if (pSceneTouchEvent.getX() < OptionsActivity.this.jokerText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.jokerText.getX() + OptionsActivity.this.jokerText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.jokerText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.jokerText.getY() + OptionsActivity.this.jokerText.getHeight()){
						return true;
					}
					
					OptionsActivity.this.jokerText.setColor(255, 255, 255);
					// Same flip and marker swap as vibration, for the joker flag.
					if (((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().isWithJoker()){
						((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().setWithJoker(false);
						jokerHaken.setVisible(false);
						jokerDeaktiviert.setVisible(true);
					}else{
						((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().setWithJoker(true);
						jokerHaken.setVisible(true);
						jokerDeaktiviert.setVisible(false);
					}
				}
				return true;
			}
		};
		// Rows stack downward: each starts one text height plus 800/100 = 8 units below the
		// previous row's top.
		this.jokerText.setPosition(marginLeft, vibrationText.getY() + vibrationText.getHeight() + this.height / 100);
		this.jokerText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.jokerText.setScale(0);
		
		scene.attachChild(this.jokerText);
		scene.registerTouchArea(this.jokerText);
		
		// Same 42-unit x and row-centering as the vibration markers.
		jokerHaken.setPosition(marginLeft - this.mHakenTextureRegion.getWidth() - this.width * 2 / 100, jokerText.getY() + jokerText.getHeight() / 2 - mHakenTextureRegion.getHeight() / 2);
		jokerHaken.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(jokerHaken);
		
		jokerDeaktiviert.setPosition(marginLeft - this.mHakenTextureRegion.getWidth() - this.width * 2 / 100, jokerText.getY() + jokerText.getHeight() / 2 - mHakenTextureRegion.getHeight() / 2);
		jokerDeaktiviert.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(jokerDeaktiviert);
		
		final Sprite skipHaken = new Sprite(0, 0, this.mHakenTextureRegion);
		final Sprite skipDeaktiviert = new Sprite(0, 0, this.mDeaktiviertTextureRegion);
		skipHaken.setVisible(false);
		skipDeaktiviert.setVisible(false);
		
		this.skipText = new Text(0, 0, this.mFont, this.getString(R.string.withAussetzen), HorizontalAlign.CENTER) {
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionCancel()){
					OptionsActivity.this.skipText.setColor(255, 255, 255);
					return true;
				}

				if (pSceneTouchEvent.isActionDown()){
					OptionsActivity.this.skipText.setColor(0, 0, 0);
				}

				if (pSceneTouchEvent.isActionMove()){
					if (pSceneTouchEvent.getX() < OptionsActivity.this.skipText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.skipText.getX() + OptionsActivity.this.skipText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.skipText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.skipText.getY() + OptionsActivity.this.skipText.getHeight()){
						OptionsActivity.this.skipText.setColor(255, 255, 255);
					}
				}

				if (pSceneTouchEvent.isActionUp()){
					if (pSceneTouchEvent.getX() < OptionsActivity.this.skipText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.skipText.getX() + OptionsActivity.this.skipText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.skipText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.skipText.getY() + OptionsActivity.this.skipText.getHeight()){
						return true;
					}
					
					OptionsActivity.this.skipText.setColor(255, 255, 255);
					// Same flip and marker swap, for the skip-card flag.
					if (((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().isWithSkipcards()){
						((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().setWithSkipcards(false);
						skipHaken.setVisible(false);
						skipDeaktiviert.setVisible(true);
					}else{
						((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().setWithSkipcards(true);
						skipHaken.setVisible(true);
						skipDeaktiviert.setVisible(false);
					}
				}
				return true;
			}
		};
		// Another 8-unit gap below the joker row.
		this.skipText.setPosition(marginLeft, jokerText.getY() + jokerText.getHeight() + this.height / 100);
		this.skipText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.skipText.setScale(0);
		
		scene.attachChild(this.skipText);
		scene.registerTouchArea(this.skipText);
		
		skipHaken.setPosition(marginLeft - this.mHakenTextureRegion.getWidth() - this.width * 2 / 100, skipText.getY() + skipText.getHeight() / 2 - mHakenTextureRegion.getHeight() / 2);
		skipHaken.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(skipHaken);
		
		skipDeaktiviert.setPosition(marginLeft - this.mHakenTextureRegion.getWidth() - this.width * 2 / 100, skipText.getY() + skipText.getHeight() / 2 - mHakenTextureRegion.getHeight() / 2);
		skipDeaktiviert.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(skipDeaktiviert);
		
		final Sprite colorBlindHaken = new Sprite(0, 0, this.mHakenTextureRegion);
		final Sprite colorBlindDeaktiviert = new Sprite(0, 0, this.mDeaktiviertTextureRegion);
		colorBlindHaken.setVisible(false);
		colorBlindDeaktiviert.setVisible(false);
		
		this.colorBlindText = new Text(0, 0, this.mFont, this.getString(R.string.forColorBlind), HorizontalAlign.CENTER) {
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionCancel()){
					OptionsActivity.this.colorBlindText.setColor(255, 255, 255);
					return true;
				}

				if (pSceneTouchEvent.isActionDown()){
					OptionsActivity.this.colorBlindText.setColor(0, 0, 0);
				}

				if (pSceneTouchEvent.isActionMove()){
					if (pSceneTouchEvent.getX() < OptionsActivity.this.colorBlindText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.colorBlindText.getX() + OptionsActivity.this.colorBlindText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.colorBlindText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.colorBlindText.getY() + OptionsActivity.this.colorBlindText.getHeight()){
						OptionsActivity.this.colorBlindText.setColor(255, 255, 255);
					}
				}

				if (pSceneTouchEvent.isActionUp()){
					if (pSceneTouchEvent.getX() < OptionsActivity.this.colorBlindText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.colorBlindText.getX() + OptionsActivity.this.colorBlindText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.colorBlindText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.colorBlindText.getY() + OptionsActivity.this.colorBlindText.getHeight()){
						return true;
					}
					
					OptionsActivity.this.colorBlindText.setColor(255, 255, 255);
					// Color-blind mode is stored in SharedPreferences "XT10Pref" under key
					// "forColorBlind", default false. The same file and key are read when the
					// markers are shown, so both places must agree.
					SharedPreferences settings = OptionsActivity.this.getSharedPreferences("XT10Pref", MODE_PRIVATE);
					boolean forColorBlind = settings.getBoolean("forColorBlind", false);
					// The markers are switched from the value just read, before the new value is
					// written.
					if (forColorBlind){
						colorBlindHaken.setVisible(false);
						colorBlindDeaktiviert.setVisible(true);
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean("forColorBlind", false);

						// apply() writes to disk in the background but updates the in-memory
						// preferences immediately, so a later read in this process already sees
						// the new value.
						editor.apply();
					}else{
						colorBlindHaken.setVisible(true);
						colorBlindDeaktiviert.setVisible(false);
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean("forColorBlind", true);

						editor.apply();
					}
				}
				return true;
			}
		};
		this.colorBlindText.setPosition(marginLeft, skipText.getY() + colorBlindText.getHeight() + this.height / 100);
		this.colorBlindText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.colorBlindText.setScale(0);
		
		scene.attachChild(this.colorBlindText);
		scene.registerTouchArea(this.colorBlindText);
		
		colorBlindHaken.setPosition(marginLeft - this.mHakenTextureRegion.getWidth() - this.width * 2 / 100, colorBlindText.getY() + colorBlindText.getHeight() / 2 - mHakenTextureRegion.getHeight() / 2);
		colorBlindHaken.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(colorBlindHaken);
		
		colorBlindDeaktiviert.setPosition(marginLeft - this.mHakenTextureRegion.getWidth() - this.width * 2 / 100, colorBlindText.getY() + colorBlindText.getHeight() / 2 - mHakenTextureRegion.getHeight() / 2);
		colorBlindDeaktiviert.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(colorBlindDeaktiviert);
		
		// The three AI levels form one choice group; the chosen level shows its check mark and the
		// other two are hidden.
		final Sprite anfaengerKIHaken = new Sprite(0, 0, this.mHakenTextureRegion);
		final Sprite normalKIHaken = new Sprite(0, 0, this.mHakenTextureRegion);
		final Sprite hardKIHaken = new Sprite(0, 0, this.mHakenTextureRegion);

		anfaengerKIHaken.setVisible(false);
		normalKIHaken.setVisible(false);
		hardKIHaken.setVisible(false);
		
		this.anfaengerKIText = new Text(0, 0, this.mFont, this.getString(R.string.anfaengerGrp), HorizontalAlign.CENTER) {
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionCancel()){
					OptionsActivity.this.anfaengerKIText.setColor(255, 255, 255);
					return true;
				}

				if (pSceneTouchEvent.isActionDown()){
					OptionsActivity.this.anfaengerKIText.setColor(0, 0, 0);
				}

				if (pSceneTouchEvent.isActionMove()){
					if (pSceneTouchEvent.getX() < OptionsActivity.this.anfaengerKIText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.anfaengerKIText.getX() + OptionsActivity.this.anfaengerKIText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.anfaengerKIText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.anfaengerKIText.getY() + OptionsActivity.this.anfaengerKIText.getHeight()){
						OptionsActivity.this.anfaengerKIText.setColor(255, 255, 255);
					}
				}

				if (pSceneTouchEvent.isActionUp()){
					if (pSceneTouchEvent.getX() < OptionsActivity.this.anfaengerKIText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.anfaengerKIText.getX() + OptionsActivity.this.anfaengerKIText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.anfaengerKIText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.anfaengerKIText.getY() + OptionsActivity.this.anfaengerKIText.getHeight()){
						return true;
					}
					
					// Selecting the beginner level shows a warning toast on every selection, even
					// when beginner was already chosen; toast() posts it to the UI thread.
					OptionsActivity.this.toast(getString(R.string.warnAnfaenger));
					// The levels are stored as two flags: beginner is KIanfaenger true and
					// KIschwer false, normal is both false, hard is KIschwer true and KIanfaenger
					// false. Each choice writes both, so after any choice here at most one flag is
					// true.
					OptionsActivity.this.anfaengerKIText.setColor(255, 255, 255);
					((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().setKIschwer(false);
					((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().setKIanfaenger(true);
					anfaengerKIHaken.setVisible(true);
					normalKIHaken.setVisible(false);
					hardKIHaken.setVisible(false);
				}
				return true;
			}
		};
		// An extra gap of 5*800/100 = 40 units separates the AI group from the on/off options
		// above it.
		this.anfaengerKIText.setPosition(marginLeft, colorBlindText.getY() + colorBlindText.getHeight() + (5 * this.height / 100));
		this.anfaengerKIText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.anfaengerKIText.setScale(0);
		
		scene.attachChild(this.anfaengerKIText);
		scene.registerTouchArea(this.anfaengerKIText);
		
		anfaengerKIHaken.setPosition(marginLeft - this.mHakenTextureRegion.getWidth() - this.width * 2 / 100, anfaengerKIText.getY() + anfaengerKIText.getHeight() / 2 - mHakenTextureRegion.getHeight() / 2);
		anfaengerKIHaken.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(anfaengerKIHaken);
		
		this.normalKIText = new Text(0, 0, this.mFont, this.getString(R.string.normalGrp), HorizontalAlign.CENTER) {
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionCancel()){
					OptionsActivity.this.normalKIText.setColor(255, 255, 255);
					return true;
				}

				if (pSceneTouchEvent.isActionDown()){
					OptionsActivity.this.normalKIText.setColor(0, 0, 0);
				}

				if (pSceneTouchEvent.isActionMove()){
					if (pSceneTouchEvent.getX() < OptionsActivity.this.normalKIText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.normalKIText.getX() + OptionsActivity.this.normalKIText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.normalKIText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.normalKIText.getY() + OptionsActivity.this.normalKIText.getHeight()){
						OptionsActivity.this.normalKIText.setColor(255, 255, 255);
					}
				}

				if (pSceneTouchEvent.isActionUp()){
					if (pSceneTouchEvent.getX() < OptionsActivity.this.normalKIText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.normalKIText.getX() + OptionsActivity.this.normalKIText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.normalKIText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.normalKIText.getY() + OptionsActivity.this.normalKIText.getHeight()){
						return true;
					}
					
					// Normal is stored as neither of the other two levels, so clearing both flags
					// is the whole selection.
					OptionsActivity.this.normalKIText.setColor(255, 255, 255);
					((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().setKIschwer(false);
					((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().setKIanfaenger(false);
					anfaengerKIHaken.setVisible(false);
					normalKIHaken.setVisible(true);
					hardKIHaken.setVisible(false);
				}
				return true;
			}
		};
		// Rows inside the group use the 8-unit gap.
		this.normalKIText.setPosition(marginLeft, anfaengerKIText.getY() + anfaengerKIText.getHeight() + this.height / 100);
		this.normalKIText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.normalKIText.setScale(0);
		
		scene.attachChild(this.normalKIText);
		scene.registerTouchArea(this.normalKIText);
		
		normalKIHaken.setPosition(marginLeft - this.mHakenTextureRegion.getWidth() - this.width * 2 / 100, normalKIText.getY() + normalKIText.getHeight() / 2 - mHakenTextureRegion.getHeight() / 2);
		normalKIHaken.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(normalKIHaken);
		
		this.hardKIText = new Text(0, 0, this.mFont, this.getString(R.string.hardGrp), HorizontalAlign.CENTER) {
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionCancel()){
					OptionsActivity.this.hardKIText.setColor(255, 255, 255);
					return true;
				}

				if (pSceneTouchEvent.isActionDown()){
					OptionsActivity.this.hardKIText.setColor(0, 0, 0);
				}

				if (pSceneTouchEvent.isActionMove()){
					if (pSceneTouchEvent.getX() < OptionsActivity.this.hardKIText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.hardKIText.getX() + OptionsActivity.this.hardKIText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.hardKIText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.hardKIText.getY() + OptionsActivity.this.hardKIText.getHeight()){
						OptionsActivity.this.hardKIText.setColor(255, 255, 255);
					}
				}

				if (pSceneTouchEvent.isActionUp()){
					if (pSceneTouchEvent.getX() < OptionsActivity.this.hardKIText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.hardKIText.getX() + OptionsActivity.this.hardKIText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.hardKIText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.hardKIText.getY() + OptionsActivity.this.hardKIText.getHeight()){
						return true;
					}
					
					// Hard sets its own flag and clears the beginner flag, keeping the two
					// exclusive.
					OptionsActivity.this.hardKIText.setColor(255, 255, 255);
					((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().setKIschwer(true);
					((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().setKIanfaenger(false);
					anfaengerKIHaken.setVisible(false);
					normalKIHaken.setVisible(false);
					hardKIHaken.setVisible(true);
				}
				return true;
			}
		};
		this.hardKIText.setPosition(marginLeft, normalKIText.getY() + normalKIText.getHeight() + this.height / 100);
		this.hardKIText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.hardKIText.setScale(0);
		
		scene.attachChild(this.hardKIText);
		scene.registerTouchArea(this.hardKIText);
		
		hardKIHaken.setPosition(marginLeft - this.mHakenTextureRegion.getWidth() - this.width * 2 / 100, hardKIText.getY() + hardKIText.getHeight() / 2 - mHakenTextureRegion.getHeight() / 2);
		hardKIHaken.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(hardKIHaken);
		
		// Two-choice group for the stage mode held in one boolean: isAndererModus false selects
		// individual stages, true selects shared stages.
		final Sprite individuelleStufenHaken = new Sprite(0, 0, this.mHakenTextureRegion);
		final Sprite gemeinsameStufenHaken = new Sprite(0, 0, this.mHakenTextureRegion);

		individuelleStufenHaken.setVisible(false);
		gemeinsameStufenHaken.setVisible(false);
		
		this.individuelleStufenText = new Text(0, 0, this.mFont, this.getString(R.string.individualmodus), HorizontalAlign.CENTER) {
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionCancel()){
					OptionsActivity.this.individuelleStufenText.setColor(255, 255, 255);
					return true;
				}

				if (pSceneTouchEvent.isActionDown()){
					OptionsActivity.this.individuelleStufenText.setColor(0, 0, 0);
				}

				if (pSceneTouchEvent.isActionMove()){
					if (pSceneTouchEvent.getX() < OptionsActivity.this.individuelleStufenText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.individuelleStufenText.getX() + OptionsActivity.this.individuelleStufenText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.individuelleStufenText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.individuelleStufenText.getY() + OptionsActivity.this.individuelleStufenText.getHeight()){
						OptionsActivity.this.individuelleStufenText.setColor(255, 255, 255);
					}
				}

				if (pSceneTouchEvent.isActionUp()){
					if (pSceneTouchEvent.getX() < OptionsActivity.this.individuelleStufenText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.individuelleStufenText.getX() + OptionsActivity.this.individuelleStufenText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.individuelleStufenText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.individuelleStufenText.getY() + OptionsActivity.this.individuelleStufenText.getHeight()){
						return true;
					}
					
					OptionsActivity.this.individuelleStufenText.setColor(255, 255, 255);
					// Acts only when the other mode is stored, so touching the already selected
					// line changes neither data nor markers.
					if (((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().isAndererModus()){
						((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().setAndererModus(false);
						gemeinsameStufenHaken.setVisible(false);
						individuelleStufenHaken.setVisible(true);
					}
				}
				return true;
			}
		};
		// A 40-unit gap starts the stage-mode group.
		this.individuelleStufenText.setPosition(marginLeft, hardKIText.getY() + hardKIText.getHeight() + (5 * this.height / 100));
		this.individuelleStufenText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.individuelleStufenText.setScale(0);
		
		scene.attachChild(this.individuelleStufenText);
		scene.registerTouchArea(this.individuelleStufenText);
		
		individuelleStufenHaken.setPosition(marginLeft - this.mHakenTextureRegion.getWidth() - this.width * 2 / 100, individuelleStufenText.getY() + individuelleStufenText.getHeight() / 2 - mHakenTextureRegion.getHeight() / 2);
		individuelleStufenHaken.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(individuelleStufenHaken);
		
		this.gemeinsameStufenText = new Text(0, 0, this.mFont, this.getString(R.string.gemeinsameStufen), HorizontalAlign.CENTER) {
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionCancel()){
					OptionsActivity.this.gemeinsameStufenText.setColor(255, 255, 255);
					return true;
				}

				if (pSceneTouchEvent.isActionDown()){
					OptionsActivity.this.gemeinsameStufenText.setColor(0, 0, 0);
				}

				if (pSceneTouchEvent.isActionMove()){
					if (pSceneTouchEvent.getX() < OptionsActivity.this.gemeinsameStufenText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.gemeinsameStufenText.getX() + OptionsActivity.this.gemeinsameStufenText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.gemeinsameStufenText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.gemeinsameStufenText.getY() + OptionsActivity.this.gemeinsameStufenText.getHeight()){
						OptionsActivity.this.gemeinsameStufenText.setColor(255, 255, 255);
					}
				}

				if (pSceneTouchEvent.isActionUp()){
					if (pSceneTouchEvent.getX() < OptionsActivity.this.gemeinsameStufenText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.gemeinsameStufenText.getX() + OptionsActivity.this.gemeinsameStufenText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.gemeinsameStufenText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.gemeinsameStufenText.getY() + OptionsActivity.this.gemeinsameStufenText.getHeight()){
						return true;
					}
					
					OptionsActivity.this.gemeinsameStufenText.setColor(255, 255, 255);
					// Writes true only when individual stages are currently stored.
					if (!((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().isAndererModus()){
						((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().setAndererModus(true);
						individuelleStufenHaken.setVisible(false);
						gemeinsameStufenHaken.setVisible(true);
					}
				}
				return true;
			}
		};
		this.gemeinsameStufenText.setPosition(marginLeft, individuelleStufenText.getY() + individuelleStufenText.getHeight() + this.height / 100);
		this.gemeinsameStufenText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.gemeinsameStufenText.setScale(0);
		
		scene.attachChild(this.gemeinsameStufenText);
		scene.registerTouchArea(this.gemeinsameStufenText);
		
		gemeinsameStufenHaken.setPosition(marginLeft - this.mHakenTextureRegion.getWidth() - this.width * 2 / 100, gemeinsameStufenText.getY() + gemeinsameStufenText.getHeight() / 2 - mHakenTextureRegion.getHeight() / 2);
		gemeinsameStufenHaken.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(gemeinsameStufenHaken);
		
		// Speed group, also one boolean: isNormaleGeschwindigkeit true selects normal speed, false
		// selects fast.
		final Sprite normalGSHaken = new Sprite(0, 0, this.mHakenTextureRegion);
		final Sprite schnellGSHaken = new Sprite(0, 0, this.mHakenTextureRegion);

		normalGSHaken.setVisible(false);
		schnellGSHaken.setVisible(false);
		
		this.normaleGeschwindigkeitText = new Text(0, 0, this.mFont, this.getString(R.string.normalGeschwindigkiet), HorizontalAlign.CENTER) {
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionCancel()){
					OptionsActivity.this.normaleGeschwindigkeitText.setColor(255, 255, 255);
					return true;
				}

				if (pSceneTouchEvent.isActionDown()){
					OptionsActivity.this.normaleGeschwindigkeitText.setColor(0, 0, 0);
				}

				if (pSceneTouchEvent.isActionMove()){
					if (pSceneTouchEvent.getX() < OptionsActivity.this.normaleGeschwindigkeitText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.normaleGeschwindigkeitText.getX() + OptionsActivity.this.normaleGeschwindigkeitText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.normaleGeschwindigkeitText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.normaleGeschwindigkeitText.getY() + OptionsActivity.this.normaleGeschwindigkeitText.getHeight()){
						OptionsActivity.this.normaleGeschwindigkeitText.setColor(255, 255, 255);
					}
				}

				if (pSceneTouchEvent.isActionUp()){
					if (pSceneTouchEvent.getX() < OptionsActivity.this.normalKIText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.normaleGeschwindigkeitText.getX() + OptionsActivity.this.normaleGeschwindigkeitText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.normaleGeschwindigkeitText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.normaleGeschwindigkeitText.getY() + OptionsActivity.this.normaleGeschwindigkeitText.getHeight()){
						return true;
					}
					
					OptionsActivity.this.normaleGeschwindigkeitText.setColor(255, 255, 255);
					// Writes only when fast is currently stored; re-selecting normal changes
					// nothing.
					if (!((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().isNormaleGeschwindigkeit()){
						((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().setNormaleGeschwindigkeit(true);
						normalGSHaken.setVisible(true);
						schnellGSHaken.setVisible(false);
					}
				}
				return true;
			}
		};
		// A 40-unit gap starts the speed group.
		this.normaleGeschwindigkeitText.setPosition(marginLeft, gemeinsameStufenText.getY() + gemeinsameStufenText.getHeight() + (5 * this.height / 100));
		this.normaleGeschwindigkeitText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.normaleGeschwindigkeitText.setScale(0);
		
		scene.attachChild(this.normaleGeschwindigkeitText);
		scene.registerTouchArea(this.normaleGeschwindigkeitText);
		
		normalGSHaken.setPosition(marginLeft - this.mHakenTextureRegion.getWidth() - this.width * 2 / 100, normaleGeschwindigkeitText.getY() + normaleGeschwindigkeitText.getHeight() / 2 - mHakenTextureRegion.getHeight() / 2);
		normalGSHaken.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(normalGSHaken);
		
		this.schnelleGeschwindigkeitText = new Text(0, 0, this.mFont, this.getString(R.string.schnelleGeschwindigkeit), HorizontalAlign.CENTER) {
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionCancel()){
					OptionsActivity.this.schnelleGeschwindigkeitText.setColor(255, 255, 255);
					return true;
				}

				if (pSceneTouchEvent.isActionDown()){
					OptionsActivity.this.schnelleGeschwindigkeitText.setColor(0, 0, 0);
				}

				if (pSceneTouchEvent.isActionMove()){
					if (pSceneTouchEvent.getX() < OptionsActivity.this.schnelleGeschwindigkeitText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.schnelleGeschwindigkeitText.getX() + OptionsActivity.this.schnelleGeschwindigkeitText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.schnelleGeschwindigkeitText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.schnelleGeschwindigkeitText.getY() + OptionsActivity.this.schnelleGeschwindigkeitText.getHeight()){
						OptionsActivity.this.schnelleGeschwindigkeitText.setColor(255, 255, 255);
					}
				}

				if (pSceneTouchEvent.isActionUp()){
					if (pSceneTouchEvent.getX() < OptionsActivity.this.schnelleGeschwindigkeitText.getX() || pSceneTouchEvent.getX() > OptionsActivity.this.schnelleGeschwindigkeitText.getX() + OptionsActivity.this.schnelleGeschwindigkeitText.getWidth() ||
							pSceneTouchEvent.getY() < OptionsActivity.this.schnelleGeschwindigkeitText.getY() || pSceneTouchEvent.getY() > OptionsActivity.this.schnelleGeschwindigkeitText.getY() + OptionsActivity.this.schnelleGeschwindigkeitText.getHeight()){
						return true;
					}
					
					OptionsActivity.this.schnelleGeschwindigkeitText.setColor(255, 255, 255);
					// Writes false only when normal speed is currently stored.
					if (((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().isNormaleGeschwindigkeit()){
						((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().setNormaleGeschwindigkeit(false);
						normalGSHaken.setVisible(false);
						schnellGSHaken.setVisible(true);
					}
				}
				return true;
			}
		};
		this.schnelleGeschwindigkeitText.setPosition(marginLeft, normaleGeschwindigkeitText.getY() + normaleGeschwindigkeitText.getHeight() + this.height / 100);
		this.schnelleGeschwindigkeitText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.schnelleGeschwindigkeitText.setScale(0);
		
		scene.attachChild(this.schnelleGeschwindigkeitText);
		scene.registerTouchArea(this.schnelleGeschwindigkeitText);
		
		schnellGSHaken.setPosition(marginLeft - this.mHakenTextureRegion.getWidth() - this.width * 2 / 100, schnelleGeschwindigkeitText.getY() + schnelleGeschwindigkeitText.getHeight() / 2 - mHakenTextureRegion.getHeight() / 2);
		schnellGSHaken.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(schnellGSHaken);
		
		// Header with the options icon and title in the top font; it is drawn only and never
		// registered as a touch area.
		final IconAndTextSprite optionsSprite = new IconAndTextSprite(this.mTopBackTextureRegion, this.mOptionsMenuTextureRegion, this.mFontTop, this.getString(R.string.options), 1, 1, 1, 1, 10);
		optionsSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// One-second header entrance in parallel: fade in, scale up from 0 and drop from just
		// above the top edge (y = minus the header height) to y=0. The move modifier sets y to its
		// start value when it begins, replacing the -300 set further down.
		SequenceEntityModifier seqOption = new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
	    		new ScaleModifier(1, 0, 1),
	    		new MoveYModifier(1, 0 - optionsSprite.getHeight(), 0)));
		// Chains the second stage of the entrance: nothing happens when the header starts moving,
		// and when it finishes each option text gets its own one-second slide-in.
		seqOption.addModifierListener(new IModifierListener<IEntity>() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Kept in a local because, unlike the other modifiers, this one gets a listener
				// before it is registered.
				SequenceEntityModifier textSeq;
				
				// Texts slide from just off the left edge (x = minus the text width) to marginLeft
				// while scaling 0 to 1, ending at the same x their setPosition gave them; the
				// on/off and stage groups come from the left, the AI and speed groups from off the
				// right edge.
				OptionsActivity.this.vibrationText.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveXModifier(1, 0 - OptionsActivity.this.vibrationText.getWidth(), marginLeft),
			    		new ScaleModifier(1, 0, 1))));
				OptionsActivity.this.jokerText.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveXModifier(1, 0 - OptionsActivity.this.jokerText.getWidth(), marginLeft),
			    		new ScaleModifier(1, 0, 1))));
				OptionsActivity.this.skipText.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveXModifier(1, 0 - OptionsActivity.this.skipText.getWidth(), marginLeft),
			    		new ScaleModifier(1, 0, 1))));
				OptionsActivity.this.colorBlindText.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveXModifier(1, 0 - OptionsActivity.this.colorBlindText.getWidth(), marginLeft),
			    		new ScaleModifier(1, 0, 1))));
				
				// Start x is the camera width, 480, just past the right edge.
				OptionsActivity.this.anfaengerKIText.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveXModifier(1, OptionsActivity.this.width, marginLeft),
			    		new ScaleModifier(1, 0, 1))));
				OptionsActivity.this.normalKIText.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveXModifier(1, OptionsActivity.this.width, marginLeft),
			    		new ScaleModifier(1, 0, 1))));
				OptionsActivity.this.hardKIText.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveXModifier(1, OptionsActivity.this.width, marginLeft),
			    		new ScaleModifier(1, 0, 1))));
				
				OptionsActivity.this.individuelleStufenText.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveXModifier(1, 0 - OptionsActivity.this.individuelleStufenText.getWidth(), marginLeft),
			    		new ScaleModifier(1, 0, 1))));
				OptionsActivity.this.gemeinsameStufenText.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveXModifier(1, 0 - OptionsActivity.this.gemeinsameStufenText.getWidth(), marginLeft),
			    		new ScaleModifier(1, 0, 1))));
				
				OptionsActivity.this.normaleGeschwindigkeitText.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveXModifier(1, OptionsActivity.this.width, marginLeft),
			    		new ScaleModifier(1, 0, 1))));
				// All texts start together and last one second, so the listener on this last
				// modifier fires once the whole set has arrived.
				textSeq = new SequenceEntityModifier(new ParallelEntityModifier(new MoveXModifier(1, OptionsActivity.this.width, marginLeft),
			    		new ScaleModifier(1, 0, 1)));
				// Once the last text has slid in, show the check marks for the stored settings
				textSeq.addModifierListener(new IModifierListener<IEntity>() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {

					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						if (((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().isVibrationEnabled()){
							vibrationHaken.setVisible(true);
							vibrationDeaktiviert.setVisible(false);
						}else{
							vibrationHaken.setVisible(false);
							vibrationDeaktiviert.setVisible(true);
						}
						if (((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().isWithJoker()){
							jokerHaken.setVisible(true);
							jokerDeaktiviert.setVisible(false);
						}else{
							jokerHaken.setVisible(false);
							jokerDeaktiviert.setVisible(true);
						}
						if (((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().isWithSkipcards()){
							skipHaken.setVisible(true);
							skipDeaktiviert.setVisible(false);
						}else{
							skipHaken.setVisible(false);
							skipDeaktiviert.setVisible(true);
						}
						if (((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().isKIanfaenger()){
							anfaengerKIHaken.setVisible(true);
							normalKIHaken.setVisible(false);
							hardKIHaken.setVisible(false);
						}
						if (((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().isKIschwer()){
							anfaengerKIHaken.setVisible(false);
							normalKIHaken.setVisible(false);
							hardKIHaken.setVisible(true);
						}
						if (!((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().isKIanfaenger() && !((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().isKIschwer()){
							anfaengerKIHaken.setVisible(false);
							normalKIHaken.setVisible(true);
							hardKIHaken.setVisible(false);
						}
						if (((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().isAndererModus()){
							gemeinsameStufenHaken.setVisible(true);
							individuelleStufenHaken.setVisible(false);
						}else{
							gemeinsameStufenHaken.setVisible(false);
							individuelleStufenHaken.setVisible(true);
						}
						if (((XTreme10Application)OptionsActivity.this.getApplication()).getDataBase().isNormaleGeschwindigkeit()){
							normalGSHaken.setVisible(true);
							schnellGSHaken.setVisible(false);
						}else{
							normalGSHaken.setVisible(false);
							schnellGSHaken.setVisible(true);
						}
						// Same preference file and key as the color-blind touch handler, with the
						// same false default.
						SharedPreferences settings = OptionsActivity.this.getSharedPreferences("XT10Pref", MODE_PRIVATE);
						boolean forColorBlind = settings.getBoolean("forColorBlind", false);
						if (forColorBlind){
							colorBlindHaken.setVisible(true);
							colorBlindDeaktiviert.setVisible(false);
						}else{
							colorBlindHaken.setVisible(false);
							colorBlindDeaktiviert.setVisible(true);
						}
					}
				});
				// Registered after the listener is attached, so the finish callback is in place
				// before the modifier can run.
				OptionsActivity.this.schnelleGeschwindigkeitText.registerEntityModifier(textSeq);
			}
		});
		// Centered horizontally at x = 240 minus half the header width.
		optionsSprite.setPosition(this.width / 2 - optionsSprite.getWidth() / 2, -300);
		optionsSprite.registerEntityModifier(seqOption);
		scene.attachChild(optionsSprite);
        // Touch area binding keeps delivering a touch's later move and up events to the area that
        // received the down event, which the per-text bounds checks depend on.
        scene.setTouchAreaBindingEnabled(true);
		
		return scene;
	}

	@Override
	protected int getLayoutID() {
		// Layout inflated by LayoutGameActivity; it holds the render surface below and the
		// LinearLayout with id rootViewId that receives the ad.
		return R.layout.main;
	}
	
	@Override
	protected int getRenderSurfaceViewID() {
		// ID of the render surface view inside that layout, where the engine draws the scene.
		return R.id.game_rendersurfaceview;
	}
	
	/**
	 * Nothing to do here; the scene's animations are registered in onLoadScene and start running
	 * from there.
	 */
	@Override
	public void onLoadComplete() {
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Free build only: the ad view from the application is inserted as the first child of the
		// root layout, using the helper's layout parameters.
		if(UIConstants.PRODUCTVERSION.equals(BuildProperties.PRODUCTVERSION.FREE)){
			((LinearLayout)findViewById(R.id.rootViewId)).addView(((XTreme10Application)getApplication()).getAdView(getApplication(),
                    this, ActivityState.ONRESUME),0, ApplicationHelper.getAdvertisingLayoutParams());
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Removes the ad view on pause, pairing with the add in onResume.
		if(UIConstants.PRODUCTVERSION.equals(BuildProperties.PRODUCTVERSION.FREE)){
			((LinearLayout)findViewById(R.id.rootViewId)).removeView(((XTreme10Application)getApplication()).getAdView(getApplication(),
                    this, ActivityState.ONPAUSE));
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	/**
	 * Shows a short toast; Android widgets must be created on the UI thread, so the call is posted
	 * there, letting engine touch handlers use it.
	 */
	protected void toast(final String pMessage) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(OptionsActivity.this, pMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
