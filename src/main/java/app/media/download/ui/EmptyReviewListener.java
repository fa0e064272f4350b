/*
 * Receives completion of the launched review flow and does nothing with it; the listener argument
 * is ignored.
 */
package app.media.download.ui;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class EmptyReviewListener implements OnCompleteListener<Void> {
    public EmptyReviewListener(ReviewRequestListener listener) {}

    @Override
    public void onComplete(Task<Void> task)
    {
    }
}
