/*
 * Builds a printable A4 exam paper from a practice item list. It fetches the items for cid, drops
 * audio items, renders each question and each answer option into off-screen views, and captures
 * each view as a bitmap once it has been laid out. The last question render and the last answer
 * render each report through PrintPageInfo, and dealPageInfo packs the bitmaps into page strips
 * only on the expected final report. The finished pages in printBitmapList feed the preview
 * adapter, the gallery save and the PDF print job. Every size comes from the screen width in
 * initPrintParamSize, which must run before initView.
 */
package com.jalririo.yingyudiandu.practise;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.practise.adapter.PrintImageAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;
import com.jalririo.yingyudiandu.practise.bean.PrintBean;
import com.jalririo.yingyudiandu.practise.manager.SpansManager;
import com.jalririo.yingyudiandu.practise.span.LabelSpan;
import com.jalririo.yingyudiandu.practise.util.PdfDocumentAdapter;
import com.jalririo.yingyudiandu.practise.util.PractiseUtils;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.ConnectNet;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.PhotoUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.ZXingUtils;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.handwrite.util.BitmapUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.youjingjiaoyu.upload.utils.ThreadPoolWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 练习位置的打印
 *
 */
public class PractisePrintActivity extends ShareBaseActivity {
    /**
     * Switches the page between error and success states; its retry and finish listeners are
     * installed when the request fails.
     */
    private MultiStatePageManager multiStatePageManager;
    private String cid;
    private String title;
    private ConstraintLayout layoutParent;
    private ConstraintLayout layoutBottom;
    private int widthA4; //A4纸宽度，根据屏幕来定
    private int heightA4;   //A4纸高度
    private int printTextViewSize;
    private int printTextViewSizeAnswer;
    private int printTitleSize;
    private int whiteHeight1;   //普通题型与填空题间隔
    /**
     * whiteHeight2 is the gap after items whose type is not "5"; whiteHeight3 is the blank under
     * the title, computed as reserveHeight minus printTitleSize.
     */
    private int whiteHeight2, whiteHeight3;
    private int watermarkHeight;    //水印高度
    private int watermarkHeightMarginBottom;    //水印底部间距
    private int answersQrHeight;    //二维码高度
    /**
     * Extra size added to both sides of the square option-letter box.
     */
    private int selectPadding;
    private int selectPaddingAll;   //填空内容上下多余空间
    private int selectMargin;   //填空内容外面的边框
    /**
     * Corner radius handed to LabelSpan for the question type label.
     */
    private int radius;
    /**
     * Padding passed to setBitmapToA4; added to otherReserveWidth, it is also the horizontal
     * offset of the page label and the QR watermark.
     */
    private int reserveWidth;
    /**
     * reserveWidth times the square root of two; it caps watermarkHeight and sets the gap under
     * the title.
     */
    private int reserveHeight;
    private int otherReserveWidth;  //除去A4纸规范三种页边距预留的左右页边距
    //页面打印样式专用
    private RelativeLayout linearLayoutQuestions;//题目测量布局
    private RelativeLayout linearLayoutAnswers;//答案测量布局

    /**
     * Number of dealPageInfo calls to wait for. It stays 1 when no item has options, so the
     * question pass alone triggers layout. It becomes 2 once dealAnswers creates any option row,
     * so both passes must report.
     */
    private int drawTextViewCount = 1;
    /**
     * Completion counters that start at 1. A render that finds its counter below the total
     * increments it, and the render that finds it equal fires the callback, so completion order
     * does not matter.
     */
    private int finishQuestionNum = 1, finishAnswersNum = 1;
    /**
     * answersAllNum is the option total across all items, set before any option render starts;
     * dealNumberOfTimes counts dealPageInfo calls against drawTextViewCount.
     */
    private int answersAllNum = 0, dealNumberOfTimes = 0;
    private final float multiple = 1;//内容放大倍数
    private Bitmap icon;    //二维码水印
    private Bitmap iconAnswers;    //答案二维码水印
    private Typeface typeface;
    //打印用的Bitmap集合
    private ArrayList<Bitmap> printBitmapList;
    /**
     * Preview list adapter; it receives printBitmapList after layout.
     */
    private PrintImageAdapter printImageAdapter;

    /**
     * Items to lay out, ending with a blank trailing item for the answer QR; clearBitmap() empties
     * it once the pages are built.
     */
    private List<PractiseListBean.Data> dataList;
    /**
     * True when onCreate already opened the progress popup, so onResponse does not open a second
     * one.
     */
    private boolean showProgress = false;
    /**
     * Last PDF job submitted to the pool; onPause removes it when the activity is finishing.
     */
    private Runnable runnable = null;
    private float sc;   //比例，用来对图片压缩

