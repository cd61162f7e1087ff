/*
 * One-method callback that receives a number of coins to add.
 */
package com.du.gamefree.broadcast;

/**
 * Takes the coins that the add-coin broadcast ("com.du.gamefree.addcoin") brings to HeaderCoinReceiver.
 */
public interface CoinCounter {
	void addCoins(int num);
}
