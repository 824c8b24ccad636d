/*
 * Shows the result of a handwritten character check and lets the user share it, retry, or open a
 * ranking. onCreate reads the intent extras and takes the handwriting image from the ACache entry
 * "shengzi_img", falling back to a Glide download of imgurl. Once that bitmap exists, loading
 * turns false and the reveal animation and sound start. The same bitmap is reused by share(),
 * which fills an off-screen card (other), renders it to a file on a background task and opens the
 * share-image popup. The ranking is opened directly when the login check returns "999"; otherwise
 * it opens after a login started for a result with request code 1.
 */
package com.jalririo.yingyudiandu.shengzi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideCircleBorderTransform;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.RoundImageView;
import com.jalririo.yingyudiandu.utils.ShareImageUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ZXingUtils;
import com.jalririo.yingyudiandu.utils.handwrite.view.DrawTextView;
import com.jalririo.yingyudiandu.utils.handwrite.view.SquareImageView;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 生字检测结果
 */
public class ShengziResultActivity extends ShareBaseActivity implements View.OnClickListener{

    /**
     * All four extras default to empty strings, so a missing extra leaves "" rather than null for
     * later checks and string building.
     */
    private String imgurl = "";
    private String word = "";
    private String writecishu = "";
    private String wordid = "";

    /**
     * Anchor view for the share-image popup opened after the share card has been saved.
     */
    private RelativeLayout rl_jieguo;
    private SquareImageView sqimgview_word;
    /**
     * Points at the image view inside the detached share card, not at the one in the activity
     * layout; share() fills it with the handwriting bitmap.
     */
    private SquareImageView iv_shouxieword;
    private AlertDialog dialog;

