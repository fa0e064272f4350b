/*
 * Holds a listed video's display name, file path and selection mark; the fields are public and
 * change in place as selection mode sets and clears the mark.
 */
package app.downloader.gallery.model;

/**
 * One saved video of a site's folder, as the Media tab lists it.
 */
public class DownloadedMedia {
    public String name;
    public String path;
    public boolean selected;

    public DownloadedMedia(String name, String path, boolean selected) {
        this.name = name;
        this.path = path;
        this.selected = selected;
    }
}
