/*
 * Every field starts non-null (empty, or n for missed), so a result filled in piece by piece has
 * no null field; the database helper maps the fields to columns one by one.
 */
package com.evrania.sdk.onestore;

/**
 * One OneStore pay result, as sent to the sdk server and kept in the local store until it is accepted.
 * missed: "y" for an old purchase found unconsumed, "n" for this purchase.
 */
public class OneStoreIabResult {
	public String productId = "";
	public String userId = "";
	public String gameId = "";
	public String cno = "";
	public String iabOrderId = "";
	public String originalJson = "";
	public String signature = "";
	public String adref = "";
	public String missed = "n";

}
