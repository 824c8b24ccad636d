package com.jalririo.yingyudiandu.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.module.imgfangda.adapter.LoadNodeImage;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The picture viewer, started as the web page's openImage and the 我 tab's avatar start it. */
public class ImgFangdaActivityTest extends AppTestBase {

    private ImgFangdaActivity open(String url, boolean bottom, String isavatar) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgFangdaActivity.class);
        intent.putExtra("url", url);
        if (bottom) intent.putExtra("is_bottom", true);
        if (isavatar != null) intent.putExtra("isavatar", isavatar);
        return Robolectric.buildActivity(ImgFangdaActivity.class, intent).setup().get();
    }

    private static PhotoView page(ImgFangdaActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_img);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(0).findViewById(R.id.iv_photoview);
    }

    @Test
    public void showsThePictureZoomsAndSavesItAndATapCloses() throws Exception {
        setStatic(SystemUtil.class, "lastClickTime", 0L);
        ImgFangdaActivity activity = open(server.file("share.png"), true, null);
        PhotoView photo = page(activity);
        await("the picture", () -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() > 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.li_fangda_bottom).getVisibility());

        photo.setScale(2f);
        activity.findViewById(R.id.tv_fangda_huanyuan).performClick();
        assertEquals(1f, photo.getScale(), 0.001f);

        // save: Android 10+ goes through MediaStore without asking
        java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(android.net.Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), file);
        activity.findViewById(R.id.tv_fangda_save).performClick();
        assertTrue(file.size() > 0);
        ContentValues saved = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/jpeg", saved.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());

        // share: WeChat only, not installed here
        setStatic(SystemUtil.class, "lastClickTime", 0L);
        activity.findViewById(R.id.tv_fangda_fenxiang).performClick();
        idle(100);
        assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());

        // print: the picture goes to the system's print service (none here to show a job)
        setStatic(SystemUtil.class, "lastClickTime", 0L);
        activity.findViewById(R.id.tv_fangda_dayin).performClick();

        photo.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureThatFailsOffersAReloadButAnAvatarDoesNot() throws Exception {
        setStatic(LoadNodeImage.class, "dialog", null);
        ImgFangdaActivity avatar = open(server.file("area9_missing.png"), false, "1");
        page(avatar);
        idle(1500);
        assertEquals(View.GONE, avatar.findViewById(R.id.li_fangda_bottom).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        ImgFangdaActivity activity = open(server.file("area9_missing.png"), false, null);
        page(activity);
        await("the reload prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("部分图片资源加载失败，请重新加载", ((TextView) dialog.findViewById(R.id.buyactivity_sure_aler_tv1)).getText().toString());
        int before = server.requests("/files/area9_missing.png").size();
        dialog.findViewById(R.id.buyactivity_sure).performClick();
        assertTrue(!dialog.isShowing());
        await("the reload", () -> server.requests("/files/area9_missing.png").size() > before);
        assertNotNull(dialog);
    }
}