    /**
     * Order matters here. The size fields must exist before initView sizes the measuring layouts
     * to widthA4, and initData must read cid before getPractiseList sends it.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise_print);
        MyApplication.getInstance().addActivity_practise(this);
        setStatusBar();
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/shengzi.ttf");
        initPrintParamSize();
        initView();
        initData();
        //如果有网，因为加载时间比较长，所以展示进度条
        if (ConnectNet.isNetworkReachable(mContext)) {
            showProgress = true;
            progressDialog();
        }
        getPractiseList();
    }

    /**
     * 设置屏幕透明度   范围：0.0f - 1.0f
     */
    private void backgroundAlpha(float f) {
        // Sets the window alpha and adds FLAG_DIM_BEHIND. It is called with 0.2 when the popup
        // opens and with 1 when the progress animation ends.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Shows a centered popup three fifths of the screen wide (648 px on a 1080 px screen) with a
     * bar animated from 0 to 100 over 2000 ms. The popup closes when the animation reaches 100,
     * whether or not page generation has finished.
     */
    private void progressDialog() {
        //利用LayoutInflater得到View
        View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.recite_popwindow, null);
        ProgressBar progressBar = popupWindow_view.findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        TextView tvAler = popupWindow_view.findViewById(R.id.tv_alert);
        tvAler.setText("正在生成试卷...");
        TextView tvExit = popupWindow_view.findViewById(R.id.tv_exit);
        tvExit.setVisibility(View.GONE);//退出按钮隐藏
        backgroundAlpha(0.2f); //背景透明处理
        //创建PopupWindow对象，指定宽度和高度
        int deviceWidth = (int) DisplayUtil.getMobileWidthNew(mContext);
        PopupWindow popupWindow = new PopupWindow(popupWindow_view, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(deviceWidth * 3 / 5);
        //设置弹窗外可点击
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Detaches the inflated view from any parent before it is given to the popup.
        if (popupWindow_view.getParent() != null) {
            ((ViewGroup) (popupWindow_view.getParent())).removeAllViews();
        }
        // Posting defers showAtLocation until layoutParent can anchor the popup, and the
        // isFinishing check skips it if the activity is already closing.
        layoutParent.post(() -> {
            if (!isFinishing()) {
                popupWindow.showAtLocation(layoutParent, Gravity.CENTER, 0, 0);
            }
        });

        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        LinearLayout layoutProgress = findViewById(R.id.layout_progress);
        animator.setDuration(2000);
        animator.addUpdateListener(animation -> {
            int val = (Integer) animation.getAnimatedValue();
            if (progressBar != null) {
                progressBar.setProgress(val);
            }
            // At 100 the progress layout is hidden and the window alpha is restored together with
            // the dismiss, so the dimmed background does not outlast the popup.
            if (val == 100) {
                layoutProgress.setVisibility(View.GONE);
                backgroundAlpha(1);
                popupWindow.dismiss();
            }
        });
        animator.start();
    }

    /**
     * 初始化打印像素大小信息
     */
    private void initPrintParamSize() {
        //放大根据用户不同设备根据屏幕长短和宽窄来定
        int widthScreen = (int) DisplayUtil.getMobileWidthNew(mContext);
        //根据比例来定试卷内打印倍数
        widthA4 = widthScreen;      //A4纸的宽
        // Every size is an integer fraction of the screen width. For a 1080 px screen: text 28,
        // title 41, gaps 180 and 45, answer QR 270, option padding 10, margin 6, vertical option
        // padding 6, radius 4, reserveWidth 77, otherReserveWidth 72, watermark bottom margin 30.
        printTextViewSizeAnswer = printTextViewSize = widthScreen / 38;
        printTitleSize = widthScreen / 26;
        whiteHeight1 = widthScreen / 6;
        whiteHeight2 = widthScreen / 24;
        answersQrHeight = widthScreen / 4;//生成答案二维码高度
        selectPadding = widthScreen / 100;
        selectMargin = widthScreen / 175;
        selectPaddingAll = widthScreen / 160;
        radius = widthScreen / 260;
        reserveWidth = widthScreen / 14;
        otherReserveWidth = widthScreen / 15;
        watermarkHeightMarginBottom = widthScreen / 36;
        // Page height is the width plus two otherReserveWidth margins, times the square root of
        // two. For 1080 px: (1080 + 144) × 1.41421 ≈ 1730.99, which truncates to 1730.
        heightA4 = (int) ((widthScreen + otherReserveWidth * 2.0f) * Math.sqrt(2)); //2.0第一个小数点要加上
        // With reserveWidth 77: 77 × 1.41421 ≈ 108.9 → 108. That gives whiteHeight3 = 108 − 41 =
        // 67 and watermarkHeight = 108 − 30 = 78.
        reserveHeight = (int) (reserveWidth * Math.sqrt(2));//根据长 * 宽 * 1.414 = 长 * 长的比例，计算预留位置高度
        whiteHeight3 = reserveHeight - printTitleSize;
        // Ratio of 2480 to the full padded page width, passed to every image download. For 1080
        // px: 2480 / (1080 + 154 + 144) = 2480 / 1378 ≈ 1.80.
        sc = 2480f / (widthA4 + reserveWidth * 2 + otherReserveWidth * 2);//缩小A4纸pdf文件的比例
        //水印的高度根据预留的高度设置，如果预留高度设置大了，水印可能出现不在顶头的情况，需要再处理
        if (reserveHeight > watermarkHeightMarginBottom)
            watermarkHeight = reserveHeight - watermarkHeightMarginBottom;
        else
            watermarkHeight = reserveHeight;
    }

    /**
     * Reads title and cid from the launching intent; either stays null if absent, and a null title
     * skips the header on page one. It also creates printBitmapList, the object onPause and
     * doPhotoPrint lock on.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            if (bundle.containsKey("cid")) {
                cid = bundle.getString("cid");
            }
        }
        printBitmapList = new ArrayList<>();
    }

    /**
     * Wires the toolbar, the save and print buttons and the vertical preview list. It also forces
     * both measuring layouts to widthA4, so off-screen text wraps at the same width as the page
     * content.
     */
    private void initView() {
        layoutBottom = findViewById(R.id.layout_bottom);
        layoutParent = findViewById(R.id.layout_parent);
        TextView tvPageName = findViewById(R.id.tv_home_title);
        tvPageName.setText("打印");
        ImageView tvWebOff = findViewById(R.id.tv_web_off);
        ImageView ivWebBack = findViewById(R.id.iv_web_back);
        ImageView ivHomeShare = findViewById(R.id.iv_ceping_home_share);
        ivHomeShare.setVisibility(View.INVISIBLE);
        tvWebOff.setVisibility(View.VISIBLE);
        // Close goes through MyApplication.exit_practise, while back only finishes this activity.
        tvWebOff.setOnClickListener(v -> MyApplication.getInstance().exit_practise());
        ivWebBack.setVisibility(View.VISIBLE);
        ivWebBack.setOnClickListener(v -> finish());

        ImageView ivSave = findViewById(R.id.iv_save);
        ImageView ivPrint = findViewById(R.id.iv_print);
        TextView tvPrint = findViewById(R.id.tv_print);
        TextView tvSave = findViewById(R.id.tv_save);
        ivSave.setOnClickListener(v -> checkPermission(this));
        tvSave.setOnClickListener(v -> checkPermission(this));
        // Print passes printBitmapList as it stands at click time, which is empty until
        // dealPageInfo has filled it.
        ivPrint.setOnClickListener(v -> doPhotoPrint(printBitmapList));
        tvPrint.setOnClickListener(v -> doPhotoPrint(printBitmapList));

        RecyclerView themeClassifyRc = findViewById(R.id.recyclerview_print_image);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);//设置 RecyclerView 布局方式为竖向滑动
        themeClassifyRc.setLayoutManager(layoutManager1);
        printImageAdapter = new PrintImageAdapter(this);
        themeClassifyRc.setAdapter(printImageAdapter);

        linearLayoutQuestions = findViewById(R.id.linearLayout_measure_questions);
        linearLayoutAnswers = findViewById(R.id.linearLayout_measure_answers);
        ConstraintLayout.LayoutParams layoutQuestionsParams = (ConstraintLayout.LayoutParams) linearLayoutQuestions.getLayoutParams();
        layoutQuestionsParams.width = widthA4;
        linearLayoutQuestions.setLayoutParams(layoutQuestionsParams);
        ConstraintLayout.LayoutParams layoutAnswersParams = (ConstraintLayout.LayoutParams) linearLayoutAnswers.getLayoutParams();
        layoutAnswersParams.width = widthA4;
        linearLayoutAnswers.setLayoutParams(layoutAnswersParams);
    }

