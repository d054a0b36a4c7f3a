package com.ixlevia.term.activity;

// 文字提示填入最后一个字后显示过关画面
class HintAnswerRevealThread extends AnswerRevealThread {
    HintAnswerRevealThread(LetterHintListener listener) {
        super(listener.activity);
    }
}
