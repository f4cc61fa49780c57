/*
 * Captures the generic ArrayList<AppEntry> type so Gson can rebuild the saved app list.
 */
package com.seltaza.flashalert.Activity;

import com.google.gson.reflect.TypeToken;

import com.seltaza.flashalert.model.AppEntry;

import java.util.ArrayList;

class AppListTypeToken extends TypeToken<ArrayList<AppEntry>> {
}
