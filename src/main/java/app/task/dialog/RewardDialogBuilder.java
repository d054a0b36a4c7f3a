package app.task.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 奖励提示：从后台检查中以应用上下文调用，故用自定义视图的 Toast
 */
public class RewardDialogBuilder {

    private final Context context;

    public RewardDialogBuilder(Context context) {
        this.context = context;
    }

    public void showReward(String msg, int duration, int widthPx) {
        TextView tv = new TextView(context);
        tv.setText(msg);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(0xCC000000);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        if (widthPx > 0)
            tv.setWidth(widthPx);
        Toast toast = new Toast(context);
        toast.setView(tv);
        toast.setDuration(duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
