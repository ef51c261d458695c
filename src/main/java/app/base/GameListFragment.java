package app.base;

/**
 * Host of GameSettingsFragment ("OnGameOptionListener"): opens the game mode picker for the
 * operation at the tapped position of the games list.
 */
public interface GameListFragment {

    void onGameOptionClick(int position);
}
