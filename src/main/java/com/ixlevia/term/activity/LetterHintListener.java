/*
 * Spends 90 gold to reveal one correct character of the answer while the board is idle. A slot
 * that is empty or wrong is chosen, its character is fixed in place and its tile traded with the
 * board. If the answer is then complete, answerState becomes 2 and HintRevealThread starts;
 * otherwise the level text is refreshed.
 */
package com.ixlevia.term.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixlevia.term.util.AppHelper;
import com.ixlevia.term.util.SettingStore;

import java.util.Random;

class LetterHintListener implements View.OnClickListener
{
    final MainGameActivity activity;
    private final Dialog dialog;

    LetterHintListener(MainGameActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    // The slot's own character comes back to the board; one tile of the revealed character leaves it
    // (none when that character already stands in another slot)
    private void swapTiles(int slot, String letter)
    {
        activity.giveBackTile(activity.typedAnswer[slot]);
        // Takes the first tile showing the character; if that tile is already hidden, the next
        // occurrence is tried, and -1 there leaves the board unchanged.
        int index = activity.letters.indexOf(letter);
        if (activity.letterBoard.getItem(index).getVisibility() != View.VISIBLE)
            index = activity.letters.indexOf(letter, index + 1);
        if (index != -1)
            activity.letterBoard.hideItem(index);
    }

    public void onClick(View v)
    {
        // The dialog closes on every tap, even when boardReady is false and nothing else happens.
        dialog.dismiss();
        // A hint needs boardReady and at least 90 gold; with less gold the not-enough-coins dialog
        // opens and nothing is spent.
        if (activity.boardReady)
            if (SettingStore.getInstance().getGoldCount() >= 90)
            {
                Random random = new Random();
                int position;
                int count = 0;
                
                String letter;
                String letterPinyin;
                
                // Pick random slots until one is empty or wrong; after five misses the first wrong slot is filled
                while (true)
                {
                	// A draw breaks out when its slot is empty or holds a different character;
                	// draws that land on correct slots are only counted.
                	position = random.nextInt(activity.answer.length());
                	count++;
                    letter = activity.answer.substring(position, position + 1);
                    letterPinyin = activity.pinyin.substring(position, position + 1);
                	
                    if (TextUtils.isEmpty(activity.typedAnswer[position]) || !activity.typedAnswer[position].equals(letter))
                    	break;
                	
                	if (position == -1)
                		return;
                	// After five draws that all hit correct slots, the scan below takes the lowest
                	// wrong or empty slot instead; if no such slot exists the method returns
                	// without spending gold.
                	if (count != 5)
                		continue;
                	
                	final int length = activity.answerViews.length;
                	for (int i = 0; i < length; i++)
                	{
                		letter = activity.answer.substring(i, i + 1);
                    	letterPinyin = activity.pinyin.substring(i, i + 1);
                		if (!letter.equals(activity.typedAnswer[i]))
                		{
                			swapTiles(i, letter);

                			final TextView textView = activity.answerViews[i];
                			textView.setText(letterPinyin);
                			// Removing the click listener means the revealed slot no longer
                			// responds to taps.
                			textView.setOnClickListener(null);
                			textView.setTextColor(Color.BLACK);
                			activity.typedAnswer[i] = letter;
                			
                			// Empty slots add nothing, so the joined text equals the answer only
                			// when every slot holds its right character.
                			StringBuffer stringBuffer = new StringBuffer();
                            for (int c = 0; c < length; c++)
                            	stringBuffer.append(activity.typedAnswer[c]);
                            
                            if (stringBuffer.toString().equals(activity.answer))
                            {
                            	activity.answerState = 2;
                            	for (int j = 0; j < 4; j++)
                                	activity.answerViews[j].setText(String.valueOf(activity.pinyin.charAt(j)));
                            	
                    	        new HintRevealThread(LetterHintListener.this).start();
                                AppHelper.spendGold(activity, 90);
                                activity.coinText.setText(String.valueOf(SettingStore.getInstance().getGoldCount()));
                                return;
                            }
                			
                            // Gold is charged only after a slot was revealed, and coinText is
                            // redrawn from the stored count rather than from a local sum.
                            AppHelper.spendGold(activity, 90);
                            activity.coinText.setText(String.valueOf(SettingStore.getInstance().getGoldCount()));
                            activity.updateLevelText();
                			return;
                		}
                	}
                	return;
                }
                
                // Same reveal as in the fallback scan, applied to the randomly drawn slot.
                swapTiles(position, letter);
                final TextView textView = activity.answerViews[position];
                textView.setText(letterPinyin);
                textView.setOnClickListener(null);
                textView.setTextColor(Color.BLACK);
                activity.typedAnswer[position] = letter;
                
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < activity.answer.length(); i++)
                	stringBuffer.append(activity.typedAnswer[i]);
                
                // Example: a four-character answer with slots 0, 1 and 3 correct and slot 2 empty;
                // revealing slot 2 completes it, so state 2 and the reveal thread follow.
                if (stringBuffer.toString().equals(activity.answer))
                {
                	activity.answerState = 2;
                	for (int i = 0; i < 4; i++)
                    	activity.answerViews[i].setText(String.valueOf(activity.pinyin.charAt(i)));
                	
        	        new HintRevealThread(LetterHintListener.this).start();
                    AppHelper.spendGold(activity, 90);
                    activity.coinText.setText(String.valueOf(SettingStore.getInstance().getGoldCount()));
                }
                else
                {
                	AppHelper.spendGold(activity, 90);
                    activity.coinText.setText(String.valueOf(SettingStore.getInstance().getGoldCount()));
                    activity.updateLevelText();
                }
            }
            else
                activity.showNotEnoughCoinsDialog(activity);
    }
}
