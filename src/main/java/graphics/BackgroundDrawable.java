package graphics;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapperCompat;

/**
 * The main background: the wrapped drawable fills the bounds and keeps its aspect ratio, centred
 * and cut at the edges that overflow (a drawable without a size just fills them).
 */
public class BackgroundDrawable extends DrawableWrapperCompat {

    public BackgroundDrawable(Drawable drawable) {
        super(drawable);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        Drawable d = getDrawable();
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        if (w <= 0 || h <= 0 || bounds.isEmpty()) {
            d.setBounds(bounds);
            return;
        }
        float scale = Math.max(bounds.width() / (float) w, bounds.height() / (float) h);
        int sw = Math.round(w * scale);
        int sh = Math.round(h * scale);
        int left = bounds.left + (bounds.width() - sw) / 2;
        int top = bounds.top + (bounds.height() - sh) / 2;
        d.setBounds(left, top, left + sw, top + sh);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipRect(getBounds());
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
