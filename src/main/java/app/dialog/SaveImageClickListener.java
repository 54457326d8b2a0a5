/*
 * Copies the image file shown in a FullImageDialog into AppConfig.imageSaveDir by one FileChannel
 * transfer. A toast appears only if the copy succeeds. Any failure is printed and swallowed. The
 * finally block closes each channel and stream that was opened, each in its own try.
 */
package app.dialog;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.R;

import app.database.AppUtils;
import app.ui.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * The Class SaveImageClickListener.
 */
public final class SaveImageClickListener implements View.OnClickListener {

    /**
     * The dialog.
     */
    public final FullImageDialog dialog;

    /**
     * Instantiates a new save image click listener.
     *
     * @param d the dialog
     */
    public SaveImageClickListener(FullImageDialog d) {
        dialog = d;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {
        // Declared null outside the try, so finally can tell which resources were actually opened
        // before a failure.
        FileInputStream input = null;
        FileOutputStream output = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            // Copy the shown image into the save directory as a .jpg file
            File source = new File(dialog.imagePath);
            String name = source.getName();
            // The target name is the source file name plus ".jpg". For example, "abc" becomes
            // "abc.jpg" and "pic.png" becomes "pic.png.jpg". The path is joined by plain
            // concatenation, so the directory string must end with a separator.
            File target = new File(AppConfig.imageSaveDir + name + ".jpg");
            input = new FileInputStream(source);
            // Creates the target, or truncates it if it already exists.
            output = new FileOutputStream(target);
            inChannel = input.getChannel();
            outChannel = output.getChannel();
            // Copies from position 0 for the source's full size into the output channel.
            inChannel.transferTo(0L, inChannel.size(), outChannel);
            AppUtils.showToast(dialog.getContext(), R.string.LN_CHAT_SAVE_FILE);
        } catch (Throwable e) {
            // Any Throwable, such as a missing source or an unwritable directory, ends here after
            // printing, so no toast is shown.
            e.printStackTrace();
        } finally {
            // Each close sits in its own try, so one failure cannot skip the rest. Channels are
            // closed before their streams.
            if (outChannel != null) {
                try {
                    outChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
