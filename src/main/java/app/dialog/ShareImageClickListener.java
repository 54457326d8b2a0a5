/*
 * Shares the full image dialog's file through the system share chooser, first copying it into a
 * .share folder under the app's download directory. The copy gets a .jpg suffix and the intent
 * declares image/jpeg, whatever the source format is. A failure before the launch is printed and
 * no chooser appears. The finally block closes whatever was opened.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public final class ShareImageClickListener implements View.OnClickListener {
    public final FullImageDialog dialog;

    public ShareImageClickListener(FullImageDialog fullImageDialog) {
        this.dialog = fullImageDialog;
    }

    // Copies the image into the share folder with a .jpg name and opens the share chooser
    @Override
    public final void onClick(View view) {
        File file = new File(dialog.imagePath);
        // The path is plain string concatenation, so downloadDirectory needs a trailing separator
        // to put .share inside it. mkdir creates only this last folder.
        File shareDir = new File(AppConfig.downloadDirectory + ".share");
        if (!shareDir.exists()) {
            shareDir.mkdir();
        }
        // The original name keeps its extension and gains .jpg, so photo.png becomes
        // photo.png.jpg. An earlier copy with the same name is overwritten.
        File shareFile = new File(AppConfig.downloadDirectory + ".share" + File.separator + file.getName() + ".jpg");
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            fileInputStream = new FileInputStream(file);
            fileOutputStream = new FileOutputStream(shareFile);
            inChannel = fileInputStream.getChannel();
            outChannel = fileOutputStream.getChannel();
            // Copies the whole file, from offset 0 for the source's full size, directly from one
            // channel to the other.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            Uri shareUri = Uri.fromFile(shareFile);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, shareUri);
            dialog.getContext().startActivity(Intent.createChooser(intent, "Share"));
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Channels close before their streams, and the output is flushed before it closes. An
            // exception during any close skips the closes after it.
            try {
                if (outChannel != null) {
                    outChannel.close();
                }
                if (inChannel != null) {
                    inChannel.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
