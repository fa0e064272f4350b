package app.media.download.ui;

import c.d.a.c.a.h.r;

import com.google.android.play.core.review.ReviewInfo;

/**
 * When the review request finishes and reviewInfoTask.f() is true, launches the review flow with
 * fragment.h() and the returned ReviewInfo.
 */
public class ReviewRequestListener implements c.d.a.c.a.h.a_2<ReviewInfo>{
    public final c.d.a.c.a.f.c_2 reviewManager;
    public final VideoDownloadFragment fragment;

    public ReviewRequestListener(VideoDownloadFragment fragment, c.d.a.c.a.f.c_2 reviewManager) {
        this.fragment = fragment;
        this.reviewManager = reviewManager;
    }

    @Override
    public void a(r<ReviewInfo> reviewInfoTask) {
        if (reviewInfoTask.f()) {
            ReviewInfo reviewInfo = reviewInfoTask.d();
            r<Void> flow = reviewManager.a(fragment.h(), reviewInfo);
            flow.a(new EmptyReviewListener(this));
        }
    }
}
