/*
 * Shows the practice question at index page of the list held by the activity-scoped
 * PractiseViewModel. It renders the question text with its images and type label, the answer
 * options for types "1" to "3", fill-in blanks edited through a floating EditText managed by
 * SpansManager, and an audio bar driven by StarrySky. onCreate's observer must have set
 * practiseListBean before onCreateView runs, because initView, initSkySeekBar and setTextView all
 * read it. Answers go back by changing the list item's ResultBean option ids and re-posting the
 * list. The host activity feeds playback events into onPlayProgress and onPlayStatus, and receives
 * play and stop requests through the PlayMusicByActivity given to setOnDataChangeListener.
 */
package com.jalririo.yingyudiandu.practise.fragment;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.jalririo.yingyudiandu.practise.span.LabelSpan;
import com.jalririo.yingyudiandu.practise.span.LineReplaceSpan;
import com.jalririo.yingyudiandu.practise.util.PractiseUtils;
import com.jalririo.yingyudiandu.practise.viewmodel.PractiseViewModel;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.widget.CustomSeekBar;
import com.youjingjiaoyu.upload.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;

/**
 * 答题内容
 */
public class PractiseContentFragment extends Fragment {

    private PractiseViewModel viewModel;
    private PractiseListBean.Data practiseListBean;
    private TextView textView;
    private SpansManager mSpansManager;
    private EditText mEtInput;
    /**
     * Index into the view model's list; it is also passed to the host for replays and used to
     * compute the next page to roll to.
     */
    private int page;
    private Typeface typeface;
    private View rootView;
    private PlayMusicByActivity player;
    private ImageView ivPause;
    private TextView tvTips;
    /**
     * Playback position in whole seconds, shared by the seek bar, user seeks and the
     * resume-after-stop seek in onPlayProgress.
     */
    private int progress;
    private CustomSeekBar customSeekBar;
    /**
     * Set on an error or a stopped IDLE state, so the next onPlayProgress seeks back to the saved
     * progress instead of adopting the player's position.
     */
    private boolean stop = false;
    /**
     * True until the first progress tick after a reset; while true, onPlayProgress takes the
     * player's position as is.
     */
    private boolean first = true;


    public PractiseContentFragment(int page) {
        this.page = page;
    }

