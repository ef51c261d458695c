package app.base;

/**
 * Host of LearnListFragment ("OnClickLearnListFragment"): opens the lesson at the tapped position
 * of the lessons list.
 */
public interface LearnListListener {

    void onLearnOptionClick(int position);
}
