package com.jalririo.yingyudiandu.englishreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.vodplayerview.view.more.SpeedValue;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.BookListAdapter;
import com.jalririo.yingyudiandu.bean.BookLitBean;
import com.jalririo.yingyudiandu.course.adapter.SelectAdapter;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.jalririo.yingyudiandu.diandubook.adapter.MyMenuAdapter;
import com.jalririo.yingyudiandu.diandubook.widget.FullScreenDialog;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingVideoActivity;
import com.jalririo.yingyudiandu.englishreading.adapter.UnitNewAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.DianduUtilBean;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.home.DianDuBookActivity;
import com.jalririo.yingyudiandu.home.HomeFragment;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.module.x5webview.X5ALiActivity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The 点读书 grid, the video screen, the home tab's guide to the books and the parts no screen of the first commit hosts. */
public class ReadingPartsTest extends ReadingTestBase {

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theBookGridFiltersAndOpensBooks() {
        SharepUtils.setString_info(RuntimeEnvironment.getApplication(), "4", "book_grade");
        SharepUtils.setString_info(RuntimeEnvironment.getApplication(), "四年级", "book_grade_name");
        DianDuBookActivity activity = Robolectric.buildActivity(DianDuBookActivity.class).setup().get();
        await("page 1", () -> lastAsked("diandubook_allpaylist") != null && activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("4", lastAsked("diandubook_allpaylist").get("grade"));
        assertEquals("15", lastAsked("diandubook_allpaylist").get("pageSize"));
        assertEquals("四年级", text(activity.getWindow().getDecorView(), R.id.tv_course_grade));
        assertEquals("没有找到相关点读书", text(activity.getWindow().getDecorView(), R.id.tv_empty_content));

        click(activity.findViewById(R.id.re_course_grade));
        await("the grades", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView options = popup.findViewById(R.id.course_list);
        SelectAdapter grades = (SelectAdapter) ReflectionHelpers.getField(options.getAdapter(), "mInnerAdapter");
        assertEquals("三年级", grades.getDataList().get(1).getName());
        assertEquals("1", grades.getDataList().get(2).getType());
        // Robolectric gives the drop-down no height: the option is picked as its row's tap does
        ((OnItemClickListener) ReflectionHelpers.getField(options.getAdapter(), "mOnItemClickListener")).onItemClick(null, 1);
        RecyclerView grid = activity.findViewById(R.id.list);
        await("the books of 三年级", () -> findText(grid, "PEP英语三年级下册") != null);
        assertEquals("3", lastAsked("diandubook_allpaylist").get("grade"));
        assertEquals("3", SharepUtils.getString_info(activity, "book_grade"));
        assertEquals("三年级", text(activity.getWindow().getDecorView(), R.id.tv_course_grade));
        assertEquals("1", SharepUtils.getString_info(activity, "course_notify"));

        click((View) findText(grid, "部编语文三年级上册").getParent());
        Intent web = nextStarted(activity);
        assertEquals(X5ALiActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("三年级上册人教版语文", web.getStringExtra("title"));
        click((View) findText(grid, "外研英语三年级上册").getParent());
        Intent units = nextStarted(activity);
        assertEquals(ReadingSelectUnitActivity.class.getName(), units.getComponent().getClassName());
        assertEquals("三年级上册", units.getStringExtra("grade_name"));
        assertEquals("202", activity.getSharedPreferences("english_dian", 0).getString("id_keben", ""));
    }

    @Test
    public void aVideoPlaysByItsAddressOrItsCredentials() {
        ReadingVideoActivity byUrl = Robolectric.buildActivity(ReadingVideoActivity.class,
                intent(ReadingVideoActivity.class, "video_url", server.file("area5_video_501.mp4"))).setup().get();
        AliyunVodPlayerView player = byUrl.findViewById(R.id.video_view);
        await("the video", player::isPlaying);

        ReadingVideoActivity byId = Robolectric.buildActivity(ReadingVideoActivity.class,
                intent(ReadingVideoActivity.class, "video_id", "502")).setup().get();
        AliyunVodPlayerView sts = byId.findViewById(R.id.video_view);
        await("the video by its credentials", sts::isPlaying);
        assertEquals("502", lastAsked("diandu_videobysts").get("video_id"));

        // the speed from the "more" panel
        click(findText(sts, "更多"));
        ViewGroup panel = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RadioButton) panel.findViewById(R.id.rb_speed_onehalf)).setChecked(true);
        assertEquals(SpeedValue.OneHalf, sts.getCurrentSpeed());

        // a video the server does not know: its message
        Robolectric.buildActivity(ReadingVideoActivity.class, intent(ReadingVideoActivity.class, "video_id", "599")).setup();
        await("the message", () -> "视频不存在".equals(toast()));
    }

    /** Receives the home tab's guide event. */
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
        EventBus.getDefault().register(host);
        try {
            FrameLayout box = new FrameLayout(host);
            box.setId(View.generateViewId());
            host.setContentView(box);
            host.getSupportFragmentManager().beginTransaction().add(box.getId(), new HomeFragment()).commitNow();
            idle(100);
            assertEquals(Arrays.asList(2), host.types);
            // MainActivity keeps home_book_yindao "1" once it showed the guide
            SharepUtils.setString_info(host, "1", "home_book_yindao");
            host.getSupportFragmentManager().beginTransaction().add(box.getId(), new HomeFragment()).commitNow();
            idle(100);
            assertEquals(Arrays.asList(2), host.types);
        } finally {
            EventBus.getDefault().unregister(host);
        }
    }

