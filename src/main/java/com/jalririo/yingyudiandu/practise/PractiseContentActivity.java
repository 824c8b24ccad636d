/*
 * Fetches the questions of one class and gives each a fresh ResultBean. It publishes the list
 * through PractiseViewModel and only then pages it, because each page reads its entry when it is
 * made. The view-model message "activity" sends the collected answers and the elapsed seconds. A
 * 2000 reply swaps the same ViewPager to review pages over the graded list and shows the report
 * grid, and from then on reviewing blocks another upload. Audio uses its page position as song id,
 * which lets the player's stage events and a one-second progress poll reach the page that started
 * it.
 */
package com.jalririo.yingyudiandu.practise;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.practise.adapter.ResultReportAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;
import com.jalririo.yingyudiandu.practise.bean.PractiseReportBean;
import com.jalririo.yingyudiandu.practise.bean.ResultBean;
import com.jalririo.yingyudiandu.practise.fragment.PractiseContentFragment;
import com.jalririo.yingyudiandu.practise.fragment.PractiseResultFragment;
import com.jalririo.yingyudiandu.practise.fragment.PractiseViewAnswerFragment;
import com.jalririo.yingyudiandu.practise.viewmodel.PractiseViewModel;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 练习 of one class (extras cid, title): one PractiseContentFragment per question and the answer
 * sheet (PractiseResultFragment) last, sharing the question list through PractiseViewModel. The
 * sheet's submit uploads the answers; the graded list then shows as a report (score, time, one
 * cell per question) whose cells open the review pages (PractiseViewAnswerFragment).
 */
