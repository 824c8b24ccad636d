/*
 * Tests the parts outside the reader: the 点读书 grid filtering by grade and opening books, the video
 * screen playing by address or by video id, the home tab's guide request over EventBus, and
 * adapters hosted in bare activities. Adapters that report taps are given the test's main-looper
 * handler, which keeps a copy of each message in `sent`. json turns single-quoted fixtures into
 * beans with Gson, so the JSON stays readable inside Java strings.
 */
package com.jalririo.yingyudiandu.englishreading;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.vodplayerview.view.more.SpeedValue;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.BookListAdapter;
import com.jalririo.yingyudiandu.bean.BookLitBean;
import com.jalririo.yingyudiandu.diandubook.adapter.MyMenuAdapter;
import com.jalririo.yingyudiandu.diandubook.widget.FullScreenDialog;
import com.jalririo.yingyudiandu.englishreading.activity.*;
import com.jalririo.yingyudiandu.englishreading.adapter.UnitNewAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.*;
import com.jalririo.yingyudiandu.home.DianDuBookActivity;
import com.jalririo.yingyudiandu.home.HomeFragment;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The 点读书 grid, the video screen, the home tab's guide to the books, and the parts no screen of the first commit hosts. */
public class ReadingPartsTest extends ReadingTestBase {
    /**
     * Message.obtain(msg) copies each message, because the looper recycles the original after
     * handleMessage returns, which would reset its arg1 and data.
     */
    private final List<Message> sent = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            sent.add(Message.obtain(msg));
        }
    };

    /**
     * Every single quote becomes a double quote, so fixture text cannot hold an apostrophe.
     */
    private static <T> T json(String json, Class<T> cls) {
        return new Gson().fromJson(json.replace('\'', '"'), cls);
    }

    /**
     * Compares icons by the drawable resource the row's iv image was created from.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theBookGridFiltersAndOpensBooks() {
        // The grade is stored before the activity starts, so its first request asks for grade 4
        // with pageSize 15 and finds no books.
        SharepUtils.setString_info(RuntimeEnvironment.getApplication(), "4", "book_grade");
        SharepUtils.setString_info(RuntimeEnvironment.getApplication(), "四年级", "book_grade_name");
        DianDuBookActivity activity = Robolectric.buildActivity(DianDuBookActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        await("no books of 四年级", () -> activity.findViewById(R.id.empty_view).isShown());
        assertEquals("4", lastAsked("diandubook_allpaylist", "grade"));
        assertEquals("15", lastAsked("diandubook_allpaylist", "pageSize"));
        assertEquals("四年级", text(root, R.id.tv_course_grade));
        assertEquals("没有找到相关点读书", text(root, R.id.tv_empty_content));

        click(activity.findViewById(R.id.re_course_grade));
        await("the grades", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        RecyclerView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.course_list);
        // mInnerAdapter is the adapter wrapped by the drop-down list; its third grade option has
        // type "1".
        List<?> grades = ((com.jalririo.yingyudiandu.course.adapter.SelectAdapter) ReflectionHelpers.getField(options.getAdapter(), "mInnerAdapter")).getDataList();
        assertEquals("1", ((com.jalririo.yingyudiandu.course.bean.SelectBean.DataBean) grades.get(2)).getType());
        // Robolectric gives the drop-down no height: 三年级 is picked as its row's tap does
        ((OnItemClickListener) ReflectionHelpers.getField(options.getAdapter(), "mOnItemClickListener")).onItemClick(null, 1);
        await("the books of 三年级", () -> findText(root, "PEP英语三年级下册") != null);
        assertEquals("3", SharepUtils.getString_info(activity, "book_grade"));
        assertEquals("三年级", text(root, R.id.tv_course_grade));
        assertEquals("1", SharepUtils.getString_info(activity, "course_notify"));

        // A title's parent is its book row. The Chinese book opens a web page titled by grade and
        // edition; the English one opens the unit list and stores its id 202 as id_keben.
        click((View) findText(root, "部编语文三年级上册").getParent());
        Intent web = started(activity, X5Web2Activity.class);
        assertEquals("三年级上册人教版语文", web.getStringExtra("title"));
        click((View) findText(root, "外研英语三年级上册").getParent());
        Intent units = started(activity, ReadingSelectUnitActivity.class);
        assertEquals("三年级上册", units.getStringExtra("grade_name"));
        assertEquals("202", activity.getSharedPreferences("english_dian", 0).getString("id_keben", ""));
    }

    @Test
    public void aVideoPlaysByItsAddressOrItsCredentials() {
        AliyunVodPlayerView byUrl = Robolectric.buildActivity(ReadingVideoActivity.class,
                intent(ReadingVideoActivity.class, "video_url", server.file("reading_video_501.mp4"))).setup().get().findViewById(R.id.video_view);
        await("the video", byUrl::isPlaying);
        // By video id, the screen fetches credentials with diandu_videobysts before playing.
        AliyunVodPlayerView byId = Robolectric.buildActivity(ReadingVideoActivity.class,
                intent(ReadingVideoActivity.class, "video_id", "502")).setup().get().findViewById(R.id.video_view);
        await("the video by its credentials", byId::isPlaying);
        assertEquals("502", lastAsked("diandu_videobysts", "video_id"));
        // 更多 opens a dialog, and checking its one-and-a-half button sets the player's speed.
        click(findText(byId, "更多"));
        ((RadioButton) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.rb_speed_onehalf)).setChecked(true);
        assertEquals(SpeedValue.OneHalf, byId.getCurrentSpeed());
        // Video 599 is unknown to the server, so the screen shows a toast instead of playing.
        Robolectric.buildActivity(ReadingVideoActivity.class, intent(ReadingVideoActivity.class, "video_id", "599")).setup();
        await("a video the server has not", () -> "视频不存在".equals(toast()));
    }

    /**
     * A bare host for HomeFragment that records the type of each MessageInfo posted on EventBus.
     */
    public static class GuideHost extends FragmentActivity {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void onGuide(MessageInfo info) {
            types.add(info.getType());
        }
    }

    @Test
    public void theHomeTabAsksOnceForTheGuideToTheBooks() {
        GuideHost host = Robolectric.buildActivity(GuideHost.class).setup().get();
        // Unregistered in finally so a failing assertion leaves no subscriber on the default bus
        // for later tests.
        EventBus.getDefault().register(host);
        try {
            FrameLayout box = new FrameLayout(host);
            box.setId(View.generateViewId());
            host.setContentView(box);
            // The first fragment asks for the guide with type 2. Once home_book_yindao is "1" the
            // second asks for none, leaving exactly one entry.
            host.getSupportFragmentManager().beginTransaction().add(box.getId(), new HomeFragment()).commitNow();
            idle(100);
            // MainActivity keeps home_book_yindao "1" once it showed the guide
            SharepUtils.setString_info(host, "1", "home_book_yindao");
            host.getSupportFragmentManager().beginTransaction().add(box.getId(), new HomeFragment()).commitNow();
            idle(100);
            assertEquals(List.of(2), host.types);
        } finally {
            EventBus.getDefault().unregister(host);
        }
    }

    @Test
    public void theUnitListWithPagesSendsThePickedClass() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        // id_mulu 5 marks class 5 as the one being read, drawn in main_color.
        host.getSharedPreferences("english_dian", 0).edit().putInt("id_mulu", 5).apply();
        UnitNewAdapter adapter = new UnitNewAdapter(host, 2, handler);
        list.setAdapter(adapter);
        // One module with classes 5 and 6. Class 6 has an empty first page and needs login.
        adapter.setDataList(json("{'data':{'list':[{'name':'Module 1','classes':[{'id':5,'name':'Unit 1','first_page':'3','last_page':'7',"
                + "'first_pid':'41','is_login':0},{'id':6,'name':'Unit 2','first_page':'','last_page':'9','first_pid':'42','is_login':1}]}]}}",
                HomeUnitNewBean.class).getData().getList());
        idle(100);
        RecyclerView classes = list.getChildAt(0).findViewById(R.id.recyclerview_inner);
        // The page range shows as (first-last); class 6, without a first page, hides it, and its
        // login need gives it the lock icon.
        assertEquals("(3-7)", text(classes.getChildAt(0), R.id.tv_muluyema));
        assertEquals(View.INVISIBLE, classes.getChildAt(1).findViewById(R.id.tv_muluyema).getVisibility());
        assertEquals(host.getColor(R.color.main_color), ((TextView) classes.getChildAt(0).findViewById(R.id.tv_item)).getCurrentTextColor());
        assertEquals(R.drawable.setting_go, icon(classes.getChildAt(0)));
        assertEquals(R.drawable.iv_icon_unit_lock, icon(classes.getChildAt(1)));
        // The tap sends first_pid 42 as arg1, is_login 1 as arg2 and the class id 6 as ke_id.
        click(classes.getChildAt(1));
        assertEquals(42, sent.get(0).arg1);
        assertEquals(1, sent.get(0).arg2);
        assertEquals(6, sent.get(0).getData().getInt("ke_id"));

        // the class read now moves: redrawn rows keep no old colour
        host.getSharedPreferences("english_dian", 0).edit().putInt("id_mulu", 6).apply();
        classes.getAdapter().notifyDataSetChanged();
        idle(100);
        assertEquals(host.getColor(R.color.text_333333), ((TextView) classes.getChildAt(0).findViewById(R.id.tv_item)).getCurrentTextColor());

        // Once logged in and with the book bought, class 6 shows the open icon instead of the
        // lock.
        login("13800000071");
        adapter.setIsBuy("1");
        adapter.notifyDataSetChanged();
        idle(100);
        assertEquals("open once bought", R.drawable.setting_go, icon(((RecyclerView) list.getChildAt(0).findViewById(R.id.recyclerview_inner)).getChildAt(1)));
    }

    @Test
    public void thePageMenuTheFullScreenDialogAndTheBookList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        MyMenuAdapter menu = new MyMenuAdapter(host, handler, list);
        list.setAdapter(menu);
        // Page " 1 " is shown trimmed. Tag 0 draws maincolor_bg_white and tag 5 white, and a tap
        // sends the page's id, 13, as arg1.
        menu.setDataList(json("{'data':[{'id':'12','page':' 1 ','isself':'1','tag':0},{'id':'13','page':'2','isself':'1','tag':5}]}", DianduUtilBean.class).getData());
        idle(100);
        assertEquals("1", text(list.getChildAt(0), R.id.tv_mulu_adapter));
        assertEquals(host.getColor(R.color.maincolor_bg_white), ((TextView) list.getChildAt(0).findViewById(R.id.tv_mulu_adapter)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) list.getChildAt(1).findViewById(R.id.tv_mulu_adapter)).getCurrentTextColor());
        click(list.getChildAt(1).findViewById(R.id.tv_mulu_adapter));
        assertEquals(13, sent.get(0).arg1);

        TextView content = new TextView(host);
        // The dialog shows the given view in the host's context and can be cancelled by a touch
        // outside.
        FullScreenDialog dialog = new FullScreenDialog(host, content);
        dialog.show();
        assertTrue(dialog.isShowing() && shadowOf(dialog).isCancelableOnTouchOutside());
        assertSame(host, content.getContext());
        assertNotNull(content.getParent());
        dialog.dismiss();

        // The same list shows book names from BookLitBean data in each row's content view.
        BookListAdapter books = new BookListAdapter(host);
        list.setAdapter(books);
        books.setDataList(json("{'data':[{'name':'英语三年级上册','famous':''}]}", BookLitBean.class).getData());
        idle(100);
        assertEquals("英语三年级上册", text(list.getChildAt(0), R.id.content));
    }
}
