/*
 * Bridges Java and the native "cocos2dcpp" library. Native methods report login, payment,
 * payment-verification and server-list outcomes to native code; they work only on an instance from
 * getInstance, whose constructor loads that library. The static methods mostly forward to `legion`
 * or `legion.Legion`, to LegionNetHelp, PaymentHistoryHelper, NoahUtils or Misc. They also read
 * and write small text files, either in app-private storage or at the root of external storage.
 * Several static methods have empty bodies and do nothing.
 */
package jp.syvoto.legion;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import jp.syvoto.legion.constants.Settings;
import jp.syvoto.legion.util.Misc;
import jp.syvoto.legion.util.NoahUtils;

public class LbBridge {
    private static LbBridge smInstance = null;

    /**
     * A public static map from an integer key to an Intent, so it lives for the process and is
     * shared by every caller.
     */
    public static Map<Integer, Intent> dictionary= new HashMap();

    /**
     * These native methods are bound only after the constructor's loadLibrary call; invoking one
     * earlier throws UnsatisfiedLinkError.
     */
    public native void loginToGameCallBackSuccess(String userName);
    public native void loginToGameCallBackFail(int errorCode,String errorTip);

    public native void cysdkPaymentSuccess(String productId,String channelId);
    public native void cysdkPaymentFailed(String productId);
    public native void cysdkPaymentCancel();

    public native boolean parseCommand(String cmd);
    public native void dlgChangeSceneWithRequest(String sceneNo);
    public native void requestStatusCallBackSuccess(String statusName);
    public native void requestStatusCallBackFail(int errorCode,String errorTip);
    public native void nativeSetOneTimeToken(String token);
    public native void openMessageBoxForWeb(String title,String content,String strParam);
    public native String getLocalizedString(int key);
    public native boolean iscancallbacklgoinmethod();
    public native void cypaymentverifyok();
    public native void cypaymentverifywait();
    public native void cypaymentverifyerror();
    public native void cypaymentverifytimeout();
    public native void cysdkshowLoginFailedMessage();
    public native void cysdklogout();
    public native void cysdkswitchuser();
    /**
     * The payment-verification and history callbacks above take no data. This one passes the SDK's
     * open id and verification payload to native code.
     */
    public native void cysdkuserLoginSuccessWithVerifyData(String openId, String verifyData);
    /**
     * Delivers the server-list result fields in one call: game URL, ssid, session token, bulletin
     * feed and an integer token time.
     */
    public native void cysdkreqServerListSuccessedWithData(String gameUrl, String ssid, String sstoken, String bulletinFeed, int tokenTime);
    public native void cysdkreqServerListFailedWithStr(String error);
    public native void cysdkpayhistorygetsuccess();
    public native void cysdkpayhistorycleanup();
    public native void cysdkpaysavehistory(String history);

    /**
     * Package-private, so other code outside the package gets the instance through getInstance.
     * System.loadLibrary throws UnsatisfiedLinkError if the library is absent, which makes the
     * construction fail.
     */
    LbBridge() {
        System.loadLibrary("cocos2dcpp");
    }

    /**
     * Creates the instance on first call, which also loads the native library, and returns that
     * same object afterwards.
     */
    public static LbBridge getInstance() {
        if (null == smInstance) {
            smInstance = new LbBridge();
        }
        return smInstance;
    }

    public static String getClientVersion() {

        return Misc.getClientVersion( legion.Legion );
    }

    public static void moveToTopCallBack() {

        legion.Legion.moveToToppage();

    }

    /**
     * Only returns the id; setUserIdTemp is what stores a value in settings.
     */
    public static String createUserId() {

        return Misc.getUUID();
    }

    /**
     * Writes the id under Settings.GAME_USER_ID. getUserId reads through NoahUtils.getGameUserId
     * rather than reading this key directly.
     */
    public static void setUserIdTemp( String userId ) {

        NoahUtils.get().getSettings().setString( Settings.GAME_USER_ID, userId );
    }

    public static String getUserId() {

        return NoahUtils.get().getGameUserId();
    }

    public static void showNoahOffer() {

        legion.showNoahOffer();

    }

    public  static  void showNoahBanner() {}
    public  static  void closeNoahBanner() {}

