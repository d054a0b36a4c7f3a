package com.ixlevia.term.activity;

// 答对之后稍停片刻，再通知界面显示过关画面
class AnswerRevealThread extends Thread {
    private final MainGameActivity activity;

    AnswerRevealThread(LetterClickListener listener) {
        this(listener.activity);
    }

    AnswerRevealThread(MainGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.handler.sendEmptyMessage(1);
    }
}
