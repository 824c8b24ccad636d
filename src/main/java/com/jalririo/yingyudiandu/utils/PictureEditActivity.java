/*
 * Loads an image from the intent's URI on a background thread, shows it in a PictureEditView in
 * clip mode, and returns the saved image path as the activity result. onCreate shows a wait dialog
 * and starts LoadImageThread. The thread decodes the bitmap and posts a message to the main-thread
 * handler, which either sets up the views and enters clip mode or finishes. Button clicks route to
 * clip actions on the edit view. Done also calls saveEdit, which reports back through the
 * IEditSave callbacks that set the result and finish.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.vachel.editor.EditMode;
import com.vachel.editor.IEditSave;
import com.vachel.editor.PictureEditor;
import com.vachel.editor.ui.PictureEditView;
import com.vachel.editor.ui.widget.ProgressDialog;
import com.vachel.editor.util.BitmapUtil;
import com.vachel.editor.util.Utils;
import com.jalririo.yingyudiandu.R;

import java.lang.ref.WeakReference;

public class PictureEditActivity extends AppCompatActivity implements View.OnClickListener, IEditSave {

    /**
     * The caller puts a Uri (Parcelable) under this key; getBitmap reads it.
     */
    public static final String EXTRA_IMAGE_URI = "image_uri";
    /**
     * onSaveSuccess writes the result under this same literal string.
     */
    public static final String RESULT_IMAGE_SAVE_PATH = "result_image_save_path";

    /**
     * OP_NORMAL and OP_CLIP are child indexes of mOpSwitcher.
     */
    public static final int OP_NORMAL = 0;
    public static final int OP_CLIP = 1;

    private ViewSwitcher mOpSwitcher;
    private ProgressDialog mWaitDialog;
    protected PictureEditView mPictureEditView;

    /**
     * Bound to the main looper so views are touched only on the UI thread, even though messages
     * come from LoadImageThread. Codes: 0 means the bitmap was loaded, 1 means decoding returned
     * null, and 2 means the activity was gone or finishing.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PictureEditActivity main = PictureEditActivity.this;
            switch (msg.what) {
                case 0:
                    // The activity may finish while the image is loading; view setup is skipped
                    // then.
                    if (main.isFinishing()) {
                        return;
                    }
                    Bundle bundle = msg.getData();
                    Bitmap bitmap = bundle.getParcelable("bitmap");
                    if (bitmap == null) {
                        main.finish();
                        return;
                    }

                    main.onBitmapLoad(bitmap);
                    // The edit view starts in clip mode, and the switcher is set to the matching
                    // panel.
                    mPictureEditView.setMode(EditMode.CLIP);
                    setOpDisplay(OP_CLIP);
                    break;
                case 1:
                    main.finish();
                    break;
                case 2:
                    main.finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.picture_edit_activity);

        // The dialog is bound to the activity lifecycle and is dismissed in onBitmapLoad.
        mWaitDialog = new ProgressDialog(this).bindLifeCycle(this);
        mWaitDialog.show();
        //在子线程中加载图片
        new LoadImageThread(handler, this).start();
    }

    /**
     * Views are looked up only here, after the bitmap arrives, so mPictureEditView is set from
     * this point on.
     */
    private void onBitmapLoad(@NonNull Bitmap bitmap) {
        Utils.dismissDialog(mWaitDialog);
        initViews();
        mPictureEditView.setImageBitmap(bitmap);
    }

    private void initViews() {
        mPictureEditView = findViewById(R.id.image_canvas);
        mOpSwitcher = findViewById(R.id.vs_op);

        //通过配置定制ui，没有使用xml配置
        GradientDrawable clipDoneBg = new GradientDrawable();
        // The done button background takes its colour from the PictureEditor configuration, with
        // 4dp corners.
        clipDoneBg.setColor(PictureEditor.getInstance().getBtnColor(this));
        clipDoneBg.setCornerRadius(Utils.dip2px(this, 4));
        ((TextView) findViewById(R.id.ib_clip_done)).setBackground(clipDoneBg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel finishes without calling setResult, so the caller receives RESULT_CANCELED.
        if (id == R.id.ib_clip_cancel) {
            onCancelClipClick();
            finish();
        } else if (id == R.id.ib_clip_done) {
            // The clip is applied before saving; the outcome arrives later through onSaveSuccess
            // or onSaveFailed.
            onDoneClipClick();
            mPictureEditView.saveEdit(this);
        } else if (id == R.id.tv_clip_reset) {
            onResetClipClick();
        } else if (id == R.id.ib_clip_rotate) {
            onRotateClipClick();
        }
    }

    public void setOpDisplay(int index) {
        // A negative index leaves the current panel unchanged.
        if (index >= 0) {
            mOpSwitcher.setDisplayedChild(index);
        }
    }

    /**
     * A static class holding only a WeakReference, so the running thread does not keep the
     * activity reachable.
     */
    public static class LoadImageThread extends Thread {

        private final WeakReference<PictureEditActivity> reference;
        private final Handler handler;

        public LoadImageThread(Handler handler, PictureEditActivity activity) {
            this.handler = handler;
            reference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            PictureEditActivity activity = reference.get();
            if (activity == null || activity.isFinishing()) {
                handler.sendEmptyMessage(2);
                return;
            }
            // getBitmap runs on this thread, keeping URI decoding off the main thread.
            Bitmap bitmap = activity.getBitmap();
            if (bitmap == null) {
                handler.sendEmptyMessage(1);
            } else {
                Message message = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putParcelable("bitmap", bitmap);
                message.setData(bundle);
                message.what = 0;
                handler.sendMessage(message);
            }
        }
    }

    public Bitmap getBitmap() {
        Intent intent;
        if ((intent = getIntent()) == null) {
            return null;
        }
        Uri uri = intent.getParcelableExtra(EXTRA_IMAGE_URI);
        if (uri == null) {
            return null;
        }
        // Passes half the screen width and height as size arguments; for example, a 1080x2340
        // screen gives 540 and 1170.
        return BitmapUtil.getBitmapFromUri(getApplicationContext(), uri, Utils.getScreenWidth(this) / 2, Utils.getScreenHeight(this) / 2);
    }

    @Override
    public void onSaveSuccess(Uri targetUri) {
        //返回到应用，targetUri.toString()是图片path
        setResult(RESULT_OK, new Intent().putExtra("result_image_save_path", targetUri.toString()));
        finish();
    }

    @Override
    public void onSaveFailed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onCancelClipClick() {
        mPictureEditView.cancelClip();
        // After cancelling, the edit view's resulting mode picks the panel: CLIP shows the clip
        // controls, anything else the normal ones.
        setOpDisplay(mPictureEditView.getMode() == EditMode.CLIP ? OP_CLIP : OP_NORMAL);
    }

    public void onDoneClipClick() {
        mPictureEditView.doClip();
        setOpDisplay(mPictureEditView.getMode() == EditMode.CLIP ? OP_CLIP : OP_NORMAL);
    }

    public void onResetClipClick() {
        mPictureEditView.resetClip();
    }

    public void onRotateClipClick() {
        mPictureEditView.doRotate();
    }
}
