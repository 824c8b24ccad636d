/*
 * Shows the word list from a finished dictation and offers two follow-ups, chosen by whether a
 * letter-image JSON extra arrived. With that extra, the words are listed with the online adapter,
 * and sharing renders the whole list into a poster whose QR code points at an uploaded copy of the
 * list image. Without it, the words wrap in a flexbox, and for any mode other than "chinese" the
 * user can photograph their paper. The photo path runs through the permission request, the media
 * picker, dealImg, uploadOss, uploadHWOcr and drawResult, which marks each recognised line right
 * or wrong and opens ImageResultActivity. The fields word, mDialog and task carry state between
 * these asynchronous steps.
 */
package com.jalririo.yingyudiandu.dectation.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.LruCache;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.dectation.adapter.DectationFinishResultOnlineAdapter;
import com.jalririo.yingyudiandu.dectation.adapter.DectationFinishWordAdapter;
import com.jalririo.yingyudiandu.dectation.bean.DectationOcrBean;
import com.jalririo.yingyudiandu.dectation.bean.DectationOcrBean.Right_bottom;
import com.jalririo.yingyudiandu.dectation.bean.DectationOcrBean.Top_left;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideCircleBorderTransform;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.MatisseUtilKt;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.PhotoUtils;
import com.jalririo.yingyudiandu.utils.ShareImageUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.UtilImags;
import com.jalririo.yingyudiandu.utils.ZXingUtils;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.handwrite.util.BitmapUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.youjingjiaoyu.upload.utils.AppUtils;

import github.leavesczy.matisse.Matisse;
import github.leavesczy.matisse.MatisseContract;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

public class DectationFinishActivity extends ShareBaseActivity {

    /**
     * Working copy of the words, lowercased by drawResult and shrunk as OCR lines match; the
     * photo-check button refills it from word_original before each check.
     */
    private ArrayList<String> word;
    /**
     * The words as split from the "wordlist" extra; nothing after initData changes it, so the
     * display and every new photo check start from the same list.
     */
    private ArrayList<String> word_original;
    /**
     * Compared with "chinese" to hide the photo check, and passed to the online adapter.
     */
    private String mode;
    private String name;
    /**
     * Elapsed dictation time in whole seconds as text; drawResult parses it with Integer.parseInt
     * and multiplies by 1000 before formatting.
     */
    private String usertime;
    private RecyclerView rlTingXieContent;
    private RelativeLayout layout_dectation_finish;
    /**
     * Public URL of the uploaded share image; once set, later shares build the QR code from it
     * directly instead of uploading again.
     */
    private String imgurl;

    /**
     * Nested list parsed from the "letterImagePathListJson" extra and handed unchanged to the
     * online result adapter.
     */
    private ArrayList<ArrayList<String>> letterImagePathList;
    /**
     * Strings split from the "yinbiaoString" extra on '$'; stays empty when that extra is absent.
     */
    private ArrayList<String> yinbiaoList;


    private OSS oss;
    /**
     * Wait dialog shared across the asynchronous chain: the upload methods open it and whichever
     * callback ends the chain closes it.
     */
    private Dialog mDialog;
    /**
     * Latest OSS put task, cancelled in onDestroy; each new upload replaces the reference.
     */
    private OSSAsyncTask<PutObjectResult> task;

    /**
     * Callback for the share upload; it receives the presigned public object URL and is only
     * called on success.
     */
    private interface UploadResult {
        void result(String url);
    }

