/*
 * Level-selection screen: shows the level map, the player's coins and progress, a start-game panel
 * and a sound toggle. Whenever Caitu has no page 1 list yet, onCreate first loads all five level
 * pages from assets and the saved progress on the UI thread, before any view reads them. onCreate
 * then picks the map page that holds the current checkpoint. onResume recomputes the checkpoint,
 * level number and completion percentage each time the screen returns. The back key opens an exit
 * dialog rather than closing the screen.
 */
package com.ixlevia.term.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevia.term.R;
import com.ixlevia.term.model.LevelItem;
import com.ixlevia.term.util.AppHelper;
import com.ixlevia.term.util.Caitu;
import com.ixlevia.term.util.SettingStore;
import com.ixlevia.term.util.SlipButton;
import com.ixlevia.term.util.ToggleListener;
import com.ixlevia.term.view.SelectLevelView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectLevelActivty extends Activity
{
    /**
     * Owns the level lists, coins and checkpoint; assigned first thing in onCreate, before any
     * other member reads it.
     */
    private Caitu app;
    private SelectLevelView levelView;
    private TextView curPointText;
    private LinearLayout coinButtonLayout;
    private LinearLayout startGameLayout;
    private TextView coinText;
    private TextView bottomText;
    private Animation hideAnimation;
    private Animation showAnimation;

    /**
     * Capped at 449 by updateLevelInfo; package-private, like selectedLevel and levelNumberText,
     * so other classes in this package can reach them.
     */
    int currentCheckpoint;
    /**
     * Reset to currentCheckpoint on each resume.
     */
    int selectedLevel;
    TextView levelNumberText;

    @Override
	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_level_layout);
        app = (Caitu)getApplication();
        // Data is loaded only when page 1 is missing, synchronously on this thread; SettingStore
        // and sound are initialised in the same branch, so when page 1 is already present this
        // screen assumes they were set up earlier.
        if(app.getPage1Levels() == null)
        {
        	loadLevelData();
        	loadProgress();
        	SettingStore.init(this);
        	AppHelper.initSound(this);
        	
        }
        levelView = (SelectLevelView)findViewById(R.id.checkpoints);
        curPointText = (TextView)findViewById(R.id.curpoint);
        bottomText = (TextView) findViewById(R.id.bottom);
        startGameLayout = (LinearLayout)findViewById(R.id.start_game_layout);
        levelNumberText = (TextView)findViewById(R.id.checkpoints2);
        startGameLayout.setOnClickListener(new LevelStartListener(this));
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.start_layout_show);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.start_layout_hide);
        // All four lists must be non-null here or size() throws NullPointerException; page 5's
        // size is not needed because the last branch takes every checkpoint past page 4.
        int page1Size = app.getPage1Levels().size();
        int page2Size = app.getPage2Levels().size();
        int page3Size = app.getPage3Levels().size();
        int page4Size = app.getPage4Levels().size();
        int cp = app.getCheckpoint();
        // Maps the checkpoint to a map page by cumulative page sizes; for example, with 90 levels
        // per page, checkpoint 100 falls in [90, 180) and selects page index 1. A negative
        // checkpoint matches no branch and leaves the page unchanged.
        if(cp >= 0 && cp < page1Size)
        {
        	levelView.setCurPage(0);
        }
        else if(cp >= page1Size && cp < page1Size + page2Size)
        {
        	levelView.setCurPage(1);
        }
        else if(cp >= page1Size + page2Size && cp < page1Size + page2Size + page3Size)
        {
        	levelView.setCurPage(2);
        }
        else if(cp >= page1Size + page2Size + page3Size && cp < page1Size + page2Size + page3Size + page4Size)
        {
        	levelView.setCurPage(3);
        }
        else if(cp >= page1Size + page2Size + page3Size + page4Size)
        {
        	levelView.setCurPage(4);
        }
        levelView.setApp(app);
        levelView.setOnItemClickListener(new ActivitySelectListener(this));
        coinButtonLayout = (LinearLayout)findViewById(R.id.coinButton);
        coinButtonLayout.setOnClickListener(new CoinButtonClickListener(this));
        // 声音开关
        SlipButton soundButton = (SlipButton)findViewById(R.id.sound_switch);
        // The toggle starts on only when the stored sound flag is exactly "1", and each toggle
        // writes back "1" or "0".
        soundButton.setChecked(SettingStore.getInstance().getSoundOpen().equals("1"));
        soundButton.setChangeListener("SOUND_ISOPEN", new ToggleListener() {
            public void onToggle(String key, boolean open) {
                SettingStore.getInstance().setSoundOpen(open ? "1" : "0");
            }
        });
    }
    /**
     * Parses the five level assets into LevelItem lists the same way DataLoaderThread does, but on
     * the calling thread; each page has its own try block, so a missing or malformed asset is
     * logged and leaves that page unset while later pages still load.
     */
    private void loadLevelData() {
        String[] data = {  "data_page_1",
                "data_page_2",
                "data_page_3",
                "data_page_4",
                "data_page_5",
        };
      	  
      	  try{
      		  InputStream in = getAssets().open(data[0]); 
      		  BufferedReader reader = new BufferedReader(new InputStreamReader(in));
      		  StringBuffer sb = new StringBuffer();
      		  String content;     
      		    while((content = reader.readLine()) != null) {
      		          sb.append(content);
      		    }
      		    reader.close();
      		    JSONObject jb = new JSONObject(sb.toString());
      		    // Requires a top-level object with a "data" array; each entry needs integer x and
      		    // y and the six string fields, or the whole page is dropped.
      		    JSONArray ja = jb.getJSONArray("data");
      		    int size = ja.length();
      		    ArrayList<LevelItem> list = new ArrayList<LevelItem>();
      		    for(int i = 0 ; i < size ; i++)
      		    {
      		    	JSONObject jo = ja.getJSONObject(i);
      		    	LevelItem item = new LevelItem(new Point(jo.getInt("x"),jo.getInt("y")),
      		    								   jo.getString("title"),
      		    								   jo.getString("img"),
      		    								   jo.getString("pinyin"),
      		    								   jo.getString("str"),
      		    								   jo.getString("answer"),
      		    								   jo.getString("description"));
      		    	list.add(item);
      		    }
      		    // Stored only after every entry has parsed, so a page is either fully replaced or
      		    // left untouched.
      		    app.setPage1Levels(list);    
      	  } 
      	  catch(IOException e)
      	  { 
      		  e.printStackTrace(); 
      		  }
      	  catch (JSONException e) 
      	  { 
      		  e.printStackTrace();
      		  }
      	  
      	  
      	  try{
        	  // Page 2 follows the same steps and is stored with setPage2Levels.
        	  InputStream in = getAssets().open(data[1]); 
        	  BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        	  StringBuffer sb = new StringBuffer();
        	  String content;     
        	    while((content = reader.readLine()) != null) {
        	          sb.append(content);
        	    }
        	    reader.close();
        	    JSONObject jb = new JSONObject(sb.toString());
        	    JSONArray ja = jb.getJSONArray("data");
        	    int size = ja.length();
        	    ArrayList<LevelItem> list = new ArrayList<LevelItem>();
        	    for(int i = 0 ; i < size ; i++)
        	    {
        	    	JSONObject jo = ja.getJSONObject(i);
        	    	LevelItem item = new LevelItem(new Point(jo.getInt("x"),jo.getInt("y")),
        	    								   jo.getString("title"),
        	    								   jo.getString("img"),
        	    								   jo.getString("pinyin"),
        	    								   jo.getString("str"),
        	    								   jo.getString("answer"),
        	    								   jo.getString("description"));
        	    	list.add(item);
        	    }
        	    app.setPage2Levels(list);    
        	  } 
        	  catch(IOException e)
        	  { 
        		  e.printStackTrace(); 
        		  }
        	  catch (JSONException e) 
        	  { 
        		  e.printStackTrace();
        		  }
        	  
        	  
        	  try{
            	  // Page 3 follows the same parse-and-store pattern.
            	  InputStream in = getAssets().open(data[2]); 
            	  BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            	  StringBuffer sb = new StringBuffer();
            	  String content;     
            	    while((content = reader.readLine()) != null) {
            	          sb.append(content);
            	    }
            	    reader.close();
            	    JSONObject jb = new JSONObject(sb.toString());
            	    JSONArray ja = jb.getJSONArray("data");
            	    int size = ja.length();
            	    ArrayList<LevelItem> list = new ArrayList<LevelItem>();
            	    for(int i = 0 ; i < size ; i++)
            	    {
            	    	JSONObject jo = ja.getJSONObject(i);
            	    	LevelItem item = new LevelItem(new Point(jo.getInt("x"),jo.getInt("y")),
            	    								   jo.getString("title"),
            	    								   jo.getString("img"),
            	    								   jo.getString("pinyin"),
            	    								   jo.getString("str"),
            	    								   jo.getString("answer"),
            	    								   jo.getString("description"));
            	    	list.add(item);
            	    }
            	    app.setPage3Levels(list);    
            	  } 
            	  catch(IOException e)
            	  { 
            		  e.printStackTrace(); 
            		  }
            	  catch (JSONException e) 
            	  { 
            		  e.printStackTrace();
            		  }
            	  
            	  
            	  try{
                	  InputStream in = getAssets().open(data[3]); 
                	  BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                	  StringBuffer sb = new StringBuffer();
                	  String content;     
                	    while((content = reader.readLine()) != null) {
                	          sb.append(content);
                	    }
                	    reader.close();
                	    JSONObject jb = new JSONObject(sb.toString());
                	    JSONArray ja = jb.getJSONArray("data");
                	    int size = ja.length();
                	    ArrayList<LevelItem> list = new ArrayList<LevelItem>();
                	    for(int i = 0 ; i < size ; i++)
                	    {
                	    	JSONObject jo = ja.getJSONObject(i);
                	    	LevelItem item = new LevelItem(new Point(jo.getInt("x"),jo.getInt("y")),
                	    								   jo.getString("title"),
                	    								   jo.getString("img"),
                	    								   jo.getString("pinyin"),
                	    								   jo.getString("str"),
                	    								   jo.getString("answer"),
                	    								   jo.getString("description"));
                	    	list.add(item);
                	    }
                	    app.setPage4Levels(list);    
                	  } 
                	  catch(IOException e)
                	  { 
                		  e.printStackTrace(); 
                		  }
                	  catch (JSONException e) 
                	  { 
                		  e.printStackTrace();
                		  }
                	  
                	  
                	  try{
                    	  // Page 5 is stored like the others, though onCreate's page selection
                    	  // never reads its size.
                    	  InputStream in = getAssets().open(data[4]); 
                    	  BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    	  StringBuffer sb = new StringBuffer();
                    	  String content;     
                    	    while((content = reader.readLine()) != null) {
                    	          sb.append(content);
                    	    }
                    	    reader.close();
                    	    JSONObject jb = new JSONObject(sb.toString());
                    	    JSONArray ja = jb.getJSONArray("data");
                    	    int size = ja.length();
                    	    ArrayList<LevelItem> list = new ArrayList<LevelItem>();
                    	    for(int i = 0 ; i < size ; i++)
                    	    {
                    	    	JSONObject jo = ja.getJSONObject(i);
                    	    	LevelItem item = new LevelItem(new Point(jo.getInt("x"),jo.getInt("y")),
                    	    								   jo.getString("title"),
                    	    								   jo.getString("img"),
                    	    								   jo.getString("pinyin"),
                    	    								   jo.getString("str"),
                    	    								   jo.getString("answer"),
                    	    								   jo.getString("description"));
                    	    	list.add(item);
                    	    }
                    	    app.setPage5Levels(list);    
                    	  } 
                    	  catch(IOException e)
                    	  { 
                    		  e.printStackTrace(); 
                    		  }
                    	  catch (JSONException e) 
                    	  { 
                    		  e.printStackTrace();
                    		  }
    }
	/**
	 * Reads coins and checkpoint from the plain keys "coin" and "currentcheckpoint", each
	 * defaulting to "0" when absent; a non-numeric stored value makes Integer.parseInt throw
	 * NumberFormatException out of onCreate.
	 */
	private void loadProgress()
    {
        String[] values = { 
                "coin",
                "currentcheckpoint"
        };
        Caitu app = (Caitu)getApplication();
        SharedPreferences sp = app.getPreferences();

        	app.setCoin(Integer.parseInt(sp.getString(values[0], "0")));
            app.setCheckpoint(Integer.parseInt(sp.getString(values[1], "0")));
        
    }



    /**
     * Only the view with id back is handled: it plays the enter sound and finishes this activity;
     * clicks on any other view are ignored.
     */
    public void onClick(View v){

        switch (v.getId()) {


            case R.id.back:

            	AppHelper.playEnterSound();
                this.finish();
                
                break;
        }
    }


    // 关卡地图是最上层的界面，返回键询问是否退出
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so back never finishes the activity directly; the
        // exit dialog decides.
        AppHelper.showExitDialog(this);
    }

    @Override
    protected void onResume() {
      	
        super.onResume();
        // Runs on every resume, so a checkpoint changed while this screen was hidden is shown on
        // return; it must come first because the level number below reads currentCheckpoint.
        updateLevelInfo();
        levelNumberText.setText(String.valueOf(currentCheckpoint+1));
        showStartLayout();
        // Looked up again on each resume and filled from SettingStore's gold count, the same
        // source as the curpoint text.
        coinText = (TextView) findViewById(R.id.coin);
        coinText.setText(String.valueOf(SettingStore.getInstance().getGoldCount()));
        
    }
    
    private void updateLevelInfo() {
        // Example: a stored checkpoint of 460 becomes 449, shown as level 450 and 100.00%.
        currentCheckpoint = Math.min(app.getCheckpoint(), 449);//全部通关后停在最后一关
        selectedLevel = currentCheckpoint;
        levelView.setCurrentPoints(currentCheckpoint+1);
        curPointText.setText(String.valueOf(SettingStore.getInstance().getGoldCount()));
        // 4.5 is a double, so there is no integer truncation; 450 levels map onto 0 to 100
        // percent, with checkpoint 0 giving 1/4.5 ≈ 0.22 and checkpoint 449 giving 100.
        float percent = (float)((currentCheckpoint+1)/4.5);
        // Only a checkpoint of -1 or lower makes the count zero or less; it is then shown as 0.01
        // instead.
        if(percent <= 0)
        {
        	percent = (float) 0.01;
        }
        DecimalFormat df=new DecimalFormat("##0.00");//格式化小数   
        // The pattern keeps exactly two decimals and at least one integer digit, so 0.2222 prints
        // as 0.22 and 100 as 100.00; the percent sign is appended and the text fills the
        // placeholder in the bottom-text string resource.
        String s=df.format(percent);
        s += "%";
        bottomText.setText(String.format(getString(R.string.game_enter_layout_bottom_text), s));
    }
    final void showStartLayout() {
        // The visibility check keeps repeated resumes from replaying the show animation;
        // clearAnimation stops any animation still running before the panel reappears.
        if (startGameLayout.getVisibility() != View.VISIBLE) {
            startGameLayout.clearAnimation();
            startGameLayout.setVisibility(View.VISIBLE);
            startGameLayout.startAnimation(showAnimation);
        }
    }

    final void hideStartLayout() {
        // The visibility check makes a second call do nothing; clearAnimation cancels a show
        // animation still in progress.
        if (startGameLayout.getVisibility() == View.VISIBLE) {
            startGameLayout.clearAnimation();
            startGameLayout.setVisibility(View.GONE);
            startGameLayout.startAnimation(hideAnimation);
        }
    }    
}
