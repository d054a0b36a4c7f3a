package com.ixlevia.term.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixlevia.term.R;
import com.ixlevia.term.util.Caitu;
import com.ixlevia.term.util.SettingStore;
import com.nd.dianjin.activity.OfferAppActivity;
import com.we.app.AdcocoaPopupActivity;
import com.we.app.other.PopupTestSupport;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The level screen preloads the popup ad: every test runs it against the loopback stand-in (PopupTestSupport). */
@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest extends PopupTestSupport {

    @Before
    public void freshStore() {
        SettingStore.init(RuntimeEnvironment.getApplication());
        SettingStore.getInstance().setGoldCount(100);
        SettingStore.getInstance().setSoundOpen("1");
    }

    static void settle(long realMillis) {
        try {
            Thread.sleep(realMillis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void until(Callable<Boolean> done) {
        for (int i = 0; i < 100; i++) {
            settle(100);
            try {
                if (done.call())
                    return;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    static MainGameActivity play(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainGameActivity.class)
                .putExtra("position", position);
        final MainGameActivity activity = Robolectric.buildActivity(MainGameActivity.class, intent).setup().get();
        until(() -> activity.boardReady); // the 24 tiles come in one by one, then the board unlocks
        return activity;
    }

    static int tileOf(MainGameActivity activity, String letter) {
        for (int i = 0; i < 24; i++)
            if (activity.letterChars[i].equals(letter)
                    && activity.letterBoard.getItem(i).getVisibility() == View.VISIBLE)
                return i;
        throw new AssertionError("no tile " + letter);
    }

    static int wrongTile(MainGameActivity activity) {
        for (int i = 0; i < 24; i++)
            if (!activity.answer.contains(activity.letterChars[i])
                    && activity.letterBoard.getItem(i).getVisibility() == View.VISIBLE)
                return i;
        throw new AssertionError("no wrong tile");
    }

    static void solve(final MainGameActivity activity) {
        for (int c = 0; c < 4; c++)
            activity.letterBoard.getItem(tileOf(activity, activity.answer.substring(c, c + 1))).performClick();
        until(() -> activity.winLayout.getVisibility() == View.VISIBLE);
    }

    static int coins() {
        return SettingStore.getInstance().getGoldCount();
    }

    @Test
    public void noPositionFinishes() {
        assertTrue(Robolectric.buildActivity(MainGameActivity.class).create().get().isFinishing());
    }

    @Test
    public void levelShowsPictureTitleTilesAndSlots() {
        MainGameActivity a = play(0);
        Caitu app = (Caitu) a.getApplication();
        assertEquals(app.getPage1Levels().get(0).getTitle(), ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals(4, a.answerLayout.getChildCount());
        assertEquals(app.getPage1Levels().get(0).getLetters().substring(5, 6), a.letterBoard.getItem(5).getText().toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.mCurPoint)).getText().toString());
    }

    @Test
    public void levelIndexMapsToPages() {
        MainGameActivity last = play(99);
        Caitu app = (Caitu) last.getApplication();
        assertEquals(app.getPage1Levels().get(99).getAnswer(), last.answer);
        assertEquals(app.getPage2Levels().get(0).getAnswer(), play(100).answer);
        assertEquals(app.getPage4Levels().get(99).getAnswer(), play(399).answer);
        assertEquals(app.getPage5Levels().get(49).getAnswer(), play(449).answer);
    }

    @Test
    public void tileFillsSlotAndSlotGivesTileBack() {
        MainGameActivity a = play(0);
        int tile = wrongTile(a);
        a.letterBoard.getItem(tile).performClick();
        assertEquals(a.letterChars[tile], a.answerViews[0].getText().toString());
        assertEquals(View.INVISIBLE, a.letterBoard.getItem(tile).getVisibility());
        int second = wrongTile(a);
        a.letterBoard.getItem(second).performClick();
        assertEquals(a.letterChars[second], a.answerViews[1].getText().toString());

        a.answerViews[0].performClick();
        assertEquals("", a.answerViews[0].getText().toString());
        assertEquals(View.VISIBLE, a.letterBoard.getItem(tile).getVisibility());
        // the next tile goes to the first empty slot
        a.letterBoard.getItem(tile).performClick();
        assertEquals(a.letterChars[tile], a.answerViews[0].getText().toString());
    }

    @Test
    public void repeatedCharacterClearedFromItsSlotComesBack() {
        MainGameActivity a = play(79); // 一心一意
        a.letterBoard.getItem(a.letters.lastIndexOf(a.answer.substring(0, 1))).performClick();
        a.answerViews[0].performClick();
        solve(a);
    }

    @Test
    public void wrongAnswerBlinksRed() {
        final MainGameActivity a = play(0);
        for (int c = 0; c < 4; c++)
            a.letterBoard.getItem(wrongTile(a)).performClick();
        assertEquals(1, a.answerState);
        until(() -> a.answerViews[0].getCurrentTextColor() == Color.RED);
        assertEquals(View.VISIBLE, a.gameLayout.getVisibility());
        assertEquals(View.INVISIBLE, a.winLayout.getVisibility());
    }

    @Test
    public void solvingPaysTenCoinsOnceAndMovesCheckpoint() {
        MainGameActivity a = play(0);
        Caitu app = (Caitu) a.getApplication();
        solve(a);
        assertEquals(View.VISIBLE, a.winLayout.getVisibility());
        assertEquals(a.pinyin, a.pinyinText.getText().toString());
        assertEquals(app.getPage1Levels().get(0).getDescription(), a.descriptionText.getText().toString());
        assertEquals(110, coins());
        assertEquals(1, app.getCheckpoint());
        assertEquals("110", a.coinText.getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());

        MainGameActivity again = play(0);
        solve(again);
        assertEquals(110, coins());
        assertEquals(1, app.getCheckpoint());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.award).getVisibility());
    }

    @Test
    public void everyThirdLevelShowsThePopupAd() throws Exception {
        MainGameActivity a = play(2);
        PopupTestSupport.preloadAndWait();
        solve(a);
        Intent popup = shadowOf(a).getNextStartedActivity();
        assertEquals(AdcocoaPopupActivity.class.getName(), popup.getComponent().getClassName());
    }

    @Test
    public void afterTheLastLevelTheMapOffersNoLevelPastIt() {
        MainGameActivity game = play(449);
        solve(game);
        game.findViewById(R.id.back).performClick();
        SelectLevelActivty map = Robolectric.buildActivity(SelectLevelActivty.class).setup().get();
        assertEquals("450", map.levelNumberText.getText().toString());
        assertEquals(449, map.selectedLevel);
    }

    @Test
    public void nextLoadsTheFollowingLevel() {
        MainGameActivity a = play(0);
        solve(a);
        a.findViewById(R.id.next).performClick();
        assertEquals(((Caitu) a.getApplication()).getPage1Levels().get(1).getAnswer(), a.answer);
        assertEquals(View.INVISIBLE, a.winLayout.getVisibility());
        assertEquals("2", ((TextView) a.findViewById(R.id.mCurPoint)).getText().toString());
    }

    @Test
    public void fiftiethLevelShowsTheDialogThenGoesOn() {
        MainGameActivity a = play(49);
        solve(a);
        a.findViewById(R.id.next).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.backButton).performClick();
        assertEquals(50, a.currentIndex);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void lastLevelResetsProgress() {
        MainGameActivity a = play(449);
        solve(a);
        assertEquals(450, ((Caitu) a.getApplication()).getCheckpoint());
        a.findViewById(R.id.next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.backButton).performClick();
        assertEquals(0, ((Caitu) a.getApplication()).getCheckpoint());
        assertTrue(a.isFinishing());
    }

    private static void confirm(MainGameActivity a, int button) {
        a.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }

    @Test
    public void removeWrongTileCostsThirty() {
        MainGameActivity a = play(0);
        confirm(a, R.id.delete);
        assertEquals(70, coins());
        int hidden = 0;
        for (int i = 0; i < 24; i++)
            if (a.letterBoard.getItem(i).getVisibility() != View.VISIBLE) {
                hidden++;
                assertTrue(!a.answer.contains(a.letterChars[i]));
            }
        assertEquals(1, hidden);
    }

    @Test
    public void letterHintCostsNinetyAndFillsARightCharacter() {
        MainGameActivity a = play(0);
        confirm(a, R.id.help);
        assertEquals(10, coins());
        int filled = 0;
        for (int c = 0; c < 4; c++)
            if (a.answer.substring(c, c + 1).equals(a.typedAnswer[c]))
                filled++;
        assertEquals(1, filled);
    }

    @Test
    public void letterHintOverAWrongCharacterGivesItsTileBack() {
        final MainGameActivity a = play(0);
        for (int c : new int[] { 1, 0, 3, 2 }) // every slot holds a wrong character
            a.letterBoard.getItem(tileOf(a, a.answer.substring(c, c + 1))).performClick();
        confirm(a, R.id.help);
        for (int c = 0; c < 4; c++)
            a.answerViews[c].performClick(); // the hinted slot keeps its character
        for (int c = 0; c < 4; c++)
            if (!a.answer.substring(c, c + 1).equals(a.typedAnswer[c]))
                a.letterBoard.getItem(tileOf(a, a.answer.substring(c, c + 1))).performClick();
        until(() -> a.winLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void notEnoughCoinsOffersTheWall() {
        SettingStore.getInstance().setGoldCount(20);
        MainGameActivity a = play(0);
        confirm(a, R.id.delete);
        assertEquals(20, coins());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("金币不足", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals(OfferAppActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hintsWaitForTheBoard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainGameActivity.class).putExtra("position", 0);
        MainGameActivity a = Robolectric.buildActivity(MainGameActivity.class, intent).setup().get();
        confirm(a, R.id.delete);
        assertEquals(100, coins());
    }
}
