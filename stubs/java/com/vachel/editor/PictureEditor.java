/* Stand-in for the vachel picture editor (com.vachel.editor), not served by Maven Central: the editor-wide settings that PictureEditActivity reads. */
package com.vachel.editor;

import android.content.Context;
import android.graphics.Color;

public final class PictureEditor {
    private static final PictureEditor INSTANCE = new PictureEditor();

    private int btnColor = Color.parseColor("#FF26B56B");

    private PictureEditor() {
    }

    public static PictureEditor getInstance() {
        return INSTANCE;
    }

    /** Colour of the editor's confirm buttons. */
    public int getBtnColor(Context context) {
        return btnColor;
    }
}
