/*
 * Stores the game's state in a local SQLite database through Android's SQLiteOpenHelper: one saved
 * game, option flags, a player profile, a rate counter and a growing highscore list. onCreate
 * builds six tables and seeds single rows with id 1 for options, save game, multiplayer and rate
 * count. onUpgrade rebuilds the save game and options tables and seeds them again. Each public
 * accessor opens the database, reads or writes its target (row id 1 everywhere except highscores),
 * closes the cursor and database in finally, and on an exception logs it and returns a fixed
 * fallback. Boolean settings are stored as the text TRUE or FALSE and read back by comparing with
 * TRUE.
 */
package de.zalvania.xtreme.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.zalvania.xtreme.android.ui.util.ZalvaniaLog;
import de.zalvania.xtreme.android.ui.util.Highscore;
import de.zalvania.xtreme.android.ui.util.SaveGameObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The helper instance holds no data of its own beyond what SQLiteOpenHelper keeps, so any number
 * of instances built with the same context share the same database file.
 */
public class DataBase extends SQLiteOpenHelper
{
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file; raising it makes the
	 * next open run onUpgrade, which drops and reseeds the save game and options tables.
	 */
	private static final int dbVersion = 7;
	/**
	 * Used as the database file name, so changing it starts an empty database and runs onCreate
	 * again instead of onUpgrade.
	 */
	final static String dbName = "XTreme10";

	/**
	 * Column constants prefixed fS belong to the save game table; several share their text with
	 * columns of other tables (nickname, avatar, withJoker, withSkip, andererModus), which is
	 * harmless because each is only used against its own table.
	 */
	final static String tSaveGame = "Savegame";
	final static String fSaveGameID = "savegame_id";
	final static String fSNickname = "nickname";
	final static String fSAvatar = "avatar";
	final static String fSStufeG1 = "stufeG1";
	final static String fSStufeG2 = "stufeG2";
	final static String fSStufeG3 = "stufeG3";
	final static String fSStufeG4 = "stufeG4";
	final static String fSStufeG5 = "stufeG5";
	final static String fSStufeG6 = "stufeG6";
	final static String fSStufeG7 = "stufeG7";
	final static String fSStufeG8 = "stufeG8";
	final static String fSStufeG9 = "stufeG9";
	final static String fSStufeG10 = "stufeG10";
	final static String fSAvatar1 = "avatar1";
	final static String fSAvatar2 = "avatar2";
	final static String fSAvatar3 = "avatar3";
	final static String fSKIschwer = "kiSchwer";
	final static String fSKIanfaenger = "kiAnfaenger";
	final static String fSwithJoker = "withJoker";
	final static String fSwithSkip = "withSkip";
	final static String fSandererModus = "andererModus";
	final static String fSpunkte0 = "punkte0";
	final static String fSpunkte1 = "punkte1";
	final static String fSpunkte2 = "punkte2";
	final static String fSpunkte3 = "punkte3";
	final static String fSstufe0 = "stufe0";
	final static String fSstufe1 = "stufe1";
	final static String fSstufe2 = "stufe2";
	final static String fSstufe3 = "stufe3";
	final static String fSanderReihe = "anDerReihe";

	/**
	 * The options table holds one row, id 1, whose columns all hold TEXT: the flags use TRUE or
	 * FALSE, and the multiplayer column holds an address string.
	 */
	final static String tOptions = "Options";
	final static String fOptionsID = "option_id";
	final static String fNormaleGeschwindigkeit = "normalegeschwindigkeit";
	final static String fVibrationEnabled = "vibration_enabled";
	final static String fKiSchwer = "kischwer";
	final static String fKiAnfaenger = "kianfaenger";
	final static String fAndererModus = "andererModus";
	final static String fWithJoker = "withJoker";
	final static String fWithSkip = "withSkip";
	final static String fMultiplayerIP = "multiplayerip";

	/**
	 * The profile table is not seeded in onCreate; its row with id 1 appears only after
	 * setNewProfile, so getNickname and getAvatar return null until then.
	 */
	final static String tProfile = "Profile";
	final static String fProfileID = "profile_id";
	final static String fNickname = "nickname";
	final static String fAvatar = "avatar";

	/**
	 * Highscore rows are appended, never updated; the key uses AUTOINCREMENT so ids keep rising
	 * and are not reused after deletes.
	 */
	final static String tHighscore = "Highscore";
	final static String fHighscoreID = "highscore_id";
	final static String fHNickname = "nickname";
	final static String fHDatum = "datum";
	final static String fPunkte = "punkte";

	/**
	 * The multiplayer table is created and seeded with a FALSE flag, but none of the accessors in
	 * this class read or write it.
	 */
	final static String tMultiplayer = "Multiplayer";
	final static String fMultiplayerID = "multiplayer_id";
	final static String fMultiplayer_Enabled = "multiplayer_enabled";

	/**
	 * The rate count row keeps a counter that increaseRateCount cycles through 0 to 4 and a TRUE
	 * or FALSE flag read by isRateCountEnabled.
	 */
	final static String tRateCount = "RateCount";
	final static String fRateCountID = "rateCount_id";
	final static String fRateCounter = "rateCounter";
	final static String fRateCountEnabled = "rateCountEnabled";

	/**
	 * Passes a null cursor factory, so the default cursors are used; the database file is only
	 * opened lazily on the first get...Database call.
	 */
	public DataBase(Context context)
	{
		super(context, dbName, null, dbVersion);
	}