    /**
     * Reads an app-private file as UTF-8. readLine strips line terminators, so the content "a\nb"
     * comes back as "ab". A missing file or a read error is caught, and the method returns
     * whatever was read so far, or "" when nothing was read.
     */
    public static String loadFile( String filename ) {

        String r_text = "";

        try( FileInputStream fis = legion.Legion.openFileInput( filename );
             BufferedReader br = new BufferedReader( new InputStreamReader( fis, "UTF-8" )) ) {

            StringBuilder data = new StringBuilder();
            String line;
            while( null != (line = br.readLine()) ) {
                data.append( line );
                // 読み込み途中でエラーになった場合も、それまでの内容を返す
                r_text = data.toString();
            }

        } catch( IOException iOException ) {
            iOException.printStackTrace();
        }

        return r_text;
    }

    /**
     * MODE_PRIVATE replaces any existing file instead of appending. getBytes() uses the platform
     * charset, which on Android is UTF-8 and matches what loadFile decodes.
     */
    public static void saveFile( String filename, String data ) {

        try( FileOutputStream fos = legion.Legion.openFileOutput( filename, Context.MODE_PRIVATE ) ) {
            fos.write( data.getBytes());
        } catch ( IOException iOException ) {
            iOException.printStackTrace();
        }
    }

    public static void copyToClipboard( String text ) {
        legion.copyToClipboard(text);
    }

    public static void openBrowserWithUrl( String url ) {

        Misc.openBrowser( legion.getContext(), url );
    }

    public static String getDeviceName() {
        return android.os.Build.MODEL;
    }

    public static void setWebViewAlpha(float nAlpha){

        legion.setWebViewAlpha(nAlpha);
    }

    public static boolean isLoadingFinished() {

        return legion.isLoadingFinished();
    }