    /**
     * With this constructor page starts at 0 until onViewStateRestored reads the saved value.
     */
    public PractiseContentFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys must match those read back in onViewStateRestored, so position and stop state
        // survive recreation.
        outState.putInt("page",page);
        outState.putInt("progress",progress);
        outState.putBoolean("stop",stop);
        outState.putBoolean("first",first);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt("page",0);
            progress = savedInstanceState.getInt("progress",0);
            stop = savedInstanceState.getBoolean("stop",false);
            first = savedInstanceState.getBoolean("first",true);
        }
        super.onViewStateRestored(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, but initView and initSkySeekBar still
        // run each time and rebind the same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_practise_content, container, false);

        }

        // The font is passed only to AnswersAdapter for the option rows.
        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/shengzi.ttf");
        initView();
        initSkySeekBar();

        setTextView(practiseListBean.getQuestion(), textView, true, PractiseUtils.getLabel(practiseListBean.getType()));
        return rootView;
    }

    /**
     * Also handed to AnswersAdapter as a callback, so option text is rendered the same way with
     * isQuestion false and no label. Marked segments from dealTextSign have their images
     * downloaded first. The callback then builds the spannable: an optional label span plus a
     * space, followed by the converted segments. Images that fail to load use pic_pracitise_error.
     */
    private void setTextView(String question, TextView textView, boolean isQuestion, String label) {
        List<String> questionUrls = PractiseUtils.dealTextSign(question);
        int maxBitmapWidth = 0;
        if (isQuestion) {
            // Images in the question may use the screen width minus 40dp; options lose 90dp. For
            // example, if the screen is 1080px wide and dp2px(40) returns 120, the limit is 960px.
            maxBitmapWidth = (int) (DisplayUtil.getMobileWidthNew(requireActivity()) - AppUtils.dp2px(40));

        } else {
            maxBitmapWidth = (int) (DisplayUtil.getMobileWidthNew(requireActivity()) - AppUtils.dp2px(90));

        }
        int finalMaxBitmapWidth = maxBitmapWidth;
        PractiseUtils.downLoadImage(getContext(), questionUrls, maxBitmapWidth, false, new PractiseUtils.DownloadImageFinish() {
            @Override
            public void downloadFinish(HashMap<String, Drawable> drawableMap) {
                SpannableStringBuilder questionTest = new SpannableStringBuilder();
                SpannableStringBuilder changeSpanBySign = PractiseUtils.changeSpanBySign(getContext(), questionUrls, drawableMap, ContextCompat.getDrawable(requireActivity(), R.drawable.pic_pracitise_error), mSpansManager, textView.getTextSize(), false, finalMaxBitmapWidth);
                if (isQuestion) {
                    if (StringUtils.isNotEmptypro(label)) {
                        questionTest.append(label);
                        TextPaint questionTestPaint = new TextPaint(textView.getPaint());
                        // The label's drawn width is measured with a copy of the TextView's paint,
                        // so the LabelSpan box fits the label text at the current text size.
                        int textWidth = (int) questionTestPaint.measureText(label);
                        LabelSpan labelSpan = new LabelSpan(requireContext(), questionTestPaint, textWidth, label, AppUtils.dp2px(4));
                        questionTest.setSpan(labelSpan, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        questionTest.append(" ");
                    }

                    // The tip view is shown only for question type "5" and hidden for every other
                    // type.
                    if ("5".equals(practiseListBean.getType())) {
                        tvTips.setVisibility(View.VISIBLE);

                    } else {
                        tvTips.setVisibility(View.GONE);
                    }


                }
                questionTest.append(changeSpanBySign);
                textView.setText(questionTest);

            }
        }, 1f);
    }


    private Observer<List<PractiseListBean.Data>> dataObserver;

    private void initData() {
        viewModel = new ViewModelProvider(requireActivity()).get(PractiseViewModel.class);
        // Runs on every re-post of the list, so practiseListBean always points at the latest
        // object at this page index.
        dataObserver = new Observer<List<PractiseListBean.Data>>() {
            @Override
            public void onChanged(List<PractiseListBean.Data> data) {
                practiseListBean = data.get(page);
            }
        };
        // The activity is the lifecycle owner, so the observer outlives this fragment's view and
        // must be removed by hand in onDestroy.
        viewModel.getPractiseListBeansLivedata().observe(requireActivity(), dataObserver);
    }

    @Override
    public void onDestroy() {
        if (viewModel != null && dataObserver != null) {
            viewModel.getPractiseListBeansLivedata().removeObserver(dataObserver);
        }
        super.onDestroy();
    }

    private void initView() {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view_answers);

        // Questions with no answer list, or a type other than "1" to "3", show no option list.
        if (practiseListBean.getAnswers() == null || practiseListBean.getAnswers().isEmpty()) {
            recyclerView.setVisibility(View.GONE);

        } else {
            if ("1".equals(practiseListBean.getType()) || "2".equals(practiseListBean.getType()) || "3".equals(practiseListBean.getType())) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setVisibility(View.VISIBLE);
                AnswersAdapter answersAdapter = new AnswersAdapter(getContext(), practiseListBean.getType(), typeface, new AnswersAdapter.DealOption() {
                    @Override
                    public void multipleAdd(String optionId) {
                        List<PractiseListBean.Data> practiseListBeans = viewModel.getPractiseListBeansLivedata().getValue();
                        if (practiseListBeans != null) {
                            // Multiple choice keeps a growing list of option ids. Re-posting the
                            // list lets other observers, such as the result grid, refresh.
                            practiseListBeans.get(page).getResultBean().getOptionId().add(optionId);
                            viewModel.setPractiseListBeansLivedata(practiseListBeans);
                        }
                    }

                    @Override
                    public void multipleRemove(String optionId) {
                        List<PractiseListBean.Data> practiseListBeans = viewModel.getPractiseListBeansLivedata().getValue();
                        if (practiseListBeans != null) {

                            practiseListBeans.get(page).getResultBean().getOptionId().remove(optionId);
                            viewModel.setPractiseListBeansLivedata(practiseListBeans);
                        }
                    }

                    @Override
                    public void singleSelect(String optionId) {
                        List<PractiseListBean.Data> practiseListBeans = viewModel.getPractiseListBeansLivedata().getValue();
                        if (practiseListBeans != null) {

                            // Clearing before adding leaves exactly one selected id. A single
                            // choice also asks the view model to roll to page + 1.
                            practiseListBeans.get(page).getResultBean().getOptionId().clear();
                            practiseListBeans.get(page).getResultBean().getOptionId().add(optionId);
                            viewModel.setPractiseListBeansLivedata(practiseListBeans);
                            viewModel.setRollToNextPage(page + 1);

                        }
                    }
                }, this::setTextView);

                recyclerView.setAdapter(answersAdapter);

                answersAdapter.setDataList(practiseListBean.getAnswers());


            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }

        tvTips = rootView.findViewById(R.id.tv_tips);

        textView = rootView.findViewById(R.id.textview);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Returning false lets LinkMovementMethod still handle the touch. Only ACTION_UP runs the
        // blank hit test.
        textView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // handle the click event manually
                int x = (int) event.getX();
                int y = (int) event.getY();
                handleClickEvent(x, y);
            }
            return false;
        });
        mEtInput = rootView.findViewById(R.id.et_input);
        mEtInput.setGravity(Gravity.CENTER);
        mEtInput.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        //防止复制粘贴软键盘自带的功能的弹窗
        SystemUtil.disableCopyAndPaste(mEtInput);
        mEtInput.setLongClickable(false);

        // SpansManager shares the result's option id list, so blank answers and option selections
        // use the same storage.
        mSpansManager = new SpansManager(getContext(), textView, mEtInput, practiseListBean.getResultBean().getOptionId());


    }


    private void initSkySeekBar() {

        LinearLayout controlPlay = rootView.findViewById(R.id.ll_control_play);
        customSeekBar = rootView.findViewById(R.id.customseekbar);
        customSeekBar.setProgressBarHeight(2.3f);
        customSeekBar.setCacheProgressBarHeight(2.3f);
        customSeekBar.setProgressBarColor(R.color.main_color99);
        customSeekBar.setplayBarColor(R.color.main_color);
        customSeekBar.setCacheProgressBarColor(R.color.transparent);
        customSeekBar.setTextBgColor(R.color.main_color);
        customSeekBar.setTextColor(R.color.maincolor_bg_white);
        customSeekBar.setTextSize(12);
        // Dragging stores the new second and seeks in milliseconds, for example 12 gives 12000.
        customSeekBar.setProgressListener(new CustomSeekBar.onPlayProgressListener() {
            @Override
            public void onProgressListener(int progressListener) {

                progress = progressListener;
                StarrySky.with().seekTo(progress * 1000L, false);
            }
        });

        ivPause = rootView.findViewById(R.id.iv_diandu_pause);
        ivPause.setOnClickListener(v -> {
            // Pause and resume go through the host, which owns playback; only the playing state is
            // read from StarrySky.
            if (StarrySky.with().isPlaying()) {
                player.stopMusic();

            } else {
                player.playMusicAgain(page);

            }
        });
        // The control bar appears only when the question has an audio URL. A non-numeric
        // audio_time leaves the seek bar maximum unchanged because the parse exception is ignored.
        if (StringUtils.isNotEmptypro(practiseListBean.getAudio_url())) {
            controlPlay.setVisibility(View.VISIBLE);
            String audioTime = practiseListBean.getAudio_time();
            if (StringUtils.isNotEmptypro(audioTime)) {
                try {
                    customSeekBar.setMaxProgress(Integer.parseInt(audioTime));
                } catch (Exception e) {
                }
            }
        } else {
            controlPlay.setVisibility(View.GONE);
        }

    }


    /**
     * Maps a touch point to a blank (LineReplaceSpan) and switches editing to it. The answer typed
     * into the previously selected blank is saved first, the new index is recorded, and the input
     * box is moved over the tapped blank. A tap outside any blank hides the box.
     */
    private void handleClickEvent(int x, int y) {
        int offset = textView.getOffsetForPosition(x, y);
        LineReplaceSpan[] spans = ((Spannable) textView.getText()).getSpans(0, textView.getText().length(), LineReplaceSpan.class);
        CharSequence buffer = textView.getText();
        LineReplaceSpan clickedSpan = null;
        boolean isUseSpan = false;
        //遍历排序
        if (buffer instanceof Spannable) {
            // Spans come back in no guaranteed order, so a bubble sort by start offset makes each
            // index match the blank's position in the text. SpansManager's selected index relies
            // on this order.
            for (int i = 0; i < spans.length; i++) {
                for (int j = 0; j < spans.length - i - 1; j++) {
                    if (((Spannable) buffer).getSpanStart(spans[j]) > ((Spannable) buffer).getSpanStart(spans[j + 1])) {
                        LineReplaceSpan swap = spans[j];
                        spans[j] = spans[j + 1];
                        spans[j + 1] = swap;
                    }
                }
            }

            // Find the clicked span based on position
            int clickSpanIndex = -1;
            for (int i = 0; i < spans.length; i++) {
                int spanStart = ((Spannable) buffer).getSpanStart(spans[i]);
                int spanEnd = ((Spannable) buffer).getSpanEnd(spans[i]);
                // The end is inclusive, so a tap just after a blank still selects it; for a span
                // covering offsets 10 to 13, offset 13 selects it.
                if (offset >= spanStart && offset <= spanEnd) {
                    clickSpanIndex = i;
                    clickedSpan = spans[i];
                    isUseSpan = true;
                    break;
                }
            }

            // Execute click actions and handle the clicked span
            if (spans.length != 0) {

                String inputContent = mEtInput.getText().toString();

                // The input text is written into the previously selected blank before the
                // selection moves. clickSpanIndex is -1 when no blank was hit.
                mSpansManager.setData(inputContent, mSpansManager.getmOldSpan());
                mSpansManager.setmOldSpan(clickSpanIndex);
                if (isUseSpan) {
                    // Clicked span, do something
                    mEtInput.setText(TextUtils.isEmpty(clickedSpan.mText) ? "" : clickedSpan.mText);
                    // The blank's text is moved into the input with the cursor at its end, then
                    // cleared on the span so it is not drawn twice under the input box.
                    mEtInput.setSelection(clickedSpan.mText.length());
                    //清空上一次的答案
                    clickedSpan.mText = "";
                    RectF rectF = mSpansManager.drawSpanRect(clickedSpan);
                    mSpansManager.setEtXy(rectF);
                } else {
                    // Not clicked span, do something

                    mEtInput.setText("");
                    mEtInput.setSelection(0);
                    // A zero-sized rectangle tells SpansManager to hide the input box.
                    mSpansManager.setEtXy(new RectF(0, 0, 0, 0));

                }

                // The keyboard is shown only when a blank was hit.
                mSpansManager.showImm(isUseSpan, mEtInput);
                mSpansManager.setSpanChecked(clickSpanIndex);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops when the page is no longer visible, but only for questions that have
        // audio.
        if (StringUtils.isNotEmptypro(practiseListBean.getAudio_url())) {

            player.stopMusic();
        }
        LineReplaceSpan[] spans = ((Spannable) textView.getText()).getSpans(0, textView.getText().length(), LineReplaceSpan.class);
        if (textView.getText() instanceof Spannable && spans.length > 0) {

            String inputContent = mEtInput.getText().toString();

            // The open blank's input is committed and the selection cleared with -1. The input is
            // then emptied and hidden, and the keyboard closed, so leaving the page always ends
            // editing.
            mSpansManager.setData(inputContent, mSpansManager.getmOldSpan());
            mSpansManager.setmOldSpan(-1);
            mSpansManager.setSpanChecked(mSpansManager.getmOldSpan());
            /**
             * 隐藏输入框
             */
            mEtInput.setText("");
            mSpansManager.setEtXy(new RectF(0, 0, 0, 0));


            mSpansManager.showImm(false, mEtInput);

            List<PractiseListBean.Data> practiseListBeans = viewModel.getPractiseListBeansLivedata().getValue();

            if (practiseListBeans != null) {

                // The stored answer list is replaced with one entry per blank taken from
                // SpansManager, then the list is re-posted.
                practiseListBeans.get(page).getResultBean().getOptionId().clear();
                practiseListBeans.get(page).getResultBean().getOptionId().addAll(getAnswer());
                viewModel.setPractiseListBeansLivedata(practiseListBeans);

            }
        }
    }

    private ArrayList<String> getAnswer() {

        return mSpansManager.getMyAnswer();


    }

    /**
     * Called by the host on each progress tick. When there is no saved second, when playback was
     * not stopped, or on the first tick, the player's position is adopted, rounding up from .6 s;
     * for example 2700 ms gives 2.7 + 0.4 = 3.1, which becomes 3. Otherwise, after a stop, the
     * stop flag is cleared and playback seeks back once to the saved second. Buffered position is
     * also shown in whole seconds.
     */
    public void onPlayProgress(long currentPosition, long duration) {
        if (progress == 0 || !stop || first) {
            first = false;
            progress = (int) (currentPosition / 1000f + 0.4);
        } else {
            stop = false;
            StarrySky.with().seekTo(progress * 1000L, false);
        }

        customSeekBar.setMaxProgress((int) duration / 1000);
        customSeekBar.progress(progress);
        long bufferedPosition = StarrySky.with().getBufferedPosition();
        int cacheProgress = (int) (bufferedPosition / 1000);
        customSeekBar.cacheProgress(cacheProgress);
    }

    /**
     * Shown on a playback error. It cannot be dismissed by back or outside taps, and playback is
     * stopped. Reload asks the host to replay this page; cancel only closes the dialog.
     */
    private void showDialog() {
        AlertDialog alertdialog = new AlertDialog.Builder(requireContext()).setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载").show();
        alertdialog.setCancelable(false);
        StarrySky.with().stopMusic();

        alertdialog.setOnClickListener(R.id.buyactivity_sure,v -> {
            player.playMusicAgain(page);
            alertdialog.dismiss();
        });
        alertdialog.setOnClickListener(R.id.buyactivity_cancel,v ->{

                alertdialog.dismiss();



        });
    }

    /**
     * The stage string selects the play or pause icon. An error marks playback stopped so the
     * position is restored on replay. IDLE with isStop keeps the saved position; any other IDLE
     * resets the first flag and the bar to 0. Exceptions are ignored, which covers requireActivity
     * throwing once the fragment is detached.
     */
    public void onPlayStatus(PlaybackStage playbackStage) {
        try {
            String stage = playbackStage.getStage();
            if (stage.equals("PLAYING")) {
                ivPause.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_playing_beisongjieguo));
            } else if (stage.equals("ERROR")) {
                ivPause.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_pause_beisongjieguo));
                stop = true;
               showDialog();
            } else if (stage.equals("IDLE")) {
                ivPause.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_pause_beisongjieguo));

                if(playbackStage.isStop()){
                    stop = true;

                }else{
                    stop = false;
                    first = true;
                    customSeekBar.progress(0);

                }



            }
        } catch (Exception e) {
        }
    }

    public void setOnDataChangeListener(PlayMusicByActivity playMusicByActivity) {
        player = playMusicByActivity;
    }

    /**
     * Implemented by the host activity, which owns the player. playMusicAgain receives this
     * fragment's page index.
     */
    public interface PlayMusicByActivity {
        void playMusicAgain(int position);

        void stopMusic();
    }

}
