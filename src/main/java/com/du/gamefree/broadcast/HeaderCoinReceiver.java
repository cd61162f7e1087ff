/*
 * On the addcoin broadcast, adds the addCoinnum extra (0 when absent) to coinCounter, which must
 * be assigned before any broadcast arrives.
 */
package com.du.gamefree.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HeaderCoinReceiver extends BroadcastReceiver{
	public CoinCounter coinCounter;
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.du.gamefree.addcoin")){
			coinCounter.addCoins(intent.getIntExtra("addCoinnum", 0));
		}
	}

}
