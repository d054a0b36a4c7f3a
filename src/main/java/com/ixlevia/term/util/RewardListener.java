package com.ixlevia.term.util;

import com.nd.dianjin.listener.AppActivatedListener;

class RewardListener
		implements AppActivatedListener
{
	@Override
	public void onAppActivatedResponse(int paramInt, Float paramFloat)
	{
  	    switch (paramInt) {

  	    case 7:
                 int cnt = SettingStore.getInstance().getGoldCount();
                 SettingStore.getInstance().setGoldCount(cnt+paramFloat.intValue());
                 break;
  	    default:
                 break;
  	    }
    }
}
