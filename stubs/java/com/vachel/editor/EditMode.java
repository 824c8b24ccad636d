/* Stand-in for the vachel picture editor (com.vachel.editor), not served by Maven Central: the editing modes of PictureEditView (this stand-in edits by clipping and rotating only). */
package com.vachel.editor;

public enum EditMode {
    /** Just showing the picture. */
    NONE,
    /** Choosing a crop frame; the picture can also be turned. */
    CLIP
}
