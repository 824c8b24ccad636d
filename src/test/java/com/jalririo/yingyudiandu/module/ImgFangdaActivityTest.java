/*
 * Tests the picture viewer by starting it with a url extra and either is_bottom or one given extra
 * pair, laying out its list at a fixed size, and then pressing its buttons through click. The
 * first test checks four things: that resetting the zoom works, that saving writes bytes to
 * MediaStore, that sharing reports the missing app, and that a tap closes the screen. The second
 * test checks that a failed load shows nothing for an avatar, while a normal picture gets a reload
 * prompt that fetches the file again.
 */
package com.jalririo.yingyudiandu.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.module.imgfangda.adapter.LoadNodeImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

/** The picture viewer, started as the web page's openImage and the 我 tab's avatar start it. */
public class ImgFangdaActivityTest extends AppTestBase {

    /**
     * With no extras the intent gets is_bottom true, as the web screen's openImage sends it;
     * otherwise only extras[0] and extras[1] are used, as one string pair such as ("isavatar",
     * "1").
     */
    private static ImgFangdaActivity open(String url, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgFangdaActivity.class).putExtra("url", url);
        if (extras.length == 0) intent.putExtra("is_bottom", true);
        else intent.putExtra(extras[0], extras[1]);
        ImgFangdaActivity a = Robolectric.buildActivity(ImgFangdaActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_img);
        // The list is measured and laid out by hand at 720x1280 so that it has a size to bind its
        // rows into; a RecyclerView with no size shows no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return a;
    }

    private static void click(ImgFangdaActivity a, int id) throws Exception {
        // allowClick runs before every press, and the 100 ms of idle afterwards lets the
        // main-thread work the click posts run before the test asserts.
        allowClick();
        a.findViewById(id).performClick();
        idle(100);
    }

    @Test
    public void showsThePictureZoomsSavesSharesAndATapCloses() throws Exception {
        ImgFangdaActivity a = open(server.file("share.png"));
        PhotoView photo = a.findViewById(R.id.iv_photoview);
        // A BitmapDrawable only 1 pixel wide does not count, so the wait lasts until the served
        // picture itself is in the view.
        await("the picture", () -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() > 1);
        // The scale is set to 2x so that the tv_fangda_huanyuan button can be seen bringing it
        // back to 1.
        photo.setScale(2f);
        click(a, R.id.tv_fangda_huanyuan);
        assertEquals(1f, photo.getScale(), 0.001f);

        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // The fake content resolver hands out this stream for the MediaStore image URI ending in
        // /1, so the bytes the save writes land in file and can be measured.
        shadowOf(a.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), file);
        click(a, R.id.tv_fangda_save); // Android 10+: MediaStore, no permission asked
        assertTrue(file.size() > 0);
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        click(a, R.id.tv_fangda_fenxiang);
        assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast()); // WeChat only
        click(a, R.id.tv_fangda_dayin); // to the system's print service (none here to show a job)

        // A tap on the picture itself closes the screen.
        photo.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPictureThatFailsOffersAReloadButAnAvatarDoesNot() throws Exception {
        // The static dialog field is cleared so that no dialog left from an earlier test affects
        // the prompt checked here.
        setStatic(LoadNodeImage.class, "dialog", null);
        String missing = server.file("picture_missing.png");
        ImgFangdaActivity avatar = open(missing, "isavatar", "1");
        // The 1.5 s of idle gives the failed avatar load time to report before the test checks
        // that no prompt appeared.
        idle(1500);
        assertEquals(View.GONE, avatar.findViewById(R.id.li_fangda_bottom).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() == null);

        open(missing);
        await("the reload prompt", () -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("部分图片资源加载失败，请重新加载", ((TextView) dialog.findViewById(R.id.buyactivity_sure_aler_tv1)).getText().toString());
        // The request count is taken before the click so that the wait can tell a new request for
        // the same file from the first load.
        int before = server.requests("/files/picture_missing.png").size();
        dialog.findViewById(R.id.buyactivity_sure).performClick();
        await("the reload", () -> server.requests("/files/picture_missing.png").size() > before);
    }
}
