/*
 * Answers the decline button of the cancel dialog by only dismissing it; the fragment argument is
 * ignored.
 */
package app.media.download.ui;

import android.content.DialogInterface;

public class DismissDialogListener implements android.content.DialogInterface.OnClickListener
{
    public DismissDialogListener(VideoDownloadFragment fragment_) {}

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
