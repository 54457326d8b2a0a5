package app.listeners;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.Others.RadiusImageView;

/**
 * Image load target that puts the loaded drawable into the avatar view and then opens the avatar
 * dialog.
 */
public class AvatarImageTarget extends f.b.a.s.g.j_2<RadiusImageView, f.b.a.o.k.e.b> {
    public final MainActivity activity;

    public AvatarImageTarget(MainActivity activity, RadiusImageView drawableImageViewTarget) {
        super(drawableImageViewTarget);
        this.activity = activity;
    }

    @Override
    public void f(Object o, f.b.a.s.f.c_2 transition) {
        f.b.a.o.k.e.b drawable = (f.b.a.o.k.e.b) o;
        super.b.setImageDrawable(drawable);

        // Shown only after the drawable is set, so the dialog opens with the image in place.
        this.activity.avatarDialog.show();
    }


}
