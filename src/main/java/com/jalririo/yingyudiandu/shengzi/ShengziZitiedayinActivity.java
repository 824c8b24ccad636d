/*
 * Shows a printable preview of handwriting practice sheets and lets the user save them to the
 * gallery or send them to the system printer. onCreate reads type and classid, initView binds the
 * views, and getZitieListData fetches the page list. On success, createWordView builds one
 * placeholder ImageView per page URL, and addGroupImage loads each page through Glide. Each loaded
 * page is watermarked and cropped to A4 proportions in initCanvas, which stores it in the shared
 * bitmaps list by page index. A main-thread Handler ties the steps together: code 1 ends loading,
 * 5 reports a failure or timeout, and the save and print buttons post 2 and 4, which use whatever
 * is in bitmaps at that moment.
 */
package com.jalririo.yingyudiandu.shengzi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.practise.util.PdfDocumentAdapter;
import com.jalririo.yingyudiandu.shengzi.bean.ZitieYulanListBean;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.PhotoUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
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

//字帖打印预览图片
public class ShengziZitiedayinActivity extends ShareBaseActivity implements View.OnClickListener {

    /**
     * Parsed response of the page list request. Its data list holds one image URL per page and is
     * indexed by createWordView, so it must be set before any page view is built.
     */
    private ZitieYulanListBean zitieListBean;

    //存放生成的字帖BitmapImge
    private final ArrayList<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Both come from the launching intent's extras and are sent unchanged as request parameters;
     * either stays null when its extra is absent.
     */
    private String type = null;
    private String classid = null;
    private LinearLayout ll_zitiepage;
    private AlertDialog dialog;
    private Dialog mDialog;
    private int successImg = 0; //图片加载成功个数
    private int pageNum = 0; //字帖页数
    private boolean fail = false; //加载是否失败
    private LinearLayout ll_bottom;
    private ImageView view_1;

