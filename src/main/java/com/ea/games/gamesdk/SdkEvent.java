package com.ea.games.gamesdk;

/**
 * Receives what the SDK raises on its own, at any time after init.
 */
public interface SdkEvent<T> {

	public void OnEvent(T data);
}