    private static final String UNITS = "{'code':2000,'data':{'list':[{'name':'Module 1','classes':["
            + "{'id':5,'name':'Unit 1','first_page':'3','last_page':'7','first_pid':'41','is_login':0},"
            + "{'id':6,'name':'Unit 2','first_page':'','last_page':'9','first_pid':'42','is_login':1}]}]}}";

    @Test
    public void theUnitListWithPagesSendsThePickedClass() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Message> sent = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(Message.obtain(msg));
            }
        };
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        host.getSharedPreferences("english_dian", 0).edit().putInt("id_mulu", 5).apply();
        UnitNewAdapter adapter = new UnitNewAdapter(host, 2, handler);
        list.setAdapter(adapter);
        adapter.setDataList(new Gson().fromJson(UNITS.replace('\'', '"'), HomeUnitNewBean.class).getData().getList());
        idle(100);
        RecyclerView classes = list.getChildAt(0).findViewById(R.id.recyclerview_inner);
        assertEquals(2, classes.getChildCount());
        View first = classes.getChildAt(0), second = classes.getChildAt(1);
        assertEquals("(3-7)", text(first, R.id.tv_muluyema));
        assertEquals(View.INVISIBLE, second.findViewById(R.id.tv_muluyema).getVisibility());
        assertEquals(host.getColor(R.color.main_color), ((TextView) first.findViewById(R.id.tv_item)).getCurrentTextColor());
        assertEquals(R.drawable.setting_go, shadowOf(((ImageView) first.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.iv_icon_unit_lock, shadowOf(((ImageView) second.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
        click(second);
        idle(100);
        assertEquals(2, sent.get(0).what);
        assertEquals(42, sent.get(0).arg1);
        assertEquals(1, sent.get(0).arg2);
        assertEquals(6, sent.get(0).getData().getInt("ke_id"));

        // an other class read now: the highlight moves, rows drawn again keep no old colour
        host.getSharedPreferences("english_dian", 0).edit().putInt("id_mulu", 6).apply();
        classes.getAdapter().notifyDataSetChanged();
        idle(100);
        assertEquals(host.getColor(R.color.text_333333), ((TextView) classes.getChildAt(0).findViewById(R.id.tv_item)).getCurrentTextColor());
        assertEquals(host.getColor(R.color.main_color), ((TextView) classes.getChildAt(1).findViewById(R.id.tv_item)).getCurrentTextColor());

        // a signed-in buyer of the book: open
        login("13800000071");
        adapter.setIsBuy("1");
        adapter.notifyDataSetChanged();
        idle(100);
        RecyclerView again = list.getChildAt(0).findViewById(R.id.recyclerview_inner);
        assertEquals(R.drawable.setting_go, shadowOf(((ImageView) again.getChildAt(1).findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void thePageMenuTheFullScreenDialogAndTheBookList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> picked = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                picked.add(msg.arg1);
            }
        };
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        MyMenuAdapter menu = new MyMenuAdapter(host, handler, list);
        list.setAdapter(menu);
        menu.setDataList(new Gson().fromJson("{'data':[{'id':'12','page':' 1 ','isself':'1','tag':0},{'id':'13','page':'2','isself':'1','tag':5}]}"
                .replace('\'', '"'), DianduUtilBean.class).getData());
        idle(100);
        TextView page1 = list.getChildAt(0).findViewById(R.id.tv_mulu_adapter);
        assertEquals("1", page1.getText().toString());
        assertEquals(Color.WHITE, ((TextView) list.getChildAt(1).findViewById(R.id.tv_mulu_adapter)).getCurrentTextColor());
        click(list.getChildAt(1).findViewById(R.id.tv_mulu_adapter));
        idle(100);
        assertEquals(Arrays.asList(13), picked);

        TextView content = new TextView(host);
        content.setText("点读");
        FullScreenDialog dialog = new FullScreenDialog(host, content);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());
        assertEquals(content, ((ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0));
        dialog.dismiss();

        BookListAdapter books = new BookListAdapter(host);
        list.setAdapter(books);
        books.setDataList(new Gson().fromJson("{'data':[{'name':'英语三年级上册','famous':''}]}".replace('\'', '"'), BookLitBean.class).getData());
        idle(100);
        assertEquals("英语三年级上册", text(list.getChildAt(0), R.id.content));
        assertNotNull(list.getChildAt(0).findViewById(R.id.content_icon));
    }
}
