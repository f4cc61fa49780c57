package com.seltaza.flashalert.Activity;

import b.a.c.c.a_2;

import com.seltaza.flashalert.model.AppEntry;

import java.util.ArrayList;

/**
 * Its subclass signature keeps the ArrayList<AppEntry> type argument that erasure would drop. Used
 * when parsing "apps_list".
 */
class AppListTypeToken extends a_2<ArrayList<AppEntry>> {

    final ManageAppActivity.AppLoadTask task;
    final ManageAppActivity.AppLoadTask taskCopy;

    AppListTypeToken(ManageAppActivity.AppLoadTask task) {
        this.task = task;
        this.taskCopy = this.task;
    }
}
