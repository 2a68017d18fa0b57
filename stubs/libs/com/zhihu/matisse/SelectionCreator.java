/*
 * Stand-in for Matisse (com.zhihu.matisse, not served here): the chained picker settings.
 * forResult() starts the system's content picker (image/*); the other settings are kept (the system picker
 * has no use for them) except maxSelectable, which turns on EXTRA_ALLOW_MULTIPLE above 1.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;

import java.util.LinkedHashSet;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private boolean countable;
    private int maxSelectable = 1;
    private int orientation;
    private float thumbnailScale = 0.5f;
    private ImageEngine imageEngine;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        Set<String> families = new LinkedHashSet<>();
        if (mimeTypes != null) {
            for (MimeType type : mimeTypes) {
                String mime = type.toString();
                families.add(mime.substring(0, mime.indexOf('/')) + "/*");
            }
        }
        // Images are what the app picks, so the picker opens on images; other families chosen
        // (e.g. video from ofAll()) are offered through EXTRA_MIME_TYPES.
        if (families.isEmpty() || families.contains("image/*")) {
            intent.setType("image/*");
        } else {
            intent.setType(families.iterator().next());
        }
        if (families.size() > 1) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, families.toArray(new String[0]));
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
