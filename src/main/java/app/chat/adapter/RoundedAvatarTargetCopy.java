package app.chat.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;

public class RoundedAvatarTargetCopy extends f.b.a.s.g.g_2<Bitmap> {

    public final HistoryAdapter owner;
    public final HistoryAdapter.HistoryViewHolder holder;

    public RoundedAvatarTargetCopy(final HistoryAdapter owner, final HistoryAdapter.HistoryViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void f(final Object resource, final f.b.a.s.f.c_2 animation) {
        // The delivered resource must be a Bitmap, or this cast throws ClassCastException.
        final Bitmap bitmap = (Bitmap) resource;
        final Resources resources = this.owner.context.getResources();
        d.i.g.l.b circularBitmapDrawable;
        // SDK 21 and above get one drawable class and older versions get another. Both wrap the
        // bitmap with the owner context's resources before it is set on holder.image.
        if (Build.VERSION.SDK_INT >= 21) {
            circularBitmapDrawable = new d.i.g.l.a(resources, bitmap);
        } else {
            circularBitmapDrawable = new d.i.g.l.c_2(resources, bitmap);
        }
        circularBitmapDrawable.b(true);
        this.holder.image.setImageDrawable(circularBitmapDrawable);
    }

}
