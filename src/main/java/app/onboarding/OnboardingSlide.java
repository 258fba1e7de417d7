package app.onboarding;

import android.graphics.drawable.Drawable;

public abstract class OnboardingSlide {
    protected PagedActivity pager;

    public String title;
    public String description;
    public Drawable image;
    public int position;

    /**
     * Default handler for moving on from this slide.
     * <ul>
     *   <li>Plays tap sound</li>
     *   <li>If this is the last slide, requests notification permission and finishes the pager</li>
     *   <li>Otherwise navigates to the next slide</li>
     * </ul>
     * <p>Override to customize next-slide behavior.</p>
     */
    public void onNext() {
        pager.playTapSound();

        // The last slide has position pageCount - 1, so with 3 pages that is position 2. The
        // permission is requested before the pager finishes.
        if (position == pager.getPageCount() - 1) {
            pager.requestNotificationPermission();
            pager.finish();
            return;
        }

        // goToPage ignores positions out of range.
        pager.goToPage(position + 1);
    }
}
