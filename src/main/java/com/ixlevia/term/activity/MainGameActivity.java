/*
 * Runs one level of a picture-and-letters word game, chosen by the "position" intent extra. On
 * first use in the process, the five level pages are parsed from JSON assets into the shared
 * application object, and stored coin and checkpoint values are restored. onCreate binds the
 * views, loads the question (title, picture, letter board), builds one empty answer slot per
 * answer character and shows the level number; the listener classes attached in setListeners and
 * buildAnswerSlots then drive play. showWinScreen locks the board, shows the answer details and
 * pays 10 gold the first time a level passes the checkpoint, and the next button either advances
 * in place, reusing the same views, or shows a dialog at fixed indexes. A wake lock is held from
 * onResume to onPause.
 */
package com.ixlevia.term.activity;

import a.b.c.st.SpotManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.we.app.PopupManager;
import com.ixlevia.term.R;
import com.ixlevia.term.model.LevelItem;
import com.ixlevia.term.layout.StrLinear;
import com.ixlevia.term.util.AppHelper;
import com.ixlevia.term.util.Caitu;
import com.ixlevia.term.util.SettingStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainGameActivity extends Activity {

	String answer;
	String pinyin;
	private String description;
	int currentIndex;
	TextView currentLevelText;
	private LinearLayout coinButton;
	TextView coinText;
	private LevelItem currentQuestion;
	String letters;
	String[] letterChars;
	TextView[] answerViews;
	String[] typedAnswer;
	int blinkCount;
	int answerState;
	boolean boardReady;
	private Animation textScaleAnim;
	Animation textScaleAnim1;
	Animation textScaleAnim2;
	private TextView titleText;
	StrLinear letterBoard;
	View letterFrame;
	private ImageView pictureView;
	LinearLayout answerLayout;
	private TextView levelText;
	private TextView beatText;
	private LinearLayout awardLayout;
	TextView descriptionText;
	private Caitu gameApp;
	TextView pinyinText;
	private PowerManager.WakeLock wakeLock;
	private TextView answerText;
	LinearLayout gameLayout;
	LinearLayout winLayout;
	private final int stateNone = 0;
	private final int stateCorrect = 1;
	private final int stateWrong = 2;
	/**
	 * Messages sent to this handler are processed by GameMessageHandler, which is given this
	 * activity.
	 */
	Handler handler = new GameMessageHandler(this);

	/**
	 * Must run before loadQuestion, which writes into titleText, pictureView and letterBoard;
	 * coinText and answerText are not bound here but in onResume and onCreate.
	 */
	private void bindViews() {

		// 加载view
		this.titleText = ((TextView) this.findViewById(R.id.title));
		this.pictureView = ((ImageView) this.findViewById(R.id.img));
		this.answerLayout = ((LinearLayout) this
				.findViewById(R.id.answer_layout));
		this.levelText = ((TextView) this.findViewById(R.id.mCurPoint));
		this.beatText = ((TextView) this.findViewById(R.id.beat));
		this.currentLevelText = ((TextView) this.findViewById(R.id.mCurPoint2));
		this.pinyinText = ((TextView) this.findViewById(R.id.mAnswer));
		this.descriptionText = ((TextView) this.findViewById(R.id.mDescription));
		this.winLayout = ((LinearLayout) this.findViewById(R.id.win_layout));
		this.letterBoard = ((StrLinear) this.findViewById(R.id.str_linear));
		this.letterFrame = this.findViewById(R.id.str_layout_frame);
		this.awardLayout = ((LinearLayout) this.findViewById(R.id.award));
		this.gameLayout = ((LinearLayout) this.findViewById(R.id.gameLayout));

	}

	/**
	 * Full-screen translucent dialog that the next button shows at indexes 49, 99, ... 399;
	 * because it is not cancelable, back does not close it and the only way on is its button,
	 * handled by RestartClickListener with this dialog.
	 */
	private void showWinDialog(Activity activity) {

		Dialog dialog = new Dialog(activity,
				android.R.style.Theme_Translucent_NoTitleBar);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		dialog.setContentView(R.layout.win_main);
		dialog.setCancelable(false);

		dialog.getWindow().setWindowAnimations(R.style.alertStyle);

		Button button = dialog.findViewById(R.id.backButton);
		ImageView imageView = dialog.findViewById(R.id.win);
		button.setBackgroundResource(R.drawable.next_selector);
		imageView.setBackgroundResource(R.drawable.winup);
		button.setOnClickListener(new RestartClickListener(this, dialog));

		dialog.show();

	}

	/**
	 * Walks the tree recursively so the board can't be used under the win panel. A LinearLayout is
	 * itself made unclickable and disabled and then descended into, other ViewGroups are only
	 * descended into, TextViews lose both enabled and clickable, and ImageViews lose enabled only.
	 * enableChildren reverses exactly the same set.
	 */
	public static void disableChildren(ViewGroup group) {

		for (int i = 0; i < group.getChildCount(); i++) {

			View child = group.getChildAt(i);

			if ((child instanceof ViewGroup)) {

				if ((child instanceof LinearLayout)) {

					child.setClickable(false);
					child.setEnabled(false);

				}

				disableChildren((ViewGroup) child);

			} else if ((child instanceof TextView)) {

				child.setEnabled(false);
				child.setClickable(false);

			} else if ((child instanceof Button)) {

				child.setEnabled(false);

			} else if ((child instanceof ImageView)) {

				child.setEnabled(false);

			}
		}
	}

	/**
	 * Chooses the LevelItem for currentIndex from the application's page lists and copies its
	 * answer, pinyin, description and letters into fields before filling the views.
	 */
	final void loadQuestion() {

		int page1Size = this.gameApp.getPage1Levels().size();
		int page2Size = this.gameApp.getPage2Levels().size();
		int page3Size = this.gameApp.getPage3Levels().size();
		int page4Size = this.gameApp.getPage4Levels().size();
		int indexOnPage;
		// The offset into a page list comes from fixed 100-wide bands: 250 gives 50, 420 gives 20,
		// and an index below 100 or from 450 upward is used unchanged.
		if ((this.currentIndex >= 100) && (this.currentIndex < 200)) {
			indexOnPage = this.currentIndex - 100;
		}else if ((this.currentIndex >= 200) && (this.currentIndex < 300)) {
			indexOnPage = this.currentIndex - 200;
		}else if ((this.currentIndex >= 300) && (this.currentIndex < 400)) {
			indexOnPage = this.currentIndex - 300;
		}else if ((this.currentIndex >= 400) && (this.currentIndex < 450)) {
			indexOnPage = this.currentIndex - 400;
		}else {
			indexOnPage = this.currentIndex;
		}

		// The list itself is chosen by cumulative page sizes: with sizes p1..p4, an index below p1
		// reads page 1, below p1+p2 page 2, and so on, and anything from p1+p2+p3+p4 upward reads
		// page 5.
		if ((this.currentIndex >= 0) && (this.currentIndex < page1Size))
			this.currentQuestion = ((Caitu) getApplication())
					.getPage1Levels().get(indexOnPage);

		else if ((this.currentIndex >= page1Size)
				&& (this.currentIndex < page1Size + page2Size))
			this.currentQuestion = ((Caitu) getApplication())
					.getPage2Levels().get(indexOnPage);
		else if ((this.currentIndex >= page1Size + page2Size)
				&& (this.currentIndex < page1Size + page2Size + page3Size))
			this.currentQuestion = ((Caitu) getApplication())
					.getPage3Levels().get(indexOnPage);
		else if ((this.currentIndex >= page1Size + page2Size + page3Size)
				&& (this.currentIndex < page1Size + page2Size + page3Size + page4Size))
			this.currentQuestion = ((Caitu) getApplication())
					.getPage4Levels().get(indexOnPage);

		else if (this.currentIndex >= page1Size + page2Size + page3Size + page4Size)
			this.currentQuestion = ((Caitu) getApplication())
					.getPage5Levels().get(indexOnPage);

		this.answer = this.currentQuestion.getAnswer();
		this.pinyin = this.currentQuestion.getPinyin();
		this.description = this.currentQuestion.getDescription();
		// One empty entry per answer character, filled as letters are placed into the slots.
		this.typedAnswer = new String[this.answer.length()];
		this.letters = this.currentQuestion.getLetters();

		int letterCount = this.letters.length();
		// Splits the board string into one-character strings, one per tile; giveBackTile relies on
		// tile i showing letterChars[i].
		this.letterChars = new String[letterCount];
		for (int i = 0; i < letterCount; i++) {
			this.letterChars[i] = this.letters.substring(i, i + 1);
		}

		this.titleText.setText(this.currentQuestion.getTitle());
		try {
		// The image path is opened as an asset; on an IOException the stack trace is printed and
		// the previous picture stays on screen.
		InputStream picture = this.getAssets().open(this.currentQuestion
						.getImagePath());
		this.pictureView.setImageBitmap(BitmapFactory.decodeStream(picture));
		picture.close();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		// The data is set before startSequence so the sequence runs over this level's tiles.
		this.letterBoard.setData(this.letterChars);
		this.letterBoard.startSequence();

	}

	/**
	 * Asks the player to confirm spending 30 coins to remove one wrong tile; cancel is handled by
	 * DismissDialogListener, and OK by RemoveWrongTileListener, which receives both this activity
	 * and the dialog.
	 */
	private void showRemoveWrongDialog(Activity activity) {

		Dialog dialog = new Dialog(activity,
				android.R.style.Theme_Translucent_NoTitleBar);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		dialog.setContentView(R.layout.exit_dialog_main);

		dialog.getWindow().setWindowAnimations(R.style.alertStyle);

		((TextView) dialog.findViewById(R.id.dialog_title))
				.setText("温馨提示");
		((TextView) dialog.findViewById(R.id.dialog_message))
				.setText("确认花费30金币获去掉一个错误答案吗？");

		dialog.findViewById(R.id.cancel)
				.setOnClickListener(new DismissDialogListener(this,
						dialog));
		dialog.findViewById(R.id.ok)
				.setOnClickListener(new RemoveWrongTileListener(this,
						dialog));

		dialog.show();

	}

	/**
	 * Mirror of disableChildren over the same view types, run by the next button after it loads
	 * the following level.
	 */
	public static void enableChildren(ViewGroup group) {

		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if ((child instanceof ViewGroup)) {
				if ((child instanceof LinearLayout)) {
					child.setClickable(true);
					child.setEnabled(true);
				}
				enableChildren((ViewGroup) child);
			} else if ((child instanceof TextView)) {
				child.setEnabled(true);
				child.setClickable(true);
			} else if ((child instanceof Button)) {
				child.setEnabled(true);
			} else if ((child instanceof ImageView)) {
				child.setEnabled(true);
			}
		}
	}

	/**
	 * Appends one slot per answer character to answerLayout and keeps each one at the same
	 * position in answerViews. It only appends, so the caller must clear answerLayout first, as
	 * the next button does with removeAllViews; otherwise the old slots would stay beside the new
	 * ones.
	 */
	final void buildAnswerSlots() {

		int i = this.answer.length();
		this.answerViews = new TextView[i];
		LayoutInflater inflater = getLayoutInflater();
		ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels: 6 on the left and right, none at the top or bottom. A single
		// params object is shared by every slot.
		marginParams.setMargins(6, 0, 6, 0);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				marginParams);
		for (int j = 0; j < i; j++) {
			TextView slot = (TextView) inflater.inflate(
					R.layout.answer_item, null);
			this.answerLayout.addView(slot, layoutParams);
			// Each listener carries its slot index j, so a tap can clear exactly that position.
			slot.setOnClickListener(new LetterClearListener(this, j));
			this.answerViews[j] = slot;
		}
	}

	/**
	 * Same dialog layout as the remove dialog, here asking to confirm 90 coins for one letter
	 * hint, with OK handled by LetterHintListener.
	 */
	private void showHintDialog(Activity activity) {

		Dialog dialog = new Dialog(activity,
				android.R.style.Theme_Translucent_NoTitleBar);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		dialog.setContentView(R.layout.exit_dialog_main);
		dialog.getWindow().setWindowAnimations(R.style.alertStyle);

		((TextView) dialog.findViewById(R.id.dialog_title))
				.setText("温馨提示");
		((TextView) dialog.findViewById(R.id.dialog_message))
				.setText("确认花费90金币获得一个文字提示吗？");
		dialog.findViewById(R.id.cancel)
				.setOnClickListener(new DismissDialogListener(this, dialog));

		dialog.findViewById(R.id.ok)
				.setOnClickListener(new LetterHintListener(this,
						dialog));

		dialog.show();

	}

	// 字回到字板上：显示一个隐藏的、写着这个字的格子
	final void giveBackTile(String letter) {
		// Scans from the left and restores only the first hidden tile with a matching letter: for
		// letters "AAB" with tiles 0 and 1 hidden, returning "A" shows tile 0 and leaves tile 1
		// hidden.
		for (int i = 0, size = this.letterChars.length; i < size; i++) {
			if (this.letterChars[i].equals(letter)
					&& this.letterBoard.getItem(i).getVisibility() != View.VISIBLE) {
				this.letterBoard.showItem(i);
				break;
			}
		}
	}

	final void updateLevelText() {

		// Shows the 1-based level number, so currentIndex 0 displays "1".
		this.levelText.setText(String.valueOf(this.currentIndex + 1));

	}

	/**
	 * Tells the player that gold is short; OK is handled by OfferWallDialogListener and cancel
	 * just dismisses.
	 */
	final void showNotEnoughCoinsDialog(Activity activity) {

		Dialog dialog = new Dialog(activity,
				android.R.style.Theme_Translucent_NoTitleBar);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		dialog.setContentView(R.layout.exit_dialog_main);
		dialog.getWindow().setWindowAnimations(R.style.alertStyle);

		((TextView) dialog.findViewById(R.id.dialog_title))
				.setText("金币不足");
		((TextView) dialog.findViewById(R.id.dialog_message))
				.setText("金币是免费的哦，快去获取吧");
		dialog.findViewById(R.id.cancel)
				.setOnClickListener(new DismissDialogListener(this,
						dialog));
		dialog.findViewById(R.id.ok)
				.setOnClickListener(new OfferWallDialogListener(this,
						dialog));

		dialog.show();

	}

	/**
	 * Called once from onCreate, after loadQuestion; the next button never repeats it, so these
	 * listeners stay attached across level changes.
	 */
	private void setListeners() {

		this.letterBoard.setClickListener(new LetterClickListener(this));

		this.letterBoard
				.setAnimationListener(new PanelVisibilityListener(this));

		this.letterFrame.setOnTouchListener(new TouchBlockListener(this));

	}

	final void showWinScreen() {
		
		// Locks the whole game tree first, so nothing under the win panel reacts while it is
		// shown; the next button re-enables it.
		disableChildren(this.gameLayout);
		this.winLayout.setVisibility(View.VISIBLE);
		this.descriptionText.setVisibility(View.VISIBLE);
		
		this.answerText.startAnimation(this.textScaleAnim);
		this.textScaleAnim.setAnimationListener(new FirstAnimationListener(this));
		
		int checkpoint = this.gameApp.getCheckpoint();
		// The division happens in double because 4.5 is a double: checkpoint 8 gives 2.0, shown as
		// "2.00%", and checkpoint 0 gives about 0.222, shown as "0.22%". The value comes from the
		// checkpoint before any update below.
		float percent = (float) ((checkpoint + 1) / 4.5);
		// never show less than 0.01%
		float shownPercent = percent <= 0.0F ? 0.01F : percent;
		
		// "##0.00" always prints two decimals and at least one integer digit, so the 0.01 floor
		// shows as "0.01".
		DecimalFormat format = new DecimalFormat("##0.00");
		StringBuilder builder = new StringBuilder(String.valueOf(format.format(shownPercent)));
		builder.append("%");
		String str = builder.toString();
		this.beatText.setText(String.format(getString(R.string.game_enter_layout_bottom_text), new Object[] { str }));
		
		// Rewards only a level beyond the stored checkpoint. With checkpoint 4 and index 4, 5 > 4,
		// so 10 gold is added and the checkpoint becomes 5; replaying index 3 then gives 4 > 5,
		// which is false, so the award row is hidden.
		if (this.currentIndex + 1 > checkpoint) {
			
			AppHelper.playCoinSound();
			this.gameApp.setCheckpoint(this.currentIndex + 1);
			int gold = SettingStore.getInstance().getGoldCount();
			SettingStore.getInstance().setGoldCount(gold + 10);
			this.awardLayout.setVisibility(View.VISIBLE);
			
		} else {
			
			this.awardLayout.setVisibility(View.INVISIBLE);
			
		}
		
		this.currentLevelText.setText(String.valueOf(this.currentIndex+1));
		this.pinyinText.setText(this.pinyin);
		this.descriptionText.setText(this.description);
		
		// Runs on every third level by its 1-based number, that is indexes 2, 5, 8 and so on; the
		// spot ad gets a 5000 ms timeout.
		if ((1 + this.currentIndex) % 3 == 0) {
			
			PopupManager.show(this, new EmptyAdCallback(this));
			
			SpotManager.getInstance(this).setSpotTimeout(5000L);
			SpotManager.getInstance(this).showSpotAds(this);
			
		}
		
		// Refreshes the coin display after a possible award; coinText is bound in onResume, not in
		// bindViews.
		this.coinText.setText(String.valueOf(SettingStore.getInstance()
				.getGoldCount()));
		
	}

	/**
	 * Each page sits in its own try, so a missing asset or bad JSON prints a stack trace and skips
	 * only that page's setter, while the other pages still load.
	 */
	private void loadAllQuestions() {
		
		try{
		InputStream inputStream = null;
		StringBuffer stringBuffer = null;
		BufferedReader bufferedReader = null;
		
		
	
		 inputStream = this.getAssets().open("data_page_1"); 
		 bufferedReader = new BufferedReader(new InputStreamReader(inputStream)); 
		 stringBuffer = new StringBuffer();
		 // Lines are joined without line breaks; JSON treats those breaks as whitespace between
		 // tokens, so parsing is unaffected.
		 for(String line=""; (line = bufferedReader.readLine()) != null;){
			 stringBuffer.append(line);
		 }
		 bufferedReader.close();
		 JSONObject jsonObject = new JSONObject(stringBuffer.toString());
		 // Each file must be an object whose "data" array holds entries with x, y, title, img,
		 // pinyin, str, answer and description; one missing key throws JSONException and drops the
		 // whole page.
		 JSONArray data = jsonObject.getJSONArray("data");
		 int length = data.length(); // 条目数
		ArrayList levels = new ArrayList();
		for (int i = 0; i < length; ++i) {
			JSONObject tempObject = data.getJSONObject(i);

			levels.add(new LevelItem(new Point(tempObject.getInt("x"),
					tempObject.getInt("y")), tempObject.getString("title"),
					tempObject.getString("img"), tempObject
							.getString("pinyin"), tempObject.getString("str"),
					tempObject.getString("answer"), tempObject
							.getString("description")));
		}
		 this.gameApp.setPage1Levels(levels);
		 }catch (IOException e) {
			
			e.printStackTrace();
			
		}catch (JSONException e) {
			
			e.printStackTrace();
			
		}
		
		
		// Same steps for data_page_2; it is attempted even when page 1 failed.
		try{
			InputStream inputStream = null;
			StringBuffer stringBuffer = null;
			BufferedReader bufferedReader = null;
			
			
		
			 inputStream = this.getAssets().open("data_page_2"); 
			 bufferedReader = new BufferedReader(new InputStreamReader(inputStream)); 
			 stringBuffer = new StringBuffer();
			 for(String line=""; (line = bufferedReader.readLine()) != null;){
				 stringBuffer.append(line);
			 }
			 bufferedReader.close();
			 JSONObject jsonObject = new JSONObject(stringBuffer.toString());
			 JSONArray data = jsonObject.getJSONArray("data");
		 int length = data.length(); // 条目数
		ArrayList levels = new ArrayList();
		for (int i = 0; i < length; ++i) {
			JSONObject tempObject = data.getJSONObject(i);

			levels.add(new LevelItem(new Point(tempObject.getInt("x"),
					tempObject.getInt("y")), tempObject.getString("title"),
					tempObject.getString("img"), tempObject
							.getString("pinyin"), tempObject.getString("str"),
					tempObject.getString("answer"), tempObject
							.getString("description")));
		}
		 this.gameApp.setPage2Levels(levels);
		}catch (IOException e) {
			
			e.printStackTrace();
			
		}catch (JSONException e) {
			
			e.printStackTrace();
			
		}
		
		
		// Same steps for data_page_3.
		try{
			InputStream inputStream = null;
			StringBuffer stringBuffer = null;
			BufferedReader bufferedReader = null;
			
			
		
			 inputStream = this.getAssets().open("data_page_3"); 
			 bufferedReader = new BufferedReader(new InputStreamReader(inputStream)); 
			 stringBuffer = new StringBuffer();
			 for(String line=""; (line = bufferedReader.readLine()) != null;){
				 stringBuffer.append(line);
			 }
			 bufferedReader.close();
			 JSONObject jsonObject = new JSONObject(stringBuffer.toString());
			 JSONArray data = jsonObject.getJSONArray("data");
		 int length = data.length(); // 条目数
		ArrayList levels = new ArrayList();
		for (int i = 0; i < length; ++i) {
			JSONObject tempObject = data.getJSONObject(i);

			levels.add(new LevelItem(new Point(tempObject.getInt("x"),
					tempObject.getInt("y")), tempObject.getString("title"),
					tempObject.getString("img"), tempObject
							.getString("pinyin"), tempObject.getString("str"),
					tempObject.getString("answer"), tempObject
							.getString("description")));
		}
		 this.gameApp.setPage3Levels(levels);
		}catch (IOException e) {
			
			e.printStackTrace();
			
		}catch (JSONException e) {
			
			e.printStackTrace();
			
		}
		
		// Same steps for data_page_4.
		try{
			InputStream inputStream = null;
			StringBuffer stringBuffer = null;
			BufferedReader bufferedReader = null;
			
			
		
			 inputStream = this.getAssets().open("data_page_4"); 
			 bufferedReader = new BufferedReader(new InputStreamReader(inputStream)); 
			 stringBuffer = new StringBuffer();
			 for(String line=""; (line = bufferedReader.readLine()) != null;){
				 stringBuffer.append(line);
			 }
			 bufferedReader.close();
			 JSONObject jsonObject = new JSONObject(stringBuffer.toString());
			 JSONArray data = jsonObject.getJSONArray("data");
		 int length = data.length(); // 条目数
		ArrayList levels = new ArrayList();
		for (int i = 0; i < length; ++i) {
			JSONObject tempObject = data.getJSONObject(i);

			levels.add(new LevelItem(new Point(tempObject.getInt("x"),
					tempObject.getInt("y")), tempObject.getString("title"),
					tempObject.getString("img"), tempObject
							.getString("pinyin"), tempObject.getString("str"),
					tempObject.getString("answer"), tempObject
							.getString("description")));
		}
		 this.gameApp.setPage4Levels(levels);
		}catch (IOException e) {
			
			e.printStackTrace();
			
		}catch (JSONException e) {
			
			e.printStackTrace();
			
		}
		
		// Same steps for data_page_5, the list loadQuestion uses for every index past the first
		// four pages.
		try{
			InputStream inputStream = null;
			StringBuffer stringBuffer = null;
			BufferedReader bufferedReader = null;
			
	
			 inputStream = this.getAssets().open("data_page_5"); 
			 bufferedReader = new BufferedReader(new InputStreamReader(inputStream)); 
			 stringBuffer = new StringBuffer();
			 for(String line=""; (line = bufferedReader.readLine()) != null;){
				 stringBuffer.append(line);
			 }
			 bufferedReader.close();
			 JSONObject jsonObject = new JSONObject(stringBuffer.toString());
			 JSONArray data = jsonObject.getJSONArray("data");
		 int length = data.length(); // 条目数
		ArrayList levels = new ArrayList();
		for (int i = 0; i < length; ++i) {
			JSONObject tempObject = data.getJSONObject(i);

			levels.add(new LevelItem(new Point(tempObject.getInt("x"),
					tempObject.getInt("y")), tempObject.getString("title"),
					tempObject.getString("img"), tempObject
							.getString("pinyin"), tempObject.getString("str"),
					tempObject.getString("answer"), tempObject
							.getString("description")));
		}
		 this.gameApp.setPage5Levels(levels);
		}catch (IOException e) {
			
			e.printStackTrace();
			
		}catch (JSONException e) {
			
			e.printStackTrace();
			
		}
		
		
	}


	/**
	 * Coin and checkpoint are stored as strings and default to "0" when absent; a non-numeric
	 * stored value makes parseInt throw NumberFormatException.
	 */
	private void restoreProgress() {

		Caitu app = (Caitu) getApplication();

		SharedPreferences prefs = app.getPreferences();

		app.setCoin(Integer.parseInt((prefs.getString(
				"coin", "0"))));
		app
				.setCheckpoint(Integer.parseInt((prefs
						.getString("currentcheckpoint", "0"))));

	}

	/**
	 * Dispatches the screen's buttons by view id. Each branch ignores a click that
	 * AppHelper.isDoubleClick reports as a double click, then plays the cancel sound before
	 * acting.
	 */
	public void onClick(View view) {
		switch (view.getId()){
		
		case R.id.back:
			if (AppHelper.isDoubleClick()){
				return;
			}else{
			AppHelper.playCancelSound();
			// 返回按钮
			finish();
			return;
		
		}case R.id.delete:
			if (AppHelper.isDoubleClick()){
				return;
			}else{
			AppHelper.playCancelSound();
			this.showRemoveWrongDialog(this);
			return;
			}
		case R.id.help:
			if (AppHelper.isDoubleClick()){
				return;
			}else{
			AppHelper.playCancelSound();
			this.showHintDialog(this);
			return;}
			
		case R.id.next:
			if (AppHelper.isDoubleClick()){
				return;
			}else{
				AppHelper.playCancelSound();
			// At indexes 49, 99, ... 399 this shows the win dialog and stays on the current level;
			// index 449 gets AppHelper's win dialog, and any other index advances in place.
			if ((this.currentIndex == 49) ||(this.currentIndex == 99)||(this.currentIndex == 149)||(this.currentIndex == 199)||(this.currentIndex == 249)||(this.currentIndex == 299)||(this.currentIndex == 349)||(this.currentIndex == 399)) {
				
				showWinDialog(this);
				
			}else if(this.currentIndex==449){
				AppHelper.showWinDialog(this);
				return ;
			} else {
				// Advances without a new activity: the answer details are hidden, the old slots
				// removed and currentIndex incremented before loadQuestion, buildAnswerSlots and
				// updateLevelText read it, and then the tree that showWinScreen disabled is
				// enabled again.
				this.currentLevelText.setVisibility(View.INVISIBLE);
				this.pinyinText.setVisibility(View.INVISIBLE);
				this.descriptionText.setVisibility(View.INVISIBLE);
				this.answerLayout.removeAllViews();
				++this.currentIndex;
				loadQuestion();
				buildAnswerSlots();
				updateLevelText();
				this.winLayout.setVisibility(View.INVISIBLE);
				enableChildren(this.gameLayout);
				
			} 
		}
	}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_game_layout);
		PopupManager.preload(this);
		// Tagged with the package name; acquired in onResume and released in onPause.
		this.wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.FULL_WAKE_LOCK, getPackageName());

		Intent intent = getIntent();

		// The default -1 stands for a missing extra, so the activity closes without binding any
		// views.
		if ((intent == null)
				|| (intent.getIntExtra("position", -1) == -1)) {

			finish();

		} else {

			this.currentIndex = intent.getIntExtra("position", -1);

			this.gameApp = (Caitu) getApplication();

			// A null page 1 is taken to mean nothing has been loaded in this process yet. The
			// levels, stored progress, settings store and sound are then set up once and shared
			// through the application object by later launches.
			if (this.gameApp.getPage1Levels() == null) {
				loadAllQuestions();
				restoreProgress();

				SettingStore.init(this);
				AppHelper.initSound(this);

			}
			// Order matters: views are bound before loadQuestion fills them, and loadQuestion runs
			// before buildAnswerSlots, which sizes the slots from answer.
			bindViews();
			loadQuestion();
			setListeners();
			buildAnswerSlots();
			updateLevelText();

			this.coinButton = ((LinearLayout) findViewById(R.id.coinButton));
			this.coinButton
					.setOnClickListener(new OfferWallListener(this));

			this.answerText = ((TextView) findViewById(R.id.answerText));

			// textScaleAnim is started by showWinScreen; the other two are kept in package-level
			// fields.
			this.textScaleAnim = AnimationUtils.loadAnimation(this,
					R.anim.dialog_scale_text);
			this.textScaleAnim1 = AnimationUtils.loadAnimation(this,
					R.anim.dialog_scale_text1);
			this.textScaleAnim2 = AnimationUtils.loadAnimation(this,
					R.anim.dialog_scale_text2);

		}

	}
	
	
    protected void onPause() {
      super.onPause();
      // Releases the lock taken in onResume so the screen can turn off while the game is paused.
      wakeLock.release();
    }

    protected void onResume() {
      super.onResume();
      // FULL_WAKE_LOCK keeps the screen fully on while the level is visible.
      wakeLock.acquire();

      // Rebound and refreshed on every resume, so a gold count changed while this activity was
      // paused is shown.
      coinText = ((TextView)findViewById(R.id.coin));
      coinText.setText(String.valueOf(SettingStore.getInstance().getGoldCount()));
    }
	

}
