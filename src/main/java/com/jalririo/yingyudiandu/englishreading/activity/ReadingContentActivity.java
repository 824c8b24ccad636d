/*
 * Shows one textbook lesson as a horizontal pager of page images. initData fetches the lesson's
 * pages and ContentNew2Adapter draws them one page at a time. The reading mode is held in public
 * static flags (DIANDU, FUDU, GENDU, LIANDU) that the page adapter also reads, and adapter and
 * activity signal each other through MyHandler message codes. Pull-down and pull-up on the refresh
 * layout move to the previous or next lesson in list_quanshu, a flat lesson list built from the
 * directory reply. Settings such as speed, boxes, repeat, continuous range and current page live
 * in the "english_dian" SharedPreferences. The screen also shows per-page jump links and a native
 * banner ad, prompts for login, and opens the buying screen.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzx.starrysky.StarrySky;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.umcrash.UMCrash;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.course.ui.CourseCoverActivity;
import com.jalririo.yingyudiandu.course.ui.PlayActivity;
import com.jalririo.yingyudiandu.englishreading.adapter.ContentNew2Adapter;
import com.jalririo.yingyudiandu.englishreading.adapter.JumpToolsAdapter;
import com.jalririo.yingyudiandu.englishreading.adapter.UnitAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitBean;
import com.jalririo.yingyudiandu.englishreading.bean.JumpToolsBean;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;
import com.jalririo.yingyudiandu.englishreading.utils.AddAndSubtractView;
import com.jalririo.yingyudiandu.englishreading.utils.Anticlockwise;
import com.jalririo.yingyudiandu.englishreading.utils.DT_TextView;
import com.jalririo.yingyudiandu.englishreading.utils.DeviceScreenListener;
import com.jalririo.yingyudiandu.englishreading.utils.MyClassicsFooter;
import com.jalririo.yingyudiandu.englishreading.utils.MyClassicsHeader;
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView;
import com.jalririo.yingyudiandu.iflytek.IfiytekMainActivity;
import com.jalririo.yingyudiandu.iflytek.bean.DianduCepingData;
import com.jalririo.yingyudiandu.iflytek.bean.DianduData;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.jalririo.yingyudiandu.speech.ReciteSelectContent2Activity;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.umshare.UmsharePopWindow;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Implements NativeExpressADListener to receive the banner ad below the page. Implements
 * ContentNew2Adapter.Operate so the page adapter can ask about paid parts and start a purchase.
 */
public class ReadingContentActivity extends BaseActivity implements NativeExpressAD.NativeExpressADListener, ContentNew2Adapter.Operate {
    /**
     * True means the tool panel is collapsed, with li_tool_open shown. initView reads it once, and
     * the two tool click cases flip it.
     */
    private boolean is_open = true;
    /**
     * fu_hua is static, so it is cleared here and audio stopped; otherwise a half-started repeat
     * session would carry into the next reader instance.
     */
    public void onBackPressed() {
        super.onBackPressed();
        StopAll();
        fu_hua = false;
    }
    /**
     * Jump links for the page on screen, filled by checkYuanquan. Item clicks index into this
     * list, so it must stay in step with what jumpDataAdapter shows.
     */
    List<JumpToolsBean.DataBean> jumplist;
    private JumpToolsAdapter jumpDataAdapter;
    NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    ViewGroup bannerContainer;
    private Toolbar toolbar;
    /**
     * 1-based index of the page on screen, taken from the first visible item plus one in
     * onScrolled. Lookups into list use position_now - 1, so on page 1 they read list.get(0). It
     * is static, so the page adapter sees the same value.
     */
    public static int position_now = 0;
    public static boolean fu_hua = false;
    /**
     * setStateOfReading sets one of these four to true and the other three to false. Some paths
     * set LIANDU to false on its own, and then none is true. LINSHILIANDU copies LIANDU when a
     * lesson arrives, so continuous reading can resume after a login detour.
     */
    public static boolean DIANDU = true;
    public static boolean FUDU = false;
    public static boolean GENDU = false;
    public static boolean LIANDU = false;
    public static boolean LINSHILIANDU = false;
    /**
     * The screen is on (DeviceScreenListener), and when the sleep timer ends (seconds): the page
     * adapter stops reading at the next pause once the screen is off and the time has passed.
     */
    public static boolean screen_ison = true;
    public static int sleep_endtime;
    private Button setting;
    private Button again;
    private Button follow;
    private Button link;
    private Switch aswitch_showkuang;
    private Switch aswitch_play_again;
    private TextView beisu;
    private Button jian;
    private Button jia;
    private Switch liandu_page;
    private Switch liandu_ke;
    private Switch liandu_danyuan;
    private Switch liandu_shu;
    private Button exit;
    private Button btn_close;
    private SeekBar seekBar;
    private NestedScrollView scrollview;
    private RecyclerView mRecyclerView;
    private RefreshLayout refreshLayout;
    private ContentNew2Adapter mDataAdapter;
    /**
     * Created in onCreate before initView hands it to the page adapter. It is static, so each new
     * reader instance replaces the one an older instance used.
     */
    public static MyHandler handler;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private UmsharePopWindow mPopwindow;
    /**
     * Screen size in pixels, taken in initView. Popups use 4/5 of the width, and the directory
     * popup also uses 2/3 of the height.
     */
    private int height;
    private int width;
    /**
     * Lesson id from the "cid" extra, 0 when absent. onCreate loads this lesson first.
     */
    private int id;
    /**
     * Boxes of the current page that have English text, rebuilt by Tiao. json_gendu holds their
     * JSON for the follow-reading screen.
     */
    private List<DianduData> data;
    private String json_gendu;
    private boolean show = true;
    private LinearLayout bottom;
    /**
     * Pages of the loaded lesson. Each successful lesson reply replaces it, and every position_now
     * lookup reads from it.
     */
    private List<AllPageDataBean.DataBean> list;
    /**
     * The lesson on screen: what its paid parts need (see Operate).
     */
    private DianduCepingData.DataBean lesson;
    /**
     * Kept so nextPageOfLianDu can call onLoadMore directly when continuous reading passes the end
     * of a lesson, without a pull gesture.
     */
    private OnLoadMoreListener loadMoreListener;
    private List<Integer> yindao;
    private PopupWindow popupWindow;

    private ImageView tv_web_off;
    private ImageView iv_content_back;

    private TextView tv_home_title;
    private String unit_name;
    private String ke_name;

    /**
     * list_mulu holds the directory's units with their lessons. list_quanshu is the same lessons
     * flattened in book order by getDataIdList, and previous/next navigation searches it by lesson
     * id.
     */
    private List<HomeUnitBean.DataBean> list_mulu;
    private List<HomeUnitBean.DataBean.ClassesBean> list_quanshu;
    /**
     * Id of the lesson currently loaded or being loaded: initData sets it first, and getNextId and
     * getPretId overwrite it when they move. pre holds the last getPretId result from a pull-down.
     */
    private int id_lian_next;
    private int pre;
    private RelativeLayout view_alpha;
    private RelativeLayout top;
    private Toast toast;
    /**
     * Book id from the "bid" extra. It is sent with the directory request, to the page adapter, in
     * jump-link URLs and to the buying screen.
     */
    private String id_keben;
    private DT_TextView tv_paoma;
    private String book_name;

    /**
     * Dims everything behind a popup: 0.5 for the settings and directory popups, 0.3 for the
     * guide. The popups' dismiss listeners restore 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        //使用最外层布局的属性对象
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //传入透明度
        lp.alpha = bgAlpha;
        //最外层窗口设置属性
        getWindow().setAttributes(lp);
        //背景变暗
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
    private RecyclerView lrv_books;
    private RecyclerView le_title_list;
    private RecyclerView recylcerview_mulu;
    private ImageView iv_exit;
    private LinearLayout ll_back;
    private RelativeLayout re_main_readingcontent;
    DeviceScreenListener deviceScreenListener;
    private LinearLayout li_tool_close;
    private LinearLayout li_tool_open;
    private ProgressBar progressBar;
    private ImageView iv_tool_open;
    private ImageView iv_tool_close;
    private RelativeLayout rl_temp;
    private LinearLayout ll_temp;
    /**
     * Height of ll_temp, read once layout has run (see the post in initView). It stays 0 until
     * then, and getRectHeight and posOfAd depend on it.
     */
    private int temp_height;
    private TextView tv_share;
    private TextView tv_mulu;
    private View mEmptyView;
    private TextView tv_empty_content;
    private RelativeLayout re_recycle_top;
    private RelativeLayout re_title_top;
    private UnitAdapter madapter;
    private View view_mulu;
    private View read_shezhi;

