package app.media.download.ui;

import c.d.a.c.a.h.r;

/**
 * Completion of the review flow needs no handling; the constructor argument is ignored.
 */
public class EmptyReviewListener implements c.d.a.c.a.h.a_2<Void> {
    public EmptyReviewListener(ReviewRequestListener isInAppReviewDialogShown_) {}

    @Override
    public void a(r<Void> isInAppReviewDialogShown)
    {
    }
}
