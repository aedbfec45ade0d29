/*
 * Builds an AndEngine about screen on a fixed 480x800 portrait camera, with version, package and
 * company details and four buttons. onLoadEngine sets the width and height fields, which
 * onLoadResources and onLoadScene rely on, so the engine's order of calling these hooks matters.
 * onLoadResources gives every image its own texture atlas and loads it, plus two font atlases, and
 * keeps only the regions. onLoadScene scales the background to the camera, animates a back button
 * up from below, stacks centred text lines and slides a logo down from above. A listener on the
 * logo's animation then pops in three link buttons, each of which opens a web page in a viewer.
 */
package de.zalvania.xtreme.android.ui;

import javax.microedition.khronos.opengles.GL10;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import de.zalvania.xtreme.android.ui.util.ZalvaniaBitmapTextureAtlas;
import de.zalvania.xtreme.android.ui.util.BuildProperties;
import de.zalvania.xtreme.android.ui.util.UIConstants;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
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
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.modifier.IModifier;

public class InfoActivity extends BaseGameActivity {
	// ===========================================================
	// Fields
	// ===========================================================

	private int width=0;
	/**
	 * Together with width, this is the camera size in pixels; both stay 0 until onLoadEngine runs,
	 * and onLoadScene both divides by them and lays out every element from them.
	 */
	private int height=0;

	protected Camera mCamera;


	private TextureRegion mZalvaniaLogoRegion;
	private TextureRegion mMenuTwitterRegion;
	private TextureRegion mMenuFacebookRegion;
	private TextureRegion mMenuGoogleRegion;
	/**
	 * The link sprites are fields rather than locals because the logo listener registers their
	 * pop-in animations later, and the google and facebook positions are derived from twitter's.
	 */
	private Sprite twitter;
	private Sprite facebook;
	private Sprite google;
	
	private TextureRegion mBackgroundTextureRegion;
	
	private TextureRegion mButtonBackTextureRegion;
	private TextureRegion mExitTextureRegion;
	
	private Font mFont;
	private Font mFontMenu;
	