    /**
     * Posts the call to the UI thread and returns at once. onTimeout("1") runs later on the UI
     * thread, not before this method returns.
     */
    public static void forceCauseWebviewLoadingTimeout() {

        legion.Legion.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {

                        legion.Legion.onTimeout( "1" );

                    }
                }
        );
    }

    public  static  void clearWebviewCache() {

        legion.clearWebviewCache();
    }

    public  static  void clearWebviewCookie() {
    }

    public static boolean isRequestCodeOfPermissionEnd() {

        return legion.isRequestCodeOfPermissionEnd();
    }

    public static void requestWebView(String url){

        legion.requestWebView( url );
    }

    public static void sendRequestHeadersWebPage(){

        legion.sendRequestHeadersWebPage();
    }

    public static void setWebViewTouchEnabled(boolean bEnabled){

        legion.setWebViewTouchEnabled(bEnabled);
    }

    // ウェブビューが走行中かどうかのステートを、アクティビティに伝える
    public static void setIsInWebViewState(boolean bState){

        legion.setIsInWebViewState(bState);
    }

    public static void removeWebView(){

        legion.removeWebView();
    }

    public static void login_checkReward(){

        legion.Legion.checkReward();
    }

    public static void login_createClaconAlarm(){

        legion.Legion.createClaconAlarm();
    }

    public static void login_crateEventNotificationCheckPage(){

        legion.Legion.createEventNotificationCheckPage();
    }

    public static void loginToGameServer( String channelId,String cyData ){

        LegionNetHelp.loginToGameServer( channelId,cyData );
    }

    public static void requestStatus( String userToken,String receptionKey ){

        LegionNetHelp.requestStatus( userToken,receptionKey );
    }

    public static void cysdk_loginToCY(){

        legion.Legion.loginToCY();
    }

    public static void setUserToken( String token ){

        legion.setUserToken(token);
    }

    public static void tocysdklogout(){

        legion.Legion.tocysdklogout();
    }

    public static void cylibsetEventID(String eventId){

        legion.Legion.cylibsetEventID(eventId);
    }

    public static String cysdkgetsdkversion(){

        return legion.Legion.CYSDKGetSdkVersion();
    }

    public static void cyBeginGame( String roleId,String roleName ){

        legion.Legion.cyBeginGame( roleId,roleName );
    }

    public static void cyGameStart(String serverId,String serverName){

        legion.Legion.cyGameStart(serverId, serverName);
    }

    /**
     * Passes the five payment fields unchanged and in the same order, returning whatever the
     * activity-side cypayment reports.
     */
    public static boolean cyPayment(String name,String number,String goodsId,String registerId,String price){

        return legion.Legion.cypayment(name, number, goodsId, registerId, price);
    }

    public static void cyLoginTokenVerify( String gameUid,String result ){

        legion.Legion.cyLoginTokenVerify( gameUid, result );
    }

    public static void cyLoginSuccess( String gameUid,String serverId ){

        legion.Legion.cyLoginSuccess( gameUid, serverId );
    }

    public static void cyRequestServerList(){

        legion.Legion.cyRequestServerList();
    }

    public static void cyRoleLevelUp( String roleId,String roleLevel ){

        legion.Legion.cyRoleLevelUp( roleId, roleLevel );
    }

    public static void excuteWebViewJavaScript( String script ){

        legion.executeWebViewJavaScript(script);
    }

    public static String cyGetChannelID(){

        return legion.Legion.getCyChannelID();
    }

    public static String cyGetDeviceID() {

        return legion.Legion.getCyDeviceID();
    }

    public static void cyHideToolBar() {

        legion.Legion.cyHideToolBar();
    }

    public static void cyShowToolBar() {

        legion.Legion.cyShowToolBar();
    }

    public static String getExternalStorageDirectory(){

        return legion.getExternalStorageDirectory();
    }

    /**
     * Answers from PaymentHistoryHelper's shared instance without touching `legion`.
     */
    public static boolean iscychargesuccess( String chargeId ){

        return PaymentHistoryHelper.getInstance().isCyChargeSuccess( chargeId );
    }

    public static void getcypayhistory() {

        legion.Legion.cyGetPayHistory();
    }

    public static void paymentverifydata( String s ) {

        legion.Legion.paymentverifydata( s );
    }

    public static void googleConnect() {

    }

    public static void googleUnlockAchievement(String id) {

    }

    /**
     * Treats the key as a file name at the root of external storage. The result is assigned only
     * after the whole file is read, so a read error partway through still yields def; loadFile
     * works differently and returns the partial text. Lines are joined without terminators.
     */
    public static String getStringFromKeyChain(String key, String def) {

        String result = def;
        File file = new File(Environment.getExternalStorageDirectory(),key);
        if(file.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                StringBuilder stringAll = new StringBuilder();
                String line = null;
                while((line = br.readLine()) != null) {
                    stringAll.append(line);
                }
                result = stringAll.toString();

            } catch( IOException e ) {
                // 読み込みに失敗した場合は既定値を返す
            } finally {
                // Closing happens on every path, and any error from close is swallowed, so the
                // method never throws IOException.
                try {
                    if( br != null ) {
                        br.close();
                    }
                } catch( IOException ie ) {

                }
            }
        }

        return result;
    }

    /**
     * FileWriter creates the file or truncates an existing one, then writes with the default
     * charset. After a write of "abc" under "k", getStringFromKeyChain("k", "x") returns "abc"; a
     * value containing newlines comes back without them.
     */
    public static void setStringToKeyChain( String filename, String finalString ) {

        File file = new File( Environment.getExternalStorageDirectory(), filename );
        FileWriter writer = null;
        try {
            writer = new FileWriter( file );
            writer.write( finalString );

        } catch( IOException t ) {
            // 書き込みに失敗した場合は何もしない
        } finally {
            // Closing the writer flushes the buffered text, so a failure here can lose the write
            // silently, just as a failed write does.
            try {
                if( writer != null ) {
                    writer.close();
                }

            } catch(IOException e) {

            }
        }
    }

    /**
     * The pnote methods from here on have empty bodies, so their arguments are discarded.
     */
    public static void pnoteSetSender(String sender) {}

    public static void pnoteSetReceivers(String receivers) {}

    public static void pnoteSendTags(String tags) {}

    public static void pnoteRegistDevice() {}

    public static void pnoteUnregistDevice() {}

    public static void pnoteRegistMessage(String message) {}

    /**
     * The stamina time arrives as an int, while the raid and clan-conflict times below arrive as
     * Strings; each is forwarded unchanged.
     */
    public static void notificationRegisterStamina(int utcTimeMSec) {
        legion.Legion.notificationRegisterStamina(utcTimeMSec);
    }

    public static void notificationRegisterRaid(String utcTimeMSec) {
        legion.Legion.notificationRegisterRaid(utcTimeMSec);
    }

    public static void notificationRegisterClanConflict(String utcTimeMSec) {
        legion.Legion.notificationRegisterClanConflict(utcTimeMSec);
    }

    /**
     * Loading display and hiding are delegated entirely to `legion.Legion`; no state is kept here.
     */
    public static void showLoading() {
        legion.Legion.showLoading();
    }

    public static void hideLoading() {
        legion.Legion.hideLoading();
    }
}