    /**
     * Runs on the main looper, so each case can touch views and dialogs. Code 1 ends a successful
     * load, 2 starts saving, 4 starts printing and 5 shows the failure dialog. createWordView also
     * posts 5 with an 8 second delay as a load timeout, which code 1 cancels.
     */
    private final Handler Canhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    DialogWhiteUtils.closeDialog(mDialog);
                    // Cancels the pending 8 second timeout, so the failure dialog does not appear
                    // after every page has loaded.
                    Canhandler.removeMessages(5);
                    break;
                case 2:
                    DialogWhiteUtils.closeDialog(mDialog);
                    // Saving goes through the permission check, which calls saveImg once storage
                    // access is settled.
                    checkPermission(mContext); //权限申请
                    break;
                case 4:
                    doPhotoPrint(bitmaps);
                    break;
                case 5:
                    DialogWhiteUtils.closeDialog(mDialog);
                    Canhandler.removeMessages(5);
                    // Several failing pages can each post code 5; this guard keeps a single
                    // failure dialog on screen.
                    if (dialog != null && dialog.isShowing()) {
                        return;
                    }
                    dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu)
                            .setText(R.id.buyactivity_sure, "重新加载")
                            .setText(R.id.buyactivity_cancel, "取消")
                            .setText(R.id.buyactivity_sure_aler_tv1, "图片加载失败，请重新加载")
                            .show();
                    // The dialog can only be closed with its buttons.
                    dialog.setCancelable(false);
                    dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                        if (SystemUtil.isFastClick()) {
                            // Old pages are removed before the new layout is added. createWordView
                            // also resets the bitmaps and the fail flag, so the retry starts afresh.
                            ll_zitiepage.removeAllViews();
                            ll_zitiepage.addView(createWordView());
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
                    break;
            }
        }
    };

    /**
     * Kept in a field so that onDestroy can ask the thread pool to remove the print task.
     */
    private Runnable runnable = null;
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shengzi_zitiedayin);
        MyApplication.getInstance().addActivity_shengzi(ShengziZitiedayinActivity.this);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("type")) {
            type = bundle.getString("type");
        }
        if (bundle != null && bundle.containsKey("classid")) {
            classid = bundle.getString("classid");
        }
        initView();
        // Loading starts at once; the page views are built only after the response arrives.
        getZitieListData(type, classid);


    }

    /**
     * Requests the page list with the user id and key from shared preferences plus type and
     * classid, using 8 second connect and read timeouts. The retry listener set on error calls
     * this method again with the same arguments.
     */
    private void getZitieListData(String type, String classid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", type);
        params.put("classid", classid);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.SHENGZI_ZITIEYULANLIST;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the multi-state manager shows its error page. Its retry
                // event reissues the request, and its finish event closes the activity.
                multiStatePageManager.error();
                ViewGroup contentViewGroup = (ViewGroup) findViewById(android.R.id.content);
                hideKeyboard(contentViewGroup);
                setStatusBar();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getZitieListData(type, classid));
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());

            }

            @Override
            public void onResponse(String response, int id) {
                multiStatePageManager.success();
                setStatusBar_mainColor();
                Gson gson = new Gson();
                zitieListBean = gson.fromJson(response, ZitieYulanListBean.class);
                // Only code 2000 counts as success. pageNum is taken from the list size and must
                // be set before createWordView, which sizes bitmaps and creates one view per
                // entry. With an empty list no page ever finishes loading, so the wait dialog
                // closes only when the 8 second timeout posts code 5.
                if (zitieListBean.getCode() == 2000) {
                    pageNum = zitieListBean.getData().getList().size();
                    ll_zitiepage.addView(createWordView());
                    ll_bottom.setVisibility(View.VISIBLE);
                    view_1.setVisibility(View.VISIBLE);
                } else {
                    //隐藏底部操作栏
                    ll_bottom.setVisibility(View.GONE);
                    view_1.setVisibility(View.GONE);
                    // For any other code the save and print bar is hidden and the server's msg
                    // text is shown in the empty view in place of the pages.
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.tv_empty_content)).setText(zitieListBean.getMsg());
                }
            }
        });


    }

    /**
     * Must run before getZitieListData, because the request callbacks use multiStatePageManager,
     * ll_zitiepage, ll_bottom and view_1.
     */
    private void initView() {
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        ImageView back = (ImageView) findViewById(R.id.iv_web_back);
        tv_web_off.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.tv_home_title);
        ImageView iv_ceping_home_share = (ImageView) findViewById(R.id.iv_ceping_home_share);
        title.setText("字帖预览");
        back.setOnClickListener(this);
        tv_web_off.setOnClickListener(this);
        iv_ceping_home_share.setOnClickListener(this);
        iv_ceping_home_share.setVisibility(View.VISIBLE);

        multiStatePageManager = MultiStatePageManager.inject(mContext);
        ll_zitiepage = (LinearLayout) findViewById(R.id.ll_zitiepage);
        findViewById(R.id.ll_savezitie).setOnClickListener(this);
        findViewById(R.id.ll_dayinzitie).setOnClickListener(this);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        view_1 = (ImageView) findViewById(R.id.view_1);

    }

    @Override
    public void onClick(View v) {
        // Save and print are posted to Canhandler rather than run here, and each is sent only when
        // Util.isFastClick returns true.
        switch (v.getId()) {
            case R.id.tv_web_off:
                MyApplication.getInstance().exit_shengzi();
                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.iv_ceping_home_share:
                initSharePopupWindow(findViewById(R.id.rec_layout), "我正在使用【倍速课堂】学习生字，你也来体验吧！", 1);
                break;
            case R.id.ll_savezitie: //保存字帖
                if (Util.isFastClick()) {
                    Message message = new Message();
                    message.what = 2;
                    Canhandler.sendMessage(message);
                }
                break;

            case R.id.ll_dayinzitie: //打印字帖
                if (Util.isFastClick()) {
                    Message message = new Message();
                    message.what = 4;
                    Canhandler.sendMessage(message);
                }
                break;
        }
    }

    /**
     * Offered when the storage permission was permanently denied; the confirm button opens the
     * system settings page for the denied permissions through XXPermissions.
     */
    private void show_quanxian_dialog(final List<String> mPermissions) {
        final AlertDialog dialog = new AlertDialog.Builder(ShengziZitiedayinActivity.this).setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要存储权限为您提供保存图片服务，请您前往系统设置进行开启。")
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            XXPermissions.startPermissionActivity(getApplicationContext(), mPermissions);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
    }

    /**
     * Above API 28, saveImg runs without any request. On older versions it runs only after every
     * permission in Constant.SAVE_IMAGE is granted. A permanent denial leads to the settings
     * dialog, and any other denial leads to a toast.
     */
    public void checkPermission(Context context) {
        if (Build.VERSION.SDK_INT > 28) {
            saveImg();
        } else {
            XXPermissions.with((Context) context).permission(Constant.SAVE_IMAGE).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    if (all) {
                        saveImg();
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    if (never) {
                        show_quanxian_dialog(permissions);

                    } else {
                        Toast.makeText(context.getApplicationContext(), "权限申请失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * Writes each stored page in order, using saveImageToGallery2 from API 29 on and
     * saveImageToGallery1 before that. The flag is true only for the last index, so with three
     * pages the calls pass false, false, true, each with its index i.
     */
    private void saveImg() {
        for (int i = 0; i < bitmaps.size(); i++) {
            boolean b = (i == bitmaps.size() - 1) ? true : false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PhotoUtils.saveImageToGallery2(mContext, bitmaps.get(i), b, i);

            } else {
                PhotoUtils.saveImageToGallery1(mContext, bitmaps.get(i), b, i);

            }
        }

    }

    //加载网络图片并加水印
    private void addGroupImage(int position, final ImageView imageView, String imageUrl) {
        //加载模板图片
        RequestListener requestListener = new RequestListener<Bitmap>() {
            // On a Glide failure, fail is set and initCanvas runs with the watermark off. That
            // stores the view's current placeholder bitmap in this page's slot, so the all-pages
            // check can still complete.
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                //页面已关闭时不再处理
                if (!isFinishing() && !isDestroyed()) {
                    // The decoded copy is passed in, but with the watermark off initCanvas
                    // replaces it with the bitmap already in the view.
                    Bitmap dayinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_mubanzhanwei).copy(Bitmap.Config.ARGB_8888, true);
                    fail = true;
                    initCanvas(dayinBitmap, imageView, position, false);
                    // While the failure dialog is open, no further code 5 is queued. Otherwise any
                    // pending 5, including the 8 second timeout, is replaced by one due a second
                    // from now, so failures arriving close together yield one dialog.
                    if (dialog != null && dialog.isShowing()) {
                        return false;
                    }
                    Canhandler.removeMessages(5);
                    Canhandler.sendEmptyMessageDelayed(5, 1000);
                }
                return false; //如果要显示加载失败占位图, 此处必须返回false
            }

            // Returning false lets Glide go on to deliver the bitmap to customTarget below.
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                successImg++;
                return false;
            }
        };

        // Receives the loaded page and hands it to initCanvas for the watermark, unless the
        // activity is finishing or destroyed.
        CustomTarget customTarget = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                //页面已关闭时不再处理
                if (!isFinishing() && !isDestroyed()) {
                    initCanvas(resource, imageView, position, true);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

        };

        // Starts the load, with the listener handling success and failure and the target receiving
        // the bitmap.
        GlideTry.glideBitmapTry(mContext, imageUrl, requestListener, customTarget);


    }

    //缩放图片
    private Bitmap zoomImg(Bitmap bm, float newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        // Scales both axes by the same factor, so the result has newHeight as its height and keeps
        // its aspect ratio. For example, a 200x100 bitmap with newHeight 66 uses factor 0.66 and
        // becomes 132x66.
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleHeight, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    //加载水印
    private void initCanvas(Bitmap dayinBitmap, ImageView imageView, int position, boolean isDrawWaterMark) {
        //加水印
        if (isDrawWaterMark) {
            // Positions are laid out for a 1080 pixel wide page and scaled by the bitmap's real
            // width. For a 2160 wide page the scale is 2, so the watermark is drawn 132 pixels
            // tall with its top left at (1528, 2800). The x offset is 764 times the scale for
            // every type value.
            Canvas canvas = new Canvas(dayinBitmap);
            int pageWidth =  canvas.getWidth();
            float scale = pageWidth /1080f;
            float by = 1400 * scale;

            float bx = "1".equals(type) ? 764 * scale :  764 * scale;

            float by1 = 66 * scale;
            // The watermark resource is scaled to the target height before drawing, and the RectF
            // matches its scaled size, so drawBitmap does not stretch it.
            Bitmap takeWatermark = zoomImg(BitmapFactory.decodeResource(ShengziZitiedayinActivity.this.getResources(), R.drawable.dayin_shuiyin), by1);
            Paint paint = new Paint();
            RectF rectF = new RectF();
            rectF.left = bx;
            rectF.right = bx + takeWatermark.getWidth();
            rectF.top = by;
            rectF.bottom = by + takeWatermark.getHeight();
            canvas.drawBitmap(takeWatermark, null, rectF, paint);

            //只取A4比例部分
            int pageHeight = (int)(pageWidth*1.4142857f);
            try {
                dayinBitmap = Bitmap.createBitmap(dayinBitmap,0,0,pageWidth,pageHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
            imageView.setImageBitmap(dayinBitmap);
        } else {
            // Without a watermark, the dayinBitmap argument is ignored and the view's current
            // drawable is stored, which is the placeholder set in createWordView. The cast relies
            // on that drawable being a BitmapDrawable.
            BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
            dayinBitmap = bd.getBitmap();
        }

        // Each page fills its own slot, and the method returns while any slot is still null, so
        // only the last page to arrive gets past the loop.
        bitmaps.set(position, dayinBitmap);
        for (int i = 0; i < bitmaps.size(); i++) {
            if (bitmaps.get(i) == null) {
                return;
            }
        }
        //加载成功
        if (!fail) {
            Canhandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Builds a PDF from the pages on the thread pool, then hands it to the system print service on
     * the main thread.
     */
    private void doPhotoPrint(ArrayList<Bitmap> bitmaps) {
        Dialog dialog = DialogWhiteUtils.showWaitDialog(mContext, true, false);

        runnable = () -> {
            ArrayList<String> temList = new ArrayList<>();
            String tempPdfPath = FileUtils.getUserPath(mContext, "/user_image/");
            int maxWidth = 0;
            int maxHeight = 0;
            // Null slots, pages still loading, are skipped. Each page is saved as PNG at quality
            // 100 under the name image_ plus its index, and the largest width and height seen are
            // passed on for the PDF page size.
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.get(i) == null) {
                    continue;
                }
                String fileName ="image_"+i;
                temList.add(BitmapUtil.saveImage(bitmaps.get(i), 100, "PNG", tempPdfPath, fileName));
                maxWidth = Math.max(bitmaps.get(i).getWidth(), maxWidth);
                maxHeight = Math.max(bitmaps.get(i).getHeight(), maxHeight);
            }
            // All saved images go into one PDF named calligraphy_pdf.pdf in the same folder; an
            // empty returned path is treated as failure below.
            String pdfPath = BitmapUtil.imgOfPdf(maxWidth, maxHeight, temList, tempPdfPath + "calligraphy_pdf.pdf");

            //主线程执行
            ThreadPoolWrap.runOnUiThread(() -> {
                if (StringUtils.isNotEmptypro(pdfPath)) {
                    PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                    // The print job asks for monochrome output on ISO A4 paper, and the wait
                    // dialog is closed in both outcomes.
                    PrintAttributes.Builder builder = new PrintAttributes.Builder();     // 初始化打印属性builder
                    // 设置打印属性值
                    builder.setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME);  // 设置黑白打印
                    builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4); // 设置打印纸张大小 ISO_A4
                    printManager.print(getString(R.string.app_name) + "字帖", new PdfDocumentAdapter(ShengziZitiedayinActivity.this, pdfPath), builder.build());

                } else {
                    ToastUtil.showShort(getApplicationContext(), "打印错误！");
                }
                DialogWhiteUtils.closeDialog(dialog);
            });


        };
        ThreadPoolWrap.getThreadPool().executeTask(runnable);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any delayed code 1 or 5, so no dialog is built for a destroyed activity, and asks
        // the pool to remove the print task.
        Canhandler.removeCallbacksAndMessages(null);
        if (runnable != null) {
            ThreadPoolWrap.getThreadPool().removeTask(runnable);
        }
    }

    //加载字帖画布
    private RelativeLayout createWordView() {
        // Rebuilds every page from zitieListBean. It shows the wait dialog, arms the 8 second code
        // 5 timeout, resets fail and fills bitmaps with pageNum null slots before any load starts,
        // since initCanvas writes by index with set.
        mDialog = DialogWhiteUtils.showWaitDialog(mContext, true, false);
        RelativeLayout rec_layout = (RelativeLayout) View.inflate(mContext, R.layout.activity_shengzi_view_page, null);
        LinearLayout linearLayout_list = rec_layout.findViewById(R.id.linearLayout_list);
        linearLayout_list.removeAllViews();
        Canhandler.sendEmptyMessageDelayed(5, 8000);
        bitmaps.clear();
        fail = false;
        for (int i = 0; i < pageNum; i++) {
            bitmaps.add(null);
        }
        for (int i = 0; i < pageNum; i++) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

            // Margins are 32 pixels at a screen width of 1080 and scale with it, so a 720 wide
            // screen gives a factor of 0.667 and 21 pixel margins.
            float scale = outMetrics.widthPixels / 1080f;
            LinearLayout.LayoutParams zitielp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            zitielp.bottomMargin = (int)(32 * scale);
            zitielp.leftMargin = (int)(32 * scale);
            zitielp.rightMargin = (int)(32 * scale);

            ImageView group_feed_children_avatar = new ImageView(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            group_feed_children_avatar.setBackgroundColor(getResources().getColor(R.color.white));
            group_feed_children_avatar.setScaleType(ImageView.ScaleType.FIT_XY);
            // With adjustViewBounds and a wrap_content height, the view keeps the image's aspect
            // ratio while filling the width.
            group_feed_children_avatar.setAdjustViewBounds(true);
            group_feed_children_avatar.setLayoutParams(zitielp);
            linearLayout_list.addView(group_feed_children_avatar);
            // The placeholder is shown until Glide delivers, and it is also the bitmap that a
            // failed page stores.
            group_feed_children_avatar.setImageResource(R.drawable.img_mubanzhanwei);
            // Each list entry is cast to String and used as that page's image URL.
            String img = (String) zitieListBean.getData().getList().get(i);
            successImg = 0;
            addGroupImage(i, group_feed_children_avatar, img);
        }
        return rec_layout;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The wait dialog is closed whenever the activity is paused.
        DialogWhiteUtils.closeDialog(mDialog);
    }


}
