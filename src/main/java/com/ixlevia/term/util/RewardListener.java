/*
 * Receives DianJin app activation results. For code 7 it adds the reported amount, truncated to an
 * int, to the stored gold count; it ignores all other codes.
 */
package com.ixlevia.term.util;

import com.nd.dianjin.listener.AppActivatedListener;

class RewardListener
		implements AppActivatedListener
{
	@Override
	public void onAppActivatedResponse(int code, Float amount)
	{
  	    switch (code) {

  	    case 7:
                 int cnt = SettingStore.getInstance().getGoldCount();
                 SettingStore.getInstance().setGoldCount(cnt+amount.intValue());
                 break;
  	    default:
                 break;
  	    }
    }
}
