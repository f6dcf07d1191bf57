/*
 * Stand-in for the C++ game behind AppActivity's native methods: a Robolectric shadow, named in
 * robolectric.properties, that records and prints each call reaching the engine. Like the engine,
 * it answers checkMapAlreadyPresentInDatabase through sendWhetherMapPresentInDb: "true" for a cloud
 * map id that csvCreatedFromMVCloudData handed it before.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cocos2dx.cpp.ui.AppActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;

@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {

	/** Each call that reached the engine, as "name(arg, ...)", oldest first. */
	public static final List<String> calls = new ArrayList<String>();
	private static final Set<String> cloudMapIds = new HashSet<String>();

	private static void record(String name, Object... args) {
		StringBuilder call = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			call.append(i == 0 ? "" : ", ").append(args[i]);
		}
		calls.add(call.append(')').toString());
		System.out.println("engine <- " + call);
	}

	@Resetter
	public static void reset() {
		calls.clear();
		cloudMapIds.clear();
	}

	@Implementation
	protected static void sendLoginData(String username, String userId, String plid) {
		record("sendLoginData", username, userId, plid);
	}

	@Implementation
	protected static void csvCreatedFromOutside() {
		record("csvCreatedFromOutside");
	}

	@Implementation
	protected static void csvCreatedFromMVCloudData(String mvCloudId, String bgID,
			String themeId, String last_saved_form, String lineType) {
		cloudMapIds.add(mvCloudId);
		record("csvCreatedFromMVCloudData", mvCloudId, bgID, themeId, last_saved_form, lineType);
	}

	@Implementation
	protected static void imageSavedToLocalPath(String imageFilename) {
		record("imageSavedToLocalPath", imageFilename);
	}

	@Implementation
	protected static void isSubscriptionActive() {
		record("isSubscriptionActive");
	}

	@Implementation
	protected static void getPlanDetails(String plan_id) {
		record("getPlanDetails", plan_id);
	}

	@Implementation
	protected static void removeNodeImage() {
		record("removeNodeImage");
	}

	@Implementation
	protected static void mapDataUploadedToMVCloud(String mapId, String localMapId) {
		record("mapDataUploadedToMVCloud", mapId, localMapId);
	}

	@Implementation
	protected static void checkMapAlreadyPresentInDatabase(String cloudMapId) {
		record("checkMapAlreadyPresentInDatabase", cloudMapId);
		AppActivity.sendWhetherMapPresentInDb(cloudMapIds.contains(cloudMapId) ? "true" : "false");
	}
}
