/*
 * Shows the game's portrait main menu as an AndEngine scene inside an Android layout, and sends
 * each choice to another activity or to an outside view intent. The engine calls onLoadEngine,
 * then onLoadResources, then onLoadScene, so the camera size and the textures and fonts loaded
 * first are ready when createMenuScene builds the sprites. Everything starts at scale zero. A
 * title slide-in runs first, and its finish listener starts the fly-in of the menu items and
 * social buttons. onMenuItemClicked maps item IDs to activities, and onResume and onPause add and
 * remove an ad view in the layout for free builds.
 */
package de.zalvania.xtreme.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Bundle;
import android.widget.LinearLayout;

import de.zalvania.xtreme.android.ui.util.ApplicationHelper;
import de.zalvania.xtreme.android.ui.util.ZalvaniaBitmapTextureAtlas;
import de.zalvania.xtreme.android.ui.util.ZalvaniaLog;
import de.zalvania.xtreme.android.ui.util.BuildProperties;
import de.zalvania.xtreme.android.ui.util.Eula;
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

/**
 * Acts as its own menu click listener, so the IDs given to each IconAndTextMenuItem must match the
 * cases in onMenuItemClicked.
 */
public class MenuActivity extends LayoutGameActivity implements MenuScene.IOnMenuItemClickListener{
   // ===========================================================
   // Constants
   // ===========================================================

   protected static final int MENU_START = 0;
   /**
    * IDs are the ints passed to each IconAndTextMenuItem and read back through getID() in
    * onMenuItemClicked, so each one must stay unique.
    */
   protected static final int MENU_PROFILE = 1;
   protected static final int MENU_OPTIONS = 2;
   protected static final int MENU_HELP = 3;
   protected static final int MENU_TUTORIAL = 4;
   protected static final int MENU_ACHIEVEMENTS = 5;
   protected static final int MENU_INFO = 6;
   protected static final int MENU_RATE = 7;
   // ===========================================================
   // Fields
   // ===========================================================

   protected Camera mCamera;

   /**
    * The root scene holds only the scaled background sprite and hosts mMenuScene as its child
    * scene.
    */
   protected Scene mMainScene;

   /**
    * Built once by createMenuScene and attached as the child of mMainScene in onLoadScene.
    */
   protected MenuScene mMenuScene;
   /**
    * The three social sprites are fields because the title modifier's listener animates them
    * later, after createMenuScene has returned.
    */
   private Sprite facebook;
   private Sprite google;
   private Sprite twitter;
   /**
    * Each item field holds the ScaleMenuItemDecorator wrapper, not the bare item, so scale and
    * move modifiers registered later act on the decorated item.
    */
   private IMenuItem startMenuItem;
   private IMenuItem profileMenuItem;
   private IMenuItem optionsMenuItem;
   private IMenuItem helpMenuItem;
   private IMenuItem tutorialMenuItem;
   private IMenuItem achievementsMenuItem;  
   private IMenuItem aboutMenuItem;
   private IMenuItem rateMenuItem;

   /**
    * The background region is 576x1024 and gets stretched to the camera in onLoadScene.
    */
   private TextureRegion mMenuTextureRegion;
   private TextureRegion mPlayMenuTextureRegion;
   private TextureRegion mProfileMenuTextureRegion;
   private TextureRegion mOptionsMenuTextureRegion;
   private TextureRegion mDocumentationMenuTextureRegion;
   private TextureRegion mTutorialMenuTextureRegion;
   private TextureRegion mAchievementsMenuTextureRegion;
   private TextureRegion mInfoMenuTextureRegion;
   /**
    * Despite the field name, this region is the icon of the quit sprite, not a menu item.
    */
   private TextureRegion mExitTextureRegion;
   /**
    * One shared button background is used by every menu item and the quit sprite.
    */
   private TextureRegion mButtonBackTextureRegion;
   private TextureRegion mTopBackTextureRegion;
   private TextureRegion mMenuIconTextureRegion;   
   private TextureRegion mMenuFacebookRegion;
   private TextureRegion mMenuGoogleRegion;
   private TextureRegion mMenuTwitterRegion;
   private TextureRegion mStarsTextureRegion;

   /**
    * The menu font draws the item labels and the top font draws the title text, each from its own
    * 512x512 atlas.
    */
   private Font mFontMenu;
   private Font mFontTop;

   /**
    * These stay zero until onLoadEngine sets them to 480 by 800, and the scene code uses them as
    * camera units for scaling and placement.
    */
   int width = 0;
   int height = 0;

