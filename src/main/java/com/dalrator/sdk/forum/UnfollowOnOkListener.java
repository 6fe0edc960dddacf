/*
 * Routes the result of an unfollow request back to the page: OK marks the user as unfollowed,
 * cancel restores the follow.
 */
package com.dalrator.sdk.forum;

class UnfollowOnOkListener implements ForumTools.FollowListener {
	final PersonalSpaceModule outer;

	UnfollowOnOkListener(PersonalSpaceModule module) {
		this.outer = module;
	}

	@Override
	public void onLocalModifyOk() {
		outer.afterUnFollow();
	}

	@Override
	public void onLocalModifyCancel() {
		outer.afterFollow();
	}
}
