/*
 * Shows the high score screen as an AndEngine scene inside an XML layout. The engine callbacks run
 * in order: onLoadEngine sets a fixed 480x800 portrait camera, onLoadResources loads the textures
 * and fonts, and onLoadScene uses them to build the scene. The scene has an animated title bar, a
 * four-column table of entries read from the application's database, and an animated back button
 * that closes the activity. The width and height fields are set in onLoadEngine and read later in
 * onLoadScene, so that order must hold. For the free product version, onResume and onPause add and
 * remove an ad view in the root layout.
 */
package de.zalvania.xtreme.android.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import de.zalvania.xtreme.android.ui.util.ApplicationHelper;
import de.zalvania.xtreme.android.ui.util.ZalvaniaBitmapTextureAtlas;
import de.zalvania.xtreme.android.ui.util.BuildProperties;
import de.zalvania.xtreme.android.ui.util.Highscore;
import de.zalvania.xtreme.android.ui.util.UIConstants;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.IconAndTextSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.text.TickerText;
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

public class HighscoreActivity extends LayoutGameActivity {
	/**
	 * Covers the virtual 480x800 area, so every position in onLoadScene is in these units, not in
	 * device pixels.
	 */
	protected Camera mCamera;

	private TextureRegion mBackgroundTextureRegion;
	private TextureRegion mTopBackTextureRegion;
	private TextureRegion mButtonBackTextureRegion;
	private TextureRegion mExitTextureRegion;
	private TextureRegion mHighscoreMenuTextureRegion;
	private Font mFont;
	private Font mFont20;
	private Font mFontMenu;
	private Font mFontTop;
	/**
	 * Zero until onLoadEngine runs; the scene scaling and the centering of the no-score text
	 * divide and position by these values.
	 */
	private int width = 0;
	private int height = 0;
	
