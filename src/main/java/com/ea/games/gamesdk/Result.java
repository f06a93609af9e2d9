package com.ea.games.gamesdk;

/**
 * Element 0 of every reply to Unity.
 */
public class Result {

	public enum Code {
		SUCCEED,
		FAILED,
		ERROR
	};

	private Code code;
	private String msg;

	public Result(Code code, String msg) {
		this.code = code;
		this.msg = msg;
	}
}
