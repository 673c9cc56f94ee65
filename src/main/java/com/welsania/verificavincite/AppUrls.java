/*
 * Holds the server addresses the app calls as public static strings: the app page, advertising
 * banners, default ads, access and verification logging, push tokens and the per-game verification
 * endpoints. None of them is final, so any class can reassign them while the app runs.
 */
package com.welsania.verificavincite;

public class AppUrls {
    static String appVersion = "3.3";
    /**
     * Built once when the class loads, from appVersion declared just above, so it ends in
     * "?version=3.3"; assigning appVersion later does not change this string.
     */
    static String versionedAppUrl = "http://www.lottery-results.example/apps/android/verificavincite/?version=" + appVersion;

    /**
     * Base folder for banner images; the trailing slash lets a file name be appended directly.
     */
    public static String bannerBaseUrl = "http://www.adv-banners.example/public/lottomania/images/advbanner/";

    public static String advBannerByAppUrl = "http://www.adv-banners.example/advbanner/AdvBannerByNomeAppESource.aspx?nome_app=VERIFICAVINCITE&source=Android";
    
    /**
     * Ends with "id=": callers append the identifier as is, as QrBannerClickListener does with its
     * banner id.
     */
    public static String advBannerDefaultUrl = "http://www.adv-banners.example/advbanner/default.aspx?id=";

    /**
     * Paired with advDefaultDebugUrl below; the two differ only in the page name.
     */
    public static String advDefaultUrl = "http://www.lottery-results.example/apps/android/verificavincite/default_adv.asp";
    public static String advDefaultDebugUrl = "http://www.lottery-results.example/apps/android/verificavincite/default_adv_debug.asp";
    public static String logAccessUrl = "https://www.mobile-api.example/api_mobile/android/user/log_access.php";
    public static String logVerificaUrl = "https://www.mobile-api.example/api_mobile/android/verifica/log_verifica.php";
    public static String getTokenUrl = "https://www.mobile-api.example/apps/android/getToken.php";
    public static String sendTokenUrl = "https://www.verificavincite.example/api_mobile/android/user/token.php";

    /**
     * The lottery verification services: the SuperEnalotto, VinciCasa and EuroJackpot checks
     * append their service path to this base.
     */
    public static String lotteryServiceUrl = "https://www.gntn-pgd.it";
    public static String lottoVerificaUrl = "http://www.lottery-results.example/apps/android/verificavincite/verifica_lotto.asp";
    public static String lottoQrCodeUrl = "http://www.lottery-results.example/apps/android/verificavincite/verifica_qrcode.asp";
    public static String lottoEstrazioneUrl = "http://www.lottery-results.example/apps/android/verificavincite/estrazione_lotto.asp";
    public static String millionDayUrl = "http://www.lottery-results.example/apps/android/verificavincite/verifica_millionday.asp";
    public static String grattaEVinciUrl = "http://www.lottery-results.example/apps/android/verificavincite/verifica_grattaevinci.asp";
}
