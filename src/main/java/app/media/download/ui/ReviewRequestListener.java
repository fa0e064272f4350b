/*
 * Second step of the in-app review sequence started by VideoDownloadFragment; it keeps the
 * ReviewManager that issued the request so the flow is launched through that same instance.
 */
package app.media.download.ui;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * When the review request finishes and reviewInfoTask.isSuccessful() is true, launches the review flow with
 * fragment.getActivity() and the returned ReviewInfo.
 */
public class ReviewRequestListener implements OnCompleteListener<ReviewInfo>{
    public final ReviewManager reviewManager;
    public final VideoDownloadFragment fragment;

    public ReviewRequestListener(VideoDownloadFragment fragment, ReviewManager reviewManager) {
        this.fragment = fragment;
        this.reviewManager = reviewManager;
    }

    @Override
    public void onComplete(Task<ReviewInfo> reviewInfoTask) {
        // A failed request ends the sequence silently: no review is shown and nothing is retried.
        if (reviewInfoTask.isSuccessful()) {
            ReviewInfo reviewInfo = reviewInfoTask.getResult();
            Task<Void> flow = reviewManager.launchReviewFlow(fragment.getActivity(), reviewInfo);
            flow.addOnCompleteListener(new EmptyReviewListener(this));
        }
    }
}
