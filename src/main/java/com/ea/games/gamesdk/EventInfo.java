package com.ea.games.gamesdk;

/**
 * An event the SDK raises on its own, sent to Unity as JSON in OnSdkEvent.
 */
public class EventInfo {

	public enum Event {
		LOGOUT
	};

	private Event eventType;
	private String eventArg;

	public void setEventType(Event eventType) {
		this.eventType = eventType;
	}

	public void setEventArg(String eventArg) {
		this.eventArg = eventArg;
	}
}
