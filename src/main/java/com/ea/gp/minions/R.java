package com.ea.gp.minions;

public final class R {
	public static final class attr {
		public static final int badgeTextColor=0x7f010002;
		public static final int cuDisplayOptions=0x7f010001;
		public static final int placementTag=0x7f010000;
		
	}
	public static final class drawable {
		
		public static final int app_icon=0x7f020000;
		public static final int playhaven=0x7f020001;
		public static final int playhaven_badge=0x7f020002;
		public static final int playhaven_overlay=0x7f020003;
		public static final int pn_icon=0x7f020004;
	}
	public static final class id {
		public static final int animation=0x7f060001;
		public static final int auto=0x7f060002;
		public static final int com_playhaven_android_view_Exit=0x7f060007;
		public static final int com_playhaven_android_view_Exit_button=0x7f060008;
		public static final int com_playhaven_android_view_LoadingAnimation=0x7f060009;
		public static final int com_playhaven_android_view_Overlay=0x7f06000a;
		public static final int none=0x7f060003;
		public static final int overlay=0x7f060004;
		public static final int playhaven_activity_view=0x7f060005;
		public static final int playhaven_dialog_view=0x7f060006;
		public static final int playhaven_windowed_view_size_tag=0x7f060000;
	}
	public static final class layout {
		public static final int playhaven_activity=0x7f030000;
		public static final int playhaven_dialog=0x7f030001;
		public static final int playhaven_exit=0x7f030002;
		public static final int playhaven_loadinganim=0x7f030003;
		public static final int playhaven_overlay=0x7f030004;
	}
	public static final class raw {
		public static final int bob_booya=0x7f050000;
		public static final int bob_woohoo=0x7f050001;
		public static final int config=0x7f050002;
		public static final int kevin_cheer=0x7f050003;
		public static final int minions_cheer=0x7f050004;
		public static final int stuart_papagaina=0x7f050005;
	}
	public static final class string {
		public static final int app_id=0x7f07000a;
		/**
		 * App name of the application
		 */
		public static final int app_name=0x7f070013;
		/**
		 * Facebook App id of the app.
		 */
		public static final int facebookAppId=0x7f070011;
		/**
		 * GMS App id of the app.
		 */
		public static final int gmsAppId=0x7f070012;
		/**
		 * Name of the configuration file for the mediation and plugins
		 */
		public static final int nimble_configuration=0x7f070009;
		/**
		 * Friend Number Limit for the IFriendSocialService
		 */
		public static final int nimble_friendsService_friend_number_limit=0x7f07000d;
		/**
		 * Enable verification of user payments for the MTX
		 */
		public static final int nimble_mtx_enableVerification=0x7f07000c;
		/**
		 * Nimble tracking is enabled or not
		 */
		public static final int nimble_trackingEnableFlag=0x7f07000b;
		/**
		 * Sender ID of the game or publisher.
		 */
		public static final int pushtng_gcm_sender_id=0x7f07000e;
		/**
		 * Api key of the game or publisher.
		 */
		public static final int pushtng_auth_api_key=0x7f07000f;
		/**
		 * Api key secret of the game or publisher.
		 */
		public static final int pushtng_auth_api_secret=0x7f070010;
		/**
		 * Contains the url for a public API.
		 */
		public static final int playhaven_public_api_server=0x7f070000;
		/**
		 * Contains the request path for making open requests to the PlayHaven servers when using Nimble.
		 */
		public static final int playhaven_request_open_v3=0x7f070001;
		/**
		 * Contains the request path for making open requests to the PlayHaven servers.
		 */
		public static final int playhaven_request_open_v4=0x7f070002;
		/**
		 * Contains the request path for making content requests to the PlayHaven servers.
		 */
		public static final int playhaven_request_content=0x7f070003;
		/**
		 * Contains the request path for making requests to ping content.
		 */
		public static final int playhaven_request_subcontent=0x7f070004;
		/**
		 * Contains the request path for making iap tracking requests to the PlayHaven servers.
		 */
		public static final int playhaven_request_iap_tracking=0x7f070005;
		/**
		 * Contains the request path for making push requests to the PlayHaven servers.
		 */
		public static final int playhaven_request_push=0x7f070006;
		/**
		 * Contains the request path for making event requests to the PlayHaven servers.
		 */
		public static final int playhaven_request_event=0x7f070007;
		/**
		 * Contains the request path for making install requests to the PlayHaven servers.
		 */
		public static final int playhaven_request_install=0x7f070008;
	}
	public static final class xml {
		/**
		 * These xml files contain nimble related configurations.
		 */
		public static final int components=0x7f040000;
		public static final int nimble_log=0x7f040001;
	}
	public static final class style {
		/**
		 * Style declarations for com.playhaven.android.view.LoadingAnimation
		 */
		public static final int com_playhaven_android_view_LoadingAnimation_indicator=0x7f080001;
		public static final int com_playhaven_android_view_LoadingAnimation_layout=0x7f080000;
	}
	public static final class styleable {
		/**
		 * The tag of the placement represented by this view
		 */
		public static final int com_playhaven_android_view_Badge_placementTag=0;
		/**
		 * The text color of the number representing the unlocked state.
		 */
		public static final int com_playhaven_android_view_Badge_badgeTextColor=1;

		/**
		 * Offset of the placementTag attribute in the
		 * {@link #com_playhaven_android_view_PlayHavenView} array.
		 */
		public static final int com_playhaven_android_view_PlayHavenView_placementTag = 0;
		/**
		 * Offset of the cuDisplayOptions attribute in the
		 * {@link #com_playhaven_android_view_PlayHavenView} array.
		 */
		public static final int com_playhaven_android_view_PlayHavenView_cuDisplayOptions = 1;
		public static final int com_playhaven_android_view_Badge[] = {
			0x7f010000, 0x7f010002
		};
		public static final int com_playhaven_android_view_PlayHavenView[] = {
			0x7f010000, 0x7f010001
		};

	}
}