	/**
	 * @see org.anddev.andengine.ui.activity.LayoutGameActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.anddev.andengine.ui.IGameInterface#onLoadEngine()
	 */
	@Override
	public Engine onLoadEngine() {
		// FillResolutionPolicy stretches this fixed virtual size over the whole render surface
		// without keeping the aspect ratio, so the layout coordinates below work on any screen.
		width = 480;
		height = 800;
		this.mCamera = new Camera(0, 0, width, height);

		// The first argument asks for full screen; PORTRAIT locks the orientation to match the
		// 480-wide, 800-high camera.
		return new Engine(new EngineOptions(true, ScreenOrientation.PORTRAIT,
				new FillResolutionPolicy(), this.mCamera));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.anddev.andengine.ui.IGameInterface#onLoadResources()
	 */
	@Override
	public void onLoadResources() {
		// Each font gets its own 512x512 atlas; FontFactory fills them further down, after which
		// they are loaded.
		ZalvaniaBitmapTextureAtlas fontTexture = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		ZalvaniaBitmapTextureAtlas fontTopTexture = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		ZalvaniaBitmapTextureAtlas font20Texture = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		ZalvaniaBitmapTextureAtlas fontMenuTexture = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		
		// The base path is static and global, so it applies to every createFromAsset call after
		// it, including those in other activities.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// Atlas sides are powers of two, so the 480x100 title bar image sits inside a 512x128
		// atlas and only its used area is extracted as a region.
		ZalvaniaBitmapTextureAtlas tmpTexture = new ZalvaniaBitmapTextureAtlas(512, 128, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(tmpTexture, HighscoreActivity.this,"topBack.png", 0, 0);
		this.mTopBackTextureRegion = TextureRegionFactory.extractFromTexture(tmpTexture, 0, 0,	480, 100, true);
		// A texture must be loaded into the texture manager before any sprite built from its
		// region can be drawn.
		this.mEngine.getTextureManager().loadTexture(tmpTexture);

		// highscore icon
		tmpTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(tmpTexture, HighscoreActivity.this,"highscoreIcon.png", 0, 0);
		this.mHighscoreMenuTextureRegion = TextureRegionFactory.extractFromTexture(tmpTexture, 0, 0,128, 128, true);
		this.mEngine.getTextureManager().loadTexture(tmpTexture);

		// exit icon
		tmpTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(tmpTexture, HighscoreActivity.this,"backIcon128.png", 0, 0);
		this.mExitTextureRegion = TextureRegionFactory.extractFromTexture(tmpTexture, 0, 0, 128, 128, true);
		this.mEngine.getTextureManager().loadTexture(tmpTexture);

		tmpTexture = new ZalvaniaBitmapTextureAtlas(512, 64, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(tmpTexture, HighscoreActivity.this,"buttonBack.png", 0, 0);
		this.mButtonBackTextureRegion = TextureRegionFactory.extractFromTexture(tmpTexture, 0, 0,480,60, true);
		this.mEngine.getTextureManager().loadTexture(tmpTexture);

		// The 576x1024 background needs a 1024x1024 atlas, because a height of 1024 rules out
		// anything smaller.
		tmpTexture = new ZalvaniaBitmapTextureAtlas(1024, 1024,	BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(tmpTexture, HighscoreActivity.this,"menu.png", 0, 0);
		this.mBackgroundTextureRegion = TextureRegionFactory.extractFromTexture(tmpTexture, 0, 0, 576, 1024, true);
		this.mEngine.getTextureManager().loadTexture(tmpTexture);

		FontFactory.setAssetBasePath("font/");

		// All four fonts use the same typeface at different sizes; each needs both its atlas
		// loaded and the font registered with the font manager before Text objects can render with
		// it.
		this.mFontTop = FontFactory.createFromAsset(fontTopTexture, HighscoreActivity.this, "berlin-sans-fb-demi-bold.ttf", UIConstants.FONTSIZETOP, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(fontTopTexture);
		this.mEngine.getFontManager().loadFont(this.mFontTop);

		this.mFont = FontFactory.createFromAsset(fontTexture, HighscoreActivity.this, "berlin-sans-fb-demi-bold.ttf", 26,	true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(fontTexture);
		this.mEngine.getFontManager().loadFont(this.mFont);

		this.mFont20 = FontFactory.createFromAsset(font20Texture, HighscoreActivity.this, "berlin-sans-fb-demi-bold.ttf",20, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(font20Texture);
		this.mEngine.getFontManager().loadFont(this.mFont20);

		this.mFontMenu = FontFactory.createFromAsset(fontMenuTexture, HighscoreActivity.this, "berlin-sans-fb-demi-bold.ttf", UIConstants.FONTSIZEMENU, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(fontMenuTexture);
		this.mEngine.getFontManager().loadFont(this.mFontMenu);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.anddev.andengine.ui.IGameInterface#onLoadScene()
	 */
	@Override
	public Scene onLoadScene() {
		final Scene scene = new Scene();
		float x = 0, y = 0;

		// calculate scale to fill the camera
		float scaleY = (float) this.height	/ this.mBackgroundTextureRegion.getHeight();
		float scaleX = (float) this.width	/ this.mBackgroundTextureRegion.getWidth();
		
		final Sprite backgroundSprite = new Sprite(x, y, this.mBackgroundTextureRegion);
		// Scaling around the top-left corner keeps the scaled sprite anchored at 0,0; scaling
		// around the default center would shift it off screen.
		backgroundSprite.setScaleCenter(0, 0);
		backgroundSprite.setScale(scaleX, scaleY);
		scene.setBackground(new SpriteBackground(backgroundSprite));

		// This start position is replaced at once by the MoveYModifier, which begins at minus the
		// sprite's height.
		y = -300;
		// background at the top
		final IconAndTextSprite topBackSprite = new IconAndTextSprite(mTopBackTextureRegion, mHighscoreMenuTextureRegion, mFontTop, this.getString(R.string.highscore), 1, 1, 1, 1, 10);
		topBackSprite.setPosition(0 , y);

		// Over one second the title bar fades in, grows from scale 0 to 1 and slides down until
		// its top edge reaches 0.
		topBackSprite.registerEntityModifier(new SequenceEntityModifier(
				new ParallelEntityModifier(
						new AlphaModifier(1, 0f, 1f),
						new ScaleModifier(1, 0f, 1),
						new MoveYModifier(1, 0 - topBackSprite.getHeight(),0 ))
				));

		// used for nicer alpha
		topBackSprite.setBlendFunction(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);

		scene.attachChild(topBackSprite);

		
		// get a list with the highscore entries
		ArrayList<Highscore> highscores = ((XTreme10Application) getApplication()).getDataBase().getHighscoreTop10();

		// A null list shows the fallback text; an empty list takes this branch and shows only the
		// column headers.
		if (highscores != null) {
			// x1 to x4 are the column left edges, y1 is the header row and offset is the row
			// spacing.
			float x1 = 25, x2 = 95, x3 = 255, x4 = 375, y1 = 170, offset = 46;

			final Text rankText = new Text(x1, y1, mFont, getString(R.string.rank), HorizontalAlign.CENTER);
			rankText.setBlendFunction(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);
			scene.attachChild(rankText);

			final Text nameText = new Text(x2, y1, mFont, getString(R.string.name), HorizontalAlign.CENTER);
			nameText.setBlendFunction(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);
			scene.attachChild(nameText);

			final Text dateText = new Text(x3, y1, mFont, getString(R.string.datum), HorizontalAlign.CENTER);
			dateText.setBlendFunction(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);
			scene.attachChild(dateText);

			final Text scoreText = new Text(x4, y1, mFont, getString(R.string.punkte),HorizontalAlign.CENTER);
			scoreText.setBlendFunction(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);
			scene.attachChild(scoreText);

			// Rows start 50 units below the headers; for example, with ten entries the last row
			// sits at 220 + 9 * 46 = 634.
			y = 220;
			for (int i = 0; i < highscores.size(); i++) {
				// Rank, name and date are left-aligned to their header's x position; only the
				// score is centered.
				final Text rank = new Text(rankText.getX(), y, mFont20, String.valueOf((i + 1))	+ "#", HorizontalAlign.CENTER);
				rank.setBlendFunction(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);
				scene.attachChild(rank);

				Text name = new Text(nameText.getX(), y, mFont20, highscores.get(i).getNickname(), HorizontalAlign.CENTER);
				name.setBlendFunction(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);
				scene.attachChild(name);

				final Text date = new Text(dateText.getX(), y, mFont20, highscores.get(i).getDatum(), HorizontalAlign.CENTER);
				date.setBlendFunction(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);
				scene.attachChild(date);

				// The score text is created at 0,0 first because its own width is needed to center
				// it under the header.
				final Text punkte = new Text(0, 0, mFont20, String.valueOf(highscores.get(i).getPunkte()), HorizontalAlign.CENTER);
				// For example, with the header at x 375 and 80 wide and a score 30 wide, the score
				// is placed at 375 + 40 - 15 = 400.
				punkte.setPosition(scoreText.getX() + scoreText.getWidth() / 2 - punkte.getWidth() / 2, y);
				punkte.setBlendFunction(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);
				scene.attachChild(punkte);

				y += offset;
			}

		} else {
			// no highscore - just show a no highscore text
			TickerText noHighscoreText = new TickerText(25, 220, mFont20, getString(R.string.noHighscore), HorizontalAlign.CENTER, 10);
			// Centers the message in the 480x800 camera using the text's measured size.
			noHighscoreText.setPosition(this.width / 2 - noHighscoreText.getWidth() / 2, this.height / 2 - noHighscoreText.getHeight() / 2);
			scene.attachChild(noHighscoreText);
		}

		// Like the title bar, this starting y is replaced by the MoveYModifier, which starts at
		// this.height.
		y = 900;
		// back sprite with text
		final IconAndTextSprite backSprite = new IconAndTextSprite(mButtonBackTextureRegion, mExitTextureRegion, mFontMenu, getString(R.string.backTxt), 1, 1, 1, 1, 10) {

			// Every touch on the button is consumed, but the activity only finishes when the
			// finger is lifted.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,	float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					HighscoreActivity.this.finish();
				}

				return true;
			};
		};
		// Scale 0 keeps the button invisible until the ScaleModifier grows it, so it does not show
		// at full size for a frame first.
		backSprite.setScale(0);
		backSprite.setPosition(0, y);

		// Over one second the button fades in, grows and slides up from the bottom edge (800) to y
		// 750.
		backSprite.registerEntityModifier(new SequenceEntityModifier(
				new ParallelEntityModifier(
						new AlphaModifier(1, 0f, 1f),
						new ScaleModifier(1, 0f, 1),
						new MoveYModifier(1, this.height, 750))
				));

		// used for nicer alpha
		backSprite.setBlendFunction(GL11.GL_SRC_ALPHA,
				GL11.GL_ONE_MINUS_SRC_ALPHA);

		scene.attachChild(backSprite);
		// onAreaTouched is only called for registered touch areas; binding keeps the rest of a
		// gesture tied to the button once it starts on it.
		scene.registerTouchArea(backSprite);
		scene.setTouchAreaBindingEnabled(true);

		return scene;
	}

	/**
	 * @see org.anddev.andengine.ui.IGameInterface#onLoadComplete()
	 */
	@Override
	public void onLoadComplete() {
	}
	
	/**
	 * @see org.anddev.andengine.ui.activity.LayoutGameActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// The ad view exists only in the free product version; the paid build skips both adding
		// and removing it.
		if(UIConstants.PRODUCTVERSION.equals(BuildProperties.PRODUCTVERSION.FREE)) {
			// add the ad view 
			((LinearLayout) this.findViewById(R.id.rootViewId)).addView(
					((XTreme10Application)getApplication()).getAdView(this.getApplication(), this, ApplicationHelper.ActivityState.ONRESUME),
					0, ApplicationHelper.getAdvertisingLayoutParams());
		}
	}

	/**
	 * @see org.anddev.andengine.ui.activity.LayoutGameActivity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// Removes the view handed out for the pause state, so the layout does not keep stacking
		// ads across resume and pause cycles.
		if(UIConstants.PRODUCTVERSION.equals(BuildProperties.PRODUCTVERSION.FREE)) {
			// remove the ad view 
			((LinearLayout) this.findViewById(R.id.rootViewId)).removeView(
					((XTreme10Application)getApplication()).getAdView(this.getApplication(), this, ApplicationHelper.ActivityState.ONPAUSE));
		}
	}

	/**
	 * @see org.anddev.andengine.ui.activity.BaseGameActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * @see org.anddev.andengine.ui.activity.BaseGameActivity#onStart()
	 */
	@Override
	public void onStart() {
	  super.onStart();
	}

	/**
	 * @see org.anddev.andengine.ui.activity.BaseGameActivity#onStop()
	 */
	@Override
	public void onStop() {
	  super.onStop();
	}
	 
	/**
	 * @see org.anddev.andengine.ui.activity.LayoutGameActivity#getLayoutID()
	 */
	@Override
	protected int getLayoutID() {
		// This layout must contain both the LinearLayout with id rootViewId used for ads and the
		// render surface view named below.
		return R.layout.main;
	}

	/**
	 * @see org.anddev.andengine.ui.activity.LayoutGameActivity#getRenderSurfaceViewID()
	 */
	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.game_rendersurfaceview;
	}
}
