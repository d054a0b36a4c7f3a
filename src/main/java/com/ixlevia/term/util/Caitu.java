/*
 * An Application subclass holding app-wide game state: coin and checkpoint, saved as strings to
 * the CAITU preferences on every set, plus five per-page level lists kept only in memory. prefs is
 * created in onCreate, so setCoin and setCheckpoint work only after the application is created.
 * The in-memory coin and checkpoint start at zero and are not read back from preferences here.
 */
package com.ixlevia.term.util;

import android.app.Application;
import android.content.SharedPreferences;

import com.ixlevia.term.model.LevelItem;

import java.util.ArrayList;

public class Caitu extends Application
{
	private SharedPreferences prefs;
	private int coin;
	private int checkpoint;
	/**
	 * Level lists are stored and returned as the same references the callers pass.
	 */
	private ArrayList<LevelItem> page1Levels;
	private ArrayList<LevelItem> page2Levels;
	private ArrayList<LevelItem> page3Levels;
	private ArrayList<LevelItem> page4Levels;
	private ArrayList<LevelItem> page5Levels;

	public SharedPreferences getPreferences()
	{
		return this.prefs;
	}

	public void setCheckpoint(int checkpoint)
	{
		this.checkpoint = checkpoint;
		// commit writes synchronously, so the value is saved before the call returns.
		this.prefs.edit().putString("currentcheckpoint", String.valueOf(checkpoint)).commit();
	}

	public void setPage1Levels(ArrayList<LevelItem> levels)
	{
		this.page1Levels = levels;
	}

	public ArrayList<LevelItem> getPage1Levels()
	{
		return this.page1Levels;
	}

	public void setCoin(int coin)
	{
		this.coin = coin;
		this.prefs.edit().putString("coin", String.valueOf(coin)).commit();
	}

	public void setPage2Levels(ArrayList<LevelItem> levels)
	{
		this.page2Levels = levels;
	}

	public ArrayList<LevelItem> getPage2Levels()
	{
		return this.page2Levels;
	}

	public void setPage3Levels(ArrayList<LevelItem> levels)
	{
		this.page3Levels = levels;
	}

	public ArrayList<LevelItem> getPage3Levels()
	{
		return this.page3Levels;
	}

	public void setPage4Levels(ArrayList<LevelItem> levels)
	{
		this.page4Levels = levels;
	}

	public ArrayList<LevelItem> getPage4Levels()
	{
		return this.page4Levels;
	}

	public void setPage5Levels(ArrayList<LevelItem> levels)
	{
		this.page5Levels = levels;
	}

	public ArrayList<LevelItem> getPage5Levels()
	{
		return this.page5Levels;
	}

	public int getCheckpoint()
	{
		return this.checkpoint;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		this.prefs = getSharedPreferences("CAITU", MODE_PRIVATE);
	}
}
