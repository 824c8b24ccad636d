/*
 * Shows one saved wrong-answer question: its text with inline images, its options, the correct
 * answer, an optional analysis, its sources and an audio player bar. The question bean comes from
 * the constructor or the saved state. If the bean has no question text yet, onResume fetches the
 * full question first. Either way, initView, initSkySeekBar and setTextView then run in that
 * order, because setTextView needs the views and the SpansManager that initView creates. Audio
 * playback belongs to the host through PlayMusicByActivity, and the host reports progress and
 * state back through onPlayProgress and onPlayStatus.
 */
package com.jalririo.yingyudiandu.practise.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.practise.adapter.AnswersAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;
import com.jalririo.yingyudiandu.practise.bean.PractiseListItemBean;
import com.jalririo.yingyudiandu.practise.manager.SpansManager;
import com.jalririo.yingyudiandu.practise.span.ColorSpan;
import com.jalririo.yingyudiandu.practise.span.LabelSpan;
import com.jalririo.yingyudiandu.practise.util.PractiseUtils;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.widget.CustomSeekBar;
import com.youjingjiaoyu.upload.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PractiseViewWrongFragment extends Fragment {

    /**
     * Question shown on this page. getWrongContent replaces it with the server's full copy, and it
     * is saved as JSON across recreation.
     */
    private PractiseListBean.Data practiseListBean;

    private TextView textView, tv_source, textviewAnalysis;
    private LinearLayout linearlayoutAnalysis;

    private SpansManager mSpansManager;

    private View rootView;
    private ImageView ivPause;
    /**
     * Last playback position in whole seconds. It is kept so playback can seek back to it after a
     * stop.
     */
    private int progress;
    /**
     * True until the first progress callback after a reset. Together with stop, it decides whether
     * the next progress callback seeks back to progress.
     */
    private boolean first = true;
    /**
     * Host callback that owns playback. It is dereferenced without a check when audio is queued,
     * toggled or reloaded, so it has to be set through setOnDataChangeListener first.
     */
    private PlayMusicByActivity player;
    /**
     * Index of this page. It is used as the song id when queuing audio and is passed to
     * playMusicAgain.
     */
    private int page;
    /**
     * Set when playback stopped or failed, so the next progress callback restores the saved
     * position instead of overwriting it.
     */
    private boolean stop = false;
    private CustomSeekBar customSeekBar;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The page index and its question are kept across recreation and read back in
        // onViewStateRestored.
        outState.putInt("page", page);
        // Gson turns the bean into a string so onViewStateRestored can rebuild it with fromJson.
        outState.putString("practiseListBean", new Gson().toJson(practiseListBean));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt("page", 0);
            practiseListBean = new Gson().fromJson(savedInstanceState.getString("practiseListBean"), PractiseListBean.Data.class);
        }
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Used by the host. The empty constructor below is what the framework calls when it recreates
     * the fragment, and the fields then come from the saved state.
     */
    public PractiseViewWrongFragment(int page, PractiseListBean.Data practiseListBean) {
        this.page = page;
        this.practiseListBean = practiseListBean;
    }

    public PractiseViewWrongFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A bean without question text carries only ids such as id, cid and type, so the full
        // content is requested. Otherwise the page is built right away from the bean.
        if (practiseListBean.getQuestion() == null) {
            getWrongContent();
        } else {
            initView();
            initSkySeekBar();
            setTextView(practiseListBean.getQuestion(), textView, true, PractiseUtils.getLabel(practiseListBean.getType()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept for the life of the instance, so a returning view reuses it.
        // The lookups below run on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_practise_view_answer, container, false);
        }
        tv_source = rootView.findViewById(R.id.tv_source);
        TextView tvTips = rootView.findViewById(R.id.tv_tips);
        LinearLayout llAnswerTop = rootView.findViewById(R.id.linearlayout_answer_top);
        tvTips.setVisibility(View.GONE);
        llAnswerTop.setVisibility(View.GONE);
        return rootView;
    }

    private void getWrongContent() {
        String url = NetConfig.PRACTISE_ERROR_CONTENT;
        final String cid = practiseListBean.getCid();
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(getContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(getContext()));
        params.put("tid", practiseListBean.getId());
        params.put("cid", cid);
        params.put("type", practiseListBean.getType());
        OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only a toast appears and the page stays unbuilt.
                ToastUtil.showShort(getContext(), "请检查您的网络！");
            }

            @Override
            public void onResponse(String response, int id) {
                // The page may have been left before the answer came.
                if (!isAdded()) {
                    return;
                }
                PractiseListItemBean practiseItemBean = new Gson().fromJson(response, PractiseListItemBean.class);
                // Only a response whose code is 2000 is applied. Any other code leaves the page
                // unchanged without a message.
                if (practiseItemBean.getCode() == 2000) {
                    LinearLayout llAnswerBottom = rootView.findViewById(R.id.linearlayout_answer_bottom);
                    // The bottom answer area is shown only once real content has arrived.
                    llAnswerBottom.setVisibility(View.VISIBLE);
                    practiseListBean = practiseItemBean.getData();
                    practiseListBean.setCid(cid);
                    initView();
                    initSkySeekBar();
                    setTextView(practiseListBean.getQuestion(), textView, true, PractiseUtils.getLabel(practiseListBean.getType()));
                    // Audio is queued only when a URL exists. The song id is the page index, the
                    // same value later passed to playMusicAgain(page).
                    if (StringUtils.isNotEmptypro(practiseListBean.getAudio_url())) {
                        SongInfo songInfo = new SongInfo();
                        songInfo.setSongId(page + "");
                        songInfo.setSongUrl(practiseListBean.getAudio_url());
                        player.addPlayList(songInfo);
                    }
                }
            }
        });
    }

    /**
     * Splits the text into sign segments and downloads any images at a width that fits the screen,
     * then builds spans asynchronously. With simple true it renders the main question with its
     * type label and also fills the correct answer and analysis. With simple false it only sets
     * the text on the given view. Example at density 3 on a 1080 px screen: 40dp is 120 px, giving
     * a width of 960 px, and 90dp is 270 px, giving 810 px.
     */
    private void setTextView(String question, TextView textView, boolean simple, String label) {
        List<String> signs = PractiseUtils.dealTextSign(question);
        int mTextNum;
        if (simple) {
            mTextNum = (int) DisplayUtil.getMobileWidthNew(requireActivity()) - AppUtils.dp2px(40);
        } else {
            mTextNum = (int) DisplayUtil.getMobileWidthNew(requireActivity()) - AppUtils.dp2px(90);
        }
        PractiseUtils.downLoadImage(getContext(), signs, mTextNum, false, new PractiseUtils.DownloadImageFinish() {
            @Override
            public void downloadFinish(HashMap<String, Drawable> drawables) {
                // The download finishes later, so the fragment may already be detached.
                if (!isAdded()) {
                    return;
                }
                SpannableStringBuilder spannableStringBuilder = PractiseUtils.changeSpanBySign(getContext(), signs, drawables, ContextCompat.getDrawable(requireActivity(), R.drawable.pic_pracitise_error), mSpansManager, textView.getTextSize(), false, mTextNum);
                SpannableStringBuilder ssbF = new SpannableStringBuilder();
                if (simple) {
                    if (StringUtils.isNotEmptypro(label)) {
                        ssbF.append(label);
                        TextPaint textPaint = new TextPaint(textView.getPaint());
                        int width = (int) textPaint.measureText(label);
                        // The label is drawn over its own characters by LabelSpan. A plain space
                        // then separates it from the question.
                        ssbF.setSpan(new LabelSpan(requireContext(), textPaint, width, label, AppUtils.dp2px(4)), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssbF.append(" ");
                    }
                    TextView tvAnswerR = rootView.findViewById(R.id.textview_answer_content);
                    List<String> datas;
                    // For type "4" the answers are the marked parts of the question itself. Other
                    // types use the right-answer list.
                    if ("4".equals(practiseListBean.getType())) {
                        datas = PractiseUtils.dealAnswersFormContent(PractiseUtils.dealTextSign(practiseListBean.getQuestion()));
                    } else {
                        datas = practiseListBean.getRight();
                    }
                    SpannableStringBuilder spanAnswer = new SpannableStringBuilder();
                    spanAnswer.append("正确答案：");
                    for (int i = 0; i < datas.size(); i++) {
                        String answer = datas.get(i);
                        spanAnswer.append(answer);
                        // The span covers only the answer just appended: it starts at the new
                        // length minus the answer's length.
                        spanAnswer.setSpan(new ColorSpan(requireActivity(), R.color.green_3dd269), spanAnswer.length() - answer.length(), spanAnswer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Only type "4" separates answers with spaces. Answers "is" and "are" give
                        // "正确答案：is are。", while "A" and "C" give "正确答案：AC。".
                        if (i != datas.size() - 1
                                && "4".equals(practiseListBean.getType())) {
                            spanAnswer.append(" ");
                        }
                    }
                    spanAnswer.append("。");
                    tvAnswerR.setText(spanAnswer);
                    String explainContent = practiseListBean.getExplain_content();
                    if (StringUtils.isNotEmptypro(explainContent)) {
                        linearlayoutAnalysis.setVisibility(View.VISIBLE);
                        List<String> explains = PractiseUtils.dealTextSign(explainContent);
                        // The analysis is laid out 70dp narrower than the screen. The same width
                        // is recomputed when the spans are built below.
                        int aWidth = (int) DisplayUtil.getMobileWidthNew(requireActivity()) - AppUtils.dp2px(70);
                        PractiseUtils.downLoadImage(getContext(), explains, aWidth, false, new PractiseUtils.DownloadImageFinish() {
                            @Override
                            public void downloadFinish(HashMap<String, Drawable> drawables) {
                                if (!isAdded()) {
                                    return;
                                }
                                // The question's text size is used so the analysis images scale
                                // like the question's.
                                SpannableStringBuilder spanAnalysis = PractiseUtils.changeSpanBySign(getContext(), explains, drawables, ContextCompat.getDrawable(requireActivity(), R.drawable.pic_pracitise_error), mSpansManager, textView.getTextSize(), false, (int) DisplayUtil.getMobileWidthNew(requireActivity()) - AppUtils.dp2px(70));
                                textviewAnalysis.setText(spanAnalysis);
                            }
                        }, 1.0f);
                    } else {
                        linearlayoutAnalysis.setVisibility(View.GONE);
                    }
                }
                // With simple false, ssbF stays empty and only the spanned text is set.
                textView.setText(ssbF.append(spannableStringBuilder));
            }
        }, 1.0f);
    }

    private void initView() {
        // A deleted question shows a toast; the page still shows what the wrong book kept of it.
        if ("1".equals(practiseListBean.getIs_del())) {
            // A deleted question only raises a toast; the page still shows what the bean holds.
            ToastUtil.showShort(requireContext().getApplicationContext(), "本题已从题库删除");
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view_answers);
        //显示选项内容
        if (practiseListBean.getAnswers() == null || practiseListBean.getAnswers().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else if ("1".equals(practiseListBean.getType())
                || "2".equals(practiseListBean.getType()) || "3".equals(practiseListBean.getType())) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter gets setTextView so option text goes through the same sign and image
            // pipeline.
            AnswersAdapter answersAdapter = new AnswersAdapter(getContext(), practiseListBean.getType(), this::setTextView);
            recyclerView.setAdapter(answersAdapter);
            // Clearing the selected and right flags on the bean's own option objects makes the
            // options show unmarked.
            for (int i = 0; i < practiseListBean.getAnswers().size(); i++) {
                practiseListBean.getAnswers().get(i).setSelected(false);
                practiseListBean.getAnswers().get(i).setRight(false);
            }
            answersAdapter.setDataList(practiseListBean.getAnswers());
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        // These views must be found before setTextView runs, because its callbacks write to them.
        linearlayoutAnalysis = rootView.findViewById(R.id.linearlayout_analysis);
        textviewAnalysis = rootView.findViewById(R.id.textview_analysis);
        textView = rootView.findViewById(R.id.textview);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        // 设置字体大小
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        tv_source.setVisibility(View.VISIBLE);
        StringBuilder builderSource = new StringBuilder("来源：");
        // Sources are joined by newlines with none after the last, so ["A","B"] becomes "来源：A\nB".
        for (int j = 0; j < practiseListBean.getSource().size(); j++) {
            builderSource.append(practiseListBean.getSource().get(j));
            if (j < practiseListBean.getSource().size() - 1) {
                builderSource.append("\n");
            }
        }
        tv_source.setText(builderSource);
        String questionStr = practiseListBean.getQuestion();
        List<String> contents = PractiseUtils.dealTextSign(questionStr);
        // The question's marked parts are passed to SpansManager twice, as both of its keyword
        // lists. It is built after textView is found because it is given that view.
        ArrayList<String> keywords = PractiseUtils.dealAnswersFormContent(contents);
        mSpansManager = new SpansManager(getContext(), textView, keywords, keywords, false);
    }


    private void initSkySeekBar() {
        LinearLayout llControlPlay = rootView.findViewById(R.id.ll_control_play);
        customSeekBar = (CustomSeekBar) rootView.findViewById(R.id.customseekbar);
        customSeekBar.setProgressBarHeight(2.3f);
        customSeekBar.setCacheProgressBarHeight(2.3f);
        customSeekBar.setProgressBarColor(R.color.main_color99);
        customSeekBar.setplayBarColor(R.color.main_color);
        customSeekBar.setCacheProgressBarColor(R.color.transparent);
        customSeekBar.setTextBgColor(R.color.main_color);
        customSeekBar.setTextColor(R.color.maincolor_bg_white);
        customSeekBar.setTextSize(12);
        // The seek bar works in seconds, and seekTo takes milliseconds.
        customSeekBar.setProgressListener(progress -> StarrySky.with().seekTo(progress * 1000L, false));

        ivPause = rootView.findViewById(R.id.iv_diandu_pause);
        // The toggle checks the shared StarrySky player state, not this page's own flag.
        ivPause.setOnClickListener(v -> {
            if (StarrySky.with().isPlaying()) {
                player.stopMusic();
            } else {
                player.playMusicAgain(page);
            }
        });
        if (StringUtils.isNotEmptypro(practiseListBean.getAudio_url())) {
            llControlPlay.setVisibility(View.VISIBLE);
            // audio_time sets an early maximum. A value that doesn't parse is ignored, and
            // onPlayProgress later sets the maximum from the real duration.
            String minutes = practiseListBean.getAudio_time();
            if (StringUtils.isNotEmptypro(minutes)) {
                try {
                    customSeekBar.setMaxProgress(Integer.parseInt(minutes));
                } catch (Exception ignore) {
                }
            }
        } else {
            llControlPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the host with the position and duration in milliseconds. After a stop with a saved
     * nonzero position, it seeks back once and keeps the old progress. Otherwise it stores the
     * rounded position: 2600 ms gives 2.6 + 0.4 = 3.0, which is 3, and 2500 ms gives 2.9, which is
     * 2.
     */
    public void onPlayProgress(long speed, long duration) {
        if (progress != 0 && stop && !first) {
            stop = false;
            StarrySky.with().seekTo(progress * 1000L, false);
        } else {
            first = false;
            progress = (int) ((speed / 1000f) + 0.4);
        }
        // The duration becomes the maximum in seconds, so 125000 ms gives 125.
        customSeekBar.setMaxProgress((int) duration / 1000);
        customSeekBar.progress(progress);
        // The buffered position, in seconds, is drawn as the cache bar.
        customSeekBar.cacheProgress((int) (StarrySky.with().getBufferedPosition() / 1000L));
    }

    private void showDialog() {
        // The dialog can't be dismissed by back or an outside tap, and playback stops while it is
        // open. Reload asks the host to play this page again.
        AlertDialog mAlertDialog = new AlertDialog.Builder(requireContext()).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "重新加载").setText(R.id.buyactivity_cancel, "取消").setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载").show();
        mAlertDialog.setCancelable(false);
        StarrySky.with().stopMusic();
        mAlertDialog.setOnClickListener(R.id.buyactivity_sure, view1 -> {
            player.playMusicAgain(page);
            mAlertDialog.dismiss();
        });
        mAlertDialog.setOnClickListener(R.id.buyactivity_cancel, view1 -> mAlertDialog.dismiss());
    }

    /**
     * Stage names are compared as strings. PLAYING shows the playing icon. ERROR marks the page
     * stopped and offers a reload. IDLE after a stop keeps the position for resuming, while any
     * other IDLE resets the bar to 0 and sets first again.
     */
    public void onPlayStatus(PlaybackStage stage) {
        try {
            if (stage.getStage().equals("PLAYING")) {
                ivPause.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_playing_beisongjieguo));
            } else if (stage.getStage().equals("ERROR")) {
                ivPause.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_pause_beisongjieguo));
                stop = true;
                showDialog();
            } else if (stage.getStage().equals("IDLE")) {
                ivPause.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_pause_beisongjieguo));
                if (stage.isStop()) {
                    stop = true;
                } else {
                    stop = false;
                    first = true;
                    customSeekBar.progress(0);
                }
            }
        } catch (Exception ignore) {
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page halts playback, but only for a question that has audio.
        if (StringUtils.isNotEmptypro(practiseListBean.getAudio_url())) {
            player.stopMusic();
        }
    }

    public PractiseListBean.Data getPractiseListBean() {
        // Returns the live bean, which is the fetched copy once getWrongContent has succeeded.
        return practiseListBean;
    }

    /**
     * Stores the playback host despite the method's name.
     */
    public void setOnDataChangeListener(PlayMusicByActivity player) {
        this.player = player;
    }

    /**
     * Implemented by the host, which owns the actual player. The fragment only passes it page
     * indexes and songs.
     */
    public interface PlayMusicByActivity {
        void playMusicAgain(int index);

        void stopMusic();

        void addPlayList(SongInfo songInfo);
    }

}