   // ===========================================================
   // Methods for/from SuperClass/Interfaces
   // ===========================================================
   @Override
   protected void onCreate( Bundle savedInstanceState ) {     
      // Shows the Eula right after the activity is created, before the engine's load callbacks
      // build the scene.
      super.onCreate( savedInstanceState );
      new Eula(this).show();
     
   }
   /**
    * Sets the fixed logical resolution that every later position and scale is worked out from.
    */
   @Override
   public Engine onLoadEngine() {
      width = 480;
      height = 800;

      // A 480x800 camera, so all sprite coordinates in this class are in these units whatever the
      // screen size is.
      this.mCamera = new Camera( 0, 0, width, height );               

      // True requests fullscreen, and FillResolutionPolicy stretches the 480x800 view to fill the
      // surface without keeping the aspect ratio.
      return new Engine( new EngineOptions( true, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), this.mCamera ) );

   }

   /**
    * Each image gets its own power-of-two atlas, sized to be at least as large as the region cut
    * from it, and each atlas is loaded into the texture manager so that it can be drawn.
    */
   @Override
   public void onLoadResources() {

      // The two font atlases are created here but only filled and loaded in the FONT section at
      // the end, once FontFactory's asset path is set.
      final ZalvaniaBitmapTextureAtlas fontMenuTextureAtlas = new ZalvaniaBitmapTextureAtlas( 512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR );
      final ZalvaniaBitmapTextureAtlas fontTopTextureAtlas = new ZalvaniaBitmapTextureAtlas( 512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR );

      // Every image asset name below is resolved relative to this path.
      BitmapTextureAtlasTextureRegionFactory.setAssetBasePath( "gfx/" );

      // ===========================================================
      // BACKGROUND ELEMENTS
      // ===========================================================
      ZalvaniaBitmapTextureAtlas tempTexture = new ZalvaniaBitmapTextureAtlas( 512, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR );      
      // The bitmap is placed at (0,0) in the atlas, and the line after it cuts the region from
      // that same corner.
      BitmapTextureAtlasTextureRegionFactory.createFromAsset( tempTexture, this, "topBack.png", 0, 0 );
      // Cuts a 480x100 region from the 512x128 atlas, so the full-width title bar matches the
      // 480-unit camera width.
      this.mTopBackTextureRegion = TextureRegionFactory.extractFromTexture( tempTexture, 0, 0, 480, 100, true );
      // Loading the atlas is what makes its regions drawable, so the icon sections below repeat
      // this step for each atlas.
      this.mEngine.getTextureManager().loadTexture( tempTexture );      

      tempTexture = new ZalvaniaBitmapTextureAtlas( 128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR );    
      BitmapTextureAtlasTextureRegionFactory.createFromAsset( tempTexture, this, "menuIcon.png", 0, 0 );
      this.mMenuIconTextureRegion = TextureRegionFactory.extractFromTexture( tempTexture, 0, 0, 128, 128, true );
      this.mEngine.getTextureManager().loadTexture( tempTexture );

      tempTexture = new ZalvaniaBitmapTextureAtlas( 512, 64, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR );      
      BitmapTextureAtlasTextureRegionFactory.createFromAsset( tempTexture, this, "buttonBack.png", 0, 0 );
      // 480x60 is cut from a 512x64 atlas, giving each button a background as wide as the camera.
      this.mButtonBackTextureRegion = TextureRegionFactory.extractFromTexture( tempTexture, 0, 0, 480, 60, true );
      this.mEngine.getTextureManager().loadTexture( tempTexture );
      // ===========================================================
      // MAIN MENU ICONS
      // ===========================================================

      tempTexture = new ZalvaniaBitmapTextureAtlas( 128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR );      
      BitmapTextureAtlasTextureRegionFactory.createFromAsset( tempTexture, this, "playGameIcon.png", 0, 0 );
      // The icon blocks below all use a 128x128 atlas and take the whole atlas as the region.
      this.mPlayMenuTextureRegion = TextureRegionFactory.extractFromTexture( tempTexture, 0, 0, 128, 128, true );
      this.mEngine.getTextureManager().loadTexture( tempTexture );

      tempTexture = new ZalvaniaBitmapTextureAtlas( 128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR );      
      BitmapTextureAtlasTextureRegionFactory.createFromAsset( tempTexture, this, "profileIcon.png", 0, 0 );
      this.mProfileMenuTextureRegion = TextureRegionFactory.extractFromTexture( tempTexture, 0, 0, 128, 128, true );
      this.mEngine.getTextureManager().loadTexture( tempTexture );

      tempTexture = new ZalvaniaBitmapTextureAtlas( 128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR );      
      BitmapTextureAtlasTextureRegionFactory.createFromAsset( tempTexture, this, "optionsIcon.png", 0, 0 );
      this.mOptionsMenuTextureRegion = TextureRegionFactory.extractFromTexture( tempTexture, 0, 0, 128, 128, true );
      this.mEngine.getTextureManager().loadTexture( tempTexture );

      tempTexture = new ZalvaniaBitmapTextureAtlas( 128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR );      
      BitmapTextureAtlasTextureRegionFactory.createFromAsset( tempTexture, this, "documentationIcon.png", 0, 0 );
      this.mDocumentationMenuTextureRegion = TextureRegionFactory.extractFromTexture( tempTexture, 0, 0, 128, 128, true );
      this.mEngine.getTextureManager().loadTexture( tempTexture );

      tempTexture = new ZalvaniaBitmapTextureAtlas( 128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR );      
      BitmapTextureAtlasTextureRegionFactory.createFromAsset( tempTexture, this, "tutorialIcon.png", 0, 0 );
      this.mTutorialMenuTextureRegion = TextureRegionFactory.extractFromTexture( tempTexture, 0, 0, 128, 128, true );
      this.mEngine.getTextureManager().loadTexture( tempTexture );

      tempTexture = new ZalvaniaBitmapTextureAtlas( 128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR );      
      BitmapTextureAtlasTextureRegionFactory.createFromAsset( tempTexture, this, "highscoreIcon.png", 0, 0 );
      this.mAchievementsMenuTextureRegion = TextureRegionFactory.extractFromTexture( tempTexture, 0, 0, 128, 128, true );
      this.mEngine.getTextureManager().loadTexture( tempTexture );

      tempTexture = new ZalvaniaBitmapTextureAtlas( 128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR );      
      BitmapTextureAtlasTextureRegionFactory.createFromAsset( tempTexture, this, "infoIcon.png", 0, 0 );
      this.mInfoMenuTextureRegion = TextureRegionFactory.extractFromTexture( tempTexture, 0, 0, 128, 128, true );
      this.mEngine.getTextureManager().loadTexture( tempTexture );

      tempTexture = new ZalvaniaBitmapTextureAtlas( 128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR );      
      BitmapTextureAtlasTextureRegionFactory.createFromAsset( tempTexture, this, "exitIcon.png", 0, 0 );
      this.mExitTextureRegion = TextureRegionFactory.extractFromTexture( tempTexture, 0, 0, 128, 128, true );
      this.mEngine.getTextureManager().loadTexture( tempTexture );

      tempTexture = new ZalvaniaBitmapTextureAtlas( 128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR );      
      BitmapTextureAtlasTextureRegionFactory.createFromAsset( tempTexture, this, "starsIcon.png", 0, 0 );
      this.mStarsTextureRegion = TextureRegionFactory.extractFromTexture( tempTexture, 0, 0, 128, 128, true );
      this.mEngine.getTextureManager().loadTexture( tempTexture );
      // ===========================================================
      // MAIN MENU 
      // ===========================================================

      tempTexture = new ZalvaniaBitmapTextureAtlas( 1024, 1024, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR );      
      BitmapTextureAtlasTextureRegionFactory.createFromAsset( tempTexture, this, "menu.png", 0, 0 );
      // The menu image uses a 1024x1024 atlas because its 1024 height needs it, and only 576x1024
      // of it is taken as the region.
      this.mMenuTextureRegion = TextureRegionFactory.extractFromTexture( tempTexture, 0, 0, 576, 1024, true );
      this.mEngine.getTextureManager().loadTexture( tempTexture );

      tempTexture = new ZalvaniaBitmapTextureAtlas( 64, 64, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR );      
      BitmapTextureAtlasTextureRegionFactory.createFromAsset( tempTexture, this, "twitterbutton.png", 0, 0 );
      // The social icons are 45x45 regions inside 64x64 atlases, and createMenuScene uses that 45
      // width for their spacing.
      this.mMenuTwitterRegion = TextureRegionFactory.extractFromTexture( tempTexture, 0, 0, 45, 45, true );
      this.mEngine.getTextureManager().loadTexture( tempTexture );

      tempTexture = new ZalvaniaBitmapTextureAtlas( 64, 64, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR );      
      BitmapTextureAtlasTextureRegionFactory.createFromAsset( tempTexture, this, "fbbutton.png", 0, 0 );
      this.mMenuFacebookRegion = TextureRegionFactory.extractFromTexture( tempTexture, 0, 0, 45, 45, true );
      this.mEngine.getTextureManager().loadTexture( tempTexture );

      tempTexture = new ZalvaniaBitmapTextureAtlas( 64, 64, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR );      
      BitmapTextureAtlasTextureRegionFactory.createFromAsset( tempTexture, this, "googlebutton.png", 0, 0 );
      this.mMenuGoogleRegion = TextureRegionFactory.extractFromTexture( tempTexture, 0, 0, 45, 45, true );
      this.mEngine.getTextureManager().loadTexture( tempTexture );
      // ===========================================================
      // FONT
      // ===========================================================  

      FontFactory.setAssetBasePath( "font/" );  
      // Each font is built into its own atlas, then the atlas is loaded as a texture and the font
      // is registered with the font manager, so its glyphs can be drawn.
      this.mFontMenu = FontFactory.createFromAsset( fontMenuTextureAtlas, this, "berlin-sans-fb-demi-bold.ttf", UIConstants.FONTSIZEMENU, true, Color.WHITE );
      this.mEngine.getTextureManager().loadTexture( fontMenuTextureAtlas );
      this.mEngine.getFontManager().loadFont( this.mFontMenu );

      // Uses the same typeface at the larger title size, with a separate atlas so that the glyphs
      // of the two sizes do not share space.
      this.mFontTop = FontFactory.createFromAsset( fontTopTextureAtlas, this, "berlin-sans-fb-demi-bold.ttf", UIConstants.FONTSIZETOP, true, Color.WHITE );
      this.mEngine.getTextureManager().loadTexture( fontTopTextureAtlas );
      this.mEngine.getFontManager().loadFont( this.mFontTop );



   }

   /**
    * The menu scene is built first because mMainScene takes it as a child scene at the end.
    */
   @Override
   public Scene onLoadScene() {


      this.mMenuScene = this.createMenuScene();

      this.mMainScene = new Scene();
      // Works out the scales from the loaded region. For example, scaleY = 800/1024 = 0.78125 and
      // scaleX = 480/576 ≈ 0.833, so the 576x1024 image fills the 480x800 camera exactly.
      final float scaleY =  (float)height/mMenuTextureRegion.getHeight();
      final float scaleX =  (float)width/mMenuTextureRegion.getWidth();

      Sprite backgroundSprite = new Sprite( 0, 0, this.mMenuTextureRegion );
      // Scaling from the top-left corner keeps the sprite anchored at (0,0). With the default
      // center, the scaled image would shift away from the origin.
      backgroundSprite.setScaleCenter( 0, 0 );
      backgroundSprite.setScale( scaleX, scaleY );
      mMainScene.attachChild( backgroundSprite );

      // The arguments are modal draw false, modal update true and modal touch true, so the
      // background is still drawn behind the menu while only the menu scene gets updates and
      // touches.
      this.mMainScene.setChildScene( this.mMenuScene, false, true, true );


      return this.mMainScene;
   }   

   /**
    * Builds the quit sprite, the social buttons, the eight menu items and the title. They all
    * start at zero scale, and the title's modifier listener triggers the second wave of animation.
    */
   protected MenuScene createMenuScene() {
      final MenuScene menuScene = new MenuScene( this.mCamera );

      // The quit control is a plain touch-area sprite and not a menu item, so it bypasses
      // onMenuItemClicked and handles touches itself.
      IconAndTextSprite exitSprite = new IconAndTextSprite(
            this.mButtonBackTextureRegion,
            this.mExitTextureRegion, 
            this.mFontMenu,    
            getString( R.string.quit ), 
            1.0f, 1.0f, 1.0f, 1.0f, 10 ){
         @Override
         public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX,final float pTouchAreaLocalY){
            // Acts only on ACTION_UP and returns true for every event, so the down and move events
            // of a tap are also consumed here.
            if(pSceneTouchEvent.isActionUp()){      
               finish();  
            }
            return true;
         }
      };

      // It starts invisible. The y of 900 is off-screen, but the MoveYModifier below starts it
      // from height (800) and slides it up to 750 as it fades and grows in over one second.
      exitSprite.setScale( 0.0f );      
      exitSprite.setPosition( 0.0f, 900.0f );    

      exitSprite.registerEntityModifier( new SequenceEntityModifier(
            new ParallelEntityModifier( new AlphaModifier( 1.0f, 0.0f, 1.0f ), 
                  new ScaleModifier( 1.0f, 0.0f, 1.0f ),
                  new MoveYModifier(1.0f,  height, 750) ) ) );    

      // Standard alpha blending, so the alpha fade and the texture transparency blend with what
      // lies behind.
      exitSprite.setBlendFunction( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );      
      menuScene.attachChild( exitSprite );
      // A sprite only gets onAreaTouched calls once it is registered as a touch area of the scene.
      menuScene.registerTouchArea(exitSprite);

      this.twitter = new Sprite(0,0 ,this.mMenuTwitterRegion){
         @Override
         public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX,final float pTouchAreaLocalY){
            // Like the quit sprite, it opens an external view intent on ACTION_UP only and
            // consumes every touch.
            if(pSceneTouchEvent.isActionUp()){           
               Uri uri = Uri.parse("https://twitter.com/#!/example");
               Intent it = new Intent(Intent.ACTION_VIEW, uri);
               startActivity(it);  
            }
            return true;
         }
      };
      // Centered on the camera: 240 - 45/2 = 217.5. The other two social buttons are placed
      // relative to this x, so it must be set first.
      this.twitter.setPosition( width/2 - twitter.getWidth() / 2, 685f );
      // Hidden until the title listener scales it from 0 to 1.
      this.twitter.setScale( 0.0f );
      menuScene.attachChild( this.twitter ); 
      menuScene.registerTouchArea(this.twitter);

      this.google = new Sprite( 0,0, this.mMenuGoogleRegion){
         @Override
         public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX,final float pTouchAreaLocalY){
            if(pSceneTouchEvent.isActionUp()){           
               Uri uri = Uri.parse("https://plus.google.com/b/000000000000000000000/000000000000000000000/posts");
               Intent it = new Intent(Intent.ACTION_VIEW, uri);
               startActivity(it);  
            }
            return true;
         }

      };
      // Placed 30 units right of the centered button: 217.5 + 45 + 30 = 292.5, all at y 685.
      this.google.setPosition( this.twitter.getX() + this.twitter.getWidth() + 30f  , 685f );
      this.google.setScale( 0.0f );
      menuScene.attachChild( this.google ); 
      menuScene.registerTouchArea(this.google);

      this.facebook = new Sprite( 0,0, this.mMenuFacebookRegion){
         @Override
         public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX,final float pTouchAreaLocalY){
            if(pSceneTouchEvent.isActionUp()){           
               Uri uri = Uri.parse("https://www.facebook.com/example");
               Intent it = new Intent(Intent.ACTION_VIEW, uri);
               startActivity(it);  
            }
            return true;
         }
      };
      // Placed 30 units left of the centered button: 217.5 - 30 - 45 = 142.5, which makes a row of
      // three evenly spaced buttons.
      this.facebook.setPosition( twitter.getX() - 30f - facebook.getWidth(), 685f );
      this.facebook.setScale( 0.0f );
      menuScene.attachChild( this.facebook ); 
      menuScene.registerTouchArea(this.facebook);


      // The decorator wraps the item so it shows at 0.9 scale while selected and 1.0 otherwise.
      // The field is then set to the wrapper, and the wrapper is what goes into the scene.
      this.startMenuItem = new IconAndTextMenuItem( MENU_START , this.mButtonBackTextureRegion,this.mPlayMenuTextureRegion,this.mFontMenu, getString( R.string.startGame),  1.0f, 1.0f, 1.0f, 1.0f, 10);
      this.startMenuItem = new ScaleMenuItemDecorator( this.startMenuItem, 0.9f, 1.0f );
      this.startMenuItem.setBlendFunction( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
      // Zero scale hides the item until the fly-in started by the title listener. It only comes
      // into view because that modifier scales it back to 1.
      this.startMenuItem.setScale( 0.0f );

      // Items are added in the order start, profile, options, help, tutorial, achievements, info,
      // rate, which sets their top-to-bottom order when buildAnimations lays them out.
      menuScene.addMenuItem( this.startMenuItem );

      this.profileMenuItem= new IconAndTextMenuItem( MENU_PROFILE , this.mButtonBackTextureRegion,this.mProfileMenuTextureRegion,this.mFontMenu, getString( R.string.profile), 1.0f, 1.0f, 1.0f, 1.0f, 10 );
      this.profileMenuItem= new ScaleMenuItemDecorator( this.profileMenuItem, 0.9f, 1.0f );
      this.profileMenuItem.setBlendFunction( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
      this.profileMenuItem.setScale( 0.0f );
      menuScene.addMenuItem( this.profileMenuItem );


      this.optionsMenuItem = new IconAndTextMenuItem( MENU_OPTIONS, this.mButtonBackTextureRegion, this.mOptionsMenuTextureRegion,this.mFontMenu, getString( R.string.options), 1.0f, 1.0f, 1.0f, 1.0f, 10 );
      this.optionsMenuItem = new ScaleMenuItemDecorator( this.optionsMenuItem, 0.9f, 1.0f );
      this.optionsMenuItem.setBlendFunction( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
      this.optionsMenuItem.setScale( 0.0f );
      menuScene.addMenuItem( this.optionsMenuItem );

      this.helpMenuItem = new IconAndTextMenuItem( MENU_HELP, this.mButtonBackTextureRegion, this.mDocumentationMenuTextureRegion,this.mFontMenu, getString( R.string.help), 1.0f, 1.0f, 1.0f, 1.0f, 10 );
      this.helpMenuItem = new ScaleMenuItemDecorator( this.helpMenuItem, 0.9f, 1.0f );
      this.helpMenuItem.setBlendFunction( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
      this.helpMenuItem.setScale( 0.0f );
      menuScene.addMenuItem(this.helpMenuItem );

      this.tutorialMenuItem  = new IconAndTextMenuItem( MENU_TUTORIAL, this.mButtonBackTextureRegion, this.mTutorialMenuTextureRegion,this.mFontMenu, getString( R.string.tutorial ), 1.0f, 1.0f, 1.0f, 1.0f, 10 );
      this.tutorialMenuItem  = new ScaleMenuItemDecorator( this.tutorialMenuItem, 0.9f, 1.0f );
      this.tutorialMenuItem.setBlendFunction( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
      this.tutorialMenuItem.setScale( 0.0f );
      menuScene.addMenuItem(this.tutorialMenuItem );

      this.achievementsMenuItem = new IconAndTextMenuItem( MENU_ACHIEVEMENTS, this.mButtonBackTextureRegion, this.mAchievementsMenuTextureRegion,this.mFontMenu, getString( R.string.highscore), 1.0f, 1.0f, 1.0f, 1.0f, 10 );
      this.achievementsMenuItem = new ScaleMenuItemDecorator( this.achievementsMenuItem, 0.9f, 1.0f );
      this.achievementsMenuItem.setBlendFunction( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
      this.achievementsMenuItem.setScale( 0.0f );
      menuScene.addMenuItem(this.achievementsMenuItem );

      this.aboutMenuItem = new IconAndTextMenuItem( MENU_INFO, this.mButtonBackTextureRegion, this.mInfoMenuTextureRegion,this.mFontMenu, getString( R.string.info), 1.0f, 1.0f, 1.0f, 1.0f, 10 );
      this.aboutMenuItem = new ScaleMenuItemDecorator( this.aboutMenuItem, 0.9f, 1.0f );
      this.aboutMenuItem.setBlendFunction( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
      this.aboutMenuItem.setScale( 0.0f );
      menuScene.addMenuItem(this.aboutMenuItem );
      
      // The rate item uses the ratingYes string as its label, and the MENU_RATE case opens a view
      // intent on the rating URL constant.
      this.rateMenuItem = new IconAndTextMenuItem( MENU_RATE, this.mButtonBackTextureRegion, this.mStarsTextureRegion,this.mFontMenu, getString( R.string.ratingYes), 1.0f, 1.0f, 1.0f, 1.0f, 10 );
      this.rateMenuItem = new ScaleMenuItemDecorator( this.rateMenuItem, 0.9f, 1.0f );
      this.rateMenuItem.setBlendFunction( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
      this.rateMenuItem.setScale( 0.0f );
      menuScene.addMenuItem(this.rateMenuItem );

      IconAndTextSprite titleSprite = new IconAndTextSprite( 
            this.mTopBackTextureRegion,
            this.mMenuIconTextureRegion,
            this.mFontTop,               
            getString( R.string.menuText ),
            1.0f, 1.0f, 1.0f, 1.0f, 10);
      // The title fades in, grows from 0 to 1 and slides down from one title-height above the top
      // to y 0, all over one second.
      SequenceEntityModifier titleModifier = new SequenceEntityModifier(
            new ParallelEntityModifier(
                  new AlphaModifier(1.0f, 0.0f, 1.0f),
                  new ScaleModifier(1f, 0.0f, 1f),
                  new MoveYModifier(1f, -titleSprite.getHeight(),  0)));
      // once the title has arrived, the menu items and social buttons fly in
      titleModifier.addModifierListener( new IModifier.IModifierListener<IEntity>(){

         @Override
         public void onModifierFinished( IModifier<IEntity> modifier,
               IEntity object ) {
            
               // Items alternate sides: rate, achievements, help and profile come in from the
               // right edge (x = width), and info, tutorial, options and start come in from the
               // left (x = -item width). Each ends centered at width/2 - itemWidth/2 while scaling
               // from 0 to 1 over one second.
               rateMenuItem.registerEntityModifier( 
                     new SequenceEntityModifier(
                     new ParallelEntityModifier(
                           new MoveXModifier(1f, width, width/2 - rateMenuItem.getWidth()/2 ),
                           new ScaleModifier(1f, 0.0f, 1f)           
                           )));   
               
               aboutMenuItem.registerEntityModifier( 
                     new SequenceEntityModifier(
                     new ParallelEntityModifier(
                           new MoveXModifier(1f,  0f - aboutMenuItem.getWidth(), width/2 - aboutMenuItem.getWidth()/2 ),
                           new ScaleModifier(1f, 0.0f, 1f)           
                           )));  
               
               achievementsMenuItem.registerEntityModifier( 
                     new SequenceEntityModifier(
                     new ParallelEntityModifier(
                           new MoveXModifier(1f, width, width/2 - achievementsMenuItem.getWidth()/2 ),
                           new ScaleModifier(1f, 0.0f, 1f)           
                           )));   
               
               tutorialMenuItem.registerEntityModifier( 
                     new SequenceEntityModifier(
                     new ParallelEntityModifier(
                           new MoveXModifier(1f, 0f - tutorialMenuItem.getWidth(), width/2 - tutorialMenuItem.getWidth()/2),
                           new ScaleModifier(1f, 0.0f, 1f)           
                           )));   
               
               helpMenuItem.registerEntityModifier( 
                     new SequenceEntityModifier(
                     new ParallelEntityModifier(
                           new MoveXModifier(1f, width, width/2  - helpMenuItem.getWidth()/2),
                           new ScaleModifier(1f, 0.0f, 1f)           
                           )));
               
               optionsMenuItem.registerEntityModifier( 
                     new SequenceEntityModifier(
                     new ParallelEntityModifier(
                           new MoveXModifier(1f, 0f - optionsMenuItem.getWidth(), width/2 - optionsMenuItem.getWidth()/2),
                           new ScaleModifier(1f, 0.0f, 1f)           
                           )));  
               
               
               profileMenuItem.registerEntityModifier( 
                     new SequenceEntityModifier(
                     new ParallelEntityModifier(
                           new MoveXModifier(1f, width, width/2 - profileMenuItem.getWidth()/2),
                           new ScaleModifier(1f, 0.0f, 1f)           
                           )));   
               
               startMenuItem.registerEntityModifier( 
                     new SequenceEntityModifier(
                     new ParallelEntityModifier(
                           new MoveXModifier(1f, 0f - startMenuItem.getWidth(), width/2 - startMenuItem.getWidth()/2),
                           new ScaleModifier(1f, 0.0f, 1f)           
                           ))); 
              
               // The social buttons only fade and scale in place, without moving. Their positions
               // were fixed in createMenuScene.
               twitter.registerEntityModifier( new SequenceEntityModifier(
                     new ParallelEntityModifier( new AlphaModifier( 1.0f, 0.0f, 1.0f ), 
                           new ScaleModifier( 1.0f, 0.0f, 1.0f )           
                           ) ) ); 
               google.registerEntityModifier( new SequenceEntityModifier(
                     new ParallelEntityModifier( new AlphaModifier( 1.0f, 0.0f, 1.0f ), 
                           new ScaleModifier( 1.0f, 0.0f, 1.0f )           
                           ) ) ); 
               facebook.registerEntityModifier( new SequenceEntityModifier(
                     new ParallelEntityModifier( new AlphaModifier( 1.0f, 0.0f, 1.0f ), 
                           new ScaleModifier( 1.0f, 0.0f, 1.0f )           
                           ) ) );

         }

         // Nothing needs to happen when the title starts, and all the follow-up work is in
         // onModifierFinished.
         @Override
         public void onModifierStarted( IModifier<IEntity> modifier,
               IEntity object ) {         

         }

      });    
      // This start position is off-screen, but the registered MoveYModifier sets y from
      // -titleHeight on its first update.
      titleSprite.setPosition( 0, -300f );
      titleSprite.setBlendFunction( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
      titleSprite.registerEntityModifier( 
            titleModifier );  
      menuScene.attachChild( titleSprite );

      // Lets the MenuScene lay out its added items. The later MoveXModifiers override only the x
      // it assigns, so the vertical order from buildAnimations stays.
      menuScene.buildAnimations();

      // With its background off, the menu scene stays transparent, so the background sprite drawn
      // by the parent scene shows through.
      menuScene.setBackgroundEnabled( false );

      // Without this listener, taps on menu items would not reach onMenuItemClicked.
      menuScene.setOnMenuItemClickListener( this );

      return menuScene;

   }
   /**
    * Returns true when the ID matches a known item and starts its target, and returns false for
    * any other ID so the click is reported as unhandled.
    */
   @Override
   public boolean onMenuItemClicked( MenuScene pMenuScene, IMenuItem pMenuItem,
         float pMenuItemLocalX, float pMenuItemLocalY ) {
      switch( pMenuItem.getID() ) {

      case MENU_START:
         // A null nickname means no profile exists yet, so the user is first sent to
         // ProfileActivity with startGame true. A non-null nickname goes straight to
         // GameMenuActivity.
         if(((XTreme10Application)getApplication()).getDataBase().getNickname() == null){
            Intent startInt = new Intent(this, ProfileActivity.class);
            startInt.putExtra( "startGame", true);
            startActivity(startInt);


         }else{
            startActivity( new Intent( this, GameMenuActivity.class ) );	                  	                 
         }
         return true;

      case MENU_PROFILE:
         // Opens the same profile screen but with startGame false, which tells it that this is
         // plain profile editing and not the start of a game.
         Intent profileInt = new Intent(this, ProfileActivity.class);
         profileInt.putExtra( "startGame", false);
         startActivity(profileInt);
         return true;

      case MENU_OPTIONS:

         startActivity( new Intent( this, OptionsActivity.class ) );

         return true;

      case MENU_HELP:
         startActivity( new Intent( this, DocumentationActivity.class) );
         return true;

      case MENU_TUTORIAL:
         startActivity( new Intent( this, TutorialActivity.class) );
         return true;

      case MENU_ACHIEVEMENTS:
         startActivity( new Intent( this, HighscoreActivity.class) );
         return true;

      case MENU_INFO:
         
         startActivity( new Intent( this, InfoActivity.class) );        	     
         
         return true;
      case MENU_RATE:
      	// Opens the rating URL with a generic view intent, so the system picks the app that
      	// handles it.
      	Intent intent = new Intent(Intent.ACTION_VIEW); 
         intent.setData(Uri.parse(UIConstants.RATEURL)); 
         startActivity(intent); 
         return true;
      


      default:
         return false;
      }
   }


   /**
    * There is no work after loading, since the whole scene and its animations are set up in
    * onLoadScene.
    */
   @Override
   public void onLoadComplete() { 


   }
   /**
    * In free builds an ad view is inserted at index 0 of the root LinearLayout, above the render
    * surface, on every resume.
    */
   @Override
   protected void onResume() {
      super.onResume();

      if( UIConstants.PRODUCTVERSION.equals(BuildProperties.PRODUCTVERSION.FREE)){
         ((LinearLayout)findViewById(R.id.rootViewId)).addView(
               ((XTreme10Application)getApplication()).getAdView(getApplication(),this,ApplicationHelper.ActivityState.ONRESUME), 
               0, 
               ApplicationHelper.getAdvertisingLayoutParams());

         // Only for builds whose market constant matches this value, a new ad is also requested
         // from the application object after the view is added.
         if(UIConstants.BUILD4MARKET.equals(BuildProperties.BULD4MARKET.AMAZONMARKET)){
            //Call load ad         	
            ((XTreme10Application)getApplication()).loadNewAmazonAd(this);
         }// if end
         
      }// if end


   }

   /**
    * Takes out the ad view from the layout, the view the application's getAdView returns for the
    * pause state, so the insert in onResume is balanced.
    */
   @Override
   protected void onPause() {
      super.onPause();
      if( UIConstants.PRODUCTVERSION.equals(BuildProperties.PRODUCTVERSION.FREE)){                
         ((LinearLayout)findViewById(R.id.rootViewId)).removeView(
               ((XTreme10Application)getApplication()).getAdView(getApplication(),this,ApplicationHelper.ActivityState.ONPAUSE));
		} //if end
   }
   /**
    * Calls the application's destroyApplication after the engine's own teardown in
    * super.onDestroy.
    */
   @Override
   protected void onDestroy() {
      super.onDestroy();
      ((XTreme10Application)getApplication()).destroyApplication();
      
   }
   @Override
   public void onStart() {
     super.onStart();
     
   }

   @Override
   public void onStop() {
      super.onStop();
      
   }
   // ===========================================================
   // Methods
   // ===========================================================
   private void onInviteClicked() {
	   ZalvaniaLog.v( "XTREMEAPP", "MenuActivity onInviteClicked"  );
      String inviteText = "Play " + getString(R.string.app_name) + " " + Uri.parse( UIConstants.INVITEURL );
      
      Intent shareFriendIntent = new Intent();
      shareFriendIntent.setAction(Intent.ACTION_SEND);
      // text message here
      shareFriendIntent.putExtra(Intent.EXTRA_TEXT, inviteText);
      shareFriendIntent.setType("text/plain");
      startActivity( shareFriendIntent );
   }

   /**
    * LayoutGameActivity inflates this layout, which has to contain the root LinearLayout used for
    * ads and the render surface below.
    */
   @Override
   protected int getLayoutID() {
      return R.layout.main;
   }

   /**
    * Tells the engine which view in the inflated layout it draws into.
    */
   @Override
   protected int getRenderSurfaceViewID() {
      return R.id.game_rendersurfaceview;
   }

  



}