	/**
	 * Runs once, when the file does not exist yet; the IF NOT EXISTS clauses make each statement
	 * harmless if a table is already there.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		ZalvaniaLog.v("XTREMEAPP", "DB create");

		// The save game key column is written as a literal that must match fSaveGameID, because
		// saveGame, deleteSaveGame and loadGame filter on that name.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tSaveGame +
				" (" +
				"savegame_id INTEGER PRIMARY KEY " +
				"" + " , " + fSNickname + " TEXT " +
				"" + " , " + fSAvatar + " TEXT " +
				"" + " , " + fSAvatar1 + " TEXT " +
				"" + " , " + fSAvatar2 + " TEXT " +
				"" + " , " + fSAvatar3 + " TEXT " +
				"" + " , " + fSKIschwer + " TEXT " +
				"" + " , " + fSwithJoker + " TEXT " +
				"" + " , " + fSKIanfaenger + " TEXT " +
				"" + " , " + fSwithSkip + " TEXT " +
				"" + " , " + fSandererModus + " TEXT " +
				"" + " , " + fSpunkte0 + " INTEGER " +
				"" + " , " + fSpunkte1 + " INTEGER " +
				"" + " , " + fSpunkte2 + " INTEGER " +
				"" + " , " + fSpunkte3 + " INTEGER " +
				"" + " , " + fSstufe0 + " INTEGER " +
				"" + " , " + fSstufe1 + " INTEGER " +
				"" + " , " + fSstufe2 + " INTEGER " +
				"" + " , " + fSstufe3 + " INTEGER " +
				"" + " , " + fSanderReihe + " INTEGER " +
				"" + " , " + fSStufeG1 + " TEXT " +
				"" + " , " + fSStufeG2 + " TEXT " +
				"" + " , " + fSStufeG3 + " TEXT " +
				"" + " , " + fSStufeG4 + " TEXT " +
				"" + " , " + fSStufeG5 + " TEXT " +
				"" + " , " + fSStufeG6 + " TEXT " +
				"" + " , " + fSStufeG7 + " TEXT " +
				"" + " , " + fSStufeG8 + " TEXT " +
				"" + " , " + fSStufeG9 + " TEXT " +
				"" + " , " + fSStufeG10 + " TEXT " +
				" )");

		// Every option column is TEXT, so the flag readers' equals("TRUE") comparison is the only
		// thing that turns them into booleans.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tOptions +
				" (" +
				"option_id INTEGER PRIMARY KEY " +
				"" + " , " + fKiSchwer + " TEXT" +
				", " + fKiAnfaenger + " TEXT" +
				", " + fWithJoker + " TEXT" +
				", " + fWithSkip + " TEXT" +
				", " + fAndererModus + " TEXT" +
				", " + fNormaleGeschwindigkeit + " TEXT" +
				", " + fVibrationEnabled + " TEXT" +
				", " + fMultiplayerIP + " TEXT" +
				")"
		);

		db.execSQL("CREATE TABLE IF NOT EXISTS " + tProfile +
				" (" +
				fProfileID + " INTEGER PRIMARY KEY " +
				"" + " , " + fNickname + " TEXT " +
				"" + " , " + fAvatar + " TEXT " +
				" )");

		// The points column is INTEGER, so ordering by it in the highscore queries sorts
		// numerically rather than as text.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tHighscore +
				" (" +
				fHighscoreID + " INTEGER PRIMARY KEY AUTOINCREMENT " +
				"" + " , " + fHNickname + " TEXT " +
				"" + " , " + fHDatum + " TEXT " +
				"" + " , " + fPunkte + " INTEGER " +
				" )");

		db.execSQL("CREATE TABLE IF NOT EXISTS " + tMultiplayer +
				" (" +
				fMultiplayerID + " INTEGER PRIMARY KEY " +
				"" + " , " + fMultiplayer_Enabled + " TEXT " +
				" )");

		// The counter is INTEGER, so the quoted value written by increaseRateCount is stored as a
		// number through SQLite's column affinity.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tRateCount +
				" (" +
				fRateCountID + " INTEGER PRIMARY KEY " +
				"" + " , " + fRateCounter + " INTEGER" +
				", " + fRateCountEnabled + " TEXT " +
				" )");

		// DEFAULT VALUES
		ContentValues cvOptions = new ContentValues();
		// Seeding row id 1 is required: every options reader selects option_id 1 and every setter
		// updates it, and an update on a missing row changes nothing.
		cvOptions.put(fOptionsID, 1);
		cvOptions.put(fKiSchwer, "FALSE");
		cvOptions.put(fKiAnfaenger, "FALSE");
		cvOptions.put(fWithJoker, "TRUE");
		cvOptions.put(fWithSkip, "TRUE");
		cvOptions.put(fVibrationEnabled, "TRUE");
		cvOptions.put(fAndererModus, "FALSE");
		cvOptions.put(fNormaleGeschwindigkeit, "FALSE");
		// A fixed default address string is stored here and later returned by getMultiplayerIP
		// until setMultiplayerIP replaces it.
		cvOptions.put(fMultiplayerIP, "203.0.113.10");
		db.insert(tOptions, null, cvOptions);

		ContentValues cvSaveGame = new ContentValues();
		// Only the key is set, so every other save game column starts NULL; loadGame treats a NULL
		// nickname as no saved game, and this row therefore reads as empty.
		cvSaveGame.put(fSaveGameID, 1);
		db.insert(tSaveGame, null, cvSaveGame);

		ContentValues cvMultiplayer = new ContentValues();
		// Seeds the multiplayer flag as FALSE under id 1.
		cvMultiplayer.put(fMultiplayerID, 1);
		cvMultiplayer.put(fMultiplayer_Enabled, "FALSE");
		db.insert(tMultiplayer, null, cvMultiplayer);

		ContentValues cvRateCount = new ContentValues();
		// The counter starts at 0 and the rate flag at TRUE, so isRateCountEnabled reports true on
		// a fresh install.
		cvRateCount.put(fRateCountID, 1);
		cvRateCount.put(fRateCounter, 0);
		cvRateCount.put(fRateCountEnabled, "TRUE");
		db.insert(tRateCount, null, cvRateCount);
	}

	/**
	 * Runs when the stored version is lower than dbVersion; oldVersion and newVersion are ignored,
	 * so every upgrade path does the same work.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		ZalvaniaLog.v("XTREMEAPP", "DB upgrade");

		// Dropping erases any saved game and all chosen options; the profile, highscore,
		// multiplayer and rate count tables are left as they were, so names, scores and the
		// counter survive.
		db.execSQL("DROP TABLE IF EXISTS " + tSaveGame);
		db.execSQL("DROP TABLE IF EXISTS " + tOptions);

		// Must match the onCreate definition column for column, since saveGame and loadGame
		// address all of these columns on both fresh and upgraded installs.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tSaveGame +
				" (" +
				"savegame_id INTEGER PRIMARY KEY " +
				"" + " , " + fSNickname + " TEXT " +
				"" + " , " + fSAvatar + " TEXT " +
				"" + " , " + fSAvatar1 + " TEXT " +
				"" + " , " + fSAvatar2 + " TEXT " +
				"" + " , " + fSAvatar3 + " TEXT " +
				"" + " , " + fSKIschwer + " TEXT " +
				"" + " , " + fSwithJoker + " TEXT " +
				"" + " , " + fSKIanfaenger + " TEXT " +
				"" + " , " + fSwithSkip + " TEXT " +
				"" + " , " + fSandererModus + " TEXT " +
				"" + " , " + fSpunkte0 + " INTEGER " +
				"" + " , " + fSpunkte1 + " INTEGER " +
				"" + " , " + fSpunkte2 + " INTEGER " +
				"" + " , " + fSpunkte3 + " INTEGER " +
				"" + " , " + fSstufe0 + " INTEGER " +
				"" + " , " + fSstufe1 + " INTEGER " +
				"" + " , " + fSstufe2 + " INTEGER " +
				"" + " , " + fSstufe3 + " INTEGER " +
				"" + " , " + fSanderReihe + " INTEGER " +
				"" + " , " + fSStufeG1 + " TEXT " +
				"" + " , " + fSStufeG2 + " TEXT " +
				"" + " , " + fSStufeG3 + " TEXT " +
				"" + " , " + fSStufeG4 + " TEXT " +
				"" + " , " + fSStufeG5 + " TEXT " +
				"" + " , " + fSStufeG6 + " TEXT " +
				"" + " , " + fSStufeG7 + " TEXT " +
				"" + " , " + fSStufeG8 + " TEXT " +
				"" + " , " + fSStufeG9 + " TEXT " +
				"" + " , " + fSStufeG10 + " TEXT " +
				" )");

		// Reseeding row id 1 is needed because the table was just dropped; without it saveGame's
		// update would match no row and nothing would be saved.
		ContentValues cvSaveGame = new ContentValues();
		cvSaveGame.put(fSaveGameID, 1);
		db.insert(tSaveGame, null, cvSaveGame);

		db.execSQL("CREATE TABLE IF NOT EXISTS " + tOptions +
				" (" +
				"option_id INTEGER PRIMARY KEY " +
				"" + " , " + fKiSchwer + " TEXT" +
				", " + fKiAnfaenger + " TEXT" +
				", " + fWithJoker + " TEXT" +
				", " + fWithSkip + " TEXT" +
				", " + fAndererModus + " TEXT" +
				", " + fNormaleGeschwindigkeit + " TEXT" +
				", " + fVibrationEnabled + " TEXT" +
				", " + fMultiplayerIP + " TEXT" +
				")"
		);

		// DEFAULT VALUES
		ContentValues cvOptions = new ContentValues();
		cvOptions.put(fOptionsID, 1);
		cvOptions.put(fKiSchwer, "FALSE");
		cvOptions.put(fKiAnfaenger, "FALSE");
		cvOptions.put(fWithJoker, "TRUE");
		cvOptions.put(fWithSkip, "TRUE");
		cvOptions.put(fVibrationEnabled, "TRUE");
		cvOptions.put(fAndererModus, "FALSE");
		// Here the speed flag is seeded as TRUE, whereas onCreate seeds FALSE, so the default
		// speed setting depends on whether the app was installed fresh or upgraded.
		cvOptions.put(fNormaleGeschwindigkeit, "TRUE");
		cvOptions.put(fMultiplayerIP, "203.0.113.10");
		db.insert(tOptions, null, cvOptions);

		// The rate count table was not dropped, so on most upgrades this statement finds it
		// already present and does nothing.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tRateCount +
				" (" +
				fRateCountID + " INTEGER PRIMARY KEY " +
				"" + " , " + fRateCounter + " INTEGER" +
				", " + fRateCountEnabled + " TEXT " +
				" )");

		// When row id 1 already exists the insert hits the primary key and SQLiteDatabase.insert
		// returns -1 instead of throwing, so the existing counter and flag are kept; it only takes
		// effect if the table was newly created above.
		ContentValues cvRateCount = new ContentValues();
		cvRateCount.put(fRateCountID, 1);
		cvRateCount.put(fRateCounter, 0);
		cvRateCount.put(fRateCountEnabled, "TRUE");
		db.insert(tRateCount, null, cvRateCount);
	}

	/**
	 * Overwrites every column of save game row id 1 with the object's state; it relies on that row
	 * existing, as seeded by onCreate or onUpgrade, because update never inserts.
	 */
	public void saveGame( SaveGameObject saveGameObject )
	{
		SQLiteDatabase db = null;

		try
		{
			db = this.getWritableDatabase();

			ContentValues cv = new ContentValues();

			cv.put(fSNickname, saveGameObject.getNickname());
			cv.put(fSAvatar, saveGameObject.getAvatar());
			cv.put(fSAvatar1, saveGameObject.getAvatar1());
			cv.put(fSAvatar2, saveGameObject.getAvatar2());
			cv.put(fSAvatar3, saveGameObject.getAvatar3());
			// Booleans are written as TRUE or FALSE text so that loadGame's equals("TRUE") reads
			// them back unchanged.
			cv.put(fSKIschwer, saveGameObject.isKiSchwer() ? "TRUE" : "FALSE");
			cv.put(fSKIanfaenger, saveGameObject.isKiAnfaenger() ? "TRUE" : "FALSE");
			cv.put(fSwithJoker, saveGameObject.isWithJoker() ? "TRUE" : "FALSE");
			cv.put(fSwithSkip, saveGameObject.isWithSkip() ? "TRUE" : "FALSE");
			// The andererModus column stores the object's gemeinsameStufen flag; loadGame maps it
			// back to setGemeinsameStufen, so the pair must stay matched.
			cv.put(fSandererModus, saveGameObject.isGemeinsameStufen() ? "TRUE" : "FALSE");
			cv.put(fSpunkte0, saveGameObject.getPunkte0());
			cv.put(fSpunkte1, saveGameObject.getPunkte1());
			cv.put(fSpunkte2, saveGameObject.getPunkte2());
			cv.put(fSpunkte3, saveGameObject.getPunkte3());
			cv.put(fSstufe0, saveGameObject.getStufe0());
			cv.put(fSstufe1, saveGameObject.getStufe1());
			cv.put(fSstufe2, saveGameObject.getStufe2());
			cv.put(fSstufe3, saveGameObject.getStufe3());
			cv.put(fSanderReihe, saveGameObject.getAnderreihe());
			cv.put(fSStufeG1, saveGameObject.isStufeG1() ? "TRUE" : "FALSE");
			cv.put(fSStufeG2, saveGameObject.isStufeG2() ? "TRUE" : "FALSE");
			cv.put(fSStufeG3, saveGameObject.isStufeG3() ? "TRUE" : "FALSE");
			cv.put(fSStufeG4, saveGameObject.isStufeG4() ? "TRUE" : "FALSE");
			cv.put(fSStufeG5, saveGameObject.isStufeG5() ? "TRUE" : "FALSE");
			cv.put(fSStufeG6, saveGameObject.isStufeG6() ? "TRUE" : "FALSE");
			cv.put(fSStufeG7, saveGameObject.isStufeG7() ? "TRUE" : "FALSE");
			cv.put(fSStufeG8, saveGameObject.isStufeG8() ? "TRUE" : "FALSE");
			cv.put(fSStufeG9, saveGameObject.isStufeG9() ? "TRUE" : "FALSE");
			cv.put(fSStufeG10, saveGameObject.isStufeG10() ? "TRUE" : "FALSE");
			// Only row id 1 exists in this table, so the game is a single slot and each save
			// replaces the previous one.
			String strFilter = "savegame_id = ? ";
			String[] args = { String.valueOf(1) };
			db.update(tSaveGame, cv, strFilter, args);
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			// db is null only when getWritableDatabase itself threw, in which case there is
			// nothing to close.
			if (db != null)
			{
				try
				{
					db.close();
				}
				catch (Exception e)
				{
					ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
				}
			}
		}
	}

