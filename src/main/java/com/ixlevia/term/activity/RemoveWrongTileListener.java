/*
 * Click handler that, for 30 gold, hides one letter tile that is still visible and whose letter is
 * not part of the answer. It closes its dialog first. It does nothing until the activity's board
 * is ready. When gold is below 30, it shows the not-enough-coins dialog instead.
 */
package com.ixlevia.term.activity;

import android.app.Dialog;
import android.view.View;

import com.ixlevia.term.util.AppHelper;
import com.ixlevia.term.util.SettingStore;

import java.util.Random;

class RemoveWrongTileListener implements View.OnClickListener {
    RemoveWrongTileListener(MainGameActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (activity.boardReady) {
            if (SettingStore.getInstance().getGoldCount() >= 30) {
                Random r = new Random();
                int nextN = 0;
                int gen;
                // up to five random tries, then a linear scan
                while (true) {
                    gen = r.nextInt(activity.letters.length());
                    nextN++;
                    // A hit is a tile still shown whose letter is absent from the answer; already
                    // hidden tiles and answer letters count as misses.
                    if (activity.letterBoard.getItem(gen).getVisibility() == View.VISIBLE
                            && !activity.answer.contains(activity.letterChars[gen])) {
                        break;
                    }
                    if (gen != -1 && nextN != 5) {
                        continue;
                    }
                    if (gen != -1 && nextN == 5) {
                        int length = activity.letters.length();
                        // Scans from index 0, so after five misses the lowest-index eligible tile
                        // is hidden; if none qualifies, the method returns without spending gold.
                        for (int i = 0; i < length; i++) {
                            if (!activity.answer.contains(activity.letterChars[i])
                                    && activity.letterBoard.getItem(i).getVisibility() == View.VISIBLE) {
                                activity.letterBoard.hideItem(i);
                                AppHelper.spendGold(activity, 30);
                                activity.coinText.setText(String.valueOf(SettingStore.getInstance().getGoldCount()));
                                activity.updateLevelText();
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                // Gold is spent only after a tile is hidden; the coin label and level text are
                // then refreshed from SettingStore.
                activity.letterBoard.hideItem(gen);
                AppHelper.spendGold(activity, 30);
                activity.coinText.setText(String.valueOf(SettingStore.getInstance().getGoldCount()));
                activity.updateLevelText();
            } else {
                activity.showNotEnoughCoinsDialog(activity);
            }
        }
    }

    final MainGameActivity activity;
    private final Dialog dialog;
}
