package unnamed;

import javax.microedition.lcdui.Graphics;

//界面基类: RepaintCanvas 进入、绘制、按键和离开当前界面
public abstract class Screen {
    //界面已准备好(过渡效果结束)
    public boolean ready;

    //加载资源
    public abstract void enter();

    //释放资源
    public abstract void leave();

    //每帧更新
    public void update() {
    }

    //绘制
    public abstract void render(Graphics g);

    //按键按下
    public abstract void handleKey(int keyCode);

    //按键释放
    public abstract void handleKeyRelease(int keyCode);
}
