/*
 * Shows the signed-in user's profile and lets them replace the photo. A new picture comes from the
 * gallery (result 100) or the camera (result 101), goes with its EXIF data through
 * AppUtils.rotateBitmap, is scaled, and is then approved either by on-device face detection or,
 * when no face is found, by a Cloud Vision safe-search request run in SafeSearchTask. An approved
 * picture goes to a square UCrop, and the crop result is uploaded through ArgoApi.updateProfile.
 * Permission requests use codes 101 (storage) and 103 (camera), and result 102 refreshes the shown
 * name. photoUri links launchCamera to the camera result and is cleared after every result.
 */
package com.telnono.realtime.randomlivevideochat.DialogActivity;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.vision.v1.Vision;
import com.google.api.services.vision.v1.VisionRequestInitializer;
import com.google.api.services.vision.v1.model.AnnotateImageResponse;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesRequest;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesResponse;
import com.google.api.services.vision.v1.model.SafeSearchAnnotation;
import com.loopj.android.http.RequestParams;
import com.telnono.realtime.randomlivevideochat.Base.BaseDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.FileUtils;

import app.common.CountryFlag;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.dialog.LoadingDialog;
import app.call.listener.AnnotateRequestList;
import app.call.listener.ChangeNameOpenClick;
import app.call.listener.MyProfileEditClickListener;
import app.call.listener.PermissionRequestClick;
import app.call.listener.ProfileCloseListener;
import app.call.listener.ProfileCopyLongClickListener;
import app.call.listener.ProfilePhotoUploadHandler;
import app.call.listener.VisionCertInitializer;
import app.network.api.ArgoApi;
import app.ui.AppConfig;
import app.vision.ScalingFaceDetector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyProfileDialogActivity extends BaseDialogActivity {

    /**
     * Kept so that onStop can dismiss the rationale dialog if it is still showing.
     */
    public AlertDialog alertDialog;

    public ImageView defaultProfileImage;

    public ImageView myProfileImage;

    /**
     * Target that the camera writes to, set by launchCamera and read back by the 101 result;
     * onActivityResult clears it at its end.
     */
    public Uri photoUri;
    /**
     * Only set from the stored image in onCreate, and recycled in onDestroy.
     */
    public Bitmap profileBitmap;
    /** The picture chosen, while the safe-search check rates it. */
    public Bitmap pickedBitmap;

    /**
     * Shown when a crop result arrives; this class dismisses it only on the failure paths of that
     * upload step.
     */
    public LoadingDialog loadingDialog;

    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity_my_profile);

        setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        loadingDialog = new LoadingDialog(MyProfileDialogActivity.this);
        defaultProfileImage = findViewById(R.id.default_profile_img);
        myProfileImage = findViewById(R.id.my_profile_img);
        myProfileImage.setScaleX(1f);
        myProfileImage.setScaleY(1f);

        // Must run before the DatabaseHelper.getInstance() calls below, which read the stored
        // image and, if needed, the user.
        DatabaseHelper.init(MyProfileDialogActivity.this.getApplicationContext());

        // A stored image takes priority. Without one, a default picture is chosen from the value
        // in AppConfig.genderCode.
        byte[] imageBytes = DatabaseHelper.getInstance().getProfileImage(AppConfig.authToken);
        if (imageBytes != null) {
            profileBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            myProfileImage.setImageBitmap(profileBitmap);
        } else {
            // A null genderCode falls to the man picture, as does any value other than F.
            if (AppConfig.genderCode != null && AppConfig.genderCode.equals("F")) {
                defaultProfileImage.setImageResource(R.drawable.img_profile_woman_big);
            } else {
                defaultProfileImage.setImageResource(R.drawable.img_profile_man_big);
            }
            // The stored-photo view is hidden so that the default picture shows in its place.
            myProfileImage.setVisibility(View.GONE);
            defaultProfileImage.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.my_profile_change_img).setOnClickListener(new MyProfileEditClickListener(MyProfileDialogActivity.this));

        final TextView myIdView = findViewById(R.id.my_id_view);
        // The shown ID is the auth token prefixed with AM, and this view is handed to the
        // long-click listener below.
        myIdView.setText("AM" + AppConfig.authToken);

        findViewById(R.id.user_profile_dismiss).setOnClickListener(new ProfileCloseListener(MyProfileDialogActivity.this));

        findViewById(R.id.my_id_container).setOnLongClickListener(new ProfileCopyLongClickListener(MyProfileDialogActivity.this, myIdView));


        findViewById(R.id.profile_name_container).setOnClickListener(new ChangeNameOpenClick(MyProfileDialogActivity.this));

        // Falls back to the stored user when the in-memory one is missing; the name, country and
        // like count below all come from whichever is used.
        UserInfo userInfo = AppConfig.currentUser;
        if (userInfo == null) {
            userInfo = DatabaseHelper.getInstance().getUser(AppConfig.authToken);
        }

        TextView userName = findViewById(R.id.profile_user_name);
        userName.setText(userInfo.getUserName());

        TextView regionName = findViewById(R.id.profile_region_name);
        // A Locale with an empty language and only a country code yields that country's name,
        // rendered in English; for example, the code "kr" gives "South Korea".
        regionName.setText(new Locale("", userInfo.getCountryCode()).getDisplayCountry(Locale.US));

        ImageView regionFlag = findViewById(R.id.profile_region_flag);
        // The code is upper-cased before the lookup, so "kr" and "KR" select the same flag.
        DrawableTypeRequest<Integer> flagRequest = Glide.with(MyProfileDialogActivity.this).load(CountryFlag.valueOf(userInfo.getCountryCode().toUpperCase()).flagResId);
        flagRequest.centerCrop();
        flagRequest.into(regionFlag);

        TextView previewLikeCount = findViewById(R.id.preview_like_count);
        // A missing like count is shown as 0.
        if (userInfo.getLikeItCount() != null) {
            previewLikeCount.setText(userInfo.getLikeItCount());
        } else {
            previewLikeCount.setText("0");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // profileBitmap stays null when no stored image was found, so only a decoded one is
        // recycled.
        if (profileBitmap != null) {
            profileBitmap.recycle();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The codes match those passed to requestPermissionWithRationale: 101 from
        // pickImageFromGallery and 103 from launchCamera. A grant retries the same action, which
        // now finds the permission held; a denial, or an empty result from an interrupted request,
        // does nothing more.
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImageFromGallery();
                }
                break;
            case 103:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Explains the permission first when the system says the user has declined it before. The OK
     * button hands the permission and code to PermissionRequestClick, and Cancel only closes the
     * dialog. Otherwise it asks directly, and the answer arrives in onRequestPermissionsResult
     * under requestCode.
     */
    public void requestPermissionWithRationale(final String permission,
                                               final String rationaleMessage,
                                               final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Permission needed");
            builder.setMessage(rationaleMessage);
            builder.setPositiveButton("OK", new PermissionRequestClick(MyProfileDialogActivity.this, permission, requestCode));
            builder.setNegativeButton("Cancel", null);
            alertDialog = builder.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeps the rationale dialog from outliving the visible activity.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Only RESULT_OK results are routed by request code; a UCrop failure arrives with its own
        // result code and is handled further down.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                Uri uri = result.getData();
                // A picture with no file behind it, as from some providers, cannot be read either.
                String path = uri == null ? null : FileUtils.getPath(MyProfileDialogActivity.this.getApplicationContext(), uri);
                if (path != null) {

                    // decodeFile gives the full-size picture, and rotateBitmap receives the EXIF
                    // data, or null when reading it failed.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);

                    ExifInterface exifInterface = null;
                    try {
                        exifInterface = new ExifInterface(path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Bitmap rotatedBitmap = AppUtils.rotateBitmap(bitmap, exifInterface);

                    processPickedImage(uri, rotatedBitmap);
                } else {
                    AppUtils.showToast(MyProfileDialogActivity.this, "Cannot retrieve selected image");
                }
            } else if (requestCode == 101) {
                // photoUri was set by launchCamera before the camera started; if building it
                // failed there, it can be null here.
                if (photoUri != null) {

                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                        ExifInterface exifInterface = null;
                        try {
                            Integer rotateAngle = null;
                            // rotateAngle is non-null only from Android N on. There, the EXIF data
                            // is read from a stream on the content uri, since a FileProvider uri
                            // has no file path and the stream constructor exists from that
                            // version. Earlier versions read the EXIF data from the path of the
                            // file uri.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                rotateAngle = 1;
                            }

                            if (rotateAngle != null) {
                                InputStream photoStream = getContentResolver().openInputStream(photoUri);
                                exifInterface = new ExifInterface(photoStream);
                                photoStream.close();
                            } else {
                                exifInterface = new ExifInterface(FileUtils.getPath(MyProfileDialogActivity.this.getApplicationContext(), photoUri));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Bitmap rotatedBitmap = AppUtils.rotateBitmap(bitmap, exifInterface);

                        processPickedImage(photoUri, rotatedBitmap);
                    } catch (IOException e) {
                        AppUtils.showToast(MyProfileDialogActivity.this, "Cannot retrieve selected image");
                    }
                } else {
                    AppUtils.showToast(MyProfileDialogActivity.this, "Cannot retrieve selected image");
                }
            }else if (requestCode == UCrop.REQUEST_CROP) {
                    // The spinner covers the upload. It is dismissed right here on the two failure
                    // paths and otherwise stays up while the request runs.
                    loadingDialog.show();
                    final Uri resultUri = UCrop.getOutput(result);
                    if (resultUri != null) {
                        final RequestParams params = new RequestParams();

                        File file = new File(resultUri.getPath());
                        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(resultUri.getPath());
                        String mimeType = null;
                        if(fileExtension != null) {
                            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                        }

                        if (mimeType == null) {
                            mimeType = "image/*";
                        }

                    try {
                        // put throws FileNotFoundException when the cropped file is missing, which
                        // ends in a retry toast instead of a request.
                        params.put("profileImage", file, mimeType);
                        // Sends a multipart form rather than a JSON body, so the image goes up as
                        // a file part.
                        params.setUseJsonStreamer(false);

                        ArgoApi.getInstance().updateProfile(params, new ProfilePhotoUploadHandler(MyProfileDialogActivity.this, MyProfileDialogActivity.this, file, resultUri));

                    } catch (FileNotFoundException e) {
                        loadingDialog.dismiss();
                        AppUtils.showToast(MyProfileDialogActivity.this, R.string.LN_RETRY);
                    }
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(MyProfileDialogActivity.this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 102) {
                // Reads the name from AppConfig.currentUser rather than from the result intent; a
                // null name keeps the old text.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String userName = AppConfig.currentUser.getUserName();
                        if (userName != null) {
                            TextView userNameView = findViewById(R.id.profile_user_name);
                            userNameView.setText(userName);
                        }
                    }
                });
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // UCrop reports its own failure with RESULT_ERROR and puts the Throwable in the
            // intent; a missing one gets a generic toast.
            final Throwable cropError = UCrop.getError(result);

            if (cropError != null) {
                Toast.makeText(MyProfileDialogActivity.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MyProfileDialogActivity.this, "Unexpected error", Toast.LENGTH_SHORT).show();
            }
        }

        // Runs for every result, cancels included, so a later result never reuses an old camera
        // uri.
        photoUri = null;
    }

    // 1 takes a new photo with the camera, 0 picks one from the gallery.
    public static void handleImageSourceChoice(MyProfileDialogActivity activity, int choice) {
        // Any value other than 0 or 1 is ignored.
        if (choice == 1) {
            activity.launchCamera();
        } else if (choice == 0) {
            activity.pickImageFromGallery();
        }
    }

    /**
     * Passes 800 to AppUtils.scaleBitmap, then runs a face detector without tracking on the scaled
     * copy; a null scaled bitmap ends the flow with no message. The PickedImageCallback carries
     * the uri on to cropping and the scaled bitmap on to safe search.
     */
    public final void processPickedImage(Uri uri, Bitmap bitmap) {
        final Bitmap scaledBitmap = AppUtils.scaleBitmap(bitmap, 800);

        if (scaledBitmap != null) {
            PickedImageCallback pickedImageCallback = new PickedImageCallback(MyProfileDialogActivity.this, uri, scaledBitmap);

            final ScalingFaceDetector detector = new ScalingFaceDetector(new FaceDetector.Builder(this.getApplicationContext())
                    .setTrackingEnabled(false)
                    .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                    .build());

            final Frame frame = new Frame.Builder().setBitmap(scaledBitmap).build();
            final SparseArray<Face> detectedResults = detector.detect(frame);
            // Each call builds its own detector, so it is released right after this one detection
            // to free its native resources.
            detector.detector.release();
            int resultSize = detectedResults.size();

            // A detected face approves the photo directly; otherwise it goes to the safe search check.
            if(resultSize > 0) {
                // onSuccess runs once, for the first detected face.
                for (int i = 0 ; i < detectedResults.size(); i++) {
                    pickedImageCallback.onSuccess(null);
                    break;
                }
            } else {
                pickedImageCallback.onFailure(null);
            }
        }
    }

    /**
     * Without storage read permission, asks for it under code 101, and a grant calls this method
     * again. Otherwise the chooser's result arrives as request 100, with the picked uri in
     * getData().
     */
    public final void pickImageFromGallery() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String message = "Storage read permission is needed to pick files.";
            requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE, message, 101);
        } else {
            Intent galleryIntent = new Intent();
            galleryIntent.setType("image/*");
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
            galleryIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), 100);
        }
    }


    /**
     * Without camera permission, asks for it under code 103, and a grant calls this method again.
     * Otherwise the camera writes a timestamped .jpg under .argo/profile in external storage, and
     * its result arrives as request 101, read back through photoUri.
     */
    public final void launchCamera() {
        String message = getString(R.string.LN_CALL_AUTH_CAM);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissionWithRationale(Manifest.permission.CAMERA, message, 103);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            final String saveDir = Environment.getExternalStorageDirectory() + "/.argo/profile";

            File destDir = new File(saveDir);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }

            try {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                File file = new File(saveDir + File.separator + timeStamp + ".jpg");

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    photoUri = Uri.fromFile(file);
                } else {
                    photoUri = FileProvider.getUriForFile(MyProfileDialogActivity.this, "com.telnono.realtime.randomlivevideochat.provider", file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            takePictureIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivityForResult(takePictureIntent, 101);
        }
    }

    /**
     * Opens UCrop on uri, with its output in the app cache under a timestamped .jpg name; the
     * result returns to onActivityResult as UCrop.REQUEST_CROP. The crop is fixed to a 1:1 square
     * of at most 960 by 960 and saved as JPEG at quality 90, with the bottom controls hidden.
     */
    public static void startCrop(final MyProfileDialogActivity activity, final Uri uri) {
        Uri destinationUri = null;

        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File dir = activity.getCacheDir();
            File destFile = new File(dir, timeStamp + ".jpg");
            destinationUri = Uri.fromFile(destFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        UCrop uCrop = UCrop.of(uri, destinationUri);

        try {
            uCrop = uCrop.withAspectRatio(1, 1);
        } catch (NumberFormatException exception) {
        }

        uCrop = uCrop.withMaxResultSize(960, 960);

        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(90);
        // #66000000 is black at alpha 0x66, about 40 percent opacity.
        options.setStatusBarColor(Color.parseColor("#66000000"));
        options.setToolbarTitle("");
        options.setHideBottomControls(true);

        uCrop = uCrop.withOptions(options);
        uCrop.start(activity);
    }

    /**
     * Builds but does not send a batch annotate request. VisionCertInitializer receives the key,
     * and the root URL comes from AppConfig. The request list is built from this activity, so
     * callers must set pickedBitmap first. GZip is turned off for the request content.
     */
    public final Vision.Images.Annotate createVisionClient() throws IOException {
        HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
        JsonFactory jsonFactory = GsonFactory.getDefaultInstance();
        final String CLOUD_VISION_API_KEY = "YOUR_CLOUD_VISION_API_KEY";

        VisionRequestInitializer initializer = new VisionCertInitializer(MyProfileDialogActivity.this, CLOUD_VISION_API_KEY);
        Vision.Builder builder = new Vision.Builder(httpTransport, jsonFactory, null);
        builder.setVisionRequestInitializer(initializer);
        builder.setRootUrl(AppConfig.visionRootUrl);
        Vision vision = builder.build();

        BatchAnnotateImagesRequest batchAnnotateImagesRequest = new BatchAnnotateImagesRequest();
        batchAnnotateImagesRequest.setRequests(new AnnotateRequestList(MyProfileDialogActivity.this));

        Vision.Images.Annotate annotateRequest =
                vision.images().annotate(batchAnnotateImagesRequest);
        annotateRequest.setDisableGZipContent(true);

        return annotateRequest;
    }

    /**
     * The image is the one the request rates (AnnotateRequestList reads it as pickedBitmap). On
     * IOException no task starts and the callback is never called.
     */
    public static void checkSafeSearch(final MyProfileDialogActivity activity, final Bitmap image, final AppUtils.ResultCallback callback) {
        // Set before createVisionClient runs, because the request list is built there.
        activity.pickedBitmap = image;
        try {
            new SafeSearchTask(activity, activity.createVisionClient(), callback).execute();
        } catch (IOException e) {
        }
    }

    public static String getSafeSearchResult(final BatchAnnotateImagesResponse response) {
        // Only the first response is read, and a null SafeSearchAnnotation yields null, which
        // SafeSearchTask treats as not SAFE. Any of POSSIBLE, LIKELY or VERY_LIKELY for either
        // adult or racy gives UNSAFE. For example, adult UNLIKELY with racy POSSIBLE is UNSAFE,
        // while both UNLIKELY is SAFE.
        AnnotateImageResponse imageResponses = response.getResponses().get(0);
        SafeSearchAnnotation annotation = imageResponses.getSafeSearchAnnotation();
        String message = null;
        if (annotation != null) {
            String adult = annotation.getAdult();
            String racy = annotation.getRacy();

            if (adult.equals("POSSIBLE") || adult.equals("LIKELY") || adult.equals("VERY_LIKELY")
                    || racy.equals("POSSIBLE") || racy.equals("LIKELY") || racy.equals("VERY_LIKELY")) {
                message = "UNSAFE";
            } else {
                message = "SAFE";
            }
        }

        return message;
    }

    /**
     * Sends the prepared annotate request off the UI thread and reports to the callback on the UI
     * thread. The activity is held only weakly, so a pending request does not keep it alive.
     */
    public static class SafeSearchTask extends AsyncTask<Object, Void, String> {
        public final WeakReference<MyProfileDialogActivity> activityRef;
        public Vision.Images.Annotate annotate;
        public AppUtils.ResultCallback callback;

        public SafeSearchTask(MyProfileDialogActivity activity, Vision.Images.Annotate annotate, AppUtils.ResultCallback callback) {
            activityRef = new WeakReference<>(activity);
            this.annotate = annotate;
            this.callback = callback;
        }

        @Override
        public String doInBackground(Object... params) {
            try {
                BatchAnnotateImagesResponse response = this.annotate.execute();

                return getSafeSearchResult(response);
            } catch (GoogleJsonResponseException e) {
            } catch (IOException e) {
            }

            // Any request failure returns this text, which is not SAFE, so the callback gets
            // onFailure just as it would for an unsafe picture.
            return "Cloud Vision API request failed. Check logs for details.";
        }

        @Override
        public void onPostExecute(String result) {
            final MyProfileDialogActivity activity = activityRef.get();
            // Only the exact string SAFE counts as approval; UNSAFE, null and the failure text all
            // go to onFailure with a null error.
            if (result != null && result.equals("SAFE")) {
                callback.onSuccess(null);
            } else {
                callback.onFailure(null);
            }
        }
    }
}