	/**
	 * Marks the single save slot as empty without deleting the row: loadGame returns null once the
	 * nickname is NULL, and keeping the row lets saveGame's update work later.
	 */
	public void deleteSaveGame()
	{
		SQLiteDatabase db = null;

		try
		{
			db = this.getWritableDatabase();

			ContentValues cv = new ContentValues();

			// Only the nickname is cleared; the other columns keep their old values, but loadGame
			// never reads them while the nickname is NULL.
			cv.putNull(fSNickname);
			String strFilter = "savegame_id = ? ";
			String[] args = { String.valueOf(1) };

			db.update(tSaveGame, cv, strFilter, args);
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			if (db != null)
			{
				try
				{
					db.close();
				}
				catch (Exception e)
				{
					ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
				}
			}
		}
	}

	/**
	 * Returns the stored counter, or 0 when the read fails, for example when row id 1 is missing
	 * and getInt on an empty cursor throws.
	 */
	public int getRateCount()
	{
		SQLiteDatabase db = null;
		Cursor c = null;

		try
		{
			db = this.getReadableDatabase();
			String query = "SELECT " + fRateCounter + " FROM " + tRateCount + " WHERE " + fRateCountID + " = ? ";
			String[] args = { String.valueOf(1) };
			c = db.rawQuery(query, args);
			// The result of moveToFirst is not checked; an empty cursor makes the following getInt
			// throw, which the catch turns into the fallback 0.
			c.moveToFirst();

			return c.getInt(c.getColumnIndex(fRateCounter));
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if (c != null)
					c.close();
				if (db != null)
					db.close();
			}
			catch (Exception e)
			{
				ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
			}
		}

