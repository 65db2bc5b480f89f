// Stand-in for pl.aprilapps.easyphotopicker.EasyImage (EasyImage 1.x): opens a chooser of the gallery and the
// camera (request code 7460; 7457-7459 are documents, gallery, camera) and, from the activity result, hands back the
// picked file: the camera's output file, a file: Uri as it is, or a content: Uri copied into the cache folder.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {
    static final int REQ_PICK_PICTURE_FROM_DOCUMENTS = 7457;
    static final int REQ_PICK_PICTURE_FROM_GALLERY = 7458;
    static final int REQ_TAKE_PICTURE = 7459;
    static final int REQ_SOURCE_CHOOSER = 7460;

    /**
     * The camera file and the type are kept only in static fields, so they are lost if the process
     * is killed while the picker is open; the library keeps them in shared preferences, so they
     * survive.
     */
    private static File cameraFile;
    private static int lastType;

    public enum ImageSource {
        GALLERY, DOCUMENTS, CAMERA
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagePicked(File imageFile, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        activity.startActivityForResult(chooserIntent(activity, chooserTitle, type), REQ_SOURCE_CHOOSER);
    }

    public static void openChooserWithGallery(Fragment fragment, String chooserTitle, int type) {
        fragment.startActivityForResult(chooserIntent(fragment.getActivity(), chooserTitle, type), REQ_SOURCE_CHOOSER);
    }

    private static Intent chooserIntent(Context context, String title, int type) {
        lastType = type;
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "EasyImage");
        dir.mkdirs();
        cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
        return Intent.createChooser(gallery, title).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode < REQ_PICK_PICTURE_FROM_DOCUMENTS || requestCode > REQ_SOURCE_CHOOSER) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        boolean fromCamera = requestCode == REQ_TAKE_PICTURE
                || requestCode == REQ_SOURCE_CHOOSER && (uri == null || cameraFile != null && uri.equals(Uri.fromFile(cameraFile)));
        ImageSource source = fromCamera ? ImageSource.CAMERA
                : requestCode == REQ_PICK_PICTURE_FROM_DOCUMENTS ? ImageSource.DOCUMENTS : ImageSource.GALLERY;
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, lastType);
            return;
        }
        try {
            File file;
            if (fromCamera) {
                file = cameraFile;
            } else if ("file".equals(uri.getScheme())) {
                file = new File(uri.getPath());
            } else {
                file = new File(activity.getCacheDir(), "EasyImage_" + System.currentTimeMillis() + ".jpg");
                try (InputStream in = activity.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            if (file == null || !file.exists()) {
                throw new IOException("No picked image: " + file);
            }
            callbacks.onImagePicked(file, source, lastType);
        } catch (IOException e) {
            callbacks.onImagePickerError(e, source, lastType);
        }
    }
}
