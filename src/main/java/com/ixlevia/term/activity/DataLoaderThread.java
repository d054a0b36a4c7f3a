/*
 * Runs on its own thread to parse five level-data JSON assets into LevelItem lists, one list per
 * page, and hand each list to the Caitu application object through its setPage1Levels to
 * setPage5Levels setters. Pages are read in order 1 to 5, each inside its own try block. An
 * unreadable or malformed asset leaves only that page unset, and the thread moves on to the next
 * page. After each page it writes MainActivity.loadingDone, which ends true once page 5 is stored.
 */
package com.ixlevia.term.activity;

import android.graphics.Point;

import com.ixlevia.term.model.LevelItem;
import com.ixlevia.term.util.Caitu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the activity for its assets, its Application object and its loadingDone flag; nothing is
 * loaded until the thread is started.
 */
class DataLoaderThread extends Thread {
    DataLoaderThread(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void run() {
        // Asset names read by index: data[0] fills page 1 and data[4] fills page 5, so this
        // array's order is the page order.
        String[] data = {
                "data_page_1",
                "data_page_2",
                "data_page_3",
                "data_page_4",
                "data_page_5",
        };
        
        
        
        try{
            // A missing asset throws IOException, which is caught below; page 1 stays as it was
            // and page 2 is still attempted.
            InputStream in = mainActivity.getAssets().open(data[0]); 
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuffer sb = new StringBuffer();
            String content;     
              // Lines are joined with no separator; JSON does not depend on line breaks between
              // tokens, so the parse sees the same document.
              while((content = reader.readLine()) != null) {
                    sb.append(content);
              }
              reader.close();
              // The asset must be a JSON object whose "data" key holds an array; any other shape
              // throws JSONException and discards this page.
              JSONObject jb = new JSONObject(sb.toString());
              JSONArray ja = jb.getJSONArray("data");
              int size = ja.length();
              ArrayList<LevelItem> list = new ArrayList<LevelItem>();
              // Each entry needs integer x and y and the strings title, img, pinyin, str, answer
              // and description; one missing key throws and drops the whole page, not just that
              // entry. An empty array still stores an empty list.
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
              // The Application must be a Caitu; a ClassCastException here is not caught by either
              // handler below.
              Caitu app = (Caitu)(mainActivity.getApplication());
              
              app.setPage1Levels(list);
              // loadingDone is written after every page, not only the last; here it becomes true
              // only if a page 5 list is already stored, and false otherwise.
              mainActivity.loadingDone = app.getPage5Levels() != null;
              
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
            // Page 2 uses the same steps as page 1 and is stored with setPage2Levels; a failure
            // here leaves page 1 untouched.
            InputStream in = mainActivity.getAssets().open(data[1]); 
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
              Caitu app = (Caitu)(mainActivity.getApplication());
              
              app.setPage2Levels(list);
              // Same rule as after page 1: false unless page 5 is already stored.
              mainActivity.loadingDone = app.getPage5Levels() != null;
              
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
            // Page 3 follows the same steps and the same per-page failure rule.
            InputStream in = mainActivity.getAssets().open(data[2]); 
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
              Caitu app = (Caitu)(mainActivity.getApplication());
              app.setPage3Levels(list);
              mainActivity.loadingDone = app.getPage5Levels() != null;
              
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
            // Page 4 follows the same steps, stored with setPage4Levels.
            InputStream in = mainActivity.getAssets().open(data[3]); 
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
              Caitu app = (Caitu)(mainActivity.getApplication());
              
              app.setPage4Levels(list);
              mainActivity.loadingDone = app.getPage5Levels() != null;
              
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
            // Page 5 comes last, so only this block sets loadingDone to true unconditionally; if
            // this asset fails, loadingDone keeps whatever an earlier page wrote.
            InputStream in = mainActivity.getAssets().open(data[4]); 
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
              Caitu app = (Caitu)(mainActivity.getApplication());
              
              app.setPage5Levels(list);
              // Written after setPage5Levels, so in this thread's order the list is stored before
              // the flag turns true.
              mainActivity.loadingDone = true;
              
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
     * The only state this thread touches outside itself is reached through this reference: the
     * activity's assets, its Application and its loadingDone field.
     */
    final MainActivity mainActivity;
}
