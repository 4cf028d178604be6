/*
 * Captures ArrayList<String> as a Gson type for decoding stored history URLs.
 */
package com.jalvedex.videodownload.gmimages.adapter;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class HistoryUrlListType extends TypeToken<ArrayList<String>> {
}