    /**
     * The first timer shows the toast at once and then every 3000 ms. The second cancels both
     * after cnt ms. checkBottom passes 500, so the toast is shown once and cut short.
     */
    public void showMyToast(final Toast toast, final int cnt) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               toast.show();
                           }
                       }
                , 0, 3000);  //每隔3000ms吐一次
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();  //关闭，结束任务
            }
        }, cnt);

    }
    /**
     * Without a flat lesson list, the title comes from the intent's unit and lesson names plus
     * "1/" and the page count. Otherwise the loop finds id_id, saves its unit index as "MuLu_p"
     * for the directory scroll, and shows unit, lesson, and page of pages, e.g. page 3 of an
     * 8-page lesson gives "3/8".
     */
    private void setMyTitle(int id_id){
        String name = null;
        String di = null;
        if (list_quanshu==null||list_quanshu.size()==0){
            if (list!=null&&list.size()>0){
                    tv_home_title.setText(unit_name + "-" + ke_name+" 1/"+ list.size());
            }
        }else{
            for (int i=0;i<list_quanshu.size();i++){
                if (id_id ==list_quanshu.get(i).getId()){
                    name = list_quanshu.get(i).getUnit_name();
                    di = list_quanshu.get(i).getkeName();
                    editor.putInt("MuLu_p",list_quanshu.get(i).getNumber());
                    editor.apply();
                    tv_home_title.setText(name + "-" + di+" "+position_now+"/"+mDataAdapter.getDataList().size());
                }
            }
        }
        // Always saves id_lian_next, not id_id. When the flat list is missing or id_id is absent,
        // name and di are still null and are saved as null.
        saveId(id_lian_next,name,di);
    }

    /**
     * 获取当前页的跳转工具
     */
    private void checkYuanquan(){
        // Asks the server for the jump links of one page, identified by lesson (cid) and page
        // (pid).
        String apisrcet = NetConfig.EList_Of_Yuan;
        Map<String, String> apphander = new HashMap<>();
        apphander.put("APP-Key", "APP-Secret");
        apphander.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();
        params.put("cid", id_lian_next+"");
        try {
            // position_now - 1 can be out of range before any page is shown. The catch then logs
            // and the request goes out without pid.
            params.put("pid", list.get(position_now - 1).getId());
        }catch (Exception e){
            UMCrash.generateCustomLog(e, "checkYuanquan出错"+position_now);

        }
        OkHttpUtils
                .get()
                .url(apisrcet)
                .params(params)
                .headers(apphander)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show_center(mContext,"请稍后再试");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        JumpToolsBean YuanBean = new Gson().fromJson(response,JumpToolsBean.class);
                        LogU.Le("YuanBean","YuanBean正常的" + response);
                        // 2000 is the success code, the same one the lesson and directory replies
                        // use. A non-empty list shows the link row in place of the title row. An
                        // empty list shows the title row again.
                        if (YuanBean.getCode() == 2000) {
                            if (YuanBean.getData() != null && YuanBean.getData().size() > 0) {
                                re_recycle_top.setVisibility(View.VISIBLE);
                                re_title_top.setVisibility(View.GONE);
                                jumplist = new ArrayList<>();
                                LogU.Le("YuanBean","YuanBean正常的");
                                jumplist = YuanBean.getData();
                                jumpDataAdapter.setData(jumplist);
                                jumpDataAdapter.notifyDataSetChanged();
                            }else{
                                re_recycle_top.setVisibility(View.GONE);
                                re_title_top.setVisibility(View.VISIBLE);
                                LogU.Le("YuanBean","YuanBean正常的33");
                            }
                            LogU.Le("YuanBean","YuanBean正常的");
                        }else{
                            // Any other code shows the server's own message and leaves both rows
                            // as they were.
                            ToastUtil.show_center(mContext,YuanBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Flattens the directory. Each lesson gets its unit name, its unit index as number, and
     * first/last flags that mark the unit's bounds. Example: unit A with two lessons and unit B
     * with one give [A1 first, A2 last, B1 first and last], numbers 0, 0, 1. The list is rebuilt
     * on every directory load.
     */
    private void getDataIdList() {
        list_quanshu = new ArrayList<>();
        for (int i = 0; i < list_mulu.size(); i++) {
            for (int j = 0; j < list_mulu.get(i).getClasses().size(); j++) {
                HomeUnitBean.DataBean.ClassesBean classesBean = list_mulu.get(i).getClasses().get(j);
                classesBean.setUnit_name(list_mulu.get(i).getName());
                classesBean.setNumber(i);
                classesBean.setkeName(classesBean.getkeName());
                if (j == list_mulu.get(i).getClasses().size() - 1) {
                    classesBean.setLast(true);
                }
                if (j == 0){
                    classesBean.setFirst(true);
                }
                list_quanshu.add(classesBean);
            }
        }
    }

    /**
     * Returns the id of the lesson to load after id_id, or a code that onLoadMore reads. 0 means
     * stop, 1 means reload the current lesson, and 999 means the last lesson in ordinary mode, id_id
     * not in list_quanshu, or a continuous-reading range that is neither 3 nor 4. Branches that move
     * forward also store the new id in id_lian_next.
     */
    private int getNextId(int id_id) {
        int m = 999;
        for (int i = 0; i < list_quanshu.size(); i++) {
            if (id_id == list_quanshu.get(i).getId()) {
                // Ordinary mode steps to the next lesson in the book. The last lesson returns 999,
                // which onLoadMore reports as the end.
                if (!LIANDU) {//普通单课逻辑
                    if (i == list_quanshu.size() - 1) {
                        return 999;
                    } else {
                        m = i + 1;
                        id_lian_next = list_quanshu.get(m).getId();
                        LogU.Le("listlistlist","006listsizeid_lian_next="+id_lian_next);
                        return id_lian_next;
                    }
                } else {//连读 逻辑
                    // Range 3 (unit) steps forward until the unit's last lesson. There, without
                    // repeat play it returns 0 (stop). With repeat it walks back to the unit's
                    // first lesson. Example: [A1, A2 last] at A2 with repeat returns A1's id. A
                    // one-lesson unit returns 1, so onLoadMore reloads id_lian_next.
                    if (getLianDuState()==3) {
                        if (!list_quanshu.get(i).isLast()) {
                            m = i + 1;
                            id_lian_next = list_quanshu.get(m).getId();
                            LogU.Le("listlistlist","005listsizeid_lian_next="+id_lian_next);
                            return id_lian_next;
                        } else {
                            if (!preferences.getBoolean("again_play", false)) {
                                m = 0;
                                return 0;//不循环
                            } else {
                                if (list_quanshu.get(i).isFirst()&&list_quanshu.get(i).isLast()){
                                    return 1;
                                }
                                // Lessons returned by this backward walk are not stored in
                                // id_lian_next here. initData stores them when onLoadMore loads
                                // them.
                                for (int j = i;j>=0;j--){
                                    if (list_quanshu.get(j).isFirst()){
                                        return list_quanshu.get(j).getId();
                                    }
                                }
                            }
                        }
                    } else if (getLianDuState() ==4) {
                        // Range 4 (book): at the book's last lesson, repeat play returns the first
                        // lesson's id and otherwise 0, which stops reading.
                        if (i == list_quanshu.size() - 1) {
                            if (preferences.getBoolean("again_play", false)){
                             return   list_quanshu.get(0).getId();
                            }else{
                                m = 0;
                                return 0;
                            }
                        } else {
                            m = i + 1;
                            id_lian_next = list_quanshu.get(m).getId();
                            LogU.Le("listlistlist","007listsizeid_lian_next="+id_lian_next);
                        return id_lian_next;
                        }

                    }
                }
            }
        }
        // Still 999 when id_id is not in list_quanshu, or when in continuous mode the range is 1
        // or 2.
        return m;
    }

    /**
     * Steps back one lesson in the flat list and stores its id in id_lian_next. Returns 0 at the
     * first lesson, which onRefresh reports as the start, and 999 when id_id is not found.
     */
    private int getPretId(int id_id) {
        int m = 999;
        for (int i = 0; i < list_quanshu.size(); i++) {
            if (id_id == list_quanshu.get(i).getId()) {
                if (i == 0) {
                    m = 0;
                    return m;
                } else {
                    m = i - 1;
                    id_lian_next = list_quanshu.get(m).getId();
                    LogU.Le("listlistlist","008listsizeid_lian_next="+id_lian_next);
                    return id_lian_next;
                }
            }
        }
        return m;
    }

    /**
     * Returns capture group 1 of the first match of rgex in soap, or "" when nothing matches. The
     * loop body returns on its first pass. rgex needs at least one group, or group(1) throws.
     */
    public static String getSubUtilSimple(String soap, String rgex) {
        Pattern pattern = Pattern.compile(rgex);       // 匹配的模式
        Matcher m = pattern.matcher(soap);
        while (m.find()) {
            return m.group(1);        // 返回第一组匹配到的子字符串
        }
        return "";
    }
    /**
     * Divides and formats to one decimal with US symbols, so Float.parseFloat can read the result
     * in any locale. Example: 73 and 100 give 0.73, formatted "0.7" by DecimalFormat's default
     * half-even rounding.
     */
    public String txfloat(int num, int num2) {
        //format 代表前面的格式代码
        DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));

        float c = (float) num / (float) num2;
        String g = df.format(c);                // 使用自定义格式
        return g;
    }

    private void initPopupWindow(String url) {
    }

    /**
     * A page with no boxes hides the mode bar and flashes a short toast. A page with boxes shows
     * the bar, except in repeat mode, where the bar stays hidden until repeat ends. The current
     * page must be in list.
     */
    private void checkBottom() {
        if (list.get(position_now - 1).getPic_part().size()==0){
            bottom.setVisibility(View.INVISIBLE);
            if (toast==null){
                toast = Toast.makeText(this, "此页无点读", Toast.LENGTH_LONG);
                showMyToast(toast,500);
                toast = null;
            }else {
                toast.cancel();
                toast = null;
            }
        }else{
            if (!FUDU) {
                bottom.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Counts boxes whose English text is empty and hides the follow button when that count equals
     * the box count. A page with no boxes gives 0 == 0, so it hides the button as well.
     */
    private void GenShowOrNo() {
        //判断这个page下面有没有听读

        AllPageDataBean.DataBean listBean = list.get(position_now - 1);
        int count = 0;
        for (int i = 0; i < listBean.getPic_part().size(); i++) {
            if (TextUtils.isEmpty(list.get(position_now - 1).getPic_part().get(i).getEnglish())) {
                count++;
            }
        }
        if (count == listBean.getPic_part().size()) {//隐藏跟读
            follow.setVisibility(View.GONE);
        } else {//显示跟读
            follow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An unknown state string leaves all flags as they were. A null string throws from equals.
     */
    public static void setStateOfReading(String state) {
        if (state.equals("diandu")) {
            DIANDU = true;
            FUDU = false;
            GENDU = false;
            LIANDU = false;
        } else if (state.equals("fudu")) {
            DIANDU = false;
            FUDU = true;
            GENDU = false;
            LIANDU = false;
        } else if (state.equals("gendu")) {
            DIANDU = false;
            FUDU = false;
            GENDU = true;
            LIANDU = false;
        } else if (state.equals("liandu")) {
            DIANDU = false;
            FUDU = false;
            GENDU = false;
            LIANDU = true;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handler must exist before initView, which passes it to the page adapter. initView must
        // run before initData, because it reads the "cid" extra into id and opens the preferences.
        // listener runs last because it wires the views initView found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_english_content);
        // Resets the login-cancel flag that onRestart checks, so a stale value from an earlier
        // visit is not acted on.
        SharepUtils.setString_info(this, "0", "is_login_cancel");
        MyApplication.getInstance().addActivity_read_english(this);
        MyApplication.getInstance().addActivity_read_english_2(this);
        Intent intent = getIntent();
         id_keben = intent.getStringExtra("bid");
        book_name = intent.getStringExtra("book_name");
        LogU.Le("bid","bid="+id_keben);
        MyApplication.getInstance().addADActivity(this);
        handler = new MyHandler();
        initView();
        initData(id, 2);
        getmuluData();//获取目录列表
        listener();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Action waiting on a login prompt. 1: a login-only lesson was refused, so cancelling goes
     * back to the previous lesson and logging in may resume continuous reading. 2: the account is
     * in use on another device, so the screen closes. 3: a directory pick awaits login, and
     * linshi_liandu_id holds the picked lesson.
     */
    private int is_type = 0;
    private int linshi_liandu_id = 0;
    @Override
    protected void onRestart() {
        // Runs on return from another screen. A stored "is_login_cancel" of "1" acts on is_type: 1
        // reloads the previous lesson on its last page, 2 closes. Otherwise the directory is
        // reloaded. A stored "is_need_resfresh" of "1" then reloads: type 3 the picked lesson,
        // type 1 with LINSHILIANDU restarts continuous reading after 1000 ms via message 4,
        // anything else the current lesson.
        super.onRestart();
        LogU.Le("listlistlist","003listsizepre="+pre);
        LogU.Le("listlistlist","003listsizeid_lian_next="+id_lian_next);
        Log.e("dbg-a","onRestart");
        String is_need_refresh = SharepUtils.getString_info(ReadingContentActivity.this, "is_need_resfresh");
        String is_login = SharepUtils.getString_info(this, "is_login_cancel");
        LIANDU = LINSHILIANDU;
        LIANDU = false;
        if ("1".equals(is_login)) {
            SharepUtils.setString_info(this, "0", "is_login_cancel");
            if (is_type == 1) {
                LIANDU = false;
                initData(getPretId(id_lian_next), 1);
                is_type = 0;
            }
            if (is_type == 2) {
                is_type = 0;
                finish();
            }
        }else{
            getmuluData();
        }
        LogU.Le("listlistlist","003listsizepre="+pre);
        LogU.Le("listlistlist","003listsizeid_lian_next="+id_lian_next);
        if ("1".equals(is_need_refresh)) {
            SharepUtils.setString_info(this, "0", "is_need_resfresh");
            if (is_type==1){
                if (LINSHILIANDU){
                    is_type = 0;
                    setStateOfReading("liandu");
                    handler.sendEmptyMessageDelayed(4,1000);
                }
            }else if (is_type==3){
                is_type = 0;
                id_lian_next = linshi_liandu_id;
                LogU.Le("listlistlist","003listsizeid_lian_next="+id_lian_next);
                initData(id_lian_next,2);
            }else {
                LogU.Le("listlistlist","003listsizeid_lian_next="+id_lian_next);
                initData(id_lian_next,2);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("dbg-a","onResume");
        // Keeps the screen on while the reader is in front. onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    /**
     * Full screen width, with the height left to the ad SDK.
     */
    private ADSize getMyADSize() {
        int adWidth = ADSize.FULL_WIDTH;
        int adHeight = ADSize.AUTO_HEIGHT;
        return new ADSize(adWidth, adHeight);
    }

    /**
     * Creates the loader with this activity as listener and asks for one ad. The result arrives in
     * onADLoaded or onNoAD. Video ads autoplay muted.
     */
    private void refreshAd() {
        LogU.Le("ReadingContentActivity","refreshAdrefreshAd");
        nativeExpressAD = new NativeExpressAD(this, getMyADSize(), "YOUR_AD_POS_ID", this);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0) // WIFI环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());
        nativeExpressAD.loadAD(1);
    }

    /**
     * Below API 23 permissions are granted at install, so the ad loads at once. On newer systems
     * it loads only if READ_PHONE_STATE is already granted. Otherwise this call requests the
     * permission with code 1024 and loads no ad.
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            refreshAd();
            return;
        }
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            refreshAd();
        } else {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Wires every control and gesture. It needs the views and editor set by initView, and
     * initSleep inside it needs read_shezhi and editor.
     */
    private void listener() {
        MyListener myListener = new MyListener();
        deviceScreenListener = new DeviceScreenListener(this);
        tv_web_off.setOnClickListener(myListener);
        iv_content_back.setOnClickListener(myListener);
        setting.setOnClickListener(myListener);
        again.setOnClickListener(myListener);
        follow.setOnClickListener(myListener);
        link.setOnClickListener(myListener);
        aswitch_showkuang.setOnClickListener(myListener);
        aswitch_play_again.setOnClickListener(myListener);
        jian.setOnClickListener(myListener);
        jia.setOnClickListener(myListener);
        btn_close.setOnClickListener(myListener);
        exit.setOnClickListener(myListener);
        liandu_page.setOnClickListener(myListener);
        liandu_ke.setOnClickListener(myListener);
        liandu_danyuan.setOnClickListener(myListener);
        liandu_shu.setOnClickListener(myListener);

        initSleep();
        ll_back.setOnClickListener(myListener);
        iv_exit.setOnClickListener(myListener);
        tv_mulu.setOnClickListener(myListener);
        tv_share.setOnClickListener(myListener);
        iv_tool_open.setOnClickListener(myListener);
        li_tool_close.setOnClickListener(myListener);
        // Returning true consumes the touch so the pager cannot be swiped. This happens in
        // continuous reading, and in repeat reading once message 6 has set fu_hua.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                }
                if (LIANDU) {
                    return true;
                } else if (FUDU) {
                    return fu_hua;
                }
                return false;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 1 is dragging: in point reading, the sound playing on the old page stops
                // as soon as a swipe begins.
                if (newState == 1) {//开始拖动
                    if (DIANDU) {
                        if (mDataAdapter.playerControl.isPlaying()) {
                            mDataAdapter.playerControl.stopMusic();
                        }
                    }
                }
                // State 0 is idle, so the snap has finished. The settled page then refreshes its
                // mode bar, links and follow button, is saved as "ye", rebuilds its follow data,
                // and hands its sounds to the page adapter.
                if (newState == 0) {
                    checkBottom();
                    if (show) {
                        checkYuanquan();
                    }
                    GenShowOrNo();
                    editor.putInt("ye", ( position_now-1));
                    editor.apply();
                    data.clear();
                    Tiao(position_now - 1);
                    mDataAdapter.setSongInfoList(list.get(position_now - 1).getPartdata(), position_now - 1);
                }
                // Runs on every scroll state change, so the page counter in the title tracks the
                // page.
                setMyTitle(id_lian_next);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll callback, not only when the page settles, so
                // position_now can briefly name the page being swiped to.
                position_now = ((LinearLayoutManager) mRecyclerView
                        .getLayoutManager()).findFirstVisibleItemPosition() + 1;
                if (FUDU && 0 == dx) {
                    setMyTitle(id_lian_next);
                }
                mDataAdapter.setpage(position_now - 1);//这个一定要在上面的position_now = 后面，因为这个需要得到当前的position_now
                // In continuous reading, each scroll resets the vertical scroll view to the top so
                // the whole page is in view.
                if (LIANDU) {
                    scrollview.scrollTo(0, 0);
                }
            }
        });

        refreshLayout.setEnableScrollContentWhenRefreshed(false);
        // Pull-down loads the previous lesson. The header is finished at once, since the new
        // lesson shows its own progress bar.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout1) {
                StopAll();
                if (refreshLayout1.getState() == RefreshState.Refreshing) {
                    refreshLayout1.finishRefresh();
                }
                // Repeat reading stays within one lesson, so the pull is undone and the pager is
                // put back on its page.
                if (FUDU) {
                    ToastUtil.show_center(ReadingContentActivity.this, "暂时只支持本课内复读");
                    refreshLayout1.finishRefresh();
                    mRecyclerView.scrollToPosition(position_now - 1);
                    return;
                } else {

                    pre = getPretId(id_lian_next);
                    if (pre != 0) {
                        LogU.Le("okhttpurlwhat", "pre=" + pre);
                        // what 1 opens the previous lesson on its last page, so reading backwards
                        // stays continuous.
                        initData(pre, 1);
                    } else {
                        ToastUtil.show_center(ReadingContentActivity.this, "这是第一课！");
                        refreshLayout1.finishRefresh();
                    }
                }
            }
        });
        refreshLayout.setEnableScrollContentWhenLoaded(false);
        // Pull-up loads the next lesson. nextPageOfLianDu also calls it directly to carry
        // continuous reading across lessons.
        refreshLayout.setOnLoadMoreListener(loadMoreListener = new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout1) {
                StopAll();
                if (refreshLayout1.getState() == RefreshState.Loading) {
                    refreshLayout1.finishLoadMore();
                }
                if (FUDU) {
                    ToastUtil.show_center(ReadingContentActivity.this, "暂时只支持本课内复读");
                    refreshLayout1.finishLoadMore();
                    mRecyclerView.scrollToPosition(position_now - 1);
                    return;
                } else {
                    int nextid = getNextId(id_lian_next);

                    if (LIANDU) {
                        if (getLianDuState() == 3 ) {
                            // 0 means the unit is done without repeat play, so reading stops and
                            // point reading returns.
                            if (nextid==0) {
                                mDataAdapter.playerControl.stopMusic();
                                refreshLayout1.finishLoadMore();
                                setDianDu();
                                ToastUtil.show_center(ReadingContentActivity.this, "本单元已经读完啦~");
                            }else if (nextid==1){
                                refreshLayout1.finishLoadMore();
                                initData(id_lian_next,2);
                            } else {
                                initData(nextid, 2);
                            }
                        } else if (getLianDuState() == 4) {
                            // In range 4, 0 means the book is done without repeat play.
                            if (nextid == 0) {
                                mDataAdapter.playerControl.stopMusic();
                                refreshLayout1.finishLoadMore();
                                setDianDu();
                                ToastUtil.show_center(ReadingContentActivity.this, "本书已经读完啦~");
                            } else {
                                Log.e("dbg-aaa-bb","else");
                                initData(nextid, 2);
                            }
                        }

                    } else {
                        // In ordinary mode getNextId returns 999 after the last lesson, so that
                        // value ends the book.
                        if (nextid != 999) {
                            initData(nextid, 2);
                        } else {
                            if (nextid == 999 || nextid == list_quanshu.size() - 1) {
                                ToastUtil.show_center(ReadingContentActivity.this, "已经是最后一单元了！");
                                refreshLayout1.finishLoadMore();
                            }
                        }
                    }
                }

            }
        });
        // screen_ison is read by the page adapter to decide whether the sleep time is checked.
        deviceScreenListener.register(new DeviceScreenListener.ScreenStateListener(){
            @Override
            public void onScreenOn(){
                screen_ison = true;
                Log.e("dbg","屏幕点亮");
            }
            @Override
            public void onScreenOff() {
                screen_ison = false;
                Log.e("dbg","屏幕锁定");
            }
            @Override
            public void onUserPresent(){
                // After unlock in continuous or repeat reading, the page scrolls to the top and
                // the current sound's translation is redrawn. Any failure is swallowed.
                try {
                    if (LIANDU||FUDU) {
                        scrollview.scrollTo(0,0);
                        mDataAdapter.showFanYi(mDataAdapter.playerControl.getNowPlayingSongInfo());
                    }
                }catch (Exception e){}
                Log.e("dbg","屏幕解锁且可以正常使用");
            }
       });
        // 连读选择
        liandu_page.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    editor.putInt("liandu",1);
                    editor.apply();
                    CheckLianduState();
                    liandu_page.setEnabled(false);
                } else {
                    liandu_page.setEnabled(true);
                }
            }
        });
        liandu_ke.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    editor.putInt("liandu",2);
                    editor.apply();
                    CheckLianduState();
                    liandu_ke.setEnabled(false);
                } else {
                    liandu_ke.setEnabled(true);
                }
            }
        });
        liandu_danyuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    editor.putInt("liandu",3);
                    editor.apply();
                    CheckLianduState();
                    liandu_danyuan.setEnabled(false);
                } else {
                    liandu_danyuan.setEnabled(true);
                }
            }
        });
        liandu_shu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    editor.putInt("liandu",4);
                    editor.apply();
                    CheckLianduState();
                    liandu_shu.setEnabled(false);
                } else {
                    liandu_shu.setEnabled(true);
                }
            }
        });
        // Stores whether boxes are drawn and redraws the current page's items.
        aswitch_showkuang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    editor.putBoolean("switch_show", false);
                } else {
                    editor.putBoolean("switch_show", true);
                }
                editor.apply();
                mDataAdapter.notifyallitem(position_now - 1);

            }
        });
        // Stores repeat play. getNextId and nextPageOfLianDu read it when a page, lesson, unit or
        // book ends.
        aswitch_play_again.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    editor.putBoolean("again_play", false);
                } else {
                    editor.putBoolean("again_play", true);
                }
                editor.apply();
            }
        });

        /**
         * 拖动进度条，保存播放速度
         */
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Maps progress to speed as progress/100 rounded to one decimal, plus 0.5. Progress 50
            // gives 1.0X and 100 gives 1.5X. Each step of 10 from jian or jia moves 0.1X. Both the
            // speed and the raw progress are stored.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float x;
                float xProgress = Float.parseFloat(txfloat(progress, 100));
                x = (float) (xProgress + 0.5);
                beisu.setText(x + "X");
                editor.putFloat("x_yusu", x);
                editor.putInt("progress", progress);
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * When the page area, mode bar and a 20 px gap fit inside ll_temp, the banner's top margin
     * takes up the spare height. Example: 1600 - 1200 - 150 - 20 gives a 230 px margin. Otherwise
     * the margin is 20 px. Message 15 calls this only after rl_temp has a height.
     */
    private void posOfAd() {
        RelativeLayout.LayoutParams ad_params = (RelativeLayout.LayoutParams) bannerContainer.getLayoutParams();
        if (rl_temp.getHeight() + bottom.getHeight() + 20 < temp_height) {
            Log.e("dbg-h-pp", "小");
            ad_params.setMargins(0, temp_height - rl_temp.getHeight() - bottom.getHeight() - 20, 0, 0);
        } else {
            Log.e("dbg-h-pp", "大");
            ad_params.setMargins(0, 20, 0, 0);
        }
        bannerContainer.setLayoutParams(ad_params);
    }

    /**
     * 获取连读范围
     */

    private int getLianDuState(){
        // Defaults to 4, the whole book, until a range switch has been used.
        return preferences.getInt("liandu", 4);
    }
    /**
     * Sets the range switches from the stored value. 0 and unknown values leave them untouched.
     * Unchecking fires their listeners, which only re-enable them.
     */
    private void CheckLianduState() {
        int state_liandu = getLianDuState();
        switch (state_liandu) {
            case 0:
                break;
            case 1:
                liandu_page.setChecked(true);
                liandu_ke.setChecked(false);
                liandu_danyuan.setChecked(false);
                liandu_shu.setChecked(false);
                break;
            case 2:
                liandu_page.setChecked(false);
                liandu_ke.setChecked(true);
                liandu_danyuan.setChecked(false);
                liandu_shu.setChecked(false);
                break;
            case 3:
                liandu_page.setChecked(false);
                liandu_ke.setChecked(false);
                liandu_danyuan.setChecked(true);
                liandu_shu.setChecked(false);
                break;
            case 4:
                liandu_page.setChecked(false);
                liandu_ke.setChecked(false);
                liandu_danyuan.setChecked(false);
                liandu_shu.setChecked(true);
                break;
        }
    }
    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_share:
                    initPopupWindow("https://api.readapp.example/api/site/jump/id/6");
                    break;
                // The directory popup opens at 2/3 height and scrolls to the unit saved as
                // "MuLu_p". "mulu_liandu" records whether continuous reading was on, so that
                // message 2 can resume it for the picked lesson.
                case R.id.tv_mulu:
                    if (list_mulu == null) {
                        // Not loaded yet (or it failed): ask for it again instead of an empty list.
                        ToastUtil.show_center(ReadingContentActivity.this, "目录加载中，请稍后");
                        getmuluData();
                        break;
                    }
                    madapter.notifyDataSetChanged();
                    madapter.notifyItemRangeChanged(0, list_mulu.size()-1);
                    popwindow(view_mulu, 1);
                    if (popupWindow.isShowing()) {
                        recylcerview_mulu.smoothScrollToPosition(preferences.getInt("MuLu_p",0));
                    }
                    if (LIANDU) {
                        editor.putBoolean("mulu_liandu", true);
                    }else{
                        editor.putBoolean("mulu_liandu", false);
                    }
                    editor.apply();
                    break;
                case R.id.li_tool_close:
                    // li_tool_close and li_tool_open swap visibility to collapse or expand the
                    // tool panel, and is_open tracks which one shows.
                    is_open = true;
                    LogU.Le("initPopupWindow","li_tool_close");
                    li_tool_close.setVisibility(View.GONE);
                    li_tool_open.setVisibility(View.VISIBLE);
                    break;
                case R.id.iv_tool_open:
                    is_open = false;
                    LogU.Le("initPopupWindow","iv_tool_open");
                    li_tool_close.setVisibility(View.VISIBLE);
                    li_tool_open.setVisibility(View.GONE);
                    break;
                case R.id.iv_exit:
                    popupWindow.dismiss();
                    break;

                case R.id.ll_back:
                    MyApplication.getInstance().exit_read_english_2();
                    break;

                // Mirrors the switch into "again_play". The switch's checked-change listener
                // writes the same value.
                case R.id.again_play:
                    if (!aswitch_play_again.isChecked()) {
                        editor.putBoolean("again_play", false);
                    } else {
                        editor.putBoolean("again_play", true);
                    }
                    editor.apply();

                    break;
                case R.id.iv_content_back:
                    finish();
                    break;
                case R.id.tv_web_off:
                    MyApplication.getInstance().exit_read_english();
                    break;
                case R.id.btn_close:
                    popupWindow.dismiss();
                    break;
                // Loads the stored values into the settings controls before they are shown. The
                // defaults are boxes off, repeat off, progress 50 and 1.0X.
                case R.id.setting:
                    boolean isChecked = preferences.getBoolean("switch_show", false);
                    aswitch_showkuang.setChecked(isChecked);
                    boolean l = preferences.getBoolean("again_play", false);
                    aswitch_play_again.setChecked(l);
                    CheckLianduState();
                    seekBar.setProgress(preferences.getInt("progress", 50));
                    beisu.setText(preferences.getFloat("x_yusu", 1.0f) + "X");
                    popwindow(read_shezhi, 2);
                    break;
                // Starts repeat reading. Audio stops, the mode bar hides, the first-step prompt
                // and dim overlay show, and adapter flag b redraws the page for picking a start
                // box. Messages 10, then 6, move on to the end box and playback.
                case R.id.again:
                    StopAll();
                    setStateOfReading("fudu");
                    bottom.setVisibility(View.INVISIBLE);
                    tv_paoma.setText("第一步：请点击红色框选择复读起始区域");
                    tv_paoma.setVisibility(View.VISIBLE);
                    view_alpha.setVisibility(View.VISIBLE);
                    mDataAdapter.setpage(position_now - 1);
                    exit.setVisibility(View.VISIBLE);
                    mDataAdapter.b = true;
                    mDataAdapter.notifyallitem(position_now - 1);
                    break;
                case R.id.link:
                    StopAll();
                    // The label shows the mode a tap will switch to. When it reads the
                    // point-reading text, continuous reading is on and a tap ends it. Otherwise a
                    // tap starts continuous reading from the page's first box. That page needs at
                    // least one box.
                    if (link.getText().equals("点读")) {
                        setDianDu();
                        mDataAdapter.setSongInfoList(list.get(position_now - 1).getPartdata(), position_now - 1);
                    } else if (link.getText().equals("连读")) {
                        link.setText("点读");
                        setStateOfReading("liandu");
                        // Pure scroll mode turns off pull-to-change-lesson while continuous
                        // reading runs, so a stray pull cannot load another lesson.
                        refreshLayout.setEnablePureScrollMode(true);
                        mDataAdapter.setSongInfoList(list.get(position_now - 1).getPartdata(), position_now - 1);
                        NotePicContentBean.Data.Pic_part picPartBean = list.get(position_now - 1).getPic_part().get(0);
                        String s1 = picPartBean.getSong_id();
                        mDataAdapter.BeginLianDu(s1);
                    }
                    break;
                case R.id.exit:
                    // Leaves repeat reading. The adapter's repeat fields (chose, begin, first, b)
                    // are reset, message 7 hides the prompt and overlay, point reading returns,
                    // and lesson pulls are enabled again.
                    StopAll();
                    mDataAdapter.setSongInfoList(list.get(position_now - 1).getPartdata(), position_now - 1);
                    mDataAdapter.chose = true;
                    mDataAdapter.begin = 0;
                    handler.sendEmptyMessage(7);
                    fu_hua = false;
                    setDianDu();
                    bottom.setVisibility(View.VISIBLE);
                    mDataAdapter.first = true;
                    exit.setVisibility(View.INVISIBLE);
                    mDataAdapter.playerControl.stopMusic();
                    mDataAdapter.b = false;
                    mDataAdapter.notifyallitem(position_now - 1);
                    refreshLayout.setEnablePureScrollMode(false);
                    break;
                case R.id.follow:
                    // Hands the current page's boxes as JSON to the follow-reading screen under
                    // request 1. GenShowOrNo hides this button when no box on the page has English
                    // text.
                    setStateOfReading("gendu");
                    StopAll();
                    Intent intent_follow = new Intent(ReadingContentActivity.this, IfiytekMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("dianduData", json_gendu);
                    intent_follow.putExtras(bundle);
                    startActivityForResult(intent_follow, 1);
                    break;
                case R.id.jian:
                    // SeekBar keeps progress in range, and the change listener saves the new
                    // speed.
                    seekBar.setProgress(seekBar.getProgress() - 10);
                    break;
                case R.id.jia:
                    seekBar.setProgress(seekBar.getProgress() + 10);
                    break;
            }
        }
    }

    /**
     * Builds a new popup each time. The shared content view is first detached from its old parent,
     * since a view can have only one parent. type 1 (directory) also sets the height to 2/3 of the
     * screen. On dismiss, the window brightness and the directory data are restored.
     */
    private void popwindow(View contentView,int type) {
        backgroundAlpha(0.5f);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow弹出窗体可点击

        popupWindow.setFocusable(true);
        if (type==1){
            popupWindow.setHeight(height *2/3);
        }
        popupWindow.setWidth(width *4/5);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        if (contentView != null) {
            if (contentView.getParent() != null) {
                ViewGroup parent = (ViewGroup) contentView.getParent();
                parent.removeAllViews();
            }
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(top, Gravity.CENTER, 0, 0);
        }
        // "p_item" is a saved list position. When present, the book list scrolls to it.
        if (preferences.getInt("p_item",-1)!=-1){
            lrv_books.smoothScrollToPosition(preferences.getInt("p_item",-1));
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            public void onDismiss() {
                backgroundAlpha(1f);
                madapter.setDataList(list_mulu);
            }
        });
    }

    /**
     * Full-screen popup for the first-run guide, with a darker dim than the other popups.
     */
    private void popwindow_yindao(View contentView) {
        backgroundAlpha(0.3f);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体可点击
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        if (contentView != null) {
            if (contentView.getParent() != null) {
                ViewGroup parent = (ViewGroup) contentView.getParent();
                parent.removeAllViews();
            }
        }
        popupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Message codes: 1 first-run guide, 2 lesson picked in the directory (arg1 lesson id, arg2 1
     * when a login check is needed), 3 per-page refresh after loading, 4 start continuous reading,
     * 5 scroll and play, 6/7/10 repeat-reading prompts, 8 return to the saved page, 9 directory
     * ready, 12 reveal content, 13 reload lesson, 14 reveal scroll view, 15 place ad, 16 network
     * error. From the page adapter: 22 a sound plays (its box and translation show), 23 none
     * plays, 24 continuous reading finished a page, 25 repeat reading turns to page arg1, 27 the
     * sleep time is over.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // diss clears the previous box, then the sound now playing gets its box and
                // translation. Failures are only logged.
                case 22://正在播放：标出在读的框和翻译
                    try {
                        mDataAdapter.diss();
                        mDataAdapter.showFanYi(StarrySky.with().getNowPlayingSongInfo());
                    } catch (Exception e) {
                        Log.e("dbg-fanyi", String.valueOf(e));
                    }
                    break;
                case 23://没有在播放
                    mDataAdapter.diss();
                    break;
                case 24://连读：这一页读完了
                    nextPageOfLianDu();
                    break;
                case 25://复读：翻到复读范围的第 arg1 页
                    toPage(message.arg1);
                    break;
                case 27://睡眠时间到
                    StopAll();
                    if (LIANDU) {
                        setDianDu();
                    }
                    ((Switch) read_shezhi.findViewById(R.id.sleep_switch)).setChecked(false);
                    ToastUtil.show_center(ReadingContentActivity.this, "睡眠时间到，已停止播放");
                    break;
                case 16://网络错误
                    progressBar.setVisibility(View.INVISIBLE);
                    bannerContainer.setVisibility(View.INVISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                    bottom.setVisibility(View.INVISIBLE);
                    ToastUtil.show_center(ReadingContentActivity.this,"请检查您的网络");
                    break;
                case 15://广告
                    // rl_temp has no height before its first layout. The message is retried every
                    // 100 ms until it does, and removeMessages stops duplicate retries from piling
                    // up.
                    if (rl_temp.getHeight() == 0) {
                        handler.removeMessages(15);
                        handler.sendEmptyMessageDelayed(15, 100);
                    } else {
                        checkAndRequestPermission();
                        posOfAd();
                    }
                    break;
                case 14://滚动视图放开
                        progressBar.setVisibility(View.INVISIBLE);
                        scrollview.setVisibility(View.VISIBLE);
                    break;
                case 13://加载本课
                    initData(id_lian_next, 2);
                    break;
                case 12://显示内容
                    mRecyclerView.setVisibility(View.VISIBLE);
                    scrollview.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                case 10:
                    tv_paoma.setText("第二步：请点击红色框选择复读终点区域");
                    break;
                case 9:
                    // The directory has arrived, so lesson pulls can be enabled and the title can
                    // show unit and lesson names.
                    refreshLayout.setEnablePureScrollMode(false);
                    setMyTitle(id_lian_next);
                    break;
                case 8:
                    mRecyclerView.scrollToPosition(preferences.getInt("ye", 0));
                    break;
                case 7:
                    tv_paoma.setVisibility(View.INVISIBLE);
                    view_alpha.setVisibility(View.INVISIBLE);
                    break;
                case 6:
                    tv_paoma.setText("开始复读");
                    fu_hua = true;
                    break;
                case 5:
                    // position_now is 1-based, so as an adapter index it names the next page.
                    mRecyclerView.smoothScrollToPosition(position_now);
                    mDataAdapter.playerControl.playMusic();
                    break;
                case 4://连读
                    //开始播放第一页
                    if (LIANDU) {
                        link.setText("点读");
                    } else if (DIANDU) {
                        link.setText("连读");
                    }
                    // Starts continuous reading at page 0. A first page without boxes gets message
                    // 4 sent to the page adapter. Otherwise reading begins at that page's first
                    // box.
                    if (LIANDU) {
                        refreshLayout.setEnablePureScrollMode(true);
                        if (list.get(0).getPic_part().size() == 0) {//第一页没有点读
                            mDataAdapter.handler.sendEmptyMessage(4);
                        } else {//第一页有点读
                            mDataAdapter.BeginLianDuOfIndex(0);
                        }
                    }
                    break;
                case 3://最后操作
                    // Runs after each lesson loads and refreshes the first page's scroll, links,
                    // mode bar and follow button.
                    if (LIANDU) {
                        scrollview.scrollTo(0,0);
                    }
                    if (show) {
                        checkYuanquan();
                    }
                    checkBottom();
                    GenShowOrNo();
                    break;
                case 2://目录中选择了课
                    // arg1 is the picked lesson and arg2 is 1 when it needs login. Without login
                    // the pick waits as is_type 3, and onRestart loads it after a login refresh.
                    popupWindow.dismiss();
                    int message_arg = message.arg2;
                    LogU.Le("listlistlist","009listsizeid_lian_next="+id_lian_next);
                    if (preferences.getBoolean("mulu_liandu", false)) {
                        setStateOfReading("liandu");
                    }
                    if (mDataAdapter.playerControl.isPlaying()) {
                        mDataAdapter.playerControl.stopMusic();
                    }
                    if (message_arg == 1) {
                        LogU.Le("listlistlist","009listsizeid_lian_next004="+id_lian_next);
                        if (ReadingIsLogin("请先登录")){
                            id_lian_next = message.arg1;
                            LogU.Le("listlistlist","009listsizeid_lian_next001="+id_lian_next);
                            initData(id_lian_next, 2);
                        }else{
                            is_type = 3;
                            linshi_liandu_id = message.arg1;
                        }
                    } else {
                        id_lian_next = message.arg1;
                        LogU.Le("listlistlist","009listsizeid_lian_next003="+id_lian_next);
                        initData(id_lian_next, 2);
                    }
                    LogU.Le("listlistlist","009listsizeid_lian_next002="+id_lian_next);

                    break;

                case 1:
                    // Shown once: "yindao" is set to 1 right after. Tapping the image shows the
                    // two remaining guide images in turn, and a third tap dismisses.
                    if (preferences.getInt("yindao", 0) != 1) {
                        yindao = new ArrayList<>();
                        yindao.add(R.drawable.yidao2);
                        yindao.add(R.drawable.yindao3);
                        View view = LayoutInflater.from(ReadingContentActivity.this).inflate(R.layout.activity_read_english_yindao, null);

                        Button btn_diss = view.findViewById(R.id.btn_diss);
                        View iv_yindao = view.findViewById(R.id.iv_yindao);
                        btn_diss.bringToFront();
                        iv_yindao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (yindao.size() != 0) {
                                    ((ImageView) iv_yindao).setImageResource(yindao.get(0));
                                    yindao.remove(0);
                                } else {
                                    popupWindow.dismiss();
                                    yindao.clear();
                                }
                            }
                        });

                        btn_diss.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                        popwindow_yindao(view);
                        editor.putInt("yindao", 1);
                        editor.apply();
                    }
                    break;
            }
        }
    }

    /**
     * Saves the lesson being read and its names under "ke_id", "unit_name" and "ke_name".
     */
    private void saveId(int id, String unit_name, String ke_name) {
        editor.putInt("ke_id", id);
        editor.putString("unit_name", unit_name);
        editor.putString("ke_name", ke_name);
        editor.apply();
    }

    /**
     * what 1, the previous lesson, opens on its last page: six pages give index 5, position_now 6
     * and "ye" 5. what 2 opens on page 1 behind the progress bar. Both cases send message 12 to
     * reveal the content after 500 ms, and message 15 to place the ad.
     */
    private void DataIsWhat(int what) {
        if (what == 1) {//刷新
            mDataAdapter.setDataList(list);
            progressBar.setVisibility(View.INVISIBLE);
            refreshLayout.finishRefresh();
            mRecyclerView.scrollToPosition(list.size() - 1);
            position_now = mDataAdapter.getDataList().size();
            editor.putInt("ye", position_now - 1);
        } else if (what == 2) {//加载
            refreshLayout.finishLoadMore();
            progressBar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
            scrollview.setVisibility(View.INVISIBLE);
            mDataAdapter.setDataList(list);
            mRecyclerView.scrollToPosition(0);
            editor.putInt("ye", 0);
            editor.apply();
            position_now = 1;
        }
        handler.sendEmptyMessageDelayed(12, 500);
        handler.sendEmptyMessage(15);

    }

    /**
     * Numbers every box: song_id runs across the whole lesson from 0, and page_id restarts at 1 on
     * each page. Pages with 2 and 3 boxes give song ids 0, 1 | 2, 3, 4 and page ids 1, 2 | 1, 2,
     * 3.
     */
    private void MakeDataOfRead() {
        int songid = 0;
        for (int i = 0; i < list.size(); i++) {
            int pageid = 1;
            for (int j = 0; j < list.get(i).getPic_part().size(); j++) {
                list.get(i).getPic_part().get(j).setSong_id(songid+"");
                list.get(i).getPic_part().get(j).setPage_id(pageid + "");
                pageid++;
                songid++;
            }
        }
    }

    /**
     * Ends any pull in progress so a failed or empty reply does not leave the header or footer
     * spinning.
     */
    private void over() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void initData(int id, int what) {
        progressBar.setVisibility(View.VISIBLE);
        // id_lian_next is set before the reply, so navigation and the title follow the requested
        // lesson even while it loads.
        id_lian_next = id;
        LogU.Le("listlistlist","010listsizeid_lian_next="+id_lian_next);
        RecordOfMulu(id);
        LogU.Le("okhttpurlwhat", "what=" + what);
        LogU.Le("okhttpurlwhat", "id=" + id);
        Map<String, String> params = new HashMap<>();
        params.put("cid", id + "");
        params.put("uid", SharepUtils.getUserUSER_ID(ReadingContentActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(ReadingContentActivity.this));
        String url = NetConfig.HOME_NEIRONG;
        GetBuilder builder = null;
        builder = OkHttpUtils.get().url(url);
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressBar.setVisibility(View.INVISIBLE);
                bannerContainer.setVisibility(View.INVISIBLE);
                mRecyclerView.setVisibility(View.INVISIBLE);
                bottom.setVisibility(View.INVISIBLE);
                if (!Util.isConnect(ReadingContentActivity.this)) {
                    ToastUtil.show_center(ReadingContentActivity.this,"请检查您的网络");
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                    tv_empty_content.setText("内容正在制作中~");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("dbg-res-1",response);
                try {
                    DianduCepingData bean = new Gson().fromJson(response, DianduCepingData.class);
                    int code = bean.getCode();
                    // A reply without data throws here and lands in the catch, which only ends the
                    // pull.
                    String is_login = bean.getData().getIs_login();
                    if (list != null) {
                        list.clear();
                    }
                    list = new ArrayList<>();
                    if (code == 2000) {
                        list = bean.getData().getList();
                        LogU.Le("listlistlist","0002listsize="+list.size());
                        // A success reply with no pages changes nothing on screen.
                        if (list.size()!=0){
                            mEmptyView.setVisibility(View.GONE);
                            MakeDataOfRead();
                            lesson = bean.getData();
                            // The page adapter starts on the page the user will see: the last page
                            // for what 1, else the first.
                            mDataAdapter.setpage(what == 1 ? list.size() - 1 : 0);
                            handler.sendEmptyMessage(1);
                            DataIsWhat(what);
                            LogU.Le("listlistlist","0002listsizeid_lian_next="+id_lian_next);
                            // The mode is saved before the login check below can clear LIANDU, so
                            // onRestart can resume it after login.
                            LINSHILIANDU = LIANDU;
                            // An is_login of "1" marks a login-only lesson. A reader without login
                            // drops to point reading, and is_type 1 decides what a cancel or a
                            // login does next.
                            if ("1".equals(is_login)){
                                if (ReadingIsLogin("请先登录")){
                                  LogU.Le("listlistlist","AAAAAAAAAA="+id_lian_next);
                                    setMyTitle(id_lian_next);
                                }else {
                                    LIANDU = false;
                                    is_type = 1;
                                    setDianDu();
                                }
                            }else{
                                LogU.Le("listlistlist","AAAADDDDDDDDdAAA="+id_lian_next);
                                setMyTitle(id_lian_next);
                            }

                            // A codeX of "2099" means the account is in use on another device.
                            // is_type 2 makes both cancel and return close this screen.
                            if ("2099".equals(bean.getData().getCodeX())){
                                showAlertDialog("检测到账号在其他设备登录，请重新登录");
                                LIANDU = false;
                                is_type = 2;
                                setDianDu();
                            }
                            // Continuous reading goes on by itself: the page adapter starts it once
                            // the first page's boxes are set.
                            LogU.Le("listlistlist","0002listsizeid_lian_next1="+link.getText());
                            // Message 3 sets up the first page, and Tiao(0) builds its
                            // follow-reading data.
                            handler.sendEmptyMessage(3);
                            Tiao(0);
                        }
                    } else  {
                        over();
                    }
                } catch (Exception e) {
                    Log.e("dbg-ee", e.getMessage());
                    over();
                }
            }
        });
    }

    /**
     * isLogin2 returning "999" counts as logged in. Any other value shows the login dialog and
     * returns false.
     */
    public Boolean ReadingIsLogin(String info) {
        String user_id = SharepUtils.isLogin2(this);
        if (user_id.equals("999")) {
            return true;
        } else {
            showAlertDialog(info);
            return false;
        }
    }

    public void showAlertDialog(String info) {
        // The custom layout is set on the window after show(), once the dialog has made its
        // window. The dialog cannot be dismissed by back or an outside tap, so one of its two
        // buttons must be pressed.
        AlertDialog myDialog = new AlertDialog.Builder(this).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
        myDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView tv_isget = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView tv_info = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView tv_cancle = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_cancel);
        tv_info.setText(info);
        tv_cancle.setText("取消");
        tv_isget.setText("去登录");
        myDialog.setCancelable(false);
        myDialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel acts on is_type: 1 reloads the previous lesson on its last page, and 2
                // closes this screen.
                LIANDU = LINSHILIANDU;
                LIANDU = false;
                SharepUtils.setString_info(ReadingContentActivity.this, "0", "is_login_cancel");
                if (is_type == 1) {
                    initData(getPretId(id_lian_next), 1);
                    is_type = 0;
                }
                if (is_type == 2) {
                    is_type = 0;
                    finish();
                }
                myDialog.dismiss();
            }
        });
        myDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the login screen with "isfinish" and "is_need_resfresh" set to "1".
                Intent intent_login = new Intent(ReadingContentActivity.this, LoginActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("isfinish", "1");
                bundle.putString("is_need_resfresh", "1");
                intent_login.putExtras(bundle);
                startActivity(intent_login);
                myDialog.dismiss();
            }
        });
    }

    /**
     * Builds follow-reading data from the boxes with English text on page index. The audio URL
     * fills both audio fields of DianduData. json_gendu changes only when at least one box
     * qualifies. index must be within list.
     */
    private void Tiao(int index) {
        data = new ArrayList<>();
        List<NotePicContentBean.Data.Pic_part> pic_part = list.get(index).getPic_part();
        for (int i = 0; i < pic_part.size(); i++) {
            if (StringUtils.isNotEmpty(pic_part.get(i).getEnglish())) {
                DianduData dianduData = new DianduData(pic_part.get(i).getId(), pic_part.get(i).getWidth(),
                        pic_part.get(i).getHeight(), pic_part.get(i).getLeft(), pic_part.get(i).getTop(), pic_part.get(i).getAudiooss(),
                        pic_part.get(i).getAudiooss(), pic_part.get(i).getSpoken_type(),
                        pic_part.get(i).getEnglish(), pic_part.get(i).getChinese(), pic_part.get(i).getOrder());
                data.add(dianduData);
            }
        }
        if (data.size() > 0) {
            Gson gson = new Gson();
            json_gendu = gson.toJson(data);
        }
    }

    /**
     * Stops whatever the page adapter's player is playing. Every mode change and lesson move goes
     * through here.
     */
    private void StopAll() {
        mDataAdapter.playerControl.stopMusic();
    }

    private void initView() {
        // Result 1 is set before anything can fail, so the calling screen gets it however this one
        // closes.
        setResult(1);
        Intent intent = getIntent();
        setStateOfReading("diandu");
        //默认点读
        preferences = getSharedPreferences("english_dian", MODE_PRIVATE);
        editor = getSharedPreferences("english_dian", MODE_PRIVATE).edit();
        id = intent.getIntExtra("cid", 0);
        unit_name = intent.getStringExtra("unit_name");
        ke_name = intent.getStringExtra("ke_name");
        saveId(id, unit_name, ke_name);
        //点读初始值为本课
        id_lian_next = id;
        LogU.Le("listlistlist","011listsizeid_lian_next="+id_lian_next);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;    // 屏幕宽度（像素）
        height = metric.heightPixels;  // 屏幕高度（像素）
        ll_temp = (LinearLayout) findViewById(R.id.ll_temp);
        rl_temp = (RelativeLayout) findViewById(R.id.rl_temp);
        // Heights are 0 before layout, so the read is posted to run after ll_temp has been
        // measured.
        ll_temp.post(new Runnable() {
            @Override
            public void run() {
                temp_height = ll_temp.getHeight();    //获取高度

            }
        });
        tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        iv_content_back =  (ImageView) findViewById(R.id.iv_content_back);
        tv_web_off.setVisibility(View.VISIBLE);
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        re_main_readingcontent = (RelativeLayout) findViewById(R.id.re_main_readingcontent);
        tv_home_title.setText("");
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");//不设置会自带toolbar的title
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        FrameLayout fl_mulu =  (FrameLayout) findViewById(R.id.fl_mulu);
        fl_mulu.bringToFront();
        setting = (Button) findViewById(R.id.setting);
        again = (Button) findViewById(R.id.again);
        follow = (Button) findViewById(R.id.follow);
        link = (Button) findViewById(R.id.link);
        li_tool_close = (LinearLayout) findViewById(R.id.li_tool_close);
        li_tool_open = (LinearLayout) findViewById(R.id.li_tool_open);
        iv_tool_open = (ImageView) findViewById(R.id.iv_tool_open);
        iv_tool_close = (ImageView) findViewById(R.id.iv_tool_close);
        top = (RelativeLayout) findViewById(R.id.top);
        mEmptyView = findViewById(R.id.empty_view);
        tv_empty_content = (TextView) findViewById(R.id.tv_empty_content);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        //关闭item刷新动画
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        scrollview =(NestedScrollView)findViewById(R.id.scrollview);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView.setNestedScrollingEnabled(false);
        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setReboundDuration(0);
        // Pull-to-change-lesson stays off until message 9 reports the directory loaded, since
        // previous and next lessons are looked up in that list.
        refreshLayout.setEnablePureScrollMode(true);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setRefreshHeader(new MyClassicsHeader(this));
        refreshLayout.setRefreshFooter(new MyClassicsFooter(this));
        // The 10 px header and footer make the pull to change lessons short.
        refreshLayout.setHeaderHeight(10);
        refreshLayout.setFooterHeight(10);
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setEnableAutoLoadMore(false);
        LinearLayoutManager mLinearLayout = new LinearLayoutManager(this);
        mLinearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);//设置recyclerview布局方式为横向布局
        mRecyclerView.setLayoutManager(mLinearLayout);
        // The adapter gets the static handler, rl_temp as the page area, type 1 (textbook pages),
        // the book id, and this as Operate. The layout's list must be a ZoomRecycleView for the
        // cast to work.
        mDataAdapter = new ContentNew2Adapter(this,
                (ZoomRecycleView) mRecyclerView,
                handler,
                rl_temp,
                1, id_keben, this
        );
        mRecyclerView.setItemViewCacheSize(10);
        mRecyclerView.setAdapter(mDataAdapter);
        bannerContainer = (ViewGroup)findViewById(R.id.bannerContainer);
        // Snaps to one whole page per swipe, which the idle-state handling in onScrollStateChanged
        // relies on.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mRecyclerView);
        view_mulu = LayoutInflater.from(this).inflate(R.layout.read_mulu, null);
        lrv_books = (RecyclerView) view_mulu.findViewById(R.id.lrv_books);
        ll_back = view_mulu.findViewById(R.id.ll_back);
        iv_exit = view_mulu.findViewById(R.id.iv_exit);

        // The same view as lrv_books: both are looked up by the same id.
        recylcerview_mulu = (RecyclerView) view_mulu.findViewById(R.id.lrv_books);
        le_title_list = (RecyclerView) findViewById(R.id.le_title_list);
        recylcerview_mulu.setLayoutManager(new LinearLayoutManager(this));
            madapter = new UnitAdapter(this,2);
        recylcerview_mulu.setAdapter(madapter);
        read_shezhi = LayoutInflater.from(this).inflate(R.layout.read_shezhi, null);
        tv_paoma = (DT_TextView) findViewById(R.id.tv_paoma);
        view_alpha = (RelativeLayout)findViewById(R.id.view_alpha);
        re_title_top = (RelativeLayout)findViewById(R.id.re_title_top);
        re_title_top.setVisibility(View.INVISIBLE);
        re_recycle_top = (RelativeLayout)findViewById(R.id.re_recycle_top);
        re_recycle_top.setVisibility(View.INVISIBLE);
        // The settings controls live in read_shezhi, which is inflated once, so their listeners
        // and state survive between popups.
        aswitch_showkuang = (Switch) read_shezhi.findViewById(R.id.switch_show);
        aswitch_play_again = (Switch) read_shezhi.findViewById(R.id.again_play);
        seekBar = (SeekBar) read_shezhi.findViewById(R.id.seekbar_yusu);
        beisu = (TextView) read_shezhi.findViewById(R.id.beisu);
        jian = (Button) read_shezhi.findViewById(R.id.jian);
        jia = (Button) read_shezhi.findViewById(R.id.jia);
        btn_close = (Button) read_shezhi.findViewById(R.id.btn_close);

        bottom = (LinearLayout)findViewById(R.id.bottom);
        exit = (Button) findViewById(R.id.exit);
        liandu_page = (Switch) read_shezhi.findViewById(R.id.liandu_page);
        liandu_ke = (Switch) read_shezhi.findViewById(R.id.liandu_ke);
        liandu_danyuan = (Switch) read_shezhi.findViewById(R.id.liandu_danyuan);
        liandu_shu = (Switch) read_shezhi.findViewById(R.id.liandu_shu);
        tv_mulu = (TextView) findViewById(R.id.tv_mulu);
        tv_share = (TextView) findViewById(R.id.tv_share);
        if (is_open) {
            li_tool_close.setVisibility(View.GONE);
            li_tool_open.setVisibility(View.VISIBLE);
        }else{
            li_tool_close.setVisibility(View.VISIBLE);
            li_tool_open.setVisibility(View.GONE);


        }
        //创建适配器
        jumpDataAdapter = new JumpToolsAdapter(this,jumplist);


        LinearLayoutManager mLinearLayout1 = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        mLinearLayout1.setOrientation(LinearLayoutManager.HORIZONTAL);//设置recyclerview布局方式为横向布局
        le_title_list.setLayoutManager(mLinearLayout1);
        le_title_list.setAdapter(jumpDataAdapter);


        jumpDataAdapter.setOnItemClickListener(new JumpToolsAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Audio stops and point reading resumes before leaving. For a web link whose type
                // is "1", the page, lesson, book and book title are added as query parameters.
                JumpToolsBean.DataBean bean = jumplist.get(position);
                LogU.Le("YuanBean","YuanBean正常的cid="+id);
                LogU.Le("YuanBean","YuanBean正常的bid="+bean.getValue());
                LogU.Le("YuanBean","YuanBean正常的pid="+bean.getFirst_pid());

                StopAll();
                setDianDu();

                // project_type picks the target: 1 web page, 2 PlayActivity, 3
                // CourseCoverActivity, 4 ReciteSelectContent2Activity. Audio stops and point
                // reading resumes before leaving.
                if ("1".equals(bean.getProject_type())) {
                    Intent intent_y2 = new Intent(ReadingContentActivity.this, X5Web2Activity.class);
                    Bundle b2 = new Bundle();
                     if ("1".equals(bean.getType())) {
                         b2.putString("URL", bean.getValue() + "?pid="+bean.getFirst_pid()+"&cid="+id_lian_next+"&bid="+id_keben+"&title="+book_name);
                     }else{
                         b2.putString("URL", bean.getValue());
                     }
                    intent_y2.putExtras(b2);
                    startActivity(intent_y2);

                }else if ("2".equals(bean.getProject_type())) {
                    Intent intent_y1 = new Intent(ReadingContentActivity.this, PlayActivity.class);
                    Bundle b1 = new Bundle();
                    b1.putString("cid",bean.getValue());
                    intent_y1.putExtras(b1);
                    startActivity(intent_y1);
                }else if ("3".equals(bean.getProject_type())) {
                    Intent intent_y4 = new Intent(ReadingContentActivity.this, CourseCoverActivity.class);
                    Bundle b4 = new Bundle();
                    b4.putString("vid",bean.getValue());
                    intent_y4.putExtras(b4);
                    startActivity(intent_y4);
                }else if ("4".equals(bean.getProject_type())) {
                    Intent intent_y3 = new Intent(ReadingContentActivity.this, ReciteSelectContent2Activity.class);
                    Bundle b3 = new Bundle();
                    b3.putString("cid",bean.getValue()+"");
                    intent_y3.putExtras(b3);
                    startActivity(intent_y3);
                }
            }

        });

    }

    /**
     * 保存记录备用
     *
     * @param id
     */
    private void RecordOfMulu(int id) {
        // Stores the lesson id under "id_mulu" on every initData call.
        editor.putInt("id_mulu", id);
        editor.apply();
    }

    /**
     * Returns to point reading, resets the mode button's label, and enables lesson pulls again.
     */
    private void setDianDu() {
        setStateOfReading("diandu");
        link.setText("连读");
        refreshLayout.setEnablePureScrollMode(false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the follow-reading screen; returning from it goes back to point reading.
        // Request 2 is the buying screen: a bought book is loaded again with its paid parts.
        if (requestCode == 2 && resultCode == 1) {
            initData(id_lian_next, 2);
        }
        if (requestCode == 1) {
            setDianDu();
            // Back from follow reading, the current page's sounds are handed to the page adapter
            // again.
            mDataAdapter.setSongInfoList(list.get(position_now - 1).getPartdata(), position_now - 1);
        }
    }

    @Override

    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removes pending messages such as the delayed 12, 15 and 4, so none runs against a
        // destroyed screen. The static handler field can still point here until the next reader
        // replaces it.
        handler.removeCallbacksAndMessages(null);//避免handler内存泄漏
        StopAll();

        fu_hua = false;
        // Unregisters the screen listener that listener() registered, and drops the keep-screen-on
        // flag set in onResume.
        deviceScreenListener.unregister();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // Any earlier ad view is destroyed and the container emptied before the first new ad is
        // added and rendered.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (bannerContainer.getVisibility() != View.VISIBLE) {
            bannerContainer.setVisibility(View.VISIBLE);
        }
        if (bannerContainer.getChildCount() > 0) {
            bannerContainer.removeAllViews();
        }
        nativeExpressADView = adList.get(0);
        bannerContainer.addView(nativeExpressADView);
        nativeExpressADView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        LogU.Le("ReadingContentActivity","onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        // Rendering the ad grows the scroll content, so the view goes back to the top to keep the
        // page in view.
        scrollview.scrollTo(0, 0);
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {

    }

    @Override
    public void onADClicked(NativeExpressADView adView) {

    }

    @Override
    public void onADClosed(NativeExpressADView adView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
    }

    @Override
    public void onNoAD(AdError error) {
        LogU.Le(
                "AD_DEMO",
                String.format("onADError, error code: %d, error msg: %s", error.getErrorCode(),
                        error.getErrorMsg()));

    }

    /**
     * Shows page p (0-based); the page adapter goes on reading there once the page has settled.
     * On the page already shown it goes on at once.
     */
    private void toPage(int p) {
        // Message 8 continues repeat reading and 4 continues continuous reading. They are sent
        // directly only when no scroll will happen.
        if (p == position_now - 1) {
            mDataAdapter.handler.sendEmptyMessage(FUDU ? 8 : 4);
        } else {
            mRecyclerView.smoothScrollToPosition(p);
        }
    }

    /**
     * Continuous reading after a page (message 24): the next page; after the lesson's last page
     * the range decides ("liandu": 1 this page, 2 this lesson, 3 unit, 4 book): with repeat play
     * the page or lesson starts over, ranges 3 and 4 go to the next lesson (onLoadMore), else
     * reading ends.
     */
    private void nextPageOfLianDu() {
        // Example for range 2 on page 5 of 5 without repeat: range != 1 holds but 5 < 5 fails,
        // repeat is off, and the range is not 3 or more, so reading stops with the end-of-lesson
        // toast. Range 1 without repeat also stops.
        if (!LIANDU) {
            return;
        }
        // A new page is read from its first box.
        SharepUtils.setString_info(mContext, "", "liandusongid");
        boolean again = preferences.getBoolean("again_play", false);
        int range = getLianDuState();
        if (range == 1 && again) {
            toPage(position_now - 1);
        } else if (range != 1 && position_now < list.size()) {
            toPage(position_now);
        } else if (range == 2 && again) {
            toPage(0);
        } else if (range >= 3) {
            loadMoreListener.onLoadMore(refreshLayout);
        } else {
            StopAll();
            setDianDu();
            ToastUtil.show_center(this, range == 1 ? "本页已经读完啦~" : "本课已经读完啦~");
        }
    }

    /**
     * The sleep timer in the settings: with its switch on, reading stops after the chosen minutes
     * (message 27 from the countdown, or from the page adapter while the screen is off).
     */
    private void initSleep() {
        // The sleep switch is reset to off in the preferences on each start. Turning it on enables
        // the minute picker and starts the countdown. Turning it off, or choosing 0 minutes, hides
        // and pauses it. Completion sends message 27.
        Switch sleep_switch = read_shezhi.findViewById(R.id.sleep_switch);
        AddAndSubtractView sleep_time = read_shezhi.findViewById(R.id.sleep_time);
        Anticlockwise tv_sleep = findViewById(R.id.tv_sleep);
        editor.putBoolean("sleepswitch_show", false).apply();
        sleep_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            editor.putBoolean("sleepswitch_show", isChecked).apply();
            sleep_time.setCanClick(isChecked);
            setSleep(tv_sleep, isChecked ? sleep_time.getSleepTime() : 0);
        });
        sleep_time.setOnNumChangedListener((view, number) -> setSleep(tv_sleep, sleep_time.getSleepTime()));
        tv_sleep.setOnTimeCompleteListener(() -> handler.sendEmptyMessage(27));
    }

    private void setSleep(Anticlockwise tv_sleep, int minutes) {
        if (minutes == 0) {
            tv_sleep.onPause();
            tv_sleep.setVisibility(View.GONE);
            return;
        }
        // End time in seconds: now plus minutes × 60, so 15 minutes adds 900. The page adapter
        // compares against it while the screen is off.
        sleep_endtime = Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date())) + minutes * 60;
        tv_sleep.initTime(minutes * 60);
        tv_sleep.reStart();
        tv_sleep.setVisibility(View.VISIBLE);
    }

    // ContentNew2Adapter.Operate: the reader shows textbook pages (what 1) with the paid parts of
    // the lesson as the server tells them.

    @Override
    public void toRank() {
        // The rank entry is on the blank pages of self-made books only, which the reader has not.
    }

    @Override
    public int getRectHeight() {
        // Uses the screen height until ll_temp has been measured.
        return temp_height > 0 ? temp_height : height;
    }

    @Override
    public boolean is_vas() {
        // Paid parts are locked when they have a price other than "0" and are not bought ("1").
        // Before a lesson loads, the price reads "0", so nothing is locked.
        return !"0".equals(getVas_price()) && !"1".equals(getVas_buy());
    }

    @Override
    public void buy_vas() {
        buy_book();
    }

    @Override
    public String getVas_price() {
        return lesson == null ? "0" : lesson.getVas_price();
    }

    @Override
    public String getVas_buy() {
        return lesson == null ? "0" : lesson.getVas_buy();
    }

    @Override
    public boolean is_buyBook() {
        // True when a lesson is loaded and its book is not marked bought ("1").
        return lesson != null && !"1".equals(lesson.getIs_buy());
    }

    /**
     * The book's buying screen (request 2; a purchase reloads the lesson).
     */
    @Override
    public void buy_book() {
        StopAll();
        // Needs a loaded lesson with book details. A completed purchase returns result 1 under
        // request 2, which reloads the lesson.
        DianduCepingData.DataBean.Book book = lesson.getBook();
        Intent intent = new Intent(this, ReadingBuyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("book_id", id_keben);
        bundle.putString("book_title", book.getName());
        bundle.putString("book_famous", book.getFamous());
        bundle.putString("book_banben", book.getEdition_name());
        bundle.putString("days", book.getDays());
        bundle.putString("price_point", book.getPrice_point());
        bundle.putString("price_yuan", book.getPrice_yuan());
        intent.putExtras(bundle);
        startActivityForResult(intent, 2);
    }

    /**
     * 获取目录数据
     */
    private void getmuluData() {
        // Loads the book's directory. On code 2000 it fills the directory adapter, flattens the
        // lessons, and sends message 9. Errors and bad replies are dropped, so list_mulu stays
        // null and the directory button asks again.
        Map<String, String> params = new HashMap<>();
        params.put("bid", id_keben);
        String url = NetConfig.HOME_UNIT;
        GetBuilder builder = null;
        builder = OkHttpUtils.get().url(url);
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {

                try {
                    HomeUnitBean bean = new Gson().fromJson(response, HomeUnitBean.class);
                    int code = bean.getCode();
                    if (code == 2000) {
                        list_mulu = bean.getData();
                        madapter.addAll(list_mulu);

                        getDataIdList();//获取总列表数目录
                        handler.sendEmptyMessage(9);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }
}