public class PractiseContentActivity extends BaseActivity implements PractiseContentFragment.PlayMusicByActivity,
        PractiseViewAnswerFragment.PlayMusicByActivity {
    /**
     * Key under which the stage listener is added in onCreate and removed in onDestroy; both calls
     * must use the same value.
     */
    private static final String PLAYER_TAG = "PractiseContentActivity";
    private MultiStatePageManager multiStatePageManager;
    private PractiseViewModel viewModel;
    private ViewPager viewPager;
    private TextView tvPage;
    private LinearLayout layoutReport;
    private ResultReportAdapter reportAdapter;
    private String cid;
    private String title;
    /**
     * Set when the question pages appear; the upload sends (now − startTime) / 1000 with integer
     * division, so 95,400 ms becomes "95" seconds.
     */
    private long startTime;
    /**
     * Turns true once a report is shown and never back; it stops further uploads and makes back
     * return from a review page to the report.
     */
    private boolean reviewing = false;
    /** The pages now made, by position, to hand them the player's progress and stages. */
    private final SparseArray<Fragment> pages = new SparseArray<>();
    /**
     * Bound to the main looper, so progressTask touches the pages on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Forwards the player's position and duration to the page whose audio plays, then posts itself
     * again after 1000 ms; it keeps running, even when no page matches, until onPlayStage or
     * onDestroy removes it.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            Fragment page = playingPage();
            long position = StarrySky.with().getPlayingPosition();
            long duration = StarrySky.with().getDuration();
            if (page instanceof PractiseContentFragment) {
                ((PractiseContentFragment) page).onPlayProgress(position, duration);
            } else if (page instanceof PractiseViewAnswerFragment) {
                ((PractiseViewAnswerFragment) page).onPlayProgress(position, duration);
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise_content);
        MyApplication.getInstance().addActivity_practise(this);
        setStatusBar();
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cid = bundle.getString("cid");
            title = bundle.getString("title");
        }
        ((TextView) findViewById(R.id.tv_home_title)).setText(StringUtils.isNotEmptypro(title) ? title : "练习");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> onBackPressed());
        tvPage = findViewById(R.id.tv_page);
        layoutReport = findViewById(R.id.layout_report);
        viewPager = findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNumber(position);
            }
        });

        RecyclerView recyclerViewReport = findViewById(R.id.recyclerView_report);
        recyclerViewReport.setLayoutManager(new GridLayoutManager(this, 5));
        reportAdapter = new ResultReportAdapter(this);
        recyclerViewReport.setAdapter(reportAdapter);
        // Report cell i opens review page i, which holds because both come from the graded list in
        // the same order.
        reportAdapter.setOnItemClickListener((view, position) -> showReview(position));

        viewModel = new ViewModelProvider(this).get(PractiseViewModel.class);
        // Ignores null, a missing adapter (before the list loads) and any page past the end: with
        // 6 pages, a request for page 6 is dropped.
        viewModel.getRollToNextPage().observe(this, page -> {
            if (page != null && viewPager.getAdapter() != null && page < viewPager.getAdapter().getCount()) {
                viewPager.setCurrentItem(page);
            }
        });
        viewModel.getMessageToActivity().observe(this, message -> {
            if ("activity".equals(message)) {
                // Cleared before uploading because LiveData redelivers its last value to an
                // observer that becomes active again, for example after a rotation, which would
                // otherwise send the answers a second time.
                viewModel.setMessageToActivity(null);
                uploadResult();
            }
        });
        // Every playback stage is routed through onPlayStage until onDestroy removes this
        // listener.
        StarrySky.with().addPlayerEventListener(this::onPlayStage, PLAYER_TAG);
        getContentList();
    }

    private void getContentList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("cid", cid);
        OkHttpUtils.get().url(NetConfig.PRACTISE_GET_CONTENT_LIST).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                multiStatePageManager.error();
                // Two listeners are set: retry reloads only when SystemUtil.isFastClick() returns
                // true, and the finish listener closes the screen; the casts pick the matching
                // setListener overload.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    if (SystemUtil.isFastClick()) {
                        getContentList();
                    }
                });
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) PractiseContentActivity.this::finish);
            }

            @Override
            public void onResponse(String response, int id) {
                // success() runs before parsing, so it is called on the empty-list and other-code
                // paths too.
                multiStatePageManager.success();
                PractiseListBean practiseListBean = new Gson().fromJson(response, PractiseListBean.class);
                if (practiseListBean.getCode() == 2000 && practiseListBean.getData() != null && !practiseListBean.getData().isEmpty()) {
                    List<PractiseListBean.Data> list = practiseListBean.getData();
                    // Gives each question a new ResultBean with a 1-based order and the question's
                    // type, so the third question gets order 3; the upload later reads each answer
                    // from this bean.
                    for (int i = 0; i < list.size(); i++) {
                        ResultBean resultBean = new ResultBean();
                        resultBean.setOrder(i + 1);
                        resultBean.setType(list.get(i).getType());
                        list.get(i).setResultBean(resultBean);
                    }
                    // the pages read the list when they are made, so it is set first
                    viewModel.setPractiseListBeansLivedata(list);
                    // One page per question plus the answer sheet: 5 questions give 6 pages,
                    // positions 0–4 for questions and 5 for the sheet.
                    viewPager.setAdapter(new PagesAdapter(list.size() + 1, false));
                    // ViewPager does not call onPageSelected for the first page of a new adapter,
                    // so the label is set here.
                    showPageNumber(0);
                    // Timing starts only once the pages are shown, not when the screen opens.
                    startTime = SystemClock.elapsedRealtime();
                } else {
                    TextView tvEmpty = findViewById(R.id.tv_empty_content);
                    // A 2000 with an empty or null list, or a 2001, reads as content not yet made;
                    // any other code shows the server's message.
                    tvEmpty.setText(practiseListBean.getCode() == 2001 || practiseListBean.getCode() == 2000 ? "内容正在制作中~" : practiseListBean.getMsg());
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Uploads each question's answers (option names, or the blanks' texts in order) and the
     * seconds spent; the graded list comes back.
     */
    private void uploadResult() {
        List<PractiseListBean.Data> list = viewModel.getPractiseListBeansLivedata().getValue();
        // Nothing is sent before the list loads or after a report is shown, so a second submit
        // from the sheet is ignored.
        if (list == null || reviewing) {
            return;
        }
        StarrySky.with().stopMusic();
        JsonArray answers = new JsonArray();
        for (PractiseListBean.Data data : list) {
            JsonObject answer = new JsonObject();
            answer.addProperty("id", data.getId());
            answer.addProperty("type", data.getType());
            // Gson turns the answer into a JSON tree, so it nests as structured JSON inside each
            // entry rather than as a quoted string.
            answer.add("answer", new Gson().toJsonTree(data.getResultBean().getOptionId()));
            answers.add(answer);
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("cid", cid);
        params.put("times", (SystemClock.elapsedRealtime() - startTime) / 1000 + "");
        // All entries travel as one form field holding the JSON array text.
        params.put("answers", answers.toString());
        // The wait dialog is closed on both the error path and the reply path.
        Dialog dialog = DialogWhiteUtils.showWaitDialog(mContext, false, false);
        OkHttpUtils.post().url(NetConfig.PRACTISE_UPLOAD_RESULT).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DialogWhiteUtils.closeDialog(dialog);
                ToastUtil.showShort(mContext, "请检查您的网络！");
            }

            @Override
            public void onResponse(String response, int id) {
                DialogWhiteUtils.closeDialog(dialog);
                PractiseReportBean reportBean = new Gson().fromJson(response, PractiseReportBean.class);
                // On any other code reviewing stays false, so the sheet can submit again.
                if (reportBean.getCode() == 2000) {
                    showReport(reportBean.getData());
                } else {
                    ToastUtil.showShort(mContext, reportBean.getMsg());
                }
            }
        });
    }

    private void showReport(PractiseReportBean.Data report) {
        reviewing = true;
        // the review pages read the graded list when they are made, so it is set first
        viewModel.setPractiseListBeansLivedata(report.getList());
        // There is no answer sheet in review: the count is the graded list's size, so 5 graded
        // questions give pages 0–4.
        viewPager.setAdapter(new PagesAdapter(report.getList().size(), true));
        ((TextView) findViewById(R.id.tv_score)).setText(report.getScore() + "%");
        ((TextView) findViewById(R.id.tv_right_num)).setText("答对 " + report.getRight_num() + " 题");
        ((TextView) findViewById(R.id.tv_times)).setText("用时 " + TimerUtil.convertSecToTimeString(report.getTimes()));
        ArrayList<ResultBean> resultBeans = new ArrayList<>();
        for (PractiseListBean.Data data : report.getList()) {
            resultBeans.add(data.getResultBean());
        }
        reportAdapter.setDataList(resultBeans);
        // The report opens first; the pager stays hidden until a cell is tapped.
        showReview(-1);
    }

    /**
     * -1: the report; otherwise the review page of that question.
     */
    private void showReview(int position) {
        // A negative position shows the report and hides the pager; any other position shows the
        // pager and hides the report.
        layoutReport.setVisibility(position < 0 ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(position < 0 ? View.GONE : View.VISIBLE);
        if (position < 0) {
            StarrySky.with().stopMusic();
            tvPage.setText("练习报告");
        } else {
            // Jumps without animation, then sets the label directly, because selecting the page
            // already shown fires no onPageSelected.
            viewPager.setCurrentItem(position, false);
            showPageNumber(position);
        }
    }

    private void showPageNumber(int position) {
        List<PractiseListBean.Data> list = viewModel.getPractiseListBeansLivedata().getValue();
        if (list != null) {
            // Position 2 in a 5-item list reads "3/5", and position 5, the answer sheet, reads
            // 答题卡; nothing changes while the list is null.
            tvPage.setText(position < list.size() ? (position + 1) + "/" + list.size() : "答题卡");
        }
    }

    @Override
    public void onBackPressed() {
        // From a review page, back returns to the report; from the report or while answering, it
        // leaves the screen.
        if (reviewing && viewPager.getVisibility() == View.VISIBLE) {
            showReview(-1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void playMusicAgain(int position) {
        List<PractiseListBean.Data> list = viewModel.getPractiseListBeansLivedata().getValue();
        // Plays nothing when the list is not loaded, the position is past its end, or
        // StringUtils.isNotEmptypro rejects the question's audio URL.
        if (list == null || position >= list.size() || !StringUtils.isNotEmptypro(list.get(position).getAudio_url())) {
            return;
        }
        SongInfo songInfo = new SongInfo();
        // The song id is the page position, e.g. "3" for the fourth page; playingPage parses it
        // back to find the page.
        songInfo.setSongId(position + "");
        songInfo.setSongUrl(list.get(position).getAudio_url());
        StarrySky.with().playMusicByInfo(songInfo);
    }

    @Override
    public void stopMusic() {
        StarrySky.with().stopMusic();
    }

    /** The page whose audio is playing, if it is made. */
    private Fragment playingPage() {
        try {
            // parseInt throws NumberFormatException for a null or non-numeric id, which yields
            // null, as does a position whose page is not made.
            return pages.get(Integer.parseInt(StarrySky.with().getNowPlayingSongId()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Passes the stage to the playing page, then restarts polling only for PLAYING, and any other
     * stage leaves it stopped; removing first keeps a single pending post.
     */
    private void onPlayStage(PlaybackStage stage) {
        Fragment page = playingPage();
        if (page instanceof PractiseContentFragment) {
            ((PractiseContentFragment) page).onPlayStatus(stage);
        } else if (page instanceof PractiseViewAnswerFragment) {
            ((PractiseViewAnswerFragment) page).onPlayStatus(stage);
        }
        handler.removeCallbacks(progressTask);
        if (PlaybackStage.PLAYING.equals(stage.getStage())) {
            handler.post(progressTask);
        }
    }

    @Override
    protected void onDestroy() {
        // Polling stops and the listener is removed before the player is stopped, so the stop's
        // stage event no longer reaches this activity.
        handler.removeCallbacks(progressTask);
        StarrySky.with().removePlayerEventListener(PLAYER_TAG);
        StarrySky.with().stopMusic();
        super.onDestroy();
    }

    /**
     * Answering: a page per question and the answer sheet last; reviewing: a page per question.
     * Only the page shown is resumed, so a page left behind puts its blanks into the list.
     */
    private class PagesAdapter extends FragmentStatePagerAdapter {
        private final int count;
        private final boolean review;

        PagesAdapter(int count, boolean review) {
            // Pages out of view are held at STARTED, and only the shown one reaches RESUMED.
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.count = count;
            this.review = review;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Review pages get their index and this activity as the player for their audio.
            if (review) {
                PractiseViewAnswerFragment fragment = new PractiseViewAnswerFragment(position);
                fragment.setOnDataChangeListener(PractiseContentActivity.this);
                return fragment;
            }
            // In answering mode the last position, count − 1, is always the sheet.
            if (position == count - 1) {
                return new PractiseResultFragment();
            }
            PractiseContentFragment fragment = new PractiseContentFragment(position);
            fragment.setOnDataChangeListener(PractiseContentActivity.this);
            return fragment;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Records whichever fragment the base class returns, new or already held, so pages
            // maps each position to its live page.
            pages.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the entry only if it still points at this fragment, so an entry already
            // replaced by another adapter's page at that position survives.
            if (pages.get(position) == object) {
                pages.remove(position);
            }
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return count;
        }
    }
}