	@Override
	public Engine onLoadEngine() {
		width=480;
		height=800;
		
		// All layout below uses this fixed camera space, whatever the real screen size.
		this.mCamera = new Camera(0, 0, this.width, this.height);
		// FillResolutionPolicy stretches the 480x800 camera over the whole surface, so on screens
		// of other proportions the content is distorted rather than letterboxed.
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT,
				new FillResolutionPolicy(), this.mCamera));
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onLoadResources() {
		// The two font atlases are created here but only loaded once their fonts have been built
		// from them at the end of this method.
		final ZalvaniaBitmapTextureAtlas mainFontTexture= new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		final ZalvaniaBitmapTextureAtlas mainMenuFontTexture= new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		
		// Every asset name below resolves under gfx/ because of this base path.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		{
			final ZalvaniaBitmapTextureAtlas menuButtonBackTexture = new ZalvaniaBitmapTextureAtlas(512, 64, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuButtonBackTexture, this, "buttonBack.png", 0, 0);
			// Only the top 480x60 area of the 512x64 atlas is used as the back button's
			// background.
			mButtonBackTextureRegion=TextureRegionFactory.extractFromTexture(menuButtonBackTexture, 0, 0, 480, 60,true);
			this.mEngine.getTextureManager().loadTexture(menuButtonBackTexture);
		}
		{
			final ZalvaniaBitmapTextureAtlas menuExitTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuExitTexture, this, "backIcon128.png", 0, 0);
			mExitTextureRegion = TextureRegionFactory.extractFromTexture(menuExitTexture, 0, 0, 128, 128,true);
			this.mEngine.getTextureManager().loadTexture(menuExitTexture);
		}
		
		{
			final ZalvaniaBitmapTextureAtlas mainBackgroundTexture = new ZalvaniaBitmapTextureAtlas(1024, 1024, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(mainBackgroundTexture, this, "menu.png", 0, 0);
			// The background region is 576x1024, so it is larger than the camera and onLoadScene
			// scales it down.
			mBackgroundTextureRegion=TextureRegionFactory.extractFromTexture(mainBackgroundTexture, 0, 0, 576, 1024,true);
			this.mEngine.getTextureManager().loadTexture(mainBackgroundTexture);
		}

		{
			final ZalvaniaBitmapTextureAtlas mainLogoTexture = new ZalvaniaBitmapTextureAtlas(512,512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(mainLogoTexture, this, "bit_logo.png", 0, 0);
			// The logo region is 495x171, which fits inside the 512x512 atlas.
			mZalvaniaLogoRegion = TextureRegionFactory.extractFromTexture(mainLogoTexture, 0, 0, 495, 171,true);
			this.mEngine.getTextureManager().loadTexture(mainLogoTexture);
		}
		{
			final ZalvaniaBitmapTextureAtlas twitterButtonTexture = new ZalvaniaBitmapTextureAtlas(64, 64, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(twitterButtonTexture, this, "twitterbutton.png", 0, 0);
			// Each link icon uses a 56x56 region inside a 64x64 atlas; google and facebook below
			// follow the same pattern.
			mMenuTwitterRegion = TextureRegionFactory.extractFromTexture(twitterButtonTexture, 0, 0, 56, 56,true);
			this.mEngine.getTextureManager().loadTexture(twitterButtonTexture);
		}
		{
			final ZalvaniaBitmapTextureAtlas facebookButtonTexture = new ZalvaniaBitmapTextureAtlas(64, 64, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(facebookButtonTexture, this, "fbbutton.png", 0, 0);
			mMenuFacebookRegion = TextureRegionFactory.extractFromTexture(facebookButtonTexture, 0, 0, 56, 56,true);
			this.mEngine.getTextureManager().loadTexture(facebookButtonTexture);
		}
		{
			final ZalvaniaBitmapTextureAtlas googleButtonTexture = new ZalvaniaBitmapTextureAtlas(64, 64, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(googleButtonTexture, this, "googlebutton.png", 0, 0);
			mMenuGoogleRegion = TextureRegionFactory.extractFromTexture(googleButtonTexture, 0, 0, 56, 56,true);
			this.mEngine.getTextureManager().loadTexture(googleButtonTexture);
		}

		FontFactory.setAssetBasePath("font/");
		// Size 20 with anti-aliasing on and light grey, used for every info text line.
		this.mFont = FontFactory.createFromAsset(mainFontTexture, this, "berlin-sans-fb-demi-bold.ttf", 20, true,Color.LTGRAY);
		this.mEngine.getTextureManager().loadTexture(mainFontTexture);
		this.mEngine.getFontManager().loadFont(this.mFont);
		

		// Same font file and size but white and on its own atlas, used for the back button label.
		this.mFontMenu = FontFactory.createFromAsset(mainMenuFontTexture, this, "berlin-sans-fb-demi-bold.ttf", 20, true,Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(mainMenuFontTexture);
		this.mEngine.getFontManager().loadFont(this.mFontMenu);
	}

	@Override
	public Scene onLoadScene() {
		final Scene scene = new Scene();

		// Scaled separately on each axis, so the aspect ratio is not kept: 800/1024 = 0.78125
		// vertically and 480/576 ≈ 0.833 horizontally.
		final float scaleY = (float)this.height/mBackgroundTextureRegion.getHeight();
		final float scaleX = (float)this.width/mBackgroundTextureRegion.getWidth();
		Sprite backgroundSprite = new Sprite(0,0,mBackgroundTextureRegion);
		// Scaling around the top-left corner keeps the shrunken image pinned to the camera origin
		// instead of shrinking toward its centre.
		backgroundSprite.setScaleCenter(0, 0);
		backgroundSprite.setScale(scaleX, scaleY);
		scene.setBackground(new SpriteBackground(backgroundSprite));

		final IconAndTextSprite menuButton = new IconAndTextSprite (mButtonBackTextureRegion, mExitTextureRegion, mFontMenu,getString(R.string.backTxt), 1, 1, 1, 1, 10  ) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only the finger lifting closes the activity; returning true for every event
				// consumes the down and move events too.
				if (pSceneTouchEvent.isActionUp()) {
					finish();
				}
				return true;
			}
		};
		// The button starts invisible below the 800-pixel screen; the one-second parallel
		// animation moves it from y 800 to 750 while fading alpha and growing scale from 0 to 1.
		menuButton.setScale(0);
		menuButton.setPosition(0, 900);
		menuButton.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
				new ScaleModifier(1, 0, 1), new MoveYModifier(1, this.height,750))));
		// Standard alpha blending, so the alpha fade-in is actually visible over the background.
		menuButton.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		scene.attachChild(menuButton);
		// Without registering the touch area, onAreaTouched would never be called for this button.
		scene.registerTouchArea(menuButton);
		
		twitter = new Sprite(0,0,mMenuTwitterRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				if (pSceneTouchEvent.isActionUp()) {
					// ACTION_VIEW with an https URI lets the system pick an app that can show the
					// page.
					Uri uri = Uri.parse("https://twitter.example/#!/exampleStudio");
					Intent it  = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(it);
				}
				return true;
			};
		};
		// Centred horizontally and placed 22 percent above the bottom: x = 240 - 28 = 212, y = 800
		// - 176 = 624 with integer arithmetic.
		twitter.setPosition(this.width/2 - twitter.getWidth()/2, this.height - this.height*22/100);
		// Scale 0 hides the icon until the logo animation finishes and the listener grows it.
		twitter.setScale(0);
		scene.attachChild(twitter);
		scene.registerTouchArea(twitter);
		
		
		google = new Sprite(0,0,mMenuGoogleRegion)  {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				if (pSceneTouchEvent.isActionUp()) {
					Uri uri = Uri.parse("https://plus.example/b/exampleStudio/posts");
					Intent it  = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(it);
				}
				return true;
			};
		};
		// Placed 30 pixels to the right of twitter: 212 + 56 + 30 = 298.
		google.setPosition(twitter.getX()+twitter.getWidth()+30, this.height - this.height*22/100);
		google.setScale(0);
		scene.attachChild(google);
		scene.registerTouchArea(google);
		
		facebook = new Sprite(0,0,mMenuFacebookRegion)  {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				if (pSceneTouchEvent.isActionUp()) {
					Uri uri = Uri.parse("https://facebook.example/exampleStudio");
					Intent it  = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(it);
				}
				return true;
			};
		};
		// Placed 30 pixels to the left of twitter: 212 - 30 - 56 = 126, so the three icons sit
		// symmetrically around the centre.
		facebook.setPosition(twitter.getX()-30-facebook.getWidth(), this.height - this.height*22/100);
		facebook.setScale(0);
		scene.attachChild(facebook);
		scene.registerTouchArea(facebook);

		final Text copyrightText = new Text(0, 0,this.mFont, getString(R.string.copyright));
		// The first text line is centred at a fixed y of 300; every later line is stacked below
		// the previous one.
		copyrightText.setPosition(this.width / 2	- copyrightText.getWidth() / 2,300);
		scene.attachChild(copyrightText);

		final Text nameText = new Text(0, 0, this.mFont, "Software: "+getString(R.string.app_name));
		nameText.setPosition(this.width / 2	- nameText.getWidth() / 2, copyrightText.getY()	+ copyrightText.getHeight()	+ this.height*3/100);
		scene.attachChild(nameText);

		final Text versionText = new Text(0, 0, this.mFont, "Version: "+BuildProperties.getBuildVersion()+"."+BuildProperties.getBuildVersionCode());
		// height*0.1f/100 is only 0.8 pixels, so these lines sit almost flush beneath one another.
		versionText.setPosition(this.width / 2 - versionText.getWidth() / 2,nameText.getY() + nameText.getHeight()+this.height*0.1f/100);
		scene.attachChild(versionText);

		final Text packageText = new Text(0, 0, this.mFont, "Package: "	+ this.getPackageName());
		packageText.setPosition(this.width / 2 - packageText.getWidth() / 2, versionText.getY() + versionText.getHeight() + this.height*0.1f/100);
		scene.attachChild(packageText);

		final Text releaseText = new Text(0, 0, this.mFont, "Product version: "+UIConstants.PRODUCTVERSION);
		releaseText.setPosition(this.width / 2	- releaseText.getWidth() / 2, packageText.getY() + packageText.getHeight() + this.height*0.1f/100);
		scene.attachChild(releaseText);

		final Text companyText = new Text(0, 0, this.mFont, getString(R.string.company));
		// A larger 24-pixel gap again separates the company lines from the version block.
		companyText.setPosition(this.width / 2	- companyText.getWidth() / 2, releaseText.getY() + releaseText.getHeight()+this.height*3/100);
		scene.attachChild(companyText);
		
		final Text companyEmailText = new Text(0, 0, this.mFont, getString(R.string.companyemail));
		companyEmailText.setPosition(this.width / 2	- companyEmailText.getWidth() / 2, companyText.getY() + companyText.getHeight()+this.height*0.1f/100);
		scene.attachChild(companyEmailText);
		
		// The y of -300 keeps the logo off-screen above until its animation takes over.
		Sprite zalvaniaLogoSprite = new Sprite(0, -300, mZalvaniaLogoRegion);
		zalvaniaLogoSprite.setScale(0.75f);
		// Over one second the logo fades in, grows to its final 0.75 scale and moves from just
		// above the top edge (minus its 171-pixel height) down to y 80, 10 percent of 800.
		SequenceEntityModifier logoModifier=new SequenceEntityModifier(
				new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
						new ScaleModifier(1, 0, 0.75f),
						new MoveYModifier(1,0-zalvaniaLogoSprite.getHeight(), this.height*10/100)));
		// once the logo has arrived, pop in the social buttons
		logoModifier.addModifierListener(new IModifier.IModifierListener<IEntity>(){

			// Nothing needs to happen when the logo animation starts.
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Each link icon fades in and grows from scale 0 to 1 over one second, all three
				// running together.
				twitter.registerEntityModifier(new SequenceEntityModifier(
						new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
								new ScaleModifier(1, 0, 1))));
				google.registerEntityModifier(new SequenceEntityModifier(
						new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
								new ScaleModifier(1, 0, 1))));
				facebook.registerEntityModifier(new SequenceEntityModifier(
						new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
								new ScaleModifier(1, 0, 1))));
				
			}
		});
		// The listener above is attached before the modifier is registered, so the finish callback
		// is in place before the animation begins.
		zalvaniaLogoSprite.registerEntityModifier(logoModifier);
		scene.attachChild(zalvaniaLogoSprite);
		
		// With binding on, the move and up events of a touch go to the area that received its down
		// event, even if the finger slides off it.
		scene.setTouchAreaBindingEnabled(true);

		return scene;
	}

	/**
	 * No work is needed after loading; the scene starts its animations on its own.
	 */
	@Override
	public void onLoadComplete() {
	}

	@Override
	public void onStart() {

		// Only defers to the base activity's lifecycle handling.
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
