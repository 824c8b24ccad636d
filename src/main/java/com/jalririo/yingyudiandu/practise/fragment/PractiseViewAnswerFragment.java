/*
 * Shows the review page for one practice item: the question, its options, the correct answer next
 * to the user's answer, the analysis text, and an audio bar. The item is taken at index `page`
 * from a list in an activity-scoped PractiseViewModel. onCreate registers an observer that stores
 * that item in practiseListBean. onCreateView reads practiseListBean at once, so the list must
 * already have been delivered by then. The host must register a PlayMusicByActivity through
 * setOnDataChangeListener and forward StarrySky progress and status into onPlayProgress and
 * onPlayStatus; the fields stop, progress and first carry playback state between those two
 * callbacks.
 */
package com.jalririo.yingyudiandu.practise.fragment;

import android.graphics.Color;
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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.practise.adapter.AnswersAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;
import com.jalririo.yingyudiandu.practise.manager.SpansManager;
import com.jalririo.yingyudiandu.practise.span.ColorSpan;
import com.jalririo.yingyudiandu.practise.span.LabelSpan;
import com.jalririo.yingyudiandu.practise.util.PractiseUtils;
import com.jalririo.yingyudiandu.practise.viewmodel.PractiseViewModel;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.widget.CustomSeekBar;
import com.youjingjiaoyu.upload.utils.AppUtils;

import java.util.List;

public class PractiseViewAnswerFragment extends Fragment {
    private TextView tvTips;
    private LinearLayout linearlayoutAnswerBottom;
    private LinearLayout linearlayoutAnalysis;
    private TextView textviewAnalysis;
    private TextView textviewAnswerType;
    private TextView textviewAnswerContent;
    private TextView textView;
    private PractiseListBean.Data practiseListBean;
    private SpansManager mSpansManager;
    private View rootView;
    private CustomSeekBar customSeekBar;
    private PlayMusicByActivity player;
    /**
     * Set to true after a playback error, or when the player goes idle with isStop() true. The
     * next onPlayProgress tick then seeks back to the saved progress and clears this flag.
     */
    private boolean stop = false;
    private ImageView ivPause;
    /**
     * Last playback position in whole seconds, rounded in onPlayProgress; it is the target of the
     * resume seek.
     */
    private int progress;
    /**
     * True until the first progress tick after creation or after playback goes idle without
     * isStop(). While it is true, a tick records its position instead of seeking back.
     */
    private boolean first = true;
    /**
     * Index into the ViewModel's list, and also the index passed to the host when playback is
     * restarted.
     */
    private int page;
    private Observer<List<PractiseListBean.Data>> listObserver;

