/*
 * A LinearLayout of 24 TextViews that can be revealed in a staggered animation. The constructor
 * loads one animation per item, and all of them share one ItemAnimationListener. onFinishInflate
 * binds the items by id, so getItem, setData, setClickListener and startSequence work only after
 * inflation. startSequence hides every item and starts an ItemShowThread, whose messages reach
 * ItemHandler, which shows and animates each item; the SequenceListener hears the start and end.
 */
package com.ixlevia.term.layout;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevia.term.R;

public class StrLinear extends LinearLayout {
    private final int count = 24;
    TextView[] items = new TextView[count];
    SequenceListener listener;
    /**
     * Ids in item order; index i here becomes items[i] and that item's tag.
     */
    private int[] itemIds = {
        R.id.str1, R.id.str2, R.id.str3, R.id.str4, R.id.str5, R.id.str6,
        R.id.str7, R.id.str8, R.id.str9, R.id.str10, R.id.str11, R.id.str12,
        R.id.str13, R.id.str14, R.id.str15, R.id.str16, R.id.str17, R.id.str18,
        R.id.str19, R.id.str20, R.id.str21, R.id.str22, R.id.str23, R.id.str24
    };
    Animation[] animations = new Animation[count];
    /**
     * Bound to the looper of the thread that constructs this layout, so ItemShowThread's messages
     * are handled there rather than on the background thread.
     */
    Handler handler = new ItemHandler(this);
    
    public StrLinear(Context context, AttributeSet set)
    {
        super(context, set);

        ItemAnimationListener ial = new ItemAnimationListener(this);
        for (int i = 0; i < this.count; i++)
        {
            // Each item gets its own Animation instance so the items animate independently; the
            // shared listener counts the 24 ends.
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.str_item_anim);
            anim.setAnimationListener(ial);
            this.animations[i] = anim;
        }
        
    }

    public TextView getItem(int i)
    {
        return this.items[i];
    }

    public void startSequence()
    {
        for (int i = 0; i < this.count; i++)
            this.items[i].setVisibility(View.INVISIBLE);

        new ItemShowThread(this).start();
    }

    public void hideItem(int i)
    {
        this.items[i].setVisibility(View.INVISIBLE);
    }

    public void showItem(int i)
    {
        this.items[i].setVisibility(View.VISIBLE);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        for (int i = 0; i < this.count; i++)
        {
            this.items[i] = ((TextView)findViewById(this.itemIds[i]));
            // The tag holds the index, so one shared click listener can tell which item was
            // tapped.
            this.items[i].setTag(Integer.valueOf(i));
        }
    }

    public void setAnimationListener(SequenceListener listener)
    {
        this.listener = listener;
    }

    public void setClickListener(View.OnClickListener clickListener)
    {
        for (int i = 0; i < this.count; i++)
            this.items[i].setOnClickListener(clickListener);
    }

    /**
     * letters needs at least 24 entries; any extra entries are ignored.
     */
    public void setData(String[] letters)
    {
        for (int i = 0; i < this.count; i++)
            this.items[i].setText(letters[i]);
    }
}
