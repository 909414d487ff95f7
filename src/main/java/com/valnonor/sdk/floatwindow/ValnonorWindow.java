/*
 * Floating-window shell with a bottom navigation of four icons and a content frame. Each page is a
 * BaseWindow whose root view addWindowToStack swaps into the frame, and a stack of pages lets back
 * actions return to the previous one. Tapping outside the frame calls the ClickEmpty callback,
 * which ValnonorWindowImpl uses to close the window. The starting page comes from the event code
 * passed to the constructor.
 */
package com.valnonor.sdk.floatwindow;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnonor.sdk.util.Logger;

import java.util.Stack;

public class ValnonorWindow extends BaseWindow implements View.OnClickListener {

    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;

    private LinearLayout llNav;
    private FrameLayout llWindow;

    private WindowMain main;
    private WindowService service;
    private WindowEvent event;
    private WindowWelfare welfare;

    public ValnonorWindow(Context context, int eventCode, ClickEmpty clickEmpty) {
        super(context);//必须要调这个方法才会调用init()
        // clickEmpty and the first page are set only after init has wired the listeners; the root
        // listener reads clickEmpty at tap time.
        this.clickEmpty = clickEmpty;
        dealEvent(eventCode);
    }

    @Override
    protected String getLayoutId() {
        return "valnonor_window";
    }

    @Override
    protected void init() {

        // Created here because init runs before the constructor body; the field is declared
        // without an initializer, so this value survives.
        stacks = new Stack<>();

        getRootView().setOnClickListener(new View.OnClickListener() {//空白区域
            @Override
            public void onClick(View v) {
                if (clickEmpty!=null){
                    clickEmpty.onClick();
                }
            }
        });

        iv1 = findViewById("iv_1");
        iv1.setOnClickListener(this);

        iv2 = findViewById("iv_2");
        iv2.setOnClickListener(this);

        iv3 = findViewById("iv_3");
        iv3.setOnClickListener(this);

        iv4 = findViewById("iv_4");
        iv4.setOnClickListener(this);
        iv4.setSelected(true);//默认选中主页

        llNav = findViewById("ll_nav");
        llWindow = findViewById("ll_window");
        llWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//拦截ll_window区域的点击，不触发空白区域关闭
            }
        });
    }

    @Override
    public void onClick(View v) {

        //复原
        iv1.setSelected(false);
        iv2.setSelected(false);
        iv3.setSelected(false);
        iv4.setSelected(false);

        // Every icon was just cleared, so this always marks the tapped one as selected.
        v.setSelected(!v.isSelected());

        if (v== iv1){
            if (service ==null){
                // Page instances are cached and pushed again on each tap, so one page can sit on
                // the stack several times.
                service = new WindowService(this);
            }
            addWindowToStack(service);
        }else if (v== iv2){
            if (event ==null){
                event = new WindowEvent(this);
            }
            addWindowToStack(event);
        }else if (v== iv3){
            if (welfare ==null){
                welfare = new WindowWelfare(this);
            }
            addWindowToStack(welfare);
        }else if (v== iv4){
            addWindowToStack(main);
        }
    }

    private Stack<BaseWindow> stacks;

    public void addWindowToStack(BaseWindow window) {
        Logger.msg("addWindowToStack");
        // Clearing first detaches the current page, so a cached page's root view can be added
        // again without still having a parent.
        llWindow.removeAllViews();
        if (window != null) {
            stacks.push(window);
        } else {
            stacks.pop();//弹出上次打开的 默认打开上一个界面
        }

        llWindow.addView(stacks.peek().getRootView());

        llNav.setVisibility(stacks.peek().isHideNav() ? View.GONE : View.VISIBLE);
    }

    public FrameLayout getContainer() {
        return llWindow;
    }

    private ValnonorWindow.ClickEmpty clickEmpty;

    public void dealEvent(int eventCode) {
        if(eventCode == 0){//主页
            main = new WindowMain(this);
            addWindowToStack(main);

        }else if (eventCode == 1){//优惠卷页面
            addWindowToStack(new WindowCoupon(this,true));

        }
    }

    public interface ClickEmpty {
        void onClick();
    }

    public void clickEmpty() {
        clickEmpty.onClick();
    }
}
