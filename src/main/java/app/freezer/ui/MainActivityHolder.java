package app.freezer.ui;

import hu.norrelia.freezer.MainActivity;

/**
 * Holds the MainActivity it was created with and adds no behaviour of its own.
 */
public final class MainActivityHolder extends androidx.recyclerview.widget.s_2.g_2 {
    public final MainActivity activity;

    public MainActivityHolder(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