    private AnimationDrawable animationDrawable;
    private SoundPool soundPool;
    /**
     * Stays true until a handwriting bitmap is available from the cache or from Glide; ll_share
     * checks it so an empty card cannot be shared.
     */
    private boolean loading = true;
    /**
     * Handwriting bitmap, filled either from the cache bytes or from the Glide drawable, and
     * reused by share().
     */
    private Bitmap bitmap;
    /**
     * Share card layout, inflated with no parent and never attached to the window; share() lays it
     * out at a fixed size before it is drawn.
     */
    private ConstraintLayout other;
    private ImageView img_anim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shengzi_result);
        MyApplication.getInstance().addActivity_shengzi(this);
        // Each extra is read only when present, so absent keys keep the empty defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("imgurl")) {
            imgurl = bundle.getString("imgurl");
        }
        if (bundle != null && bundle.containsKey("word")) {
            word = bundle.getString("word");
        }
        //生字ID
        if (bundle != null && bundle.containsKey("wordid")) {
            wordid = bundle.getString("wordid");
        }
        if (bundle != null && bundle.containsKey("writecishu")) {
            writecishu = bundle.getString("writecishu");
        }

        // If no cached bytes exist, bitmapByte.length throws, the exception is caught and bitmap
        // stays null, which sends onCreate down the Glide path.
        try {
            byte[] bitmapByte = ACache.get(mContext).getAsBinary("shengzi_img");
            bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initView must run before the bitmap branch below, because it assigns img_anim, which
        // initAnimAndSound uses.
        initView();
        //上传记录
        String USER_ID = SharepUtils.getUserUSER_ID(ShengziResultActivity.this);
        // A usage record is written through JsonFileUtils only for a user with a non-empty ID; the
        // date field uses the yyyyMMdd pattern.
        if (StringUtils.isNotEmpty(USER_ID)) {
            UserRecord userRecord = new UserRecord();
            userRecord.setUid(USER_ID);
            userRecord.setType("6");
            userRecord.setValue("1");
            userRecord.setDatetime(Utils.getCurrentTimeByPattern("yyyyMMdd"));
            userRecord.setVersion(SystemUtil.getAppVersion(mContext));
            userRecord.setSetting("online");
            userRecord.setApp_name(GetHostBean.Urls.getInstance().getK_appName());
            userRecord.setCv(SystemUtil.getAppCodeVersion() + "");
            userRecord.setFrom("android");
            JsonFileUtils.createJson(mContext, userRecord, true,false);
        }

        DrawTextView drawtext_word = findViewById(R.id.drawtext_word);
        // This local view belongs to the activity layout and differs from the field of the same
        // name, which belongs to the share card.
        SquareImageView iv_shouxieword = findViewById(R.id.iv_shouxieword);
        sqimgview_word = findViewById(R.id.sqimgview_word);
        if (StringUtils.isNotEmpty(word)) {
            drawtext_word.setWord(word);
        }
        if (bitmap != null) {
            iv_shouxieword.setImageBitmap(bitmap);
            // With a cached bitmap the result can be shown at once, so loading is cleared and the
            // animation starts without waiting for a download.
            loading = false;
            //初始化动画
            initAnimAndSound();
        } else {
            // The reference character stays hidden until the download succeeds and
            // initAnimAndSound makes it visible again.
            sqimgview_word.setVisibility(View.INVISIBLE);
            glideImg(iv_shouxieword);
        }
        // Posted so it runs after layout; before that the view width and height are 0 and
        // loadBitmapFromView could not create a bitmap.
        drawtext_word.post(() -> {
            Bitmap bitmap = loadBitmapFromView(drawtext_word);
            sqimgview_word.setImageBitmap(bitmap);
        });
    }

    //Glide加载图片
    private void glideImg(ImageView iv_shouxieword) {
        // Both callbacks return false, so Glide still applies the result or the error to the
        // target view itself.
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                imgFail(iv_shouxieword);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The downloaded drawable is kept as a bitmap so share() can use it later, just as
                // in the cached path.
                bitmap = ACache.Utils.drawable2Bitmap(resource);
                loading = false;
                //初始化动画
                initAnimAndSound();
                return false;
            }
        };
        GlideTry.glideDrawableTry(mContext, imgurl, listener, iv_shouxieword);
    }

    //图片加载失败弹框
    private void imgFail(ImageView iv_shouxieword) {
        // Prevents a second failure dialog when the load fails again while one is already showing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure,"重新加载")
                .setText(R.id.buyactivity_cancel,"取消")
                .setText(R.id.buyactivity_sure_aler_tv1,"图片加载失败，请重新加载")
                .show();
        dialog.setCancelable(false);
        //弹框中点击事件
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            // A retry runs only when SystemUtil.isFastClick() returns true; after it the dialog is
            // dismissed and a new failure opens a fresh one.
            if(SystemUtil.isFastClick()){
                glideImg(iv_shouxieword);
                dialog.dismiss();
            }
        });

        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());

    }

    private void initAnimAndSound() {
        sqimgview_word.setVisibility(View.VISIBLE);
        img_anim.setVisibility(View.VISIBLE);
        // One stream is enough for the single success sound; the pool is released in onPause.
        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        int sound = soundPool.load(mContext, R.raw.shengzi_good, 1);
        // load() works asynchronously, so playback waits for the completion callback: full volume
        // on both channels, no loop, normal rate.
        soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) ->
                soundPool.play(sound, 1, 1, 1, 0, 1));
        // The layout must give img_anim an AnimationDrawable, or this cast fails.
        animationDrawable = (AnimationDrawable)img_anim.getDrawable();
        animationDrawable.start();
    }

    private Bitmap loadBitmapFromView(View v) {
        // Bitmap.createBitmap throws for a zero width or height, so this must only run on a view
        // that has already been laid out.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Lays the view out at its current size with the origin at 0,0 so that draw() paints it
        // from the bitmap's top-left corner.
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    private void initView() {
        //初始化控件
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        ImageView iv_ceping_home_share = findViewById(R.id.iv_ceping_home_share);
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("检查结果");
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        iv_ceping_home_share.setVisibility(View.VISIBLE);
        tv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        iv_ceping_home_share.setOnClickListener(this);

        //初始化视图id
        LinearLayout ll_writeagain = findViewById(R.id.ll_writeagain);
        LinearLayout ll_zuopinbang = findViewById(R.id.ll_zuopinbang);
        LinearLayout ll_share = findViewById(R.id.ll_share);
        ll_writeagain.setOnClickListener(this);
        ll_zuopinbang.setOnClickListener(this);
        ll_share.setOnClickListener(this);

        rl_jieguo = findViewById(R.id.rl_jieguo);
        img_anim = findViewById(R.id.iv_goodadnim);
        img_anim.setVisibility(View.INVISIBLE);

        // The share card is built once here, with avatar, nickname, date and count; share() adds
        // the handwriting and the QR code later.
        other = (ConstraintLayout) LayoutInflater.from(ShengziResultActivity.this).inflate(R.layout.shengzi_result_fenxiang, null, false);
        TextView tv_nicheng = other.findViewById(R.id.tv_nicheng);
        RoundImageView touxiang = other.findViewById(R.id.touxiang);
        // Round avatar with a 0.8dp border; the header drawable stands in while loading, for a
        // null URL and on error.
        RequestOptions options =
                RequestOptions.bitmapTransform(new GlideCircleBorderTransform(DisplayUtil.dip2px(mContext, 0.8f),
                        getResources().getColor(R.color.bg_E5E5E5)))
                        .placeholder(R.drawable.iv_me_header)
                        .fallback(R.drawable.iv_me_header)
                        .error(R.drawable.iv_me_header);
        GlideTry.glideTry(mContext, SharepUtils.getAvatar(ShengziResultActivity.this), options, touxiang);

        iv_shouxieword = other.findViewById(R.id.iv_shouxieword);

        //昵称
        String name = SharepUtils.getUserUSER_NAME(ShengziResultActivity.this);
        if (StringUtils.isNotEmpty(name)) {
            tv_nicheng.setText(name);
        } else {
            tv_nicheng.setText("手写达人");
        }
        //日期
        TextView tv_data = other.findViewById(R.id.tv_data);
        // Date on the share card uses the year.month.day pattern with dots.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date();
        String time = simpleDateFormat.format(date);
        tv_data.setText(time);
        //第几个字
        TextView textView17 = other.findViewById(R.id.textView17);
        // Puts writecishu between gray text and highlights it, so a value of "3" reads "第 3 个字"
        // with the 3 in the accent color.
        textView17.setText(Html.fromHtml("<font color=\"#333333\">第 </font><font color=\"#F9513B\">"+ writecishu +"</font><font color=\"#333333\"> 个字</font>"));
    }

    private void share() {
        // Sets the current handwriting bitmap on the card each time, so the shared image matches
        // what was loaded.
        iv_shouxieword.setImageBitmap(bitmap);
        // The launcher icon is converted to a bitmap and passed with the share URL to build the QR
        // image.
        Drawable imgIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_launcher);
        //生成二维码图片
        Bitmap bitmap1 = ZXingUtils.createQRImage(mContext, GetHostBean.Urls.getInstance().getK_shareUrl(), ACache.Utils.drawable2Bitmap(imgIcon));
        try {
            // The detached card is laid out at 750 by 1334 before rendering, because it has never
            // been measured and would have no size.
            ImageView erweima = other.findViewById(R.id.erweima);
            erweima.setImageBitmap(bitmap1);

            //画布尺寸
            ShareImageUtils.layoutView(other, 750, 1334);
            //开子线程存储View图片
            new MyTask(other).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writing the view to a file runs off the main thread; the saved path returns to the main
     * thread in onPostExecute.
     */
    class MyTask extends AsyncTask<String, String, String> {

        ConstraintLayout other;

        public MyTask(ConstraintLayout other) {
            this.other = other;
        }

        @Override
        protected String doInBackground(String... params) {
            // Files go in an Images folder under the app-specific external files directory, under
            // the name "beisongfenxiang".
            String dirPath = getExternalFilesDir(null).getPath() + "/Images";
            return ShareImageUtils.viewSaveToImage(other, "beisongfenxiang", dirPath);
        }

        @Override
        protected void onPostExecute(String s) {
            // Shows the share popup for the saved image, anchored on the result layout, with type
            // 4.
            initShareImagePopupWindow(rl_jieguo, 4, s);
            super.onPostExecute(s);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The sound pool is released only when the activity is finishing, so a temporary pause
        // keeps it.
        if (isFinishing()) {
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the one showAlert receives from the ranking button; with result code 1
        // the ranking opens for this character, as it does for a user already logged in.
        if (requestCode == 1 && resultCode == 1) {
            Intent newIntent = new Intent(ShengziResultActivity.this, ShengziRankActivity.class);
            Bundle newBundle = new Bundle();
            newBundle.putString("wordid", wordid);
            newIntent.putExtras(newBundle);
            startActivity(newIntent);
        }
    }

    /**
     * requestCode is handed to the login screen, so onActivityResult can tell which action should
     * continue after login.
     */
    private void showAlert(int requestCode, final String tishi) {
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, tishi)
                .show();
        dialog.setCancelable(false);
        TextView aler_tv1 = (TextView) dialog.findViewById(R.id.buyactivity_sure_aler_tv1);
        aler_tv1.setTextSize(14);
        //给确定按钮注册监听
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            // The login screen gets "isfinish" and "is_need_resfresh" set to "1" and is started
            // for a result.
            Intent loginIntent = new Intent(this, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish","1");
            bundle.putString("is_need_resfresh","1");
            loginIntent.putExtras(bundle);
            startActivityForResult(loginIntent,requestCode);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.tv_web_off:
                // Closes the activities registered with addActivity_shengzi, which includes this
                // one from onCreate.
                MyApplication.getInstance().exit_shengzi();
                break;
            // Shares the fixed promotion text with type 1; it needs no loaded image, unlike
            // ll_share.
            case R.id.iv_ceping_home_share:
                initSharePopupWindow(findViewById(R.id.rl_jieguo), "我正在使用【倍速课堂】学习生字，你也来体验吧！", 1);
                break;
            case R.id.ll_share: {
                if (!loading && bitmap != null) {
                    share();
                }
                break;
            }
            case R.id.ll_writeagain: {
                finish();
                break;
            }
            case R.id.ll_zuopinbang: {
                String isLogin = SharepUtils.isLogin2(mContext);
                // Only the status "999" opens the ranking directly; any other value asks the user
                // to log in first.
                if ("999".equals(isLogin)) {
                    Intent newIntent = new Intent(ShengziResultActivity.this, ShengziRankActivity.class);
                    Bundle newBundle = new Bundle();
                    newBundle.putString("wordid", wordid);
                    newIntent.putExtras(newBundle);
                    startActivity(newIntent);
                } else {
                    showAlert(1,"请先登录");
                }
                break;
            }
        }
    }
}