    /**
     * Keeps page in the saved state, because a fragment the framework recreates through the no-arg
     * constructor would otherwise start with page 0.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("page", page);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onCreate has already restored page; with no saved value it falls back to 0 rather
     * than keeping the current field.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt("page", 0);
        }
        super.onViewStateRestored(savedInstanceState);
    }

    public PractiseViewAnswerFragment(int page) {
        this.page = page;
    }

    /**
     * Used when the framework recreates the fragment; page then comes only from saved state.
     */
    public PractiseViewAnswerFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // page is restored before initData so the observer indexes the right item.
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt("page", page);
        }
        initData();
    }

    private void initData() {
        PractiseViewModel practiseViewModel = new ViewModelProvider(requireActivity()).get(PractiseViewModel.class);
        // Replaces practiseListBean on every emission of the list. get throws
        // IndexOutOfBoundsException if the list has page or fewer entries.
        listObserver = practiseListBeans -> practiseListBean = practiseListBeans.get(page);
        // The owner is the activity, not the fragment, so this registration outlives the fragment
        // unless onDestroy removes it.
        practiseViewModel.getPractiseListBeansLivedata().observe(requireActivity(), listObserver);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, but initView and the text setup
        // still run each time and rebind to that same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_practise_view_answer, container, false);
        }
        // initView must run first because setTextView uses the views it finds and the SpansManager
        // it creates.
        initView();
        initSkySeekBar();
        setTextView(practiseListBean.getQuestion(), textView, true, PractiseUtils.getLabel(practiseListBean.getType()));
        return rootView;
    }

    /**
     * Splits the marked-up text with dealTextSign, downloads any images it names, and then turns
     * it into spans inside the download callback. With showLabel true it also fills the answer and
     * analysis sections; with false, as the option rows from AnswersAdapter call it, only the
     * given TextView is set.
     */
    private void setTextView(String str, TextView textView, boolean showLabel, String label) {
        List<String> strings = PractiseUtils.dealTextSign(str);
        int inImageWidth;
        // Sets the image width in pixels: the screen width minus 40dp for the question, or minus
        // 90dp for option rows. For example, a 1080px screen at density 3 gives 960 and 810.
        if (showLabel) {
            inImageWidth = (int) DisplayUtil.getMobileWidthNew(requireActivity()) - AppUtils.dp2px(40);
        } else {
            inImageWidth = (int) DisplayUtil.getMobileWidthNew(requireActivity()) - AppUtils.dp2px(90);
        }
        int finalInImageWidth = inImageWidth;
        PractiseUtils.downLoadImage(getContext(), strings, inImageWidth, false, imagePathMap -> {
            SpannableStringBuilder spannableStringBuilder = PractiseUtils.changeSpanBySign(getContext(), strings, imagePathMap, ContextCompat.getDrawable(requireActivity(), R.drawable.pic_pracitise_error),
                    mSpansManager, textView.getTextSize(), false, finalInImageWidth);
            // Holds the type label and a space; the question spans are appended to it at the end
            // of the callback.
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (showLabel) {
                if (StringUtils.isNotEmptypro(label)) {
                    ssb.append(label);
                    // Copies the TextView's paint so LabelSpan measures and draws the label in the
                    // same font and size; labelWidth is that measured width in pixels.
                    TextPaint labelTPaint = new TextPaint(textView.getPaint());
                    int labelWidth = (int) labelTPaint.measureText(label);
                    ssb.setSpan(new LabelSpan(requireContext(), labelTPaint, labelWidth, label, AppUtils.dp2px(4)), 
                            0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(" ");
                }
                // Type "5" shows the answer_content rich text under the heading "答案" with no
                // right-or-wrong verdict; the answer block is hidden when that content is empty.
                if ("5".equals(practiseListBean.getType())) {
                    tvTips.setVisibility(View.GONE);
                    textviewAnswerType.setVisibility(View.VISIBLE);
                    String answer_content = practiseListBean.getAnswer_content();
                    if (StringUtils.isNotEmptypro(answer_content)) {
                        linearlayoutAnswerBottom.setVisibility(View.VISIBLE);
                        List<String> answerContent = PractiseUtils.dealTextSign(answer_content);
                        // Answer images are sized to the screen width minus 70dp, the same width
                        // used for the analysis.
                        PractiseUtils.downLoadImage(getContext(), answerContent, (int) DisplayUtil.getMobileWidthNew(requireActivity()) - AppUtils.dp2px(70), false, imagePathMap1 -> {
                            SpannableStringBuilder spannableStringBuilder1 = PractiseUtils.changeSpanBySign(getContext(), answerContent, imagePathMap1, ContextCompat.getDrawable(requireActivity(), R.drawable.pic_pracitise_error),
                                    mSpansManager, textView.getTextSize(), false, (int) DisplayUtil.getMobileWidthNew(requireActivity()) - AppUtils.dp2px(70));
                            textviewAnswerType.setVisibility(View.VISIBLE);
                            textviewAnswerType.setText("答案");
                            textviewAnswerType.setTextColor(ContextCompat.getColor(requireActivity(), R.color.text_333333));
                            rootView.findViewById(R.id.imageview_left).setVisibility(View.VISIBLE);
                            textviewAnswerContent.setText(spannableStringBuilder1);
                        }, 1f);
                    } else {
                        linearlayoutAnswerBottom.setVisibility(View.GONE);
                    }
                } else if ("1".equals(practiseListBean.getType()) || "2".equals(practiseListBean.getType()) || "3".equals(practiseListBean.getType()) || "4".equals(practiseListBean.getType())) {
                    tvTips.setVisibility(View.GONE);
                    linearlayoutAnswerBottom.setVisibility(View.VISIBLE);
                    textviewAnswerType.setVisibility(View.VISIBLE);

                    if ("1".equals(practiseListBean.getResultBean().getRightType())) {
                        textviewAnswerType.setText("回答正确");
                        textviewAnswerType.setTextColor(ContextCompat.getColor(requireActivity(), R.color.green_3dd269));
                        textviewAnswerType.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_correct_green), null, null, null);
                    } else if ("4".equals(practiseListBean.getResultBean().getRightType())) {
                        textviewAnswerType.setText("未作答");
                        textviewAnswerType.setTextColor(ContextCompat.getColor(requireActivity(), R.color.text_666666));
                        textviewAnswerType.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_unanswered_gray), null, null, null);
                    } else if ("3".equals(practiseListBean.getResultBean().getRightType())) {
                        textviewAnswerType.setText("部分正确");
                        textviewAnswerType.setTextColor(ContextCompat.getColor(requireActivity(), R.color.orange_ff9100));
                        textviewAnswerType.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_partiallycorrect_red), null, null, null);
                    } else {
                        textviewAnswerType.setText("回答错误");
                        textviewAnswerType.setTextColor(ContextCompat.getColor(requireActivity(), R.color.red_ff776e));
                        textviewAnswerType.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_error_red), null, null, null);
                    }
                    textviewAnswerType.setCompoundDrawablePadding(AppUtils.dp2px(6));

                    // Builds "正确答案：" followed by each correct answer in green. Only type "4" puts
                    // spaces between the entries, so right ["A","C"] gives "AC" for type "2" but
                    // "A C" for type "4".
                    SpannableStringBuilder ssb1 = new SpannableStringBuilder();
                    ssb1.append("正确答案：");
                    List<String> right = practiseListBean.getRight();
                    for (int i = 0; i < right.size(); i++) {
                        String right2 = right.get(i);
                        ssb1.append(right2);
                        // The span starts at length minus the appended text's length, so it covers
                        // just the entry added above it.
                        ssb1.setSpan(new ColorSpan(requireActivity(), R.color.green_3dd269), ssb1.length() - right2.length(), ssb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (i != right.size() - 1 && "4".equals(practiseListBean.getType())) {
                            ssb1.append(" ");
                        }
                    }
                    // Skipped when rightType is "4", the unanswered case. Otherwise types other
                    // than "4" list the names of the selected options, each green if isRight and
                    // red if not, and close with "。".
                    if (!"4".equals(practiseListBean.getResultBean().getRightType())) {
                        if (!"4".equals(practiseListBean.getType())) {
                            ssb1.append("，").append("你的答案：");
                            List<PractiseListBean.Answers> answers = practiseListBean.getAnswers();
                            for (int i = 0; i < answers.size(); i++) {
                                if (answers.get(i).isSelected()) {
                                    String name = answers.get(i).getName();
                                    ssb1.append(name);
                                    if (answers.get(i).isRight()) {
                                        ssb1.setSpan(new ColorSpan(requireActivity(), R.color.green_3dd269), ssb1.length() - name.length(), ssb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } else {
                                        ssb1.setSpan(new ColorSpan(requireActivity(), R.color.red_ff776e), ssb1.length() - name.length(), ssb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                }
                            }
                            ssb1.append("。");
                        } else {
                            ssb1.append("\n").append("你的答案：");
                            List<PractiseListBean.Answers> answers = practiseListBean.getAnswers();
                            for (int i = 0; i < answers.size(); i++) {
                                String userAnswer = answers.get(i).getUserAnswer();
                                boolean spaceIsHave = false;
                                if (StringUtils.isNotEmptypro(userAnswer)) {
                                    spaceIsHave = true;
                                    ssb1.append(userAnswer);
                                    if (answers.get(i).isRight()) {
                                        ssb1.setSpan(new ColorSpan(requireActivity(), R.color.green_3dd269), ssb1.length() - userAnswer.length(), ssb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } else {
                                        ssb1.setSpan(new ColorSpan(requireActivity(), R.color.red_ff776e), ssb1.length() - userAnswer.length(), ssb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                }
                                // A space follows only a non-empty answer that is not the last
                                // one. Answers "a","","b" give "a b", while "a","" give "a " with
                                // a trailing space.
                                if (i != answers.size() - 1 && spaceIsHave) {
                                    ssb1.append(" ");
                                }
                            }
                        }
                    } else {
                        // For an unanswered item only "。" is added to close the sentence; type "4"
                        // gets nothing after its correct answers.
                        if (!"4".equals(practiseListBean.getType())) {
                            ssb1.append("。");
                        }
                    }
                    textviewAnswerContent.setText(ssb1);
                } else {
                    // Any other type hides the whole answer block.
                    tvTips.setVisibility(View.GONE);
                    linearlayoutAnswerBottom.setVisibility(View.GONE);
                }
                // The analysis is filled for every labelled call whatever the type, and hidden
                // when explain_content is empty.
                String explain_content = practiseListBean.getExplain_content();
                if (StringUtils.isNotEmptypro(explain_content)) {
                    linearlayoutAnalysis.setVisibility(View.VISIBLE);
                    List<String> explainContent = PractiseUtils.dealTextSign(explain_content);
                    PractiseUtils.downLoadImage(getContext(), explainContent, (int) DisplayUtil.getMobileWidthNew(requireActivity()) - AppUtils.dp2px(70), false, imagePathMap1 -> {
                        SpannableStringBuilder spannableStringBuilder1 = PractiseUtils.changeSpanBySign(getContext(), explainContent, imagePathMap1, ContextCompat.getDrawable(requireActivity(), R.drawable.pic_pracitise_error),
                                mSpansManager, textView.getTextSize(), false, (int) DisplayUtil.getMobileWidthNew(requireActivity()) - AppUtils.dp2px(70));
                        textviewAnalysis.setText(spannableStringBuilder1);
                    }, 1f);
                } else {
                    linearlayoutAnalysis.setVisibility(View.GONE);
                }
            }
            // Runs only after the question's images have been handled, so the text appears when
            // the download callback fires, not straight away.
            textView.setText(ssb.append(spannableStringBuilder));
        }, 1f);
    }

    /**
     * Shows the option list only for types "1" to "3" that have a non-empty answers list. The
     * adapter renders each option through setTextView, so options use the same markup and image
     * pipeline as the question.
     */
    private void initView() {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view_answers);
        if (practiseListBean.getAnswers() != null && !practiseListBean.getAnswers().isEmpty()) {
            if ("1".equals(practiseListBean.getType()) || "2".equals(practiseListBean.getType()) || "3".equals(practiseListBean.getType())) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setVisibility(View.VISIBLE);
                AnswersAdapter answersAdapter = new AnswersAdapter(getContext(), practiseListBean.getType(), (text, textView, isLabel, label) -> {
                    setTextView(text, textView, isLabel, label);
                });
                recyclerView.setAdapter(answersAdapter);
                answersAdapter.setDataList(practiseListBean.getAnswers());
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        tvTips = rootView.findViewById(R.id.tv_tips);
        linearlayoutAnswerBottom = rootView.findViewById(R.id.linearlayout_answer_bottom);
        linearlayoutAnalysis = rootView.findViewById(R.id.linearlayout_analysis);
        textviewAnalysis = rootView.findViewById(R.id.textview_analysis);
        textviewAnswerType = rootView.findViewById(R.id.textview_answer_type);
        textviewAnswerContent = rootView.findViewById(R.id.textview_answer_content);
        textView = rootView.findViewById(R.id.textview);
        // LinkMovementMethod lets clickable spans in the question receive taps, and the
        // transparent highlight stops a pressed span from being tinted.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Created with the user's option id and the correct answers, and passed to every
        // changeSpanBySign call; it must exist before setTextView runs.
        mSpansManager = new SpansManager(getContext(), textView, practiseListBean.getResultBean().getOptionId(),
                practiseListBean.getRight(), true);
    }

    /**
     * Styles the seek bar and wires its controls. Dragging seeks StarrySky to the bar position in
     * seconds times 1000 ms, and the pause button stops playback or asks the host to play this
     * page again.
     */
    private void initSkySeekBar() {
        LinearLayout llControl = rootView.findViewById(R.id.ll_control_play);
        customSeekBar = rootView.findViewById(R.id.customseekbar);
        customSeekBar.setProgressBarHeight(2.3f);
        customSeekBar.setCacheProgressBarHeight(2.3f);
        customSeekBar.setProgressBarColor(R.color.main_color99);
        customSeekBar.setplayBarColor(R.color.main_color);
        customSeekBar.setCacheProgressBarColor(R.color.transparent);
        customSeekBar.setTextBgColor(R.color.main_color);
        customSeekBar.setTextColor(R.color.maincolor_bg_white);
        customSeekBar.setTextSize(12);
        customSeekBar.setProgressListener(seekBarPosition -> StarrySky.with().seekTo(seekBarPosition * 1000L, false));

        ivPause = rootView.findViewById(R.id.iv_diandu_pause);
        ivPause.setOnClickListener(v -> {
            if (StarrySky.with().isPlaying()) {
                player.stopMusic();
            } else {
                player.playMusicAgain(page);
            }
        });

        // The control row appears only when the item has an audio URL. audio_time, when it parses
        // as an integer, sets the bar's maximum in seconds; a value that does not parse is
        // ignored.
        if (StringUtils.isNotEmptypro(practiseListBean.getAudio_url())) {
            llControl.setVisibility(View.VISIBLE);
            String audio_time = practiseListBean.getAudio_time();
            if (StringUtils.isNotEmptypro(audio_time)) {
                try {
                    int maxProgress = Integer.parseInt(audio_time);
                    customSeekBar.setMaxProgress(maxProgress);
                } catch (Exception e) {
                }
            }
        } else {
            llControl.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the host on each progress update, with pos and duration in milliseconds.
     */
    public void onPlayProgress(long pos, long duration) {
        // After a stop or error, the first tick that comes once playback was under way, with a
        // non-zero saved position, seeks back to that saved second instead of recording the new
        // position.
        if (progress != 0 && stop && !first) {
            stop = false;
            StarrySky.with().seekTo(progress * 1000L, false);
        } else {
            first = false;
            // Adding 0.4 before truncating rounds up only from .6 of a second: 2599 ms gives
            // 2.999, shown as 2, and 2600 ms gives 3.
            progress = (int) (pos / 1000f + 0.4);
        }
        // The cast applies to duration before the division, so a 185000 ms track sets a maximum of
        // 185 seconds.
        customSeekBar.setMaxProgress((int) duration / 1000);
        customSeekBar.progress(progress);
        // The buffered position is shown as the cache bar, also in whole seconds.
        customSeekBar.cacheProgress((int) (StarrySky.with().getBufferedPosition() / 1000));
    }

    /**
     * Shows a non-cancelable dialog and stops playback. Reload asks the host to play this page
     * again; cancel only dismisses the dialog.
     */
    private void showDialog() {
        AlertDialog dialogAlert = new AlertDialog.Builder(requireContext())
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                .show();
        dialogAlert.setCancelable(false);
        StarrySky.with().stopMusic();
        dialogAlert.setOnClickListener(R.id.buyactivity_sure, v -> {
            player.playMusicAgain(page);
            dialogAlert.dismiss();
        });
        dialogAlert.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialogAlert.dismiss();
        });
    }

    /**
     * Stage names are compared as strings. PLAYING swaps in the playing icon. ERROR marks the
     * player stopped and offers a reload. IDLE with isStop() false resets the bar to 0 and sets
     * first so the next tick records afresh, while IDLE with isStop() true keeps the position for
     * a resume seek.
     */
    public void onPlayStatus(PlaybackStage playbackStage) {
        try {
            if (playbackStage.getStage().equals("PLAYING")) {
                ivPause.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_playing_beisongjieguo));
            } else if (playbackStage.getStage().equals("ERROR")) {
                ivPause.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_pause_beisongjieguo));
                stop = true;
                showDialog();
            } else if (playbackStage.getStage().equals("IDLE")) {
                ivPause.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_pause_beisongjieguo));
                if (!playbackStage.isStop()) {
                    stop = false;
                    first = true;
                    customSeekBar.progress(0);
                } else {
                    stop = true;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops audio when the page leaves the foreground; this needs the host to have registered
        // a player.
        if (StringUtils.isNotEmptypro(practiseListBean.getAudio_url())) {
            player.stopMusic();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the observer from the activity-scoped LiveData, since its activity owner would
        // otherwise keep it and this fragment reachable.
        if (listObserver != null) {
            new ViewModelProvider(requireActivity()).get(PractiseViewModel.class).getPractiseListBeansLivedata().removeObserver(listObserver);
        }
        super.onDestroy();
    }

    /**
     * Implemented by the host so this page can restart or stop audio shared across pages; page
     * tells the host which item to play.
     */
    public interface PlayMusicByActivity {
        void playMusicAgain(int page);

        void stopMusic();
    }

    /**
     * Must be called before the pause button is tapped or onPause runs, because both use player
     * without a null check.
     */
    public void setOnDataChangeListener(PlayMusicByActivity player) {
        this.player = player;
    }
}
