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
	private ArrayList<LevelItem> stageList;
	private ArrayList<LevelItem> bonusList;
	private ArrayList<LevelItem> itemList;
	private ArrayList<LevelItem> rewardList;
	private ArrayList<LevelItem> shopList;

	public SharedPreferences getPreferences()
	{
		return this.prefs;
	}

	public void setCheckpoint(int paramInt)
	{
		this.checkpoint = paramInt;
		this.prefs.edit().putString("currentcheckpoint", String.valueOf(paramInt)).commit();
	}

	public void setStageList(ArrayList<LevelItem> paramArrayList)
	{
		this.stageList = paramArrayList;
	}

	public ArrayList<LevelItem> getStageList()
	{
		return this.stageList;
	}

	public void setCoin(int paramInt)
	{
		this.coin = paramInt;
		this.prefs.edit().putString("coin", String.valueOf(paramInt)).commit();
	}

	public void setBonusList(ArrayList<LevelItem> paramArrayList)
	{
		this.bonusList = paramArrayList;
	}

	public ArrayList<LevelItem> getBonusList()
	{
		return this.bonusList;
	}

	public void setItemList(ArrayList<LevelItem> paramArrayList)
	{
		this.itemList = paramArrayList;
	}

	public ArrayList<LevelItem> getItemList()
	{
		return this.itemList;
	}

	public void setRewardList(ArrayList<LevelItem> paramArrayList)
	{
		this.rewardList = paramArrayList;
	}

	public ArrayList<LevelItem> getRewardList()
	{
		return this.rewardList;
	}

	public void setShopList(ArrayList<LevelItem> paramArrayList)
	{
		this.shopList = paramArrayList;
	}

	public ArrayList<LevelItem> getShopList()
	{
		return this.shopList;
	}

	public int getCheckpoint()
	{
		return this.checkpoint;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		this.prefs = getSharedPreferences("CAITU", 0);
	}
}
