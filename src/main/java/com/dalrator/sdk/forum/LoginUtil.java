/*
 * Follows or unfollows the user whose space is open, showing the change before the server answers
 * and undoing it when the request fails.
 */
package com.dalrator.sdk.forum;

import android.content.Context;

import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.ui.module.task.BaseTask;
import com.dalrator.sdk.ui.view.AyDialog;

/**
 * Follow and unfollow for a logged-in user: the page changes at once and is put back when the
 * server refuses.
 */
public class LoginUtil {

    /**
     * from FROM_FOLLOWHIM follows PersonalSpaceModule.currentInfo, FROM_HASFOLLOW unfollows him.
     * Logged out it only asks to log in.
     */
    public static void doWhileUserLogin(Context context, int from, final ForumTools.FollowListener listener) {
        if (!DalratorLoginAdapter.hasLogin()) {
            AyDialog.showSimpleMsgOnlyOk(context, "请先登录");
            return;
        }
        // The page changes first so the user sees the result at once, which leaves onSuccess with
        // nothing to do.
        listener.onLocalModifyOk();
        // A from equal to FROM_FOLLOWHIM asks to follow and every other value asks to unfollow;
        // PersonalSpaceModule.currentInfo must be set.
        ForumTools.follow(context, PersonalSpaceModule.currentInfo.getUserId(),
                from == DalratorLoginAdapter.FROM_FOLLOWHIM, new BaseTask.ResponseListener() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFailed(String result) {
                        // Reverts the early local change.
                        listener.onLocalModifyCancel();
                    }
                });
    }
}
