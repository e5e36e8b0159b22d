/*
 * Holds one video entry's display data as mutable strings: image resource, name, description,
 * reference, liked-by value and id, plus a like flag. The constructor fills every string field at
 * once, and each field has its own setter for later changes. The flag is only changed through its
 * setter.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public class ExampleList {

    private String mImageResource;
    private String videoName;
    private String videoDescription;
    private String videoReference;
    private String videoLikedBy;
    private String videoId;
    /**
     * The constructor does not set this, so every new instance starts at false until setLikebale
     * is called.
     */
    private boolean isLikebale;


    /**
     * Arguments are stored in field declaration order; the third parameter, description, is kept
     * as videoDescription.
     */
    public ExampleList(String imageResource, String videoName, String description,String videoReference, String videoLikedBy, String videoId) {
        this.mImageResource = imageResource;
        this.videoName = videoName;
        this.videoDescription = description;
        this.videoReference = videoReference;
        this.videoLikedBy = videoLikedBy;
        this.videoId = videoId;
    }

    public String getVideoDescription() {
        return videoDescription;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoLikedBy() {
        return videoLikedBy;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoReference() {
        return videoReference;
    }

    /**
     * The getter keeps the field's m prefix, so callers must use getmImageResource and
     * setmImageResource.
     */
    public String getmImageResource() {
        return mImageResource;
    }


    public boolean isLikebale() {
        return isLikebale;
    }

    public void setLikebale(boolean likebale) {
        isLikebale = likebale;
    }

    public void setVideoDescription(String videoDescription) {
        this.videoDescription = videoDescription;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoLikedBy(String videoLikedBy) {
        this.videoLikedBy = videoLikedBy;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoReference(String videoReference) {
        this.videoReference = videoReference;
    }

    public void setmImageResource(String mImageResource) {
        this.mImageResource = mImageResource;
    }
}
