/*
 * Gson type token that captures ArrayList<String> through subclassing, so a JSON array can be read
 * back as a list of strings.
 */
package com.jalvedex.videodownload.gmimages.gm_Activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class StringListTypeTokenTwo extends TypeToken<ArrayList<String>> {

    final gm_BrowserActivity browserActivity;

    StringListTypeTokenTwo(gm_BrowserActivity browserActivity) {
        super();
        this.browserActivity = browserActivity;
    }
}
