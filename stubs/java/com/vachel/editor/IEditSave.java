/* Stand-in for the vachel picture editor (com.vachel.editor), not served by Maven Central: the answer to PictureEditView.saveEdit. */
package com.vachel.editor;

import android.net.Uri;

public interface IEditSave {
    /** The edited picture was written; targetUri is its file Uri. */
    void onSaveSuccess(Uri targetUri);

    void onSaveFailed();
}
