/*
 * Plain data holder for a like count, a view count and an aspect-ratio string. @Keep stops code
 * shrinking from removing or renaming it.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import androidx.annotation.Keep;

@Keep
public class LikeAndView
{
    private String aspectRatio;

    private int likes;

    private int views;

    public LikeAndView(int likes, int views)
    {
        this.likes = likes;
        this.views = views;
    }

    /**
     * Counts start at 0 and aspectRatio at null.
     */
    public LikeAndView()
    {

    }

    public String getAspectRatio()
    {
        return aspectRatio;
    }

    public int getLikes()
    {
        return likes;
    }

    public int getViews()
    {
        return views;
    }

    public void setAspectRatio(String aspectRatio)
    {
        this.aspectRatio = aspectRatio;
    }

    public void setLikes(int likes)
    {
        this.likes = likes;
    }

    public void setViews(int views)
    {
        this.views = views;
    }
}
