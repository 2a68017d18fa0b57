/*
 * Stand-in for PhotoPicker 0.9.x (me.iwf.photopicker, not served here).
 *
 * Real: builder()...start(activity, requestCode) starts the system's content picker
 * (Intent.ACTION_GET_CONTENT, image/*, EXTRA_ALLOW_MULTIPLE when photoCount > 1, GIFs left out
 * unless setShowGif(true)). It starts it from a headless framework fragment added to the
 * activity (no extra activity, no manifest entry), so that the picker's answer comes back to the
 * stand-in first: it turns the picked URIs (clipData, else data) into file paths (see
 * com.zhihu.matisse.PickedPaths; at most photoCount), puts them in the result Intent as the string list
 * KEY_SELECTED_PHOTOS ("SELECTED_PHOTOS"; a list already there is kept), removes the fragment and
 * hands requestCode, resultCode and that Intent to the activity's onActivityResult, as the real
 * library's own picker activity would. A cancelled pick is passed on unchanged.
 * Plain: the picker UI is the system's; setShowCamera is only kept.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    private static final String TAG = "PhotoPicker(stub)";
    private static final String FRAGMENT_TAG_PREFIX = "PhotoPicker.stand-in.";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount = 9;
        private boolean showCamera = true;
        private boolean showGif;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            this.showGif = showGif;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Bundle args = new Bundle();
            args.putInt(ResultFragment.ARG_REQUEST_CODE, requestCode);
            args.putInt(ResultFragment.ARG_PHOTO_COUNT, photoCount);
            args.putBoolean(ResultFragment.ARG_SHOW_GIF, showGif);
            args.putBoolean(ResultFragment.ARG_SHOW_CAMERA, showCamera);
            ResultFragment fragment = new ResultFragment();
            fragment.setArguments(args);
            android.app.FragmentManager manager = activity.getFragmentManager();
            manager.beginTransaction()
                    .add(fragment, FRAGMENT_TAG_PREFIX + requestCode + "." + System.nanoTime())
                    .commitAllowingStateLoss();
            manager.executePendingTransactions();
            fragment.startPicker();
        }
    }

    /** The headless fragment that owns the system picker request. */
    public static class ResultFragment extends android.app.Fragment {
        static final String ARG_REQUEST_CODE = "requestCode";
        static final String ARG_PHOTO_COUNT = "photoCount";
        static final String ARG_SHOW_GIF = "showGif";
        static final String ARG_SHOW_CAMERA = "showCamera";

        public ResultFragment() {
        }

        void startPicker() {
            Bundle args = getArguments();
            int photoCount = args.getInt(ARG_PHOTO_COUNT, 1);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            if (!args.getBoolean(ARG_SHOW_GIF, false)) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES,
                        new String[]{"image/jpeg", "image/png", "image/webp", "image/bmp", "image/heif", "image/heic"});
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, photoCount > 1);
            startActivityForResult(intent, args.getInt(ARG_REQUEST_CODE, REQUEST_CODE));
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Activity host = getActivity();
            Intent result = data;
            if (resultCode == Activity.RESULT_OK && host != null) {
                result = data != null ? new Intent(data) : new Intent();
                if (result.getStringArrayListExtra(KEY_SELECTED_PHOTOS) == null) {
                    ArrayList<String> paths = com.zhihu.matisse.PickedPaths.paths(host, data);
                    int max = Math.max(1, getArguments().getInt(ARG_PHOTO_COUNT, 1));
                    while (paths.size() > max) {
                        paths.remove(paths.size() - 1);
                    }
                    result.putStringArrayListExtra(KEY_SELECTED_PHOTOS, paths);
                }
            }
            if (host == null) {
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            deliver(host, requestCode, resultCode, result);
        }

        private static void deliver(Activity host, int requestCode, int resultCode, Intent data) {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod(
                        "onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(host, requestCode, resultCode, data);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            } catch (NoSuchMethodException | IllegalAccessException e) {
                Log.e(TAG, "could not hand the picked photos to " + host, e);
            }
        }
    }
}
