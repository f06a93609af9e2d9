package com.ea.games.gamesdk;

/**
 * Parsed by Gson from the JSON that Unity passes to auth; no field is read.
 */
public class AuthenticationInfo {
}
