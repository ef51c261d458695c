package app.models;

/**
 * One row of the main lists and of the lessons: an image, a title and, for the notable products,
 * the formula text.
 */
public class FormulaItem2 {

    public final int imageId;
    public final String title;
    public final String info;

    public FormulaItem2(int imageId, String title, String info) {
        this.imageId = imageId;
        this.title = title;
        this.info = info;
    }
}