		// Reached only after an exception; the finally block has already closed the cursor and
		// database.
		return 0;
	}

	/**
	 * Takes the caller's current value rather than reading the table, so callers are expected to
	 * pass what getRateCount returned.
	 */
	public void increaseRateCount( int rateCounter )
	{
		SQLiteDatabase db = null;

		try
		{
			db = this.getWritableDatabase();

			// The counter wraps: 0 to 3 step up by one and 4 or more resets to 0, so starting from
			// 3 it stores 4, and from 4 it stores 0; a negative input becomes input plus one.
			if (rateCounter < 4)
			{
				rateCounter += 1;
			}
			else
			{
				rateCounter = 0;
			}
			// The new value is an int built by this method, so concatenating it into the SQL
			// cannot inject text; the quotes are converted back to an integer by the INTEGER
			// column.
			db.execSQL("UPDATE " + tRateCount + " SET " + fRateCounter + " = '" + rateCounter + "' WHERE " + fRateCountID + " = 1");
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			if (db != null)
			{
				try
				{
					db.close();
				}
				catch (Exception e)
				{
					ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
				}
			}
		}
	}

	/**
	 * Reads the rate flag of row id 1; any stored text other than TRUE, including lowercase true,
	 * yields false.
	 */
	public boolean isRateCountEnabled()
	{
		SQLiteDatabase db = null;
		Cursor c = null;

		try
		{
			db = this.getReadableDatabase();
			String query = "SELECT " + fRateCountEnabled + " FROM " + tRateCount + " WHERE " + fRateCountID + " = ? ";
			String[] args = { String.valueOf(1) };
			c = db.rawQuery(query, args);
			c.moveToFirst();

			// A NULL column makes getString return null and equals throw, which falls through to
			// the catch and the fallback.
			return ( c.getString(c.getColumnIndex(fRateCountEnabled)).equals("TRUE") );
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if (c != null)
					c.close();
				if (db != null)
					db.close();
			}
			catch (Exception e)
			{
				ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
			}
		}

		// On any failure the flag is reported as enabled, matching the TRUE default seeded in
		// onCreate.
		return true;
	}

	/**
	 * Takes a boxed Boolean; a null argument makes toString throw inside the try, which is logged
	 * and leaves the row unchanged.
	 */
	public void setRateCountEnabled( Boolean rateCountEnabled )
	{
		SQLiteDatabase db = null;

		try
		{
			db = this.getWritableDatabase();

			// Boolean.toString yields true or false, and uppercasing turns that into TRUE or
			// FALSE, the exact text isRateCountEnabled compares against.
			db.execSQL("UPDATE " + tRateCount + " SET " + fRateCountEnabled + " = '" + rateCountEnabled.toString().toUpperCase(Locale.getDefault()) + "' WHERE " + fRateCountID + " = 1");
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			if (db != null)
			{
				try
				{
					db.close();
				}
				catch (Exception e)
				{
					ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
				}
			}
		}
	}

	/**
	 * Returns a filled SaveGameObject when row id 1 exists and its nickname is not NULL, otherwise
	 * null; the object is created up front but is only returned on the success path.
	 */
	public SaveGameObject loadGame()
	{
		SQLiteDatabase db = null;
		SaveGameObject sgo = new SaveGameObject();
		Cursor c = null;

		try
		{
			db = this.getReadableDatabase();
			String query = "SELECT * FROM " + tSaveGame + " WHERE savegame_id = ? ";
			String[] args = { String.valueOf(1) };
			c = db.rawQuery(query, args);

			// getCount is checked before moving, unlike the option readers, so a missing row
			// returns null directly instead of going through an exception.
			if (c.getCount() != 0)
			{
				c.moveToFirst();
				int indexNickname = c.getColumnIndex(fSNickname);

				// A NULL nickname is the empty save marker set by deleteSaveGame and left by the
				// seeding in onCreate and onUpgrade.
				if (c.getString(indexNickname) != null)
				{
					sgo.setNickname(c.getString(indexNickname));
					sgo.setAvatar(c.getString(c.getColumnIndex(fSAvatar)));
					sgo.setAvatar1(c.getString(c.getColumnIndex(fSAvatar1)));
					sgo.setAvatar2(c.getString(c.getColumnIndex(fSAvatar2)));
					sgo.setAvatar3(c.getString(c.getColumnIndex(fSAvatar3)));
					// These flag columns are only non-NULL after saveGame has run; if one were
					// NULL, equals would throw and the method would return null through the catch.
					sgo.setKiSchwer(c.getString(c.getColumnIndex(fSKIschwer)).equals("TRUE"));
					sgo.setKiAnfaenger(c.getString(c.getColumnIndex(fSKIanfaenger)).equals("TRUE"));
					sgo.setWithJoker(c.getString(c.getColumnIndex(fSwithJoker)).equals("TRUE"));
					sgo.setWithSkip(c.getString(c.getColumnIndex(fSwithSkip)).equals("TRUE"));
					sgo.setGemeinsameStufen(c.getString(c.getColumnIndex(fSandererModus)).equals("TRUE"));
					sgo.setPunkte0(c.getInt(c.getColumnIndex(fSpunkte0)));
					sgo.setPunkte1(c.getInt(c.getColumnIndex(fSpunkte1)));
					sgo.setPunkte2(c.getInt(c.getColumnIndex(fSpunkte2)));
					sgo.setPunkte3(c.getInt(c.getColumnIndex(fSpunkte3)));
					sgo.setStufe0(c.getInt(c.getColumnIndex(fSstufe0)));
					sgo.setStufe1(c.getInt(c.getColumnIndex(fSstufe1)));
					sgo.setStufe2(c.getInt(c.getColumnIndex(fSstufe2)));
					sgo.setStufe3(c.getInt(c.getColumnIndex(fSstufe3)));
					sgo.setAnderreihe(c.getInt(c.getColumnIndex(fSanderReihe)));
					sgo.setStufeG1(c.getString(c.getColumnIndex(fSStufeG1)).equals("TRUE"));
					sgo.setStufeG2(c.getString(c.getColumnIndex(fSStufeG2)).equals("TRUE"));
					sgo.setStufeG3(c.getString(c.getColumnIndex(fSStufeG3)).equals("TRUE"));
					sgo.setStufeG4(c.getString(c.getColumnIndex(fSStufeG4)).equals("TRUE"));
					sgo.setStufeG5(c.getString(c.getColumnIndex(fSStufeG5)).equals("TRUE"));
					sgo.setStufeG6(c.getString(c.getColumnIndex(fSStufeG6)).equals("TRUE"));
					sgo.setStufeG7(c.getString(c.getColumnIndex(fSStufeG7)).equals("TRUE"));
					sgo.setStufeG8(c.getString(c.getColumnIndex(fSStufeG8)).equals("TRUE"));
					sgo.setStufeG9(c.getString(c.getColumnIndex(fSStufeG9)).equals("TRUE"));
					sgo.setStufeG10(c.getString(c.getColumnIndex(fSStufeG10)).equals("TRUE"));

					return sgo;
				}
				else
					return null;
			}
			else
				return null;
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if (c != null)
					c.close();
				if (db != null)
					db.close();
			}
			catch (Exception e)
			{
				ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
			}
		}

		// Reached only when an exception was caught, so failures look the same to callers as an
		// empty save slot.
		return null;
	}

	/**
	 * Reads the vibration flag of option row id 1; failure, a missing row or a NULL value all give
	 * false.
	 */
	public boolean isVibrationEnabled()
	{
		SQLiteDatabase db = null;
		Cursor c = null;

		try
		{
			db = this.getReadableDatabase();
			String query = "SELECT " + fVibrationEnabled + " FROM " + tOptions + " WHERE " + fOptionsID + " = ? ";
			String[] args = { String.valueOf(1) };
			c = db.rawQuery(query, args);
			c.moveToFirst();

			// Only the exact text TRUE counts as on, which matches what setVibrationEnabled
			// writes.
			return (c.getString(c.getColumnIndex(fVibrationEnabled)).equals("TRUE"));
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if (c != null)
					c.close();
				if (db != null)
					db.close();
			}
			catch (Exception e)
			{
				ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
			}
		}

		return false;
	}

	/**
	 * Same pattern as setRateCountEnabled: the boxed flag is uppercased to TRUE or FALSE, and a
	 * null argument throws inside the try and is only logged.
	 */
	public void setVibrationEnabled( Boolean vibrationEnable )
	{
		SQLiteDatabase db = null;

		try
		{
			db = this.getWritableDatabase();

			// The value comes from Boolean.toString, so the concatenated SQL can only contain TRUE
			// or FALSE.
			db.execSQL("UPDATE " + tOptions + " SET " + fVibrationEnabled + " = '" + vibrationEnable.toString().toUpperCase(Locale.getDefault()) + "' WHERE " + fOptionsID + " = 1");
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			if (db != null)
			{
				try
				{
					db.close();
				}
				catch (Exception e)
				{
					ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
				}
			}
		}
	}

	/**
	 * Reads the kianfaenger flag of option row id 1 and returns false on any failure, the same as
	 * its default in both seeding paths.
	 */
	public boolean isKIanfaenger()
	{
		SQLiteDatabase db = null;
		Cursor c = null;

		try
		{
			db = this.getReadableDatabase();
			String query = "SELECT " + fKiAnfaenger + " FROM " + tOptions + " WHERE " + fOptionsID + " = ? ";
			String[] args = { String.valueOf(1) };
			c = db.rawQuery(query, args);
			c.moveToFirst();

			return (c.getString(c.getColumnIndex(fKiAnfaenger)).equals("TRUE"));
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if (c != null)
					c.close();
				if (db != null)
					db.close();
			}
			catch (Exception e)
			{
				ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
			}
		}

		return false;
	}

	/**
	 * Writes TRUE or FALSE; the ternary limits the concatenated text to those two literals.
	 */
	public void setKIanfaenger( boolean ki )
	{
		SQLiteDatabase db = null;

		try
		{
			db = this.getWritableDatabase();

			db.execSQL("UPDATE " + tOptions + " SET " + fKiAnfaenger + " = '" + (ki ? "TRUE" : "FALSE") + "' WHERE " + fOptionsID + " = 1");
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			if (db != null)
			{
				try
				{
					db.close();
				}
				catch (Exception e)
				{
					ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
				}
			}
		}
	}

	/**
	 * Reads the kischwer flag of option row id 1 and returns false on any failure.
	 */
	public boolean isKIschwer()
	{
		SQLiteDatabase db = null;
		Cursor c = null;

		try
		{
			db = this.getReadableDatabase();
			String query = "SELECT " + fKiSchwer + " FROM " + tOptions + " WHERE " + fOptionsID + " = ? ";
			String[] args = { String.valueOf(1) };
			c = db.rawQuery(query, args);
			c.moveToFirst();

			return (c.getString(c.getColumnIndex(fKiSchwer)).equals("TRUE"));
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if (c != null)
					c.close();
				if (db != null)
					db.close();
			}
			catch (Exception e)
			{
				ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
			}
		}

		return false;
	}

	/**
	 * Stores the kischwer flag as TRUE or FALSE on option row id 1; nothing here clears
	 * kianfaenger, so both flags can be TRUE at once unless callers prevent it.
	 */
	public void setKIschwer( boolean ki )
	{
		SQLiteDatabase db = null;

		try
		{
			db = this.getWritableDatabase();

			db.execSQL("UPDATE " + tOptions + " SET " + fKiSchwer + " = '" + (ki ? "TRUE" : "FALSE") + "' WHERE " + fOptionsID + " = 1");
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			if (db != null)
			{
				try
				{
					db.close();
				}
				catch (Exception e)
				{
					ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
				}
			}
		}
	}

	/**
	 * Returns false on failure, which matches the onCreate default but not the TRUE seeded by
	 * onUpgrade.
	 */
	public boolean isNormaleGeschwindigkeit()
	{
		SQLiteDatabase db = null;
		Cursor c = null;

		try
		{
			db = this.getReadableDatabase();
			String query = "SELECT " + fNormaleGeschwindigkeit + " FROM " + tOptions + " WHERE " + fOptionsID + " = ? ";
			String[] args = { String.valueOf(1) };
			c = db.rawQuery(query, args);
			c.moveToFirst();

			return (c.getString(c.getColumnIndex(fNormaleGeschwindigkeit)).equals("TRUE"));
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if (c != null)
					c.close();
				if (db != null)
					db.close();
			}
			catch (Exception e)
			{
				ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
			}
		}

		return false;
	}

	/**
	 * Stores the speed flag as TRUE or FALSE on option row id 1.
	 */
	public void setNormaleGeschwindigkeit( boolean normaleGeschwindigkeit )
	{
		SQLiteDatabase db = null;

		try
		{
			db = this.getWritableDatabase();

			db.execSQL("UPDATE " + tOptions + " SET " + fNormaleGeschwindigkeit + " = '" + (normaleGeschwindigkeit ? "TRUE" : "FALSE") + "' WHERE " + fOptionsID + " = 1");
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			if (db != null)
			{
				try
				{
					db.close();
				}
				catch (Exception e)
				{
					ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
				}
			}
		}
	}

	/**
	 * Returns the stored address text as is, or null when the read fails; callers must handle
	 * null.
	 */
	public String getMultiplayerIP()
	{
		SQLiteDatabase db = null;
		Cursor c = null;

		try
		{
			db = this.getReadableDatabase();
			String query = "SELECT " + fMultiplayerIP + " FROM " + tOptions + " WHERE " + fOptionsID + " = ? ";
			String[] args = { String.valueOf(1) };
			c = db.rawQuery(query, args);
			c.moveToFirst();

			// A NULL column value is returned as null here without throwing, since no equals call
			// follows.
			return (c.getString(c.getColumnIndex(fMultiplayerIP)));
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if (c != null)
					c.close();
				if (db != null)
					db.close();
			}
			catch (Exception e)
			{
				ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
			}
		}

		return null;
	}

	/**
	 * Stores the given string on option row id 1; a null argument stores NULL, which
	 * getMultiplayerIP then returns.
	 */
	public void setMultiplayerIP( String multiplayerIP )
	{
		SQLiteDatabase db = null;

		try
		{
			db = this.getWritableDatabase();

			// the address is user input, so it is bound instead of concatenated
			db.execSQL("UPDATE " + tOptions + " SET " + fMultiplayerIP + " = ? WHERE " + fOptionsID + " = 1", new Object[] { multiplayerIP });
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			if (db != null)
			{
				try
				{
					db.close();
				}
				catch (Exception e)
				{
					ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
				}
			}
		}
	}

	/**
	 * Reads the andererModus option flag; it is separate from the save game's andererModus column,
	 * which loadGame reads.
	 */
	public boolean isAndererModus()
	{
		SQLiteDatabase db = null;
		Cursor c = null;

		try
		{
			db = this.getReadableDatabase();
			String query = "SELECT " + fAndererModus + " FROM " + tOptions + " WHERE " + fOptionsID + " = ? ";
			String[] args = { String.valueOf(1) };
			c = db.rawQuery(query, args);
			c.moveToFirst();

			return ( c.getString(c.getColumnIndex(fAndererModus)).equals("TRUE") );
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if (c != null)
					c.close();
				if (db != null)
					db.close();
			}
			catch (Exception e)
			{
				ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
			}
		}

		return false;
	}

	/**
	 * Stores the andererModus option flag as TRUE or FALSE on option row id 1.
	 */
	public void setAndererModus( boolean andererModus )
	{
		SQLiteDatabase db = null;

		try
		{
			db = this.getWritableDatabase();

			db.execSQL("UPDATE " + tOptions + " SET " + fAndererModus + " = '" + (andererModus ? "TRUE" : "FALSE") + "' WHERE " + fOptionsID + " = 1");
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			if (db != null)
			{
				try
				{
					db.close();
				}
				catch (Exception e)
				{
					ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
				}
			}
		}
	}

	/**
	 * Reads the joker flag of option row id 1; the fallback is true, the same as the seeded
	 * default.
	 */
	public boolean isWithJoker()
	{
		SQLiteDatabase db = null;
		Cursor c = null;

		try
		{
			db = this.getReadableDatabase();
			String query = "SELECT " + fWithJoker + " FROM " + tOptions + " WHERE " + fOptionsID + " = ? ";
			String[] args = { String.valueOf(1) };
			c = db.rawQuery(query, args);
			c.moveToFirst();

			return (c.getString(c.getColumnIndex(fWithJoker)).equals("TRUE"));
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if (c != null)
					c.close();
				if (db != null)
					db.close();
			}
			catch (Exception e)
			{
				ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
			}
		}

		// Reached only after an exception, so a read failure reports jokers as enabled.
		return true;
	}

	/**
	 * Stores the joker flag as TRUE or FALSE on option row id 1.
	 */
	public void setWithJoker( boolean withJoker )
	{
		SQLiteDatabase db = null;

		try
		{
			db = this.getWritableDatabase();

			db.execSQL("UPDATE " + tOptions + " SET " + fWithJoker + " = '" + (withJoker ? "TRUE" : "FALSE") + "' WHERE " + fOptionsID + " = 1");
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			if (db != null)
			{
				try
				{
					db.close();
				}
				catch (Exception e)
				{
					ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
				}
			}
		}
	}

	/**
	 * Reads the skip card flag of option row id 1, falling back to true as the seeded default
	 * does.
	 */
	public boolean isWithSkipcards()
	{
		SQLiteDatabase db = null;
		Cursor c = null;

		try
		{
			db = this.getReadableDatabase();
			String query = "SELECT " + fWithSkip + " FROM " + tOptions + " WHERE " + fOptionsID + " = ? ";
			String[] args = { String.valueOf(1) };
			c = db.rawQuery(query, args);
			c.moveToFirst();

			return (c.getString(c.getColumnIndex(fWithSkip)).equals("TRUE"));
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if (c != null)
					c.close();
				if (db != null)
					db.close();
			}
			catch (Exception e)
			{
				ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
			}
		}

		return true;
	}

	/**
	 * Stores the skip card flag as TRUE or FALSE on option row id 1.
	 */
	public void setWithSkipcards( boolean withSkip )
	{
		SQLiteDatabase db = null;

		try
		{
			db = this.getWritableDatabase();

			db.execSQL("UPDATE " + tOptions + " SET " + fWithSkip + " = '" + (withSkip ? "TRUE" : "FALSE") + "' WHERE " + fOptionsID + " = 1");
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			if (db != null)
			{
				try
				{
					db.close();
				}
				catch (Exception e)
				{
					ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
				}
			}
		}
	}

	/**
	 * Returns the profile nickname of row id 1, or null when no profile has been created yet or
	 * the read fails.
	 */
	public String getNickname()
	{
		SQLiteDatabase db = null;
		Cursor c = null;

		try
		{
			db = this.getReadableDatabase();
			String query = "SELECT " + fNickname + " FROM " + tProfile + " WHERE " + fProfileID + " = ? ";
			String[] args = { String.valueOf(1) };
			c = db.rawQuery(query, args);

			// The count check turns a missing profile into null without an exception.
			if (c.getCount() != 0)
			{
				c.moveToFirst();

				return c.getString(c.getColumnIndex(fNickname));
			}
			else
				return null;
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if (c != null)
					c.close();
				if (db != null)
					db.close();
			}
			catch (Exception e)
			{
				ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
			}
		}

		return null;
	}

	/**
	 * Returns the profile avatar of row id 1, or null when no profile exists or the read fails.
	 */
	public String getAvatar()
	{
		SQLiteDatabase db = null;
		Cursor c = null;

		try
		{
			db = this.getReadableDatabase();
			String query = "SELECT " + fAvatar + " FROM " + tProfile + " WHERE " + fProfileID + " = ? ";
			String[] args = { String.valueOf(1) };
			c = db.rawQuery(query, args);

			if (c.getCount() != 0)
			{
				c.moveToFirst();

				return c.getString(c.getColumnIndex(fAvatar));
			}
			else
				return null;
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if (c != null)
					c.close();
				if (db != null)
					db.close();
			}
			catch (Exception e)
			{
				ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
			}
		}

		return null;
	}

	/**
	 * Creates profile row id 1; once it exists, a second call hits the primary key, insert returns
	 * -1 and the old profile stays, so changes must go through updateProfile.
	 */
	public void setNewProfile( String nickname, String avatar )
	{
		SQLiteDatabase db = null;

		try
		{
			db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(fProfileID, 1);
			cv.put(fNickname, nickname);
			cv.put(fAvatar, avatar);
			// insert reports a conflict by returning -1 rather than throwing, so the catch does
			// not run for a duplicate profile and nothing is logged.
			db.insert(tProfile, null, cv);
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			if (db != null)
			{
				try
				{
					db.close();
				}
				catch (Exception e)
				{
					ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
				}
			}
		}
	}

	/**
	 * Rewrites nickname and avatar of profile row id 1; when setNewProfile has not run, the update
	 * matches no row and nothing is stored.
	 */
	public void updateProfile( String nickname, String avatar )
	{
		SQLiteDatabase db = null;

		try
		{
			db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(fProfileID, 1);
			cv.put(fNickname, nickname);
			cv.put(fAvatar, avatar);

			// The key column is also in the values, but it is set to 1 on the row already selected
			// by id 1, so the key does not change.
			db.update(tProfile, cv, fProfileID + "=?", new String[] { String.valueOf(1) });
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			if (db != null)
			{
				try
				{
					db.close();
				}
				catch (Exception e)
				{
					ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
				}
			}
		}
	}

	/**
	 * Appends one score row; the id comes from AUTOINCREMENT, so getLastInsertedHighscoreId can
	 * find this entry right after the call.
	 */
	public void setHighscore( String nickname, String datum, int punkte )
	{
		SQLiteDatabase db = null;

		try
		{
			db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(fHNickname, nickname);
			cv.put(fHDatum, datum);
			cv.put(fPunkte, punkte);
			db.insert(tHighscore, null, cv);
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			if (db != null)
			{
				try
				{
					db.close();
				}
				catch (Exception e)
				{
					ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
				}
			}
		}
	}

	/**
	 * Returns up to ten rows, or null when the table is empty or the query fails, never an empty
	 * list.
	 */
	public ArrayList<Highscore> getHighscoreTop10()
	{
		SQLiteDatabase db = null;
		ArrayList<Highscore> highscoreTop10 = new ArrayList<>();
		Cursor c = null;

		try
		{
			db = this.getReadableDatabase();
			// The order clause is the bare points column, which SQLite sorts ascending, and the
			// limit is 10, so with scores 5, 80 and 40 the list is 5, 40, 80 and only the ten
			// smallest values are kept.
			c = db.query(tHighscore, new String[] {fHighscoreID, fHNickname, fHDatum, fPunkte}, null, null, null, null, fPunkte, String.valueOf(10));

			if (c.getCount() != 0)
			{
				c.moveToFirst();
				int indexID = c.getColumnIndex(fHighscoreID);
				int indexNickname = c.getColumnIndex(fHNickname);
				int indexDatum = c.getColumnIndex(fHDatum);
				int indexPunkte = c.getColumnIndex(fPunkte);

				int id = c.getInt(indexID);
				String nickname = c.getString(indexNickname);
				String datum = c.getString(indexDatum);
				int punkte = c.getInt(indexPunkte);

				highscoreTop10.add(new Highscore(id, nickname, datum, punkte));

				// The first row was read before the loop, so moveToNext starts from the second row
				// and each row is added exactly once.
				while (c.moveToNext())
				{
					id = c.getInt(indexID);
					nickname = c.getString(indexNickname);
					datum = c.getString(indexDatum);
					punkte = c.getInt(indexPunkte);

					highscoreTop10.add(new Highscore(id, nickname, datum, punkte));
				}

				return highscoreTop10;
			}
			else
				return null;
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if (c != null)
					c.close();
				if (db != null)
					db.close();
			}
			catch (Exception e)
			{
				ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
			}
		}

		return null;
	}

	/**
	 * Same as getHighscoreTop10 but with no limit: every row, ordered by points ascending, or null
	 * when there are none.
	 */
	public ArrayList<Highscore> getHighscoreAll()
	{
		SQLiteDatabase db = null;
		ArrayList<Highscore> highscoreAll = new ArrayList<>();
		Cursor c = null;

		try
		{
			db = this.getReadableDatabase();
			// No limit argument, so the whole table is loaded into memory at once.
			c = db.query(tHighscore, new String[] {fHighscoreID, fHNickname, fHDatum, fPunkte}, null, null, null, null, fPunkte);

			if (c.getCount() != 0)
			{
				c.moveToFirst();
				int indexID = c.getColumnIndex(fHighscoreID);
				int indexNickname = c.getColumnIndex(fHNickname);
				int indexDatum = c.getColumnIndex(fHDatum);
				int indexPunkte = c.getColumnIndex(fPunkte);

				int id = c.getInt(indexID);
				String nickname = c.getString(indexNickname);
				String datum = c.getString(indexDatum);
				int punkte = c.getInt(indexPunkte);

				highscoreAll.add(new Highscore(id, nickname, datum, punkte));

				while (c.moveToNext())
				{
					id = c.getInt(indexID);
					nickname = c.getString(indexNickname);
					datum = c.getString(indexDatum);
					punkte = c.getInt(indexPunkte);

					highscoreAll.add(new Highscore(id, nickname, datum, punkte));
				}

				return highscoreAll;
			}
			else
				return null;
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if (c != null)
					c.close();
				if (db != null)
					db.close();
			}
			catch (Exception e)
			{
				ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
			}
		}

		return null;
	}

	/**
	 * Returns the highest highscore id, which under AUTOINCREMENT is the most recently inserted
	 * row; 0 means the table is empty or the read failed.
	 */
	public int getLastInsertedHighscoreId()
	{
		SQLiteDatabase db = null;
		Cursor c = null;

		try
		{
			db = this.getReadableDatabase();
			// Sorting by id descending with limit 1 picks only the newest row, without counting
			// rows.
			String sql = "SELECT "+fHighscoreID+" from "+tHighscore+" ORDER BY "+fHighscoreID+" DESC limit 1";
			c = db.rawQuery(sql, null);

			if (c.getCount() != 0)
			{
				c.moveToFirst();

				return (c.getInt(c.getColumnIndex(fHighscoreID)));
			}
			else
				return 0;
		}
		catch (Exception e)
		{
			ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if (c != null)
					c.close();
				if (db != null)
					db.close();
			}
			catch (Exception e)
			{
				ZalvaniaLog.v("XTREMEAPP", "DB " + e.getLocalizedMessage());
			}
		}

		return 0;
	}
}
