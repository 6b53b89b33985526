package app.freezer.ui;

import hu.norrelia.freezer.NoteDatabase;

public final class FreezerDeleteStatement extends x0.d_2 {
    public FreezerDeleteStatement(NoteDatabase database) {
        super(database, 0);
    }

    @Override
    public final String c() {
        // Removes the single row whose id matches the one bound parameter.
        return "DELETE FROM `freezer` WHERE `id` = ?";
    }
}
