/*
 * An immutable id and name pair, both set once in the constructor, with a getter for each.
 */
package com.evrania.sdk.facebook.entity;

/** A Facebook friend who also plays the game. */
public class FbFriendInGame {
	private final String id;
	private final String name;

	public FbFriendInGame(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
