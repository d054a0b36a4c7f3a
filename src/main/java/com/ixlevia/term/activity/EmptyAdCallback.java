package com.ixlevia.term.activity;

class EmptyAdCallback implements com.we.app.b
{
    final MainGameActivity activity;

    EmptyAdCallback(MainGameActivity activity)
    {
        this.activity = activity;
    }

    public void a(int i, String s)
    {
        
    }

    public void a()
    {
        
    }
}
