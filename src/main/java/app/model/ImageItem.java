package app.model;

/**
 * One cell of the calculator picker: the calculator's image.
 */
public class ImageItem {

    public final int imageId;

    public ImageItem(int imageId) {
        this.imageId = imageId;
    }
}
