/*
 * Routes the result of a follow request back to the page: OK marks the user as followed, cancel
 * reverts that.
 */
package com.dalrator.sdk.forum;

class FollowOnOkListener implements ForumTools.FollowListener {
	final PersonalSpaceModule outer;

	FollowOnOkListener(PersonalSpaceModule module) {
		this.outer = module;
	}

	@Override
	public void onLocalModifyOk() {
		outer.afterFollow();
	}

	@Override
	public void onLocalModifyCancel() {
		outer.afterUnFollow();
	}
}
