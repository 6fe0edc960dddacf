package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import com.dalrator.sdk.settings.DalratorConfSetting;

import java.util.List;
import java.util.Map;

/**
 * Posts a map as form fields (the callers send no files). The path defaults to the
 * profile-audit path.
 */
public class UploadFilesAndMapTask extends BaseTask {

    public UploadFilesAndMapTask(Context context, List files, Map map) {
        super(context);
        this.formFields = map;
        this.path = DalratorConfSetting.CR_User_Audit;
    }

    public void setCurrentUrl(String path) {
        this.path = path;
    }
}
