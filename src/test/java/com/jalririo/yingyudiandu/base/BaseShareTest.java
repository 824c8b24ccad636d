/*
 * Drives the share popup built by ShareBaseActivity and the image dialog that replaces it when the
 * shareshow preference is "1". Before each test, app_config_gson is seeded with a title, a share
 * page, a download page and images served by the test server, so every expected URL comes from
 * server.file. The board is inspected through its channel rows and, by reflection, through the
 * UmShareBean it holds. Each share call shows a new board, so every check first asks for the
 * latest popup.
 */
package com.jalririo.yingyudiandu.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.umshare.UmShareBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The share board of ShareBaseActivity (its screens add only their own views) and the image-share dialog. */
public class BaseShareTest extends AppTestBase {

    /**
     * An empty subclass, so everything the board shows is built by ShareBaseActivity itself.
     */
    public static class SharingActivity extends ShareBaseActivity {
    }

    private SharingActivity activity;

    @Before
    public void openAScreenThatShares() {
        // the app config that StartActivity keeps from the host list
        SharepUtils.setString_info(RuntimeEnvironment.getApplication(), "{\"k_shareTitle\":\"英语点读\",\"k_shareUrl\":\""
                + server.file("share.html") + "\",\"k_shareDownUrl\":\"" + server.file("download.html")
                + "\",\"k_shareAppImgUrl\":\"" + server.file("share.png") + "\",\"k_shareImgUrl\":\"" + server.file("share.png") + "\"}",
                "app_config_gson");
        // The config is written before the activity is built, so it is in place by the time any
        // share method reads it.
        activity = Robolectric.buildActivity(SharingActivity.class).setup().get();
    }

    private static PopupWindow board() {
        // Robolectric keeps the most recently shown popup, which is the board of the last share
        // call. It is null when no popup has been shown, as in the shareshow test.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static List<String> channels(PopupWindow board) {
        // Labels are collected in child order, so the list comparisons also check the order of the
        // channels.
        List<String> names = new ArrayList<>();
        ViewGroup list = board.getContentView().findViewById(R.id.ll_share_channels);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_share_name)).getText().toString());
        }
        return names;
    }

    private static UmShareBean bean(PopupWindow board) throws Exception {
        // getDeclaredField searches only the popup's own concrete class, so the lookup throws
        // NoSuchFieldException if bean is declared on a superclass.
        java.lang.reflect.Field field = board.getClass().getDeclaredField("bean");
        field.setAccessible(true);
        return (UmShareBean) field.get(board);
    }

    @Test
    public void theBoardOffersFiveChannelsAndEachSaysItsAppIsMissing() throws Exception {
        View anchor = activity.getWindow().getDecorView();
        activity.initSharePopupWindow(anchor);
        PopupWindow board = board();
        assertTrue(board.isShowing());
        assertEquals(List.of("微信", "微信朋友圈", "微信收藏", "QQ", "钉钉"), channels(board));
        UmShareBean page = bean(board);
        // The default form is type 1: the config title and share page, the config share image, and
        // a fixed description.
        assertEquals(1, page.getType());
        assertEquals("英语点读", page.getSharetitle());
        assertEquals("同步课本点读，英语口语跟读评测，还有超多学习工具等着你~", page.getSharedec());
        assertEquals(server.file("share.html"), page.getShareurl());
        assertEquals(server.file("share.png"), page.getShareimgurl());

        // Channels 0 to 4 are each tapped on a fresh board. None of the target apps is installed
        // under Robolectric, so each tap must show the not-installed toast and close its board.
        // Resetting ShadowToast first ties the toast that is read to this tap.
        for (int i = 0; i < 5; i++) {
            activity.initSharePopupWindow(anchor);
            PopupWindow shown = board();
            ViewGroup list = shown.getContentView().findViewById(R.id.ll_share_channels);
            ShadowToast.reset();
            list.getChildAt(i).performClick();
            assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());
            assertFalse(shown.isShowing());
        }

        // type 2 shares the download page with the caller's text; the picture form shares the picture
        activity.initSharePopupWindow(anchor, "一起来背课文吧", 2);
        // Type 2 switches the URL to the download page and uses the caller's text; type 1 with the
        // same text keeps the share page.
        assertEquals(server.file("download.html"), bean(board()).getShareurl());
        assertEquals("一起来背课文吧", bean(board()).getSharedec());
        activity.initSharePopupWindow(anchor, "一起来背课文吧", 1);
        assertEquals(server.file("share.html"), bean(board()).getShareurl());
        activity.initShareImagePopupWindow(anchor, 4, server.file("boot.png"));
        // The image form takes its type and picture from the caller but still offers all five
        // channels.
        assertEquals(4, bean(board()).getType());
        assertEquals(server.file("boot.png"), bean(board()).getShareimgurl());
        assertEquals(5, channels(board()).size());
        board().getContentView().findViewById(R.id.tv_share_cancel).performClick();
        assertFalse(board().isShowing());
    }

    @Test
    public void whenShareshowIsOneEachShareShowsTheShareImage() throws Exception {
        // Setting shareshow to "1" sends all three share forms to a dialog, and no board is shown
        // until the dialog is confirmed.
        SharepUtils.setString_info(activity, "1", "shareshow");
        View anchor = activity.getWindow().getDecorView();
        Runnable[] shares = {() -> activity.initSharePopupWindow(anchor), () -> activity.initSharePopupWindow(anchor, "x", 2),
                () -> activity.initShareImagePopupWindow(anchor, 4, server.file("boot.png"))};
        for (Runnable share : shares) {
            share.run();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(null, board());
            dialog.findViewById(R.id.buyactivity_cancel).performClick();
            assertFalse(dialog.isShowing());
        }

        activity.initSharePopupWindow(anchor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = dialog.findViewById(R.id.iv_share_image);
        // The dialog loads the share image asynchronously, so the test waits for the drawable
        // before confirming.
        await("the share image", () -> image.getDrawable() != null);
        assertEquals("分享", ((TextView) dialog.findViewById(R.id.buyactivity_sure)).getText().toString());
        dialog.findViewById(R.id.buyactivity_sure).performClick();
        assertFalse(dialog.isShowing());
        // Confirming closes the dialog and opens a type 2 board with only two channels, carrying
        // the config share image.
        PopupWindow board = board();
        assertNotNull(board);
        assertEquals(List.of("微信", "微信朋友圈"), channels(board));
        assertEquals(2, bean(board).getType());
        assertEquals(server.file("share.png"), bean(board).getShareimgurl());
    }
}
