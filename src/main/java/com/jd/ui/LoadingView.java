/*
 * Builds, in code only, a white vertical screen. At the top is a grey title bar with a close
 * button and a centred title. Below it, a grey content area stacks a loading panel and a failure
 * panel in the same space. The loading panel starts visible and the failure panel invisible, so
 * callers switch between them through the layout getters and attach actions to the close and retry
 * buttons through theirs. Sizes are dp values multiplied by the screen density, and images come
 * from the resource loader by file name.
 */
package com.jd.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jdadsdk.ResourceLoader;
import com.jd.util.DeviceUtil;

public class LoadingView extends LinearLayout {

    private RelativeLayout topBar;                //顶部标题栏
    private Button closeButton;                        //自定义广告关闭按钮
    private TextView titleText;                        //标题文字
    private RelativeLayout contentLayout;        //自定义广告上显示的内容 包括loading loadnig failed retry
    private LinearLayout loadingLayout;          //自定义广告上显示的loadingLayout
    private ImageView loadingIcon;                    //loading页icon
    private TextView loadingText;                //自定义广告loading页提示信息
    private LinearLayout failedLayout;                //自定义广告上显示的加载失败layout
    private ImageView failedIcon;                                    //loading失败时显示的图标
    private TextView failedText;                  //自定义广告loading失败提示信息
    private Button retryButton;                        //自定义广告重试按钮

    /**
     * Kept from the constructor because initViews creates every child view with it.
     */
    private Context context;

    public LoadingView(Context context) {
        // Passes null attributes so views built in code and views inflated from XML share one
        // setup path.
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 记录context对象
        this.context = context;

        //设置是垂直布局
        this.setOrientation(LinearLayout.VERTICAL);

        //初始化
        initViews();
    }

    /**
     * 初始化视图元素
     */
    private void initViews() {

        // 设置背景
        this.setBackgroundColor(Color.WHITE);

        // Every dimension below is a dp value times this factor, truncated to int. For example, at
        // density 2.0 the 48 dp bar is 96 px, and at 1.5 it is 72 px.
        float density = DeviceUtil.getDensity(context);                //当前视图的密度比例

        //顶部bar
        topBar = new RelativeLayout(context);        //整个页面顶部的标题栏
        topBar.setBackgroundColor(0xffebebeb);
        LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density));
        topBar.setLayoutParams(topBarParams);

        closeButton = new Button(context);                                    //自定义广告关闭按钮
        // The close button is an 11 by 19 dp image, 15 dp from the bar's left edge and centred
        // vertically.
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams((int) (11 * density), (int) (19 * density));
        closeButtonParams.leftMargin = (int) (15 * density);
        closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeButton.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "icon_closed.png"));
        topBar.addView(closeButton, closeButtonParams);

        titleText = new TextView(context);                                    //标题文字
        RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleText.setText("京东");
        titleText.setTextSize(19);
        topBar.addView(titleText, titleTextParams);

        this.addView(topBar);

        //内容页
        contentLayout = new RelativeLayout(context);
        contentLayout.setBackgroundColor(0xffebebeb);
        // Matching the parent's height inside the vertical layout lets the content area fill the
        // height left below the bar.
        this.addView(contentLayout, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        //loading
        loadingLayout = new LinearLayout(context);
        // These params are reused for the failure panel, so both panels fill the content area and
        // lie on top of each other.
        RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(loadingLayout, loadingLayoutParams);

        loadingIcon = new ImageView(context);
        LinearLayout.LayoutParams loadingIconParams = new LinearLayout.LayoutParams((int) (196 * density), (int) (165 * density));
        loadingIconParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The icon is 196 by 165 dp, centred and 105 dp below the top. The failure icon reuses
        // these params, so both images take the same spot.
        loadingIconParams.topMargin = (int) (105 * density);
        loadingIcon.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "icon_loading.png"));
        loadingLayout.addView(loadingIcon, loadingIconParams);

        loadingText = new TextView(context);
        LinearLayout.LayoutParams loadingTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        loadingTextParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Also reused for the failure text, which puts it 8 dp under the failure icon, just as the
        // loading text sits under its icon.
        loadingTextParams.topMargin = (int) (8 * density);
        loadingText.setTextColor(0xff666666);
        loadingText.setText("正在加载中...");
        loadingText.setTextSize(16);
        loadingLayout.addView(loadingText, loadingTextParams);

        //failed
        failedLayout = new LinearLayout(context);
        failedLayout.setOrientation(LinearLayout.VERTICAL);
        // INVISIBLE rather than GONE keeps the failure panel laid out in place, so making it
        // visible does not change the layout.
        failedLayout.setVisibility(View.INVISIBLE);
        // Added after the loading panel, so it is drawn above that panel when both are visible.
        contentLayout.addView(failedLayout, loadingLayoutParams);

        failedIcon = new ImageView(context);
        failedIcon.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "icon_failed.png"));
        failedLayout.addView(failedIcon, loadingIconParams);

        failedText = new TextView(context);
        failedText.setTextColor(0xff999999);
        failedText.setText("加载失败，请检测网络是否正常...");
        failedText.setTextSize(16);
        failedLayout.addView(failedText, loadingTextParams);

        retryButton = new Button(context);
        // The retry button is 150 by 34 dp, centred 10 dp below the failure text. No click handler
        // is set here.
        LinearLayout.LayoutParams retryButtonParams = new LinearLayout.LayoutParams((int) (150 * density), (int) (34 * density));
        retryButtonParams.topMargin = (int) (10 * density);
        retryButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
        retryButton.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "btn_loading.png"));
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setText("点击重新加载");
        retryButton.setTextColor(0xffffffff);
        failedLayout.addView(retryButton, retryButtonParams);
    }

    /**
     * Returned so callers can attach the close action, since this view sets no listeners of its
     * own.
     */
    public Button getCloseButton() {
        return closeButton;
    }

    /**
     * Callers hide or show this panel and the failure panel to switch between the loading and
     * failed states.
     */
    public LinearLayout getLoadingLayout() {
        return loadingLayout;
    }

    public LinearLayout getFailedLayout() {
        return failedLayout;
    }

    public Button getRetryButton() {
        return retryButton;
    }
}
