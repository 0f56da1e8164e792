/*
 * Holds on/off switches for optional account and interface features: user center, account
 * switching, forum, logout, floating button, exit game and the share SDK. getFuctionManager hands
 * out one shared instance, created on its first call. The public constructor still allows separate
 * instances, each with its own flags. Every flag starts false until a setter or setValue turns it
 * on.
 */
package sdk.xlgame.com.apiinterface;

public class FuctionManager {
    /**
     * Shared instance; it stays null until getFuctionManager first runs, and later calls return it
     * unchanged.
     */
    static FuctionManager fuctionManager;

    public FuctionManager() {
    }

    public static FuctionManager getFuctionManager(){
        if(fuctionManager==null){
            fuctionManager=new FuctionManager();
        }
        return fuctionManager;
    }

    private boolean isEnterUserCenter = false; // 进入用户中心或者个人中心
    private boolean isSwitchAccount = false; // 切换账号功能
    private boolean isEnterBBS = false; // 进入论坛或者社区
    private boolean isLogout = false; // 退出账号
    private boolean isFloatButton = false;// 显示浮标
    private boolean isExitGame = false;
    private boolean isShareSdk = false;//是否集成分享SDK

    /**
     * 设置各个功能是否有开放
     * @param isCenter
     * @param isBBs
     * @param isSwitch
     * @param isLogout
     * @param isFloatButton
     * @param isExitGame
     */
    public void setValue(boolean isCenter,boolean isBBs,boolean isSwitch,boolean isLogout,boolean isFloatButton,boolean isExitGame){
        // Arguments arrive as center, BBS, switch, logout, float button, exit game, and each goes
        // to its own setter, so the order of these calls does not matter. The share SDK flag is
        // not among them and keeps whatever setShareSdk last gave it.
        setEnterUserCenter(isCenter);
        setEnterBBS(isBBs);
        setLogout(isLogout);
        setSwitchAccount(isSwitch);
        setFloatButton(isFloatButton);
        setExitGame(isExitGame);
    }

    public boolean isEnterUserCenter() {
        return isEnterUserCenter;
    }

    public void setEnterUserCenter(boolean enterUserCenter) {
        isEnterUserCenter = enterUserCenter;
    }

    public void setSwitchAccount(boolean switchAccount) {
        isSwitchAccount = switchAccount;
    }

    public boolean isSwitchAccount() {
        return isSwitchAccount;
    }


    public boolean isEnterBBS() {
        return isEnterBBS;
    }

    public void setEnterBBS(boolean enterBBS) {
        isEnterBBS = enterBBS;
    }

    public boolean isLogout() {
        return isLogout;
    }

    public void setLogout(boolean logout) {
        isLogout = logout;
    }

    public boolean isFloatButton() {
        return isFloatButton;
    }

    public void setFloatButton(boolean floatButton) {
        isFloatButton = floatButton;
    }

    public boolean isExitGame() {
        return isExitGame;
    }

    public void setExitGame(boolean exitGame) {
        isExitGame = exitGame;
    }

    public boolean isShareSdk() {
        return isShareSdk;
    }

    public void setShareSdk(boolean shareSdk) {
        isShareSdk = shareSdk;
    }
}
