/*
 * Swaps the shared page scan for a lookup in the site's player metadata. The task's input is taken
 * as a video id. The stream address of the quality given at construction is handed back to the
 * shared enqueue and watch steps.
 */
package app.downloader.gallery.core.common.sources;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;

/**
 * Saves a Dailymotion video, in the chosen quality, into "Dailymotion Media". Its task is given the
 * video id. The number that the screen passes has no use here.
 */
public class DailymotionDownloader extends SiteDownloader {
    public final String quality;

    public DailymotionDownloader(Context context, String quality, String url, int unused) {
        super(context, url, "Dailymotion Media");
        this.quality = quality;
    }

    /**
     * The address of the chosen quality's stream in the video's player metadata, read from the
     * link's host, or null when that quality is not offered.
     */
    @Override
    protected String findVideo(String videoId) throws Exception {
        // Only the host of the screen's link is kept, because the path starts with a slash; e.g. a
        // link on host H and id x7 give H/player/metadata/video/x7.
        URL metadata = new URL(new URL(url), "/player/metadata/video/" + videoId);
        // A metadata body without a qualities object throws, which the task reports as an
        // unreadable link; an absent quality key gives null instead, reported as no video.
        JSONArray streams = new JSONObject(read(metadata.toString())).getJSONObject("qualities").optJSONArray(quality);
        // The first stream listed for the quality is used, resolved against the metadata address
        // when it is relative.
        return streams == null ? null : new URL(metadata, streams.getJSONObject(0).getString("url")).toString();
    }
}
