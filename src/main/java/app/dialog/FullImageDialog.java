/*
 * Shows one image file full screen with close, save and share buttons, and lets the user
 * pinch-zoom and pan it. onCreate loads imagePath through Glide, so imagePath must be set before
 * the dialog is shown; the share listener reads the same path. On a focus change the view has its
 * size. onWindowFocusChanged then builds a fresh ImageZoomHelper, attaches ImageTouchListener to
 * it and computes a starting scale from the image and view sizes.
 */
package app.dialog;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.telnono.realtime.randomlivevideochat.R;

import app.common.ImageZoomHelper;
import app.database.AppUtils;

import java.io.File;

public class FullImageDialog extends Dialog {
    public ImageView imageView;
    public String imagePath;

    public FullImageDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_image_dialog);
        this.imageView = (ImageView) findViewById(R.id.full_image_view);
        findViewById(R.id.close_button).setOnClickListener(new FullImageCancelListener(this));
        findViewById(R.id.download_Button).setOnClickListener(new SaveImageClickListener(this));
        findViewById(R.id.share_button).setOnClickListener(new ShareImageClickListener(this));
        // A null imagePath makes the File constructor throw, and a missing file skips loading; in
        // either case the view stays empty.
        try {
            File file = new File(this.imagePath);
            if (file.exists()) {
                RequestManager requestManager = Glide.with(getContext());
                Uri uri = Uri.fromFile(file);
                DrawableTypeRequest<Uri> request = requestManager.from(Uri.class);
                request.load(uri);
                // DiskCacheStrategy.SOURCE caches only the original data, not resized results.
                request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                request.into(this.imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // hasFocus is not checked, so this runs on every focus change. Each run replaces the
        // helper and resets any zoom the user applied.
        ImageZoomHelper imageZoomHelper = new ImageZoomHelper(this.imageView);
        this.imageView.setOnTouchListener(new ImageTouchListener(imageZoomHelper));
        // imageWidth and imageHeight hold the image's pixel size. Later zoom and translation
        // limits use them.
        int[] imageSize = AppUtils.getImageSize(this.imagePath);
        imageZoomHelper.imageWidth = imageSize[0];
        imageZoomHelper.imageHeight = imageSize[1];
        // Wide or square images scale to the view's measured width. For example, a 2160x1440 image
        // in a 1080px-wide view gives 1080 / 2160 = 0.5.
        if (imageSize[0] >= imageSize[1]) {
            imageZoomHelper.imageMatrix.reset();
            imageZoomHelper.savedMatrix.reset();
            imageZoomHelper.baseMatrix.reset();
            float widthScale = (float) imageZoomHelper.imageView.getMeasuredWidth() / imageZoomHelper.imageWidth;
            // When zoomed is set, an image narrower than the view, or a zero scale, is shown at
            // 1.0 instead.
            if (imageZoomHelper.zoomed) {
                if (imageZoomHelper.imageWidth < imageZoomHelper.imageView.getWidth() || widthScale == 0.0f) {
                    widthScale = 1.0f;
                }
            }
            imageZoomHelper.zoomTo(imageZoomHelper.imageWidth, imageZoomHelper.imageHeight, widthScale);
            imageZoomHelper.centerOn(0.0f, 0.0f);
            return;
        }
        imageZoomHelper.imageMatrix.reset();
        imageZoomHelper.savedMatrix.reset();
        imageZoomHelper.baseMatrix.reset();
        float viewWidth = imageZoomHelper.imageView.getWidth();
        float viewHeight = imageZoomHelper.imageView.getHeight();
        float scale = 1.0f;
        // Tall images fit inside the view by scaling on the limiting side. For example, a
        // 1000x2000 image (ratio 0.5) in a 1080x1920 view (ratio 0.5625) scales by height, 1920 /
        // 2000 = 0.96. A 0x0 view gives NaN, which leaves scale at 1.0.
        float imageRatio = (float) imageZoomHelper.imageWidth / imageZoomHelper.imageHeight;
        float viewRatio = viewWidth / viewHeight;
        if (!Float.isNaN(imageRatio) && !Float.isNaN(viewRatio)) {
            if (imageRatio < viewRatio) {
                scale = viewHeight / imageZoomHelper.imageHeight;
            } else {
                scale = viewWidth / imageZoomHelper.imageWidth;
            }
        }
        // With zoomed set, an image smaller than the view on both sides stays at 1.0.
        if (imageZoomHelper.zoomed) {
            if ((imageZoomHelper.imageWidth < imageZoomHelper.imageView.getWidth() && imageZoomHelper.imageHeight < imageZoomHelper.imageView.getHeight()) || scale == 0.0f) {
                scale = 1.0f;
            }
        }
        imageZoomHelper.zoomTo(imageZoomHelper.imageWidth, imageZoomHelper.imageHeight, scale);
        imageZoomHelper.centerOn(0.0f, 0.0f);
    }
}
