/*
 * Stand-in for Matisse (com.zhihu.matisse, not served here). Real: from(activity).choose(...)
 * ...forResult(requestCode) starts the system's content picker (Intent.ACTION_GET_CONTENT with
 * the chosen MIME types, EXTRA_ALLOW_MULTIPLE when more than one may be picked) from the activity
 * with that request code, so the activity gets the picker's result. obtainPathResult(intent)
 * reads that result: a string list under EXTRA_RESULT_SELECTION_PATH if present, else the
 * clipData/data URIs turned into file paths (see PickedPaths). Plain: the picker's own UI (with
 * counting, orientation, thumbnail scale and image engine) is the system's, not Matisse's.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    /** A result extra holding the picked paths as a string list; read before the URIs. */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private static Context appContext;
    private final WeakReference<Activity> activity;

    private Matisse(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    public static List<String> obtainPathResult(Intent data) {
        if (data == null) {
            return new ArrayList<>();
        }
        ArrayList<String> given = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        if (given != null) {
            return given;
        }
        return PickedPaths.paths(appContext, data);
    }

    Activity getActivity() {
        return activity.get();
    }
}
