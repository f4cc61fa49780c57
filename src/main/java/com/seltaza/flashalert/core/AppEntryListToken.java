/*
 * Captures the generic ArrayList<AppEntry> type so Gson can rebuild stored lists.
 */
package com.seltaza.flashalert.core;

import com.google.gson.reflect.TypeToken;
import com.seltaza.flashalert.model.AppEntry;

import java.util.ArrayList;

class AppEntryListToken extends TypeToken<ArrayList<AppEntry>> {
}
