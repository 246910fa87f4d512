/*
 * Reads a game item's fields from its JSON on demand; a missing string field gives "".
 */
package com.cyverex.gameapi.util;

import org.json.JSONObject;

/**
 * An item that the game sells, made from the game's item JSON: id, name, price, count and custom.
 */
public class StoreItem {
	private final JSONObject item;
	
	public StoreItem(JSONObject item){
		this.item = item;
	}
	
	public String getId(){
		return item.optString("id");
	}
	
	public String getName(){
		return item.optString("name");
	}
	
	/**
	 * Price times count, with count defaulting to 1. Price 6 gives 6.0, price 6 with count 3 gives
	 * 18.0, and a missing price gives NaN.
	 */
	public double getTotalPrice(){
		return item.optDouble("price") * item.optInt("count", 1);
	}
	
	public String getCustomInfo(){
		return item.optString("custom");
	}
}
