/*
 * Checks the screens behind the me entries: the bought list and its category chips, the points
 * history with paging and coloured amounts, the feedback chat and its badge bookkeeping, a
 * feedback adapter filled by hand, and the address picker's three levels. Server-backed screens
 * are built after signing in and seeding the server's store, and each check waits until the answer
 * has been bound. The texts helper reads only a RecyclerView's attached children, so it sees the
 * rows laid out rather than the whole data set.
 */
package com.jalririo.yingyudiandu.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.MeTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.me.activity.BuyMainActivity;
import com.jalririo.yingyudiandu.me.activity.CreditActivity;
import com.jalririo.yingyudiandu.me.activity.SettingFanActivity;
import com.jalririo.yingyudiandu.me.activity.SettingFanUploadVideoActivity;
import com.jalririo.yingyudiandu.me.adapter.FankuiAdapter;
import com.jalririo.yingyudiandu.me.bean.MessageListBean;
import com.jalririo.yingyudiandu.me.weight.AddressPickerView;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.MeHandlers;
import standin.Store;

/** The screens that host the me/ parts: bought lists, points history, feedback chat; the address picker. */
public class MeScreensTest extends MeTestBase {

    /**
     * Application context for colour lookups, intents and shared preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Collects the text of the view with the given id from each attached row, skipping rows that
     * lack it, in display order.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void theBoughtListsShowBooksAndServicesByChip() {
        String uid = signIn("13800004201");
        // One book, "101", and one service, "vas1", are bought; the books chip is selected first
        // and lists only the book.
        server.store.byUid(uid).bought.add("101");
        server.store.byUid(uid).bought.add("vas1");
        BuyMainActivity activity = Robolectric.buildActivity(BuyMainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_buy);
        await("the books", () -> texts(list, R.id.tv_guoqutime).equals(List.of("365天后过期")));
        RecyclerView chips = activity.findViewById(R.id.rv_select);
        TextView books = chips.getChildAt(0).findViewById(R.id.tv_dataitem);
        assertEquals("点读书", books.getText().toString());
        // The selected chip's label is drawn in the white colour.
        assertEquals(ContextCompat.getColor(app, R.color.white_content_bg), books.getCurrentTextColor());

        // Picking the services chip lists the service instead and returns the books chip to the
        // dark text colour.
        click(chips.getChildAt(1));
        await("the services", () -> texts(list, R.id.tv_guoqutime).equals(List.of("30天后过期")));
        assertEquals(ContextCompat.getColor(app, R.color.text_c1_282828), books.getCurrentTextColor());

        // nothing bought: the empty note; signed in elsewhere: the sign-in prompt
        signIn("13800004202");
        BuyMainActivity empty = Robolectric.buildActivity(BuyMainActivity.class).setup().get();
        await("the empty note", () -> empty.findViewById(R.id.tv_buy_empty).getVisibility() == View.VISIBLE);
        // Signing the same phone in again on the server makes this device's session stale, so the
        // next build is answered with the sign-in prompt.
        server.store.signIn("13800004202");
        Robolectric.buildActivity(BuyMainActivity.class).setup();
        await("the prompt", () -> dialog() != null && dialog().isShowing()
                && "检测到账号在其他设备登录，请重新登录".equals(dialogText(R.id.buyactivity_sure_aler_tv1)));
    }

    @Test
    public void thePointsHistoryPagesAndColoursTheAmounts() {
        String uid = signIn("13800004203");
        Store.User user = server.store.byUid(uid);
        // 22 sign-ins of 2 points and one spend of 10 leave 44 - 10 = 34 points; the header reads
        // the stored value, so it is written to preferences before the screen is built.
        for (int i = 1; i <= 22; i++) {
            server.store.addPoints(user, 2, "每日签到");
        }
        server.store.addPoints(user, -10, "兑换VIP");
        SharepUtils.setINTERGRAL(app, "" + user.integral);
        CreditActivity activity = Robolectric.buildActivity(CreditActivity.class).setup().get();
        assertEquals("34", text(activity.getWindow().getDecorView(), R.id.tv_credit_num));
        RecyclerView list = activity.findViewById(R.id.lrv_credit);
        // The first page holds at least 20 lines; idling then lets the rows be laid out before
        // they are read.
        await("the first page", () -> list.getAdapter().getItemCount() >= 20);
        idle(100);
        // Newest first: the spend of 10 is on top, shown as "-10" in red, while a gain is shown
        // with a plus sign in green.
        View newest = list.getChildAt(0);
        assertEquals("兑换VIP", text(newest, R.id.tv_type));
        assertEquals("-10", text(newest, R.id.tv_number));
        assertEquals(ContextCompat.getColor(app, R.color.color_FF3311), ((TextView) newest.findViewById(R.id.tv_number)).getCurrentTextColor());
        assertEquals("+2", text(list.getChildAt(1), R.id.tv_number));
        assertEquals(Color.parseColor("#3ce62a"), ((TextView) list.getChildAt(1).findViewById(R.id.tv_number)).getCurrentTextColor());
        // Times are shown as date and minutes, in the form yyyy-MM-dd HH:mm.
        assertTrue(text(newest, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // Scrolling to the last line and beyond it asks the server for page 2, after which all 23
        // lines are present.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.scrollBy(0, 2000);
        await("the second page", () -> server.requests("user_integrallist").stream().anyMatch(r -> "2".equals(r.get("page"))));
        await("all lines", () -> list.getAdapter().getItemCount() >= 23);
    }

    @Test
    public void theFeedbackChatShowsBothSidesAndClearsTheDot() {
        String uid = signIn("13800004204");
        // The feedback dot flag is set before the screen opens, so its clearing can be observed.
        SharepUtils.setString_info(app, "1", "is_badge_fankui");
        // Both extras mark the screen as opened from a message push rather than from the main
        // screen.
        Intent fromPush = new Intent(app, SettingFanActivity.class).putExtra("ismainactivity", true).putExtra("ismfrmessage", true);
        ActivityController<SettingFanActivity> controller = Robolectric.buildActivity(SettingFanActivity.class, fromPush).setup();
        SettingFanActivity activity = controller.get();
        RecyclerView chat = activity.findViewById(R.id.rv_fankui);
        // Three rows: the user's own message with a picture, the staff reply and a video row.
        await("the chat", () -> chat.getChildCount() == 3);
        idle(100);
        View mine = chat.getChildAt(0), reply = chat.getChildAt(1), video = chat.getChildAt(2);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_right).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.layout_left).getVisibility());
        assertEquals(View.VISIBLE, reply.findViewById(R.id.layout_left).getVisibility());
        assertEquals("客服小英", text(reply, R.id.tv_nicheng));
        // the newest reply is read: the badge baseline moves to it and the dot goes
        assertEquals("3", SharepUtils.getString_info(app, "badge_fankuiid"));
        assertEquals("0", SharepUtils.getString_info(app, "is_badge_fankui"));
        // Result code 3 is the code the 我 tab answers with a user info refresh.
        assertEquals(3, shadowOf(activity).getResultCode());

        // A picture in the user's own message opens the image viewer on the file's server URL.
        RecyclerView pictures = mine.findViewById(R.id.rv_contentimg);
        click(pictures.getChildAt(0).findViewById(R.id.iv_mybook));
        Intent picture = nextStarted(activity);
        assertEquals(ImgFangdaActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(server.base + "/files/me_feedback.png", picture.getStringExtra("url"));

        assertEquals(View.VISIBLE, video.findViewById(R.id.left_video).getVisibility());
        // The video row opens the upload screen for message 3 with pid "1".
        click(video.findViewById(R.id.left_video));
        Intent upload = nextStarted(activity);
        assertEquals(SettingFanUploadVideoActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("3", upload.getStringExtra("msg_id"));
        assertEquals("1", upload.getStringExtra("pid"));

        // a reply by push while open: the list reloads on resume
        MeHandlers.reply(server, uid, "视频已收到");
        // The refresh flag marks the list stale; pausing and resuming reloads it, and the baseline
        // moves to 4, the new reply's id.
        SharepUtils.setString_info(app, "1", "fankuilistneedref");
        controller.pause().resume();
        await("the new reply", () -> "4".equals(SharepUtils.getString_info(app, "badge_fankuiid")));

        // opened from a push instead of the main screen: back opens the main screen
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void aFeedbackVideoRowUploadedOrOwnIsHandledByItsSide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> played = new ArrayList<>();
        // The adapter is given a callback that receives the video URL to play; the test records
        // each URL.
        FankuiAdapter adapter = new FankuiAdapter(activity, played::add);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // A staff row (isuser 0) whose video is "1" stands for an uploaded video; tapping it only
        // shows a toast.
        MessageListBean.Data uploaded = new MessageListBean.Data();
        uploaded.setIsuser(0);
        uploaded.setVideo("1");
        uploaded.setImgs(new ArrayList<>());
        // The user's own row (isuser 1) with a URL hides its text content and hands the URL to the
        // callback when its video is tapped.
        MessageListBean.Data own = new MessageListBean.Data();
        own.setIsuser(1);
        own.setVideo("https://v.example/a.mp4");
        own.setImgs(new ArrayList<>());
        adapter.setDataList(List.of(uploaded, own));
        idle(100);
        click(list.getChildAt(0).findViewById(R.id.left_video));
        assertEquals("视频已上传", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.right_content).getVisibility());
        click(list.getChildAt(1).findViewById(R.id.right_video));
        assertEquals(List.of("https://v.example/a.mp4"), played);
    }

    @Test
    public void theAddressPickerGoesProvinceCityDistrict() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AddressPickerView picker = new AddressPickerView(activity);
        activity.setContentView(picker);
        List<String> picked = new ArrayList<>();
        // Records a confirmed pick as address and the three codes joined by "|", or "cancel".
        picker.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String address, String provinceCode, String cityCode, String districtCode) {
                picked.add(address + "|" + provinceCode + "|" + cityCode + "|" + districtCode);
            }

            @Override
            public void onCancelClick() {
                picked.add("cancel");
            }
        });
        RecyclerView list = picker.findViewById(R.id.rvList);
        TabLayout tabs = picker.findViewById(R.id.tlTabLayout);
        await("the provinces", () -> texts(list, R.id.itemTvTitle).equals(List.of("北京市", "浙江省", "广东省")));
        // Confirming with nothing picked records nothing.
        picker.findViewById(R.id.tvSure).performClick();
        assertTrue(picked.isEmpty());
        // Picking 浙江省, the second province, lists its cities and names the first tab after it.
        list.getChildAt(1).performClick();
        await("the cities", () -> texts(list, R.id.itemTvTitle).equals(List.of("杭州市", "宁波市")));
        assertEquals("浙江省", tabs.getTabAt(0).getText().toString());
        list.getChildAt(0).performClick();
        await("the districts", () -> texts(list, R.id.itemTvTitle).equals(List.of("上城区", "西湖区")));
        // all three levels are needed before 确定 answers
        picker.findViewById(R.id.tvSure).performClick();
        assertTrue(picked.isEmpty());
        // Picking 西湖区 completes the three levels, so the confirm records the joined address with
        // province, city and district codes.
        list.getChildAt(1).performClick();
        picker.findViewById(R.id.tvSure).performClick();
        assertEquals(List.of("浙江省杭州市西湖区|330000|330100|330106"), picked);

        // without selectAll a province alone will do; back on the provinces the later levels go
        picker.setSelectAll(false);
        // Selecting the first tab shows the provinces again; idling lets the list be laid out
        // before a row is tapped.
        tabs.getTabAt(0).select();
        idle(100);
        list.getChildAt(0).performClick();
        picker.findViewById(R.id.tvSure).performClick();
        picker.findViewById(R.id.tv_cancel).performClick();
        // A province alone is recorded with "0" for the city and district codes.
        assertEquals("北京市|110000|0|0", picked.get(1));
        assertEquals("cancel", picked.get(2));
        // The areas come from the server's area list requests.
        assertFalse(server.requests("tool_getarealist").isEmpty());
    }
}
