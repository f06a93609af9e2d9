package com.ea.gp.minions;

public final class Manifest {
	/**
	 * Permission name built from the app package, kept under the permission class.
	 */
	public static final class permission {
		/**
		 * Permission to register and receive messages
		 */
		public static final java.lang.String C2D_MESSAGE = "com.ea.gp.minions.permission.C2D_MESSAGE";
	}
}
