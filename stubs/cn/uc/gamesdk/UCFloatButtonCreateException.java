/*
 * Stand-in for the UC game SDK (the channel's sign-in and billing service), which is not here.
 */
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {

	public UCFloatButtonCreateException(String message) {
		super(message);
	}
}