    /**
     * Receives the picker result; registerForActivityResult has to run during onCreate, before the
     * activity is started, which is why it is set up there.
     */
    private ActivityResultLauncher<Matisse> mediaPickerLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dectation_finish);
        String uid = SharepUtils.getUserUSER_ID(mContext);
        // The OSS client must exist before any share or photo upload can run.
        oss = OssUtils.initOss(this);
        //相册或者相机选取图片后的监听
        mediaPickerLauncher = registerForActivityResult(
                new MatisseContract(),
                result -> {
                    // An empty or null result means the picker was closed without a choice.
                    if (result == null || result.isEmpty()) {
                        return;
                    }
                    // Only the first selection is used; the picker is launched with
                    // getMatisse2(1).
                    Uri uri = result.get(0).getUri();
                    // The rotation is read from the file path here so dealImg can turn the image
                    // upright after scaling.
                    int bitmapDegree = PhotoUtils.getBitmapDegree(result.get(0).getPath());
                    dealImg(uri, bitmapDegree);
                });
        // Reports the dictation score task as soon as the screen opens, independent of the view
        // setup below.
        GetIntegral();
        // The usage record is only written for a logged-in user; with no user id it is skipped
        // entirely.
        if (StringUtils.isNotEmpty(uid)) {
            UserRecord record = new UserRecord();
            record.setUid(uid);
            record.setType("5");
            record.setValue("1");
            record.setDatetime(Utils.getCurrentTimeByPattern("yyyyMMdd"));
            record.setVersion(SystemUtil.getAppVersion(mContext));
            record.setSetting("online");
            record.setApp_name(GetHostBean.Urls.getInstance().getK_appName());
            record.setCv(SystemUtil.getAppCodeVersion() + "");
            record.setFrom("android");
            JsonFileUtils.createJson(mContext, record, true, false);
        }

        // Folder and name used by MyTask when saving the share poster; the folder is emptied on
        // each creation so earlier posters do not accumulate.
        imagePath = getExternalFilesDir(null).getPath() + "/Images/dictation";// 图片分享本地缓存图片
        fileName = "dictation_share";// 文件名称
        //全部删除
        FileUtils.deleteDirWihtFile(new File(imagePath));

        // Runs last so the picker launcher already exists when initView wires the photo-check
        // button that ends in launching it.
        initData();
    }

    /**
     * Writes the bitmap as a full-quality JPEG named from the current time, reads the file back
     * into bytes and hands them to uploadOnlineOss; the caller's callback runs only if that upload
     * succeeds.
     */
    private void dealOnlineImg(Bitmap bm, UploadResult uploadResult) {
        try {
            String fileName = DateFormat.format("yyyyMMdd_hhmmss",
                    Calendar.getInstance(Locale.CHINA)) + ".jpg";
            String nomediaPath = null;
            try {
                nomediaPath = UtilImags.SHOWFILEURL(DectationFinishActivity.this) + "/" + fileName;
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(nomediaPath);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                ToastUtil.showShort(DectationFinishActivity.this, "分享失败");
            } finally {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    ToastUtil.showShort(DectationFinishActivity.this, "分享失败");
                }
            }
            if (nomediaPath == null) {
                return;
            }
            // File2byte returns null if reading fails, and that null is passed straight into the
            // upload request.
            uploadOnlineOss(File2byte(new File(nomediaPath)), uploadResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors uploadOss, but on success it closes the wait dialog itself and returns the URL
     * through the callback instead of starting OCR.
     */
    private void uploadOnlineOss(byte[] bs, UploadResult uploadResult) {
        mDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
        // Object names combine the user id and the current millisecond, giving each upload its own
        // key under storage/dictation/.
        String fileName = "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + System.currentTimeMillis() + ".png";
        String name = FileUtils.getOssPath("storage/dictation/", fileName);
        PutObjectRequest request = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(),
                name, bs);
        // The progress callback is left empty; no progress is shown beyond the wait dialog.
        request.setProgressCallback((request1, currentSize, totalSize) -> {

        });
        task = oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                DialogWhiteUtils.closeDialog(mDialog);
                // presignPublicObjectURL builds the plain public URL for the bucket and key; the
                // QR code on the share poster is built from it.
                String stringUrl =
                        oss.presignPublicObjectURL(GetHostBean.Urls.getInstance().getK_ossFilePath(), name);
                LogU.Le("AAAAAAAAAAAACCCCCCCCCCCEEEE", "URL:" + stringUrl);
                uploadResult.result(stringUrl);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // On failure the dialog closes and a toast shows; the callback is never called, so
                // no poster is produced.
                ToastUtil.showShort(DectationFinishActivity.this, "分享失败");
                DialogWhiteUtils.closeDialog(mDialog);
            }
        });
    }

    /**
     * 白色底bitmap，顶部留白
     */
    private Bitmap createWhiteBorderBitmap(Bitmap mBitmap) {
        // Returns a new bitmap of the same width and 20 dp taller, filled white, with the source
        // drawn below the blank strip; for example a 600 x 400 source at 3x density becomes 600 x
        // 460 with the content starting at y = 60.
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // Setting the source density to the display density matches the new bitmap's density, so
        // drawBitmap copies pixels one to one instead of rescaling.
        mBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);

        //加大画布高度
        int addPadding = AppUtils.dp2px(20);
        // ARGB_8888 is used because the canvas first paints the whole area white before the source
        // goes on top.
        Bitmap dstbmp = Bitmap.createBitmap(width, height + addPadding, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(dstbmp);
        RectF rectBorder = new RectF(0, 0, dstbmp.getWidth(), dstbmp.getHeight());

        Paint border = new Paint();
        border.setAntiAlias(true);
        border.setColor(Color.WHITE);
        canvas.drawRoundRect(rectBorder, 0, 0, border);

        // 原图绘制在顶部留白下方
        canvas.drawBitmap(mBitmap, 0, addPadding, border);

        return dstbmp;
    }

    /**
     * Builds the share poster: the full result list is captured, padded, scaled to 670 px wide on
     * white and placed in the poster layout with the avatar, nickname and a QR code.
     */
    private void shareDictationResult() {
        // shotRecyclerView renders every adapter item, not only the ones visible on screen.
        Bitmap tingxieBitmap = createWhiteBorderBitmap(shotRecyclerView(rlTingXieContent));
        Bitmap zoomImgTingxie = null;
        Bitmap zoomImg;

        ConstraintLayout relativeLayout = (ConstraintLayout) LayoutInflater.from(DectationFinishActivity.this).inflate(R.layout.dictation_result_fenxiang, null, false);
        try {
            TextView nickName = relativeLayout.findViewById(R.id.tv_nicheng);

            // 加载头像
            ImageView imageView = relativeLayout.findViewById(R.id.touxiang);
            RequestOptions circleCrop = RequestOptions
                    .bitmapTransform(new GlideCircleBorderTransform(DisplayUtil.dip2px(mContext, 0.5f), getResources().getColor(R.color.bg_E5E5E5)))
                    .placeholder(R.drawable.iv_me_header)
                    .fallback(R.drawable.iv_me_header)
                    .error(R.drawable.iv_me_header);
            String image = SharepUtils.getAvatar(DectationFinishActivity.this);
            GlideTry.glideTry(mContext, image, circleCrop, imageView);

            String userName = SharepUtils.getUserUSER_NAME(DectationFinishActivity.this);
            // Falls back to the fixed nickname when no user name is stored.
            if (StringUtils.isNotEmpty(userName)) {
                nickName.setText(userName);
            } else {
                nickName.setText("听写达人");
            }

            ImageView tingxieneirong = relativeLayout.findViewById(R.id.tv_fenxiangcontent);
            zoomImgTingxie = BitmapUtil.zoomImg(tingxieBitmap, 670);
            zoomImg = BitmapUtil.drawBgToBitmap(zoomImgTingxie, Color.parseColor("#ffffff"));
            tingxieneirong.setImageBitmap(zoomImg);

            ImageView erweima = relativeLayout.findViewById(R.id.erweima);
            Drawable failDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_launcher);
            Bitmap bitmap;
            // With a URL from an earlier share, the QR code is built straight away; otherwise the
            // list image is uploaded first and the same steps run inside the upload callback.
            if (StringUtils.isNotEmpty(imgurl)) {
                bitmap = ZXingUtils.createQRImage(mContext, GetHostBean.Urls.getInstance().getK_webUrl() + "/tingxie/share.html?imgurl=" + imgurl, ACache.Utils.drawable2Bitmap(failDrawable));
                erweima.setImageBitmap(bitmap);
                // The detached poster layout is measured and laid out at 750 x 1334 before MyTask
                // saves it, since it has no parent to do this.
                ShareImageUtils.layoutView(relativeLayout, 750, 1334);
                new MyTask(relativeLayout).execute();
            } else {
                // The image uploaded is zoomImg, the same scaled list picture shown on the poster.
                dealOnlineImg(zoomImg, new UploadResult() {
                    @Override
                    public void result(String url) {
                        imgurl = url;
                        Bitmap myBitmap = ZXingUtils.createQRImage(mContext, GetHostBean.Urls.getInstance().getK_webUrl() + "/tingxie/share.html?imgurl=" + imgurl, ACache.Utils.drawable2Bitmap(failDrawable));
                        erweima.setImageBitmap(myBitmap);
                        ShareImageUtils.layoutView(relativeLayout, 750, 1334);
                        new MyTask(relativeLayout).execute();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 截取RecyclerView
     */
    private Bitmap shotRecyclerView(RecyclerView recyclerView) {
        // Returns null when the RecyclerView has no adapter.
        Bitmap bitmap = null;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            // Each item is bound into a fresh view holder, measured at the list's exact width with
            // unbounded height, laid out, and its drawing cache stored under its position.
            int size = adapter.getItemCount();
            int height = 0;
            Paint paint = new Paint();
            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024);
            // Holds one rendered bitmap per item between the measuring loop and the drawing loop.
            LruCache<String, Bitmap> bitmapCache = new LruCache<>(cacheSize / 8);
            for (int i = 0; i < size; i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                if (drawingCache != null) {
                    bitmapCache.put(String.valueOf(i), drawingCache);
                }
                // The total height sums every measured item, for example items of 120, 80 and 120
                // px give a 320 px bitmap with tops at 0, 120 and 200.
                height += holder.itemView.getMeasuredHeight();
            }
            //创建对应大小的bitmap
            bitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), height,
                    Bitmap.Config.ARGB_8888);
            // The list's background is copied only when it is a plain ColorDrawable; any other
            // background leaves the bitmap transparent behind the items.
            Canvas canvas = new Canvas(bitmap);
            //根据每一个视图的drawingCache依次绘制
            Drawable bgDrawable = recyclerView.getBackground();
            if (bgDrawable instanceof ColorDrawable) {
                ColorDrawable lastBg = (ColorDrawable) bgDrawable;
                canvas.drawColor(lastBg.getColor());
            }
            int top = 0;
            // If an item produced no drawing cache, its height is still in the total but nothing
            // is drawn for it, so the items after it move up and the blank space ends up at the
            // bottom.
            for (int i = 0; i < size; i++) {
                Bitmap bitmap1 = bitmapCache.get(String.valueOf(i));
                if (bitmap1 != null) {
                    canvas.drawBitmap(bitmap1, 0f, top, paint);
                    top += bitmap1.getHeight();
                    // Each item bitmap is recycled once drawn, since nothing reads it after this
                    // loop.
                    bitmap1.recycle();
                }
            }
        }
        return bitmap;

    }

    private String imagePath;
    private String fileName;

    /**
     * 初始化View
     *
     * @param isOnlineSJ 是否为线上听写结果
     */
    private void initView(boolean isOnlineSJ) {
        // 将此Activity添加至集合中方便退出
        MyApplication.getInstance().addActivity_dectation(this);
        // The online and offline layouts share this root; it anchors the share popups from both
        // paths.
        layout_dectation_finish = findViewById(R.id.layout_dectation_finish);
        ImageView exit = findViewById(R.id.tv_web_off);
        exit.setOnClickListener(v -> {
            // 听写结束的时候，关闭所有跟听写相关的Activity
            MyApplication.getInstance().exit_dectation();
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ImageView iv_top_home_share = findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);
        // Online results get the generated poster; offline results use the base class share popup
        // anchored to the root layout.
        iv_top_home_share.setOnClickListener(v -> {
            if (isOnlineSJ) {
                shareDictationResult();
            } else {
                initSharePopupWindow(layout_dectation_finish);
            }
        });
        TextView tvTitle = findViewById(R.id.tv_home_title);
        tvTitle.setText(name);

        rlTingXieContent = findViewById(R.id.rl_tingxieneirong);
        // The online adapter gets the original words, the mode and yinbiaoList, then the nested
        // list through setDataList.
        if (isOnlineSJ) {
            LinearLayoutManager rvLayoutManager = new LinearLayoutManager(mContext);
            rlTingXieContent.setLayoutManager(rvLayoutManager);
            DectationFinishResultOnlineAdapter resultAdapter = new DectationFinishResultOnlineAdapter(mContext, word_original, mode, yinbiaoList);
            rlTingXieContent.setAdapter(resultAdapter);
            resultAdapter.setDataList(letterImagePathList);
            TextView tvTishi = findViewById(R.id.tv_tingxiejieguotishi);
            tvTishi.setText("请自行对照检查");
        } else {
            // Words flow left to right in rows that wrap, each row centred on the cross axis.
            FlexboxLayoutManager layoutmanager = new FlexboxLayoutManager(mContext);
            layoutmanager.setFlexDirection(FlexDirection.ROW);//主轴为水平方向，起点在左端。
            layoutmanager.setJustifyContent(JustifyContent.FLEX_START);
            layoutmanager.setFlexWrap(FlexWrap.WRAP);//按正常方向换行
            layoutmanager.setAlignItems(AlignItems.CENTER);//交叉轴居中对齐。
            rlTingXieContent.setLayoutManager(layoutmanager);
            //听写结果显示数据源
            DectationFinishWordAdapter wordAdapter = new DectationFinishWordAdapter(mContext);
            rlTingXieContent.setAdapter(wordAdapter);
            wordAdapter.setDataList(word_original);
            //听写结果检查
            LinearLayout ll_paizhaojiancha = findViewById(R.id.ll_paizhaojiancha);
            // mode must not be null here, since equals is called on it; "chinese" hides the photo
            // check.
            if (mode.equals("chinese")) {  //听写结果为中文
                ll_paizhaojiancha.setVisibility(View.GONE);
            } else {
                ll_paizhaojiancha.setVisibility(View.VISIBLE);
            }
            ll_paizhaojiancha.setOnClickListener(view -> {
                // drawResult removes matched entries from word, so it is restored from
                // word_original before each new check.
                word.clear();
                word.addAll(word_original);
                checkPermission();
            });
        }
    }

    /**
     * Reads the intent extras and decides which layout initView builds.
     */
    private void initData() {
        mode = getIntent().getStringExtra("mode");
        name = getIntent().getStringExtra("name");
        usertime = getIntent().getStringExtra("usertime");
        String wordlist = getIntent().getStringExtra("wordlist");

        word = new ArrayList<>();
        word_original = new ArrayList<>();
        // The list is split on a literal '$', for example "apple$red pen" gives "apple" and "red
        // pen"; a null "wordlist" extra would stop the screen here.
        Collections.addAll(word, wordlist.split("\\$"));
        word_original.addAll(word);

        String letterImagePathListJson = getIntent().getStringExtra("letterImagePathListJson");
        // Only the presence of the letter-image JSON selects the online mode; "yinbiaoString" is
        // optional.
        if (letterImagePathListJson != null) {
            //判断是否是线上的
            String yinbiaoString = getIntent().getStringExtra("yinbiaoString");
            yinbiaoList = new ArrayList<>();
            if (yinbiaoString != null) {
                try {
                    Collections.addAll(yinbiaoList, yinbiaoString.split("\\$"));
                } catch (Exception e) {
                    // do noting
                }
            }
            Type type = new TypeToken<ArrayList<ArrayList<String>>>() {
            }.getType();
            // Gson needs the TypeToken to rebuild the nested list of strings, since a plain class
            // literal cannot carry the generic type.
            letterImagePathList = new Gson().fromJson(letterImagePathListJson, type);
            initView(true);
        } else {
            initView(false);
        }
    }


    private void openFileChooseProcess() {
        // The chosen image comes back through mediaPickerLauncher, which passes it to dealImg.
        mediaPickerLauncher.launch(MatisseUtilKt.getMatisse2(1));
    }

    /**
     * 申请权限
     */
    public void checkPermission() {
        // Chooses the permission group by SDK level: up to Android 9 (P) uses STORAGE_CAMERA,
        // Android 10 to 12L (S_V2) uses STORAGE_CAMERA_10, and later versions use
        // STORAGE_CAMERA_14.
        String[] permission;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permission = Constant.STORAGE_CAMERA;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            permission = Constant.STORAGE_CAMERA_10;
        } else {
            permission = Constant.STORAGE_CAMERA_14;
        }
        XXPermissions.with(this)
                .permission(permission)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Opens the picker whenever onGranted fires; the all flag is not checked.
                        openFileChooseProcess();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // The denial handlers only react when exactly three permissions are
                        // reported: permanently denied ones lead to the settings dialog, others to
                        // a short toast.
                        if (never) {
                            if (permissions.size() == 3) {
                                show_quanxian_dialog(permissions);
                            }
                        } else {
                            if (permissions.size() == 3) {
                                ToastUtil.showShort(getApplicationContext(), "权限申请失败。");
                            }
                        }
                    }
                });
    }

    /**
     * Offers to open the system settings page for the denied permissions, then dismisses itself;
     * cancel only dismisses.
     */
    private void show_quanxian_dialog(List<String> permissions) {
        AlertDialog dialog_upgradation = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要相机和存储权限为您提供拍照检查服务，请您前往系统设置进行开启。")
                .show();
        dialog_upgradation.setOnClickListener(R.id.buyactivity_sure, v -> {
            // 跳转到系统设置权限页面
            XXPermissions.startPermissionActivity(getApplicationContext(), permissions);
            dialog_upgradation.dismiss();
        });
        dialog_upgradation.setOnClickListener(R.id.buyactivity_cancel, v -> dialog_upgradation.dismiss());
    }


    /**
     * Scales uniformly to a width of 750 px, for example 3000 x 4000 becomes 750 x 1000 with
     * factor 0.25, and a 500 px wide image is enlarged by 1.5.
     */
    private Bitmap zoomImg(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        int newWidth = 750;
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = scaleWidth;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }


    /**
     * Uploads the prepared photo bytes; on success it keeps the wait dialog open and passes the
     * public URL and the same bitmap to uploadHWOcr, so the OCR coordinates are drawn onto the
     * image that was uploaded.
     */
    private void uploadOss(byte[] bs, Bitmap bitmap) {
        mDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
        String fileName = "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + System.currentTimeMillis() + ".png";
        String name = FileUtils.getOssPath("storage/dictation/", fileName);
        PutObjectRequest request = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(),
                name, bs);
        request.setProgressCallback((request1, currentSize, totalSize) -> {

        });
        task = oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String stringUrl =
                        oss.presignPublicObjectURL(GetHostBean.Urls.getInstance().getK_ossFilePath(), name);
                uploadHWOcr(stringUrl, bitmap);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // An upload failure only closes the dialog; no message is shown.
                DialogWhiteUtils.closeDialog(mDialog);
            }
        });
    }

    /**
     * Reads the whole file in 1 KB chunks into memory; on an IOException it returns null.
     */
    private byte[] File2byte(File filePath) {
        byte[] buffer = null;
        try {
            FileInputStream fis = new FileInputStream(filePath);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * The OCR service fetches the image from the uploaded URL instead of receiving it in the
     * request. The dialog is closed before parsing, and a response that fails to parse shows a
     * failure message.
     */
    private void uploadHWOcr(String url, Bitmap bitmap) {
        //传递网络获取的图片形式（非base64）
        Map<String, String> params2 = new HashMap<>();
        // The OCR request sends the user credentials, the language "en" and the uploaded file URL
        // as query parameters of a GET call.
        params2.put("uid", SharepUtils.getUserUSER_ID(this));
        params2.put("key", SharepUtils.getUserUSER_KEY(this));
        params2.put("language", "en");
        params2.put("file_path", url);
        Map<String, String> bossHeaders1 = new HashMap<>();
        bossHeaders1.put("APP-Key", "APP-Secret222");
        bossHeaders1.put("APP-Secret", "APP-Secret111");
        bossHeaders1.put("Content-Type", "multipart/form-data");
        OkHttpUtils.get().url(NetConfig.DECTATION_HWOCR).params(params2).headers(bossHeaders1).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DialogWhiteUtils.closeDialog(mDialog);
                ToastUtil.showShort(DectationFinishActivity.this, "上传识别失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // The dialog opened in uploadOss is closed here before parsing, on both success
                // and error.
                DialogWhiteUtils.closeDialog(mDialog);
                Gson gson = new Gson();
                try {
                    DectationOcrBean ocrBean = gson.fromJson(response, DectationOcrBean.class);
                    // drawResult runs inside this try, so a response without the expected data
                    // structure also ends in the failure toast.
                    drawResult(bitmap, ocrBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(DectationFinishActivity.this, "上传识别失败");
                }
            }
        });
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds and joins only the non-zero parts,
     * for example 3725000 ms gives "1时2分5秒", 60000 ms gives "1分" and 0 ms gives an empty string.
     */
    private String formatTime(Long ms) {
        long day = ms / (1000 * 60 * 60 * 24);
        long hour = (ms - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minute = (ms - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
        long second = (ms - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        if (hour > 0) {
            sb.append(hour).append("时");
        }
        if (minute > 0) {
            sb.append(minute).append("分");
        }
        if (second > 0) {
            sb.append(second).append("秒");
        }
        return sb.toString();
    }

    /**
     * Works on a mutable ARGB copy, stamps the date and time used, then checks OCR lines from the
     * first block in two passes and saves the marked image for ImageResultActivity.
     */
    private void drawResult(Bitmap bt, DectationOcrBean dectationOcrBean) {
        Bitmap bitmap = bt.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        // Words are lowercased in place so comparisons with the lowercased OCR text ignore case.
        int size = word.size();
        for (int i = 0; i < size; i++) {
            word.set(i, word.get(i).toLowerCase());
        }
        Paint paintDate = new Paint();
        paintDate.setAntiAlias(true);
        paintDate.setDither(true);
        paintDate.setColor(getResources().getColor(R.color.main_color));
        paintDate.setTextAlign(Paint.Align.CENTER);
        paintDate.setTextSize(25);
        // The date text is centred horizontally, 20 px above the bottom edge.
        canvas.drawText("听写时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())),
                bitmap.getWidth() / 2.0f, bitmap.getHeight() - 20, paintDate);
        Paint paintTime = new Paint();
        paintTime.setDither(true);                    // 设置抖动
        paintTime.setFilterBitmap(true);              // 对缩放的位图进行滤波处理
        // The clock icon is drawn into the fixed 7 to 36 px square in the top-left corner, next to
        // the elapsed time text at x = 40.
        Bitmap timeB = ACache.Utils.drawable2Bitmap(ContextCompat.getDrawable(mContext, R.drawable.icon_time));
        // 该区域为裁剪区域
        Rect timeC = new Rect(0, 0, timeB.getWidth(), timeB.getHeight());
        // 该区域为画布上的位置
        Rect timeD = new Rect(7, 7, 36, 36);
        //绘制图片
        canvas.drawBitmap(timeB, timeC, timeD, paintTime);

        Paint paintUserTime = new Paint();
        paintUserTime.setAntiAlias(true);
        paintUserTime.setDither(true);
        paintUserTime.setColor(getResources().getColor(R.color.text_333333));
        paintUserTime.setTextAlign(Paint.Align.LEFT);
        paintUserTime.setTextSize(25);
        canvas.drawText("用时: " + formatTime(Integer.parseInt(usertime) * 1000L), 40, 30, paintUserTime);

        // First pass: only lines recognised as a single word are compared with whole word entries;
        // a match removes that entry, so a word written twice needs two entries, and marks the
        // line so the second pass skips it.
        for (int i = 0; i < dectationOcrBean.getData().getBlock().get(0).getLine().size(); i++) {
            Top_left topLeft = dectationOcrBean.getData().getBlock().get(0).getLine().get(i).getLocation().getTop_left();
            Right_bottom bottomRight = dectationOcrBean.getData().getBlock().get(0).getLine().get(i).getLocation().getRight_bottom();
            if (dectationOcrBean.getData().getBlock().get(0).getLine().get(i).getWord().size() == 1) {
                String word2 = dectationOcrBean.getData().getBlock().get(0).getLine().get(i).getWord().get(0).getContent().toLowerCase();
                Boolean isError = true;
                for (int j = 0; j < word.size(); j++) {
                    if (word.get(j).equals(word2)) {
                        isError = false;
                        word.remove(j);
                        dectationOcrBean.getData().getBlock().get(0).getLine().get(i).setIs_first(true);
                        break;
                    }
                }
                draw(isError, topLeft, bottomRight, bitmap, canvas);
            }

        }

        // The entries left over are split on spaces into single tokens, so a phrase such as "red
        // pen" can be matched one word at a time.
        List<String> blankContent = new ArrayList<>();
        for (int i = 0; i < word.size(); i++) {
            String[] content = word.get(i).split(" ");
            for (String s : content) {
                if (StringUtils.isNotEmpty(s)) {
                    blankContent.add(s);
                }
            }
        }

        // Second pass covers lines the first pass did not mark, including one-word lines that
        // matched no whole entry, which are drawn again here and can turn green if they match a
        // token from a phrase.
        for (int i = 0; i < dectationOcrBean.getData().getBlock().get(0).getLine().size(); i++) {

            if (!dectationOcrBean.getData().getBlock().get(0).getLine().get(i).getIs_first()) {
                Top_left topLeft = dectationOcrBean.getData().getBlock().get(0).getLine().get(i).getLocation().getTop_left();
                Right_bottom bottomRight = dectationOcrBean.getData().getBlock().get(0).getLine().get(i).getLocation().getRight_bottom();
                Boolean isError = true;

                // Each word of the line is looked up from the end of the token list and a matching
                // token is removed; while tokens remain, the mark follows the last word, so with
                // tokens "red" and "pen" the line "red pen" is green but "red pan" is red.
                for (int k = 0; k < dectationOcrBean.getData().getBlock().get(0).getLine().get(i).getWord().size(); k++) {
                    String line = dectationOcrBean.getData().getBlock().get(0).getLine().get(i).getWord().get(k).getContent().toLowerCase();
                    for (int j = blankContent.size() - 1; j >= 0; j--) {
                        if (blankContent.get(j).equals(line)) {
                            blankContent.remove(j);
                            isError = false;
                            break;
                        } else if (k == dectationOcrBean.getData().getBlock().get(0).getLine().get(i).getWord().size() - 1) {
                            // 最后一个还没有匹配上的时候标记为错误
                            isError = true;
                        }
                    }
                }
                draw(isError, topLeft, bottomRight, bitmap, canvas);
            }
        }
        // The marked image is written under the external cache Images folder and its path goes to
        // ImageResultActivity together with the title.
        String path = com.aliyun.vodplayerview.utils.FileUtils.saveBitmap(bitmap, mContext.getExternalCacheDir().getPath() + "/Images/tingxie_");
        Intent intent = new Intent(DectationFinishActivity.this, ImageResultActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("bitmapPath", path);
        startActivity(intent);
    }

    /**
     * Draws a 2 px outline around the OCR line box, red with the error icon when isError is true
     * and green with the correct icon otherwise.
     */
    private void draw(Boolean isError, Top_left topLeft, Right_bottom bottomRight,
                      Bitmap bitmap, Canvas canvas) {
        int color;
        int icon;
        if (isError) {
            color = R.color.color_FF3311;
            icon = R.drawable.tingxie_error;
        } else {
            color = R.color.color_6ce600;
            icon = R.drawable.tingxie_zhengque;
        }
        Paint lineRect = new Paint();
        lineRect.setColor(getResources().getColor(color));
        lineRect.setStyle(Paint.Style.STROKE);//不填充
        lineRect.setStrokeWidth(2);  //线的宽度
        canvas.drawRect(topLeft.getX(), topLeft.getY(), bottomRight.getX(), bottomRight.getY(), lineRect);


        Paint paintIcon = new Paint();
        paintIcon.setDither(true);                    // 设置抖动
        paintIcon.setFilterBitmap(true);              // 对缩放的位图进行滤波处理
        Bitmap iconB = ACache.Utils.drawable2Bitmap(ContextCompat.getDrawable(mContext, icon));
        Rect iconC = new Rect(0, 0, iconB.getWidth(), iconB.getHeight());
        // The icon's top-left corner is placed at the box's larger x and smaller y, which is its
        // top-right corner.
        int x = topLeft.getX();
        if (bottomRight.getX() > x) {
            x = bottomRight.getX();
        } else {
            x = topLeft.getX();
        }

        int y = topLeft.getY();
        if (bottomRight.getY() > y) {
            y = topLeft.getY();
        } else {
            y = bottomRight.getY();
        }
        // Clamps the icon so it stays inside the right and bottom edges, for example a 750 px wide
        // image, a 40 px icon and x = 740 give x = 710.
        if (x > bitmap.getWidth() - iconB.getWidth()) {
            x = bitmap.getWidth() - iconB.getWidth();
        }
        if (y > bitmap.getHeight() - iconB.getHeight()) {
            y = bitmap.getHeight() - iconB.getHeight();
        }
        Rect iconD = new Rect(x, y, x + iconB.getWidth(), y + iconB.getHeight());
        //绘制图片
        canvas.drawBitmap(iconB, iconC, iconD, paintIcon);
    }


    /**
     * Re-encodes as JPEG until the data is at most 800 KB, then decodes that data back into a
     * bitmap.
     */
    private Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Each pass compresses at the current quality and then lowers it by 10, so the first retry
        // repeats quality 100, the second uses 90, and so on.
        while (baos.toByteArray().length / 1024 > 800) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(bais, null, null);
    }

    /**
     * Prepares a picked photo for OCR: scale to 750 px wide, compress to about 800 KB, turn
     * upright, save as JPEG and upload.
     */
    private void dealImg(Uri uri, int bitmapDegree) {
        //压缩到750尺寸
        Bitmap bitmap = PhotoUtils.getBitmapFromUri(uri, this);
        Bitmap zoomImg = zoomImg(Objects.requireNonNull(bitmap));
        //再压缩800k
        Bitmap bt = compressBitmap(zoomImg);
        // Rotation comes after scaling, so for 90 or 270 degrees the 750 px side becomes the
        // height.
        Bitmap zoomedBitmap = PhotoUtils.rotateBitmapByDegree(bt, bitmapDegree);
        try {
            String fileName = DateFormat.format("yyyyMMdd_hhmmss",
                    Calendar.getInstance(Locale.CHINA)) + ".jpg";
            String nomediaPath = null;
            try {
                nomediaPath = UtilImags.SHOWFILEURL(DectationFinishActivity.this) + "/" + fileName;
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(nomediaPath);
                zoomedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                ToastUtil.showShort(DectationFinishActivity.this, "上传失败");
            } finally {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    ToastUtil.showShort(DectationFinishActivity.this, "上传失败");
                }
            }
            if (nomediaPath == null) {
                return;
            }
            // The rotated bitmap goes along with the bytes so the marks drawn later line up with
            // the uploaded image.
            uploadOss(File2byte(new File(nomediaPath)), zoomedBitmap);

        } catch (Exception e) {
            // 保存或上传失败时不做处理
        }
    }

    /**
     * 保持屏幕常亮
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 取消屏幕常亮并取消上传任务
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Saves the laid-out poster to imagePath under fileName on a background thread, then opens the
     * share popup with the saved path on the main thread.
     */
    private class MyTask extends AsyncTask<String, String, String> {
        ConstraintLayout other;

        public MyTask(ConstraintLayout other) {
            this.other = other;
        }

        @Override
        protected String doInBackground(String... params) {
            return ShareImageUtils.viewSaveToImage(other, fileName, imagePath);
        }

        @Override
        protected void onPostExecute(String s) {
            initShareImagePopupWindow(layout_dectation_finish, 4, s);
            super.onPostExecute(s);
        }
    }

    /**
     * Reports the dictation task to the integral endpoint with type "129" and score "1"; only
     * response code 2000 counts as success.
     */
    private void GetIntegral() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", "129");
        params.put("score", "1");

        Map<String, String> bossHeaders = new HashMap<>();
        bossHeaders.put("APP-Key", "APP-Secret");
        bossHeaders.put("APP-Secret", "APP-Secret");
        String url;
        url = NetConfig.MAIN_USERINFO_INTEGRALTASK_NEW;
        OkHttpUtils.get().url(url).params(params).headers(bossHeaders).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson2 = new Gson();
                GsonResultok resultok = gson2.fromJson(response, GsonResultok.class);
                int code = resultok.getCode();
                // On success two preference flags are stored and a centred custom toast announces
                // the completed task and the added point.
                if (code == 2000) {
                    SharepUtils.setString_info(getApplicationContext(), "0", "tingxie_jifenlingqu" + SharepUtils.getUserUSER_ID(mContext));
                    SharepUtils.setString_info(DectationFinishActivity.this, "1", "home_userinfo_refresh");
                    Toast toast = new Toast(mContext);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    //加载自定义布局
                    View view = LayoutInflater.from(DectationFinishActivity.this).inflate(R.layout.activity_me_task_get_margin, null);
                    TextView tv_toast_explain = (TextView) view.findViewById(R.id.tv_toast_explain);
                    tv_toast_explain.setText("今日听写任务已完成");
                    TextView tv_toast_score = (TextView) view.findViewById(R.id.tv_toast_score);
                    tv_toast_score.setText("积分+1");
                    toast.setView(view);
                    toast.setDuration(Toast.LENGTH_LONG);
                    // 显示toast
                    toast.show();
                }
            }
        });
    }

}
