package com.ea.games.gamesdk;

/**
 * Outcome of one SDK operation: exactly one of the three methods is called.
 */
public interface SdkCallback<T> {

	public void OnSucceed(T obj);

	public void OnFailed(String msg);

	public void OnError(String msg);
}
