package com.ea.games.gamesdk;

/**
 * Parameter type of callbacks that carry nothing; they are passed null.
 */
public class VoidParam {
}