    /**
     * Cleanup happens in onPause only when finishing. The queued PDF task is removed, and all page
     * bitmaps are recycled and cleared under the list's lock, so a running print task stops at its
     * next size check.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            //离开该页面时，终止子线程
            if (runnable != null) {
                ThreadPoolWrap.getThreadPool().removeTask(runnable);
            }
            //当前页面销毁时，释放Bitmap资源
            synchronized (printBitmapList) {
                for (int i = 0; i < printBitmapList.size(); i++) {
                    clearBitmap(printBitmapList.get(i));
                }
                printBitmapList.clear();
            }
            System.gc();
        }
    }

    /**
     * 设置问题内容
     */
    private void setQuestionTextView(final List<PractiseListBean.Data> data, final int position, final TextView textView, final PrintPageInfo callback, String label) {
        // Splits the question into segments and downloads its pictures at widthA4 scaled by sc. It
        // builds spans with an error drawable passed to changeSpanBySign, then prefixes the item
        // number and an optional type label. Example: position 0 with label L gives "1、L "
        // followed by the content, with L drawn by LabelSpan.
        textView.setTypeface(typeface);
        final List<String> strings_1 = PractiseUtils.dealTextSign(data.get(position).getQuestion());
        PractiseUtils.downLoadImage(this, strings_1, widthA4, true, pictureList -> {
            SpannableStringBuilder mSpannableStringBuilder_2 = PractiseUtils.changeSpanBySign(mContext, strings_1, pictureList,
                    ContextCompat.getDrawable(mContext, R.drawable.pic_pracitise_error), new SpansManager(mContext, textView), textView.getTextSize(), true, widthA4);
            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
            mSpannableStringBuilder.append(String.valueOf(position + 1)).append("、");
            if (StringUtils.isNotEmptypro(label)) {
                mSpannableStringBuilder.append(label);
                TextPaint paint = new TextPaint(textView.getPaint());
                // The label span width comes from measuring the label with a copy of the
                // TextView's paint, so it follows the print text size.
                LabelSpan imageSpan = new LabelSpan(mContext, paint, (int) paint.measureText(label), label, radius);
                mSpannableStringBuilder.setSpan(imageSpan, mSpannableStringBuilder.length() - label.length(), mSpannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannableStringBuilder.append(" ");
            }
            mSpannableStringBuilder.append(mSpannableStringBuilder_2);
            textView.setText(mSpannableStringBuilder);
            // Capture is posted so the TextView has been laid out with a real width and height
            // before viewToBitmap reads them.
            textView.post(() -> {
                Bitmap questionBitmap = viewToBitmap(textView);
                data.get(position).setQuestionBitmap(questionBitmap);
                // Only the render that finds finishQuestionNum equal to the item count fires
                // dealPageInfo; the trailing blank item counts too.
                if (data.size() == finishQuestionNum) {
                    callback.setPrintPageInfo();
                } else {
                    finishQuestionNum++;
                }
            });
        }, sc);
    }

    /**
     * 设置答案内容
     */
    private void setAnswersTextView(final List<PractiseListBean.Data> data, final int layoutWidth, final int questionPosition, final int answerPosition, final TextView textView, final LinearLayout linearLayout, final PrintPageInfo callback) {
        // Renders one option's content at layoutWidth, the space left beside the option letter. It
        // then captures the whole row layout, letter box included, into that option's answer
        // bitmap.
        textView.setTypeface(typeface);
        final List<String> stringList = PractiseUtils.dealTextSign(data.get(questionPosition).getAnswers().get(answerPosition).getContent());
        PractiseUtils.downLoadImage(this, stringList, layoutWidth, true, pictureList -> {
            textView.setText(PractiseUtils.changeSpanBySign(mContext, stringList, pictureList,
                    ContextCompat.getDrawable(mContext, R.drawable.pic_pracitise_error), new SpansManager(mContext, textView), textView.getTextSize(), true, layoutWidth));
            linearLayout.post(() -> {
                Bitmap answersBitmap = viewToBitmap(linearLayout);
                data.get(questionPosition).getAnswers().get(answerPosition).setAnswerBitmap(answersBitmap);
                // Fires dealPageInfo on the render that brings the count to answersAllNum, the
                // total fixed in dealAnswers before any option render starts.
                if (finishAnswersNum == answersAllNum) {
                    callback.setPrintPageInfo();
                } else {
                    finishAnswersNum++;
                }
            });
        }, sc);
    }

    /**
     * Requests the item list for cid with the stored user id and key. A failure shows the error
     * state with retry and finish listeners; a response code of 2000 is treated as success.
     */
    private void getPractiseList() {
        String url = NetConfig.PRACTISE_GET_CONTENT_LIST;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("cid", cid);
        OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                layoutBottom.setVisibility(View.GONE);
                multiStatePageManager.error();
                ViewGroup root = findViewById(android.R.id.content);
                hideKeyboard(root);
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    // Retry is gated by SystemUtil.isFastClick and re-sends the same request.
                    if (SystemUtil.isFastClick()) {
                        getPractiseList();
                    }
                });
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) PractisePrintActivity.this::finish);
            }

            @Override
            public void onResponse(String response, int i) {
                multiStatePageManager.success();
                // Any code other than 2000 hides the bottom bar and shows the empty view with a
                // fixed message.
                PractiseListBean practiseListBean = new Gson().fromJson(response, PractiseListBean.class);
                int code = practiseListBean.getCode();
                if (code == 2000) {
                    //如果没有网络连接时，展示不全时再展示进度条
                    if (!showProgress) {
                        progressDialog();
                    }
                    layoutBottom.setVisibility(View.VISIBLE);
                    //去掉录音题
                    ArrayList<PractiseListBean.Data> dataList = new ArrayList<>();
                    for (int i1 = 0; i1 < practiseListBean.getData().size(); i1++) {
                        PractiseListBean.Data data = practiseListBean.getData().get(i1);
                        // Items with a non-empty audio_url are dropped, so numbering, pages and
                        // answer link ids cover only the remaining items.
                        if (!StringUtils.isNotEmptypro(data.getAudio_url())) {
                            dataList.add(data);
                        }
                    }
                    initPage(dataList);
                } else {
                    layoutBottom.setVisibility(View.GONE);
                    LinearLayout linearLayout = findViewById(R.id.empty_view);
                    TextView tv_empty_content = findViewById(R.id.tv_empty_content);
                    tv_empty_content.setText("内容正在制作中~");
                    linearLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds the answer link from the item list and renders both QR views into watermark bitmaps
     * scaled to their target heights. It then appends a blank trailing item and starts option
     * rendering, then question rendering.
     */
    private void initPage(ArrayList<PractiseListBean.Data> data) {
        int listSize = data.size();
        StringBuilder shareIds = new StringBuilder();
        for (int i = 0; i < listSize; i++) {
            String type = data.get(i).getType();
            String id = data.get(i).getId();
            // Ids are joined as type_id with commas. For example, types 1 and 3 with ids 10 and 11
            // give "1_10,3_11", which is Base64-encoded without line breaks and appended to the
            // answer page URL.
            shareIds.append(type).append("_").append(id);
            if (i < listSize - 1) {
                shareIds.append(",");
            }
        }
        String shardIdsBase64 = Base64.encodeToString(shareIds.toString().getBytes(), Base64.NO_WRAP);
        //创建二维码
        View shareQRCode = createQr(GetHostBean.Urls.getInstance().getK_shareDownUrl(), getString(R.string.app_name) + "，让学习更轻松！\n" + GetHostBean.Urls.getInstance().getK_appUrl(),
                ACache.Utils.drawable2Bitmap(ContextCompat.getDrawable(mContext, R.drawable.ic_launcher)));
        //创建答案二维码
        String answersUrl = GetHostBean.Urls.getInstance().getK_webUrl() + "/practice/check_answers.html?ids=";
        View answersQRCode = createAnswersQr(answersUrl + shardIdsBase64, "扫码查看答案", null);
        //水印
        icon = BitmapUtil.drawWatermark(shareQRCode);
        iconAnswers = BitmapUtil.drawWatermark(answersQRCode);
        // The page QR is scaled to watermarkHeight (78 px on a 1080 px screen) and the answer QR
        // to answersQrHeight (270 px).
        icon = BitmapUtil.zoomImgH(icon, watermarkHeight);
        iconAnswers = BitmapUtil.zoomImgH(iconAnswers, answersQrHeight);
        //添加最后一页
        PractiseListBean.Data data1 = new PractiseListBean.Data();
        data1.setQuestion("");
        //结尾页预留的空白给答案的二维码，处理为Bitmap
        data.add(data1);
        this.dataList = data;
        // dealAnswers runs first so answersAllNum and drawTextViewCount are set before any
        // question render is started.
        dealAnswers();
        dealQuestion();
    }

    /**
     * 处理题目所用样式
     */
    private void dealQuestion() {
        // Adds one TextView per item, at widthA4 and print text size, to the question measuring
        // layout and starts its render; the type label comes from PractiseUtils.getLabel.
        for (int i = 0; i < dataList.size(); i++) {
            TextView tvQuestion = new TextView(this);
            tvQuestion.setLayoutParams(new LinearLayout.LayoutParams(widthA4, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, printTextViewSize);
            tvQuestion.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
            linearLayoutQuestions.addView(tvQuestion);
            String label = PractiseUtils.getLabel(dataList.get(i).getType());
            setQuestionTextView(dataList, i, tvQuestion, this::dealPageInfo, label);
        }
    }

    /**
     * 处理答案所用样式
     */
    private void dealAnswers() {
        // The first loop only totals options, so the completion counter has its target before the
        // first render starts. Items with null or empty answers are skipped in both loops.
        for (int i = 0; i < dataList.size(); i++) {
            //处理内容
            List<PractiseListBean.Answers> answersList = dataList.get(i).getAnswers();
            if (answersList == null || answersList.size() == 0) {
                continue;
            }
            for (int j = 0; j < answersList.size(); j++) {
                answersAllNum++;
            }
        }
        for (int i = 0; i < dataList.size(); i++) {
            //处理内容
            List<PractiseListBean.Answers> answersList = dataList.get(i).getAnswers();
            if (answersList == null || answersList.size() == 0) {
                continue;
            }
            //根据选项内容的最大长度决定排列列数
            int maxLength = 0;//选项最大的长度
            int columnAnswers;//几列排列
            for (int j = 0; j < answersList.size(); j++) {
                String content = answersList.get(j).getContent();
                if (PractiseUtils.isSignText(content)) {
                    maxLength = 0;
                    break;
                }
                maxLength = Math.max(maxLength, content.length());
            }
            if (maxLength != 0) {
                if (maxLength > 15) {
                    columnAnswers = 1;
                } else if (maxLength <= 8) {
                    columnAnswers = Math.min(answersList.size(), 4);
                } else {
                    columnAnswers = 2;
                }
            } else {
                columnAnswers = 2;
            }
            dataList.get(i).setColumnAnswers(columnAnswers);
            for (int j = 0; j < answersList.size(); j++) {
                // Set inside the option loop, so it becomes 2 only when at least one option row is
                // created.
                drawTextViewCount = 2;
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setPadding(0, selectPaddingAll, 0, selectPaddingAll);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Each row takes an equal share of the page width: three columns on a 1080 px page
                // give 360 px rows. The text width passed to setAnswersTextView is that share
                // minus the letter box and margins, 360 − 28 − 10 − 2 × 6 = 310 px.
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(widthA4 / columnAnswers, ConstraintLayout.LayoutParams.WRAP_CONTENT));
                TextView tvQuestionTitle = new TextView(this);
                tvQuestionTitle.setTypeface(typeface);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(printTextViewSizeAnswer + selectPadding, printTextViewSizeAnswer + selectPadding);
                textParams.setMargins(0, selectMargin, selectMargin, selectMargin);
                tvQuestionTitle.setLayoutParams(textParams);
                tvQuestionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, printTextViewSizeAnswer);
                tvQuestionTitle.setGravity(Gravity.CENTER);
                tvQuestionTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
                tvQuestionTitle.setBackgroundResource(R.drawable.background_bg_yuan_blue_02affc_1);
                tvQuestionTitle.setText(answersList.get(j).getName());
                linearLayout.addView(tvQuestionTitle);
                TextView tvAnswers = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, selectMargin, 0, selectMargin);
                tvAnswers.setLayoutParams(params);
                tvAnswers.setTextSize(TypedValue.COMPLEX_UNIT_PX, printTextViewSizeAnswer);
                tvAnswers.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
                linearLayout.addView(tvAnswers);
                linearLayoutAnswers.addView(linearLayout);
                //开始写内容
                setAnswersTextView(dataList, widthA4 / columnAnswers - printTextViewSizeAnswer - selectPadding - selectMargin * 2, i, j, tvAnswers, linearLayout, this::dealPageInfo);
            }
        }
    }

    /**
     * Draws the view onto a white-backed ARGB_8888 bitmap of the view's current size. The view
     * must already be laid out, since Bitmap.createBitmap rejects a zero width or height.
     */
    private Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bitmapWhite = BitmapUtil.drawBgToBitmap(bitmap, Color.WHITE);
        Canvas canvas = new Canvas(bitmapWhite);
        view.draw(canvas);
        return bitmapWhite;
    }

    /**
     * 自动打印图片
     * 打印高质量照片
     */
    private void doPhotoPrint(ArrayList<Bitmap> pngList) {
        // On a pool thread, writes each page as a PNG into the user image folder and builds a PDF
        // sized to the full padded page. Back on the UI thread, it sends the PDF to the system
        // print service as monochrome ISO A4, or shows an error toast when no path comes back. The
        // wait dialog is closed on both exit paths.
        Dialog dialog = DialogWhiteUtils.showWaitDialog(mContext, true, false);
        runnable = () -> {
            ArrayList<String> pathList = new ArrayList<>();
            String folderPath = FileUtils.getUserPath(mContext, "/user_image/");
            for (int i = 0; i < pngList.size(); i++) {
                String fileName = "image_" + i;
                String path;
                // Saving a page and releasing the pages in onPause hold the same lock.
                synchronized (pngList) {
                    // onPause may have cleared the list between iterations, so the index is
                    // checked again after taking the lock.
                    if (i >= pngList.size()) {
                        break;
                    }
                    path = BitmapUtil.saveImage(pngList.get(i), 100, "PNG", folderPath, fileName);
                }
                pathList.add(path);
            }
            // When the activity is finishing, the PDF step is skipped and only the dialog is
            // closed.
            if (isFinishing()) {
                ThreadPoolWrap.runOnUiThread(() -> DialogWhiteUtils.closeDialog(dialog));
                return;
            }
            // The PDF page width adds both margins on each side, and the height keeps the
            // square-root-of-two ratio. For 1080 px that is 1080 + 154 + 144 = 1378 wide and 1378
            // × 1.41421 ≈ 1948 high.
            int width = (int) (widthA4 + reserveWidth * 2.0f + otherReserveWidth * 2.0f);
            int height = (int) ((widthA4 + reserveWidth * 2.0f + otherReserveWidth * 2.0f) * Math.sqrt(2));
            //生成pdf文件放在用户图片目录下
            String path = BitmapUtil.imgOfPdf(width, height, pathList, folderPath + "practise_pdf.pdf");
            ThreadPoolWrap.runOnUiThread(() -> {
                if (StringUtils.isNotEmptypro(path)) {
                    PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                    PrintAttributes.Builder builder = new PrintAttributes.Builder();
                    builder.setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME)
                            .setMediaSize(PrintAttributes.MediaSize.ISO_A4);
                    printManager.print("task print for practise", new PdfDocumentAdapter(this, path), builder.build());
                } else {
                    ToastUtil.showShort(getApplicationContext(), "打印错误！");
                }
                DialogWhiteUtils.closeDialog(dialog);
            });
        };
        ThreadPoolWrap.getThreadPool().executeTask(runnable);
    }


    /**
     * Above API 28, saving starts without a request. On older versions it requests
     * Constant.SAVE_IMAGE and saves only when every requested permission is granted. A permanent
     * denial opens a dialog leading to settings; any other denial shows a toast.
     */
    private void checkPermission(Context context) {
        //根据目标的SDK的不同读取的方式也不同
        if (Build.VERSION.SDK_INT > 28) {
            saveImg();
        } else {
            XXPermissions.with(context)
                    .permission(Constant.SAVE_IMAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                saveImg();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showQuanXianDialog(permissions);
                            } else {
                                Toast.makeText(context.getApplicationContext(), "权限申请失败！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Saves each page with the API 29+ gallery helper or the older one, passing the page index and
     * a flag that is true only for the last page; an empty list saves nothing.
     */
    private void saveImg() {
        for (int i = 0; i < printBitmapList.size(); i++) {
            if (Build.VERSION.SDK_INT >= 29) {
                PhotoUtils.saveImageToGallery2(mContext, printBitmapList.get(i), i == printBitmapList.size() - 1, i);
            } else {
                PhotoUtils.saveImageToGallery1(mContext, printBitmapList.get(i), i == printBitmapList.size() - 1, i);
            }
        }
    }

    /**
     * The confirm button opens the system permission page for the denied permissions and closes
     * the dialog; cancel only closes it.
     */
    private void showQuanXianDialog(List<String> permissions) {
        AlertDialog alertDialogsouc = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要存储权限为您提供保存图片服务，请您前往系统设置进行开启。")
                .show();
        alertDialogsouc.setOnClickListener(R.id.buyactivity_sure, v -> {
            XXPermissions.startPermissionActivity(getApplicationContext(), permissions);
            alertDialogsouc.dismiss();
        });
        alertDialogsouc.setOnClickListener(R.id.buyactivity_cancel, v -> alertDialogsouc.dismiss());
    }

    /**
     * Lays out the pages once both passes have reported. For each item it joins option bitmaps
     * into rows of columnAnswers and stacks the rows. It then places the question and answers on
     * the last page or on new pages by comparing the running printHeight with heightA4. Finally
     * each page gets side margins, A4 padding, a page label and the QR watermark, and goes to the
     * preview.
     */
    private void dealPageInfo() {
        dealNumberOfTimes++;
        // Earlier calls only count; with no options drawTextViewCount is 1, so the first call
        // proceeds.
        if (dealNumberOfTimes != drawTextViewCount) {
            return;
        }
        //移除所有控件，释放内存
        removeView();
        //空白页1
        Bitmap whiteBitmap1 = BitmapUtil.createWhiteBitmap(widthA4, whiteHeight1);
        Bitmap whiteBitmap2 = BitmapUtil.createWhiteBitmap(widthA4, whiteHeight2);
        Bitmap whiteBitmap3 = BitmapUtil.createWhiteBitmap(widthA4, whiteHeight3);
        //答案二维码
        Bitmap answersQrBitmap = BitmapUtil.createAnswersQrBitmap(widthA4, iconAnswers);
        ArrayList<PrintBean> printBeanList = new ArrayList<>();
        for (int m = 0; m < dataList.size(); m++) {
            int columnAnswers = dataList.get(m).getColumnAnswers();
            List<PractiseListBean.Answers> answersList = dataList.get(m).getAnswers();
            if (answersList != null) {
                //处理答案一行几个，同行拼接
                ArrayList<Bitmap> answersBitmapList = new ArrayList<>();
                Bitmap splitBitmap = null;
                int t = 0;
                // Options are spliced left to right until a row holds columnAnswers bitmaps or the
                // list ends. Example: five options in 2 columns give rows of 2, 2 and 1.
                for (int j = 0; j < answersList.size(); j++) {
                    if (splitBitmap == null) {
                        splitBitmap = answersList.get(j).getAnswerBitmap();
                    } else {
                        splitBitmap = BitmapUtil.spliceHorizontal(splitBitmap, answersList.get(j).getAnswerBitmap());
                    }
                    t++;
                    if (t >= columnAnswers || j == answersList.size() - 1) {
                        answersBitmapList.add(splitBitmap);
                        splitBitmap = null;
                        t = 0;
                    }
                }
                //同行拼接后再垂直拼接
                splitBitmap = null;
                // Rows are then stacked top to bottom into one answers bitmap per item; an empty
                // row list leaves it null, and the item is handled as having no answers.
                for (int k = 0; k < answersBitmapList.size(); k++) {
                    if (splitBitmap == null) {
                        splitBitmap = answersBitmapList.get(k);
                    } else {
                        splitBitmap = BitmapUtil.spliceVertical(splitBitmap, answersBitmapList.get(k));
                    }
                }
                dataList.get(m).setAnswersBitmap(splitBitmap);
            }
            Bitmap questionsBitmap = dataList.get(m).getQuestionBitmap();
            if (m == dataList.size() - 1) {
                //处理快结束时，放置扫码查答案的空白页
                questionsBitmap = answersQrBitmap;
            }
            Bitmap answersBitmap = dataList.get(m).getAnswersBitmap();
            int questionsHeight = questionsBitmap.getHeight();//题目高度
            int answersHeight = 0;//答案高度
            if (answersBitmap != null) {
                answersHeight = answersBitmap.getHeight();
            }
            // The first page is created with the first item; without a title it starts with no
            // bitmap and zero height.
            if (printBeanList.size() == 0) {
                //第一张试卷，需要设置试卷头，同时添加到打印列表中
                PrintBean printBean = new PrintBean();
                printBean.setPage(1);
                if (StringUtils.isNotEmptypro(title)) {
                    Bitmap qp = BitmapUtil.drawTextToBitmap(widthA4, title, printTitleSize, typeface);
                    // The recorded height adds whiteHeight3 on top of this stacked header, which
                    // already contains the whiteHeight3 strip, so page one counts that gap twice
                    // against heightA4.
                    qp = BitmapUtil.spliceVertical(qp, whiteBitmap3);
                    //试卷头只能占据 printHeight - reserveHeight 的长度，剩余长度是为了预留给阅读过程中手写答案使用
                    printBean.setPrintHeight(qp.getHeight() + whiteHeight3);
                    printBean.setBitmap(qp);
                } else {
                    printBean.setPrintHeight(0);
                    printBean.setBitmap(null);
                }
                printBeanList.add(printBean);
            }
            //从最后一页开始拼接
            PrintBean lastPrintBean = printBeanList.get(printBeanList.size() - 1);
            // All placement checks use strict less-than against heightA4, so an item that exactly
            // fills the remaining space starts a new page.
            if (answersHeight == 0) {
                //此题没有答案
                if (lastPrintBean.getPrintHeight() + questionsHeight < heightA4) {
                    //如果最后一页可以放置下该题目，直接放入
                    if (lastPrintBean.getBitmap() == null) {
                        // The first strip on a page is a copy, because the item's own bitmap is
                        // recycled at the end of this iteration.
                        lastPrintBean.setBitmap(questionsBitmap.copy(Bitmap.Config.ARGB_8888, false));
                    } else {
                        lastPrintBean.setBitmap(BitmapUtil.spliceVertical(lastPrintBean.getBitmap(), questionsBitmap));
                    }
                    lastPrintBean.setPrintHeight(lastPrintBean.getPrintHeight() + questionsHeight);
                } else {
                    //如果最后一页放不下，需要新建一页
                    PrintBean nextPrintBean = new PrintBean();
                    nextPrintBean.setPage(printBeanList.size());
                    nextPrintBean.setPrintHeight(questionsHeight);
                    nextPrintBean.setBitmap(questionsBitmap.copy(Bitmap.Config.ARGB_8888, false));
                    printBeanList.add(nextPrintBean);
                }
            } else {
                //有答案的时候，判断答案和题目是否放的下
                if (lastPrintBean.getPrintHeight() + questionsHeight + answersHeight < heightA4) {
                    //可以放下
                    if (lastPrintBean.getBitmap() == null) {
                        lastPrintBean.setBitmap(BitmapUtil.spliceVertical(questionsBitmap, answersBitmap));
                    } else {
                        lastPrintBean.setBitmap(BitmapUtil.spliceVertical(lastPrintBean.getBitmap(), questionsBitmap));
                        lastPrintBean.setBitmap(BitmapUtil.spliceVertical(lastPrintBean.getBitmap(), answersBitmap));
                    }
                    lastPrintBean.setPrintHeight(lastPrintBean.getPrintHeight() + questionsHeight + answersHeight);
                } else if (lastPrintBean.getPrintHeight() + questionsHeight < heightA4) {
                    //放不下，但是能放的下问题
                    if (lastPrintBean.getBitmap() == null) {
                        lastPrintBean.setBitmap(questionsBitmap.copy(Bitmap.Config.ARGB_8888, false));
                    } else {
                        lastPrintBean.setBitmap(BitmapUtil.spliceVertical(lastPrintBean.getBitmap(), questionsBitmap));
                    }
                    // Example with heightA4 1730, 1500 already used, a 200 px question and 100 px
                    // answers: 1800 does not fit but 1700 does, so the question stays here and the
                    // answers open the next page.
                    lastPrintBean.setPrintHeight(lastPrintBean.getPrintHeight() + questionsHeight);
                    //处理下一页
                    PrintBean nextPrintBean = new PrintBean();
                    nextPrintBean.setPage(printBeanList.size());
                    nextPrintBean.setBitmap(answersBitmap.copy(Bitmap.Config.ARGB_8888, false));
                    nextPrintBean.setPrintHeight(answersHeight);
                    printBeanList.add(nextPrintBean);
                } else if (questionsHeight + answersHeight < heightA4) {
                    //一页上放空了，两个都放下再来一页
                    PrintBean nextPrintBean = new PrintBean();
                    nextPrintBean.setPage(printBeanList.size());
                    // When nothing fits on the last page, question and answers move together to a
                    // new page if their sum is under heightA4; otherwise each gets its own page. A
                    // strip taller than a page is still placed whole.
                    nextPrintBean.setPrintHeight(questionsHeight + answersHeight);
                    nextPrintBean.setBitmap(BitmapUtil.spliceVertical(questionsBitmap, answersBitmap));
                    printBeanList.add(nextPrintBean);
                } else {
                    //两个都放不下，直接来两页
                    PrintBean nextPrintBean = new PrintBean();
                    nextPrintBean.setPage(printBeanList.size());
                    nextPrintBean.setPrintHeight(questionsHeight);
                    nextPrintBean.setBitmap(questionsBitmap.copy(Bitmap.Config.ARGB_8888, false));
                    printBeanList.add(nextPrintBean);

                    PrintBean nextPrintBean2 = new PrintBean();
                    nextPrintBean2.setPage(printBeanList.size());
                    nextPrintBean2.setPrintHeight(answersHeight);
                    nextPrintBean2.setBitmap(answersBitmap.copy(Bitmap.Config.ARGB_8888, false));
                    printBeanList.add(nextPrintBean2);
                }
            }

            //题目之后追加空白间距
            lastPrintBean = printBeanList.get(printBeanList.size() - 1);
            // Type "5" items get the larger whiteHeight1 gap and others get whiteHeight2. If the
            // gap does not fit, printHeight is set to heightA4, so the next item starts a new page
            // instead of drawing the gap.
            if ("5".equals(dataList.get(m).getType())) {
                //两个题之间加一个空白间距
                if (lastPrintBean.getPrintHeight() + whiteHeight1 < heightA4) {
                    lastPrintBean.setBitmap(BitmapUtil.spliceVertical(lastPrintBean.getBitmap(), whiteBitmap1));
                    lastPrintBean.setPrintHeight(lastPrintBean.getPrintHeight() + whiteBitmap1.getHeight());
                } else {
                    //省略一片空白
                    lastPrintBean.setPrintHeight(heightA4);
                }
            } else {
                //两个题之间加一个空白间距
                if (lastPrintBean.getPrintHeight() + whiteHeight2 < heightA4) {
                    lastPrintBean.setBitmap(BitmapUtil.spliceVertical(lastPrintBean.getBitmap(), whiteBitmap2));
                    lastPrintBean.setPrintHeight(lastPrintBean.getPrintHeight() + whiteBitmap2.getHeight());
                } else {
                    //省略一片空白
                    lastPrintBean.setPrintHeight(heightA4);
                }
            }
            //每生成一题，就释放内存
            if (dataList.get(m).getQuestionBitmap() != null && !dataList.get(m).getQuestionBitmap().isRecycled()) {
                // Each item's question, answers and option bitmaps are recycled and nulled once
                // placed, so only page strips stay alive while later items are processed.
                dataList.get(m).getQuestionBitmap().recycle();
                dataList.get(m).setQuestionBitmap(null);
            }
            if (dataList.get(m).getAnswersBitmap() != null && !dataList.get(m).getAnswersBitmap().isRecycled()) {
                dataList.get(m).getAnswersBitmap().recycle();
                dataList.get(m).setAnswersBitmap(null);
            }
            if (dataList.get(m).getAnswers() != null) {
                for (int n = 0; n < dataList.get(m).getAnswers().size(); n++) {
                    if (dataList.get(m).getAnswers().get(n).getAnswerBitmap() != null && !dataList.get(m).getAnswers().get(n).getAnswerBitmap().isRecycled()) {
                        dataList.get(m).getAnswers().get(n).getAnswerBitmap().recycle();
                        dataList.get(m).getAnswers().get(n).setAnswerBitmap(null);
                    }
                }
            }
        }
        //将整理完的 printBeanList 数据填入
        clearBitmap();
        // clearBitmap() has just released any remaining item bitmaps and emptied dataList. Each
        // page strip now gets otherReserveWidth side margins and reserveWidth padding through
        // setBitmapToA4. It also gets a "第n页" label at printTextViewSize / 1.5 (18 px for 28) and
        // the page QR, both placed with offsets reserveWidth + otherReserveWidth and
        // watermarkHeightMarginBottom.
        for (int i = 0; i < printBeanList.size(); i++) {
            Bitmap bitmap = BitmapUtil.setBitmapLeftAndRight(printBeanList.get(i).getBitmap(), otherReserveWidth);
            bitmap = BitmapUtil.setBitmapToA4(bitmap, reserveWidth);
            if (watermarkHeight > reserveHeight) {
                watermarkHeight = reserveHeight;
            }
            bitmap = BitmapUtil.addTimeWatermark(bitmap, "第" + (i + 1) + "页", (int) (printTextViewSize / 1.5f), (reserveWidth + otherReserveWidth), watermarkHeightMarginBottom, typeface);
            //水印
            bitmap = BitmapUtil.addWaterMask(bitmap, icon, (reserveWidth + otherReserveWidth), watermarkHeightMarginBottom);
            printBitmapList.add(bitmap);
        }
        // Shared bitmaps are recycled only after every page has been composed, since each page
        // used icon and the spacer bitmaps.
        clearBitmap(icon);
        clearBitmap(iconAnswers);
        clearBitmap(whiteBitmap1);
        clearBitmap(whiteBitmap2);
        clearBitmap(whiteBitmap3);
        clearBitmap(answersQrBitmap);
        printImageAdapter.setDataList(printBitmapList);
    }

    /**
     * Recycles a bitmap unless it is null or already recycled, so repeated calls on the same
     * bitmap are harmless.
     */
    private void clearBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 水印布局
     */
    private View createQr(String url, String tips, Bitmap bitmap) {
        // Encodes url into a QR image, with the passed bitmap as the extra image argument. It
        // inflates the watermark layout showing the QR and the tips in the print font; the
        // unattached view is turned into a bitmap by BitmapUtil.drawWatermark in initPage.
        Bitmap qrBitmap = ZXingUtils.createQRImage(mContext, url, bitmap);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_whitemark, null);
        ImageView ivQrCode = view.findViewById(R.id.imageview_qr_code);
        TextView tvName = view.findViewById(R.id.textview_tips);
        ivQrCode.setImageBitmap(qrBitmap);
        tvName.setTypeface(typeface);
        tvName.setText(tips);
        return view;
    }

    /**
     * 答案二维码水印布局
     */
    private View createAnswersQr(String url, String tips, Bitmap bitmap) {
        // Works like createQr but inflates the answer layout; initPage passes no extra bitmap and
        // the fixed tip text.
        Bitmap qrBitmap = ZXingUtils.createQRImage(mContext, url, bitmap);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_whitemark_answers, null);
        ImageView ivQrCode = view.findViewById(R.id.imageview_qr_code);
        TextView tvName = view.findViewById(R.id.textview_tips);
        ivQrCode.setImageBitmap(qrBitmap);
        tvName.setTypeface(typeface);
        tvName.setText(tips);
        return view;
    }

    private void removeView() {
        // Empties and hides both measuring layouts once their views have been captured.
        linearLayoutQuestions.removeAllViews();
        linearLayoutQuestions.setVisibility(View.GONE);
        linearLayoutAnswers.removeAllViews();
        linearLayoutAnswers.setVisibility(View.GONE);
    }

    //添加当前试卷上的数据进行清空释放存储
    private void clearBitmap() {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getQuestionBitmap() != null && !dataList.get(i).getQuestionBitmap().isRecycled()) {
                dataList.get(i).getQuestionBitmap().recycle();
                dataList.get(i).setQuestionBitmap(null);
            }
            if (dataList.get(i).getAnswersBitmap() != null && !dataList.get(i).getAnswersBitmap().isRecycled()) {
                dataList.get(i).getAnswersBitmap().recycle();
                dataList.get(i).setAnswersBitmap(null);
            }
            if (dataList.get(i).getAnswers() != null) {
                for (int n = 0; n < dataList.get(i).getAnswers().size(); n++) {
                    if (dataList.get(i).getAnswers().get(n).getAnswerBitmap() != null && !dataList.get(i).getAnswers().get(n).getAnswerBitmap().isRecycled()) {
                        dataList.get(i).getAnswers().get(n).getAnswerBitmap().recycle();
                        dataList.get(i).getAnswers().get(n).setAnswerBitmap(null);
                    }
                }
            }
        }
        System.gc();
        // The list is emptied only after its bitmaps have been released, so dataList holds no
        // items after layout.
        dataList.clear();
    }

    /**
     * Single-method callback both render passes use to report completion; dealQuestion and
     * dealAnswers pass dealPageInfo as the implementation.
     */
    private interface PrintPageInfo {

        void setPrintPageInfo();

    }

}
