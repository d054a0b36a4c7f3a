/*
 * Builds a StateListDrawable for a button from two asset images, one for pressed and one for
 * normal.
 */
package com.we.app.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class ButtonDrawables {
   public static StateListDrawable createButtonDrawable(Context context,
         String pressedName, String normalName) {
      return createStateList(
            AssetDrawables.loadAssetDrawable(context, pressedName),
            AssetDrawables.loadAssetDrawable(context, normalName));
   }

   private static StateListDrawable createStateList(Drawable pressed,
         Drawable normal) {
      StateListDrawable stateListDrawable = new StateListDrawable();
      // StateListDrawable uses the first state set that matches, and the empty set matches
      // everything, so the pressed entry must be added first or the normal image would always
      // show.
      stateListDrawable.addState(new int[] { android.R.attr.state_pressed,
            android.R.attr.state_enabled }, pressed);
      stateListDrawable.addState(new int[] {}, normal);
      return stateListDrawable;
   }
}
