package com.ixlevia.term.activity;

// 文字提示补全答案后显示过关画面
class HintRevealThread extends AnswerRevealThread {
    HintRevealThread(LetterHintListener listener) {
        super(listener.activity);
    }
}
